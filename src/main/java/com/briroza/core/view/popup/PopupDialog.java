package com.briroza.core.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import com.briroza.core.view.popup.anim.DialogAnimation;

/**
 * Dialog showing a given root view inside a container, with window size, gravity, dim and an
 * entry animation set by the caller before {@link #show()}.
 */
public class PopupDialog extends Dialog {

    public View rootView;
    public FrameLayout container;
    /** Window size in px; 0 means wrap_content. */
    public int width;
    public int height;
    public int gravity = Gravity.CENTER;
    public float dimAmount = 0.5f;
    /** Layout of rootView inside container; callers may set margins. */
    public FrameLayout.LayoutParams layoutParams;

    private DialogAnimation animation;
    private boolean contentSet;

    public PopupDialog(Context context, int themeResId) {
        super(context, themeResId);
        container = new FrameLayout(context);
        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public PopupDialog setAnimation(DialogAnimation animation) {
        this.animation = animation;
        return this;
    }

    /** A click on the view viewId of rootView dismisses the dialog. */
    public PopupDialog setCloseId(int viewId) {
        return bindClick(viewId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public PopupDialog setDialogCancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    public PopupDialog bindClick(int viewId, View.OnClickListener listener) {
        rootView.findViewById(viewId).setOnClickListener(listener);
        return this;
    }

    @Override
    public void show() {
        if (!contentSet) {
            container.addView(rootView, layoutParams);
            setContentView(container);
            contentSet = true;
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(gravity);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(dimAmount);
        }
        if (animation == DialogAnimation.SlideBottom) {
            // from one own height below up into place; starts with the first drawn frame
            TranslateAnimation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
            slide.setDuration(300);
            slide.setInterpolator(new DecelerateInterpolator());
            container.startAnimation(slide);
        }
        super.show();
    }
}
