/*
 * Binds CollectActivity's three view fields from the inflated layout and sends clicks on the back
 * view to its onClick through a debouncing listener. The constructor fills the fields and unbind
 * undoes that work: it clears them, detaches the listener and drops the target.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;

public class CollectActivity_ViewBinding implements Unbinder {
  private CollectActivity target;

  private View backView;

  public CollectActivity_ViewBinding(final CollectActivity target, View source) {
    this.target = target;
    // The lookup fails at once if the layout lacks this id, and the message names both the field
    // and the method that need it.
    View view = Utils.findRequiredView(source, R.id.collection_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.collection_back, "field 'mBack'", ImageView.class);
    // Kept so that unbind can remove the click listener after the field has been cleared.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.collection_swip_view, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.collection_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CollectActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared first, so a second unbind finds null and throws.
    this.target = null;
    target.mBack = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
