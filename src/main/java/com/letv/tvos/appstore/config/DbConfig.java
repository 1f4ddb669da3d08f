/*
 * Defines the local database name and version, and describes a user table through the Euser enum,
 * whose constants carry column keys. Euser reports its own constants as the column set, its simple
 * class name as the table name and Id as the identifier key. TABLE_SQLS hands Euser.Id to Aenum to
 * produce the create statement.
 */
package com.letv.tvos.appstore.config;

import com.letv.tvos.appstore.base.Aenum;
import com.letv.tvos.appstore.base.Ienum;

public class DbConfig {

    public static final String DB_NAME = "my_db";

    public static final int VERSION = 1;

    public enum Euser implements Ienum {
        /**
         * Each constant passes a null value and no type, so getValue and getType return null for
         * all four columns.
         */
        Id("_id", null), UserName("username", null), NickName("nickname", null), Password("password", null);

        private String key;
        private String value;
        private String type;

        Euser() {
        }

        Euser(String key, String value) {
            this.key = key;
            this.value = value;
        }

        Euser(String key, String value, String type) {
            this(key, value);
            this.type = type;
        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public String getType() {
            return type;
        }

        @Override
        public Ienum[] getValues() {
            return Euser.values();
        }

        @Override
        public String getTableName() {
            // Uses the enum's simple name, so the table name returned here and held in table_name
            // is "Euser"; renaming the enum changes both.
            return Euser.class.getSimpleName();
        }

        @Override
        public String getIdKey() {
            return Euser.Id.key;
        }

        @Override
        public int getIdValue() {
            return Integer.valueOf(Euser.Id.value);
        }

    }

    // 数据库表相关

    public static final String table_name = Euser.class.getSimpleName();

    public static final String[] TABLE_SQLS = { new Aenum(Euser.Id).getCreateTableSql() };
}
