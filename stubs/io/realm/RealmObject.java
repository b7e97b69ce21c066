// Stand-in for Realm (io.realm): served only as 10.x, which is native and byte-code-transformed, so
// this is a plain in-memory store (per application and Realm file name, keyed by model class) with
// the members RealmHelper and the *RealmModel classes use. Nothing is written to disk.
package io.realm;

/** Base of the stored model classes; a stored object is a field-by-field copy of the one given. */
public abstract class RealmObject {
}
