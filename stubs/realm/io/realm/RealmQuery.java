/*
 * Stand-in for Realm Java's io.realm.RealmQuery (Realm can't run on the JVM): equality filters over the fields of
 * one class in the in-memory store.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return filter(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return filter(fieldName, value);
    }

    public E findFirst() {
        List<E> rows = rows();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, this, null, null);
    }

    /** Results that tell their change listeners once they are loaded, on the main looper. */
    public RealmResults<E> findAllAsync() {
        final RealmResults<E> results = findAll();
        realm.post(results::notifyListeners);
        return results;
    }

    Class<E> getModelClass() {
        return clazz;
    }

    @SuppressWarnings("unchecked")
    List<E> rows() {
        List<E> rows = new ArrayList<>();
        for (RealmObject row : realm.store.rowsOf(clazz)) {
            if (matches(row)) {
                rows.add((E) row);
            }
        }
        return rows;
    }

    private RealmQuery<E> filter(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private boolean matches(RealmObject row) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = Realm.read(fields.get(i), row);
            Object wanted = values.get(i);
            if (wanted == null ? value != null : !wanted.equals(value)) {
                return false;
            }
        }
        return true;
    }
}
