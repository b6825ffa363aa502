/*
 * Connects a BikeFaultUploadFragment to its inflated layout. The constructor looks up each
 * required view by id, casts it and stores it in the fragment's package-private fields. It also
 * wires the scan, add-photo and commit views to the fragment's onClick through debouncing
 * listeners. unbind reverses this and may be called only once per binding; a second call throws.
 */
package com.valnoria.ugobikeapp.module.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valnoria.ugobikeapp.R;

public class BikeFaultUploadFragment_ViewBinding<T extends BikeFaultUploadFragment> implements Unbinder {
    /**
     * Cleared by unbind; a null value here is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * The three clickable views are kept separately so unbind can still remove their listeners
     * after the fragment's fields are nulled.
     */
    private View viewFaultBtnScan;
    private View viewFaultAddImg;
    private View viewFaultCommit;

    @UiThread
    public BikeFaultUploadFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mFaultBikeNum = Utils.findRequiredViewAsType(source, R.id.fault_bike_num, "field 'mFaultBikeNum'", EditText.class);
        View view;
        // findRequiredView fails on a missing id, and the description string names the field and
        // method in that failure message.
        view = Utils.findRequiredView(source, R.id.fault_btn_scan, "field 'mFaultBtnScan' and method 'onClick'");
        target.mFaultBtnScan = Utils.castView(view, R.id.fault_btn_scan, "field 'mFaultBtnScan'", ImageButton.class);
        viewFaultBtnScan = view;
        // Each listener forwards the clicked view to onClick, which tells the three views apart by
        // id; the debouncing base drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFaultEtDes = Utils.findRequiredViewAsType(source, R.id.fault_et_des, "field 'mFaultEtDes'", EditText.class);
        view = Utils.findRequiredView(source, R.id.fault_add_img, "field 'mFaultAddImg' and method 'onClick'");
        target.mFaultAddImg = Utils.castView(view, R.id.fault_add_img, "field 'mFaultAddImg'", ImageView.class);
        viewFaultAddImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.fault_commit, "field 'mFaultCommit' and method 'onClick'");
        target.mFaultCommit = Utils.castView(view, R.id.fault_commit, "field 'mFaultCommit'", Button.class);
        viewFaultCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mFaultTypeLayout = Utils.findRequiredViewAsType(source, R.id.fault_type_layout, "field 'mFaultTypeLayout'", GridLayout.class);
        target.mFaultRoot = Utils.findRequiredViewAsType(source, R.id.fault_root, "field 'mFaultRoot'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mFaultBikeNum = null;
        target.mFaultBtnScan = null;
        target.mFaultEtDes = null;
        target.mFaultAddImg = null;
        target.mFaultCommit = null;
        target.mFaultTypeLayout = null;
        target.mFaultRoot = null;

        // Listeners are detached before the references are dropped, so the views no longer call
        // into the fragment.
        viewFaultBtnScan.setOnClickListener(null);
        viewFaultBtnScan = null;
        viewFaultAddImg.setOnClickListener(null);
        viewFaultAddImg = null;
        viewFaultCommit.setOnClickListener(null);
        viewFaultCommit = null;

        this.target = null;
    }
}
