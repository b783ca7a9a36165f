package com.briroza.core.data;

import io.realm.ac;
import io.realm.p;

import java.util.List;

/**
 * The list is held by reference, so changes made to it before the callback runs are seen by it.
 */
public final class WareRepository$1 implements ac.a_2 {

    final WareRepository repository;
    final List wares;

    public WareRepository$1(WareRepository repository, List wares) {
        super();
        this.repository = repository;
        this.wares = wares;
    }

    @Override
    public final void a(ac realm) {
        realm.a(wares, new p[0]);
    }
}
