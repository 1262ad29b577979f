// Stand-in for the Realm library's OrderedRealmCollectionSnapshot (Realm can't run on a plain JVM; see io/realm/Realm.java): a fixed copy
// of a result; deleting through it removes the object from the store but keeps the snapshot's size.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class OrderedRealmCollectionSnapshot<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> objects;

    OrderedRealmCollectionSnapshot(Realm realm, List<E> objects) {
        this.realm = realm;
        this.objects = new ArrayList<>(objects);
    }

    @Override
    public E get(int location) {
        return objects.get(location);
    }

    @Override
    public int size() {
        return objects.size();
    }

    public void deleteFromRealm(int location) {
        realm.delete(objects.get(location));
    }
}
