/*
 * Hosts RealnameFragment in realname_fragment_layout, with an entry animation on create and the
 * reverse pair on finish.
 */
package com.valnoria.ugobikeapp.module;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.valnoria.ugobikeapp.R;
import com.valnoria.ugobikeapp.module.fragment.RealnameFragment;

public class RealnameActivity extends BaseActivity {
  @BindView(R.id.activity_realname) LinearLayout mActivityRealname;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The entry animation is set right after super.onCreate, before the fragment is added.
    overridePendingTransition(R.anim.next_in_anim,R.anim.next_out_anim);
    // A recreated activity gets its fragment back from the saved state.
    if (savedInstanceState != null) {
      return;
    }
    // Adding the fragment only on a fresh start keeps a single instance in the container.
    FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
    transaction.add(R.id.realname_fragment_layout,new RealnameFragment());
    transaction.commit();
  }

  @Override public int getLayoutId() {
    return R.layout.activity_realname;
  }

  @Override public ViewGroup getContentRoot() {
    return mActivityRealname;
  }

  @Override
  public void finish(){
    super.finish();
    // overridePendingTransition has to follow super.finish to replace the default exit animation.
    overridePendingTransition(R.anim.pre_in_anim,R.anim.pre_out_anim);
  }
}
