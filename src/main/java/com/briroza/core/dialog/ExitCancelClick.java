/*
 * Click handler pairing an ExitDialog with a DialogActionListener; unlike ExitConfirmClick, which
 * dismisses after onConfirm, the dialog stays open unless the listener closes it.
 */
package com.briroza.core.dialog;

import android.view.View;

import com.briroza.core.view.popup.DialogActionListener;

/**
 * Only forwards to listener.onCancel. It does not dismiss the dialog itself.
 */
public final class ExitCancelClick implements View.OnClickListener {

    final ExitDialog exitDialog;
    final DialogActionListener listener;
    
    @Override
    public final void onClick(View v) {
        // A null listener throws here on click.
        listener.onCancel();
    }

    public ExitCancelClick(ExitDialog exitDialog, DialogActionListener listener) {
        super();
        this.exitDialog = exitDialog;
        this.listener = listener;
    }
}
