/*
 * Holds process-wide debug switches and the shared PushLog used as CS.log; setDebugLog keeps
 * DEBUG_LOG and the logger's enabled flag in step.
 */
package com.android.hundsup.log;

public class CS {
    public static final String TAG = "pull";
    public static final boolean TEST_MODE = true;
    public static boolean DEBUG_SERVER;
    public static boolean DEBUG_LOG;
    public static PushLog log = PushLog.getLog();

    public static void setDebugServer(boolean debugServer) {
        CS.DEBUG_SERVER = debugServer;
    }

    public static void setDebugLog(boolean debugLog) {
        CS.DEBUG_LOG = debugLog;
        log.setLogEnabled(debugLog);
    }
}
