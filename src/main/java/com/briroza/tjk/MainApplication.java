/*
 * Sets up the app's shared libraries through four hooks inherited from CoreApplication, and the
 * base class decides when each runs. Step one starts Fresco with a disk cache under an "images"
 * folder in the external cache directory. Step two builds one OkHttp client that adds JSON and
 * User-Type headers to every request and waits 10 s to connect and read. Step three configures
 * Umeng analytics, and step four starts Realm.
 */
package com.briroza.tjk;

import android.content.Context;

import com.briroza.core.CoreApplication;
import com.briroza.core.util.CommonUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Suppliers;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.http.okhttp.OkHttpUtils;

import io.realm.Realm;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainApplication extends CoreApplication {
    /**
     * 初始化Fresco, 磁盘缓存放在外部缓存目录下的images目录
     */
    @Override
    public final void initStepOne() {
        // The builder places the cache folder named "images" inside the directory the supplier
        // returns, and the image pipeline config then uses it as its main disk cache.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryPathSupplier(Suppliers.of(getExternalCacheDir()))
                .setBaseDirectoryName("images").build();
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(this);
        configBuilder.setMainDiskCacheConfig(diskCacheConfig);
        Fresco.initialize(this, configBuilder.build());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Copies each outgoing request, adding three headers while keeping its method and body
     * unchanged, and hands the copy on. The original request object is left unchanged.
     */
    private static Response addJsonHeaders(Interceptor.Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json; charset=utf-8")
                .method(original.method(), original.body());
        builder.addHeader("User-Type", "MOBILE");
        Request request = builder.build();
        // Passes the rebuilt request to the next interceptor or to the network and returns
        // whatever response comes back.
        return chain.proceed(request);
    }

    @Override
    public final void initStepTwo() {
        //OkHttpUtils初始化
        Interceptor requestInterceptor = MainApplication::addJsonHeaders;
        // The second connectTimeout call replaces the first, and both mean 10 s. Reads wait up to
        // 10 s as well, so a response that pauses between reads on a slow network still arrives.
        OkHttpClient okHttp = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(requestInterceptor)
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .build();
        // Makes this client OkHttpUtils' shared instance, so requests sent through OkHttpUtils get
        // these headers and timeouts.
        OkHttpUtils.initClient(okHttp);
    }

    @Override
    public final void initStepThree() {
        //友盟统计日志
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", CommonUtils.getChannel(), UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_PUSH_SECRET");
        UMConfigure.setLogEnabled(false);
        //是否加密传输日志（普通加密）
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.setProcessEvent(true);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    @Override
    public final void initStepFour() {
        //初始化realm数据库
        Realm.init(this);
    }
}
