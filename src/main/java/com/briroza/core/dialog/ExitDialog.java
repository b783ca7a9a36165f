/*
 * Builds the exit popup: a product image, a name with a logo in front, a two-part price and two
 * rounded buttons. The constructor sets the display fields before it runs initSizes, initViews and
 * setupDialog, because initViews reads imageUrl, productName and priceText. Sizes come from the
 * screen size and a unit size from CommonUtils. The dialog slides in from the bottom and ignores
 * touches outside it.
 */
package com.briroza.core.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briroza.core.CoreApplication;
import com.briroza.core.R;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.popup.anim.DialogAnimation;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * @Description: 退出对话框
 */

public final class ExitDialog extends BaseDialog {
    private String imageUrl;
    private String productName;
    private String priceText;
    /**
     * Base length in pixels for the icons, margins and button heights. It is set in initSizes
     * before initViews reads it.
     */
    private int unitSize;

    /**
     * The implicit super() is BaseDialog's no-arg constructor, since the context constructor would
     * run initViews before these fields are set.
     */
    public ExitDialog(Context context, String imageUrl, String productName, String priceText) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.productName = productName;
        this.priceText = priceText;

        initSizes();
        initViews();
        setupDialog();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_dialog_exit;
    }

    @Override
    protected void initSizes() {
        super.initSizes();

        // For a 1080x1920 screen this gives an 864x1152 dialog; each cast truncates the fraction.
        dialogWidth = (int) (screenWidth * 0.8);
        dialogHeight = (int) (screenHeight * 0.6);

        unitSize = CommonUtils.getUnitSize(context);

    }

    @Override
    protected void initViews() {
        super.initViews();

        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius);
        shape.setColor(Color.WHITE);
        rootView.setBackground(shape);

        ImageView close = (ImageView) rootView.findViewById(R.id.exit_close);
        // The close icon is half a unit square at the top right, inset by a third of a unit: with
        // unitSize 120 that is 60px, with 40px margins.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(unitSize / 2, unitSize / 2);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.setMargins(0, unitSize / 3, unitSize / 3, 0);
        close.setLayoutParams(closeParams);

        SimpleDraweeView imgMsg = (SimpleDraweeView) rootView.findViewById(R.id.exit_msg_img);
        // The image spans the full dialog width and half its height.
        imgMsg.setLayoutParams(new RelativeLayout.LayoutParams(dialogWidth, dialogHeight / 2));
        imgMsg.setImageURI(Uri.parse(imageUrl));

        TextView txtName = (TextView) rootView.findViewById(R.id.exit_name);
        // The six-character placeholder [icon] fills indices 0 to 5, and the logo span set on
        // range 0 to 6 replaces it.
        SpannableString spnName = new SpannableString("[icon]" + productName);
        Drawable logoIcon = CoreApplication.getAppContext().getResources().getDrawable(R.mipmap.ic_exit_youpin);
        // The logo is drawn two thirds of a unit wide and a third high, for example 80x40 with
        // unitSize 120.
        logoIcon.setBounds(0, 0, unitSize * 2 / 3, unitSize / 3);
        CenterImageSpan imageSpan = new CenterImageSpan(logoIcon);
        spnName.setSpan(imageSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        txtName.setText(spnName);

        TextView txtPrice = (TextView) rootView.findViewById(R.id.exit_price);
        int grayColor = context.getResources().getColor(R.color.gray);
        // priceText must contain a | separator, with the first price before it and the second
        // after it. Input with no separator, or an empty part after it, leaves priceArr with one
        // element, so priceArr[1] throws.
        String[] priceArr = priceText.split("\\|");
        SpannableStringBuilder priceStringBuilder = new SpannableStringBuilder();
        // Input 99|199 becomes "99  199", with two spaces between the parts.
        priceStringBuilder.append(priceArr[0]).append("  ").append(priceArr[1]);
        AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(10, true);
        // Size and gray color start at the end of the first price, so they cover the two spaces
        // and the second price.
        priceStringBuilder.setSpan(sizeSpan, priceArr[0].length(), priceStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(grayColor);
        priceStringBuilder.setSpan(colorSpan, priceArr[0].length(), priceStringBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strikethrough starts two characters later so the spaces are not struck: for "99
        // 199" it covers only 199, indices 4 to 6.
        priceStringBuilder.setSpan(strikethroughSpan, priceArr[0].length() + 2, priceStringBuilder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        txtPrice.setText(priceStringBuilder);

        // Button height is three quarters of a unit, vertical margins half of that and side
        // margins a quarter: 90, 45 and 22 with unitSize 120.
        int leftBtnHeight = (int) (unitSize * 0.75);

        LinearLayout.LayoutParams leftBtnParams = new LinearLayout.LayoutParams(0, leftBtnHeight);
        // Zero width with weight 1 lets the parent layout share its space between the buttons by
        // weight.
        leftBtnParams.weight = 1f;
        leftBtnParams.gravity = Gravity.CENTER;
        int leftBtnMargin = leftBtnHeight / 2;
        int txtMargin = leftBtnMargin / 2;
        leftBtnParams.setMargins(txtMargin, leftBtnMargin, txtMargin, leftBtnMargin);

        TextView btnLeft = (TextView) rootView.findViewById(R.id.exit_btn_left);
        btnLeft.setText("直接退出");
        btnLeft.setGravity(Gravity.CENTER);
        btnLeft.setLayoutParams(leftBtnParams);
        GradientDrawable leftBtnShape = new GradientDrawable();
        leftBtnShape.setColor(context.getResources().getColor(R.color.lightgray));
        // A corner radius equal to the full height rounds both ends into a pill shape.
        leftBtnShape.setCornerRadius(leftBtnHeight);
        btnLeft.setBackground(leftBtnShape);

        TextView btnRight = (TextView) rootView.findViewById(R.id.exit_btn_right);
        btnRight.setText("查看并退出");
        btnRight.setGravity(Gravity.CENTER);
        // The right button reuses the same LayoutParams object, so both buttons share size and
        // margins, and changing it later changes both.
        btnRight.setLayoutParams(leftBtnParams);
        int[] colors = new int[]{context.getResources().getColor(R.color.themecolor), context.getResources().getColor(R.color.red)};
        // The gradient runs left to right from the theme color to red.
        GradientDrawable rightBtnShape = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
        rightBtnShape.setCornerRadius(leftBtnHeight);
        btnRight.setBackground(rightBtnShape);
    }

    @Override
    protected void setupDialog() {
        super.setupDialog();

        // The back key can cancel the dialog, but touches outside it do not; exit_close is passed
        // as the close id.
        dialog.setAnimation(DialogAnimation.SlideBottom)
                .setCloseId(R.id.exit_close)
                .setDialogCancelable(true)
                .setCanceledOnTouchOutside(false);

    }
}
