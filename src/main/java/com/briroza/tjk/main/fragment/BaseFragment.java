package com.briroza.tjk.main.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.briroza.core.CoreApplication;
import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.R;

/**
 * 页面基类: inflates getLayoutId, binds its views, then runs initData, initView and setupAdapter.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected int screenWidth;
    protected int iconSize;
    /**
     * The text of the list's empty view, set by the subclass in initView.
     */
    protected TextView emptyView;

    /**
     * Tells the subclass whether the list has scrolled more than a screen height down.
     */
    protected final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (recyclerView.computeVerticalScrollOffset() > CoreApplication.getScreenHeight()) {
                onScrolledBeyondThreshold();
            } else {
                onScrolledWithinThreshold();
            }
        }
    };

    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        // The bindings are kept past onDestroyView: a reply or a refresh delay that ends after a tab
        // switch still reaches the old views instead of null fields. The next view binds afresh.
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        setupAdapter();
        return rootView;
    }

    protected void initData() {
        screenWidth = CommonUtils.getScreenWidth(getActivity());
    }

    protected void initView() {
    }

    protected void setupAdapter() {
    }

    protected void onScrolledBeyondThreshold() {
    }

    protected void onScrolledWithinThreshold() {
    }

    /**
     * Shows text in the empty view: kind 0 for no data, 1 for a network error.
     */
    protected void showEmpty(int kind, String text) {
        if (emptyView == null) {
            return;
        }
        emptyView.setText(text);
        emptyView.setTextColor(kind == 1 ? getResources().getColor(R.color.themecolor) : Color.parseColor("#c8c8c8"));
        Drawable drawable = getResources().getDrawable(R.mipmap.empty_no_data);
        int size = CommonUtils.getUnitSize(getActivity());
        drawable.setBounds(0, 0, size, size);
        emptyView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * The footer that closes a list.
     */
    protected View createEndView() {
        TextView end = new TextView(getActivity());
        end.setText("—— 没有更多了 ——");
        end.setTextColor(getResources().getColor(R.color.gray));
        end.setGravity(Gravity.CENTER);
        end.setPadding(0, 30, 0, 30);
        end.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return end;
    }
}
