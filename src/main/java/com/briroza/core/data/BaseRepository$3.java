package com.briroza.core.data;

import io.realm.Realm;

/**
 * Keeps only a repository reference; its callback body is empty.
 */
public final class BaseRepository$3 implements Realm.Transaction.OnError {

    final BaseRepository repository;

    public BaseRepository$3(BaseRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void onError(Throwable error) {
    }

}
