/*
 * Binds Ware items into rows of R.layout.layout_recycler_collection, with one convert call per
 * row. Each bind rebuilds the row's margins and padding and sizes the product image from
 * CommonUtils.getUnitSize. It prefixes the name with an icon picked by getMtype(). It then builds
 * one styled price line that holds the after-coupon price and the struck-through original price.
 * The share and cancel views get fixed captions and are registered with addOnClickListener, so
 * their taps are handled outside this class.
 */
package com.briroza.tjk.main.adapter;

import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.view.recycler.RecyclerViewHolder;
import com.briroza.tjk.R;

import java.util.List;

public class CollectionAdapter extends BaseQuickAdapter<Ware, RecyclerViewHolder> {
    /**
     * Pixel gap below each row and above the first one; it is also the vertical padding inside
     * each row.
     */
    private final int verticalMargin = 10;
    /**
     * Doubled to give 20 pixels of horizontal padding inside each row.
     */
    private final int horizontalMargin = 10;

    public CollectionAdapter(List<Ware> dataList) {
        super(R.layout.layout_recycler_collection, dataList);
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHelper, Ware ware) {
        int position = recyclerHelper.getLayoutPosition();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only the first layout position gets a top margin, while every row gets the bottom one.
        // The list therefore has a single 10-pixel gap between rows and above the first row.
        if (position == 0) {
            layoutParams.topMargin = verticalMargin;
        }
        layoutParams.bottomMargin = verticalMargin;
        View view = recyclerHelper.getView(R.id.recyc_collection_item);
        view.setLayoutParams(layoutParams);
        view.setPadding(horizontalMargin * 2, verticalMargin, horizontalMargin * 2, verticalMargin);
        // 设置图片大小
        int image_size = CommonUtils.getUnitSize(CoreApplication.getAppContext()) * 2;
        // The image is a square twice the unit size, so a unit of 60 gives 120 pixels, with 5
        // pixels on each side.
        LinearLayout.LayoutParams image_params = new LinearLayout.LayoutParams(image_size, image_size);
        image_params.setMargins(5, 0, 5, 0);
        recyclerHelper.getView(R.id.recyc_collection_image).setLayoutParams(image_params);
        recyclerHelper.setImageUri(R.id.recyc_collection_image, ware.getSicon());
        String text = "[icon] " + ware.getSname();
        SpannableString spannable = new SpannableString(text);
        Drawable drawable = CoreApplication.getAppContext().getResources().getDrawable(ware.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
        // The bounds are a fixed 40 pixels here, unlike AnimationAdapter, which scales its icon
        // from the unit size.
        drawable.setBounds(0, 0, 40, 40);
        CenterImageSpan imageSpan = new CenterImageSpan(drawable);
        // The span covers indices 0 to 6, the "[icon]" placeholder, which the centred image span
        // draws over.
        spannable.setSpan(imageSpan, 0, text.indexOf("]") + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        recyclerHelper.setText(R.id.recyc_collection_name, spannable);
        int themecolor = CoreApplication.getAppContext().getResources().getColor(R.color.themecolor);
        // The two trailing spaces separate this part from the original price appended later.
        // price.length() then marks where that original price starts.
        String price = "券后价 " + PriceUtils.format(PriceUtils.afterCoupon(ware.getSprice(), ware.getCoupon())) + "  ";
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Colour and size are set before the original price is appended, and their EXCLUSIVE end
        // keeps the appended text out of both. For "12.5", price is "券后价 12.5  " (10 chars). The
        // colour covers 0..10, and the 17dp size covers 3..10: the space, the number and the two
        // spaces.
        builder.append(price);
        // 券后价换颜色突出显示
        builder.setSpan(new ForegroundColorSpan(themecolor), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置券后价字号
        builder.setSpan(new AbsoluteSizeSpan(17, true), 3, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // 设置原价
        builder.append("原价:￥" + PriceUtils.format(ware.getSyprice()));
        // 设置原价显示中划线
        builder.setSpan(new StrikethroughSpan(), price.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // By this point the strikethrough, set after the append, runs from price.length() to the
        // end, which covers only the original-price part; in the example that is 10 onward.
        recyclerHelper.setText(R.id.recyc_collection_price, builder);
        recyclerHelper.setText(R.id.recyc_collection_sales, "月销" + ware.getSales() + "件");
        // 优惠券信息
        if (ware.getCoupon() <= 0) {
            // A zero or negative coupon hides the badge but keeps its space, and the else branch
            // shows it again on recycled rows.
            recyclerHelper.getView(R.id.recyc_collection_coupon).setVisibility(View.INVISIBLE);
        } else {
            recyclerHelper.getView(R.id.recyc_collection_coupon).setVisibility(View.VISIBLE);
            recyclerHelper.setText(R.id.recyc_collection_coupon, PriceUtils.format(ware.getCoupon()) + "元");
        }
        // 分享商品
        recyclerHelper.setText(R.id.recyc_collection_share, "分享");
        // Registering this view (and the cancel view below) lets taps on it reach whatever
        // child-click listener is set on the adapter.
        recyclerHelper.addOnClickListener(R.id.recyc_collection_share);
        // 取消收藏
        recyclerHelper.setText(R.id.recyc_collection_cancel, "取消收藏");
        recyclerHelper.addOnClickListener(R.id.recyc_collection_cancel);
    }
}
