package com.briroza.core.dialog;

import android.content.DialogInterface;

/**
 * The dismiss callback is empty, so dismissing this dialog triggers nothing here.
 */
public final class ExitDismissListener implements DialogInterface.OnDismissListener {

    final ExitDialog exitDialog;

    public ExitDismissListener(ExitDialog exitDialog) {
        super();
        this.exitDialog = exitDialog;
    }

    /**
     * Called when the dialog is dismissed.
     *
     * @param dialog the dialog interface that was dismissed.
     */
    @Override
    public final void onDismiss(DialogInterface dialog) {
    }
}
