/*
 * Connects RideEndActivity's two annotated fields and its button handler to the layout, and
 * releases them in unbind. The button is bound only for its click, so it has no field. It is kept
 * in viewJumpStroke only so the listener can be detached later.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class RideEndActivity_ViewBinding<T extends RideEndActivity> implements Unbinder {
    protected T target;

    private View viewJumpStroke;

    @UiThread
    public RideEndActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mActivityRideEnd = Utils.findRequiredViewAsType(source, R.id.activity_ride_end, "field 'mActivityRideEnd'", LinearLayout.class);
        target.mRideTime = Utils.findRequiredViewAsType(source, R.id.ride_time, "field 'mRideTime'", TextView.class);
        // The lookup throws with the given description when the layout has no btn_jump_stroke
        // view.
        view = Utils.findRequiredView(source, R.id.btn_jump_stroke, "method 'onClick'");
        viewJumpStroke = view;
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
        // Throws on a second unbind, once target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mActivityRideEnd = null;
        target.mRideTime = null;

        viewJumpStroke.setOnClickListener(null);
        viewJumpStroke = null;

        this.target = null;
    }
}
