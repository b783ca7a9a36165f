/*
 * Stand-in for Realm Java's io.realm.RealmResults (Realm can't run on the JVM): a live list, read again from the
 * in-memory store on every access, with change listeners called after each commit that touches its class.
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    final Class<E> clazz;
    private final Realm realm;
    private final RealmQuery<E> query;
    private final String sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new ArrayList<>();

    RealmResults(Realm realm, RealmQuery<E> query, String sortField, Sort sortOrder) {
        this.realm = realm;
        this.query = query;
        this.clazz = query.getModelClass();
        this.sortField = sortField;
        this.sortOrder = sortOrder;
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        Realm.field(clazz, fieldName);
        return new RealmResults<>(realm, query, fieldName, sortOrder);
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.add(listener);
        realm.observe(this);
    }

    public void removeAllChangeListeners() {
        listeners.clear();
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : new ArrayList<>(listeners)) {
            listener.onChange(this);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private List<E> rows() {
        List<E> rows = query.rows();
        if (sortField != null) {
            final java.lang.reflect.Field field = Realm.field(clazz, sortField);
            Collections.sort(rows, (a, b) -> {
                Comparable x = (Comparable) Realm.read(field, a);
                Comparable y = (Comparable) Realm.read(field, b);
                int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return sortOrder == Sort.DESCENDING ? -order : order;
            });
        }
        return rows;
    }
}
