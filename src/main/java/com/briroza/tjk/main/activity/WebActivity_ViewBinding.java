/*
 * Binds WebActivity's back icon, title and WebView by id, failing if any view is missing or has
 * the wrong type. The back icon's clicks go to target.onClick through a debouncing listener that
 * drops rapid repeat taps. The view is kept in backView so unbind can detach that listener as well
 * as null the fields. A second unbind throws.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.tjk.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * Held only so unbind can remove the click listener that was set here.
   */
  private View backView;

  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error thrown when the view is absent.
    view = Utils.findRequiredView(source, R.id.web_back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.web_back, "field 'mBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.web_title, "field 'mTitle'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.link_web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mWebView = null;

    // Removing the listener drops its reference to the activity, so the view no longer points at a
    // target that has been unbound.
    backView.setOnClickListener(null);
    backView = null;
  }
}
