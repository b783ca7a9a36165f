/*
 * Stand-in for Realm Java's io.realm.RealmAsyncTask (Realm can't run on the JVM): a pending asynchronous
 * transaction, which cancel stops before it runs.
 */
package io.realm;

public final class RealmAsyncTask {
    private volatile boolean cancelled;

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
