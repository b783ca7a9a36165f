/*
 * Connects SearchActivity's ten view fields to the layout and routes clicks on four of them to its
 * onClick: the back icon, the input box, the search button and the clear text. The constructor
 * finds each id in the given root view, casts it to the field's type and stores it on the
 * activity, and also keeps the four clickable views. unbind reverses all of this by nulling the
 * target and every field, then removing and dropping each click listener. It may be called only
 * once, because a cleared target makes a second call throw IllegalStateException.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and the check in unbind relies on that.
     */
    private SearchActivity target;

    /**
     * Held only so unbind can remove the listener set on it.
     */
    private View backClickView;
    private View editClickView;
    private View searchClickView;
    private View clearClickView;

    public SearchActivity_ViewBinding(final SearchActivity searchActivity, View view) {
        this.target = searchActivity;
        // Fails with this description if the id is missing, instead of leaving mBack null.
        View findRequiredView = Utils.findRequiredView(view, R.id.search_back, "field 'mBack' and method 'onClick'");
        searchActivity.mBack = Utils.castView(findRequiredView, R.id.search_back, "field 'mBack'", ImageView.class);
        this.backClickView = findRequiredView;
        // Every listener forwards to the single onClick, which branches on the view id; the
        // debouncing base class drops rapid repeated taps.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                searchActivity.onClick(view);
            }
        });
        // Views without click handling are found and cast in one call.
        searchActivity.searchIcon = Utils.findRequiredViewAsType(view, R.id.search_ic, "field 'searchIcon'", ImageView.class);
        View findRequiredView2 = Utils.findRequiredView(view, R.id.search_edit_view, "field 'mEditText' and method 'onClick'");
        searchActivity.mEditText = Utils.castView(findRequiredView2, R.id.search_edit_view, "field 'mEditText'", EditText.class);
        this.editClickView = findRequiredView2;
        // The input box gets a click listener too, so tapping it reaches onClick and shows the
        // history panel again.
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                searchActivity.onClick(view);
            }
        });
        View findRequiredView3 = Utils.findRequiredView(view, R.id.search_btn, "field 'mSearchBtn' and method 'onClick'");
        searchActivity.mSearchBtn = Utils.castView(findRequiredView3, R.id.search_btn, "field 'mSearchBtn'", TextView.class);
        this.searchClickView = findRequiredView3;
        findRequiredView3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                searchActivity.onClick(view);
            }
        });
        searchActivity.mHistoryText = Utils.findRequiredViewAsType(view, R.id.search_history_text, "field 'mHistoryText'", TextView.class);
        View findRequiredView4 = Utils.findRequiredView(view, R.id.search_history_clear, "field 'mHistoryClear' and method 'onClick'");
        searchActivity.mHistoryClear = Utils.castView(findRequiredView4, R.id.search_history_clear, "field 'mHistoryClear'", TextView.class);
        this.clearClickView = findRequiredView4;
        // Taps on the clear text reach onClick, which deletes the stored history and empties the
        // tag list.
        findRequiredView4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                searchActivity.onClick(view);
            }
        });
        searchActivity.mFlowLayout = Utils.findRequiredViewAsType(view, R.id.search_flowlayout, "field 'mFlowLayout'", TagFlowLayout.class);
        searchActivity.mHistoryLayout = Utils.findRequiredViewAsType(view, R.id.search_history_layout, "field 'mHistoryLayout'", LinearLayout.class);
        searchActivity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.search_swip_layout, "field 'mRefreshLayout'", EasyRefreshLayout.class);
        searchActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.search_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SearchActivity searchActivity = this.target;
        if (searchActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;
        searchActivity.mBack = null;
        searchActivity.searchIcon = null;
        searchActivity.mEditText = null;
        searchActivity.mSearchBtn = null;
        searchActivity.mHistoryText = null;
        searchActivity.mHistoryClear = null;
        searchActivity.mFlowLayout = null;
        searchActivity.mHistoryLayout = null;
        searchActivity.mRefreshLayout = null;
        searchActivity.mRecyclerView = null;
        // Listeners are removed from the views before the references are dropped, so the views
        // stop calling back into the activity.
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.editClickView.setOnClickListener(null);
        this.editClickView = null;
        this.searchClickView.setOnClickListener(null);
        this.searchClickView = null;
        this.clearClickView.setOnClickListener(null);
        this.clearClickView = null;
    }
}
