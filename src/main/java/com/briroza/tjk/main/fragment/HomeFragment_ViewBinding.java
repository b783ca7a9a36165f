/*
 * Connects the views and click handlers of HomeFragment's layout to its fields. The constructor
 * looks up each required view in the source view, casts it into the target's field and, for the
 * four clickable views, forwards debounced clicks to target.click. The clickable views are also
 * kept here so that unbind can remove their listeners and clear every bound field.
 */
package com.briroza.tjk.main.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;

/**
 * Holds the target until unbind clears it; that null marks the bindings as released.
 */
public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    public HomeFragment_ViewBinding(final HomeFragment target, View source) {
        this.target = target;

        // findRequiredView throws when the layout lacks the id; the message names the field and
        // method for the error.
        View view = Utils.findRequiredView(source, R.id.main_top_my, "field 'myBtn' and method 'click'");
        target.myBtn = Utils.castView(view, R.id.main_top_my, "field 'myBtn'", ImageView.class);
        myBtnView = view;
        // Debounced: a tap that arrives too soon after the last accepted one is dropped before
        // reaching click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.main_top_search, "field 'mSearch' and method 'click'");
        target.mSearch = Utils.castView(view, R.id.main_top_search, "field 'mSearch'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.main_top_collect, "field 'mCollect' and method 'click'");
        target.mCollect = Utils.castView(view, R.id.main_top_collect, "field 'mCollect'", ImageView.class);
        collectView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });

        // These two views have no click binding, so they are assigned but not stored here.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.main_refresh_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field 'mRecyclerView'", RecyclerView.class);
        
        view = Utils.findRequiredView(source, R.id.main_move_top, "field 'moveTop' and method 'click'");
        target.moveTop = Utils.castView(view, R.id.main_move_top, "field 'moveTop'", ImageView.class);
        moveTopView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                target.click(view);
            }
        });

    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myBtn = null;
        target.mSearch = null;
        target.mCollect = null;
        target.mRefreshLayout = null;
        target.mRecyclerView = null;
        target.moveTop = null;

        // Each stored view has its listener removed and the reference dropped, so the binding no
        // longer points to the fragment.
        myBtnView.setOnClickListener(null);
        myBtnView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        collectView.setOnClickListener(null);
        collectView = null;
        moveTopView.setOnClickListener(null);
        moveTopView = null;
    }

    /**
     * Views kept only so that unbind can detach their click listeners.
     */
    private View myBtnView;
    private View searchView;
    private View collectView;
    private View moveTopView;
}
