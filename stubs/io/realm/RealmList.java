// Stand-in for io.realm.RealmList: a plain list held in a model field.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
