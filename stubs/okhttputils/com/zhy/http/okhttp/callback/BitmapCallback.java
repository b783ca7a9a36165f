// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp.callback;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import okhttp3.Response;

/**
 * Decodes the response body into a Bitmap (null when it can't be decoded).
 */
public abstract class BitmapCallback extends Callback<Bitmap> {

    @Override
    public Bitmap parseNetworkResponse(Response response, int id) throws Exception {
        return BitmapFactory.decodeStream(response.body().byteStream());
    }
}
