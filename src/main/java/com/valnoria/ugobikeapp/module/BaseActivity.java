/*
 * Shared frame for toolbar screens. onCreate inflates the subclass layout, binds its views, styles
 * the status bar and installs a toolbar whose title lives in a separate text view. Subclasses
 * supply the layout id and a root view group, and must call super.onCreate before they use bound
 * fields or setTitle. The up button pops a fragment back stack entry or finishes, and onDestroy
 * releases the bindings.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.AppInitializer;

public abstract class BaseActivity extends AppCompatActivity{

    public abstract int getLayoutId();

    public abstract ViewGroup getContentRoot();

    private Unbinder unbinder;
    private TextView titleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes before getContentRoot because subclasses return a bound field, which is
        // null until this call.
        unbinder = ButterKnife.bind(this);
        AppInitializer.setTransparentStatusBar(this);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        // A single space keeps the toolbar's own title visually empty, while titleView shows the
        // real title.
        myToolbar.setTitle(" ");
        setSupportActionBar(myToolbar);
        titleView = findViewById(R.id.toolbar_title);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.mipmap.back);
        ViewGroup contentRoot = getContentRoot();
        contentRoot.setFitsSystemWindows(true);
        contentRoot.setBackgroundResource(R.color.colorPrimary);

    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                FragmentManager fragmentManager = getSupportFragmentManager();
                if(fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStack();
                } else {
                    finish();
                }
                break;
        }
        // Returns true for every item, so every selection counts as handled here.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

}
