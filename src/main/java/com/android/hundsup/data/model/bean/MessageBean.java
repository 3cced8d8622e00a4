/*
 * Describes one pushed message as read from server JSON. Each annotated field takes the JSON key
 * named in its annotation, which often differs from the Java name, so materielTitle fills title.
 * Three fields marked include = false are left out of serialization and carry local state: a row
 * id, the request ID and a completion flag. showType holds the material code, whose known values
 * the nested ShowType interface names, and toString dumps most fields for logging.
 */
package com.android.hundsup.data.model.bean;

import com.transsion.json.annotations.TserializedName;

public class MessageBean {
    @TserializedName(name = "materielId")
    public String messageId;
    @TserializedName(name = "garyTime")
    public String grayTime;

    @TserializedName(name = "pushId")
    public String pushId;

    @TserializedName(name = "startTime")
    public long startTime;

    @TserializedName(name = "endTime")
    public long endTime;

    @TserializedName(name = "appName")
    public String appName;

    @TserializedName(name = "materielTitle")
    public String title;

    @TserializedName(name = "materielDsc")
    public String content;

    @TserializedName(name = "deepLink")
    public String deepLink;

    @TserializedName(name = "url")
    public String url;

    @TserializedName(name = "apkMD5")
    public String md5;

    @TserializedName(name = "apkPkgName")
    public String apkPkgName;

    @TserializedName(name = "iconUrl")
    public String imgUrl;

    @TserializedName(name = "bannerUrl")
    public String bannerUrl;

    @TserializedName(name = "materielCode")
    public String showType;

    @TserializedName(name = "thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Colors arrive as strings under keys ending in RGB; nothing here parses them.
     */
    @TserializedName(name = "appNameRGB")
    public String appNameColor;

    @TserializedName(name = "materielTitleRGB")
    public String materielTitleColor;

    @TserializedName(name = "materielDescRGB")
    public String materielDescColor;

    @TserializedName(name = "backgroundRGB")
    public String backgroundColor;

    @TserializedName(name = "smsNumber")
    public String smsNumber;

    @TserializedName(name = "smsContent")
    public String smsContent;

    @TserializedName(name = "packageName")
    public String packageName;

    /**
     * gaidTag and awakeProp are plain ints, so they default to 0 until assigned.
     */
    @TserializedName(name = "gaidTag")
    public int gaidTag;

    @TserializedName(name = "awakeProp")
    public int awakeProp;

    @TserializedName(name = "openPkg")
    public String openPkg;

    @TserializedName(name = "npImage")
    public String npImage;

    @TserializedName(name = "firstDoc")
    public String firstDoc;

    @TserializedName(name = "firstImg")
    public String firstImg;

    @TserializedName(name = "secondDoc")
    public String secondDoc;

    @TserializedName(name = "secondImg")
    public String secondImg;

    @TserializedName(name = "thirdDoc")
    public String thirdDoc;

    @TserializedName(name = "thirdImg")
    public String thirdImg;

    /**
     * id, requestId and completed are excluded by include = false, so they keep Java defaults
     * after parsing until local code sets them.
     */
    @TserializedName(include = false)
    public int id;
    @TserializedName(include = false)
    private String requestId;
    @TserializedName(include = false)
    public boolean completed;

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump for logs; gaidTag, smsNumber, smsContent, packageName and
        // npImage are not written, so their values never appear in this output.
        StringBuilder sb = new StringBuilder();
        sb.append("{").append("\n")
                .append("_ID:").append(id).append("\n")
                .append("requestID:").append(requestId).append(",\n")
                .append("pushId:").append(pushId).append(",\n")
                .append("messageID:").append(messageId).append(",\n")
                .append("showType:").append(showType).append(",\n")
                .append("grayTime:").append(grayTime).append(",\n")
                .append("startTime:").append(startTime).append(",\n")
                .append("endTime:").append(endTime).append(",\n")
                .append("appName:").append(appName).append(",\n")
                .append("title:").append(title).append(",\n")
                .append("content:").append(content).append(",\n")
                .append("deepLink:").append(deepLink).append(",\n")
                .append("url:").append(url).append(",\n")
                .append("md5:").append(md5).append(",\n")
                .append("apkPkgName:").append(apkPkgName).append(",\n")
                .append("completed:").append(completed).append(",\n")
                .append("imgUrl:").append(imgUrl).append(",\n")
                .append("bannerUrl:").append(bannerUrl).append(",\n")
                .append("thumbnailUrl:").append(thumbnailUrl).append(",\n")
                .append("appNameColor:").append(appNameColor).append(",\n")
                .append("materielTitleColor:").append(materielTitleColor).append(",\n")
                .append("materielDescColor:").append(materielDescColor).append(",\n")
                .append("backgroundColor:").append(backgroundColor).append("\n")
                .append("awakeProp:").append(awakeProp).append("\n")
                .append("openPkg:").append(openPkg).append("\n")
                .append("firstDoc:").append(firstDoc).append("\n")
                .append("firstImg:").append(firstImg).append("\n")
                .append("secondDoc:").append(secondDoc).append("\n")
                .append("secondImg:").append(secondImg).append("\n")
                .append("thirdDoc:").append(thirdDoc).append("\n")
                .append("thirdImg:").append(thirdImg).append("\n")
                .append("}");
        return sb.toString();
    }

    /**
     * Known values for showType. The four digit codes match the ones listed beside
     * DsBean.showType, while EMPTY and NONSUPPORT are words rather than codes.
     */
    public interface ShowType {
        String EMPTY         = "emptyType";
        String ICON_TEXT     = "0001";
        String BANNER        = "0002";
        String NONSUPPORT    = "nonsupportType:";
        String NATIVE_PUSH   = "002";
        String SMS 		 = "0011";
    }
}
