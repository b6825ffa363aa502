/*
 * Hosts the login screen. onCreate forces a transparent status bar and places a LoginPsdFragment
 * in the fragment container. The close icon steps back through the fragment back stack before it
 * finishes the activity.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.LoginPsdFragment;
import com.valnoria.ugobikeapp.util.AppInitializer;

/**
 * 登录页面
 */
public class LoginRegistActivity extends AppCompatActivity implements View.OnClickListener {

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        AppInitializer.forceTransparentStatusBar(this);
        ImageView loginClose = findViewById(R.id.login_close);
        loginClose.setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment userFragment = new LoginPsdFragment();
        transaction.add(R.id.user_fragment_layout, userFragment);
        // The initial fragment is not added to the back stack, so when nothing else has been
        // pushed the close icon finishes the activity.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // Only fragments added with a back stack entry are counted here, and each tap pops one of
        // them.
        if (fragmentManager.getBackStackEntryCount() > 0){
            fragmentManager.popBackStack();
        } else {
            finish();
        }
    }
}
