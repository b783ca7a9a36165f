// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base): the registry only
// serves 3.x, a different API; only the members the app calls, written over androidx RecyclerView.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * View holder with cached child lookups and child-click forwarding to its BaseQuickAdapter.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<View>();

    /** The adapter that created this holder; set by BaseQuickAdapter. */
    BaseQuickAdapter adapter;

    // One listener shared by every child registered with addOnClickListener.
    private final View.OnClickListener childClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter == null) {
                return;
            }
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == RecyclerView.NO_POSITION) {
                return;
            }
            adapter.dispatchItemChildClick(v, adapterPosition - adapter.getHeaderLayoutCount());
        }
    };

    public BaseViewHolder(View view) {
        super(view);
    }

    /**
     * Finds a child of the item view by id, remembering it for later calls.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * Makes a click on this child reach the adapter's OnItemChildClickListener with the data position.
     */
    public BaseViewHolder addOnClickListener(int viewId) {
        getView(viewId).setOnClickListener(childClick);
        return this;
    }
}
