/*
 * A fault-type row made of a label, a checkbox and an icon, inflated from bike_fault_type_item and
 * set up from the text, image and checked attributes of its XML tag. Callers read and set the
 * check state through the row rather than through the inner checkbox.
 */
package com.valnoria.ugobikeapp.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnoria.ugobikeapp.R;

/**
 * 车辆故障的条目  故障类型
 */
public class FaultBikeItemView extends RelativeLayout {

	private TextView mTextView;
	private CheckBox mCheckBox;
	private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";

	public FaultBikeItemView(Context context) {
		this(context, null);
	}

	/**
	 * attrs comes from an XML tag; a view made in code has none and shows the defaults.
	 */
	public FaultBikeItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Passing this as the root attaches the inflated row inside this layout, so view is this
		// view and the lookups search its children.
		View view = View.inflate(context, R.layout.bike_fault_type_item, this);
		this.mTextView = view.findViewById(R.id.bike_fault_type);
		this.mCheckBox = view.findViewById(R.id.bike_fault_cb);
		ImageView imageView = view.findViewById(R.id.item_icon);
		String text = attrs == null ? null : attrs.getAttributeValue(NAMESPACE, "text");
		// The icon falls back to pay_weixin_icon both when attrs is absent and when the tag leaves
		// out image.
		int image = attrs == null ? R.drawable.pay_weixin_icon
				: attrs.getAttributeResourceValue(NAMESPACE, "image", R.drawable.pay_weixin_icon);
		boolean checked = attrs != null && attrs.getAttributeBooleanValue(NAMESPACE, "checked", false);

		this.mTextView.setText(text);
		this.mCheckBox.setChecked(checked);
		imageView.setImageResource(image);
	}

	/**
	 * 设置文本
	 */
	public void setText(String text) {
		this.mTextView.setText(text);
	}

	/**
	 * 返回是否已经选中
	 */
	public boolean isChecked() {
		return this.mCheckBox.isChecked();
	}

	public void setChecked(boolean checked) {
		this.mCheckBox.setChecked(checked);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the row also disables the checkbox, so it cannot be toggled directly.
		mCheckBox.setEnabled(enabled);
	}
}
