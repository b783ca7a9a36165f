/*
 * Click handler for the exit dialog's confirm action. It calls the listener's onConfirm first and
 * then dismisses the dialog, so the listener runs while the dialog is still showing.
 */
package com.briroza.core.dialog;

import android.view.View;

import com.briroza.core.view.popup.DialogActionListener;

public final class ExitConfirmClick implements View.OnClickListener {

    final ExitDialog exitDialog;
    final DialogActionListener listener;
    
    @Override
    public final void onClick(View v) {
        listener.onConfirm();
        exitDialog.dismiss();
    }

    public ExitConfirmClick(ExitDialog exitDialog, DialogActionListener listener) {
        super();
        this.exitDialog = exitDialog;
        this.listener = listener;
    }
}
