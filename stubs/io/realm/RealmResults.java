// Stand-in for io.realm.RealmResults: a list of the stored (live) objects a query matched.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A mutable snapshot, whereas Realm's results are live and read-only.
 */
public class RealmResults<E> extends ArrayList<E> {

    RealmResults(Collection<E> items) {
        super(items);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmResults<E> sort(String fieldName) {
        RealmResults<E> sorted = new RealmResults<>(this);
        sorted.sort((a, b) -> ((Comparable) Realm.fieldValue(a, fieldName)).compareTo(Realm.fieldValue(b, fieldName)));
        return sorted;
    }
}
