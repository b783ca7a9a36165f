/*
 * Singleton repository for HistoryBean that writes entries asynchronously on the Realm handle
 * taken when the single instance is built.
 */
package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.HistoryBean;

import io.realm.Realm;

import java.io.Serializable;

/**
 * @Description: 浏览历史数据仓库
 */

public final class HistoryRepository extends BaseRepository<HistoryBean> implements Serializable {
    private static HistoryRepository instance;

    public HistoryRepository() {
        super();
        realm = CoreApplication.getRealm();
    }

    /**
     * Creation is lazy and not synchronized; later calls reuse the same instance and its realm.
     */
    public static HistoryRepository getInstance() {
        if (instance == null) {
            instance = new HistoryRepository();
        }
        return instance;
    }

    public final void saveHistory(HistoryBean historyBean) {
        // The async task is kept in subscription so close can cancel it. Each call overwrites the
        // previous task reference.
        subscription = realm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public final void execute(Realm realm) {
                realm.insertOrUpdate(historyBean);
            }
        });
    }

}
