// Stand-in for the Realm library (io.realm), which loads a native library and cannot run on a plain
// JVM. It keeps the app's objects in memory for the life of the process, with only the members the app calls.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    /** The default Realm's contents, shared by every instance: objects by class. */
    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static boolean initialized;
    private boolean inTransaction;
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm() {
    }

    public static synchronized void init(Context context) {
        if (context == null) throw new IllegalArgumentException("Non-null context required.");
        initialized = true;
    }

    public static synchronized Realm getDefaultInstance() {
        if (!initialized) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            synchronized (STORE) {
                STORE.computeIfAbsent(clazz, c -> new ArrayList<>()).add(object);
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /** Closes this instance; the stored objects stay for the other instances. */
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
    }

    void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
    }

    /** The stored objects of clazz that pass every filter, in insertion order. */
    <E extends RealmObject> List<E> find(Class<E> clazz, List<java.util.function.Predicate<Object>> filters) {
        List<E> found = new ArrayList<>();
        synchronized (STORE) {
            for (RealmObject o : STORE.getOrDefault(clazz, new ArrayList<>())) {
                if (filters.stream().allMatch(f -> f.test(o))) found.add(clazz.cast(o));
            }
        }
        return found;
    }

    void delete(RealmObject object) {
        checkInTransaction();
        synchronized (STORE) {
            List<RealmObject> list = STORE.get(object.getClass());
            if (list != null) list.removeIf(o -> o == object);
        }
    }
}
