// Stand-in for Realm (io.realm): served only as 10.x, which is native and byte-code-transformed, so
// this is a plain in-memory store (per application and Realm file name, keyed by model class) with
// the members RealmHelper and the *RealmModel classes use. Nothing is written to disk.
package io.realm;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/** One open Realm: a view on the store of its configuration (one per application and file name). */
public class Realm {
    private static final Map<Context, Map<String, Map<Class<?>, List<Object>>>> STORES =
            new WeakHashMap<Context, Map<String, Map<Class<?>, List<Object>>>>();

    private final Map<Class<?>, List<Object>> tables;
    private boolean inTransaction;

    private Realm(Map<Class<?>, List<Object>> tables) {
        this.tables = tables;
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        synchronized (STORES) {
            Map<String, Map<Class<?>, List<Object>>> files = STORES.get(configuration.context);
            if (files == null) {
                files = new HashMap<String, Map<Class<?>, List<Object>>>();
                STORES.put(configuration.context, files);
            }
            Map<Class<?>, List<Object>> tables = files.get(configuration.name);
            if (tables == null) {
                tables = new HashMap<Class<?>, List<Object>>();
                files.put(configuration.name, tables);
            }
            // Each call makes a new Realm with its own transaction flag over the shared tables,
            // unlike Realm, which returns one cached instance per thread and configuration.
            return new Realm(tables);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /** Stores a copy of the object and returns that stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        E copy = copyOf(object);
        // No primary key is checked here, unlike Realm, whose copyToRealm throws when an object
        // with that key is already stored.
        table(object.getClass()).add(copy);
        return copy;
    }

    List<Object> table(Class<?> clazz) {
        synchronized (STORES) {
            List<Object> rows = tables.get(clazz);
            if (rows == null) {
                rows = new ArrayList<Object>();
                tables.put(clazz, rows);
            }
            return rows;
        }
    }

    void delete(Object row) {
        checkInTransaction();
        List<Object> rows = table(row.getClass());
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) == row) {
                rows.remove(i);
                return;
            }
        }
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot store " + object.getClass().getName(), e);
        }
    }
}
