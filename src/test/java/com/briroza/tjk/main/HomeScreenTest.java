/*
 * Drives HomeActivity against the local ShopServer and checks what each tab lists, what taps open
 * and how the unread badge counts. Each test builds the activity with startHome, uses Host.waitFor
 * to let replies arrive, and uses tap and frame to run the main looper. Rows are reached by
 * scrolling them into place, and drawn captures what indicator and badge views paint. setUp clears
 * stored messages, so badge counts come only from saveMessages. Tests that point shop.server
 * elsewhere restore the shared server's base URL in a finally block. Operation reports are checked
 * through the server's oper records added after a tap.
 */
package com.briroza.tjk.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.MessageRepository;
import com.briroza.core.util.HomeTypeConfig;
import com.briroza.core.view.recycler.EasyRefreshLayout;
import com.briroza.tjk.Host;
import com.briroza.tjk.R;
import com.briroza.tjk.main.activity.CollectActivity;
import com.briroza.tjk.main.activity.DetailActivity;
import com.briroza.tjk.main.activity.HomeActivity;
import com.briroza.tjk.main.activity.InfoActivity;
import com.briroza.tjk.main.activity.MessageActivity;
import com.briroza.tjk.main.activity.SearchActivity;
import com.briroza.tjk.main.activity.WebActivity;
import com.briroza.tjk.main.fragment.BaseAssortFragment;
import com.briroza.tjk.main.fragment.HomeFragment;
import com.briroza.tjk.main.fragment.MineFragment;
import com.briroza.tjk.main.fragment.TypeFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import shopserver.ShopServer;

