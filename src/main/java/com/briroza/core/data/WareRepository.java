package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.Ware;

import java.io.Serializable;

/**
 * @Description: 商品数据仓库
 */

public final class WareRepository extends BaseRepository<Ware> implements Serializable {
    private static WareRepository instance;

    /**
     * realm is taken once here, and the singleton shares that one handle with every getInstance
     * caller until close releases it; getInstance then makes a new repository.
     */
    public WareRepository() {
        realm = CoreApplication.getRealm();
    }

    public static WareRepository getInstance() {
        if (instance == null || instance.realm == null) {
            instance = new WareRepository();
        }
        return instance;
    }
}
