/*
 * Plain data holder for one recommended app, with a getter and setter per field and no logic.
 */
package com.letv.tvos.appstore.appmodule.setting.model;

public class GuessYouLikeAppsModel {

    private String categories;
    /**
     * Kept separately from downloadCountString, so setting one does not update the other.
     */
    private int downloadCount;
    private String downloadCountString;
    private String iconUrl;
    private String name;
    /**
     * The array reference is stored and returned as is, so changes made through either side show
     * up in this model.
     */
    private String[] operType;
    private String pkg;
    /**
     * Stored as a double with no range check on set.
     */
    private double score;
    private String subCategories;

    public String getCategories() {
        return categories;
    }

    public int getDownloadCount() {
        return downloadCount;
    }

    public String getDownloadCountString() {
        return downloadCountString;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String[] getOperType() {
        return operType;
    }

    public String getPkg() {
        return pkg;
    }

    public double getScore() {
        return score;
    }

    public String getSubCategories() {
        return subCategories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setDownloadCount(int downloadCount) {
        this.downloadCount = downloadCount;
    }

    public void setDownloadCountString(String downloadCountString) {
        this.downloadCountString = downloadCountString;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOperType(String[] operType) {
        this.operType = operType;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSubCategories(String subCategories) {
        this.subCategories = subCategories;
    }

}
