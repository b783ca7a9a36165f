/*
 * Holds the system NotificationManager and a quarter of the screen width for a given context, and
 * offers a static check of whether the app may post notifications. On SDK N and above the check
 * asks NotificationManagerCompat. From KitKat up to N it reads the hidden OP_POST_NOTIFICATION
 * constant and calls checkOpNoThrow reflectively with the app's uid and package name, returning
 * true only for MODE_ALLOWED.
 */
package com.briroza.tjk.notify;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.briroza.core.util.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class NotificationHelper {
    public Context context;
    public NotificationManager notificationManager;
    private int quarterScreenWidth;

    public NotificationHelper(Context context) {
        this.context = context;
        notificationManager = ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE));
        // Integer division, so a 1080 px wide screen gives 270.
        this.quarterScreenWidth = (CommonUtils.getScreenWidth(context) / 4);
    }

    public static boolean areNotificationsEnabled(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                NotificationManagerCompat manager = NotificationManagerCompat.from(context);
                return manager.areNotificationsEnabled();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Before N the OP_POST_NOTIFICATION app op is only reachable through reflection
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // OP_POST_NOTIFICATION is static, so the object passed to get is ignored and the
                // field's value is returned.
                int value = (Integer) opPostNotificationValue.get(Integer.class);
                return ((Integer) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached below KitKat or after any exception in the lookup, so in those cases
        // notifications count as enabled.
        return true;
    }
}
