/*
 * Models a push server response whose fields are bound to JSON keys by TserializedName
 * annotations. A top-level code and desc come with a "data" object held as Matter. Matter carries
 * the request id, the list of MessageBean pushes, a Config and a material status. Config keeps its
 * interval values as the raw strings received, and its constants give fallbacks;
 * LocalDataSource.getIntervalTime returns DEFAULT_INTERVAL_TIME whenever no interval has been
 * stored.
 */
package com.android.hundsup.data.model.bean;

import android.text.format.DateUtils;

import com.transsion.json.annotations.TserializedName;

import java.util.List;

/**
 * push bean
 */

public class PushBean {
    @TserializedName(name = "code")
    private String code;
    @TserializedName(name = "desc")
    private String desc;
    /**
     * The JSON key is "data" but the Java field and accessors are named matter, so renaming the
     * field keeps the mapping intact.
     */
    @TserializedName(name = "data")
    private Matter matter;

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Matter getMatter() {
        return matter;
    }

    public void setMatter(Matter matter) {
        this.matter = matter;
    }

    /**
     * Payload of a response: the pushes list holds the MessageBean items the rest of the module
     * stores through IDataSource.IMessage.Local, while config carries the scheduling values.
     */
    public static final class Matter {
        @TserializedName(name = "requestId")
        private String requestId;
        @TserializedName(name = "pushes")
        private List<MessageBean> pushes;
        @TserializedName(name = "config")
        private Config config;
        @TserializedName(name = "materialStatus")
        private String materialStatus;

        public Config getConfig() {
            return config;
        }

        public String getRequestId() {
            return requestId;
        }

        public void setRequestId(String requestId) {
            this.requestId = requestId;
        }

        public String getMaterialStatus() {
            return materialStatus;
        }

        public void setMaterialStatus(String materialStatus) {
            this.materialStatus = materialStatus;
        }

        public void setConfig(Config config) {
            this.config = config;
        }

        public List<MessageBean> getPushes() {
            return pushes;
        }

        public void setPushes(List<MessageBean> pushes) {
            this.pushes = pushes;
        }
    }

    public static final class Config {
        /**
         * Four hours in milliseconds, 4 × 3,600,000 = 14,400,000; LocalDataSource.getIntervalTime
         * returns this when the stored interval reads as 0.
         */
        public static final long DEFAULT_INTERVAL_TIME = DateUtils.HOUR_IN_MILLIS * 4;
        public static final String DEFAULT_PACKAGE_NAME = "com.android.chrome";

        /**
         * JSON key "packageName" maps to the shorter field name pkgName.
         */
        @TserializedName(name = "packageName")
        private String pkgName;
        /**
         * Kept as a string as received; turning it into the long that
         * LocalDataSource.setIntervalTime takes is left to the caller.
         */
        @TserializedName(name = "intervalTime")
        private String intervalTime;
        /**
         * Also a raw string; LocalDataSource.setMinImpInterval takes an int, and getMinImpInterval
         * treats that int as minutes.
         */
        @TserializedName(name = "minImpInterval")
        private String minImpInterval;

        public String getMinImpInterval() {
            return minImpInterval;
        }

        public void setMinImpInterval(String minImpInterval) {
            this.minImpInterval = minImpInterval;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }
    }
}
