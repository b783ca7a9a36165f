/*
 * Realm transaction that saves a Ware's collected flag. It looks up the stored Ware with the same
 * sid and copies only isCollected onto it, or inserts the new Ware when none is stored.
 */
package com.briroza.core.data;

import com.briroza.core.bean.Ware;

import io.realm.Realm;

public final class WareCollect implements Realm.Transaction {

    final WareRepository repository;
    final Ware newWare;

    public WareCollect(WareRepository repository, Ware newWare) {
        super();
        this.repository = repository;
        this.newWare = newWare;
    }

    @Override
    public final void execute(Realm realm) {
        Ware oldWare = realm.where(Ware.class)
                .equalTo("sid", newWare.getSid())
                .findFirst();
        if (oldWare == null) {
            oldWare = newWare;
        } else {
            // Only the collected flag comes from newWare; every other field of the stored row is
            // kept.
            oldWare.setCollected(newWare.isCollected());
        }
        realm.insertOrUpdate(oldWare);
    }
}
