/*
 * Wraps an Ienum and forwards every Ienum call to it; getCreateTableSql builds a create statement
 * from the table name and each value's key.
 */
package com.letv.tvos.appstore.base;

public class Aenum implements Ienum {

	public Ienum ienum;

	public Aenum(Ienum ienum) {
		this.ienum = ienum;
	}

	@Override
	public String getKey() {
		return ienum.getKey();
	}

	@Override
	public String getValue() {
		return ienum.getValue();
	}

	@Override
	public String getType() {
		return ienum.getType();
	}

	@Override
	public Ienum[] getValues() {
		return ienum.getValues();
	}
	@Override
	public String getTableName() {
			
				return ienum.getTableName();
			
	}
	public String getCreateTableSql(){
		String sql="create table "+getTableName()+"(";
		Ienum enums[] =getValues();
		for (Ienum e : enums) {
			
			sql+=e.getKey()+",";
		}
		// Drops the trailing comma, e.g. table apps with keys id and name gives create table
		// apps(id,name).
		sql=sql.substring(0, sql.length()-1);
		sql+=")";
		return sql;
	}

	public static void main(String args[]) {
	}

	@Override
	public String getIdKey() {
		
		return ienum.getIdKey();
	}

	@Override
	public int getIdValue() {
		
		return ienum.getIdValue();
	}
}
