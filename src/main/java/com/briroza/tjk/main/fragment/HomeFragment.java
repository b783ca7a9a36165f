/*
 * Builds the home screen: a top bar (message, search and collect buttons), a list of wares with a
 * header (image banner, eight category buttons, recommend title) and an end footer, and a
 * move-to-top button. initData sizes things from the screen and requests 15 wares into
 * dataCallback; initView lays out the views; setupAdapter wires the adapter, header, footer, empty
 * view and banner. The field wares is shared: both server callbacks replace it, and item clicks
 * index into it. Pull-to-refresh re-requests the list at most once per 30 seconds. Banner and
 * category taps resolve a HomeTypeConfig from the view's Integer tag, then open a web page or show
 * a notice.
 */
package com.briroza.tjk.main.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.Ware;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.net.ShopApi;
import com.briroza.core.util.Categories;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.HomeTypeConfig;
import com.briroza.core.util.NetworkUtils;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.core.view.slider.CircleIndicator;
import com.briroza.core.view.slider.LoopViewPager;
import com.briroza.tjk.R;
import com.briroza.tjk.main.activity.CollectActivity;
import com.briroza.tjk.main.activity.DetailActivity;
import com.briroza.tjk.main.activity.MessageActivity;
import com.briroza.tjk.main.activity.SearchActivity;
import com.briroza.tjk.main.activity.WebActivity;
import com.briroza.tjk.main.adapter.LinearAdapter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, EasyRefreshLayout.RefreshListener {
    /**
     * Banner page height in pixels, 0.4 of the screen width, used by both the pager and each page
     * image.
     */
    private int bannerHeight;
    /**
     * Time of the last finished refresh; it starts at 0, so the first pull always reaches the
     * server.
     */
    private long lastRefreshTime;
    private LinearAdapter adapter;
    private View headerView;
    private View footerView;
    public TextView recommendTitle;
    /**
     * Holds the list last handed to the adapter, so item click positions resolve against the same
     * data.
     */
    private List<Ware> wares;
    private List<String> bannerUrls;
    public LoopViewPager bannerPager;
    public CircleIndicator bannerIndicator;
    public RelativeLayout bannerLayout;
    private View emptyLayout;

    @BindView(R.id.main_top_my)
    ImageView myBtn;

    @BindView(R.id.main_top_search)
    TextView mSearch;

    @BindView(R.id.main_top_collect)
    ImageView mCollect;

    @BindView(R.id.main_refresh_layout)
    EasyRefreshLayout mRefreshLayout;

    @BindView(R.id.main_recycler)
    RecyclerView mRecyclerView;

    @BindView(R.id.main_move_top)
    ImageView moveTop;

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_tuijian;
    }

    @Override
    protected final void initData() {
        super.initData();
        // Example: a base size of 100 gives an icon size of 80, which later sizes the category
        // icons, the move-top button and the title.
        iconSize = CommonUtils.getBaseSize(getActivity())*4/5;
        // Example: a 1080-pixel-wide screen gives a 432-pixel banner.
        bannerHeight = (int) (0.4*screenWidth);
        bannerUrls = Arrays.asList(Categories.BANNER_URLS);
        // The response goes to dataCallback, which passes the parsed list to adapter.
        ShopApi.listShops(15, dataCallback);
    }

    @Override
    protected final void initView() {
        //top
        int topIconSize = (int) (0.06 * screenWidth);
        // One params object is shared by the message and collect buttons, so changing it changes
        // both.
        LinearLayout.LayoutParams topIconParams = new LinearLayout.LayoutParams(topIconSize, topIconSize);
        topIconParams.setMargins(topIconSize / 2, 0, topIconSize / 2, 0);
        myBtn.setLayoutParams(topIconParams);
        myBtn.setImageResource(R.mipmap.tab_msg_unselect);

        mCollect.setLayoutParams(topIconParams);
        mCollect.setImageResource(R.mipmap.tab_collect_unselect);

        LinearLayout.LayoutParams searchParms = new LinearLayout.LayoutParams((int) (0.75 * screenWidth), (int) (1.5 * topIconSize));
        mSearch.setLayoutParams(searchParms);
        String hint_str = "[icon] 粘贴宝贝标题,先领券再购买";
        SpannableString spanText = new SpannableString(hint_str);
        Drawable searchIcon = getResources().getDrawable(R.mipmap.search_gray);
        // The bounds must be set, because an image span draws the drawable at its bounds.
        searchIcon.setBounds(0, 0, (int) (topIconSize * 0.7), (int) (topIconSize * 0.7));
        // the first six characters ("[icon]") are replaced by the search icon
        spanText.setSpan(new CenterImageSpan(searchIcon), 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSearch.setText(spanText);

        //Main
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        // Inflated against the list's parent only for layout params and not attached; the adapter
        // shows it when there is no data.
        emptyLayout = getLayoutInflater().inflate(R.layout.layout_refresh_empty, (ViewGroup) mRecyclerView.getParent(), false);
        // emptyView is the field that showEmpty writes messages into.
        emptyView = emptyLayout.findViewById(R.id.recyc_list_empty_text);
        RelativeLayout.LayoutParams emptyParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        emptyParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        emptyView.setLayoutParams(emptyParams);
        emptyView.setText("数据加载中");

        // The move-top button is an icon-sized square pinned bottom-right, inset by half an icon.
        FrameLayout.LayoutParams moveParams = new FrameLayout.LayoutParams(iconSize, iconSize);
        moveParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        moveParams.setMargins(0, 0, iconSize / 2, iconSize / 2);
        moveTop.setLayoutParams(moveParams);

        //header
        headerView = getLayoutInflater().inflate(R.layout.fragment_tuijian_header, (ViewGroup) mRecyclerView.getParent(), false);
        bannerLayout = headerView.findViewById(R.id.main_banner_layout);
        bannerIndicator = headerView.findViewById(R.id.main_banner_indicator);
        bannerPager = headerView.findViewById(R.id.main_banner_pager);
        RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, bannerHeight);
        bannerPager.setLayoutParams(bannerParams);

        // Each call looks up its button inside headerView, so headerView must be inflated first.
        setupTypeButton(R.id.main_type_a);
        setupTypeButton(R.id.main_type_b);
        setupTypeButton(R.id.main_type_c);
        setupTypeButton(R.id.main_type_d);
        setupTypeButton(R.id.main_type_e);
        setupTypeButton(R.id.main_type_f);
        setupTypeButton(R.id.main_type_g);
        setupTypeButton(R.id.main_type_h);

        recommendTitle = headerView.findViewById(R.id.main_tuijian_title);
        // Example: an icon size of 80 gives a 320 by 53 title.
        int tuijianTitleW = 4 * iconSize;
        int tuijianTitleH = 2 * iconSize / 3;
        LinearLayout.LayoutParams tuijianParams = new LinearLayout.LayoutParams(tuijianTitleW, tuijianTitleH);
        tuijianParams.gravity = Gravity.CENTER;
        tuijianParams.topMargin = 20;
        tuijianParams.bottomMargin = 20;
        recommendTitle.setLayoutParams(tuijianParams);
        recommendTitle.setText("精选推荐");

        // Built here so that setupAdapter can attach it as the list footer.
        footerView = createEndView();

    }

    @Override
    protected final void setupAdapter() {
        adapter = new LinearAdapter(wares);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemChildClickListener(this);
        // Keeps the header visible while the empty view is shown instead of rows.
        adapter.setHeaderAndEmpty(true);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        adapter.setEmptyView(emptyLayout);
        mRefreshLayout.setEnablePullToRefresh(true);
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRefreshLayout.refreshListener = this;
        // Starts with no rows, so the empty view shows until dataCallback delivers data.
        adapter.setNewData(null);
        // With no banner URLs the pager gets no adapter and stays blank.
        if (bannerUrls != null && bannerUrls.size() > 0) {
            bannerPager.setAdapter(new BannerAdapter());
            bannerPager.setBoundaryCaching(true);
            // Only two or more URLs get the indicator and auto-scrolling; a single image has
            // boundary looping turned off so it cannot be swiped around to itself.
            if (bannerUrls.size() > 1) {
                bannerIndicator.setViewPager(bannerPager);
                bannerPager.startLoop();
            } else {
                bannerPager.setBoundaryLooping(false);
            }
        }
    }

    @Override
    public final void onRefresh() {
        // Example: after a refresh ending at t=0 s, a pull at t=20 s takes the first branch and a
        // pull at t=31 s asks the server again.
        final long now = System.currentTimeMillis();
        if (now - lastRefreshTime < 30*1000) {
            // The toast appears only when rows are shown; with an empty list the spinner just
            // closes.
            if (adapter.getData().size() > 0) {
                CommonUtils.showToast("已是最新数据");
            }
            // Closes the pull indicator without a request.
            mRefreshLayout.refreshComplete();
        } else {
            ShopApi.listShops(15, new ResultCallback() {
                // Marks the refresh as finished and closes the indicator; used by the delayed
                // path.
                private void refresh() {
                    lastRefreshTime = System.currentTimeMillis();
                    mRefreshLayout.refreshComplete();
                }

                @Override
                public void onSuccess(String data) {
                    if (!TextUtils.isEmpty(data)) {
                        List<Ware> list = JSON.parseArray(data, Ware.class);
                        // An empty or unparsable response keeps the current list, in the adapter
                        // and in wares, which item clicks index.
                        if (list != null && list.size() > 0) {
                            wares = list;
                            adapter.setNewData(wares);
                        }
                    }
                    // keep the refresh indicator visible for a moment when the answer came quickly
                    if (System.currentTimeMillis() - now < 3000) {
                        CommonUtils.delay(2).doOnComplete(() -> refresh())
                                .subscribe();
                    } else {
                        lastRefreshTime = System.currentTimeMillis();
                        mRefreshLayout.refreshComplete();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed attempt also counts as a refresh, so it restarts the 30-second
                    // wait.
                    lastRefreshTime = System.currentTimeMillis();
                    mRefreshLayout.refreshComplete();
                    NetworkUtils.checkNetwork(getContext());
                    // The error text replaces the empty view only when there is no network; other
                    // failures leave the list as it was.
                    if (!NetworkUtils.checkNetwork(getActivity())) {
                        showEmpty(1, "网络出错啦!");
                    }
                }
            });
        }
    }

    /**
     * Load-more is disabled in setupAdapter, so this callback does nothing.
     */
    @Override
    public final void onLoadMore() {

    }

    @Override
    protected final void onScrolledBeyondThreshold() {
        // Shows the move-to-top button once the list has scrolled past the threshold; the opposite
        // callback hides it.
        moveTop.setVisibility(View.VISIBLE);
    }

    @Override
    protected final void onScrolledWithinThreshold() {
        moveTop.setVisibility(View.GONE);
    }

    @OnClick({R.id.main_top_my, R.id.main_top_collect, R.id.main_top_search, R.id.main_move_top})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.main_top_my:
                // Opened with request code 456, so the message screen's result returns to this
                // fragment.
                startActivityForResult(new Intent(getContext(), MessageActivity.class), 456);
                break;
            case R.id.main_top_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.main_top_collect:
                startActivity(new Intent(getContext(), CollectActivity.class));
                break;
            case R.id.main_move_top:
                // Hides the button at once, without waiting for the scroll callback.
                onScrolledWithinThreshold();
                mRecyclerView.scrollToPosition(0);
                break;
            default:
                break;
        }
    }

    /**
     * Configures one header category button: an icon, a title from HomeTypeConfig and an Integer
     * tag that the click listener reads back.
     */
    private void setupTypeButton(int view_id) {
        TextView tv = headerView.findViewById(view_id);
        // The defaults cover main_type_a, so the switch has no case for it; the buttons a to h map
        // to type ids 10 to 17 in order.
        int type_id = 10;
        int r_id = R.mipmap.main_type_a;
        switch (view_id) {
            case R.id.main_type_b:
                type_id = 11;
                r_id = R.mipmap.main_type_b;
                break;
            case R.id.main_type_c:
                type_id = 12;
                r_id = R.mipmap.main_type_c;
                break;
            case R.id.main_type_d:
                type_id = 13;
                r_id = R.mipmap.main_type_d;
                break;
            case R.id.main_type_e:
                type_id = 14;
                r_id = R.mipmap.main_type_e;
                break;
            case R.id.main_type_f:
                type_id = 15;
                r_id = R.mipmap.main_type_f;
                break;
            case R.id.main_type_g:
                type_id = 16;
                r_id = R.mipmap.main_type_g;
                break;
            case R.id.main_type_h:
                type_id = 17;
                r_id = R.mipmap.main_type_h;
                break;
            default:
                break;
        }
        // The drawable goes on top of the text; setCompoundDrawables uses its bounds as given, so
        // createScaledDrawable must set them.
        tv.setCompoundDrawables(null, createScaledDrawable(r_id, iconSize), null, null);
        tv.setCompoundDrawablePadding(10);
        HomeTypeConfig typeConfig = HomeTypeConfig.of(type_id);
        tv.setText(typeConfig.title);
        // The tag is boxed to Integer, matching the cast in handleTypeClick.
        tv.setTag(type_id);
        tv.setOnClickListener(clickListener);
    }

    private Drawable createScaledDrawable(int res_id, int size) {
        Drawable drawable = getResources().getDrawable(res_id);
        // Forces a square of the given size whatever the image's own size.
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    private ResultCallback dataCallback = new ResultCallback() {
        // Handles the first load from initData and sets wares directly, unlike the refresh
        // callback.
        @Override
        public void onSuccess(String data) {
            // An empty response string leaves the loading text of the empty view in place.
            if (!TextUtils.isEmpty(data)) {
                wares = JSON.parseArray(data, Ware.class);
                if (wares != null && wares.size() > 0) {
                    adapter.setNewData(wares);
                    return;
                }
                // Reached when the response is not empty but parses to null or an empty list.
                showEmpty(0, "暂无数据");
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showEmpty(0, "暂无数据");
        }
    };

    /**
     * Shared by all eight category buttons; the tag picks the config.
     */
    private View.OnClickListener clickListener = view -> handleTypeClick(view);

    /**
     * Click handler for banner images, whose tags are page positions from 0, so the config is
     * looked up by banner position.
     */
    @Override
    public void onClick(View view) {
        // The cast or the config lookup can throw; the exception is printed and the tap ignored.
        try {
            HomeTypeConfig config = HomeTypeConfig.of((Integer) view.getTag());
            // Only category 0 configs react; any other category does nothing.
            if (config != null && config.category == 0) {
                // action 0 opens the content as a web page
                if (config.action == 0) {
                    openLink(config.title, config.content);
                    return;
                }
                showNotice(config.content);
                // In the notice case the event is recorded here; in the link case openLink records
                // it.
                trackEvent("taobaoactive", config.title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Category button handler: unlike onClick it has no category check and no exception handling.
     */
    private void handleTypeClick(View view) {
        HomeTypeConfig config = HomeTypeConfig.of((Integer) view.getTag());
        // The link path opens the content in WebActivity, and any other action shows the content
        // as a notice; either way one taobaoactive event is recorded, except when the link is
        // empty.
        if (config != null) {
            if (config.action == 0) {
                openLink(config.title, config.content);
                return;
            }
            showNotice(config.content);
            trackEvent("taobaoactive", config.title);
        }
    }

    /**
     * Opens the detail screen for a tapped row after reporting the action to the server and to
     * analytics.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (wares != null && wares.size() > 0) {
            // The adapter position is used directly as an index into wares.
            Ware ware = wares.get(position);
            if (ware != null) {
                ShopApi.reportOperation(1, ware.getSid());
                trackEvent("detail", ware.getSid());
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The whole ware is passed as a JSON string under the "data" extra.
                intent.putExtra("data", JSON.toJSONString(ware));
                startActivity(intent);
            }
        }
    }

    private void openLink(String title, String url) {
        // An empty or null URL opens nothing and records no event.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(getActivity(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        // Adds a new-task flag to the launch.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivity().startActivity(intent);
        trackEvent("taobaoactive", title);
    }

    private void showNotice(String notice) {
        CommonUtils.showNotice(getActivity(), notice);
    }

    /**
     * Records an analytics event with one parameter; its key is "link" for taobaoactive and "sid"
     * otherwise, so trackEvent("detail", sid) sends {sid: sid}.
     */
    private void trackEvent(String eventId, String arg) {
        try {
            Map<String, String> map = CommonUtils.createEventMap();
            map.put(eventId.equals("taobaoactive") ? "link" : "sid", arg);
            MobclickAgent.onEvent(getActivity(), eventId, map);
        } catch (Exception e) {
            // analytics failures are ignored
        }
    }

    /**
     * Builds one image view per banner URL as the pager asks for pages.
     */
    final class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (bannerUrls == null) return 0;
            return bannerUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page gets its own view, tagged with its position so onClick can look up the
            // matching config.
            SimpleDraweeView imgView = new SimpleDraweeView(getActivity());
            imgView.setTag(position);
            imgView.setPadding(0, 0, 0, 0);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerHeight);
            imgView.setLayoutParams(layoutParams);
            RoundingParams imgOptions = new RoundingParams();
            imgOptions.setRoundingMethod(RoundingParams.RoundingMethod.BITMAP_ONLY);
            GenericDraweeHierarchyBuilder hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources())
                    .setRoundingParams(imgOptions)
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imgView.setHierarchy(hierarchyBuilder.build());
            // Loads the URL at this position; animated images play on their own.
            PipelineDraweeControllerBuilder imgRequest = Fresco.newDraweeControllerBuilder().setUri(bannerUrls.get(position));
            imgRequest.setAutoPlayAnimations(true);
            // Passing the view's current controller lets the image pipeline reuse it.
            imgView.setController(imgRequest.setOldController(imgView.getController()).build());
            imgView.setOnClickListener(HomeFragment.this::onClick);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            container.addView(imgView, params);
            return imgView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view built by instantiateItem, which is the object the pager hands
            // back here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the match.
            return view == object;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Starts page tracking under the name "HomeFragment"; onPause ends it under the same name,
        // and the two must match.
        MobclickAgent.onPageStart("HomeFragment");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeFragment");
    }
}
