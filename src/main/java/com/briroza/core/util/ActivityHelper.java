package com.briroza.core.util;

import android.app.Activity;
import android.os.Looper;

/**
 * 界面辅助.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /**
     * Gives the calling thread a looper, so work started from it can post its results back.
     */
    public static void prepare(Activity activity) {
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
    }
}
