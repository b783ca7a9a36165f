/*
 * Stand-in for Realm Java's io.realm.Sort (Realm can't run on the JVM): the order of RealmResults.sort.
 */
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
