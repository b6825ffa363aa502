/*
 * Shows a single spinner progress dialog held in a static field, replacing any earlier one, and
 * dismisses it on request.
 */
package com.valnoria.ugobikeapp.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Only one dialog is tracked. Showing again dismisses the previous dialog first.
 */
public class LoadingDialog {
    /**
     * Static, so the dialog and the context it was built with stay referenced until it is
     * dismissed while showing or replaced.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * 显示进度框
     */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 取消进度框显示
     */
    public static void dismissProgressDialog() {
        if (progressDialog == null) {
            return;
        }

        // The reference is cleared only while the dialog is showing; a hidden dialog stays
        // referenced until the next show replaces it.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
