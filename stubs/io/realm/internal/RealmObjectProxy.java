// Stand-in for io.realm.internal.RealmObjectProxy: no model object implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
