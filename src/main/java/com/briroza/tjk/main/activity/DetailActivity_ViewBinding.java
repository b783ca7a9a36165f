/*
 * Binds DetailActivity's view fields from the inflated source view and routes clicks on six of
 * them to its onClick. Each lookup throws if the ID is absent or the view has another type, and
 * the quoted text names the field in the message. Clickable views are also kept in this object's
 * own fields, so unbind can clear the activity's fields, detach every listener and drop its
 * reference. unbind may run only once; a second call throws IllegalStateException.
 */
package com.briroza.tjk.main.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briroza.core.view.slider.CircleIndicator;
import com.briroza.core.view.slider.LoopViewPager;
import com.briroza.tjk.R;

public class DetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private DetailActivity target;

  /**
   * Holds the same view as target.back, so its listener can still be removed after the activity
   * field is cleared.
   */
  private View backView;

  private View couponView;

  private View couponPurchaseView;

  private View collectView;

  private View shareView;

  private View purchaseView;

  public DetailActivity_ViewBinding(final DetailActivity target, View source) {
    this.target = target;

    View view;
    // The back view is both a field and a click source. It is found once as a plain View and then
    // cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.detail_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.detail_back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener ignores further clicks until the current one has been handled. It
    // then passes the clicked view to onClick, which switches on its ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler need only the combined find-and-cast call.
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.detail_img_layout, "field 'mLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.detail_viewpager, "field 'mViewPager'", LoopViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.detail_indicator, "field 'mIndicator'", CircleIndicator.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.detial_price, "field 'mPrice'", TextView.class);
    target.mSprice = Utils.findRequiredViewAsType(source, R.id.detail_sprice, "field 'mSprice'", TextView.class);
    target.mSales = Utils.findRequiredViewAsType(source, R.id.detail_sale, "field 'mSales'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.detail_name, "field 'mName'", TextView.class);
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", RelativeLayout.class);
    // Both coupon views forward to the same onClick branch.
    view = Utils.findRequiredView(source, R.id.detail_coupon, "field 'mCoupon' and method 'onClick'");
    target.mCoupon = Utils.castView(view, R.id.detail_coupon, "field 'mCoupon'", TextView.class);
    couponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_coupon_purchase, "field 'mCouponPurchase' and method 'onClick'");
    target.mCouponPurchase = Utils.castView(view, R.id.detail_coupon_purchase, "field 'mCouponPurchase'", TextView.class);
    couponPurchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_collect, "field 'mCollect' and method 'onClick'");
    target.mCollect = Utils.castView(view, R.id.detail_collect, "field 'mCollect'", TextView.class);
    collectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_share, "field 'mShare' and method 'onClick'");
    target.mShare = Utils.castView(view, R.id.detail_share, "field 'mShare'", TextView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.detail_purchase, "field 'mPurchase' and method 'onClick'");
    target.mPurchase = Utils.castView(view, R.id.detail_purchase, "field 'mPurchase'", TextView.class);
    purchaseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailActivity target = this.target;
    // Reads the target into a local first, so the activity's fields can still be cleared after
    // this.target is nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.mLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mPrice = null;
    target.mSprice = null;
    target.mSales = null;
    target.mName = null;
    target.couponLayout = null;
    target.mCoupon = null;
    target.mCouponPurchase = null;
    target.mCollect = null;
    target.mShare = null;
    target.mPurchase = null;

    // Removing the listeners breaks the link from each view back to the activity through its
    // anonymous listener.
    backView.setOnClickListener(null);
    backView = null;
    couponView.setOnClickListener(null);
    couponView = null;
    couponPurchaseView.setOnClickListener(null);
    couponPurchaseView = null;
    collectView.setOnClickListener(null);
    collectView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    purchaseView.setOnClickListener(null);
    purchaseView = null;
  }
}
