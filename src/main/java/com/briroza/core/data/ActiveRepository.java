package com.briroza.core.data;

import com.briroza.core.CoreApplication;
import com.briroza.core.bean.ActiveBean;

import io.realm.ac;

import java.io.Serializable;

/**
 * Lazily created singleton. realm2 is taken once in the constructor and shared by every
 * getInstance caller.
 */
public final class ActiveRepository extends BaseRepository<ActiveBean> implements Serializable {
    private static ActiveRepository instance;

    public ac realm2;

    public ActiveRepository() {
        realm2 = CoreApplication.getRealm();
    }

    public static ActiveRepository getInstance() {
        if (instance == null) {
            instance = new ActiveRepository();
        }
        return instance;
    }
}
