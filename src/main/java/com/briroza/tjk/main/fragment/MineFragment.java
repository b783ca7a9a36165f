/*
 * Builds the three rows of this tab as maps of title and icon, and rebuilds them on every resume,
 * so the unread count follows whatever message list has been assigned to the public field by then.
 * A click on the first row opens the message screen for a result under request code 456; the other
 * two rows open their screens directly.
 */
package com.briroza.tjk.main.fragment;

import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briroza.core.bean.MessageBean;
import com.briroza.tjk.R;
import com.briroza.tjk.main.activity.CollectActivity;
import com.briroza.tjk.main.activity.InfoActivity;
import com.briroza.tjk.main.activity.MessageActivity;
import com.briroza.tjk.main.adapter.MineAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的: rows for the messages (with the unread count of the messages HomeActivity hands over), the
 * collection and the about screen.
 */
public class MineFragment extends BaseFragment {

    /**
     * The loaded messages, set by HomeActivity.
     */
    public List<MessageBean> messages;
    private MineAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void setupAdapter() {
        RecyclerView recyclerView = rootView.findViewById(R.id.mine_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MineAdapter(rows());
        // Rows are told apart by position only, so the order in rows() decides the target: 0
        // messages, 1 collection, 2 info.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (position == 0) {
                // MessageActivity answers with the read count, which HomeActivity takes off the badge.
                startActivityForResult(new Intent(getActivity(), MessageActivity.class), 456);
            } else {
                startActivity(new Intent(getActivity(), position == 1 ? CollectActivity.class : InfoActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter exists by now because setupAdapter runs in onCreateView, before onResume;
        // fresh rows let a count changed while paused show on return.
        adapter.setNewData(rows());
    }

    private List<Map> rows() {
        int unread = 0;
        if (messages != null) {
            for (MessageBean bean : messages) {
                // State 0 counts as unread; e.g. states 0, 1, 0 give 2, and a null list gives 0.
                if (bean.getState() == 0) {
                    unread++;
                }
            }
        }
        List<Map> rows = new ArrayList<>();
        rows.add(row("我的消息", R.mipmap.tab_msg_unselect));
        // Only the first row carries the unread key; the other rows hold just title and icon.
        rows.get(0).put("unread", unread);
        rows.add(row("我的收藏", R.mipmap.tab_collect_unselect));
        rows.add(row("关于我们", R.mipmap.ic_launcher));
        return rows;
    }

    private static Map<String, Object> row(String title, int icon) {
        Map<String, Object> row = new HashMap<>();
        row.put("title", title);
        row.put("icon", icon);
        return row;
    }
}
