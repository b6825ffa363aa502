/*
 * Binds and releases the three TextViews of a trip-record holder. The constructor looks up the
 * date, car number and duration views by id with their expected types and stores them in the
 * holder. unbind nulls those fields and the target, so it can run only once.
 */
package com.valnoria.ugobikeapp.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class StrokeRecordAdapter$MyViewHolder_ViewBinding<T extends StrokeRecordAdapter.MyViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public StrokeRecordAdapter$MyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view is not a TextView.
    target.mStrokeDate = Utils.findRequiredViewAsType(source, R.id.stroke_date, "field 'mStrokeDate'", TextView.class);
    target.mStrokeCarNumber = Utils.findRequiredViewAsType(source, R.id.stroke_car_number, "field 'mStrokeCarNumber'", TextView.class);
    target.mStrokeDuration = Utils.findRequiredViewAsType(source, R.id.stroke_duration, "field 'mStrokeDuration'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStrokeDate = null;
    target.mStrokeCarNumber = null;
    target.mStrokeDuration = null;

    this.target = null;
  }
}
