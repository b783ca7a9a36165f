/*
 * Checks the message list, the about screen and the web screen under Robolectric. Messages are
 * written straight into the message store with putMessage and read back with storedState.
 * clearMessages empties the store before each test, so positions and counts come only from that
 * test's rows. The row helper lays the list out at a fixed 1080 by 1920 size before it fetches a
 * row's view.
 */
package com.briroza.tjk.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.briroza.core.bean.MessageBean;
import com.briroza.core.data.MessageRepository;
import com.briroza.tjk.Host;
import com.briroza.tjk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Map;

/** The message list, about and web screens. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * The shared message repository, whose realm is used both to seed the messages and to check
     * them afterwards.
     */
    private final MessageRepository store = MessageRepository.getInstance();

    @Before
    public void clearMessages() throws Exception {
        Host.server();
        // Emptying the store first keeps row order and state checks from depending on earlier
        // tests.
        store.realm.executeTransaction(r -> r.delete(MessageBean.class));
    }

    /**
     * Every message has sprice 59.9, original 89.9 and coupon 30. The list then shows 29.9, which
     * is 59.9 less 30, as the after-coupon price.
     */
    private void putMessage(String sid, String date, int state, int platform) {
        MessageBean bean = new MessageBean();
        bean.setSid(sid);
        bean.setSname("商品" + sid);
        bean.setSlink("https://s.click.example/coupon/" + sid);
        bean.setDate(date);
        bean.setState(state);
        bean.setPlatform(platform);
        bean.setSprice(59.9f);
        bean.setSyprice(89.9f);
        bean.setCoupon(30f);
        store.realm.executeTransaction(r -> r.insertOrUpdate(bean));
    }

    private int storedState(String sid) {
        // Throws a null pointer if no message has this sid; 0 is treated as unread and 1 as read
        // in these tests.
        return store.realm.where(MessageBean.class).equalTo("sid", sid).findFirst().getState();
    }

    /** Idles the main looper, lays the list out and returns row i's view. */
    private static View row(MessageActivity activity, int i) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = activity.findViewById(R.id.message_recycler_view);
        // Exact measure specs make the RecyclerView create and lay out its visible rows. Before
        // that, findViewHolderForAdapterPosition has nothing to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Throws if position i has not been laid out, since the holder lookup then returns null.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListNewestFirstWithPriceUnreadMarkAndDate_orEmptyText() {
        // With no messages, the adapter still shows one row holding the empty text.
        MessageActivity empty = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals("暂无推送消息", text(row(empty, 0), R.id.recyc_list_empty_text));

        // m1 is older and read, while m2 is newer and unread, so the list must put m2 first.
        putMessage("m1", "2024-05-01 10:00:00", 1, 0);
        putMessage("m2", "2024-06-02 09:00:00", 0, 0);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        View first = row(activity, 0);
        assertEquals("商品m2", text(first, R.id.recyc_message_name));
        assertEquals("券后价:29.9元 原价:89.9元", text(first, R.id.recyc_message_price));
        // Only the date part of the stored date and time is shown.
        assertEquals("2024-06-02", text(first, R.id.recyc_message_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.recyc_message_unread).getVisibility());
        View second = row(activity, 1);
        assertEquals("2024-05-01", text(second, R.id.recyc_message_date));
        assertTrue(second.findViewById(R.id.recyc_message_unread).getVisibility() != View.VISIBLE);
    }

    @Test
    public void markAllReadClearsUnreadInListAndStore() {
        putMessage("m1", "2024-05-01 10:00:00", 0, 0);
        putMessage("m2", "2024-06-02 09:00:00", 0, 0);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(activity, 0).findViewById(R.id.recyc_message_unread).getVisibility());

        // Both messages start unread, and the read-all button must mark both read in the store.
        activity.findViewById(R.id.message_read).performClick();
        View first = row(activity, 0);
        assertEquals(1, storedState("m1"));
        assertEquals(1, storedState("m2"));
        // APP BUG (MessageAdapter.convert): a rebound row keeps its unread mark
        assertTrue("the unread mark stays after 全标已读",
                first.findViewById(R.id.recyc_message_unread).getVisibility() != View.VISIBLE);
    }

    @Test
    public void tapOpensPlatformZeroLinkAndMarksUnreadReadCountingOnce() {
        // m1 is older and on platform 1, so it sits second. m2 is on platform 0 and sits first.
        putMessage("m1", "2024-05-01 10:00:00", 0, 1);
        putMessage("m2", "2024-06-02 09:00:00", 0, 0);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();

        // Tapping an unread platform-0 row opens its coupon link.
        row(activity, 0).findViewById(R.id.recyc_message_item).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://s.click.example/coupon/m2", open.getDataString());
        // Three taps lead to two starts, both for m2. After the second m2 start is discarded,
        // nothing remains, which shows the platform-1 tap started nothing.
        row(activity, 0).findViewById(R.id.recyc_message_item).performClick();   // already read
        row(activity, 1).findViewById(R.id.recyc_message_item).performClick();   // platform 1: no link
        shadowOf(activity).getNextStartedActivity();                              // the second m2 open
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Runs any posted work so the store writes from the taps have landed.
        ShadowLooper.idleMainLooper();
        assertEquals(1, storedState("m1"));
        assertEquals(1, storedState("m2"));

        // Back returns 456 with checked true and unread 2, matching the two unread rows the screen
        // began with.
        activity.onBackPressed();
        assertEquals(456, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("checked", false));
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("unread", -1));
    }

    @Test
    public void backIconReturns456WithUnchangedExtras_andHomeBadgeUsesThem() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // With nothing tapped, the back icon returns checked false and unread 0.
        activity.findViewById(R.id.message_back).performClick();
        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(456, shadowOf(activity).getResultCode());
        assertFalse(result.getBooleanExtra("checked", true));
        assertEquals(0, result.getIntExtra("unread", -1));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The badge count is set directly, then two results with different unread extras show the
        // count the home screen keeps after each.
        home.unreadCount = 3;
        home.onActivityResult(1, 456, new Intent().putExtra("checked", true).putExtra("unread", 2));
        assertEquals(1, home.unreadCount);
        home.onActivityResult(1, 456, new Intent().putExtra("checked", true).putExtra("unread", 0));
        assertEquals(0, home.unreadCount);
    }

    @Test
    public void aboutShowsManifestVersionContactAndCopyright_backFinishes() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The version label follows the manifest's version name.
        assertEquals("Ver:1.0.1", ((TextView) info.findViewById(R.id.info_ver)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.info_content)).getText().toString().startsWith("联系我们\n电话:"));
        assertEquals("@CopyRight 示例公司", ((TextView) info.findViewById(R.id.info_btm)).getText().toString());
        info.findViewById(R.id.info_back).performClick();
        assertTrue(info.isFinishing());
    }

    /**
     * Starts the web screen with the title and url extras the tests check.
     */
    private static WebActivity web() {
        Intent intent = new Intent().putExtra("title", "领券中心").putExtra("url", "https://s.click.example/activity/coupons");
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void webShowsTitleAndLoadsUrlWithSettings() {
        WebActivity activity = web();
        WebView view = activity.findViewById(R.id.link_web_view);
        assertEquals("领券中心", ((TextView) activity.findViewById(R.id.web_title)).getText().toString());
        assertEquals("https://s.click.example/activity/coupons", shadowOf(view).getLastLoadedUrl());
        WebSettings settings = view.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getUseWideViewPort());
        assertTrue(settings.getLoadWithOverviewMode());
        assertFalse(settings.supportZoom());
        assertTrue(settings.getBuiltInZoomControls());
    }

    @Test
    public void webLinksOpenBrowserOrLoadInPlace_sslErrorCancels() {
        WebActivity activity = web();
        WebView view = activity.findViewById(R.id.link_web_view);
        // The client is taken from the shadow so its callbacks can be called directly.
        WebViewClient client = shadowOf(view).getWebViewClient();

        // Through the string overload, a non-web scheme loads in place and returns true. The
        // request overload returns false for the same scheme and leaves the load to the WebView.
        assertTrue(client.shouldOverrideUrlLoading(view, "tbopen://item?id=1"));
        assertEquals("tbopen://item?id=1", shadowOf(view).getLastLoadedUrl());
        assertFalse(activity.isFinishing());
        assertFalse(client.shouldOverrideUrlLoading(view, request("tbopen://item?id=2")));

        // A one-element array lets the anonymous handler set a flag the test can read afterwards.
        // The SslError argument is passed as null.
        boolean[] cancelled = {false};
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);

        // An https link opens an external viewer and finishes the screen.
        assertTrue(client.shouldOverrideUrlLoading(view, request("https://s.click.example/item/1001")));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://s.click.example/item/1001", browser.getDataString());
        assertTrue(activity.isFinishing());

        // A fresh screen is opened because the first is finishing; an http link through the string
        // overload behaves the same way.
        WebActivity other = web();
        WebView otherView = other.findViewById(R.id.link_web_view);
        assertTrue(shadowOf(otherView).getWebViewClient().shouldOverrideUrlLoading(otherView, "http://s.click.example/a"));
        assertEquals("http://s.click.example/a", shadowOf(other).getNextStartedActivity().getDataString());
        assertTrue(other.isFinishing());
    }

    private static WebResourceRequest request(String url) {
        // A minimal request for the WebResourceRequest overload: main frame, no redirect, with a
        // gesture, GET and no headers.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
