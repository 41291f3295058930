package io.realm;

/**
 * Stand-in for the unserved Realm library: marks a class whose objects the in-memory store keeps.
 */
public interface RealmModel {
}
