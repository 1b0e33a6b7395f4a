// Stand-in for io.realm.RealmObject: base of stored models; knows the Realm it was read from.
package io.realm;

public abstract class RealmObject {
    // Transient, so Gson does not write it.
    transient Realm realm;

    public final void deleteFromRealm() {
        // No write transaction is required here, unlike Realm.
        realm.remove(this);
    }
}
