/*
 * Realm transaction that removes the given Ware with deleteFromRealm. That call needs a managed
 * object, so the Ware passed in must come from a Realm query, not a detached copy.
 */
package com.briroza.core.data;

import com.briroza.core.bean.Ware;

import io.realm.Realm;

public final class WareDelete implements Realm.Transaction {

    final WareRepository repository;
    final Ware newWare;

    public WareDelete(WareRepository repository, Ware newWare) {
        super();
        this.repository = repository;
        this.newWare = newWare;
    }

    @Override
    public final void execute(Realm realm) {
        newWare.deleteFromRealm();
    }
}
