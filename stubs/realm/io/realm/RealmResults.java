// Stand-in for the Realm library's RealmResults (Realm can't run on a plain JVM; see io/realm/Realm.java): a live query result, read again
// from the in-memory store on every access.
package io.realm;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Predicate<Object>> filters;

    RealmResults(Realm realm, Class<E> clazz, List<Predicate<Object>> filters) {
        this.realm = realm;
        this.clazz = clazz;
        this.filters = filters;
    }

    @Override
    public E get(int location) {
        return realm.find(clazz, filters).get(location);
    }

    @Override
    public int size() {
        return realm.find(clazz, filters).size();
    }

    /** Iterates over the objects found when iteration starts, as Realm's iterators do. */
    @Override
    public Iterator<E> iterator() {
        return realm.find(clazz, filters).iterator();
    }

    public OrderedRealmCollectionSnapshot<E> createSnapshot() {
        return new OrderedRealmCollectionSnapshot<>(realm, realm.find(clazz, filters));
    }

    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        List<E> found = realm.find(clazz, filters);
        for (E object : found) realm.delete(object);
        return !found.isEmpty();
    }
}
