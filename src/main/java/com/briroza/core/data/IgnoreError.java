package com.briroza.core.data;

import io.realm.Realm;

/**
 * Keeps only a repository reference; its callback body is empty.
 */
public final class IgnoreError implements Realm.Transaction.OnError {

    final BaseRepository repository;

    public IgnoreError(BaseRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void onError(Throwable error) {
    }

}
