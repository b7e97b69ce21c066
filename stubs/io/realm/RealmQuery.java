// Stand-in for Realm (io.realm): served only as 10.x, which is native and byte-code-transformed, so
// this is a plain in-memory store (per application and Realm file name, keyed by model class) with
// the members RealmHelper and the *RealmModel classes use. Nothing is written to disk.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, value);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        field(fieldName);
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    /** The stored objects matching every condition, in insertion order. */
    @SuppressWarnings("unchecked")
    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<E>();
        for (Object row : realm.table(clazz)) {
            boolean match = true;
            for (int i = 0; i < fields.size() && match; i++) {
                Object actual = read(row, fields.get(i));
                // Matching uses equals, so an Integer value never matches a long field here,
                // unlike Realm, which compares integer fields by number.
                match = values.get(i) == null ? actual == null : values.get(i).equals(actual);
            }
            if (match) {
                found.add((E) row);
            }
        }
        // The results are a fixed snapshot of this moment, unlike Realm, whose results are live
        // and follow later changes to the store.
        return new RealmResults<E>(realm, found);
    }

    public RealmResults<E> findAllSorted(final String fieldName, final Sort sortOrder) {
        field(fieldName);
        RealmResults<E> results = findAll();
        Collections.sort(results.rows, new Comparator<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public int compare(E a, E b) {
                Comparable x = (Comparable) read(a, fieldName), y = (Comparable) read(b, fieldName);
                int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
                return sortOrder == Sort.DESCENDING ? -c : c;
            }
        });
        return results;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    private Object read(Object row, String name) {
        try {
            return field(name).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
