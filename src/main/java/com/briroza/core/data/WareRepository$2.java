package com.briroza.core.data;

import io.realm.af;
import io.realm.ao;

public final class WareRepository$2 implements af {

    final WareRepository repository;
    final ResultCallback callback;
    final ao results;

    public WareRepository$2(WareRepository repository, ResultCallback callback, ao results) {
        super();
        this.repository = repository;
        this.callback = callback;
        this.results = results;
    }

    /**
     * Ignores the change argument and reports the captured results over their full range. Unlike
     * MessageRepository, onLoaded is called even when results is empty.
     */
    @Override
    public final void a(Object o) {
        if(callback != null){
            callback.onLoaded(results.subList(0, results.size()));
        }
    }
}
