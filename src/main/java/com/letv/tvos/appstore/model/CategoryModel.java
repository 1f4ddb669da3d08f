/*
 * Describes a category that can nest children of the same type, which forms a tree whose depth is
 * marked by level. Three string fields hold focus, normal and selector values, and a Drawable
 * holds a select image. The class is Serializable, so writing a parent also writes its whole
 * subtree.
 */
package com.letv.tvos.appstore.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * @Description: 分类对象
 */
public class CategoryModel implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * This field is public and also has a getter and setter; all of them touch the same field.
	 */
	public int id;//子类别用到id 和level
	
	private int level;//level=1，表示一级分类， level=2，表示二级分类

	private String name;
	
	/**
	 * This may be null when never set. Each child is itself a CategoryModel with its own children.
	 */
	private ArrayList<CategoryModel> children;
	
	private String focus;
    private String normal;
    private String selector;
    /**
     * Because this is transient, Java serialization skips it, so it is null after an object is
     * deserialized.
     */
    private transient Drawable select;
	
	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ArrayList<CategoryModel> getChildren() {
		return children;
	}

	public void setChildren(ArrayList<CategoryModel> children) {
		this.children = children;
	}
	
	public String getFocus() {
        return focus;
    }

    public void setFocus(String focus) {
        this.focus = focus;
    }

    public String getNormal() {
        return normal;
    }

    public void setNormal(String normal) {
        this.normal = normal;
    }

    public String getSelector() {
        return selector;
    }

    public void setSelector(String selector) {
        this.selector = selector;
    }

    public Drawable getSelect() {
        return select;
    }

    public void setSelect(Drawable select) {
        this.select = select;
    }

}
