package com.briroza.core.data;

import io.realm.ac;

/**
 * Keeps a repository reference, but its callback body is empty.
 */
public final class BaseRepository$2 implements ac.a_2.b {

    final BaseRepository repository;

    public BaseRepository$2(BaseRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void a() {

    }
}
