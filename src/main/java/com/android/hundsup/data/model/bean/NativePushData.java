/*
 * Plain holder for one native push, with private fields that each have a getter and setter and no
 * serialization names or logic. It covers much of the same content as MessageBean under its own
 * names: title, description, icon and download URLs, package names, MD5, wake mode and three
 * text-image pairs. It also keeps a request ID. Every reference field is null and awakeProp is 0
 * until a setter runs.
 */
package com.android.hundsup.data.model.bean;

public class NativePushData {
    /**
     * Request ID for this push; it has no comment of its own and is null until setRequestId is
     * called.
     */
    private String requestId;
    /**
     * 消息唯一标识
     */
    private String pushId;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 消息描述文字
     */
    private String describe;
    /**
     * 消息图标地址
     */
    private String iconUrl;
    /**
     * 安装包下载地址
     */
    private String url;
    /**
     * 安装包包名
     */
    private String apkPkgName;
    /**
     * 安装包MD5值
     */
    private String md5;
    /**
     * 下载成功后如何唤醒
     */
    private int awakeProp;
    /**
     * 打开包名
     */
    private String openPkg;

    /**
     * Single image reference kept apart from the three doc and image pairs below; null until set.
     */
    private String ngImage;

    /**
     * Three ordered pairs of text and image, first to third, each set on its own, so a pair may be
     * only half filled.
     */
    private String firstDoc;

    private String firstImg;

    private String secondDoc;

    private String secondImg;

    private String thirdDoc;

    private String thirdImg;
    /**
     * awakeProp is an int, so an unset value reads as 0 rather than null.
     */
    public int getAwakeProp() {
        return awakeProp;
    }

    public void setAwakeProp(int awakeProp) {
        this.awakeProp = awakeProp;
    }

    public String getFirstDoc() {
        return firstDoc;
    }

    public void setFirstDoc(String firstDoc) {
        this.firstDoc = firstDoc;
    }

    public String getFirstImg() {
        return firstImg;
    }

    public void setFirstImg(String firstImg) {
        this.firstImg = firstImg;
    }

    public String getSecondDoc() {
        return secondDoc;
    }

    public void setSecondDoc(String secondDoc) {
        this.secondDoc = secondDoc;
    }

    public String getSecondImg() {
        return secondImg;
    }

    public void setSecondImg(String secondImg) {
        this.secondImg = secondImg;
    }

    public String getThirdDoc() {
        return thirdDoc;
    }

    public void setThirdDoc(String thirdDoc) {
        this.thirdDoc = thirdDoc;
    }

    public String getThirdImg() {
        return thirdImg;
    }

    public void setThirdImg(String thirdImg) {
        this.thirdImg = thirdImg;
    }

    /**
     * The accessors below are plain reads and writes with no validation; each setter also accepts
     * null.
     */
    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkPkgName() {
        return apkPkgName;
    }

    public void setApkPkgName(String apkPkgName) {
        this.apkPkgName = apkPkgName;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getOpenPkg() {
        return openPkg;
    }

    public void setOpenPkg(String openPkg) {
        this.openPkg = openPkg;
    }

    public String getNgImage() {
        return ngImage;
    }

    public void setNgImage(String ngImage) {
        this.ngImage = ngImage;
    }
}
