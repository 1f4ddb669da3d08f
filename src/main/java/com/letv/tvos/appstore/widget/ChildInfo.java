/*
 * Holds one child object with its index, offsets and decor flag.
 */
package com.letv.tvos.appstore.widget;

final class ChildInfo {
    Object child;
    int index;
    float extraOffset;
    float offset;
    boolean decor;
}
