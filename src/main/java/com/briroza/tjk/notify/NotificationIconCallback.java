package com.briroza.tjk.notify;

import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Sets the downloaded bitmap as large icon, builds the notification and posts it.
 */
public final class NotificationIconCallback extends BitmapCallback {
    /**
     * Owner whose NotificationManager posts the finished notification.
     */
    final NotificationHelper helper;
    final NotificationCompat.Builder builder;
    final String tag;

    public NotificationIconCallback(NotificationHelper helper, NotificationCompat.Builder builder, String tag) {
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
    public final void onResponse(Bitmap response, int id) {
        // setLargeIcon scales a bitmap larger than the platform's large icon size down below SDK 27.
        // A null bitmap becomes a null large icon.
        builder.setLargeIcon(response);
        NotificationHelper owner = helper;
        // The id comes from the tag, so a later post with the same tag replaces the earlier
        // notification. Different tags with equal hash codes also replace each other.
        int notificationId = tag.hashCode();
        owner.notificationManager.notify(notificationId, builder.build());
    }

}
