package com.briroza.core.data;

import io.realm.ac;
import io.realm.ad;
import io.realm.af;

import java.io.Serializable;

public class BaseRepository<T> implements af, Serializable {

    public ac realm;
    public ad subscription;

    @Override
    public final void a(Object o) {

    }

    /**
     * Both fields are nulled after release, so calling close a second time does nothing.
     */
    public void close() {
        if (subscription != null) {
            subscription.a();
            subscription = null;
        }

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
