/*
 * Orders ScrollChildInfo records by ascending index: index 1 comes before 4 because 1 - 4 is
 * negative.
 */
package com.letv.tvos.appstore.widget;

import java.util.Comparator;

final class ScrollChildOrderComparator implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        ScrollChildInfo lhs = (ScrollChildInfo) a;
        ScrollChildInfo rhs = (ScrollChildInfo) b;
        return lhs.index - rhs.index;
    }
}
