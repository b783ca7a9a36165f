/*
 * Binds MessageBean notices into rows of R.layout.layout_recycler_message. Each bind sets the row
 * margins, a square icon loaded from getSicon(), the name, and a price line with the after-coupon
 * price in the theme colour. It also sets an unread mark driven by getState() and the first ten
 * characters of the date. The icon size is read once from CommonUtils.getUnitSize in the
 * constructor.
 */
package com.briroza.tjk.main.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.recycler.RecyclerViewHolder;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, RecyclerViewHolder> {

    /**
     * Icon edge in pixels, equal to one unit size.
     */
    private int iconSize;

    public MessageAdapter(List<MessageBean> dataList) {
        super(R.layout.layout_recycler_message, dataList);
        iconSize = CommonUtils.getUnitSize(MainApplication.getAppContext());
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHelper, MessageBean bean) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 4 pixels above and below each row, so consecutive rows sit 8 pixels apart.
        layoutParams.setMargins(0, 4, 0, 4);
        recyclerHelper.getView(R.id.recyc_message_item).setLayoutParams(layoutParams);
        recyclerHelper.addOnClickListener(R.id.recyc_message_item);

        // 通知图标的大小
        RelativeLayout.LayoutParams contHelperParams = new RelativeLayout.LayoutParams(this.iconSize, this.iconSize);
        contHelperParams.setMargins(10,10,10,10);
        contHelperParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The icon view is a SimpleDraweeView, which loads the image from the URI string passed to
        // setImageURI.
        SimpleDraweeView icon = recyclerHelper.getView(R.id.recyc_message_icon);
        icon.setLayoutParams(contHelperParams);
        icon.setImageURI(bean.getSicon());
        recyclerHelper.setText(R.id.recyc_message_name, bean.getSname());

        int colorRes = MainApplication.getAppContext().getResources().getColor(R.color.themecolor);
        // Formatted once so its length can bound the size span. "券后价:" is 4 characters, so the
        // 17dp size covers 4 to 4 + price.length(), which is the number only. For "20" the text is
        // "券后价:20元" (7 chars), coloured 0..7 and enlarged 4..6.
        String price = PriceUtils.format(PriceUtils.afterCoupon(bean.getSprice(), bean.getCoupon()));
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("券后价:");
        builder.append(price);
        builder.append("元");
        // 设置券后价颜色
        builder.setSpan(new ForegroundColorSpan(colorRes), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置券后价字号
        builder.setSpan(new AbsoluteSizeSpan(17, true), 4, 4 + price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Appended after the spans, whose EXCLUSIVE end keeps this original-price part in the
        // default colour and size.
        builder.append(" 原价:" + PriceUtils.format(bean.getSyprice()) + "元");
        recyclerHelper.setText(R.id.recyc_message_price, builder);
        // 根据通知的状态判断是否把未读修饰显示
        if (bean.getState()==0){
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(100);
            drawable.setColor(MainApplication.getAppContext().getResources().getColor(R.color.themecolor));
            TextView unread = recyclerHelper.getView(R.id.recyc_message_unread);
            unread.setBackground(drawable);
            unread.setVisibility(View.VISIBLE);
        } else {
            // Reused rows must hide the mark explicitly.
            recyclerHelper.getView(R.id.recyc_message_unread).setVisibility(View.INVISIBLE);
        }
        // substring(0, 10) throws if the date is shorter than ten characters, and a null date
        // throws as well.
        recyclerHelper.setText(R.id.recyc_message_date, bean.getDate().substring(0,10));
    }
}
