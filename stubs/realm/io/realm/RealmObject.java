// Stand-in for the Realm library's RealmObject (Realm can't run on a plain JVM; see io/realm/Realm.java): the base class of stored models.
package io.realm;

public abstract class RealmObject {
}
