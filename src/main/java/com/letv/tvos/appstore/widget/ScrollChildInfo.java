/*
 * Record for one scroll-pager child: its object, index, two offsets and decor flag.
 */
package com.letv.tvos.appstore.widget;

final class ScrollChildInfo {
    Object child;
    int index;
    float extraOffset;
    float offset;
    boolean decor;
}
