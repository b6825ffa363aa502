/*
 * Displays a credit rules screen. BaseActivity sets up the layout and toolbar, then onCreate sets
 * the title. It then passes the activity, an image URL, Bitmap.Config.ARGB_8888 and the bound
 * image view through Picasso's with/load/config/into chain.
 */
package com.valnoria.ugobikeapp.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.squareup.picasso.Picasso;
import com.valnoria.ugobikeapp.R;

/**
 * 积分规则界面
 */
public class CreditGuideActivity extends BaseActivity {

    @BindView(R.id.credit_guide_image)
    ImageView mCreditGuideImage;
    @BindView(R.id.activity_credit_guide)
    LinearLayout mActivityCreditGuide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("积分规则");
        Picasso.with(this).load("http://www.rental.example/uploads/staticInfoImg/jifenguize.png").config(Bitmap.Config.ARGB_8888).into(mCreditGuideImage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_guide;
    }

    @Override
    public ViewGroup getContentRoot() {
        // Returned to BaseActivity, which sets fitsSystemWindows and the primary background on it.
        return mActivityCreditGuide;
    }
}
