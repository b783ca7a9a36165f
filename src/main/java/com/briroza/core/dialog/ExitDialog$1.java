package com.briroza.core.dialog;

import android.content.DialogInterface;

/**
 * The dismiss callback is empty, so dismissing this dialog triggers nothing here.
 */
public final class ExitDialog$1 implements DialogInterface.OnDismissListener {

    final ExitDialog exitDialog;

    public ExitDialog$1(ExitDialog exitDialog) {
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
