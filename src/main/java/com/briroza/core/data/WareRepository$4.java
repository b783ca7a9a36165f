package com.briroza.core.data;

import com.briroza.core.bean.Ware;

import io.realm.Realm;

public final class WareRepository$4 implements Realm.Transaction {

    final WareRepository repository;
    final Ware newWare;

    public WareRepository$4(WareRepository repository, Ware newWare) {
        super();
        this.repository = repository;
        this.newWare = newWare;
    }

    @Override
    public final void execute(Realm realm) {
        // No sid lookup is done here, so newWare must be the stored object itself.
        newWare.deleteFromRealm();
    }
}
