package com.briroza.tjk.notify;

import android.app.Notification;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.core.R;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationCompatBuilder;
import androidx.core.app.NotificationCompatJellybean;

import com.zhy.http.okhttp.callback.BitmapCallback;

import java.util.Iterator;

import okhttp3.Call;

/**
 * Sets the downloaded bitmap as large icon, builds the notification and posts it.
 */
public final class NotificationHelper$1 extends BitmapCallback {
    /**
     * Owner whose NotificationManager posts the finished notification.
     */
    final NotificationHelper helper;
    final NotificationCompat.Builder builder;
    final String tag;

    public NotificationHelper$1(NotificationHelper helper, NotificationCompat.Builder builder, String tag) {
        this.helper = helper;
        this.builder = builder;
        this.tag = tag;
    }

    /**
     * A failed download posts nothing, because only onResponse builds and posts.
     */
    @Override
    public final void onError(Call call, Exception e, int id) {
    }

    @Override
    public final void onResponse(Object response, int id) {
        Bitmap bitmap = (Bitmap) response;
        // From SDK 27 the bitmap is passed on unscaled. A null bitmap skips scaling and becomes a
        // null large icon.
        if (bitmap != null && Build.VERSION.SDK_INT < 27) {
            // Scale the icon down to the maximum large icon size
            Resources resources = builder.mContext.getResources();
            int maxWidth = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(R.dimen.compat_notification_large_icon_max_height);
            if ((bitmap.getWidth() > maxWidth) || (bitmap.getHeight() > maxHeight)) {
                // Keeps the aspect ratio and fits both limits. With 64x64 limits and a 256x128
                // bitmap, scale = min(0.25, 0.5) = 0.25, giving 64x32. Math.max(1, ...) avoids
                // dividing by a zero side.
                double scale = Math.min((double) maxWidth / Math.max(1, bitmap.getWidth()), (double) maxHeight / Math.max(1, bitmap.getHeight()));
                // Rounding up keeps a fractional side from shrinking below the scaled size.
                int width = (int) Math.ceil(scale * bitmap.getWidth());
                int height = (int) Math.ceil(scale * bitmap.getHeight());
                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            }
        }
        builder.mLargeIcon = bitmap;
        NotificationHelper owner = helper;
        // The id comes from the tag, so a later post with the same tag replaces the earlier
        // notification. Different tags with equal hash codes also replace each other.
        int notificationId = tag.hashCode();

        NotificationCompatBuilder extender = new NotificationCompatBuilder(builder);
        NotificationCompat.Style style = extender.mBuilderCompat.mStyle;
        Notification notification;
        // Each branch builds the platform notification the way that API level needs.
        if (Build.VERSION.SDK_INT >= 26) {
            notification = extender.mBuilder.build();
        } else if (Build.VERSION.SDK_INT >= 24) {
            notification = extender.mBuilder.build();
            // 0x200 is Notification.FLAG_GROUP_SUMMARY. Behavior 2 (alert children) silences the
            // summary, and behavior 1 (alert summary) silences the children.
            if (extender.mGroupAlertBehavior != 0) {
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) != 0) && (extender.mGroupAlertBehavior == 2)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) == 0) && (extender.mGroupAlertBehavior == 1)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            extender.mBuilder.setExtras(extender.mExtras);
            notification = extender.mBuilder.build();
            if (extender.mContentView != null) notification.contentView = extender.mContentView;
            if (extender.mBigContentView != null) notification.bigContentView = extender.mBigContentView;
            if (extender.mHeadsUpContentView != null) notification.headsUpContentView = extender.mHeadsUpContentView;
            if (extender.mGroupAlertBehavior != 0) {
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) != 0) && (extender.mGroupAlertBehavior == 2)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) == 0) && (extender.mGroupAlertBehavior == 1)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 20) {
            extender.mBuilder.setExtras(extender.mExtras);
            notification = extender.mBuilder.build();
            if (extender.mContentView != null) notification.contentView = extender.mContentView;
            if (extender.mBigContentView != null) notification.bigContentView = extender.mBigContentView;
            if (extender.mGroupAlertBehavior != 0) {
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) != 0) && (extender.mGroupAlertBehavior == 2)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
                if ((notification.getGroup() != null) && ((notification.flags & 0x200) == 0) && (extender.mGroupAlertBehavior == 1)) {
                    NotificationCompatBuilder.removeSoundAndVibration(notification);
                }
            }
        } else if (Build.VERSION.SDK_INT >= 19) {
            // On SDK 19 the per-action extras travel in the builder extras under this key before
            // building.
            SparseArray<Bundle> actionExtras = NotificationCompatJellybean.buildActionExtrasMap(extender.mActionExtrasList);
            if (actionExtras != null) extender.mExtras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            extender.mBuilder.setExtras(extender.mExtras);
            notification = extender.mBuilder.build();
            if (extender.mContentView != null) notification.contentView = extender.mContentView;
            if (extender.mBigContentView != null) notification.bigContentView = extender.mBigContentView;
        } else if (Build.VERSION.SDK_INT >= 16) {
            // On SDK 16 to 18 the builder's extras are added only where the built notification
            // lacks the key, so values already in the notification win.
            notification = extender.mBuilder.build();
            Bundle extras = NotificationCompat.getExtras(notification);
            Bundle missingExtras = new Bundle(extender.mExtras);
            Iterator<String> keys = extender.mExtras.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (extras.containsKey(key)) missingExtras.remove(key);
            }
            extras.putAll(missingExtras);
            SparseArray<Bundle> actionExtras = NotificationCompatJellybean.buildActionExtrasMap(extender.mActionExtrasList);
            if (actionExtras != null) NotificationCompat.getExtras(notification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            if (extender.mContentView != null) notification.contentView = extender.mContentView;
            if (extender.mBigContentView != null) notification.bigContentView = extender.mBigContentView;
        } else {
            // Below SDK 16 only the older getNotification call is available.
            notification = extender.mBuilder.getNotification();
        }

        // Runs after every branch, so a content view set on the compat builder overrides whatever
        // the build produced.
        if (extender.mBuilderCompat.mContentView != null) notification.contentView = extender.mBuilderCompat.mContentView;
        if ((Build.VERSION.SDK_INT >= 16) && (style != null)) NotificationCompat.getExtras(notification);
        owner.notificationManager.notify(notificationId, notification);

    }

}
