package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.BannerBean;

import io.realm.ac;

import java.io.Serializable;

/**
 * @Description: banner数据仓库
 */

public final class BannerRepository extends BaseRepository<BannerBean> implements Serializable {
    private static BannerRepository instance;

    public ac realm3;

    /**
     * realm3 is fetched once here, and the singleton shares that one handle with every getInstance
     * caller.
     */
    public BannerRepository() {
        realm3 = CoreApplication.getRealm();
    }

    public static BannerRepository getInstance() {
        if (instance == null) {
            instance = new BannerRepository();
        }
        return instance;
    }
}
