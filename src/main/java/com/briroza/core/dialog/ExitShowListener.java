/*
 * Show listener that forwards the dialog's shown event to the listener's onShow. The stored
 * ExitDialog is not used in this callback, and a null listener throws.
 */
package com.briroza.core.dialog;

import android.content.DialogInterface;

import com.briroza.core.view.popup.DialogActionListener;

public final class ExitShowListener implements DialogInterface.OnShowListener {

    final ExitDialog exitDialog;
    final DialogActionListener listener;

    public ExitShowListener(ExitDialog exitDialog, DialogActionListener listener) {
        super();
        this.exitDialog = exitDialog;
        this.listener = listener;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        listener.onShow();
    }
}
