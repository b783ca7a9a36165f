/*
 * Realm transaction that finds the first MessageBean whose sid equals the given sid and sets its
 * state to 1. When no row matches, nothing changes.
 */
package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.Realm;

public final class MessageMarkRead implements Realm.Transaction {

    final MessageRepository repository;
    final String sid;

    public MessageMarkRead(MessageRepository repository, String sid) {
        super();
        this.repository = repository;
        this.sid = sid;
    }

    @Override
    public final void execute(Realm realm) {
        MessageBean bean = realm.where(MessageBean.class).equalTo("sid", sid).findFirst();
        if(bean != null){
            bean.setState(1);
        }
    }
}
