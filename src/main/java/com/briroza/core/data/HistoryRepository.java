package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.HistoryBean;

import io.realm.ac;

import java.io.Serializable;

/**
 * @Description: 浏览历史数据仓库
 */

public final class HistoryRepository extends BaseRepository<HistoryBean> implements Serializable {
    private static HistoryRepository instance;

    public ac realm4;

    public HistoryRepository() {
        super();
        realm4 = CoreApplication.getRealm();
    }

    public static HistoryRepository getInstance() {
        if (instance == null) {
            instance = new HistoryRepository();
        }
        return instance;
    }

    /**
     * Replaces subscription with this write's handle. close only reaches the handle from the most
     * recent save.
     */
    public final void saveHistory(HistoryBean historyBean) {
        subscription = realm4.a(new ac.a_2() {
            @Override
            public final void a(ac realm) {
                realm.b(historyBean);
            }
        });
    }

}
