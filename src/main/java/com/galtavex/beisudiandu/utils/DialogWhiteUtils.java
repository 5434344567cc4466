package com.galtavex.beisudiandu.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/** The wait dialog shown while a request runs. */
public class DialogWhiteUtils {

    public static Dialog showWaitDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
        return dialog;
    }

    /** Closes the dialog if it is showing; null is allowed. */
    public static void closeDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
