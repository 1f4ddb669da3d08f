/*
 * Holds a single delete method that returns false and touches no data.
 */
package com.letv.tvos.appstore.db;

public class DbOperetor {

    public boolean delete() {
        return false;
    }
}
