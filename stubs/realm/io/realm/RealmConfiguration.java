/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration (Realm can't run on the JVM): names the in-memory store
 * that Realm.getInstance opens. The schema version and migration setting have no meaning in memory.
 */
package io.realm;

public final class RealmConfiguration {
    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    public String getRealmFileName() {
        return name;
    }

    public static final class Builder {
        private String name = "default.realm";

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
