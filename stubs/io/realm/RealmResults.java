// Stand-in for Realm (io.realm): served only as 10.x, which is native and byte-code-transformed, so
// this is a plain in-memory store (per application and Realm file name, keyed by model class) with
// the members RealmHelper and the *RealmModel classes use. Nothing is written to disk.
package io.realm;

import java.util.AbstractList;
import java.util.List;

/** The objects a query found; deleting one removes it from the store and from this list. */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    public E last() {
        if (rows.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return rows.get(rows.size() - 1);
    }

    public void deleteFromRealm(int location) {
        realm.delete(rows.get(location));
        rows.remove(location);
    }

    public boolean deleteAllFromRealm() {
        boolean any = !rows.isEmpty();
        for (E row : rows) {
            realm.delete(row);
        }
        rows.clear();
        return any;
    }
}
