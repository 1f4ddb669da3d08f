/*
 * Declares an empty class with no fields or methods.
 */
package com.letv.tvos.appstore.base;

public class BaseAdapter {

}
