/*
 * Realm transaction that sets state to 1 on every stored MessageBean. Because loadUnread queries
 * state 0, this drops all messages from that query's results.
 */
package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.Realm;

import java.util.List;

public final class MessageMarkAllRead implements Realm.Transaction {

    final MessageRepository repository;

    public MessageMarkAllRead(MessageRepository repository) {
        super();
        this.repository = repository;
    }

    @Override
    public final void execute(Realm realm) {
        List<MessageBean> messages = realm.where(MessageBean.class).findAll();
        if(messages != null){
            for(MessageBean bean:messages){
                if(bean != null){
                    bean.setState(1);
                }
            }
        }
    }
}
