// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * Shared part of the request builders: url and params.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {

    protected final OkHttpClient client;
    protected String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected OkHttpRequestBuilder(OkHttpClient client) {
        this.client = client;
    }

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        params.put(key, val);
        return (T) this;
    }

    public abstract RequestCall build();
}
