/*
 * Binds RecordShowActivity's views: the constructor assigns ten required fields from source and
 * gives the feedback button a debounced listener that calls the activity's no-argument onClick.
 * The feedback button is kept only in this binder, so unbind can detach its listener after nulling
 * the activity's fields. A second unbind throws IllegalStateException.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.valnoria.ugobikeapp.R;
import de.hdodenhof.circleimageview.CircleImageView;

public class RecordShowActivity_ViewBinding<T extends RecordShowActivity> implements Unbinder {
  protected T target;

  /**
   * The activity has no field for this button; the binder holds it only to remove the listener
   * later.
   */
  private View viewFeedbackBtn;

  @UiThread
  public RecordShowActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup is required, so a missing id or a view of the wrong type fails while the binder
    // is constructed.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mRecordShowActivity = Utils.findRequiredViewAsType(source, R.id.record_show_activity, "field 'mRecordShowActivity'", RelativeLayout.class);
    target.mUserAvator = Utils.findRequiredViewAsType(source, R.id.user_avator, "field 'mUserAvator'", CircleImageView.class);
    target.mRecordDes = Utils.findRequiredViewAsType(source, R.id.record_des, "field 'mRecordDes'", RelativeLayout.class);
    target.mUserMobile = Utils.findRequiredViewAsType(source, R.id.user_mobile, "field 'mUserMobile'", TextView.class);
    target.mRecordDistance = Utils.findRequiredViewAsType(source, R.id.record_distance, "field 'mRecordDistance'", TextView.class);
    target.mRecordCarNumber = Utils.findRequiredViewAsType(source, R.id.record_car_number, "field 'mRecordCarNumber'", TextView.class);
    target.mRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time, "field 'mRecordTime'", RadioButton.class);
    target.mRecordLeaf = Utils.findRequiredViewAsType(source, R.id.record_leaf, "field 'mRecordLeaf'", RadioButton.class);
    target.mRecordKll = Utils.findRequiredViewAsType(source, R.id.record_kll, "field 'mRecordKll'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.feedback_btn, "method 'onClick'");
    viewFeedbackBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.mRecordShowActivity = null;
    target.mUserAvator = null;
    target.mRecordDes = null;
    target.mUserMobile = null;
    target.mRecordDistance = null;
    target.mRecordCarNumber = null;
    target.mRecordTime = null;
    target.mRecordLeaf = null;
    target.mRecordKll = null;

    // The listener is removed before the reference is dropped, so a late click cannot reach the
    // activity.
    viewFeedbackBtn.setOnClickListener(null);
    viewFeedbackBtn = null;

    this.target = null;
  }
}
