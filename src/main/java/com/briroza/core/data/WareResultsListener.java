/*
 * Change listener that passes the whole current Ware result set to the callback as a list each
 * time the watched results change.
 */
package com.briroza.core.data;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

public final class WareResultsListener implements RealmChangeListener {

    final WareRepository repository;
    final ResultCallback callback;
    final RealmResults results;

    public WareResultsListener(WareRepository repository, ResultCallback callback, RealmResults results) {
        super();
        this.repository = repository;
        this.callback = callback;
        this.results = results;
    }

    @Override
    public final void onChange(Object o) {
        if(callback != null){
            // With 5 results, subList(0, 5) yields all five. An empty result set passes an empty
            // list and does not call onEmpty.
            callback.onLoaded(results.subList(0, results.size()));
        }
    }
}
