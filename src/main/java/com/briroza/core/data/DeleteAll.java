/*
 * Realm transaction that deletes every object of the given model class from the realm it runs in.
 */
package com.briroza.core.data;

import io.realm.Realm;

public final class DeleteAll implements Realm.Transaction {

    final BaseRepository repository;
    final Class clazz;

    public DeleteAll(BaseRepository repository, Class clazz) {
        super();
        this.repository = repository;
        this.clazz = clazz;
    }

    @Override
    public final void execute(Realm realm) {
        realm.delete(clazz);
    }
}
