/*
 * Orders ChildInfo records by ascending index, so index 2 comes before 5 because 2 - 5 is
 * negative.
 */
package com.letv.tvos.appstore.widget;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        ChildInfo lhs = (ChildInfo) a;
        ChildInfo rhs = (ChildInfo) b;
        return lhs.index - rhs.index;
    }
}
