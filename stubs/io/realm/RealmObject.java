package io.realm;

/**
 * Stand-in for the unserved Realm library: base class of stored models; a stored object can remove
 * itself from the in-memory store.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this object from the store. Like Realm, only inside a write transaction.
     */
    public final void deleteFromRealm() {
        Realm.remove(this);
    }
}
