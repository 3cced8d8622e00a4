/*
 * Holds one statistics record: the IDs, the show and click times taken from
 * System.currentTimeMillis by StatsManager, and the show or click details.
 */
package com.android.hundsup.data.model.bean;

public class DsBean {
    public String requestID;
    public String pushID;
    public long requestTime;
    /**
     * Stays 0 unless the SHOW branch of StatsManager.event sets it; clickTime likewise depends on
     * CLICK.
     */
    public long showTime;
    public long clickTime;

    public String openWay;// 打开方式
    public String isNotificationEnabled;

    public String showType;// 类型<p>
    // 0001：icon + 文案<br/>
    // 0002：banner<br/>
    // 002：Push<br/>
    // 0011：短信

    @Override
    public String toString() {
        // Writes a JSON-like object with every value quoted, numbers included, so showTime 0
        // appears as "showTime":"0" and a null pushID appears as "pushID":"null".
        StringBuffer sb = new StringBuffer();
        sb.append("{")
                .append("\"requestID\"").append(":").append("\"").append(requestID).append("\"").append(",")
                .append("\"pushID\"").append(":").append("\"").append(pushID).append("\"").append(",")
                .append("\"requestTime\"").append(":").append("\"").append(requestTime).append("\"").append(",")
                .append("\"showTime\"").append(":").append("\"").append(showTime).append("\"").append(",")
                .append("\"clickTime\"").append(":").append("\"").append(clickTime).append("\"").append(",")
                .append("\"openWay\"").append(":").append("\"").append(openWay).append("\"").append(",")
                .append("\"showType\"").append(":").append("\"").append(showType).append("\"").append(",")
                .append("\"isNotificationEnabled\"").append(":").append("\"").append(isNotificationEnabled).append("\"")
                .append("}");
        return sb.toString();
    }
}
