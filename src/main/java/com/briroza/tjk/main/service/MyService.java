/*
 * A started service that drives a repeating shopping-deal notification cycle and handles taps on
 * those notifications. A "notification_task" intent waits 5 seconds and then fetches one item from
 * the server. The same intent also sets an exact alarm that broadcasts to MyReceiver five minutes
 * later. The fetched item becomes a notification whose tap intent comes back here as
 * "notification_to_app". That tap either opens the item's link in the matching store app or sends
 * the user to its market page. Both steps store or report through the shared repository and the
 * analytics event in recordEvent.
 */
package com.briroza.tjk.main.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.briroza.core.bean.MessageBean;
import com.briroza.core.bean.Ware;
import com.briroza.core.data.MessageRepository;
import com.briroza.core.data.MessageSave;
import com.briroza.core.net.BitmapCallbackWrapper;
import com.briroza.core.net.ResultCallback;
import com.briroza.core.util.CommonUtils;
import com.briroza.core.util.PriceUtils;
import com.briroza.tjk.main.receiver.MyReceiver;
import com.briroza.tjk.notify.NotificationHelper;
import com.briroza.tjk.notify.NotificationIconCallback;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.Map;

public class MyService extends Service {
    /**
     * A singleton repository shared by each fetch. onDestroy closes it, and fetchShops fetches it
     * again only if the field is null.
     */
    MessageRepository pushManager = MessageRepository.getInstance();

