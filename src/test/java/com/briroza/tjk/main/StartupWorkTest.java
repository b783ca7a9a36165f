/*
 * Drives the app's start-up paths under Robolectric against a local shop server. These paths are
 * the splash banner refresh, the permission ask and the visit report it gates, the once-a-day
 * visit with its update offer, the notification-settings ask, the push task with its alarm,
 * notification taps and the exit dialog on back. Screens opened through open are recorded so
 * tearDown can pause, stop and destroy each one. Tests that point requests elsewhere register a
 * stop action through use, and tearDown puts the shop.server property back before running those
 * actions. setUp empties the message and visit stores so every test starts from the same state.
 */
package com.briroza.tjk.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.briroza.core.R;
import com.briroza.core.bean.ActiveBean;
import com.briroza.core.bean.BannerBean;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.ActiveRepository;
import com.briroza.core.data.BannerRepository;
import com.briroza.core.data.MessageRepository;
import com.briroza.core.data.WareRepository;
import com.briroza.core.util.CommonUtils;
import com.briroza.tjk.Host;
import com.briroza.tjk.main.activity.HomeActivity;
import com.briroza.tjk.main.activity.SplashActivity;
import com.briroza.tjk.main.service.MyService;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import shopserver.ShopServer;

/** The work the app does at start, against the shop API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartupWorkTest {
    /** What a user can grant at run time: the manifest's overlay permission is not among them. */
    private static final String[] PERMS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);
    private final MessageRepository messages = MessageRepository.getInstance();
    /**
     * Controllers of every screen opened through open, kept so tearDown can take each one down
     * after the test.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();
    /**
     * Stop actions for servers a test started; use adds one, and tearDown runs them all after
     * restoring the server property.
     */
    private final List<Runnable> stops = new ArrayList<>();
    /**
     * The shared server; its records("uv") list is how the tests see which visit posts reached it.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        // Fetched before each test because tearDown reads its baseUrl to restore the shop.server
        // property.
        server = Host.server();
        // Deleting all stored messages keeps the exit dialog and notification checks from seeing
        // rows left by an earlier test.
        messages.realm.executeTransaction(r -> r.delete(MessageBean.class));
        // With the visit records cleared, only what a test inserts decides whether a visit for
        // today is already stored.
        ActiveRepository.getInstance().realm.executeTransaction(r -> r.delete(ActiveBean.class));
    }

    /** Destroys the screens, so no window of this test is drawn when a later test moves the clock on. */
    @After
    public void tearDown() {
        // Screens are taken down in lifecycle order, so destroy is reached only after pause and
        // stop.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        // The property is restored before the stop actions run, so the next test starts against
        // the shared server even when this one pointed requests elsewhere.
        System.setProperty("shop.server", server.baseUrl());
        stops.forEach(Runnable::run);
    }

    private <T extends Activity> T open(Class<T> screen) {
        // setup() runs create, start, post-create, resume and visible, so the screen is fully
        // shown before the caller touches it.
        ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
        screens.add(controller);
        return controller.get();
    }

    private HomeActivity home() {
        return open(HomeActivity.class);
    }

    /** Points the app's requests at another server until the test ends. */
    private void use(String baseUrl, Runnable stop) {
        System.setProperty("shop.server", baseUrl);
        // The stop action runs only in tearDown, after the property has been reset.
        stops.add(stop);
    }

    private static String text(Dialog dialog, int id) {
        // Throws a cast error if the view at id is not a TextView, and a null pointer if the
        // dialog has no such view.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Clicks a button of an AlertDialog; its click is handled by a posted message. */
    private static void press(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The caller's checks depend on this idle, because the dialog's listener acts only when
        // the posted message runs.
        ShadowLooper.idleMainLooper();
    }

    /** The analytics events (logged by the stand-in) whose text holds every part. */
    private static long events(String... parts) {
        // Counts log entries, not distinct events, so an event logged twice with every part counts
        // as 2. With no parts, allMatch is true and every entry under the tag counts.
        return ShadowLog.getLogsForTag("MobclickAgent").stream()
                .filter(item -> java.util.Arrays.stream(parts).allMatch(item.msg::contains)).count();
    }

    private static BannerBean banner(String name) {
        // findFirst returns null while no banner with that name is stored, which is what the
        // splash test polls on.
        return BannerRepository.getInstance().realm.where(BannerBean.class).equalTo("bname", name).findFirst();
    }

    private static Ware ware1005() {
        return WareRepository.getInstance().realm.where(Ware.class).equalTo("sid", "1005").findFirst();
    }

    @Test
    public void splashRefreshesStaleBannersStoringTheBannerWareOnItsOwn() throws Exception {
        // The old banner is the only row left and all wares are removed, so both the named banner
        // and ware 1005 can only come from the server's answer.
        BannerRepository.getInstance().realm.executeTransaction(r -> {
            r.delete(BannerBean.class);
            r.delete(Ware.class);
            BannerBean stale = new BannerBean();
            stale.setDate("20200101:0000");
            r.insertOrUpdate(stale);
        });
        open(SplashActivity.class);
        // The ware is looked up in its own repository, so finding it shows it was stored as a
        // separate record and not only inside the banner.
        assertTrue(Host.waitFor(() -> banner("今日爆款耳机") != null && ware1005() != null, 10));
        // The banner's shops field holds the sid of the ware it points at.
        assertEquals("1005", banner("今日爆款耳机").getShops());
        assertEquals("无线蓝牙耳机降噪入耳式", ware1005().getSname());
    }

    @Test
    public void missingPermissionsAskWithRationaleAndTheGrantRunsTheReport() throws Exception {
        // The system is told a rationale should be shown for the first permission, which makes the
        // screen explain before it asks.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        // Counted before the screen opens so that only visits posted by this test are compared.
        int before = server.records("uv").size();
        HomeActivity home = home();
        // Runs posted work so that the rationale dialog is on screen.
        ShadowLooper.idleMainLooper();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("开启权限获取最新的优惠信息", text(ask, android.R.id.message));
        assertEquals(com.briroza.tjk.R.style.EasyPermission, ((ContextThemeWrapper) ask.getContext()).getThemeResId());
        // Confirming the rationale starts the system permission request as an activity for result.
        press(ask);
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(0x400, request.requestCode);
        // The permissions asked for must match PERMS in order.
        assertArrayEquals(PERMS, request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // A condition that never holds makes waitFor a one-unit pause, giving any premature visit
        // post time to arrive before the count is checked as unchanged.
        Host.waitFor(() -> false, 1);
        assertEquals(before, server.records("uv").size());

        // Both permissions are granted, and the result callback is called directly with two zeros,
        // zero being PERMISSION_GRANTED. That callback is what must trigger the visit report.
        shadowOf(app).grantPermissions(PERMS);
        home.onRequestPermissionsResult(0x400, PERMS, new int[2]);
        assertTrue(Host.waitFor(() -> server.records("uv").size() == before + 1, 10));
    }

    @Test
    public void heldPermissionsPostTheVisitOnceADayAndANewerVersionOffersTheDownload() throws Exception {
        // A visit record dated long ago means no visit for today is stored, so this start must
        // post one.
        ActiveBean otherDay = new ActiveBean();
        otherDay.setDate("2000-01-01");
        ActiveRepository.getInstance().realm.executeTransaction(r -> r.insertOrUpdate(otherDay));
        // With both permissions already held, no request activity starts and the report can run at
        // once.
        shadowOf(app).grantPermissions(PERMS);
        // Built in the same format the visit store is queried with below.
        String today = CommonUtils.getCurrentDate("yyyy-MM-dd");
        int before = server.records("uv").size();
        HomeActivity home = home();
        // Waits for exactly one new visit on the server and for a stored visit row dated today.
        assertTrue(Host.waitFor(() -> server.records("uv").size() == before + 1 && ActiveRepository.getInstance()
                .realm.where(ActiveBean.class).equalTo("date", today).findFirst() != null, 10));
        assertEquals("101", server.records("uv").get(before).get("vscode"));   // its token was checked
        assertNull(shadowOf(home).getNextStartedActivity());   // no permission request

        // The update offer appears after start-up work that runs off the main thread, so the test
        // polls for the dialog.
        assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 10));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("新版本已经准备好,点击按钮免流量升级", text(update, android.R.id.message));
        assertEquals("立即升级", update.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // Pressing the positive button opens the download address in a viewer and finishes the
        // home screen.
        press(update);
        Intent download = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("https://mall.example/download/app-102.apk", download.getDataString());
        assertTrue(home.isFinishing());

        // A second home screen on the same day finds today's visit stored, so after a two-unit
        // pause the server still holds only one new visit.
        home();   // the second start that day
        Host.waitFor(() -> false, 2);
        assertEquals(before + 1, server.records("uv").size());
    }

    @Test
    public void notificationsOffAskThenSettingsReturnStartsService_onStartsItAtOnce() {
        // With notifications reported off, opening home shows the app's own ask dialog instead of
        // starting the service.
        shadowOf(notifications).setNotificationsEnabled(false);
        HomeActivity home = home();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(text(ask, R.id.not_txt).contains("请允许应用的通知功能"));
        // The right button dismisses the ask and opens the app details settings for result.
        ask.findViewById(R.id.not_right_btn).performClick();
        assertFalse(ask.isShowing());
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:com.briroza.tjk", settings.intent.getDataString());
        // No service has started yet, because the notification task starts only once notifications
        // are on.
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(notifications).setNotificationsEnabled(true);
        // The result arrives as cancelled and the service still starts, so the screen must check
        // the setting again rather than rely on the result code.
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals("notification_task", shadowOf(app).getNextStartedService().getAction());

        // With notifications already on, a new home screen starts the service directly.
        home();
        Intent task = shadowOf(app).getNextStartedService();
        assertEquals(MyService.class.getName(), task.getComponent().getClassName());
        assertEquals("notification_task", task.getAction());
    }

    @Test
    public void notificationTaskPostsThePushedWareStoresItAndArmsTheAlarm() throws Exception {
        ShopServer own = ShopServer.start();   // a fresh push queue: the first push is ware 1001
        // Requests go to the fresh server until the test ends, and its stop action runs in
        // tearDown.
        use(own.baseUrl(), own::stop);
        // Start id 1 runs the notification task once.
        Robolectric.buildService(MyService.class, new Intent("notification_task")).create().startCommand(0, 1);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The gap between trigger time and now must be above 299 000 and at most 300 000 ms. That
        // is five minutes ahead, with up to one second allowed for the code between arming the
        // alarm and this check.
        long ahead = alarm.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue(ahead > 299_000 && ahead <= 300_000);
        // Nothing has been posted before the main looper moves on.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        // Advancing the main looper five seconds runs the delayed fetch, but the request completes
        // off the main thread, so the notification count is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(Host.waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1, 10));
        Notification n = shadowOf(notifications).getAllNotifications().get(0);
        // The notification's channel id is the pushed ware's sid.
        assertEquals("1001", n.getChannelId());
        assertEquals("原价:89.9元 券后价:29.9元", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("夏季新款碎花连衣裙女中长款", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(n.getLargeIcon());
        // A tap sends the notification_to_app action back with the item link.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals("notification_to_app", tap.getAction());
        assertEquals("https://s.click.example/item/1001", tap.getStringExtra("link"));
        // The pushed ware is stored as a message with state 0 and its coupon link.
        MessageBean stored = messages.realm.where(MessageBean.class).equalTo("sid", "1001").findFirst();
        assertEquals(0, stored.getState());
        assertEquals("https://s.click.example/coupon/1001", stored.getSlink());
        assertEquals(1, events("event notification", "sid=1001", "step=send"));

        // Firing the alarm delivers its pending intent, which starts the service again with the
        // same task action, so the cycle repeats.
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        assertEquals("notification_task", shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void pushWithEmptyDataOrWithoutSidIsSkipped() throws Exception {
        // The first answer has an empty string as its data and the second an object with no sid.
        // Neither may lead to a notification, a stored message or a send event.
        String[] answers = {"{\"code\":1,\"msg\":\"ok\",\"data\":\"\"}",
                "{\"code\":1,\"msg\":\"ok\",\"data\":{\"sname\":\"无标识\",\"sicon\":\"https://x.example/w.png\"}}"};
        AtomicInteger served = new AtomicInteger();
        // Each request served takes the next answer, so the counter also tells how many requests
        // arrived.
        HttpServer fake = Host.answering(() -> answers[served.getAndIncrement()]);
        use("http://127.0.0.1:" + fake.getAddress().getPort(), () -> fake.stop(0));
        // Runs the task twice, with start ids 1 and 2, one run for each answer.
        for (int i = 1; i <= 2; i++) {
            Robolectric.buildService(MyService.class, new Intent("notification_task")).create().startCommand(0, i);
            // Advances the clock past the fetch delay for this run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            int want = i;
            // Waits until this run's request has been served, then pauses one unit so any
            // notification or store write would have time to land.
            assertTrue(Host.waitFor(() -> served.get() == want, 10));
            Host.waitFor(() -> false, 1);
        }
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertTrue(messages.realm.where(MessageBean.class).findAll().isEmpty());
        assertEquals(0, events("step=send"));
    }

    /**
     * Builds the intent a notification tap sends back to the service, using the caller's platform
     * and ware 1001's link and sid.
     */
    private static Intent tap(int platform) {
        return new Intent("notification_to_app").putExtra("platform", platform)
                .putExtra("link", "https://s.click.example/item/1001").putExtra("sid", "1001");
    }

    /**
     * Registering a package with the shadow package manager makes it count as installed for the
     * service's check.
     */
    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void notificationTapOpensThePlatformAppOrAsksToInstallIt() {
        MyService service = Robolectric.buildService(MyService.class).create().get();
        // With only this package installed, tap(0) opens the item link in it.
        install("com.taobao.taobao");
        service.onStartCommand(tap(0), 0, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.taobao.taobao", open.getComponent().getPackageName());
        assertEquals("https://s.click.example/item/1001", open.getDataString());

        // Platform 2's app is not installed, so a toast appears and nothing starts at once. After
        // three seconds the store listing opens.
        service.onStartCommand(tap(2), 0, 2);
        ShadowLooper.idleMainLooper();
        assertEquals("请先安装京东APP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("market://details?id=com.jingdong.app.mall", shadowOf(app).getNextStartedActivity().getDataString());
        // One click event is logged for each of the two taps.
        assertEquals(2, events("event notification", "step=click"));

        // APP BUG (MyService): with tmall installed its link must open in tmall, not in taobao's browser
        install("com.tmall.wireless");
        service.onStartCommand(tap(1), 0, 3);
        Intent tmall = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tmall.wireless", tmall.getComponent() != null ? tmall.getComponent().getPackageName() : tmall.getPackage());
    }

    @Test
    public void backWithALoadedMessageShowsTheExitDialog_withoutOneFinishes() {
        // The expected after-coupon price of 29.9 is sprice 59.9 less the 30 coupon.
        MessageBean bean = new MessageBean();
        bean.setSid("1001");
        bean.setSname("碎花连衣裙");
        bean.setSicon("https://mall.coupon.example/img/w1.png");
        bean.setSlink("https://s.click.example/coupon/1001");
        bean.setSprice(59.9f);
        bean.setSyprice(89.9f);
        bean.setCoupon(30f);
        messages.realm.executeTransaction(r -> r.insertOrUpdate(bean));

        HomeActivity home = home();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();   // the permission request
        // With a message stored, back shows the exit dialog instead of finishing.
        home.onBackPressed();
        ShadowLooper.idleMainLooper();
        Dialog exit = ShadowDialog.getLatestDialog();
        TextView name = exit.findViewById(R.id.exit_name);
        assertEquals("[icon]碎花连衣裙", name.getText().toString());
        // The leading placeholder is six characters long and carries exactly one image span.
        assertEquals(1, ((Spanned) name.getText()).getSpans(0, 6, ImageSpan.class).length);
        assertEquals("券后:￥29.9  原价:￥89.9", text(exit, R.id.exit_price));
        assertEquals(1, events("event message", "sid=1001", "step=show"));
        // The right button opens the message's coupon link and finishes the screen.
        exit.findViewById(R.id.exit_btn_right).performClick();
        assertEquals("https://s.click.example/coupon/1001", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());

        // On a second screen, the left button finishes without starting anything and logs one
        // close event.
        HomeActivity other = home();
        ShadowLooper.idleMainLooper();
        shadowOf(app).clearNextStartedActivities();
        other.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_btn_left).performClick();
        assertTrue(other.isFinishing());
        assertEquals(1, events("event message", "step=close"));
        assertNull(shadowOf(app).getNextStartedActivity());

        messages.realm.executeTransaction(r -> r.delete(MessageBean.class));
        // The dialog is held so the test can prove that back, with no message stored, finishes
        // without showing a new one.
        Dialog last = ShadowDialog.getLatestDialog();
        HomeActivity none = home();
        ShadowLooper.idleMainLooper();
        none.onBackPressed();
        assertTrue(none.isFinishing());
        assertSame(last, ShadowDialog.getLatestDialog());

        // APP BUG (HomeActivity.popupListener.onConfirm): one 查看并退出 reports its click twice
        assertEquals(1, events("event message", "step=click"));
    }
}
