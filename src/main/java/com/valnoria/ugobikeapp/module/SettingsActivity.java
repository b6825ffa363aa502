/*
 * Hosts a SettingsFragment in the settings_fragment_layout container of its layout.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.SettingsFragment;

public class SettingsActivity extends BaseActivity {
    @BindView(R.id.activity_settings)
    LinearLayout mActivitySettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        // Without the early return above, a recreated activity would add a second SettingsFragment
        // on top of the restored one. commit applies the add asynchronously.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.settings_fragment_layout, new SettingsFragment());
        transaction.commit();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_settings;
    }

    @Override
    public ViewGroup getContentRoot() {
        return mActivitySettings;
    }
}
