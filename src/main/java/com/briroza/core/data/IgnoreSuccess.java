/*
 * Success callback for async Realm transactions that does nothing, so a caller can pass one
 * without reacting to completion.
 */
package com.briroza.core.data;

import io.realm.Realm;

public final class IgnoreSuccess implements Realm.Transaction.OnSuccess {

    final BaseRepository repository;

    public IgnoreSuccess(BaseRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void onSuccess() {

    }
}
