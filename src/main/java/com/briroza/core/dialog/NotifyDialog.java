/*
 * Builds a bottom-anchored notification prompt: a warning icon above a message, then a row holding
 * a cancel button and a confirm button. It uses the context constructor, so initSizes, initViews
 * and setupDialog run inside super(context). The text height is derived so that the message, its
 * margins and the button row fit the dialog height. Back press and outside touches cannot close
 * it.
 */
package com.briroza.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briroza.core.CoreApplication;
import com.briroza.core.R;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.popup.anim.DialogAnimation;
import com.briroza.core.view.recycler.CenterImageSpan;

public final class NotifyDialog extends BaseDialog {

    /**
     * These fields are set during super(context) through the overridden steps. An initializer on
     * any of them would reset it, because subclass initializers run after the superclass
     * constructor returns.
     */
    private int unitSize;
    private int margin;
    private TextView contentText;
    private int buttonHeight;
    private TextView leftButton;
    private TextView rightButton;

    public NotifyDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_notify;
    }

    @Override
    protected void initSizes() {
        super.initSizes();

        dialogWidth = screenWidth;
        // For a 1080x1920 screen this gives a dialog 1080 wide and 768 tall, with margin 54.
        dialogHeight = screenHeight * 2 / 5;

        unitSize = CommonUtils.getUnitSize(context);

        margin = screenWidth / 20;
        buttonHeight = unitSize;
    }

    @Override
    protected void initViews() {
        super.initViews();

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(Color.WHITE);
        rootView.setBackground(shape);

        contentText = (TextView) rootView.findViewById(R.id.not_txt);
        contentText.setGravity(Gravity.CENTER);
        // The [icon] placeholder at indices 0 to 5 is replaced by the warning icon, and the three
        // newlines put the message lines below it.
        SpannableString spnName = new SpannableString("[icon]\n\n\n请允许应用的通知功能, 以免错过最新的优惠信息");
        Drawable logoIcon = CoreApplication.getAppContext().getResources().getDrawable(R.mipmap.dialog_warn);
        logoIcon.setBounds(0, 0, unitSize, unitSize);
        CenterImageSpan imageSpan = new CenterImageSpan(logoIcon);
        spnName.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        contentText.setText(spnName);

        // The text gets the height left after four margins and the button row: with height 768,
        // margin 54 and unitSize 120 that is 768 - 216 - 120 = 432.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dialogHeight - margin * 4 - buttonHeight);
        params.gravity = Gravity.CENTER;
        params.setMargins(margin, margin, margin, margin);
        contentText.setLayoutParams(params);

        LinearLayout btnLayout = (LinearLayout) rootView.findViewById(R.id.not_btn_layout);
        btnLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, buttonHeight));
        GradientDrawable btnShape = new GradientDrawable();
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // bottom corners are rounded.
        float[] cornerRadii = {0, 0, 0, 0, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        btnShape.setCornerRadii(cornerRadii);
        btnShape.setColor(context.getResources().getColor(R.color.bgcolor));
        btnLayout.setBackground(btnShape);

        leftButton = (TextView) rootView.findViewById(R.id.not_left_btn);
        leftButton.setText("取消");
        GradientDrawable leftBtnShape = new GradientDrawable();
        // Only the bottom-left pair is set, which rounds the left button's outer corner.
        float[] cornerRadiiLeft = {0, 0, 0, 0, 0, 0, cornerRadius, cornerRadius};
        leftBtnShape.setCornerRadii(cornerRadiiLeft);
        leftBtnShape.setColor(Color.WHITE);
        leftButton.setBackground(leftBtnShape);

        rightButton = (TextView) rootView.findViewById(R.id.not_right_btn);
        rightButton.setText("确定");
        GradientDrawable rightBtnShape = new GradientDrawable();
        // Only the bottom-right pair is set, which rounds the right button's outer corner.
        float[] cornerRadiiRight = {0, 0, 0, 0, cornerRadius, cornerRadius, 0, 0};
        rightBtnShape.setCornerRadii(cornerRadiiRight);
        rightBtnShape.setColor(Color.WHITE);
        rightButton.setBackground(rightBtnShape);
    }

    @Override
    protected void setupDialog() {
        super.setupDialog();

        dialog.gravity = Gravity.BOTTOM;
        dialog.dimAmount = 0.6f;
        // The dialog gets the same margin on every side as the text gets inside it.
        dialog.layoutParams.setMargins(margin, margin, margin, margin);

        // With cancel and outside touch both disabled, not_left_btn is passed as the close id.
        dialog.setAnimation(DialogAnimation.SlideBottom)
                .setCloseId(R.id.not_left_btn)
                .setDialogCancelable(false)
                .setCanceledOnTouchOutside(false);
    }
}
