/*
 * Binds MainActivity's map view, navigation view and drawer root out of an inflated view tree, and
 * routes clicks on five buttons to the activity's single onClick(View). The activity tells the
 * buttons apart by the view it receives. The constructor does every lookup and installs every
 * listener at once. unbind reverses that work by nulling the activity's fields and detaching each
 * listener, and it can run only once because it clears target last. Each lookup is a required one,
 * so a layout that drops one of these ids fails as soon as binding starts.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.valnoria.ugobikeapp.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  /**
   * Each button view is kept only so unbind can remove its listener; the activity holds no field
   * for these buttons.
   */
  private View mainBtnUserView;

  private View btnRefreshView;

  private View btnLocationView;

  private View btnScanView;

  private View btnServiceView;

  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These three views are written straight into the activity, so the matching fields there must
    // stay non-private and keep these exact types.
    target.mapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mapView'", MapView.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.mMainRoot = Utils.findRequiredViewAsType(source, R.id.main_root, "field 'mMainRoot'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.main_btn_user, "method 'onClick'");
    mainBtnUserView = view;
    // Each button gets its own debouncing wrapper, which filters rapid repeat clicks before
    // forwarding the clicked view, so the activity's switch sees the real id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onClick'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location, "method 'onClick'");
    btnLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan, "method 'onClick'");
    btnScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_service, "method 'onClick'");
    btnServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, before it can call setOnClickListener on button fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mapView = null;
    target.mNavigationView = null;
    target.mMainRoot = null;

    mainBtnUserView.setOnClickListener(null);
    mainBtnUserView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
    btnLocationView.setOnClickListener(null);
    btnLocationView = null;
    btnScanView.setOnClickListener(null);
    btnScanView = null;
    btnServiceView.setOnClickListener(null);
    btnServiceView = null;

    // Cleared last so that the null check above catches any repeated call.
    this.target = null;
  }
}
