/*
 * Lazily created singleton logger that forwards v, d, i, w and e calls, keyed by Android Log
 * priority constants, to one configured ObjectLogUtils. It prints nothing while its enabled flag
 * is false, which CS.setDebugLog toggles.
 */
package com.android.hundsup.log;

import android.util.Log;

import com.transsion.core.log.ObjectLogUtils;

public class PushLog implements ILog {
    /**
     * Read only once, at construction. Later changes to CS.DEBUG_LOG take effect only through
     * setLogEnabled.
     */
    private boolean isLogEnabled = CS.DEBUG_LOG;
    private ObjectLogUtils logBuilder;
    private static PushLog mInstance;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PushLog getLog() {
        if (mInstance == null) {
            synchronized (PushLog.class) {
                if (mInstance == null) {
                    mInstance = new PushLog();
                }
            }
        }
        return mInstance;
    }

    private PushLog() {
        // The builder's master and console switches are fixed on, so whether anything prints is
        // decided only by isLogEnabled.
        logBuilder = new ObjectLogUtils.Builder()
                .setLogSwitch(true) // log总开关
                .setConsoleSwitch(true) // log打印开关，
                .setBorderSwitch(false) // log边框开关
                .setLogHeadSwitch(false) // log头部开关
                .create();
    }

    public boolean isLoggingEnabled() {
        return isLogEnabled;
    }

    public void setLogEnabled(boolean enabled) {
        this.isLogEnabled = enabled;
    }

    /**
     * Both entry points take the same arguments and end in the same switch.
     */
    public void log(int logType, String tag, String text) {
        logWithThrowable(logType, tag, text);
    }

    public void logWithThrowable(int logType, String tag, String text) {
        if (!isLoggingEnabled()) {
            return;
        }
        // Priorities outside VERBOSE to ERROR, such as Log.ASSERT, match no case and are dropped.
        switch (logType) {
            case Log.VERBOSE:
                logBuilder.v(tag, text);
                break;
            case Log.DEBUG:
                logBuilder.d(tag, text);
                break;
            case Log.INFO:
                logBuilder.i(tag, text);
                break;
            case Log.WARN:
                logBuilder.w(tag, text);
                break;
            case Log.ERROR:
                logBuilder.e(tag, text);
                break;
        }
    }

    @Override
    public void v(String tag, String text) {
        log(Log.VERBOSE, tag, text);
    }

    @Override
    public void d(String tag, String text) {
        log(Log.DEBUG, tag, text);
    }

    @Override
    public void i(String tag, String text) {
        log(Log.INFO, tag, text);
    }

    @Override
    public void w(String tag, String text) {
        log(Log.WARN, tag, text);
    }

    @Override
    public void e(String tag, String text) {
        log(Log.ERROR, tag, text);
    }

}
