/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey (Realm can't run on the JVM): the field by which
 * copyToRealmOrUpdate and insertOrUpdate find the stored object to update.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
