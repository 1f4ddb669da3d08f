/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.letv.tvos.appstore.widget;

public interface WidgetMarker {

}
