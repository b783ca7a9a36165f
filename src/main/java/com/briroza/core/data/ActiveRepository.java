package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.ActiveBean;

import java.io.Serializable;

/**
 * Lazily created singleton. realm is taken once in the constructor and shared by every
 * getInstance caller.
 */
public final class ActiveRepository extends BaseRepository<ActiveBean> implements Serializable {
    private static ActiveRepository instance;

    public ActiveRepository() {
        realm = CoreApplication.getRealm();
    }

    public static ActiveRepository getInstance() {
        if (instance == null) {
            instance = new ActiveRepository();
        }
        return instance;
    }
}
