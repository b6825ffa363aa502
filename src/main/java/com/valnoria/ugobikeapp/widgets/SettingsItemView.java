/*
 * A settings row with a title, a leading text, a trailing text and an icon, inflated from
 * setting_item_view and filled from the title, before_content, after_content and src attributes of
 * its XML tag. Setting trailing text, either from the tag or through setAfterContent, turns the
 * row into a read-only value display.
 */
package com.valnoria.ugobikeapp.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoria.ugobikeapp.R;

/**
 * 设置界面的条目
 */
public class SettingsItemView extends RelativeLayout {

	private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
	private TextView mSettingContent;
	private TextView mSettingBeforeContent;
	private ImageView mSettingImg;

	public SettingsItemView(Context context) {
		this(context, null);
	}

	/**
	 * title, before_content, after_content and src come from the app namespace of the XML tag; a
	 * view made in code has no attrs and shows the defaults.
	 */
	public SettingsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = View.inflate(context, R.layout.setting_item_view, this);
		TextView settingTitle = view.findViewById(R.id.setting_titile);
		//最后显示的内容
		this.mSettingContent = view.findViewById(R.id.setting_content);
		//在前面要显示的内容
		this.mSettingBeforeContent = view.findViewById(R.id.setting_before_content);
		this.mSettingImg = view.findViewById(R.id.setting_img);
		String title = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "title");
		String beforeContent = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "before_content");
		String afterContent = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "after_content");
		int src = attrs == null ? R.drawable.right_arrow
				: attrs.getAttributeResourceValue(NAMESPACE, "src", R.drawable.right_arrow);
		settingTitle.setText(title);
		this.mSettingBeforeContent.setText(beforeContent);
		this.mSettingImg.setImageResource(src);

		//设置了after_content才显示content
		if (!TextUtils.isEmpty(afterContent)) {
			setAfterContent(afterContent);
		}
	}

	/**
	 * Shows content as trailing text and hides the icon while keeping its space, since an
	 * INVISIBLE view still takes part in layout. It also makes the row not clickable.
	 */
	public void setAfterContent(String content) {
		mSettingContent.setVisibility(VISIBLE);
		mSettingContent.setText(content);
		mSettingImg.setVisibility(INVISIBLE);
		setClickable(false);
	}

	public void setBeforeContent(String content) {
		// Unlike setAfterContent, this changes only the leading text; the icon and clickability
		// stay as they are.
		mSettingBeforeContent.setText(content);
	}
}
