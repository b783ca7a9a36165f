/*
 * Shows one category of Ware items in a two-column grid, with pull-to-refresh, a move-to-top
 * button and taps that open a detail screen. The category index comes in through the arguments
 * bundle made by newInstance, is read in onCreateView, and is sent with each ShopApi.listShops
 * call. initData starts the first load and computes iconSize, which initView then uses to size the
 * button. setupAdapter must have installed the adapter before either load callback touches it. The
 * wares field holds the list last given to the adapter, and item clicks index into it.
 */
package com.briroza.tjk.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.Ware;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.net.ShopApi;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.NetworkUtils;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;
import com.briroza.tjk.main.activity.DetailActivity;
import com.briroza.tjk.main.adapter.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class BaseAssortFragment extends BaseFragment  implements BaseQuickAdapter.OnItemChildClickListener , EasyRefreshLayout.RefreshListener{

    @BindView(R.id.section_swip_view)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.section_recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.base_move_top)
    ImageView moveTop;
    private AnimationAdapter adapter;
    private List<Ware> wares;
    private View footerView,emptyLayout;
    private int position;
    /**
     * Time the last refresh finished, in epoch milliseconds; it starts at zero, so the first
     * pull-to-refresh is never throttled.
     */
    private long lastRefreshTime;

    /**
     * Handles the initial load. A non-empty parsed list replaces the adapter data, while a failure
     * or an empty array shows the empty message; an empty response string leaves the loading text
     * in place.
     */
    private ResultCallback dataCallback=new ResultCallback() {
        @Override
        public void onFailure(int code, String error) {
            showEmpty(0,"暂无数据");
        }

        @Override
        public void onSuccess(String result) {
            if(!TextUtils.isEmpty(result)) {
                wares = JSON.parseArray(result, Ware.class);
                if (wares != null && wares.size() > 0) {
                    adapter.setNewData(wares);
                }else {
                    showEmpty(0,"暂无数据");
                }
            }
        }
    };

    private void stopRefresh() {
        mRefreshLayout.refreshComplete();
    }

    public static Fragment newInstance(int position){
        Fragment fragment = new BaseAssortFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_section_list;
    }

    @Override
    public void initData(){
        super.initData();
        // Four fifths of the base size from CommonUtils, e.g. a base of 100 gives 80. initView
        // reads this value, so initData must run first.
        iconSize=CommonUtils.getBaseSize(getActivity()) *4/5;
        ShopApi.listShops(position, dataCallback);
    }

    @Override
    public void initView() {
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(iconSize,iconSize);
        params.gravity=Gravity.BOTTOM | Gravity.RIGHT;
        // Offsets the button by half its size from the bottom-right corner, e.g. 40 for an icon
        // size of 80.
        params.setMargins(0,0,iconSize/2,iconSize/2);
        moveTop.setLayoutParams(params);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter shows it while it has no items.
        emptyLayout = getLayoutInflater().inflate(R.layout.layout_refresh_empty, (ViewGroup) mRecyclerView.getParent(),false);
        emptyView = emptyLayout.findViewById(R.id.recyc_list_empty_text);
        emptyView.setText("数据加载中");
        footerView=createEndView();
    }

    @Override
    public void setupAdapter() {
        adapter=new AnimationAdapter(wares);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemChildClickListener(this);
        mRefreshLayout.setEnablePullToRefresh(true);
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
        mRefreshLayout.refreshListener = this;
        // Starts with no items so the empty layout with its loading text stays visible until the
        // first response arrives.
        adapter.setNewData(null);
        adapter.setEmptyView(emptyLayout);
        adapter.setFooterView(footerView);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(getArguments()!=null){
            // Defaults to 0 when the key is missing; it is read before delegating so position is
            // set before initData and onRefresh send it.
            position=getArguments().getInt("position",0);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onLoadMore() {
        // Load-more is turned off on the adapter, so this only ends the indicator once
        // CommonUtils.delay(3) completes.
        CommonUtils.delay(3).doOnComplete(this::stopRefresh).subscribe();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onRefresh() {
        // Example: a pull 20 seconds after the previous refresh finished skips the network call
        // and only shows a toast.
        final long startTime=System.currentTimeMillis();
        // reload only if the last refresh is at least 30 seconds old
        if((startTime-lastRefreshTime)>= 30*1000){
            ShopApi.listShops(position, new ResultCallback() {
                private void finishRefresh(){
                    // Recording the finish time rather than the start time makes the 30-second
                    // window count from completion.
                    lastRefreshTime=System.currentTimeMillis();
                    mRefreshLayout.refreshComplete();
                }
                @Override
                public void onFailure(int code, String error) {
                    lastRefreshTime=System.currentTimeMillis();
                    mRefreshLayout.refreshComplete();
                    NetworkUtils.isNetworkAvailable(getContext());
                    // The error text replaces the list only when no network is found; other
                    // failures just close the indicator and keep the current items.
                    if(!NetworkUtils.isNetworkAvailable(getActivity())){
                        showEmpty(1,"网络出错啦!");
                    }
                }
                @Override
                public void onSuccess(String result) {
                    if(!TextUtils.isEmpty(result)) {
                        List<Ware> list = JSON.parseArray(result, Ware.class);
                        // An empty result keeps the items already shown instead of clearing them.
                        if (list != null && list.size() > 0) {
                            wares = list;
                            adapter.setNewData(wares);
                        }
                    }
                    // keep the refresh indicator visible for a moment after a fast response
                    if(System.currentTimeMillis()-startTime<3*1000){
                        // E.g. a reply after 1.2 seconds still waits for CommonUtils.delay(2)
                        // before closing, while a reply after 4 seconds closes at once.
                        CommonUtils.delay(2).doOnComplete(this::finishRefresh).subscribe();
                    }else{
                        lastRefreshTime=System.currentTimeMillis();
                        mRefreshLayout.refreshComplete();
                    }

                }
            });
        }else{
            CommonUtils.showToast("数据已是最新");
            mRefreshLayout.refreshComplete();
        }
    }





    @Override
    protected void onScrolledBeyondThreshold() {
        moveTop.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onScrolledWithinThreshold() {
        moveTop.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick(R.id.base_move_top)
    public void onClick(View view) {
        // Hides the button and jumps straight to the first item without a scroll animation.
        onScrolledWithinThreshold();
        mRecyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Clicks that arrive before any data has loaded are ignored; position indexes wares, the
        // list last passed to setNewData.
        if(wares!=null&&wares.size()>0) {
            Ware bean = wares.get(position);
            if (bean != null) {
                ShopApi.reportOperation(1, bean.getSid());
                //统计详情查看次数
                String sid = bean.getSid();
                // Analytics errors are swallowed so that the detail screen still opens.
                try {
                    Map<String, String> param = CommonUtils.getEventParams();
                    param.put("sid", sid);
                    MobclickAgent.onEvent(getActivity(), "detail", param);
                } catch (Exception e) {
                }
                Intent intent = new Intent(getActivity(), DetailActivity.class);
                // The item is passed to DetailActivity as JSON under the key "data".
                intent.putExtra("data", JSON.toJSONString(bean));
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible period is logged under the same page
        // name.
        MobclickAgent.onPageStart("Base");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Base");
    }
}
