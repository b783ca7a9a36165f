// Stand-in for the Umeng analytics SDK (com.umeng), which no registry serves; a plain local
// stand-in with no network: it only keeps the settings and logs the events.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Records analytics events in memory (the latest ones only) and logs them at debug level.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";
    private static final int MAX_EVENTS = 100;

    /** Page tracking mode; only kept. */
    public enum PageMode {
        AUTO, MANUAL
    }

    private static final List<String> events = new ArrayList<String>();
    private static PageMode pageMode = PageMode.AUTO;

    private MobclickAgent() {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        record("event " + eventId + " " + map);
    }

    public static void onPageStart(String page) {
        record("pageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("pageEnd " + page);
    }

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    private static void record(String entry) {
        synchronized (events) {
            if (events.size() == MAX_EVENTS) {
                events.remove(0);
            }
            events.add(entry);
        }
        Log.d(TAG, entry);
    }
}
