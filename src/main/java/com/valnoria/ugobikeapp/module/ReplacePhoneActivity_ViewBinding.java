/*
 * Connects ReplacePhoneActivity's annotated fields and its commit click handler to the views of
 * its layout, and undoes that in unbind. The constructor looks each view up by id in source. It
 * throws, naming the field in the message, if a required view is missing or of the wrong type.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class ReplacePhoneActivity_ViewBinding<T extends ReplacePhoneActivity> implements Unbinder {
    protected T target;

    private View viewReplacePhoneCommit;

    @UiThread
    public ReplacePhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mReplacePhoneNum = Utils.findRequiredViewAsType(source, R.id.replace_phone_num, "field 'mReplacePhoneNum'", TextView.class);
        // The commit button is both a field and a click source, so it is looked up once and kept
        // in viewReplacePhoneCommit for unbind.
        view = Utils.findRequiredView(source, R.id.replace_phone_commit, "field 'mReplacePhoneCommit' and method 'onClick'");
        target.mReplacePhoneCommit = Utils.castView(view, R.id.replace_phone_commit, "field 'mReplacePhoneCommit'", Button.class);
        viewReplacePhoneCommit = view;
        // Routes to the no-argument onClick, not the activity's onClick(View), which handles only
        // the dialog buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mActivityReplacePhone = Utils.findRequiredViewAsType(source, R.id.activity_replace_phone, "field 'mActivityReplacePhone'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mReplacePhoneNum = null;
        target.mReplacePhoneCommit = null;
        target.mActivityReplacePhone = null;

        viewReplacePhoneCommit.setOnClickListener(null);
        viewReplacePhoneCommit = null;

        this.target = null;
    }
}
