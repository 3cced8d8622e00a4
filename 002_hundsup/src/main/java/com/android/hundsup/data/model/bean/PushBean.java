package com.android.hundsup.data.model.bean;

import com.transsion.json.annotations.TserializedName;

import java.util.List;

/**
 * Top-level server reply: the code and desc strings, plus the data object, which is stored in
 * matter.
 */
public class PushBean {
    @TserializedName(name = "code")
    private String code;
    @TserializedName(name = "desc")
    private String desc;
    @TserializedName(name = "data")
    private Matter  matter;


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
     * The object under the data key. Any of its fields may be missing, so getPushes and getConfig
     * can return null.
     */
    public static final class Matter {
        @TserializedName(name = "requestId")
        private String requestId;
        @TserializedName(name = "materialStatus")
        private String materialStatus;
        @TserializedName(name = "config")
        private Config config;
        @TserializedName(name = "pushes")
        private List<MessageBean> pushes;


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
         * 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours. The product fits in an int and
         * is then widened to long.
         */
        public static final long   DEFAULT_INTERVAL_TIME = 4 * 60 * 60 * 1000; //4H
        public static final String DEFAULT_PACKAGE_NAME  = "com.android.chrome";

        @TserializedName(name = "packageName")
        private String pkgName;
        @TserializedName(name = "intervalTime")
        private String intervalTime; //拉取请求间隔


        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        /**
         * Returns the raw string. Nothing here parses it or falls back to DEFAULT_INTERVAL_TIME.
         */
        public String getIntervalTime() {
            return intervalTime;
        }

        public void setIntervalTime(String intervalTime) {
            this.intervalTime = intervalTime;
        }


    }

}
