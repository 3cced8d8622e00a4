package com.android.hundsup.log;

/**
 * Logging levels the push library writes at.
 */
public interface ILog {
    void v(String tag, String text);

    void d(String tag, String text);

    void i(String tag, String text);

    void w(String tag, String text);

    void e(String tag, String text);
}
