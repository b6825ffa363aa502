/*
 * Connects ReplacePhoneEditActivity's annotated fields to its layout. It sends clicks on the three
 * clear icons, the code button and the submit button to the activity's onClick(View), which picks
 * the action by view id. The constructor throws, naming the field, when a required view is missing
 * or has the wrong type. unbind nulls every field, detaches the five click listeners and clears
 * target, so it can run only once.
 */
package com.valnoria.ugobikeapp.module;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class ReplacePhoneEditActivity_ViewBinding<T extends ReplacePhoneEditActivity> implements Unbinder {
    protected T target;

    /**
     * The five click sources, kept so that unbind can remove their listeners.
     */
    private View viewCancel1;
    private View viewCancel2;
    private View viewCancel3;
    private View viewPhoneGetAuthCode;
    private View viewReplacePhoneSubmit;

    @UiThread
    public ReplacePhoneEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Text fields take no clicks, so they are only looked up and cast, with no listener
        // attached.
        target.mPhoneEditName = Utils.findRequiredViewAsType(source, R.id.phone_edit_name, "field 'mPhoneEditName'", EditText.class);
        // Each clickable view is fetched once as a plain View and then cast for the field, and
        // that same instance gets the listener.
        view = Utils.findRequiredView(source, R.id.cancel_1, "field 'mCancel1' and method 'onClick'");
        target.mCancel1 = Utils.castView(view, R.id.cancel_1, "field 'mCancel1'", ImageView.class);
        viewCancel1 = view;
        // DebouncingOnClickListener lets one click through and ignores further clicks until the
        // main thread has moved on, so a fast double tap runs onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the clicked view so the activity can switch on its id.
                target.onClick(v);
            }
        });
        target.mPhoneEditIdcard = Utils.findRequiredViewAsType(source, R.id.phone_edit_idcard, "field 'mPhoneEditIdcard'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancel_2, "field 'mCancel2' and method 'onClick'");
        target.mCancel2 = Utils.castView(view, R.id.cancel_2, "field 'mCancel2'", ImageView.class);
        viewCancel2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPhoneEditPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_edit_phone_number, "field 'mPhoneEditPhoneNumber'", EditText.class);
        view = Utils.findRequiredView(source, R.id.cancel_3, "field 'mCancel3' and method 'onClick'");
        target.mCancel3 = Utils.castView(view, R.id.cancel_3, "field 'mCancel3'", ImageView.class);
        viewCancel3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mPhoneEditAuthCode = Utils.findRequiredViewAsType(source, R.id.phone_edit_auth_code, "field 'mPhoneEditAuthCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.phone_get_auth_code, "field 'mPhoneGetAuthCode' and method 'onClick'");
        target.mPhoneGetAuthCode = Utils.castView(view, R.id.phone_get_auth_code, "field 'mPhoneGetAuthCode'", Button.class);
        viewPhoneGetAuthCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.replace_phone_submit, "field 'mReplacePhoneSubmit' and method 'onClick'");
        target.mReplacePhoneSubmit = Utils.castView(view, R.id.replace_phone_submit, "field 'mReplacePhoneSubmit'", Button.class);
        viewReplacePhoneSubmit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Root layout, which getContentRoot hands to the base activity's setup.
        target.mActivityReplacePhoneEdit = Utils.findRequiredViewAsType(source, R.id.activity_replace_phone_edit, "field 'mActivityReplacePhoneEdit'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails at once instead of
        // touching released views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mPhoneEditName = null;
        target.mCancel1 = null;
        target.mPhoneEditIdcard = null;
        target.mCancel2 = null;
        target.mPhoneEditPhoneNumber = null;
        target.mCancel3 = null;
        target.mPhoneEditAuthCode = null;
        target.mPhoneGetAuthCode = null;
        target.mReplacePhoneSubmit = null;
        target.mActivityReplacePhoneEdit = null;

        // Removing each listener drops the reference to the activity that the listener holds
        // through target.
        viewCancel1.setOnClickListener(null);
        viewCancel1 = null;
        viewCancel2.setOnClickListener(null);
        viewCancel2 = null;
        viewCancel3.setOnClickListener(null);
        viewCancel3 = null;
        viewPhoneGetAuthCode.setOnClickListener(null);
        viewPhoneGetAuthCode = null;
        viewReplacePhoneSubmit.setOnClickListener(null);
        viewReplacePhoneSubmit = null;

        this.target = null;
    }
}
