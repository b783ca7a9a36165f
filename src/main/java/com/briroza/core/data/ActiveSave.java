/*
 * Realm transaction that writes one ActiveBean with insertOrUpdate: it adds the bean, or
 * overwrites the stored row that has the same primary key.
 */
package com.briroza.core.data;

import com.briroza.core.bean.ActiveBean;

import io.realm.Realm;

public final class ActiveSave implements Realm.Transaction {

    final ActiveRepository repository;
    final ActiveBean bean;

    public ActiveSave(ActiveRepository repository, ActiveBean bean) {
        super();
        this.repository = repository;
        this.bean = bean;
    }

    @Override
    public final void execute(Realm realm) {
        realm.insertOrUpdate(bean);
    }
}
