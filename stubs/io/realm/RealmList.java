package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for the unserved Realm library: a to-many link of a model. Stored models in it are kept
 * in their own tables too when the owner is stored.
 */
public class RealmList<E> extends ArrayList<E> {
}
