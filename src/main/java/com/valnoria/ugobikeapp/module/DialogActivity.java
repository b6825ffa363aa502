/*
 * Shows a full-screen picture guide in a ViewPager, with a RadioGroup as the page indicator. The
 * launching intent's type extra picks the content. A type of scan shows one picture and hides the
 * indicator; anything else shows three pictures with one radio button each. Page changes check the
 * matching button, and any click reported through the adapter's listener closes the activity.
 */
package com.valnoria.ugobikeapp.module;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.adapter.PicturePageAdapter;

import java.util.ArrayList;
import java.util.List;

public class DialogActivity extends Activity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    @BindView(R.id.guide_pager)
    ViewPager mGuidePager;
    @BindView(R.id.guide_rg)
    RadioGroup mGuideRg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        List<Integer> data = new ArrayList<>();
        PicturePageAdapter pageAdapter = new PicturePageAdapter(this, data);

        // With no intent the list stays empty and no indicator buttons are added.
        if (intent != null){
            String type = intent.getStringExtra("type");
            if (!TextUtils.isEmpty(type) && type.equals("scan")){
                data.add(R.drawable.dialog_img_1);
                mGuideRg.setVisibility(View.GONE);
            }else {
                data.add(R.drawable.dialog_img_1);
                data.add(R.drawable.dialog_img_2);
                data.add(R.drawable.dialog_img_3);
                LayoutInflater inflater = LayoutInflater.from(this);
                for (int i = 0; i < data.size(); i++) {
                    View view = inflater.inflate(R.layout.radio_child,mGuideRg,false);
                    // Button ids equal the page indices 0, 1 and 2, so check(position) in
                    // onPageSelected selects the button for that page.
                    view.setId(i);
                    mGuideRg.addView(view);
                }
                // Checks the first button so the indicator starts on page 0.
                mGuideRg.check(0);
            }
        }
        pageAdapter.setListener(this);

        mGuidePager.setAdapter(pageAdapter);
        mGuidePager.addOnPageChangeListener(this);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to page 2 checks the button whose id is 2.
        mGuideRg.check(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        finish();
    }

}
