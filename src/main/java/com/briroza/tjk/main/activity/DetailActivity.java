/*
 * Shows one product passed in as JSON: initData parses it, builds the image list, reads layout
 * sizes and restores the saved collect flag from Realm. initView then sizes the header and fills
 * the price, name, coupon and action labels from that state. initView must run after initData,
 * because it reads imageUrls, sizeUnit and currentWare. onClick receives clicks on six views and
 * opens links, copies the share link, records analytics through trackEvent, or flips the collect
 * flag and saves it asynchronously. ImagePagerAdapter reads the same imageUrls list to fill the
 * looping image slider.
 */
package com.briroza.tjk.main.activity;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;
import com.briroza.core.clipboard.ClipboardHelper;
import com.briroza.core.data.WareRepository;
import com.briroza.core.net.ShopApi;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.PriceUtils;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.view.slider.CircleIndicator;
import com.briroza.core.view.slider.LoopViewPager;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DetailActivity extends BaseActivity {

    /**
     * Screen size in pixels. The width sets both sides of the image header, and the height scales
     * the coupon row.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Stays 0 unless the device reports a top inset. It is subtracted twice from the header
     * height.
     */
    private int topInset = 0;
    /**
     * Base size unit from CommonUtils. A third of it sizes the back button and every inline icon
     * drawn by CenterImageSpan.
     */
    private int sizeUnit;
    private WareRepository wareRepository;
    /**
     * Product parsed from the intent's "data" extra. The collect click changes it and writes it to
     * Realm.
     */
    private Ware currentWare;
    /**
     * URLs for the slider. The list is fixed-size when split from getSimgs; otherwise it is a
     * one-element list holding getSicon.
     */
    private List<String> imageUrls;
    @BindView(R.id.detail_back)
    ImageView back;

    @BindView(R.id.detail_img_layout)
    RelativeLayout mLayout;

    @BindView(R.id.detail_viewpager)
    LoopViewPager mViewPager;

    @BindView(R.id.detail_indicator)
    CircleIndicator mIndicator;

    @BindView(R.id.detial_price)
    TextView mPrice;

    @BindView(R.id.detail_sprice)
    TextView mSprice;

    @BindView(R.id.detail_sale)
    TextView mSales;

    @BindView(R.id.detail_name)
    TextView mName;

    @BindView(R.id.coupon_layout)
    RelativeLayout couponLayout;

    @BindView(R.id.detail_coupon)
    TextView mCoupon;

    @BindView(R.id.detail_coupon_purchase)
    TextView mCouponPurchase;

    @BindView(R.id.detail_collect)
    TextView mCollect;

    @BindView(R.id.detail_share)
    TextView mShare;

    @BindView(R.id.detail_purchase)
    TextView mPurchase;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected final void initData() {
        String data = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(data)) {
            currentWare = JSON.parseObject(data, Ware.class);
        }
        if (currentWare != null && !TextUtils.isEmpty(currentWare.getSimgs())) {
            // Full-width commas are turned into ASCII commas so both separators split, e.g.
            // "a，b,c" gives three URLs.
            String[] simgs = currentWare.getSimgs().replace("，", ",").split(",");
            // A string made only of commas splits to a zero-length array, which leaves imageUrls
            // null and falls through to the single-icon list below.
            if (simgs != null && simgs.length > 0) {
                imageUrls = Arrays.asList(simgs);
            }
        }
        if (imageUrls == null || imageUrls.size() <= 0)
        {
            imageUrls = new ArrayList<>();
            imageUrls.add(currentWare.getSicon());
        }

        screenWidth = MainApplication.getScreenWidth();
        screenHeight = MainApplication.getScreenHeight();
        if (CommonUtils.hasTopInset(this)) {
            topInset = CommonUtils.getTopInset(this);
        }
        sizeUnit = CommonUtils.getSizeUnit(this);
        wareRepository = WareRepository.getInstance();
        // Looks up a stored copy by sid so the collect state saved earlier overrides the value
        // from the intent's JSON. With no stored copy, the parsed value stays.
        RealmQuery<Ware> query = wareRepository.realm.where(Ware.class);
        query.equalTo("sid", currentWare.getSid());
        Ware existWare = query.findFirst();
        if (existWare != null)
            currentWare.setCollected(existWare.isCollected());
        // Must follow the sizeUnit read above, because updateCollectIcon sizes its drawable from
        // it.
        updateCollectIcon(currentWare.isCollected());
    }
    @Override
    protected final void initView() {

        // Margins are raw pixels, not scaled by sizeUnit.
        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(sizeUnit / 3, sizeUnit / 3);
        backLp.setMargins(50, 40, 0, 40);
        back.setLayoutParams(backLp);

        // Header height is the width minus twice the inset, e.g. a 1080 px width with a 60 px
        // inset gives 1080 x 960.
        LinearLayout.LayoutParams layoutLp = new LinearLayout.LayoutParams(screenWidth, screenWidth - topInset * 2);
        mLayout.setLayoutParams(layoutLp);

        RelativeLayout.LayoutParams viewPagerLp = new RelativeLayout.LayoutParams(screenWidth, screenWidth - topInset * 2);
        mViewPager.setLayoutParams(viewPagerLp);
        mViewPager.setAdapter(new ImagePagerAdapter());
        // With two or more images the indicator is attached and auto-scrolling starts. A single
        // image turns off wrap-around, so it cannot be swiped in a loop.
        if (imageUrls.size() > 1) {
            mIndicator.setViewPager(mViewPager);
            mViewPager.startLoop();
        } else {
            mViewPager.setBoundaryLooping(false);
        }

        // The 10 dp span covers only index 0, the currency sign, so it stays small beside the 25
        // sp amount set below.
        SpannableString price = new SpannableString("￥" + PriceUtils.format(currentWare.getSprice()));
        price.setSpan(new AbsoluteSizeSpan(10, true),0,1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mPrice.setText(price);
        mPrice.setTextSize(25);
        mSprice.setText("原价:￥" + PriceUtils.format(currentWare.getSyprice()));
        // setFlags replaces the paint's existing flags, so anti-aliasing is listed again alongside
        // the strike-through.
        mSprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        mSales.setText("月销量" + currentWare.getSales() + "件");

        // The "[icon]" placeholder is replaced by the platform logo
        String mStr = "[icon] " + currentWare.getSname();
        SpannableString mSpan = new SpannableString(mStr);
        // getMtype 0 picks one logo and any other value picks the second. The image span then
        // covers the six characters of "[icon]", keeping the space before the name.
        Drawable mDrawable = CoreApplication.getAppContext().getResources().getDrawable(currentWare.getMtype() == 0 ? R.mipmap.taobao : R.mipmap.tmall);
        mDrawable.setBounds(0, 0, sizeUnit / 3, sizeUnit / 3);
        CenterImageSpan mImgSpan = new CenterImageSpan(mDrawable);
        mSpan.setSpan(mImgSpan, 0, "[icon]".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mName.setText(mSpan);

        // A coupon of zero or less hides the whole coupon row, so none of its views are sized.
        if (currentWare.getCoupon() > 0) {
            LinearLayout.LayoutParams couponLp = new LinearLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.1));
            mCoupon.setLayoutParams(couponLp);
            SpannableString couponStr = new SpannableString("￥" + PriceUtils.format(currentWare.getCoupon()) + " 元");
            // The span runs from index 1 to one before the end, enlarging the amount and the space
            // but not the currency sign or the last character. If format returned "5", the text
            // "￥5 元" has length 4 and the span covers indices 1 to 3.
            couponStr.setSpan(new AbsoluteSizeSpan(35, true), 1, couponStr.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            mCoupon.setText(couponStr);
            LinearLayout.LayoutParams couponPurchaseLp = new LinearLayout.LayoutParams((int) (screenWidth * 0.2), (int) (screenHeight * 0.1));
            mCouponPurchase.setLayoutParams(couponPurchaseLp);
        } else {
            couponLayout.setVisibility(View.GONE);
        }

        SpannableString shareStr = new SpannableString("[icon] 分享");
        Drawable shareDrawable = CoreApplication.getAppContext().getResources().getDrawable(R.mipmap.share);
        shareDrawable.setBounds(0, 0, sizeUnit / 3, sizeUnit / 3);
        CenterImageSpan shareSpan = new CenterImageSpan(shareDrawable);
        shareStr.setSpan(shareSpan, 0, "[icon]".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mShare.setText(shareStr);
        SpannableString savePriceStr = new SpannableString("省钱购买\n省￥" + PriceUtils.format(currentWare.getCoupon()) + "元");
        // Index 4 is the newline after the four-character first line. The 10 dp span therefore
        // shrinks only the second line, while the first line takes the 18 sp set below.
        savePriceStr.setSpan(new AbsoluteSizeSpan(10, true),4, savePriceStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mPurchase.setText(savePriceStr);
        mPurchase.setTextSize(18);
    }

    /**
     * Both coupon views share one branch.
     */
    @OnClick({R.id.detail_back, R.id.detail_coupon, R.id.detail_coupon_purchase, R.id.detail_collect, R.id.detail_share, R.id.detail_purchase})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_back:
                finish();
                break;
            case R.id.detail_coupon:
            case R.id.detail_coupon_purchase:
                // The coupon and purchase branches make the same report call with the sid before
                // opening a link. The coupon branch opens getCllink and the purchase branch opens
                // getSllink.
                ShopApi.reportOperation(2, currentWare.getSid());
                trackEvent("getcoupon");
                CommonUtils.openUrl(this, currentWare.getCllink());
                break;
            case R.id.detail_collect:
                // The in-memory flag flips at once, while the label changes only in onSuccess
                // after the write commits.
                boolean isCollected = !currentWare.isCollected();
                currentWare.setCollected(isCollected);
                // Persist the collect state asynchronously, then refresh the icon
                wareRepository.subscription = wareRepository.realm.executeTransactionAsync(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        realm.copyToRealmOrUpdate(currentWare);
                    }
                }, new Realm.Transaction.OnSuccess() {
                    @Override
                    public void onSuccess() {
                        updateCollectIcon(isCollected);
                    }
                }, null);
                // Only collecting is tracked, not removing.
                if (isCollected)
                    trackEvent("collect");
                break;
            case R.id.detail_share:
                String shareLink = currentWare.getSllink();
                // An empty share link skips the copy and the toast, but the share event is still
                // recorded.
                if (!TextUtils.isEmpty(shareLink)) {
                    ClipboardHelper clipboardHelper = new ClipboardHelper(DetailActivity.this);
                    clipboardHelper.copyToClipboard(shareLink);
                    CommonUtils.showToast("商品链接已复制");
                }
                trackEvent("share");
                break;
            case R.id.detail_purchase:
                ShopApi.reportOperation(2, currentWare.getSid());
                trackEvent("purchase");
                CommonUtils.openUrl(DetailActivity.this, currentWare.getSllink());
                break;
        }
    }

    /**
     * Sends an analytics event tagged with sid and a platform label; getMtype 0, 1 and any other
     * value give three different labels. Any exception is swallowed, so tracking never interrupts
     * the click handler.
     */
    private void trackEvent(String flag) {
        try {
            Map<String, String> params = CommonUtils.createParams();
            params.put("sid", currentWare.getSid());
            params.put("platform", currentWare.getMtype() == 0 ? "taobao" : currentWare.getMtype() == 1 ? "tmall" : "jd");
            MobclickAgent.onEvent(this, flag, params);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the whole collect label each time. The text gains a one-character prefix when
     * collected, and the placeholder is covered by a coloured or gray icon sized sizeUnit / 3.
     */
    private void updateCollectIcon(boolean isCollected) {
        String mStr = "[icon] " + (isCollected ? "已" : "") + "收藏";
        SpannableString mSpan = new SpannableString(mStr);
        Drawable mDrawable = CoreApplication.getAppContext().getResources().getDrawable(isCollected ? R.mipmap.collect_org : R.mipmap.collect_gray);
        mDrawable.setBounds(0, 0, sizeUnit / 3, sizeUnit / 3);
        CenterImageSpan mImgSpan = new CenterImageSpan(mDrawable);
        mSpan.setSpan(mImgSpan, 0, "[icon]".length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        mCollect.setText(mSpan);
    }

    /**
     * Each page is a new drawee view that loads the URL at its position. instantiateItem returns
     * the view itself, which is why isViewFromObject compares by identity and destroyItem can cast
     * and remove it.
     */
    final class ImagePagerAdapter extends PagerAdapter {
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView simpleDraweeView = new SimpleDraweeView(DetailActivity.this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(300, 300);
            simpleDraweeView.setLayoutParams(params);
            RoundingParams roundingParams = new RoundingParams();
            roundingParams.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
            GenericDraweeHierarchyBuilder hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setRoundingParams(roundingParams)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            simpleDraweeView.setHierarchy(hierarchy.build());
            // Animated images start playing on their own, and setOldController lets the new
            // controller reuse the view's previous one.
            PipelineDraweeControllerBuilder imagePipeline = Fresco.newDraweeControllerBuilder().setUri(imageUrls.get(position));
            imagePipeline.setAutoPlayAnimations(true);
            PipelineDraweeControllerBuilder controller = imagePipeline.setOldController(simpleDraweeView.getController());
            simpleDraweeView.setController(controller.build());
            container.addView(simpleDraweeView, new FrameLayout.LayoutParams(300, 300));
            return simpleDraweeView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public final int getCount() {
            return imageUrls == null ? 0 : imageUrls.size();
        }
    }
}
