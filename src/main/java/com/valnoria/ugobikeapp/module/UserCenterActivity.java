/*
 * Hosts a single UserCenterUploadFragment inside its layout. On a first creation, onCreate adds
 * the fragment to the img_upload_fragment container in one committed transaction. On recreation it
 * adds nothing, so the fragment is never duplicated. getContentRoot returns the bound root layout.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.UserCenterUploadFragment;

public class UserCenterActivity extends BaseActivity {

    @BindView(R.id.activity_image_upload)
    LinearLayout mActivityImageUpload;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        UserCenterUploadFragment centerUploadFragment = new UserCenterUploadFragment();
        // Uses add rather than replace, which relies on the container being empty. That holds
        // because this code runs only when there is no saved state.
        ft.add(R.id.img_upload_fragment,centerUploadFragment);
        ft.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_upload;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivityImageUpload;
    }
}
