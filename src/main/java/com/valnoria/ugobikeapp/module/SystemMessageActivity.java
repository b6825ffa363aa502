package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;

/**
 * Shows a titled screen with no content of its own. getContentRoot returns null until the views are
 * bound.
 */
public class SystemMessageActivity extends BaseActivity {

    @BindView(R.id.activity_system_message)
    LinearLayout mActivitySystemMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("系统消息");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_message;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivitySystemMessage;
    }
}
