/*
 * Describes a table-backed enum: table name, id key and value, key, value, type and all values.
 */
package com.letv.tvos.appstore.base;

public interface Ienum {
	String getTableName();
	String getIdKey();
	int getIdValue();
	String getKey();
	String getValue();
	String getType();
	Ienum[] getValues();
}
