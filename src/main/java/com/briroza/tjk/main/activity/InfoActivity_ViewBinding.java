/*
 * Binds InfoActivity's views and wires the back view to onClick through a debouncing listener,
 * keeping that view so unbind can remove the listener.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.tjk.R;

public class InfoActivity_ViewBinding implements Unbinder {
  private InfoActivity target;

  private View backView;

  public InfoActivity_ViewBinding(InfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.info_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.info_back, "field 'mBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.info_icon, "field 'mIcon'", ImageView.class);
    target.mVersion = Utils.findRequiredViewAsType(source, R.id.info_ver, "field 'mVersion'", TextView.class);
    target.mInfo = Utils.findRequiredViewAsType(source, R.id.info_content, "field 'mInfo'", TextView.class);
    target.mBeian = Utils.findRequiredViewAsType(source, R.id.info_btm, "field 'mBeian'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mIcon = null;
    target.mVersion = null;
    target.mInfo = null;
    target.mBeian = null;

    // Detaching the listener drops the anonymous listener's reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
