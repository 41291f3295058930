package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the unserved Realm library (its native store can't run here): one process-wide
 * in-memory store shared by every instance. Each model class has a table; objects are keyed by the
 * field marked {@link PrimaryKey}, so storing an equal key replaces the row. Writes need a write
 * transaction, which one thread at a time holds; a failed transaction is rolled back.
 */
public class Realm implements Closeable {

    /**
     * The work of a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);

        /**
         * Called on the thread that started an async transaction, once it has committed.
         */
        interface OnSuccess {
            void onSuccess();
        }
    }

    /**
     * Model class to its rows, keyed by primary key, or by a fresh key when the class has none.
     */
    private static final Map<Class<?>, LinkedHashMap<Object, RealmModel>> STORE = new HashMap<>();

    private static final ReentrantLock WRITE_LOCK = new ReentrantLock();

    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "realm-async");
        thread.setDaemon(true);
        return thread;
    });

    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<>();

    private static Context context;

    /**
     * The tables as they were when the running write transaction began.
     */
    private static Map<Class<?>, LinkedHashMap<Object, RealmModel>> snapshot;

    private boolean closed;

    public static synchronized void init(Context context) {
        Realm.context = context;
    }

    public static synchronized Realm getDefaultInstance() {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        return new Realm();
    }

    public void beginTransaction() {
        checkOpen();
        if (WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        WRITE_LOCK.lock();
        synchronized (STORE) {
            snapshot = new HashMap<>();
            for (Map.Entry<Class<?>, LinkedHashMap<Object, RealmModel>> e : STORE.entrySet()) {
                snapshot.put(e.getKey(), new LinkedHashMap<>(e.getValue()));
            }
        }
    }

    public void commitTransaction() {
        checkWrite();
        snapshot = null;
        WRITE_LOCK.unlock();
    }

    public boolean isInTransaction() {
        return WRITE_LOCK.isHeldByCurrentThread();
    }

    public void cancelTransaction() {
        synchronized (STORE) {
            STORE.clear();
            STORE.putAll(snapshot);
        }
        snapshot = null;
        WRITE_LOCK.unlock();
    }

    /**
     * Runs the transaction on this thread and commits it; if it throws, nothing it wrote stays.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            cancelTransaction();
            throw e;
        }
        commitTransaction();
    }

    /**
     * Runs the transaction on the store's worker thread, with an instance of its own.
     */
    public void executeTransactionAsync(final Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    /**
     * As above; once the transaction has committed, onSuccess runs on this thread's looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess) {
        checkOpen();
        final Handler caller = onSuccess == null ? null : new Handler(Looper.myLooper());
        ASYNC.execute(() -> {
            Realm realm = new Realm();
            try {
                realm.executeTransaction(transaction);
                if (caller != null) {
                    caller.post(onSuccess::onSuccess);
                }
            } catch (RuntimeException e) {
                Log.e("Realm", "Async transaction failed", e);
            } finally {
                realm.close();
            }
        });
    }

    /**
     * Stores the object and the models it links to, replacing the rows with the same primary
     * keys. The object must have a primary key.
     */
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        checkWrite();
        store(object, true, new IdentityHashMap<>());
        return object;
    }

    public void insertOrUpdate(RealmModel object) {
        copyToRealmOrUpdate(object);
    }

    /**
     * Removes every object of the class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        synchronized (STORE) {
            STORE.remove(clazz);
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz);
    }

    @Override
    public void close() {
        closed = true;
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed");
        }
    }

    private void checkWrite() {
        checkOpen();
        requireWrite();
    }

    private static void requireWrite() {
        if (!WRITE_LOCK.isHeldByCurrentThread()) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction");
        }
    }

    private static void store(RealmModel object, boolean keyRequired, IdentityHashMap<Object, Object> seen) {
        if (seen.put(object, object) != null) return;
        Field key = primaryKey(object.getClass());
        if (key == null && keyRequired) {
            throw new IllegalArgumentException(object.getClass().getSimpleName() + " has no primary key to update by");
        }
        for (Field field : fields(object.getClass())) {
            Object value = get(field, object);
            if (value instanceof RealmModel) {
                store((RealmModel) value, false, seen);
            } else if (value instanceof RealmList) {
                for (Object item : (RealmList<?>) value) {
                    if (item instanceof RealmModel) store((RealmModel) item, false, seen);
                }
            }
        }
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.get(object.getClass());
            if (table == null) {
                table = new LinkedHashMap<>();
                STORE.put(object.getClass(), table);
            }
            if (key != null) {
                table.put(get(key, object), object);
            } else if (!containsSame(table, object)) {
                table.put(new Object(), object);
            }
        }
    }

    private static boolean containsSame(Map<Object, RealmModel> table, RealmModel object) {
        for (RealmModel row : table.values()) {
            if (row == object) return true;
        }
        return false;
    }

    /**
     * Removes the very object (not an equal one) from its table.
     */
    static void remove(RealmModel object) {
        requireWrite();
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.get(object.getClass());
            if (table == null) return;
            for (Map.Entry<Object, RealmModel> row : table.entrySet()) {
                if (row.getValue() == object) {
                    table.remove(row.getKey());
                    return;
                }
            }
        }
    }

    /**
     * A copy of the class's rows, in insertion order.
     */
    @SuppressWarnings("unchecked")
    static <E extends RealmModel> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            LinkedHashMap<Object, RealmModel> table = STORE.get(clazz);
            return table == null ? new ArrayList<>() : new ArrayList<>((Collection<E>) table.values());
        }
    }

    /**
     * The stored fields of a model class, its superclasses' included.
     */
    static List<Field> fields(Class<?> clazz) {
        synchronized (FIELDS) {
            List<Field> list = FIELDS.get(clazz);
            if (list == null) {
                list = new ArrayList<>();
                for (Class<?> c = clazz; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) continue;
                        field.setAccessible(true);
                        list.add(field);
                    }
                }
                FIELDS.put(clazz, list);
            }
            return list;
        }
    }

    private static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) return field;
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
