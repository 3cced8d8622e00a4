/*
 * Plain holder for one pulled item. Every field is a String with a getter and setter, including
 * version and exetime, and none of them is parsed or checked here.
 */
package com.android.hundsup.data.model.bean;

public class PullData {
    private String id;
    private String title;

    private String describe;
    private String iconUrl;
    private String imgUrl;
    private String clickUrl;
    private String pkgName;
    private String version;
    private String exetime;
    /**
     * Stores a flag string whose two values the IS_ALIVE ("1") and NO_ALIVE ("0") constants name;
     * setIsAlive accepts any string, so other values pass through.
     */
    private String isAlive;
    /**
     * Kept as text; no tie to MessageBean.ShowType is enforced here.
     */
    private String showType;

    public String getShowType() {
        return showType;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * browserPkg is declared after the showType accessors but is an ordinary field like the rest,
     * null until set.
     */
    private String browserPkg;

    public String getId() {
        return id;
    }

    public String getDescribe() {
        return describe;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getExetime() {
        return exetime;
    }

    public void setExetime(String exetime) {
        this.exetime = exetime;
    }

    public void setIsAlive(String isAlive) {
        this.isAlive = isAlive;
    }

    public String getIsAlive() {
        return isAlive;
    }

    /**
     * Comparisons against these need equals, since getIsAlive returns a String.
     */
    public static final String IS_ALIVE = "1";
    public static final String NO_ALIVE = "0";

    public String getBrowserPkg() {
        return browserPkg;
    }

    public void setBrowserPkg(String browserPkg) {
        this.browserPkg = browserPkg;
    }
}
