// Stand-in for the Realm library's RealmObjectProxy (Realm can't run on a plain JVM; see io/realm/Realm.java). The stand-in
// stores plain model objects, so nothing implements it; models only test for it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
