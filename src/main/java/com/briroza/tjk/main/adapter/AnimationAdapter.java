/*
 * Binds Ware items into rows of R.layout.layout_recycler_list; BaseQuickAdapter inflates that
 * layout and calls convert for each bound row. convert sets the row's side margins by the parity
 * of its position. It prefixes the name with an inline icon chosen by getMtype(), then fills the
 * after-coupon price, coupon badge, struck-through original price and sales count. Rows share only
 * the fixed spacing constant.
 */
package com.briroza.tjk.main.adapter;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.view.recycler.RecyclerViewHolder;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;

import java.io.Serializable;
import java.util.List;

public class AnimationAdapter extends BaseQuickAdapter<Ware, RecyclerViewHolder> implements Serializable {
    /**
     * Spacing in pixels. Outer edges get twice this, so the inner margins of two neighbouring
     * items (8 + 8) equal the 16 on each outer side.
     */
    private final int itemSpacing = 8;

    public AnimationAdapter(List<Ware> dataList) {
        super(R.layout.layout_recycler_list, dataList);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHelper, Ware ware) {
        // The icon edge is a third of CommonUtils.getUnitSize, so a unit of 90 gives a 30-pixel
        // square.
        int ico_size = CommonUtils.getUnitSize(MainApplication.getAppContext()) / 3;
        // Parity below is taken on this sum, so each header added flips which wares count as even.
        int position = recyclerHelper.getLayoutPosition()+ getHeaderLayoutCount(); //算上header占的位置

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        //设置Item之间的间隔
        if (position % 2 == 0) {
            //左边
            layoutParams.leftMargin = itemSpacing * 2;
            layoutParams.rightMargin = itemSpacing;
        } else {
            //右边
            layoutParams.leftMargin = itemSpacing;
            layoutParams.rightMargin = itemSpacing * 2;
        }
        layoutParams.topMargin = itemSpacing * 2;

        // The params are rebuilt on every bind, so a recycled row never keeps the margins of its
        // earlier position.
        recyclerHelper.getView(R.id.recyc_list_item).setLayoutParams(layoutParams);
        recyclerHelper.addOnClickListener(R.id.recyc_list_item);
        recyclerHelper.setImageUri(R.id.recyc_list_img, ware.getSicon());
        // "[icon] " is a placeholder that the span below draws the drawable over. Because the
        // prefix is fixed, indexOf("]") + 1 is 6 even when the name holds its own "]".
        String text = "[icon] " + ware.getSname();
        SpannableString spannable = new SpannableString(text);
        // A getMtype() of 0 picks the first mipmap and any other value picks the second.
        Drawable drawable = CoreApplication.getAppContext().getResources().getDrawable(ware.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
        drawable.setBounds(0, 0, ico_size, ico_size);
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        spannable.setSpan(imageSpan, 0, text.indexOf("]") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        recyclerHelper.setText(R.id.recyc_list_name, spannable);
        float price = PriceUtils.afterCoupon(ware.getSprice(), ware.getCoupon());
        // "券后 ￥" is four characters, so the span over 0..4 shrinks only the label and currency
        // sign to 10dp. The number keeps the view's text size.
        Spannable span = new SpannableString("券后 ￥" + PriceUtils.format(price));
        span.setSpan(new AbsoluteSizeSpan(10, true), 0, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        recyclerHelper.setText(R.id.recyc_list_price, span);
        // A zero or negative coupon hides the badge with INVISIBLE, which keeps its space in the
        // layout. Both branches set visibility so a recycled row never keeps the state of its
        // earlier ware.
        if (ware.getCoupon() <= 0) {
            recyclerHelper.getView(R.id.recyc_list_coupon_layout).setVisibility(View.INVISIBLE);
        } else {
            recyclerHelper.getView(R.id.recyc_list_coupon_layout).setVisibility(View.VISIBLE);
            recyclerHelper.setText(R.id.recyc_list_coupon, PriceUtils.format(ware.getCoupon()) + "元");
        }
        recyclerHelper.setText(R.id.recyc_list_sprice, "原价:" + PriceUtils.format(ware.getSyprice()));
        TextView marketPrice = recyclerHelper.getView(R.id.recyc_list_sprice);
        // setFlags replaces the paint's whole flag set, so only strike-through and anti-aliasing
        // stay on for this view.
        marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置中划线并加清晰
        recyclerHelper.setText(R.id.recyc_list_sales, "月销" + ware.getSales() + "件");
    }
}
