/*
 * Binds DepositFragment's radio group and submit button from the inflated layout and routes
 * debounced submit clicks to the fragment's no-argument onClick. unbind nulls both fields, removes
 * the listener and throws if called a second time.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class DepositFragment_ViewBinding<T extends DepositFragment> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the fragment's field is nulled.
     */
    private View viewPaySubmit;

    @UiThread
    public DepositFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mPayType'", RadioGroup.class);
        View view;
        view = Utils.findRequiredView(source, R.id.pay_submit, "field 'mPaySubmit' and method 'onClick'");
        target.mPaySubmit = Utils.castView(view, R.id.pay_submit, "field 'mPaySubmit'", Button.class);
        viewPaySubmit = view;
        // Forwards without the view because the fragment has only one bound click target.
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
        // A cleared target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPayType = null;
        target.mPaySubmit = null;

        viewPaySubmit.setOnClickListener(null);
        viewPaySubmit = null;

        this.target = null;
    }
}
