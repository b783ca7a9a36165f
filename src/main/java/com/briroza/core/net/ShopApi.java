/*
 * Static helpers that POST to the shop service. listShops and searchShops are asynchronous and
 * deliver the body through the given callback. reportOperation is different: it sends
 * synchronously on the calling thread, closes the response unread, and only prints any exception.
 */
package com.briroza.core.net;

import com.briroza.core.util.CommonUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

/**
 * 集市网络
 */
public final class ShopApi {

    /**
     * 店铺列表
     *
     * @param shoptype 店铺类型
     */
    public static void listShops(int shoptype, Callback<String> callback) {
        // The type goes into the path: shoptype 2 posts to ".../shops/list/2".
        OkHttpUtils
                .post()
                .url("https://api.coupon.example/app/api/v1/shops/list/" + shoptype)
                .build()
                .execute(callback);
    }

    /**
     * 搜索店铺
     */
    public static void searchShops(String sname, Callback<String> callback) {
        // The name is sent as the form parameter sname, not in the path.
        OkHttpUtils.post()
                .url("https://api.coupon.example/app/api/v1/shops/search")
                .addParams("sname", sname)
                .build()
                .execute(callback);
    }

    /**
     * 汇报操作
     *
     * @param otype 操作类型
     * @param sid   商品标识
     */
    public static void reportOperation(int otype, String sid) {
        try {
            String cid = CommonUtils.getCid();
            // Source for the token. For example, otype 3, cid "c1" and sid "s9" give
            // "3_101_c1_s9", where 101 matches the vscode parameter below.
            String source = otype + "_101_" + cid + "_" + sid;
            // execute() with no callback blocks until the reply arrives, and close() releases it
            // without reading the body.
            OkHttpUtils
                    .post()
                    .url("https://api.coupon.example/app/api/v1/datas/oper/" + otype)
                    .addParams("cid", cid)
                    .addParams("sid", sid)
                    .addParams("otype", String.valueOf(otype))
                    .addParams("vscode", "101")
                    .addParams("token", CommonUtils.encryptToken(source))
                    .build()
                    .execute()
                    .close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
