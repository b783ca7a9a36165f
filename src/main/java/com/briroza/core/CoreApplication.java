/*
 * Holds process-wide static state, the application context and the default display's pixel size,
 * and opens Realm instances from it. onCreate first stores the context, then reads the display
 * metrics, then runs the four abstract init steps in the fixed order one to four. Because of that
 * order, subclass steps can already use getAppContext, getScreenWidth and getScreenHeight. The
 * static getters depend on onCreate having run. Before it, the sizes read 0 and getRealm throws
 * NullPointerException on the null context.
 */
package com.briroza.core;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * 核心应用程序
 */
public abstract class CoreApplication extends Application {
    /**
     * 应用程序
     */
    private static Context appContext;

    /**
     * Pixel sizes of the default display as read once in onCreate. They are not refreshed later.
     */
    private static int screenWidth;
    private static int screenHeight;

    /**
     * 获取Realm实例
     */
    public static Realm getRealm() {
        // Each call builds a fresh configuration for a file named after the package plus ".realm"
        // at schema version 101. If the stored schema needs migrating, Realm deletes the file and
        // starts empty, so stored rows are lost rather than migrated.
        return Realm.getInstance(new RealmConfiguration.Builder().
                name(appContext.getPackageName() + ".realm").
                schemaVersion(101L).
                deleteRealmIfMigrationNeeded().
                build());
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    /**
     * 获取应用程序上下文
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化一步
     */
    protected abstract void initStepOne();

    /**
     * 安装MultiDex
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, after the base context is attached and before onCreate
        // loads classes from secondary dex files.
        MultiDex.install(this);
    }

    /**
     * 初始化两步
     */
    protected abstract void initStepTwo();

    /**
     * 初始化3步
     */
    protected abstract void initStepThree();

    /**
     * 初始化4步
     */
    protected abstract void initStepFour();

    /**
     * 在创建
     */
    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this.getApplicationContext();
        float[] values = new float[5];

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        values[0] = metrics.widthPixels;
        values[1] = metrics.heightPixels;
        values[2] = metrics.densityDpi;
        values[3] = metrics.xdpi;
        values[4] = metrics.ydpi;
        // widthPixels and heightPixels are ints, so the round trip through float and back gives
        // the same value.
        screenWidth = (int) values[0];
        screenHeight = (int) values[1];

        // 初始化第一步
        initStepOne();
        // 初始化第二步
        initStepTwo();
        // 初始化第三步
        initStepThree();
        // 初始化第四步
        initStepFour();
    }

}
