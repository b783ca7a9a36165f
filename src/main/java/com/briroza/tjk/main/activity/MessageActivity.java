/*
 * Shows the user's stored push messages in a single-column list and lets them mark messages read,
 * either one at a time by tapping or all at once. Messages come from the MessageRepository
 * singleton through loadAll and are kept in the messages list, which the adapter also displays.
 * Each read change is applied to the in-memory MessageBean first, then redrawn through setNewData
 * and written to the Realm store by an asynchronous transaction. On leaving, by the back icon or
 * the system back key, the activity returns whether anything changed and how many messages were
 * marked read by tapping.
 */
package com.briroza.tjk.main.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.data.ResultCallback;
import com.briroza.core.data.MessageRepository;
import com.briroza.core.data.MessageMarkRead;
import com.briroza.core.data.MessageMarkAllRead;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.R;
import com.briroza.tjk.main.adapter.MessageAdapter;

import java.util.List;

public class MessageActivity extends BaseActivity implements BaseQuickAdapter.OnItemChildClickListener {
    private int screenWidth;

    @BindView(R.id.message_back)
    ImageView mBack;

    @BindView(R.id.message_read)
    TextView mCheckRead;

    @BindView(R.id.message_swip_view)
    EasyRefreshLayout mRefreshLayout;

    @BindView(R.id.message_recycler_view)
    RecyclerView mRecyclerView;

    MessageAdapter adapter;
    List<MessageBean> messages;

    private View emptyView;
    private TextView emptyText;

    /**
     * Becomes true once any message is marked read, by tap or by mark-all, and is returned under
     * the extra "checked".
     */
    private boolean checked = false;   // 状态是否有变化
    /**
     * Counts only messages marked read by tapping, and mark-all leaves it unchanged; tapping two
     * unread messages gives 2.
     */
    private int unread = 0;  // 更新了多少条未读消息

    private MessageRepository messageLoader;

    @Override
    protected final int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected final void initData() {
        super.initData();
        screenWidth = CommonUtils.getDisplayWidth(this);
        messageLoader = MessageRepository.getInstance();
        // The callback replaces messages with the loaded list; a null or empty result skips
        // setNewData, so the adapter keeps whatever it was given before.
        messageLoader.loadAll(new ResultCallback<MessageBean>() {
            @Override
            public final void onLoaded(List<MessageBean> data) {
                messages = data;
                if (messages != null && messages.size() > 0) {
                    adapter.setNewData(messages);
                }
            }
        });
    }

    @Override
    protected final void initView() {
        super.initView();

        // Uses screenWidth set in initData, so initData must run first; a 1080-pixel display gives
        // a 360 by 360 back icon.
        int wh = screenWidth / 3;
        RelativeLayout.LayoutParams parm = new RelativeLayout.LayoutParams(wh, wh);
        // setMargins takes pixels: 50 on the left and 40 above and below.
        parm.setMargins(50, 40, 0, 40);
        mBack.setLayoutParams(parm);

        mCheckRead.setText("全标已读");

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));   // 单列布局

        // Inflated against the list's parent to get layout parameters, but not attached, because
        // the adapter hosts it as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.layout_refresh_empty, (ViewGroup) mRecyclerView.getParent(), false);
        emptyText = emptyView.findViewById(R.id.recyc_list_empty_text);
        parm = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        parm.addRule(RelativeLayout.CENTER_IN_PARENT);
        emptyText.setLayoutParams(parm);
        emptyText.setText("暂无推送消息");
    }

    @Override
    protected final void setupAdapter() {
        super.setupAdapter();

        // messages may still be null here; the loadAll callback later swaps in the loaded list
        // through setNewData.
        adapter = new MessageAdapter(messages);
        adapter.setOnItemChildClickListener(this);

        mRefreshLayout.setEnablePullToRefresh(false);   // 禁止下拉刷新
        adapter.setEnableLoadMore(false);  // 禁止加载更多

        mRecyclerView.setAdapter(adapter);
        adapter.setEmptyView(emptyView);
    }

    @OnClick({R.id.message_back, R.id.message_read})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.message_back) {
            finishWithResult();
        } else {   //全部标识为已读
            // With no messages this branch does nothing and checked stays false; otherwise every
            // bean's state is set to 1 in memory, the list is redrawn and the store is updated
            // asynchronously.
            if (messages != null && messages.size() > 0) {
                for (MessageBean messageBean : messages) {
                    messageBean.setState(1);
                }
                adapter.setNewData(messages);
                if (messageLoader != null) {
                    // The pending transaction is stored in the repository's subscription field.
                    messageLoader.subscription = messageLoader.realm.executeTransactionAsync(new MessageMarkAllRead(messageLoader));
                }
                checked = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * 退出时返回已读状态
     */
    private void finishWithResult() {
        // Result code 456 with the extras "checked" and "unread" is what the calling screen
        // receives.
        Intent intent = new Intent();
        intent.putExtra("checked", checked);
        intent.putExtra("unread", unread);
        setResult(456, intent);
        finish();
    }

    /**
     * recyclerView 子view的点击事件
     *
     * @param adapter  the adapter
     * @param view     the view
     * @param position the position
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (messages != null && messages.size() > 0) {
            // position indexes messages directly, which matches the adapter because the adapter
            // was given this same list.
            MessageBean messageBean = messages.get(position);
            if (messageBean != null) {
                String link = messageBean.getSlink();
                int platform = messageBean.getPlatform();
                // A platform of 0 opens slink; any other value only updates the read state below.
                if (platform == 0) {  // 打开链接
                    CommonUtils.openLink(this, link);
                }
                int state = messageBean.getState();
                // Only a state of 0 triggers the update, so tapping an already read message
                // neither writes to the store nor raises unread.
                if (state == 0) {  // 如果消息是未读的，置为已读
                    if (messageLoader != null)
                        messageLoader.subscription = messageLoader.realm.executeTransactionAsync(new MessageMarkRead(messageLoader, messageBean.getSid()));
                    messageBean.setState(1);
                    messages.set(position, messageBean);
                    this.adapter.setNewData(messages);
                    checked = true;
                    unread += 1;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (messageLoader != null) {
            // Calls close on the repository when the activity is destroyed.
            messageLoader.close();
        }
    }
}
