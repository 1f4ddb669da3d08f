/*
 * Holds one hot search word with its id, store code, type, status and category names. toString
 * prints every field and labels catgName and subCatgName as category and subcategory.
 */
package com.letv.tvos.appstore.appmodule.search.model;

public class HotWordModel {
    public int id;
    public String storecode;
    public String hotwords;
    public String type;
    public String status;
    public String catgName;
    public String subCatgName;

    @Override
    public String toString() {
        return "HotWordModel [id=" + id + ", storecode=" + storecode + ", hotwords=" + hotwords + ", type=" + type + ", status=" + status +
                ", " +
                "category=" + catgName + ", subcategory=" + subCatgName + "]";
    }
}
