package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the unserved Realm library: a query over one model class of the in-memory store;
 * each condition compares a field's value, found by reflection.
 */
public class RealmQuery<E extends RealmModel> {

    private final Class<E> clazz;

    private final List<Field> fields = new ArrayList<>();

    private final List<Object> values = new ArrayList<>();

    RealmQuery(Class<E> clazz) {
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        for (Field field : Realm.fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                fields.add(field);
                values.add(value);
                return this;
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + clazz.getSimpleName());
    }

    public RealmResults<E> findAll() {
        List<E> found = new ArrayList<>();
        for (E row : Realm.rows(clazz)) {
            if (matches(row)) found.add(row);
        }
        return new RealmResults<>(found);
    }

    /**
     * The first matching object in insertion order, or null.
     */
    public E findFirst() {
        for (E row : Realm.rows(clazz)) {
            if (matches(row)) return row;
        }
        return null;
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            Object value = Realm.get(fields.get(i), row);
            if (value == null ? values.get(i) != null : !value.equals(values.get(i))) return false;
        }
        return true;
    }
}
