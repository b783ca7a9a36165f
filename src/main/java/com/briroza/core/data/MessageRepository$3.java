package com.briroza.core.data;

import com.briroza.core.bean.MessageBean;

import io.realm.ac;

import java.util.List;

public final class MessageRepository$3 implements ac.a_2 {

    final MessageRepository repository;

    public MessageRepository$3(MessageRepository repository) {
        super();
        this.repository = repository;
    }

    /**
     * Sets state 1 on every MessageBean, which empties loadUnread's result. A null list and null
     * entries are skipped.
     */
    @Override
    public final void a(ac realm) {
        List<MessageBean> messages = realm.a(MessageBean.class).a();
        if(messages != null){
            for(MessageBean bean:messages){
                if(bean != null){
                    bean.setState(1);
                }
            }
        }
    }
}
