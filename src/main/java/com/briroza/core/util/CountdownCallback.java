package com.briroza.core.util;

/**
 * 倒计时回调: told when a CommonUtils.timer countdown ends.
 */
public abstract class CountdownCallback<T> {
    public abstract void onFinish();
}
