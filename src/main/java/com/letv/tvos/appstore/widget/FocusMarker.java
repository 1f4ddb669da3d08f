/*
 * Empty interface with no methods, so implementing it adds no behaviour.
 */
package com.letv.tvos.appstore.widget;

public interface FocusMarker {
}
