/*
 * Serializable pair of a category's id and display name.
 */
package com.letv.tvos.appstore.appmodule.category.model;

import java.io.Serializable;

public class CategoryInfo implements Serializable {

    public String id;
    public String name;

}
