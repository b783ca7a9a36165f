/*
 * Stand-in for Realm Java's io.realm.RealmChangeListener (Realm can't run on the JVM).
 */
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
