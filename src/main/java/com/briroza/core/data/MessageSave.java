/*
 * Realm transaction that writes one MessageBean with insertOrUpdate: it adds the bean, or
 * overwrites the stored row that shares its primary key.
 */
package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.Realm;

public final class MessageSave implements Realm.Transaction {

    final MessageRepository repository;
    final MessageBean bean;

    public MessageSave(MessageRepository repository, MessageBean bean) {
        super();
        this.repository = repository;
        this.bean = bean;
    }

    @Override
    public final void execute(Realm realm) {
        realm.insertOrUpdate(bean);
    }
}
