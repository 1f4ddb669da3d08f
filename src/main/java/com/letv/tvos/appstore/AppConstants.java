/*
 * Declares an empty final class that holds no constants or members.
 */
package com.letv.tvos.appstore;

public final class AppConstants {
}
