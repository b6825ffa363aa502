/*
 * Base screen for activities that use lifecycle-bound requests and a toolbar with a separate title
 * view. Subclasses supply a layout id and a root view group. onCreate inflates the layout, binds
 * annotated views, sets up the toolbar with a back arrow and styles the root.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.util.AppInitializer;

public abstract class RxBaseActivity extends RxAppCompatActivity {

    private TextView titleView;
    private Unbinder butterKnifeUnbinder;

    public abstract int getLayoutId();

    public abstract ViewGroup getContentRoot();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. Views must exist before binding, and getContentRoot returns a bound
        // field, so it is read only after bind. The layout must contain my_toolbar and
        // toolbar_title.
        setContentView(getLayoutId());
        butterKnifeUnbinder = ButterKnife.bind(this);
        AppInitializer.setTransparentStatusBar(this);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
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
        // titleView is set in onCreate, so subclasses may call setTitle only after super.onCreate.
        titleView.setText(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow pops the top back-stack fragment if there is one, and otherwise finishes
        // the activity. True is returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                FragmentManager fm = getSupportFragmentManager();
                //如果回退栈中存在fragment，确认栈顶的，然后不结束activity
                if (fm.getBackStackEntryCount() > 0) {
                    fm.popBackStack();
                } else {
                    finish();
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        butterKnifeUnbinder.unbind();
    }

}
