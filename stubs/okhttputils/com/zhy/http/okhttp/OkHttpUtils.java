// Stand-in for OkHttpUtils 2.x (com.zhy.http.okhttp), which no registry serves in a form that fits the
// served okhttp3 3.14.9; only the members the app calls, written over okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point: holds the shared client and starts request builders.
 */
public class OkHttpUtils {

    private static volatile OkHttpUtils instance;

    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    /**
     * Sets the client that every later request uses.
     */
    public static OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    /**
     * A form post.
     */
    public static PostFormBuilder post() {
        return new PostFormBuilder(client());
    }

    /**
     * A get with the params in the query.
     */
    public static GetBuilder get() {
        return new GetBuilder(client());
    }

    // The client set by initClient, or a default one when none was set.
    private static synchronized OkHttpClient client() {
        if (instance == null) instance = new OkHttpUtils(new OkHttpClient());
        return instance.client;
    }
}
