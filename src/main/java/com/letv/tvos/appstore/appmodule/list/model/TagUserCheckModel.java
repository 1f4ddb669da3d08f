/*
 * Pairs a tag id with a flag telling whether it is chosen.
 */
package com.letv.tvos.appstore.appmodule.list.model;

public class TagUserCheckModel {
    public long tagId;
    public boolean choosed;
}
