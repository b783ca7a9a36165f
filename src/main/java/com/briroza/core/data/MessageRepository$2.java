package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.ac;

public final class MessageRepository$2 implements ac.a_2 {

    final MessageRepository repository;
    final String sid;

    public MessageRepository$2(MessageRepository repository, String sid) {
        super();
        this.repository = repository;
        this.sid = sid;
    }

    @Override
    public final void a(ac realm) {
        // Looks up the message by sid. An unknown sid gives null and leaves the stored data
        // unchanged.
        MessageBean bean = (MessageBean) realm.a(MessageBean.class).a("sid", sid).c();
        if(bean != null){
            bean.setState(1);
        }
    }
}
