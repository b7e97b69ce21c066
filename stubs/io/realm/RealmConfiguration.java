// Stand-in for Realm (io.realm): served only as 10.x, which is native and byte-code-transformed, so
// this is a plain in-memory store (per application and Realm file name, keyed by model class) with
// the members RealmHelper and the *RealmModel classes use. Nothing is written to disk.
package io.realm;

import android.content.Context;

public class RealmConfiguration {
    final Context context;
    final String name;
    final boolean deleteRealmIfMigrationNeeded;

    RealmConfiguration(Context context, String name, boolean deleteRealmIfMigrationNeeded) {
        this.context = context;
        this.name = name;
        this.deleteRealmIfMigrationNeeded = deleteRealmIfMigrationNeeded;
    }

    public static class Builder {
        private final Context context;
        private String name = "default.realm";
        private boolean deleteRealmIfMigrationNeeded;

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        /** The in-memory store never outlives its schema, so there is never anything to migrate. */
        public Builder deleteRealmIfMigrationNeeded() {
            deleteRealmIfMigrationNeeded = true;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(context, name, deleteRealmIfMigrationNeeded);
        }
    }
}
