package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.BannerBean;

import java.io.Serializable;

/**
 * @Description: banner数据仓库
 */

public final class BannerRepository extends BaseRepository<BannerBean> implements Serializable {
    private static BannerRepository instance;

    /**
     * realm is fetched once here, and the singleton shares that one handle with every getInstance
     * caller until close releases it; getInstance then makes a new repository.
     */
    public BannerRepository() {
        realm = CoreApplication.getRealm();
    }

    public static BannerRepository getInstance() {
        if (instance == null || instance.realm == null) {
            instance = new BannerRepository();
        }
        return instance;
    }
}
