package com.briroza.core.data;

import io.realm.ac;

/**
 * Keeps only a repository reference and declares no methods of its own.
 */
public final class BaseRepository$3 implements ac.a_2.a_3 {

    final BaseRepository repository;

    public BaseRepository$3(BaseRepository repository) {
        super();
        this.repository = repository;
    }

}
