/*
 * Connectivity checks and the toast shown when there is none; isNetworkAvailable delegates to
 * checkNetwork, so both always give the same answer.
 */
package com.briroza.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络工具.
 */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    /**
     * Whether a network is connected. A null context counts as no network.
     */
    public static boolean checkNetwork(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return checkNetwork(context);
    }

    /**
     * The context argument is not used; the toast goes through the application context.
     */
    public static void showNetworkError(Context context) {
        CommonUtils.showToast("网络出错啦!");
    }
}
