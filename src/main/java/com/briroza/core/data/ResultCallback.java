/*
 * Callback base with empty default methods, so a subclass overrides only onLoaded or onEmpty as it
 * needs.
 */
package com.briroza.core.data;

import java.util.List;

/**
 * @Description: 数据操作结果回调
 */

public abstract class ResultCallback<T> {
    public void onLoaded(List<T> datas) {
    }

    public void onEmpty() {
    }
}
