// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;

/**
 * Builds a POST whose params go in a form body (an empty form when there are none).
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {

    public PostFormBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(client, "POST", url, params);
    }
}
