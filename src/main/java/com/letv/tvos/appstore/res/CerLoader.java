/*
 * Declares an empty class with no fields or methods.
 */
package com.letv.tvos.appstore.res;

public class CerLoader
{
}
