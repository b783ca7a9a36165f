/*
 * Connects MessageActivity's view fields to the layout and routes clicks on the back icon and the
 * mark-read text to its onClick. The constructor looks up each id in the given root view, casts
 * it, stores it in the activity's field and keeps the two clickable views so unbind can detach
 * their listeners. unbind may run only once: it nulls the target and every bound field, and a
 * second call throws IllegalStateException.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    private View backClickView;
    private View readClickView;

    public MessageActivity_ViewBinding(final MessageActivity messageActivity, View view) {
        this.target = messageActivity;
        // A missing id fails with this description naming the field and method, instead of leaving
        // the field null.
        View findRequiredView = Utils.findRequiredView(view, R.id.message_back, "field 'mBack' and method 'onClick'");
        messageActivity.mBack = Utils.castView(findRequiredView, R.id.message_back, "field 'mBack'", ImageView.class);
        this.backClickView = findRequiredView;
        // Both listeners forward to the same onClick, which tells the views apart by id; the
        // debouncing base class drops rapid repeated taps.
        findRequiredView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                messageActivity.onClick(view);
            }
        });
        View findRequiredView2 = Utils.findRequiredView(view, R.id.message_read, "field 'mCheckRead' and method 'onClick'");
        messageActivity.mCheckRead = Utils.castView(findRequiredView2, R.id.message_read, "field 'mCheckRead'", TextView.class);
        this.readClickView = findRequiredView2;
        findRequiredView2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View view) {
                messageActivity.onClick(view);
            }
        });
        messageActivity.mRefreshLayout = Utils.findRequiredViewAsType(view, R.id.message_swip_view, "field 'mRefreshLayout'", EasyRefreshLayout.class);
        messageActivity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.message_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        MessageActivity messageActivity = this.target;
        if (messageActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first is what makes a second call fail the check above.
        this.target = null;
        messageActivity.mBack = null;
        messageActivity.mCheckRead = null;
        messageActivity.mRefreshLayout = null;
        messageActivity.mRecyclerView = null;
        this.backClickView.setOnClickListener(null);
        this.backClickView = null;
        this.readClickView.setOnClickListener(null);
        this.readClickView = null;
    }
}
