package com.galtavex.beisudiandu.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/** Base of the app's activities. */
public class BaseActivity extends AppCompatActivity {
    /** The dialog createDialog opened last; its button listeners dismiss it. */
    protected Dialog dialog;

    /**
     * Opens a two-button dialog that only its buttons close: the right button (rightText) runs
     * confirmListener, the left one (leftText) runs cancelListener.
     */
    public void createDialog(String message, String leftText, String rightText,
                             View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setMessage(message)
                .setNegativeButton(leftText, null)
                .setPositiveButton(rightText, null)
                .setCancelable(false)
                .show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(confirmListener);
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(cancelListener);
        dialog = alert;
    }
}
