// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, run synchronously with execute() or asynchronously with execute(Callback).
 * When the system property shop.server is set (e.g. http://127.0.0.1:8089), the request goes to
 * that server instead, keeping path and query.
 */
public class RequestCall {

    private final OkHttpClient client;
    private final String method;
    private final String url;
    private final Map<String, String> params;
    private long connTimeOut;
    private long readTimeOut;
    private long writeTimeOut;

    public RequestCall(OkHttpClient client, String method, String url, Map<String, String> params) {
        this.client = client;
        this.method = method;
        this.url = url;
        this.params = params;
    }

    public RequestCall connTimeOut(long ms) {
        connTimeOut = ms;
        return this;
    }

    public RequestCall readTimeOut(long ms) {
        readTimeOut = ms;
        return this;
    }

    public RequestCall writeTimeOut(long ms) {
        writeTimeOut = ms;
        return this;
    }

    /**
     * Runs the request on this thread; the caller closes the response.
     */
    public Response execute() throws IOException {
        return newCall().execute();
    }

    /**
     * Enqueues the request; a null callback ignores the result.
     */
    @SuppressWarnings("unchecked")
    public void execute(Callback callback) {
        final Callback<Object> cb = (Callback<Object>) callback;
        // The library also calls onBefore and onAfter, lets the callback validate the response and
        // fails a cancelled call. Here only a 2xx response code is checked before parsing.
        newCall().enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (cb != null) deliverError(cb, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (cb == null) return;
                    if (!response.isSuccessful()) {
                        deliverError(cb, call, new IOException("request failed, response code: " + response.code()));
                        return;
                    }
                    final Object result = cb.parseNetworkResponse(response, 0);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            cb.onResponse(result, 0);
                        }
                    });
                } catch (Exception e) {
                    deliverError(cb, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final Callback<Object> cb, final Call call, final Exception e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                cb.onError(call, e, 0);
            }
        });
    }

    private Call newCall() {
        OkHttpClient c = client;
        // An unset timeout keeps the client's own value here, whereas the library fills every
        // unset timeout with its own default once any of the three is set.
        if (connTimeOut > 0 || readTimeOut > 0 || writeTimeOut > 0) {
            OkHttpClient.Builder b = client.newBuilder();
            if (connTimeOut > 0) b.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
            if (readTimeOut > 0) b.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
            if (writeTimeOut > 0) b.writeTimeout(writeTimeOut, TimeUnit.MILLISECONDS);
            c = b.build();
        }
        return c.newCall(buildRequest());
    }

    private Request buildRequest() {
        HttpUrl target = HttpUrl.get(url);
        String server = System.getProperty("shop.server");
        if (server != null && !server.isEmpty()) {
            HttpUrl s = HttpUrl.get(server);
            target = target.newBuilder().scheme(s.scheme()).host(s.host()).port(s.port()).build();
        }
        Request.Builder rb = new Request.Builder();
        if ("POST".equals(method)) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> p : params.entrySet()) form.add(p.getKey(), p.getValue());
            rb.url(target).post(form.build());
        } else {
            HttpUrl.Builder ub = target.newBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) ub.addQueryParameter(p.getKey(), p.getValue());
            rb.url(ub.build()).get();
        }
        return rb.build();
    }
}
