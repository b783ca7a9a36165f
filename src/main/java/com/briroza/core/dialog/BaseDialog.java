/*
 * Base for popup dialogs. The context constructor runs initSizes, initViews and setupDialog in
 * that order: subclasses first compute dialogWidth and dialogHeight, then inflate and style
 * rootView, then hand both to a PopupDialog. The subclasses here call super first in each step.
 */
package com.briroza.core.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.briroza.core.CoreApplication;
import com.briroza.core.R;
import com.briroza.core.view.popup.PopupDialog;

/**
 * @Description: 对话框基类
 */

public abstract class BaseDialog {
    public Context context;
    public PopupDialog dialog;
    public View rootView;

    public int dialogWidth;
    public int dialogHeight;
    public int screenWidth;
    public int screenHeight;

    public float cornerRadius = 20f;

    /**
     * This constructor does no setup, so a subclass that uses it must set context and run the
     * three steps itself.
     */
    public BaseDialog() {

    }

    public BaseDialog(Context context) {
        this.context = context;
        initSizes();
        initViews();
        setupDialog();
    }

    protected abstract int getLayoutId();

    protected void initSizes() {
        screenWidth = CoreApplication.getScreenWidth();
        screenHeight = CoreApplication.getScreenHeight();
    }

    protected void initViews() {
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    protected void setupDialog() {
        dialog = new PopupDialog(context, R.style.dialog_transparent);
        dialog.rootView = rootView;
        // Any children already in the dialog's container are removed before the size is handed
        // over.
        if (dialog.container.getChildCount() > 0) {
            dialog.container.removeAllViews();
        }
        // dialogWidth and dialogHeight stay 0 unless the subclass's initSizes set them, so
        // initSizes must run before this step.
        dialog.width = dialogWidth;
        dialog.height = dialogHeight;
    }

    public final void dismiss() {
        // The null check covers a dialog whose setupDialog never ran.
        if (dialog != null) {
            dialog.cancel();
        }
    }
}
