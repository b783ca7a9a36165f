/*
 * Exercises the ware detail, collection and search screens under Robolectric, against the shared
 * shop server and the Realm stores. Wares are built with ware, then either handed to a screen as a
 * JSON data extra or stored with save. open, click and save each idle the main looper afterwards,
 * so Realm change callbacks and posted work have run before any assertion. Search results come
 * from the server off the main thread, so those checks poll. Reports are counted from the server's
 * oper records and from the analytics log, and tearDown destroys every controller open recorded.
 */
package com.briroza.tjk.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.briroza.core.bean.HistoryBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.HistoryRepository;
import com.briroza.core.data.WareRepository;
import com.briroza.tjk.Host;
import com.briroza.tjk.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import shopserver.ShopServer;

/**
 * Detail, collection and search screens against the shop API and Realm stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class WareScreensTest {
    /**
     * Every controller created by open, kept so tearDown can destroy it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Kept so opers can read the server's records and so the property can be restored after
        // the network test.
        server = Host.server();
        WareRepository.getInstance().realm.executeTransaction(r -> r.delete(Ware.class));
        HistoryRepository.getInstance().realm.executeTransaction(r -> r.delete(HistoryBean.class));
        // Idles so work posted by the deletes runs before the test begins.
        ShadowLooper.idleMainLooper();
    }

    /** Destroyed screens stop drawing when a later commit reaches their Realm listeners. */
    @After
    public void tearDown() {
        // Destroying each screen stops its Realm listeners from drawing when later tests commit.
        opened.forEach(ActivityController::destroy);
    }

    @Test
    public void detailShowsTheWareLoopsItsImagesAndGoesBack() {
        // The image list mixes a full-width comma after 1.jpg with an ASCII comma, and all three
        // pages must appear, so both separators split it.
        DetailActivity a = detail(ware("2001", 30, "http://i/1.jpg，http://i/2.jpg,http://i/3.jpg"));
        assertEquals("￥59.9", text(a.mPrice));
        assertEquals("原价:￥89.9", text(a.mSprice));
        // The original price is drawn struck through.
        assertTrue((a.mSprice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("月销量2310件", text(a.mSales));
        assertEquals("[icon] 裙2001", text(a.mName));
        ImageSpan logo = ((Spanned) a.mName.getText()).getSpans(0, 6, ImageSpan.class)[0];
        assertEquals(R.mipmap.tmall, shadowOf(logo.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, a.couponLayout.getVisibility());
        assertEquals("￥30 元", text(a.mCoupon));
        String pages = pages(a);
        assertTrue(pages.contains("i/1.jpg") && pages.contains("i/2.jpg") && pages.contains("i/3.jpg"));
        // Three images give three indicator dots.
        assertEquals(3, dots(a));
        // Moving the clock 3.1 seconds and idling advances the pager from page 0 to page 1.
        ShadowSystemClock.advanceBy(Duration.ofMillis(3100));
        ShadowLooper.idleMainLooper();
        assertEquals(1, a.mViewPager.getCurrentItem());
        click(a.back);
        assertTrue(a.isFinishing());
    }

    @Test
    public void detailWithoutImagesOrCouponUsesIconAndStoredFlag() {
        // The ware is stored as collected first, while the extra's ware is built without the flag,
        // so the label can only come from the store.
        save(ware("2002", 0, ""), true);
        DetailActivity a = detail(ware("2002", 0, ""));
        assertEquals(View.GONE, a.couponLayout.getVisibility());
        // With an empty image list, the icon url becomes the only page and no dots are drawn.
        assertTrue(pages(a).contains("http://i/2002.png"));
        assertEquals(0, dots(a));
        assertEquals("[icon] 已收藏", text(a.mCollect));
    }

    @Test
    public void detailCollectRoundTripPersistsAndShowsInCollection() {
        DetailActivity a = detail(ware("2003", 30, "http://i/1.jpg"));
        assertEquals("[icon] 收藏", text(a.mCollect));
        // Each collect tap flips the label and the stored flag. A collection screen opened
        // afterwards lists the ware only while it is collected.
        click(a.mCollect);
        assertEquals("[icon] 已收藏", text(a.mCollect));
        assertTrue(stored("2003").isCollected());
        assertEquals("2003", open(CollectActivity.class, null).adapter.getData().get(0).getSid());
        click(a.mCollect);
        assertEquals("[icon] 收藏", text(a.mCollect));
        assertFalse(stored("2003").isCollected());
        assertTrue(open(CollectActivity.class, null).adapter.getData().isEmpty());
    }

    @Test
    public void detailShareCopiesAndCouponOrPurchaseReportAndOpenLinks() {
        DetailActivity a = detail(ware("2005", 30, "http://i/1.jpg"));
        // Share copies the item link to the clipboard and shows a toast.
        click(a.mShare);
        assertEquals("https://s/item/2005", clip());
        assertEquals("商品链接已复制", toast());
        // The coupon tap and the coupon purchase both open the coupon link, while purchase opens
        // the item link.
        click(a.mCoupon);
        assertEquals("https://s/coupon/2005", shadowOf(a).getNextStartedActivity().getDataString());
        click(a.mCouponPurchase);
        assertEquals("https://s/coupon/2005", shadowOf(a).getNextStartedActivity().getDataString());
        click(a.mPurchase);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://s/item/2005", open.getDataString());
        // Three oper records of type 2 for this ware are expected across these taps.
        assertEquals(3, opers("2", "2005"));
    }

    @Test
    public void collectionListsCollectedSharesAndOpensDetail() {
        // Two wares are collected and one is not, so only the two are listed.
        save(ware("2011", 30, "x"), true);
        save(ware("2012", 0, ""), true);
        save(ware("2013", 30, "x"), false);
        CollectActivity c = open(CollectActivity.class, null);
        List<Ware> listed = c.adapter.getData();
        assertEquals(2, listed.size());
        assertEquals("", stored("2012").realmGet$simgs());   // listed without writing to the store
        // The share button in row 0 copies that row's item link.
        click(row(c.mRecyclerView, 0).findViewById(R.id.recyc_collection_share));
        assertEquals("https://s/item/" + listed.get(0).getSid(), clip());
        assertEquals("商品链接已复制", toast());
        // Tapping row 1 opens the detail screen for that row's ware.
        click(row(c.mRecyclerView, 1));
        assertEquals(listed.get(1).getSid(), detailOpenedBy(c));
    }

    @Test
    public void collectionCancelDeletesFromStoreAndList() {
        save(ware("2021", 30, "x"), true);
        save(ware("2022", 30, "x"), true);
        CollectActivity c = open(CollectActivity.class, null);
        String first = c.adapter.getData().get(0).getSid();
        String other = c.adapter.getData().get(1).getSid();
        // Cancel deletes the ware from both the store and the list, which leaves the other ware as
        // row 0.
        click(row(c.mRecyclerView, 0).findViewById(R.id.recyc_collection_cancel));
        assertNull(stored(first));
        assertEquals(1, c.adapter.getData().size());
        assertEquals(other, c.adapter.getData().get(0).getSid());
        click(row(c.mRecyclerView, 0).findViewById(R.id.recyc_collection_cancel));
        assertTrue(c.adapter.getData().isEmpty());
        // Once the list is empty, row 0 is the empty view with its hint.
        TextView hint = row(c.mRecyclerView, 0).findViewById(R.id.recyc_list_empty_text);
        assertEquals("没有收藏的宝贝", text(hint));
        int width = c.getResources().getDisplayMetrics().widthPixels;
        // The hint's top drawable must be laid out narrower than the screen.
        assertTrue(hint.getCompoundDrawables()[1].getBounds().width() < width);
    }

    @Test
    public void searchHistoryIsNewestFirstFillsTheBoxAndClears() {
        // The dates are written out of order as yyyyMMdd HH:mm strings; the flow layout must show
        // them newest first.
        history("旧", "20200101 10:00");
        history("新", "20240101 10:00");
        history("中", "20220101 10:00");
        SearchActivity s = open(SearchActivity.class, null);
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < s.mFlowLayout.getChildCount(); i++) {
            tags.add(((TextView) s.mFlowLayout.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("新", "中", "旧"), tags);
        // Tapping the third tag, the oldest one, puts its keyword in the box.
        click(s.mFlowLayout.getChildAt(2));
        assertEquals("旧", text(s.mEditText));
        // Clear removes both the tags and the stored keywords.
        click(s.mHistoryClear);
        assertEquals(0, s.mFlowLayout.getChildCount());
        assertTrue(keywords().isEmpty());
    }

    @Test
    public void searchShowsResultsSavesReportsAndOpensOne() throws Exception {
        SearchActivity s = searchFor("连衣裙");
        BaseQuickAdapter<?, ?> results = (BaseQuickAdapter<?, ?>) s.mRecyclerView.getAdapter();
        // Results load off the main thread, so the count of three is polled.
        assertTrue(Host.waitFor(() -> results.getItemCount() == 3, 10));
        assertEquals(2, ((GridLayoutManager) s.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(View.GONE, s.mHistoryLayout.getVisibility());
        // The search keyword is stored as the only history entry.
        assertEquals(List.of("连衣裙"), keywords());
        assertTrue(searchReported());
        String sid = ((Ware) results.getData().get(1)).getSid();
        // Counted before the tap so that exactly one new type-1 record can be checked.
        int before = opers("1", sid);
        // Tapping a result opens its detail screen and posts one oper record of type 1.
        click(row(s.mRecyclerView, 1).findViewById(R.id.recyc_list_item));
        assertEquals(sid, detailOpenedBy(s));
        assertEquals(before + 1, opers("1", sid));
    }

    @Test
    public void searchWithEmptyBoxOnlyWarns() throws Exception {
        SearchActivity s = open(SearchActivity.class, null);
        // Both the button and the keyboard search action must warn when the box is empty.
        click(s.mSearchBtn);
        assertEquals("请输入要搜索的宝贝名称", toast());
        // Resetting the toasts means the second check can only pass on a toast from the keyboard
        // action.
        ShadowToast.reset();
        s.mEditText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的宝贝名称", toast());
        Host.waitFor(() -> false, 1); // room for a stray request to land
        assertEquals(View.VISIBLE, s.mHistoryLayout.getVisibility());
        assertEquals(0, s.mRecyclerView.getAdapter().getItemCount());
        assertTrue(keywords().isEmpty());
        assertFalse(searchReported());
    }

    @Test
    public void searchWithoutResultOrNetworkSaysSo() throws Exception {
        // A keyword the server has no wares for shows the no-result toast and hides the history.
        SearchActivity s = searchFor("冰箱");
        assertTrue(Host.waitFor(() -> "没有搜到您要的宝贝".equals(toast()), 10));
        assertEquals(0, s.mRecyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, s.mHistoryLayout.getVisibility());
        // Port 1 on localhost refuses the connection, so the request fails, the network error
        // toast shows and the history stays visible.
        System.setProperty("shop.server", "http://127.0.0.1:1");
        try {
            SearchActivity f = searchFor("连衣裙");
            assertTrue(Host.waitFor(() -> "网络出错啦!".equals(toast()), 10));
            assertEquals(0, f.mRecyclerView.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, f.mHistoryLayout.getVisibility());
        } finally {
            // Restored even when an assertion fails, so later tests use the shared server.
            System.setProperty("shop.server", server.baseUrl());
        }
    }

    /**
     * Every ware shares price 59.9, original 89.9, sales 2310 and mtype 1. Its icon and links are
     * built from the sid, so the checks can predict them.
     */
    private static Ware ware(String sid, float coupon, String simgs) {
        Ware w = new Ware();
        w.setSid(sid);
        w.setSname("裙" + sid);
        w.setSprice(59.9f);
        w.setSyprice(89.9f);
        w.setSales(2310);
        w.setCoupon(coupon);
        w.setMtype(1);
        w.setSimgs(simgs);
        w.setSicon("http://i/" + sid + ".png");
        w.setSllink("https://s/item/" + sid);
        w.setCllink("https://s/coupon/" + sid);
        return w;
    }

    private static void save(Ware w, boolean collected) {
        w.setCollected(collected);
        WareRepository.getInstance().realm.executeTransaction(r -> r.copyToRealmOrUpdate(w));
        // Idling after the commit delivers it to the listeners of any open screen.
        ShadowLooper.idleMainLooper();
    }

    private static Ware stored(String sid) {
        return WareRepository.getInstance().realm.where(Ware.class).equalTo("sid", sid).findFirst();
    }

    private static void history(String keyword, String date) {
        HistoryBean h = new HistoryBean();
        h.setKeyword(keyword);
        h.setDate(date);
        HistoryRepository.getInstance().realm.executeTransaction(r -> r.insertOrUpdate(h));
    }

    private static List<String> keywords() {
        List<String> out = new ArrayList<>();
        // Collects keywords in the order findAll returns them.
        HistoryRepository.getInstance().realm.where(HistoryBean.class).findAll().forEach(h -> out.add(h.getKeyword()));
        return out;
    }

    private static boolean searchReported() {
        // True if any analytics log entry names the search event with the keyword used by the
        // search tests.
        return ShadowLog.getLogsForTag("MobclickAgent").stream()
                .anyMatch(l -> l.msg.contains("event search") && l.msg.contains("keyword=连衣裙"));
    }

    private DetailActivity detail(Ware w) {
        // The ware travels as fastjson text under data, the same form detailOpenedBy parses back.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("data", JSON.toJSONString(w));
        DetailActivity a = open(DetailActivity.class, i);
        // Robolectric never ends the ScrollView's scrollbar fade once the clock moves, so frames
        // would run forever; the screen is the same without the bar.
        View v = a.mLayout;
        // Walks up from mLayout to its nearest ScrollView ancestor. A layout without one would
        // reach a null parent and fail.
        while (!(v instanceof ScrollView)) {
            v = (View) v.getParent();
        }
        v.setVerticalScrollBarEnabled(false);
        return a;
    }

    private SearchActivity searchFor(String keyword) {
        SearchActivity s = open(SearchActivity.class, null);
        s.mEditText.setText(keyword);
        click(s.mSearchBtn);
        return s;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // The controller is recorded before setup, so tearDown destroys it even if setup throws.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Clicks, then runs the main looper (Realm callbacks, the click debounce). */
    private static void click(View v) {
        // performClick returns false when no click listener is set, so the assertion catches a
        // view with no handler.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    private static View row(RecyclerView rv, int position) {
        // A 4000-pixel height lets several rows be laid out, so positions below the first can be
        // fetched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the pager's pages load, as their image controllers describe it. */
    private static String pages(DetailActivity a) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < a.mViewPager.getChildCount(); i++) {
            // Each page is a SimpleDraweeView. Their controllers' descriptions are joined into one
            // string, which the tests search for url fragments.
            out.append(((com.facebook.drawee.view.SimpleDraweeView) a.mViewPager.getChildAt(i)).getController());
        }
        return out.toString();
    }

    /** The indicator's dots: it measures 12 dp of width for each. */
    private static int dots(DetailActivity a) {
        a.mIndicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Divides the measured width by 12 dp in pixels. At density 1, three dots measure 36
        // pixels and 36 / 12 gives 3; rounding absorbs small layout differences.
        return Math.round(a.mIndicator.getMeasuredWidth() / (12 * a.getResources().getDisplayMetrics().density));
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The sid of the ware handed to the DetailActivity the screen started. */
    private static String detailOpenedBy(Activity screen) {
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Fails unless the started activity is the detail screen.
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // Parses the data extra back into a Ware to read its sid.
        return JSON.parseObject(next.getStringExtra("data"), Ware.class).getSid();
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads only the first clip item's text, and throws if nothing was copied.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private int opers(String otype, String sid) {
        // Counts oper records whose otype and sid both match. Because equals is called on the
        // arguments, a record missing either field never matches.
        return (int) server.records("oper").stream()
                .filter(r -> otype.equals(r.get("otype")) && sid.equals(r.get("sid"))).count();
    }
}
