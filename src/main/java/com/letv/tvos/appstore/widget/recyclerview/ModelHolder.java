/*
 * Empty generic interface with a Model type parameter and no members.
 */
package com.letv.tvos.appstore.widget.recyclerview;

public interface ModelHolder<Model> {

}
