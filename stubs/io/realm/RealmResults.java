package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for the unserved Realm library: the objects a query matched, in insertion order.
 */
public class RealmResults<E extends RealmModel> extends AbstractList<E> {

    private final List<E> items;

    RealmResults(List<E> items) {
        this.items = items;
    }

    @Override
    public E get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