    public MyService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service only works through start intents. Any bind attempt throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pushManager != null) pushManager.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent arrives when the system restarts a sticky service. Returning START_STICKY
        // keeps the service alive without acting.
        if (intent == null) return Service.START_STICKY;
        String action = intent.getAction();
        if (action.equals("notification_to_app")) {
            int platform = intent.getIntExtra("platform", 0);
            String link = intent.getStringExtra("link");
            String sid = intent.getStringExtra("sid");
            final Context context = getApplicationContext();
            String app_pkg = "";
            String app_name = "";
            // Platform 0, 1 and 2 each pick a package and a display name. Any other value leaves
            // both as empty strings.
            switch (platform) {
                case 0:
                    app_pkg = "com.taobao.taobao";
                    app_name = "手机淘宝";
                    break;
                case 1:
                    app_pkg = "com.tmall.wireless";
                    app_name = "天猫";
                    break;
                case 2:
                    app_pkg = "com.jingdong.app.mall";
                    app_name = "京东";
                    break;
            }
            if (CommonUtils.isAppInstalled(context, app_pkg)) {
                if (!TextUtils.isEmpty(link)) {
                    Intent t_intent = new Intent();
                    t_intent.setAction("android.intent.action.VIEW");
                    // Platform 0 targets one fixed browser activity by class name. The other
                    // platforms only restrict the VIEW intent to their package.
                    if (platform == 0) {
                        t_intent.setClassName("com.taobao.taobao", "com.taobao.browser.BrowserActivity");
                    } else {
                        t_intent.setPackage(app_pkg);
                    }
                    t_intent.setData(Uri.parse(link));
                    // A Service has no task of its own, so starting an activity from it needs
                    // FLAG_ACTIVITY_NEW_TASK.
                    t_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(t_intent);
                }
            } else {
                // These one-element arrays give the anonymous Handler effectively final
                // references, because app_name and app_pkg are reassigned in the switch.
                String[] final_app_name = {app_name};
                String[] final_app_pkg = {app_pkg};
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Message 0 shows the install toast and queues message 1 for 3000 ms
                        // later. Message 1 then opens the market page for the package.
                        switch (msg.what) {
                            case 0:
                                CommonUtils.showToast("请先安装"+final_app_name[0]+"APP");
                                sendEmptyMessageDelayed(1, 3000);
                                break;
                            case 1:
                                Uri uri = Uri.parse("market://details?id="+final_app_pkg[0]);
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                                break;
                        }
                    }
                }.sendEmptyMessage(0);
            }
            // The tap counts as a "click" event whether the link opened or the market fallback
            // ran.
            recordEvent(sid, 1);
        } else if (action.equals("notification_task")) {
            // The fetch runs 5000 ms later on the main looper.
            new Handler(getMainLooper()).postDelayed(this::fetchShops, 5000);
            AlarmManager m_alarm_manager = (AlarmManager) getSystemService(ALARM_SERVICE);
            // 5*60*1000L = 300000 ms, which is five minutes from now in wall-clock time, as
            // RTC_WAKEUP expects.
            long t_time = System.currentTimeMillis() + 5*60*1000L;
            Intent b_intent = new Intent(this, MyReceiver.class);
            // The request code comes from the package name's hash and never changes. Each
            // reschedule therefore replaces the pending alarm instead of adding another one.
            PendingIntent b_pend_intent = PendingIntent.getBroadcast(this, this.getPackageName().hashCode(),
                    b_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire in Doze. API 19–22 uses
            // setExact, and older versions use set, which is already exact there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                m_alarm_manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, t_time, b_pend_intent);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                m_alarm_manager.setExact(AlarmManager.RTC_WAKEUP, t_time, b_pend_intent);
            } else {
                m_alarm_manager.set(AlarmManager.RTC_WAKEUP, t_time, b_pend_intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void fetchShops() {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty body, a failed parse or an item without a sid ends the callback
                // silently. No notification, record or event is made.
                if (TextUtils.isEmpty(json)) return;
                Ware ware = JSON.parseObject(json, new TypeReference<Ware>() {});
                if (ware == null) return;
                if (TextUtils.isEmpty(ware.getSid())) return;
                try {
                    NotificationHelper helper = new NotificationHelper(getApplicationContext());
                    // The title shows the formatted original price and the price after the coupon
                    // is subtracted from the sale price.
                    String title = "原价:"+ PriceUtils.formatPrice(ware.getSyprice()) +"元"
                            + " 券后价:"+ PriceUtils.formatPrice(PriceUtils.subtractCoupon(ware.getSprice(), ware.getCoupon())) +"元";
                    String m_sid = ware.getSid();
                    String m_link = ware.getSllink();
                    String m_text = ware.getSname();
                    String m_image = ware.getSicon();
                    int m_platform = ware.getMtype();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The sid is used as the channel id, so each item gets its own
                        // high-importance channel named after the package. Creating a channel
                        // again with an existing id does not duplicate it.
                        NotificationChannel channel = new NotificationChannel(m_sid,
                                helper.context.getPackageName(), NotificationManager.IMPORTANCE_HIGH);
                        channel.setLightColor(Color.GREEN);
                        channel.enableLights(true);
                        channel.enableVibration(true);
                        channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                        helper.notificationManager.createNotificationChannel(channel);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(helper.context, m_sid);
                    Intent m_intent = new Intent();
                    m_intent.setAction("notification_to_app");
                    m_intent.setClass(helper.context, MyService.class);
                    m_intent.putExtra("sid", m_sid);
                    m_intent.putExtra("link", m_link);
                    m_intent.putExtra("platform", m_platform);
                    m_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // uptimeMillis makes the request code differ for each notification. Without
                    // that, FLAG_UPDATE_CURRENT would overwrite the extras of earlier
                    // notifications' PendingIntents.
                    PendingIntent m_pend_intent = PendingIntent.getService(helper.context,
                            (int) SystemClock.uptimeMillis(), m_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    // Content intent, icon, auto-cancel, ticker, title, text, time, priority and
                    // visibility; the channel is the sid given above.
                    builder.setContentIntent(m_pend_intent)
                            .setSmallIcon(android.R.drawable.ic_dialog_info)
                            .setAutoCancel(true)
                            .setTicker(title)
                            .setContentTitle(title)
                            .setContentText(m_text)
                            .setWhen(System.currentTimeMillis())
                            .setPriority(Notification.PRIORITY_MAX)
                            .setVisibility(Notification.VISIBILITY_SECRET);
                    // The builder and sid are handed to the icon callback. This method never calls
                    // notify itself. The image request uses 10 s connect and read timeouts and a
                    // 20 s write timeout.
                    NotificationIconCallback b_callback = new NotificationIconCallback(helper, builder, m_sid);
                    OkHttpUtils.get().url(m_image).build()
                            .connTimeOut(10000).readTimeOut(10000).writeTimeOut(20000)
                            .execute(new BitmapCallbackWrapper(b_callback));
                    if (pushManager == null) pushManager = MessageRepository.getInstance();
                    // The stored link prefers getCllink and falls back to getSllink. The
                    // notification's tap intent always carries getSllink.
                    String link = ware.getCllink();
                    if (TextUtils.isEmpty(link)) link = ware.getSllink();
                    MessageBean bean = new MessageBean();
                    bean.setSid(ware.getSid());
                    bean.setSname(ware.getSname());
                    bean.setSicon(ware.getSicon());
                    bean.setSlink(link);
                    bean.setPlatform(ware.getMtype());
                    bean.setSyprice(ware.getSyprice());
                    bean.setSprice(ware.getSprice());
                    bean.setCoupon(ware.getCoupon());
                    // Each message is saved with state 0.
                    bean.setState(0);
                    // Only the latest submitted write is kept in subscription.
                    pushManager.subscription = pushManager.realm.executeTransactionAsync(new MessageSave(pushManager, bean));
                    // Reached only after the notification and the save have been submitted. Any
                    // exception before this point skips the "send" event.
                    recordEvent(ware.getSid(), 0);
                } catch(Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int code, String err) {}
        };
        // The request is a POST with no parameters. The success body is parsed as a single Ware.
        OkHttpUtils.post().url("https://mall.coupon.example/app/api/v1/push/shops").build().execute(callback);
    }

    /**
     * Step 0 is reported as "send" and any other value as "click". The common parameters are
     * extended with the sid and step, and any exception is swallowed so analytics failures never
     * reach the callers.
     */
    final void recordEvent(String sid, int step) {
        try {
            Map<String, String> map = CommonUtils.getCommonParams();
            map.put("sid", sid);
            map.put("step", step == 0 ? "send" : "click");
            MobclickAgent.onEvent(this, "notification", map);
        } catch(Exception e) {}
    }

}
