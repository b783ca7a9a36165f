/*
 * Forwards bitmap download errors and results to an inner BitmapCallback, with call, exception,
 * bitmap and id unchanged. When the inner callback is null, both events are dropped.
 */
package com.briroza.core.net;

import android.graphics.Bitmap;

import com.zhy.http.okhttp.callback.BitmapCallback;

import okhttp3.Call;

/**
 * Bitmap回调包装
 */
public final class BitmapCallbackWrapper extends BitmapCallback {

    /**
     * 包裹
     */
    final BitmapCallback wrapped;

    public BitmapCallbackWrapper(BitmapCallback wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public final void onError(Call call, Exception exception, int id) {
        if (wrapped != null) wrapped.onError(call, exception, id);
    }

    @Override
    public final void onResponse(Bitmap bitmap, int id) {
        if (wrapped != null) wrapped.onResponse(bitmap, id);
    }

}
