package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.ac;

/**
 * Binds one MessageBean. The object is held by reference, not copied.
 */
public final class MessageRepository$1 implements ac.a_2 {

    final MessageRepository repository;
    final MessageBean bean;

    public MessageRepository$1(MessageRepository repository, MessageBean bean) {
        super();
        this.repository = repository;
        this.bean = bean;
    }

    @Override
    public final void a(ac realm) {
        realm.b(bean);
    }
}
