/*
 * Binds HomeActivity's bottom radio group and its three tab buttons from the given root view,
 * throwing if any id is missing or has the wrong type, and clears those fields on unbind.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.briroza.core.view.button.BadgeButton;
import com.briroza.tjk.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.mGroup = Utils.findRequiredViewAsType(source, R.id.bottom_menu_radio_group, "field 'mGroup'", RadioGroup.class);
    target.mainBtn = Utils.findRequiredViewAsType(source, R.id.bottom_menu_tab_main, "field 'mainBtn'", RadioButton.class);
    target.typeBtn = Utils.findRequiredViewAsType(source, R.id.bottom_menu_tab_type, "field 'typeBtn'", RadioButton.class);
    target.msgBtn = Utils.findRequiredViewAsType(source, R.id.bottom_menu_tab_msg, "field 'msgBtn'", BadgeButton.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroup = null;
    target.mainBtn = null;
    target.typeBtn = null;
    target.msgBtn = null;
  }
}
