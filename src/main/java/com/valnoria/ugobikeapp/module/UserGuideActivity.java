/*
 * Hosts a UserGuideFragment in the user_guide_fragment_layout container. The fragment is added in
 * one committed transaction, and only on a first creation. On recreation nothing is added, so one
 * instance remains. getContentRoot returns the bound root layout.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.UserGuideFragment;

public class UserGuideActivity extends BaseActivity{

    @BindView(R.id.activity_user)
    LinearLayout mActivityUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fragmentManager =getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // A fresh fragment instance is created on each first creation and handed to the fragment
        // manager, which then holds it.
        transaction.add(R.id.user_guide_fragment_layout,new UserGuideFragment());
        transaction.commit();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityUser;
    }
}
