/*
 * Provides a product search screen with a keyword box, a tag cloud of past keywords and a
 * two-column grid of results. initData reads stored HistoryBean rows from the Realm-backed
 * HistoryRepository into historyKeywords, and setupAdapter then hands that list to the tag
 * adapter, so both share one list. Submitting a keyword, by the button or the keyboard's search
 * action, hides the keyboard, queries ShopApi, stores the keyword and sends an analytics event; a
 * successful reply fills the grid and hides the history panel. Tapping a result opens
 * DetailActivity with the ware as JSON, while tapping a tag only copies its keyword into the box.
 */
package com.briroza.tjk.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.HistoryBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.DeleteAll;
import com.briroza.core.data.IgnoreSuccess;
import com.briroza.core.data.IgnoreError;
import com.briroza.core.data.HistoryRepository;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.net.ShopApi;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.NetworkUtils;
import com.briroza.core.view.recycler.CenterImageSpan;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.MainApplication;
import com.briroza.tjk.R;
import com.briroza.tjk.main.adapter.AnimationAdapter;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnFocusChangeListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, TagFlowLayout.OnTagClickListener {

    @BindView(R.id.search_back)
    ImageView mBack;

    @BindView(R.id.search_ic)
    ImageView searchIcon;
    @BindView(R.id.search_edit_view)
    EditText mEditText;
    @BindView(R.id.search_btn)
    TextView mSearchBtn;
    @BindView(R.id.search_history_text)
    TextView mHistoryText;
    @BindView(R.id.search_history_clear)
    TextView mHistoryClear;

    @BindView(R.id.search_flowlayout)
    TagFlowLayout mFlowLayout;
    private HistoryTagAdapter historyAdapter;
    /**
     * Shared with historyAdapter, so changes to it only show after notifyDataChanged.
     */
    private List<String> historyKeywords;

    @BindView(R.id.search_history_layout)
    LinearLayout mHistoryLayout;

    @BindView(R.id.search_swip_layout)
    EasyRefreshLayout mRefreshLayout;

    // 历史组件管理类
    private HistoryRepository historyManager;

    @BindView(R.id.search_recycler_view)
    RecyclerView mRecyclerView;
    private AnimationAdapter wareAdapter;
    /**
     * Null until the first successful search, replaced by each reply, and indexed by position on
     * item taps.
     */
    private List<Ware> wares;

    /**
     * Width held by MainApplication, used to size the input box, while screenWidth sizes the
     * icons.
     */
    private int appWidth;
    private int screenWidth;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected final void initData() {
        appWidth = MainApplication.getScreenWidth();
        screenWidth = CommonUtils.getDisplayWidth(this);
        historyManager = HistoryRepository.getInstance();
        historyKeywords = new ArrayList<>();
        // Must run after historyKeywords is created and before setupAdapter wraps that list.
        loadHistory();
    }

    @Override
    protected final void initView() {

        // A 1080-pixel display gives 360 by 360 for both the back icon and the search icon.
        int wh = screenWidth / 3;
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(wh, wh);
        parm.addRule(RelativeLayout.CENTER_VERTICAL);
        mBack.setLayoutParams(parm);

        wh = screenWidth / 3;
        LinearLayout.LayoutParams lparm = new LinearLayout.LayoutParams(wh, wh);
        lparm.setMargins(0, 0, 15, 0);  // 左，上，右，下
        searchIcon.setLayoutParams(lparm);
        searchIcon.setImageResource(R.mipmap.search_gray);

        // The box takes half of appWidth; for an appWidth of 1080 that is 540 pixels.
        lparm = new LinearLayout.LayoutParams(appWidth / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mEditText.setLayoutParams(lparm);

        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnEditorActionListener(this);

        mSearchBtn.setText("搜索");

        // The text begins with the placeholder "[icon]", whose six characters the drawable span
        // then covers, followed by two spaces and the label.
        SpannableString ss = new SpannableString("[icon]" + "  " + "历史搜索");
        Drawable dra = getResources().getDrawable(R.mipmap.history);
        // Draws the icon at 40 by 40 pixels.
        dra.setBounds(0, 0, 40, 40);
        ss.setSpan(new CenterImageSpan(dra), 0, "[icon]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        mHistoryText.setText(ss);

        mHistoryClear.setText("清空");

        mFlowLayout.setOnTagClickListener(this);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));   // 两列布局
    }

    @Override
    protected final void setupAdapter() {
        // Wraps the same list that loadHistory filled, so the tags show newest first.
        historyAdapter = new HistoryTagAdapter(historyKeywords);
        mFlowLayout.setAdapter(historyAdapter);

        // wares is still null here, so the grid starts empty until a search succeeds.
        wareAdapter = new AnimationAdapter(wares);
        wareAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        wareAdapter.isFirstOnly(true);
        wareAdapter.setOnItemChildClickListener(this);
        wareAdapter.setHeaderAndEmpty(false);
        mRefreshLayout.setEnablePullToRefresh(false);   // 禁止下拉刷新
        wareAdapter.setEnableLoadMore(false);  // 禁止加载更多
        mRecyclerView.setAdapter(wareAdapter);
    }

    @OnClick({R.id.search_back, R.id.search_edit_view, R.id.search_btn, R.id.search_history_clear})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_back) {    // 返回键
            finish();
        } else if (id == R.id.search_edit_view) {    // 输入框
            // Tapping the box shows the history panel again after a successful search has hidden
            // it.
            mEditText.requestFocus();
            setHistoryVisible(false);
        } else if (id == R.id.search_btn) {   // 搜索
            submitSearch();
        } else if (id == R.id.search_history_clear) {   // 清空历史
            // 先删除数据库
            historyManager.subscription = historyManager.realm.executeTransactionAsync(
                    new DeleteAll(historyManager, HistoryBean.class),
                    new IgnoreSuccess(historyManager),
                    new IgnoreError(historyManager));
            // The in-memory list is cleared at once, without waiting for the asynchronous delete.
            // The flow layout rebuilds its tags from the emptied list.
            historyKeywords.clear();
            historyAdapter.notifyDataChanged();
        }
    }

    /**
     * 对输入框的焦点进行监听
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
    }

    /**
     * 输入法的键盘监听 （开始执行搜索）
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning false below leaves the action unconsumed, so the system still applies its
        // default handling after the search starts.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {   // 输入完成按下搜索按钮
            submitSearch();
        }
        return false;
    }

    /**
     * 子view的点击事件
     *
     * @param adapter  the adapter
     * @param view     the view
     * @param position the position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes wares directly, which is the list last passed to setNewData.
        Ware ware = wares.get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        String data = JSON.toJSONString(ware);
        intent.putExtra("data", data);
        startActivity(intent);

        // Reports operation code 1 with the ware's sid after the detail screen is started.
        ShopApi.reportOperation(1, ware.getSid());
    }

    /**
     * 历史标签点击，把关键字填入输入框
     *
     * @param position the position
     * @return boolean
     */
    @Override
    public final boolean onTagClick(View view, int position, FlowLayout parent) {
        // Only fills the box, so the user still has to submit to search; returning false leaves
        // the event unconsumed.
        String keyword = historyKeywords.get(position);
        mEditText.setText(keyword);
        return false;
    }

    private void submitSearch() {
        String keyword = mEditText.getText().toString();
        // An empty box stops here with a toast, so no request, history row or event is produced.
        if (TextUtils.isEmpty(keyword)) {
            CommonUtils.showToast("请输入要搜索的宝贝名称");
            return;
        }
        // 隐藏输入法
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        // 清除输入框焦点
        mEditText.clearFocus();

        // search is asynchronous, so saveHistory and reportSearch run before results arrive; the
        // keyword is saved only to the repository, and historyKeywords is not changed.
        search(keyword);
        saveHistory(keyword);
        reportSearch(keyword);
    }

    /**
     * 加载历史数据
     */
    private void loadHistory() {
        // Sorted by date descending, so the most recent keyword becomes the first tag; an empty
        // table adds nothing.
        RealmResults<HistoryBean> all = historyManager.realm.where(HistoryBean.class).findAll().sort("date", Sort.DESCENDING);
        List<HistoryBean> results = all.subList(0, all.size());
        if (results != null && results.size() > 0) {
            for (HistoryBean item : results) {
                historyKeywords.add(item.getKeyword());
            }
        }
    }

    /**
     * 保存搜索历史
     */
    private void saveHistory(String keyword) {
        HistoryBean bean = new HistoryBean();
        bean.setKeyword(keyword);
        // Only the keyword is set on the bean before it is handed to the repository.
        historyManager.saveHistory(bean);
    }

    /**
     * 展开和关闭历史标签框
     */
    private void setHistoryVisible(boolean hide) {
        // The argument means hide: true gives GONE and false gives VISIBLE, so a successful search
        // passes true and tapping the box passes false.
        mHistoryLayout.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * 搜索
     * input: keyword 搜索的关键字
     */
    private void search(String keyword) {
        ShopApi.searchShops(keyword, new ResultCallback() {
            @Override
            public final void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                NetworkUtils.showNetworkError(SearchActivity.this);
            }

            @Override
            public final void onSuccess(String body) {
                super.onSuccess(body);
                // Each reply replaces wares, so item taps index the newest results; a null or
                // empty array clears the grid and shows a toast, and in both cases the history
                // panel is hidden.
                wares = JSON.parseArray(body, Ware.class);
                if (wares != null && wares.size() > 0) {
                    wareAdapter.setNewData(wares);
                } else {    // 置空
                    wareAdapter.setNewData(null);
                    CommonUtils.showToast("没有搜到您要的宝贝");
                }
                setHistoryVisible(true);
            }
        });
    }

    /**
     * 标签数据适配
     */
    final class HistoryTagAdapter extends TagAdapter {

        public HistoryTagAdapter(List<String> data) {
            super(data);
        }

        /**
         * Builds a new TextView for each tag, using SearchActivity.this for the context and
         * resources; the size 13 is in sp.
         */
        @Override
        public final View getView(FlowLayout parent, int position, Object o) {
            String keyword = (String) o;
            TextView tv = new TextView(SearchActivity.this);
            tv.setText(keyword);
            tv.setTextSize(13);
            tv.setTextColor(getResources().getColor(R.color.gray));
            tv.setBackgroundResource(R.drawable.search_hist_tag);
            return tv;
        }
    }

    /**
     * 上报搜索记录
     */
    private void reportSearch(String keyword) {
        // Any exception while building or sending the event is caught and dropped, so an analytics
        // failure cannot interrupt a search.
        try {
            Map<String, String> params = CommonUtils.getEventParams();
            params.put("keyword", keyword);
            MobclickAgent.onEvent(this, "search", params);
        } catch (Exception e) {
        }
    }
}
