/*
 * Connects BaseAssortFragment's three annotated view fields to views looked up by id in the given
 * root view. It also routes clicks on the move-to-top button through a debouncing listener to the
 * fragment's onClick. unbind may run only once; it nulls the fields and removes the click
 * listener.
 */
package com.briroza.tjk.main.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;

public class BaseAssortFragment_ViewBinding implements Unbinder {
  private BaseAssortFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment's field has been cleared.
   */
  private View moveTopView;

  public BaseAssortFragment_ViewBinding(final BaseAssortFragment target, View source) {
    this.target = target;

    View view;
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.section_swip_view, "field 'mRefreshLayout'", EasyRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.section_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    // Looked up once as a plain View because it serves both the moveTop field and the click
    // binding.
    view = Utils.findRequiredView(source, R.id.base_move_top, "field 'moveTop' and method 'onClick'");
    target.moveTop = Utils.castView(view, R.id.base_move_top, "field 'moveTop'", ImageView.class);
    moveTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p_click) {
        target.onClick(p_click);
      }
    });
  }

  @Override
  public void unbind() {
    BaseAssortFragment target = this.target;
    // A second call throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.moveTop = null;

    moveTopView.setOnClickListener(null);
    moveTopView = null;
  }
}
