/*
 * Base for the repositories: it holds one Realm handle and the last async transaction task. close
 * cancels the task first, then closes the realm, and nulls both, so a second close does nothing.
 */
package com.briroza.core.data;

import io.realm.Realm;
import io.realm.RealmAsyncTask;
import io.realm.RealmChangeListener;

import java.io.Serializable;

public class BaseRepository<T> implements RealmChangeListener, Serializable {

    public Realm realm;
    public RealmAsyncTask subscription;

    @Override
    public final void onChange(Object o) {

    }

    public void close() {
        if (subscription != null) {
            subscription.cancel();
            subscription = null;
        }

        if (realm != null) {
            realm.close();
            realm = null;
        }
    }
}
