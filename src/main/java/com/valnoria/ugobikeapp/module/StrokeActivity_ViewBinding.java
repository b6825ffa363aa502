/*
 * Connects StrokeActivity's view fields and its button handler to the inflated layout, and later
 * undoes that. The constructor finds three views by id and writes them into the activity's
 * package-private fields. It then attaches a debounced click listener to the use-bike view that
 * calls onClick. unbind clears those fields and the listener, and it may be called only once.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class StrokeActivity_ViewBinding<T extends StrokeActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can detach the listener attached to it.
   */
  private View useBikeView;

  @UiThread
  public StrokeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mActivityStroke = Utils.findRequiredViewAsType(source, R.id.activity_stroke, "field 'mActivityStroke'", RelativeLayout.class);
    target.mRecordList = Utils.findRequiredViewAsType(source, R.id.record_list, "field 'mRecordList'", ListView.class);
    target.mNotRecord = Utils.findRequiredViewAsType(source, R.id.not_record, "field 'mNotRecord'", RelativeLayout.class);
    // findRequiredView throws when the id is absent from the layout, so a layout without this
    // button cannot be bound.
    view = Utils.findRequiredView(source, R.id.use_bike, "method 'onClick'");
    useBikeView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mActivityStroke = null;
    target.mRecordList = null;
    target.mNotRecord = null;

    useBikeView.setOnClickListener(null);
    useBikeView = null;

    this.target = null;
  }
}
