// Stand-in for the FlowLayout tag library (com.zhy.view.flowlayout), which no registry serves;
// only the members the app calls.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Supplies one tag view per item to a TagFlowLayout.
 */
public abstract class TagAdapter<T> {

    /** Told when the data changes; set by the TagFlowLayout showing this adapter. */
    interface OnDataChangedListener {
        void onChanged();
    }

    OnDataChangedListener mOnDataChangedListener;

    private final List<T> datas;

    public TagAdapter(List<T> datas) {
        this.datas = datas;
    }

    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    public T getItem(int position) {
        return datas.get(position);
    }

    /**
     * Builds the view for the tag at this position.
     */
    public abstract View getView(FlowLayout parent, int position, T t);

    /**
     * Makes the layout rebuild its tags from the data.
     */
    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }
}
