/*
 * Shared constants: preference keys under which show times are stored, a concurrent map keyed by
 * package name, a picture-cache failure limit of 3, and two URL key suffixes.
 */
package com.android.hundsup;

import java.util.concurrent.ConcurrentHashMap;

public class Constant {

    /**
     * 原生广告推送记录
     */
    public static final String NATIVE_PUSH_SHOW_RECORD = "native_push_show_record";

    /**
     * 挂断广告展示记录
     */
    public static final String HANG_UP_SHOW_RECORD = "hang_up_show_record";

    /**
     * 安装包名记录
     */
    public static final ConcurrentHashMap<String, String> INSTALL_PACKAGE_LIST = new ConcurrentHashMap<>();

    /**
     * 图片缓存失败的最大次数
     */
    public static final int PICTURE_CACHE_COUNT_LIMIT = 3;

    public static final String IMG_URL_SUFFIC = "_ImgUrl";

    public static final String THUMBNAIL_URL_SUFFIC = "_ThumbnailUrl";

}
