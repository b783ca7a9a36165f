package com.briroza.core.view.popup;

/**
 * Callbacks for the actions of a popup dialog.
 */
public interface DialogActionListener {
    void onShow();

    void onConfirm();

    void onCancel();
}
