/*
 * Shows the user's collected wares in a single-column list, where each row can be copied and
 * shared or removed, and a tap opens the detail screen. initData opens the ware repository and
 * starts an asynchronous query for wares flagged collected. Its change listener refills the shared
 * wares list and pushes it to the adapter, so the adapter made in setupAdapter must exist by the
 * time results arrive. initView builds the empty view that showEmptyHint fills, and setupAdapter
 * attaches it. Cancelling deletes the stored ware in a Realm transaction, drops the row locally,
 * and onDestroy closes the repository.
 */
package com.briroza.tjk.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.Ware;
import com.briroza.core.clipboard.ClipboardHelper;
import com.briroza.core.data.ResultCallback;
import com.briroza.core.data.WareRepository;
import com.briroza.core.data.WareResultsListener;
import com.briroza.core.data.WareDelete;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;
import com.briroza.tjk.main.adapter.CollectionAdapter;
import com.umeng.analytics.MobclickAgent;

import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.collection_back)
    ImageView mBack;
    @BindView(R.id.collection_swip_view)
    EasyRefreshLayout mRefreshLayout;
    @BindView(R.id.collection_recycler_view)
    RecyclerView mRecyclerView;
    CollectionAdapter adapter;
    /**
     * Backs the adapter, which is built on this list; every refresh and every click position
     * indexes into it.
     */
    List<Ware> wares;
    /**
     * Four fifths of the screen width, set in initData. For example, a 1080 px wide screen gives
     * 864.
     */
    private int screenSize;
    private WareRepository collectRepository;
    private View emptyView;
    private TextView emptyText;

    /**
     * Does nothing until initViews has created emptyText. The icon is a third of screenSize
     * square, so with screenSize still 0 it gets empty bounds.
     */
    protected final void showEmptyHint(String text) {
        if (emptyText != null) {
            emptyText.setText(text);
            Drawable drawable = getResources().getDrawable(R.mipmap.empty_no_data);
            int size = screenSize;
            drawable.setBounds(0, 0, size / 3, size / 3);
            emptyText.setCompoundDrawables(null, drawable, null, null);
            emptyText.setCompoundDrawablePadding(10);
            emptyText.setTextColor(Color.parseColor("#c8c8c8"));
        }
    }

    @Override
    protected final void initData() {
        // Integer arithmetic multiplies before dividing, so 1080 gives 4320 / 5 = 864 with no
        // early truncation.
        screenSize = ((CommonUtils.getScreenWidth(this) * 4) / 5);
        collectRepository = WareRepository.getInstance();
        wares = new ArrayList<>();
        WareRepository repository = collectRepository;
        ResultCallback<Ware> callback = new ResultCallback<Ware>() {
            @Override
            public final void onLoaded(List<Ware> list) {
                // A null or empty list shows the empty hint. The adapter is still refreshed, so
                // setupAdapter must have run first. The listener runs again after every change of the
                // stored wares, so the list is rebuilt rather than added to.
                wares.clear();
                if ((list != null) && (list.size() > 0)) {
                    for (Ware ware : list) {
                        wares.add(Ware.parse(ware));
                    }
                } else {
                    showEmptyHint("没有收藏的宝贝");
                }
                adapter.setNewData(wares);
            }
        };
        // Query all collected wares and deliver them once the results are available
        RealmResults results = repository.realm.where(Ware.class).equalTo("collected", Boolean.TRUE).findAllAsync();
        // The async query holds no rows until Realm notifies this listener, so the first list
        // reaches onLoaded only through the listener and not from results directly.
        results.addChangeListener(new WareResultsListener(repository, callback, results));
    }

    @Override
    protected final void initView() {
        // The back icon is a square a third of the screen wide, so 1080 px gives 360 px, with 50
        // px left and 40 px top and bottom margins.
        int size = CommonUtils.getScreenWidth(this) / 3;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.setMargins(50, 40, 0, 40);
        mBack.setLayoutParams(layoutParams);
        mRecyclerView.setHasFixedSize(true);
        // A grid with one span lays the rows out as a single column.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // The parent is passed only so the root gets matching layout params, and attachToRoot is
        // false; the adapter shows this view later through setEmptyView.
        emptyView = getLayoutInflater().inflate(R.layout.layout_refresh_empty, (ViewGroup) mRecyclerView.getParent(), false);
        emptyText = emptyView.findViewById(R.id.recyc_list_empty_text);
        layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyText.setLayoutParams(layoutParams);
        showEmptyHint("没有收藏的宝贝");
    }

    @Override
    protected final void setupAdapter() {
        // The adapter gets the same list instance that onLoaded clears and refills.
        adapter = new CollectionAdapter(wares);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.isFirstOnly(true);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        mRefreshLayout.setEnablePullToRefresh(false);
        adapter.setEnableLoadMore(false);
        mRecyclerView.setAdapter(adapter);
        // Set after the adapter is attached, so the hint shows whenever wares is empty.
        adapter.setEmptyView(emptyView);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_collect;
    }

    @OnClick(R.id.collection_back)
    public void onClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that comes before initData has fetched the repository.
        if (collectRepository != null) collectRepository.close();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        switch (view.getId()) {
            default:
                break;
            case R.id.recyc_collection_share: {
                Ware ware = wares.get(position);
                String link = ware.getSllink();
                if (!TextUtils.isEmpty(link)) {
                    new ClipboardHelper(this).copyToClipboard(link);
                    CommonUtils.showToast("商品链接已复制");
                }
                String sid = ware.getSid();
                int mtype = ware.getMtype();
                try {
                    Map<String, String> params = CommonUtils.newParamMap();
                    params.put("sid", sid);
                    String platform;
                    // mtype 0 is reported as taobao and 1 as tmall, and any other value, such as 2
                    // or -1, as jd.
                    if (mtype == 0) {
                        platform = "taobao";
                    } else if (mtype == 1) {
                        platform = "tmall";
                    } else {
                        platform = "jd";
                    }

                    params.put("platform", platform);
                    // The event is sent even when the link was empty and nothing was copied.
                    MobclickAgent.onEvent(this, "share", params);
                } catch (Exception e) {
                    // analytics failures are ignored
                }
                break;
            }

            case R.id.recyc_collection_cancel: {
                Ware ware = wares.get(position);
                WareRepository repository = collectRepository;
                String sid = ware.getSid();
                // Realm's findFirst returns null when no stored ware has this sid.
                Ware stored = repository.realm.where(Ware.class).equalTo("sid", sid).findFirst();
                // Run the cancel transaction, rolling back if it fails
                repository.realm.executeTransaction(new WareDelete(repository, stored));
                // The row is removed and the adapter refreshed right away, apart from any later
                // rebuild that onLoaded does.
                wares.remove(ware);
                adapter.setNewData(wares);
                break;
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        Ware ware = wares.get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        // The ware goes to DetailActivity as a fastjson string under the "data" extra.
        intent.putExtra("data", JSON.toJSONString(Ware.parse(ware)));
        startActivity(intent);
    }
}
