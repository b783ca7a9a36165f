/*
 * Stand-in for Realm's io.realm.Realm (Realm Java can't run on the JVM and no registry serves a JVM build of it).
 * An in-memory store, one per configuration name, behind the members this app calls. Stored objects are the
 * managed objects: a bean read from a query and changed through its setters is changed in the store. Objects are
 * updated by the field marked @PrimaryKey; a class without one is inserted. Asynchronous transactions and change
 * listeners run on the main looper after the caller returns, like Realm on a looper thread.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Realm implements Closeable {

    /** The objects of one configuration name, by class. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> rows = new HashMap<>();

        List<RealmObject> rowsOf(Class<?> clazz) {
            List<RealmObject> list = rows.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                rows.put(clazz, list);
            }
            return list;
        }
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static Context applicationContext;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<String, Realm> OPEN = new HashMap<>();
    private static Handler mainHandler;

    private final RealmConfiguration configuration;
    final Store store;
    private int references;
    private boolean closed;
    private boolean inTransaction;
    private Map<Class<?>, List<RealmObject>> snapshot;
    private Map<RealmObject, List<Object>> values;
    private final Set<Class<?>> touched = new HashSet<>();
    private final List<RealmResults<?>> observed = new ArrayList<>();

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /** The open instance of this configuration, shared and reference counted like Realm's per-thread cache. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        String name = configuration.getRealmFileName();
        // One instance per name serves every thread here, whereas Realm keeps one instance per
        // thread and throws when an instance is used from a thread other than the one that opened
        // it.
        Realm realm = OPEN.get(name);
        if (realm == null) {
            Store store = STORES.get(name);
            if (store == null) {
                store = new Store();
                STORES.put(name, store);
            }
            realm = new Realm(configuration, store);
            OPEN.put(name, realm);
        }
        realm.references++;
        return realm;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
        snapshot = new HashMap<>();
        values = new IdentityHashMap<>();
        for (Map.Entry<Class<?>, List<RealmObject>> entry : store.rows.entrySet()) {
            snapshot.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            for (RealmObject row : entry.getValue()) {
                values.put(row, valuesOf(row));
            }
        }
    }

    public void commitTransaction() {
        checkInTransaction();
        // A class has changed when rows came or went, or a stored object was changed through its setters.
        for (Map.Entry<Class<?>, List<RealmObject>> entry : store.rows.entrySet()) {
            List<RealmObject> before = snapshot.get(entry.getKey());
            if (before == null ? !entry.getValue().isEmpty() : !before.equals(entry.getValue())) {
                touched.add(entry.getKey());
                continue;
            }
            // Setters on a stored bean are not checked here. A change made outside a transaction,
            // which Realm refuses with an IllegalStateException, goes straight into the store. It
            // is then taken into the next beginTransaction's snapshot, so it never fires a
            // listener.
            for (RealmObject row : entry.getValue()) {
                if (!valuesOf(row).equals(values.get(row))) {
                    touched.add(entry.getKey());
                    break;
                }
            }
        }
        inTransaction = false;
        snapshot = null;
        values = null;
        if (!touched.isEmpty()) {
            final Set<Class<?>> changed = new HashSet<>(touched);
            touched.clear();
            post(() -> notifyListeners(changed));
        }
    }

    /** Drops the rows added, brings back the rows removed and the values changed since beginTransaction. */
    public void cancelTransaction() {
        checkInTransaction();
        store.rows.clear();
        store.rows.putAll(snapshot);
        for (List<RealmObject> rows : snapshot.values()) {
            for (RealmObject row : rows) {
                row.realm = this;
                List<Object> old = values.get(row);
                List<Field> fields = fields(row.getClass());
                for (int i = 0; i < fields.size(); i++) {
                    try {
                        fields.get(i).set(row, old.get(i));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        inTransaction = false;
        snapshot = null;
        values = null;
        touched.clear();
    }

    public boolean isInTransaction() {
        return inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
            commitTransaction();
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
    }

    public RealmAsyncTask executeTransactionAsync(Transaction transaction) {
        return executeTransactionAsync(transaction, null, null);
    }

    public RealmAsyncTask executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                                  final Transaction.OnError onError) {
        checkOpen();
        final RealmAsyncTask task = new RealmAsyncTask();
        // Realm runs the transaction on a background thread with its own instance and only posts
        // the callbacks to this looper. Here it runs on the main looper with this instance. A
        // close before it runs skips the whole transaction, where Realm would still commit it and
        // only drop the callback.
        post(() -> {
            if (task.isCancelled() || closed) {
                return;
            }
            try {
                executeTransaction(transaction);
            } catch (Throwable e) {
                if (onError == null) {
                    throw new RuntimeException(e);
                }
                onError.onError(e);
                return;
            }
            if (onSuccess != null) {
                onSuccess.onSuccess();
            }
        });
        return task;
    }

    public <E extends RealmObject> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkInTransaction();
        return store(object);
    }

    public <E extends RealmObject> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        checkInTransaction();
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(store(object));
        }
        return managed;
    }

    public void insertOrUpdate(RealmObject object) {
        checkInTransaction();
        store(object);
    }

    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        for (RealmObject row : store.rowsOf(clazz)) {
            row.realm = null;
        }
        store.rowsOf(clazz).clear();
        touched.add(clazz);
    }

    /** Unmanaged copies, which can be read and changed after the Realm is closed. */
    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        // Realm refuses unmanaged or invalid objects and copies the whole object graph. This stub
        // accepts any object, even after close, and copies fields shallowly, so a field holding
        // another stored bean or a list still points at the managed instance.
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            E copy = newInstance(object);
            copyFields(object, copy);
            copies.add(copy);
        }
        return copies;
    }

    /** Gives back one reference; the last one closes this instance and its listeners. */
    @Override
    public synchronized void close() {
        if (closed) {
            return;
        }
        if (--references > 0) {
            return;
        }
        closed = true;
        observed.clear();
        synchronized (Realm.class) {
            OPEN.remove(configuration.getRealmFileName());
        }
    }

    void remove(RealmObject object) {
        checkInTransaction();
        store.rowsOf(object.getClass()).remove(object);
        touched.add(object.getClass());
        object.realm = null;
    }

    void observe(RealmResults<?> results) {
        // By identity: two results with the same rows are still two listeners' results.
        for (RealmResults<?> known : observed) {
            if (known == results) {
                return;
            }
        }
        observed.add(results);
    }

    void post(Runnable runnable) {
        synchronized (Realm.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }

    private void notifyListeners(Set<Class<?>> changed) {
        if (closed) {
            return;
        }
        for (RealmResults<?> results : new ArrayList<>(observed)) {
            if (changed.contains(results.clazz)) {
                results.notifyListeners();
            }
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E store(E object) {
        if (object.realm == this) {
            touched.add(object.getClass());
            return object;
        }
        Class<?> clazz = object.getClass();
        List<RealmObject> rows = store.rowsOf(clazz);
        Field key = primaryKey(clazz);
        E row = null;
        if (key != null) {
            Object value = read(key, object);
            for (RealmObject candidate : rows) {
                Object other = read(key, candidate);
                if (value == null ? other == null : value.equals(other)) {
                    row = (E) candidate;
                    break;
                }
            }
        }
        if (row == null) {
            row = newInstance(object);
            rows.add(row);
            row.realm = this;
        }
        copyFields(object, row);
        touched.add(clazz);
        return row;
    }

    @SuppressWarnings("unchecked")
    private static <E> E newInstance(E object) {
        try {
            return (E) object.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("A RealmObject needs a public no-argument constructor", e);
        }
    }

    /** Copies every stored field; a field holding another RealmObject is stored too when in a transaction. */
    private void copyFields(Object from, Object to) {
        for (Field field : fields(from.getClass())) {
            Object value = read(field, from);
            if (value instanceof RealmObject && to instanceof RealmObject && ((RealmObject) to).realm == this) {
                value = store((RealmObject) value);
            }
            try {
                field.set(to, value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static List<Object> valuesOf(RealmObject row) {
        List<Object> list = new ArrayList<>();
        for (Field field : fields(row.getClass())) {
            list.add(read(field, row));
        }
        return list;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + clazz.getSimpleName());
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }
}
