/*
 * Binds Map entries into rows of R.layout.layout_recycler_mine. Each row holds an icon-prefixed
 * title, an enter view and an optional unread badge. Every size is derived from baseSize, which is
 * half of CommonUtils.getUnitSize and is computed in the constructor. Each map must hold "title"
 * and an int drawable id under "icon". "unread" is read only for titles containing "消息".
 */
package com.briroza.tjk.main.adapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.recycler.RecyclerViewHolder;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MineAdapter extends BaseQuickAdapter<Map, RecyclerViewHolder> implements Serializable {

    /**
     * For a unit size of 96 this is 48. Rows are then 96 high, the icon is 48 square, the text
     * margins are 48 left and 24 vertical, and the enter view is 24 high.
     */
    private int baseSize;

    public MineAdapter(List<Map> dataList) {
        super(R.layout.layout_recycler_mine, dataList);
        // 设置基准长度
        baseSize = CommonUtils.getUnitSize(MainApplication.getAppContext()) / 2;
    }

    @Override
    public void convert(RecyclerViewHolder recyclerHelper, Map map) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, baseSize * 2);
        layoutParams.setMargins(0, 4, 0, 4);
        recyclerHelper.getView(R.id.recyc_mine_item).setLayoutParams(layoutParams);
        recyclerHelper.addOnClickListener(R.id.recyc_mine_item);

        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(baseSize, baseSize/2, 0, baseSize/2);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        recyclerHelper.getView(R.id.recyc_mine_text).setLayoutParams(textParams);
        // toString() is called on the looked-up value, so a missing "title" throws.
        String txt = map.get("title").toString();
        SpannableString spannable = new SpannableString("[icon]   " + txt);
        // The "icon" value is cast to int, so it must be a non-null Integer resource id.
        Drawable drawable= MainApplication.getAppContext().getResources().getDrawable((int)map.get("icon"));
        drawable.setBounds(0, 0, baseSize, baseSize);
        CenterImageSpan iconSpan = new CenterImageSpan(drawable);
        // Indices 0..6 cover "[icon]", which the image span draws over; the three spaces after it
        // remain as a gap before the title.
        spannable.setSpan(iconSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        recyclerHelper.setText(R.id.recyc_mine_text, spannable);

        RelativeLayout.LayoutParams enterParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, baseSize/2);
        enterParams.addRule(RelativeLayout.CENTER_VERTICAL);
        enterParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        enterParams.setMargins(baseSize/2, 0, baseSize/2, 0);
        recyclerHelper.getView(R.id.recyc_mine_enter).setLayoutParams(enterParams);

        // containsKey is checked before the cast, so a map without "unread" goes to the else
        // branch instead of throwing. A count of zero or less also hides the badge.
        if (map.get("title").toString().contains("消息")&&map.containsKey("unread")&&(int)map.get("unread")>0){
            TextView unread = recyclerHelper.getView(R.id.recyc_mine_text_unread);
            unread.setVisibility(View.VISIBLE);
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(MainApplication.getAppContext().getResources().getColor(R.color.themecolor));
            shape.setCornerRadius(100);
            unread.setBackground(shape);
            unread.setText(map.get("unread").toString());
        }else {
            recyclerHelper.getView(R.id.recyc_mine_text_unread).setVisibility(View.INVISIBLE);
        }
    }
}
