package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;

import io.realm.ac;

import java.io.Serializable;

/**
 * @Description: 商品数据仓库
 */

public final class WareRepository extends BaseRepository<Ware> implements Serializable {
    private static WareRepository instance;

    public ac realm6;

    /**
     * realm6 is taken once here, and the singleton shares that one handle with every getInstance
     * caller.
     */
    public WareRepository() {
        realm6 = CoreApplication.getRealm();
    }

    public static WareRepository getInstance() {
        if (instance == null) {
            instance = new WareRepository();
        }
        return instance;
    }
}
