/*
 * Stand-in for Realm Java's io.realm.RealmObject (Realm can't run on the JVM): the base class of the stored beans.
 * An object is managed while it is stored in a Realm; deleteFromRealm removes it from there.
 */
package io.realm;

public abstract class RealmObject {
    /** The Realm that stores this object, null while unmanaged. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        realm.remove(this);
    }
}
