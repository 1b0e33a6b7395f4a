// Stand-in for io.realm.RealmQuery: filters the stored objects of one class in memory.
package io.realm;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {
    private final List<E> items;

    RealmQuery(List<E> items) {
        // Copies the table, so findAll gives a snapshot, unlike Realm's live results.
        this.items = new ArrayList<>(items);
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        items.removeIf(item -> !Objects.equals(Realm.fieldValue(item, fieldName), value));
        return this;
    }

    public E findFirst() {
        return items.isEmpty() ? null : items.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(items);
    }

    public long count() {
        return items.size();
    }
}
