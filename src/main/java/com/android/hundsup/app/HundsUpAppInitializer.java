package com.android.hundsup.app;

import com.android.hundsup.log.CS;

/**
 * 插件App初始化
 */
public class HundsUpAppInitializer {

    /**
     * 初始化配置
     *
     * @param isDebugServer 是否调试服务器
     * @param isDebugLog    是否调试日志
     */
    public static void init(boolean isDebugServer, boolean isDebugLog) {
        // Each flag is set on CS separately, so server and log debugging can differ.
        CS.setDebugServer(isDebugServer);
        CS.setDebugLog(isDebugLog);
    }

}
