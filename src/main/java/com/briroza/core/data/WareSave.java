/*
 * Realm transaction that copies a list of wares into the realm: it updates any ware whose primary
 * key already exists and adds the rest, with no import flags.
 */
package com.briroza.core.data;

import io.realm.Realm;
import io.realm.ImportFlag;

import java.util.List;

public final class WareSave implements Realm.Transaction {

    final WareRepository repository;
    final List wares;

    public WareSave(WareRepository repository, List wares) {
        super();
        this.repository = repository;
        this.wares = wares;
    }

    @Override
    public final void execute(Realm realm) {
        realm.copyToRealmOrUpdate(wares, new ImportFlag[0]);
    }
}
