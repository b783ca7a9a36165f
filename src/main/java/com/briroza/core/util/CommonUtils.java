package com.briroza.core.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.briroza.core.CoreApplication;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 通用工具: dates, sizes, device ids, request tokens, links, toasts and timers.
 */
public final class CommonUtils {

    /** Seconds the splash screen counts down before it moves on. */
    private static final int SPLASH_SECONDS = 3;

    private CommonUtils() {
    }

    /**
     * The current time in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd" gives "2026-12-16".
     */
    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String formatDate(String pattern) {
        return formatNow(pattern);
    }

    public static String getCurrentDate(String pattern) {
        return formatNow(pattern);
    }

    /**
     * 屏幕宽度 in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /**
     * 单位尺寸: a ninth of the screen width, e.g. 120 px on a 1080 px wide screen.
     */
    public static int getUnitSize(Context context) {
        return getScreenWidth(context) / 9;
    }

    public static int getSizeUnit(Context context) {
        return getUnitSize(context);
    }

    /**
     * 基准尺寸: 32dp in pixels, e.g. 96 px at density 3.
     */
    public static int getBaseSize(Context context) {
        return (int) (32 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Whether the screen reserves a status bar inset at the top.
     */
    public static boolean hasTopInset(Activity activity) {
        return getTopInset(activity) > 0;
    }

    /**
     * The status bar height in pixels, 0 when the system names none.
     */
    public static int getTopInset(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 设备标识: the Android id, or "" when the system gives none.
     */
    public static String getCid() {
        Context context = CoreApplication.getAppContext();
        String cid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return cid == null ? "" : cid;
    }

    /**
     * 设备IMEI, or "" without the phone-state permission or a phone.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 渠道名称 for the analytics service.
     */
    public static String getChannel() {
        return "official";
    }

    /**
     * 请求令牌: the lowercase hex MD5 of the text's UTF-8 bytes.
     */
    public static String sign(String source) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String encryptToken(String source) {
        return sign(source);
    }

    /**
     * 统计参数: a new map for an analytics event, holding the device id.
     */
    public static Map<String, String> newParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("cid", getCid());
        return map;
    }

    public static Map<String, String> createParams() {
        return newParamMap();
    }

    public static Map<String, String> createEventMap() {
        return newParamMap();
    }

    public static Map<String, String> getEventParams() {
        return newParamMap();
    }

    public static Map<String, String> getCommonParams() {
        return newParamMap();
    }

    /**
     * 打开链接 in the browser. A blank link opens nothing.
     */
    public static void openLink(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            openInBrowser(context, Uri.parse(url));
        }
    }

    public static void openUrl(Context context, String url) {
        openLink(context, url);
    }

    public static void openInBrowser(Context context, String url) {
        openLink(context, url);
    }

    public static void openInBrowser(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void showToast(String text) {
        Toast.makeText(CoreApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示公告 in a dialog with one button.
     */
    public static void showNotice(Context context, String notice) {
        new AlertDialog.Builder(context).setMessage(notice).setPositiveButton("确定", null).show();
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 倒计时: completes on the main thread after the splash seconds, then calls onFinish.
     */
    public static Observable<Long> timer(CountdownCallback<Long> callback) {
        return Observable.timer(SPLASH_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(callback::onFinish);
    }

    /**
     * 延时: completes on the main thread after the given seconds.
     */
    public static Observable<Long> delay(int seconds) {
        return Observable.timer(seconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread());
    }
}
