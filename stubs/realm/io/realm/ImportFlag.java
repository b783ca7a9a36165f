/*
 * Stand-in for Realm Java's io.realm.ImportFlag (Realm can't run on the JVM): accepted, with no effect in memory.
 */
package io.realm;

public enum ImportFlag {
    CHECK_SAME_VALUES_BEFORE_SET
}