/** The home screen's tabs, their lists and the unread badge, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * The same ShopServer instance Host keeps for every test; its oper records grow across tests,
     * so checks count from a saved size.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = Host.server();
        // Removes every MessageBean before each test, so the unread count starts at zero.
        MessageRepository.getInstance().realm.executeTransaction(r -> r.delete(MessageBean.class));
    }

    @After
    public void tearDown() {
        // ButterKnife's click debounce is static and re-armed by a post: let it run before the next test
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void homeFeedShowsHeaderAndWaresOpensTappedWareAndMovesToTop() throws Exception {
        HomeActivity home = startHome();
        assertTrue(shown(home) instanceof HomeFragment);
        RecyclerView feed = home.findViewById(R.id.main_recycler);
        assertTrue(Host.waitFor(() -> data(feed).size() == 7, 10));
        // The feed keeps the server's order: position 0 is the header, so ware sids 1001 to 1007
        // sit at positions 1 to 7.
        assertEquals(Arrays.asList("1001", "1002", "1003", "1004", "1005", "1006", "1007"), sids(feed));
        View header = row(feed, 0);
        ViewPager banner = header.findViewById(R.id.main_banner_pager);
        View dots = header.findViewById(R.id.main_banner_indicator);
        // Three dots with the first one white means the banner is on page 0.
        assertEquals("[*, ., .]", drawn(dots));
        // Advancing the looper clock by 3 seconds is expected to move the banner to page 1, which
        // moves the white dot to the second place.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, banner.getCurrentItem());
        assertEquals("[., *, .]", drawn(dots));
        int[] types = {R.id.main_type_a, R.id.main_type_b, R.id.main_type_c, R.id.main_type_d,
                R.id.main_type_e, R.id.main_type_f, R.id.main_type_g, R.id.main_type_h};
        for (int i = 0; i < types.length; i++) {
            // The eight shortcut views map to HomeTypeConfig ids 10 to 17 in order, so main_type_a
            // is 10 and main_type_h is 17.
            assertEquals(HomeTypeConfig.of(10 + i).title, text(header.findViewById(types[i])));
        }
        assertEquals("精选推荐", text(header.findViewById(R.id.main_tuijian_title)));
        // Position 8 comes after the header and seven wares; it is the footer, whose first child
        // holds the end-of-list text.
        assertEquals("—— 没有更多了 ——", text(((ViewGroup) row(feed, 8)).getChildAt(0)));
        // Position 3 is the third ware, sid 1003, because the header takes position 0.
        assertOpensDetail(home, row(feed, 3).findViewById(R.id.main_recycler_item), "1003");

        View moveTop = home.findViewById(R.id.main_move_top);
        // Scrolling back to position 0 first makes the scroll distances below start from the top.
        row(feed, 0);
        feed.scrollBy(0, 200);
        // A 200 px scroll leaves the move-to-top button hidden; a further 5000 px shows it, and a
        // tap returns the list to offset 0 and hides it again.
        assertEquals(View.GONE, moveTop.getVisibility());
        feed.scrollBy(0, 5000);
        assertEquals(View.VISIBLE, moveTop.getVisibility());
        tap(moveTop);
        frame();
        assertEquals(View.GONE, moveTop.getVisibility());
        assertEquals(0, feed.computeVerticalScrollOffset());
    }

    @Test
    public void homeButtonsAndBannerOpenTheirScreens() throws Exception {
        HomeActivity home = startHome();
        tap(home.findViewById(R.id.main_top_my));
        // The low 16 bits are kept because a request started from a fragment can carry the
        // fragment's index in the high bits; 456 is the message screen's request code.
        assertEquals(456, shadowOf(home).getNextStartedActivityForResult().requestCode & 0xffff);
        assertEquals(MessageActivity.class.getName(), screen(home));
        tap(home.findViewById(R.id.main_top_search));
        assertEquals(SearchActivity.class.getName(), screen(home));
        tap(home.findViewById(R.id.main_top_collect));
        assertEquals(CollectActivity.class.getName(), screen(home));
        // action 0 opens the link in WebActivity; other actions show the content as a notice
        tap(home.findViewById(R.id.main_type_a));
        // main_type_a is config 10, whose link opens WebActivity with its title and url.
        assertWeb(next(home), HomeTypeConfig.of(10));
        tap(home.findViewById(R.id.main_type_g));
        // main_type_g is config 16: it starts no activity, and its content shows as the latest
        // dialog's message.
        assertNull(next(home));
        assertEquals(HomeTypeConfig.of(16).content, text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        // The banner page tagged 0 opens WebActivity for config 0.
        tap(home.findViewById(R.id.main_banner_pager).findViewWithTag(0));
        assertWeb(next(home), HomeTypeConfig.of(0));
    }

    @Test
    public void pullReloadsAtMostOnceIn30Seconds() throws Exception {
        HomeActivity home = startHome();
        RecyclerView feed = home.findViewById(R.id.main_recycler);
        assertTrue(Host.waitFor(() -> data(feed).size() == 7, 10));
        assertPullRule(shown(home), home.findViewById(R.id.main_refresh_layout), feed, "已是最新数据");

        // The same pull rule is checked on the category tab's first page, whose grid holds 4
        // wares, with that page's own toast text.
        tap(home.findViewById(R.id.bottom_menu_tab_type));
        Fragment page = page(home, 0);
        RecyclerView grid = page.getView().findViewById(R.id.section_recycler_view);
        assertTrue(Host.waitFor(() -> data(grid).size() == 4, 10));
        assertPullRule(page, page.getView().findViewById(R.id.section_swip_view), grid, "数据已是最新");
    }

    @Test
    public void categoryTabHasAPagePerCategoryAndOpensTappedWare() throws Exception {
        HomeActivity home = startHome();
        tap(home.findViewById(R.id.bottom_menu_tab_type));
        assertTrue(shown(home) instanceof TypeFragment);
        ViewPager pager = home.findViewById(R.id.type_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("数码", pager.getAdapter().getPageTitle(2));
        RecyclerView first = page(home, 0).getView().findViewById(R.id.section_recycler_view);
        // Category pages lay their wares out in two columns.
        assertEquals(2, ((GridLayoutManager) first.getLayoutManager()).getSpanCount());
        assertTrue(Host.waitFor(() -> data(first).size() == 4, 10));
        assertEquals(Arrays.asList("1001", "1002", "1004", "1007"), sids(first));

        // Selecting page 2 makes the pager create that page, so its fragment can be found by tag
        // afterwards.
        pager.setCurrentItem(2);
        RecyclerView third = page(home, 2).getView().findViewById(R.id.section_recycler_view);
        assertTrue(Host.waitFor(() -> data(third).size() == 3, 10));
        assertEquals(Arrays.asList("1005", "1008", "1010"), sids(third));
        // The grid has no header, so position 1 is the second ware, sid 1008.
        assertOpensDetail(home, row(third, 1).findViewById(R.id.recyc_list_item), "1008");
    }

    @Test
    public void aPullThatFindsNothingKeepsTheShownWaresTappable() throws Exception {
        HomeActivity home = startHome();
        tap(home.findViewById(R.id.bottom_menu_tab_type));
        Fragment page = page(home, 0);
        RecyclerView grid = page.getView().findViewById(R.id.section_recycler_view);
        assertTrue(Host.waitFor(() -> data(grid).size() == 4, 10));
        // A server whose every reply is a successful empty data list, so the pull finds nothing.
        HttpServer none = Host.answering(() -> "{\"code\":1,\"msg\":\"ok\",\"data\":[]}");
        try {
            System.setProperty("shop.server", "http://127.0.0.1:" + none.getAddress().getPort());
            ((EasyRefreshLayout) page.getView().findViewById(R.id.section_swip_view)).refreshListener.onRefresh();
            // A positive lastRefreshTime shows that the pull has ended before the list is checked.
            assertTrue(Host.waitFor(() -> lastRefresh(page) > 0, 10));
        } finally {
            System.setProperty("shop.server", server.baseUrl());
            none.stop(0);
        }
        // The four wares shown before the pull are expected to remain, and a tap on one still
        // opens it.
        assertEquals(Arrays.asList("1001", "1002", "1004", "1007"), sids(grid));
        assertOpensDetail(home, row(grid, 1).findViewById(R.id.recyc_list_item), "1002");
    }

    @Test
    public void mineTabRowsShowUnreadMessagesAndOpenTheirScreens() throws Exception {
        // States 0, 0 and 1 give two unread messages, because the test expects state 0 to count as
        // unread.
        saveMessages(0, 0, 1);
        HomeActivity home = startHome();
        assertTrue(Host.waitFor(() -> home.unreadCount == 2, 10));
        tap(home.findViewById(R.id.bottom_menu_tab_msg));
        assertTrue(shown(home) instanceof MineFragment);
        RecyclerView rows = home.findViewById(R.id.mine_recycler_view);
        // Row 0 is the messages row; its badge shows the 2 unread, and taps on rows 0, 1 and 2
        // open the message, collect and info screens.
        assertTrue(text(row(rows, 0).findViewById(R.id.recyc_mine_text)).endsWith("我的消息"));
        TextView unread = row(rows, 0).findViewById(R.id.recyc_mine_text_unread);
        assertEquals(View.VISIBLE, unread.getVisibility());
        assertEquals("2", text(unread));

        tap(row(rows, 0).findViewById(R.id.recyc_mine_item));
        assertEquals(456, shadowOf(home).getNextStartedActivityForResult().requestCode & 0xffff);
        assertEquals(MessageActivity.class.getName(), screen(home));
        tap(row(rows, 1).findViewById(R.id.recyc_mine_item));
        assertEquals(CollectActivity.class.getName(), screen(home));
        tap(row(rows, 2).findViewById(R.id.recyc_mine_item));
        assertEquals(InfoActivity.class.getName(), screen(home));
    }

    @Test
    public void unreadBadgeShowsTheCountAndDropsByTheMessagesRead() throws Exception {
        // Five messages in state 0 and one in state 1 give an unread count of 5.
        saveMessages(0, 0, 0, 0, 0, 1);
        HomeActivity home = startHome();
        View badge = home.findViewById(R.id.bottom_menu_tab_msg);
        assertTrue(Host.waitFor(() -> home.unreadCount == 5, 10));
        // The badge paints a dot and the count, so five unread draws [., 5].
        assertEquals("[., 5]", drawn(badge));

        tap(home.findViewById(R.id.main_top_my));
        Intent messages = next(home);
        // A checked result with unread 2 takes 5 down to 3.
        shadowOf(home).receiveResult(messages, 456, read(true, 2));
        assertEquals("[., 3]", drawn(badge));
        // nothing read leaves the badge; "all read" (checked with 0) clears it
        shadowOf(home).receiveResult(messages, 456, read(false, 1));
        assertEquals("[., 3]", drawn(badge));
        shadowOf(home).receiveResult(messages, 456, read(true, 0));
        assertEquals("[]", drawn(badge));
    }

    @Test
    public void emptyListsAndFailuresShowTheirText() throws Exception {
        HomeActivity[] built = new HomeActivity[1];
        // A one-slot array carries the activity out of the Runnable, which cannot return a value.
        unreachable(() -> built[0] = startHome());
        HomeActivity home = built[0];
        // With the server unreachable, the feed's first load ends with no data and shows the empty
        // text.
        assertTrue(Host.waitFor(() -> "暂无数据".equals(emptyText(home)), 10));
        // a failed pull shows the network error when there is no network
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        EasyRefreshLayout refresh = home.findViewById(R.id.main_refresh_layout);
        // The pull runs with no active network and the server still unreachable, so the network
        // error text replaces the empty text.
        unreachable(() -> refresh.refreshListener.onRefresh());
        assertTrue(Host.waitFor(() -> "网络出错啦!".equals(emptyText(home)), 10));

        // category 3 has no wares; a category whose first load fails shows the same text
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, BaseAssortFragment.newInstance(3)).commitNow();
        assertTrue(Host.waitFor(() -> "暂无数据".equals(emptyText(home)), 10));
        // Category 0 is opened while the server is unreachable, so its first load fails, and the
        // test expects the same empty text.
        unreachable(() -> home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.home_fragment_container, BaseAssortFragment.newInstance(0)).commitNow());
        assertTrue(Host.waitFor(() -> "暂无数据".equals(emptyText(home)), 10));
    }

    @Test
    public void switchingTabsAsAPullEndsDoesNotCrash() throws Exception {
        // FAILS until fixed: the end of a pull calls refreshComplete on the unbound (null) refresh layout
        List<Throwable> crashes = new ArrayList<>();
        // Exceptions handed to the test thread's uncaught handler are collected here, and the
        // saved handler is put back in finally.
        Thread main = Thread.currentThread();
        Thread.UncaughtExceptionHandler saved = main.getUncaughtExceptionHandler();
        main.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        try {
            HomeActivity home = startHome();
            RecyclerView feed = home.findViewById(R.id.main_recycler);
            assertTrue(Host.waitFor(() -> data(feed).size() == 7, 10));
            // The pull runs on the home feed first and then on the category tab's first page, and
            // each switches tabs just after its reply arrives.
            pullThenSwitch(home, shown(home), feed, R.id.main_refresh_layout, R.id.bottom_menu_tab_type);
            Fragment page = page(home, 0);
            RecyclerView grid = page.getView().findViewById(R.id.section_recycler_view);
            assertTrue(Host.waitFor(() -> data(grid).size() == 4, 10));
            pullThenSwitch(home, page, grid, R.id.section_swip_view, R.id.bottom_menu_tab_main);
        } finally {
            main.setUncaughtExceptionHandler(saved);
        }
        // An empty list means no crash was reported during either switch.
        assertEquals("[]", crashes.toString());
    }

    /** Pulls, and when the reply has arrived switches to another tab before the pull ends. */
    private static void pullThenSwitch(HomeActivity home, Fragment fragment, RecyclerView list, int layout, int tab)
            throws Exception {
        List<Ware> before = data(list);
        ((EasyRefreshLayout) fragment.getView().findViewById(layout)).refreshListener.onRefresh();
        // The adapter's list object is expected to change identity once the reply is applied,
        // which marks the moment to switch tabs.
        assertTrue(Host.waitFor(() -> data(list) != before, 10));
        tap(home.findViewById(tab));
        // After the switch, the test waits for the fragment's pull to end and record its time.
        assertTrue(Host.waitFor(() -> lastRefresh(fragment) > 0, 10));
    }

    private static long lastRefresh(Fragment fragment) {
        // Reads the private field by reflection; the tests take a positive value as proof that a
        // pull has ended.
        return ReflectionHelpers.getField(fragment, "lastRefreshTime");
    }

    /** A first pull reloads the list; a pull within 30 s of its end only shows the toast. */
    private static void assertPullRule(Fragment fragment, EasyRefreshLayout layout, RecyclerView list,
                                       String latest) throws Exception {
        List<Ware> before = data(list);
        layout.refreshListener.onRefresh();
        // A new list object plus a recorded refresh time shows that the first pull reloaded and
        // ended.
        assertTrue(Host.waitFor(() -> data(list) != before && lastRefresh(fragment) > 0, 10));
        List<Ware> reloaded = data(list);
        assertEquals(before.size(), reloaded.size());
        // A second pull right away falls inside the 30 s window: after 500 ms of real time and a
        // looper run, the same list object must remain and the toast must show the given text.
        layout.refreshListener.onRefresh();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertSame(reloaded, data(list));
        assertEquals(latest, ShadowToast.getTextOfLatestToast());
    }

    /** Runs the step with the app's requests sent to a closed local port, then restores the server. */
    private void unreachable(Runnable step) throws Exception {
        // The socket is closed when the try ends, so the property names a local port with no
        // listener and requests are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("shop.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        try {
            step.run();
        } finally {
            System.setProperty("shop.server", server.baseUrl());
        }
    }

    /** Tapping the item reports operation 1 for the ware and opens its detail screen. */
    private void assertOpensDetail(HomeActivity home, View item, String sid) throws Exception {
        // Counts the reports before the tap, so skip(reports) looks only at reports added by this
        // tap.
        int reports = server.records("oper").size();
        tap(item);
        Intent detail = next(home);
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the ware as JSON in the data extra, and its sid must match the
        // tapped ware.
        assertEquals(sid, JSON.parseObject(detail.getStringExtra("data"), Ware.class).getSid());
        assertTrue(Host.waitFor(() -> server.records("oper").stream().skip(reports)
                .anyMatch(f -> sid.equals(f.get("sid")) && "1".equals(f.get("otype"))), 10));
    }

    private static void assertWeb(Intent intent, HomeTypeConfig config) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(config.title, intent.getStringExtra("title"));
        assertEquals(config.content, intent.getStringExtra("url"));
    }

    private static void saveMessages(int... states) {
        MessageRepository.getInstance().realm.executeTransaction(r -> {
            for (int i = 0; i < states.length; i++) {
                MessageBean bean = new MessageBean();
                // Sids m0, m1 and so on are distinct, so copyToRealmOrUpdate adds one row per
                // state, each with its own date string.
                bean.setSid("m" + i);
                bean.setDate("2024-06-0" + (i + 1));
                bean.setState(states[i]);
                r.copyToRealmOrUpdate(bean);
            }
        });
    }

    private static Intent read(boolean checked, int unread) {
        // The extras the home screen reads from the message screen's result: checked, and unread
        // as the number of messages read.
        return new Intent().putExtra("checked", checked).putExtra("unread", unread);
    }

    /** HomeActivity as launched, with the permission request of its start taken off the queue. */
    private static HomeActivity startHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every intent started during setup, so later next() calls see only intents from
        // taps.
        while (next(home) != null) {
            // the permission request belongs to another test area
        }
        return home;
    }

    private static Intent next(HomeActivity home) {
        return shadowOf(home).getNextStartedActivity();
    }

    private static String screen(HomeActivity home) {
        return next(home).getComponent().getClassName();
    }

    private static Fragment shown(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_fragment_container);
    }

    /** The category tab's page for a position (FragmentPagerAdapter's tag). */
    private static Fragment page(HomeActivity home, int position) {
        // A short frame first lets the pager attach its fragments; FragmentPagerAdapter tags each
        // one android:switcher:<pager id>:<position>.
        frame();
        return shown(home).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.type_viewpager + ":" + position);
    }

    @SuppressWarnings("unchecked")
    private static List<Ware> data(RecyclerView list) {
        // Returns the adapter's live list, so callers can compare identity to see whether it was
        // replaced.
        return ((BaseQuickAdapter<Ware, ?>) list.getAdapter()).getData();
    }

    private static List<String> sids(RecyclerView list) {
        return data(list).stream().map(Ware::getSid).collect(Collectors.toList());
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling and one frame give the holder a chance to bind; a row that is still not laid
        // out makes the last step throw NullPointerException.
        list.scrollToPosition(position);
        frame();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String emptyText(HomeActivity home) {
        frame();
        TextView empty = home.findViewById(R.id.recyc_list_empty_text);
        // Returns null while no empty view is in the hierarchy, so the waits keep polling.
        return empty == null ? null : text(empty);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** A click, then the main looper runs (ButterKnife drops a second click before it has). */
    private static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void frame() {
        // Runs the main-looper tasks that fall due within the next 50 ms of looper time.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /** What a view draws of its own: circles as "*" (white) or "." (other colours), and plain strings. */
    private static String drawn(View view) {
        List<String> marks = new ArrayList<>();
        // A 200 by 200 bitmap canvas whose circle and text calls are recorded in order instead of
        // painted.
        view.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // For example, three indicator dots with the first selected give [*, ., .].
                marks.add(paint.getColor() == Color.WHITE ? "*" : ".");
            }

            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                marks.add(text);
            }
        });
        return marks.toString();
    }
}
