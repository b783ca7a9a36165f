/*
 * Binds Ware items into rows of R.layout.layout_recycler_linear. Each row has a square product
 * image whose size is computed once in the constructor and reused on every bind. convert drops the
 * header count from the layout position so only the first ware gets a top margin. It then fills
 * the name, a two-part price line, the sales count and a coupon label. The label takes the image's
 * width and is pinned to its parent's right edge.
 */
package com.briroza.tjk.main.adapter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.recycler.RecyclerViewHolder;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;

import java.io.Serializable;
import java.util.List;

public class LinearAdapter extends BaseQuickAdapter<Ware, RecyclerViewHolder> implements Serializable {
    /**
     * Pixel gap below each row and above the first ware.
     */
    private final int itemMargin = 15;
    /**
     * Twice CommonUtils.getUnitSize, read once at construction; the coupon label's width reuses it
     * so the label matches the image.
     */
    private int imageSize;

    public LinearAdapter(List<Ware> data) {
        super(R.layout.layout_recycler_linear, data);
        // 设置图片大小
        this.imageSize = CommonUtils.getUnitSize(MainApplication.getAppContext()) * 2;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHelper, Ware ware) {
        // Header rows are taken off, so the first ware gets the top margin, with or without a
        // header.
        int position = recyclerHelper.getLayoutPosition() - getHeaderLayoutCount();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置Item之间的间隔
        if (position == 0) {
            layoutParams.topMargin = itemMargin;
        }
        // Every row gets this bottom margin, giving a 15-pixel gap between consecutive rows.
        layoutParams.bottomMargin = itemMargin;
        recyclerHelper.getView(R.id.main_recycler_item).setLayoutParams(layoutParams);
        recyclerHelper.addOnClickListener(R.id.main_recycler_item);
        // Rebuilt on each bind to centre the image in its parent at imageSize by imageSize.
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(this.imageSize, this.imageSize);
        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        recyclerHelper.getView(R.id.main_recycler_img).setLayoutParams(imageParams);
        recyclerHelper.setImageUri(R.id.main_recycler_img, ware.getSicon());
        recyclerHelper.setText(R.id.main_recycler_name, ware.getSname());
        int colorGray = CoreApplication.getAppContext().getResources().getColor(R.color.gray);
        // "到手价:" is 4 characters and "元" closes the string, so the spans below run from 4 to
        // length - 1 and enlarge and bold only the number. For "9.9" the text is "到手价:9.9元" (8
        // chars), and the spans cover 4..7.
        String price = "到手价:" + PriceUtils.format(PriceUtils.afterCoupon(ware.getSprice(), ware.getCoupon())) + "元";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(price);
        // These spans end before the buffer's end, so text appended later never falls inside them
        // despite the INCLUSIVE end.
        builder.setSpan(new AbsoluteSizeSpan(19, true), 4, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 4, builder.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // The appended part starts at price.length() and is all gray. The strikethrough starts two
        // characters later and skips the two leading spaces. In the example, gray covers 8 to the
        // end and the strikethrough 10 to the end.
        builder.append("  现价:" + PriceUtils.format(ware.getSprice()));
        builder.setSpan(new ForegroundColorSpan(colorGray), price.length(), builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StrikethroughSpan(), price.length() + 2, builder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE); // 设置中划线
        recyclerHelper.setText(R.id.main_recycler_price, builder);
        recyclerHelper.setText(R.id.main_recycler_sales, "月销" + ware.getSales() + "件");
        // 设置优惠券布局
        TextView couponText = recyclerHelper.getView(R.id.main_recycler_coupon);
        // 优惠券宽度与图片相同，靠右
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(this.imageSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        textParams.topMargin = 5;
        textParams.rightMargin = 5;
        couponText.setLayoutParams(textParams);
        // Set on every bind, so a recycled row never shows an earlier ware's coupon.
        couponText.setText("领券 " + PriceUtils.format(ware.getCoupon()) + " 元");
    }
}
