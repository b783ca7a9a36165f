/*
 * Stand-in for Realm Java's io.realm.log.RealmLog (Realm can't run on the JVM): debug messages to android.util.Log.
 */
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    private RealmLog() {
    }

    public static void d(String message, Object... args) {
        Log.d("REALM", args.length == 0 ? message : String.format(message, args));
    }
}
