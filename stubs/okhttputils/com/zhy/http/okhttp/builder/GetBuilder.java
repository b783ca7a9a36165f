// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.OkHttpClient;

/**
 * Builds a GET whose params are appended to the query.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {

    public GetBuilder(OkHttpClient client) {
        super(client);
    }

    @Override
    public RequestCall build() {
        return new RequestCall(client, "GET", url, params);
    }
}
