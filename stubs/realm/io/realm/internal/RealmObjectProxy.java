/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (Realm can't run on the JVM): the interface of the
 * proxy classes that Realm's annotation processor generates. The in-memory store makes no proxies.
 */
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
