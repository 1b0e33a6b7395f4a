/*
 * Sorts entries by ascending userOrder. Both arguments are cast to AppInfo, so other element types
 * throw ClassCastException.
 */
package com.braratia.customchannels.data.channels;

import com.braratia.customchannels.data.model.AppInfo;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class UserOrderComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T o1, T o2) {
        return ComparisonsKt.compareValues((((AppInfo) o1).getUserOrder()), (((AppInfo) o2).getUserOrder()));
    }
}
