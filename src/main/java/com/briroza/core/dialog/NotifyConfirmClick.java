/*
 * Click wrapper for the notify dialog. It forwards the click to the inner listener only when that
 * listener is not null, then always dismisses the dialog.
 */
package com.briroza.core.dialog;

import android.view.View;

public final class NotifyConfirmClick implements View.OnClickListener {

    final NotifyDialog dialog;
    final View.OnClickListener clickListener;

    public NotifyConfirmClick(NotifyDialog dialog, View.OnClickListener clickListener) {
        super();
        this.dialog = dialog;
        this.clickListener = clickListener;
    }

    @Override
    public final void onClick(View v) {
        if(clickListener != null){
            clickListener.onClick(v);
        }
        dialog.dismiss();
    }
}
