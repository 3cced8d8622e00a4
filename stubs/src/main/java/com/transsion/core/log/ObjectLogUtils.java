/* Stand-in for the Transsion core library: a configurable logger printing to android.util.Log. */
package com.transsion.core.log;

import android.text.TextUtils;
import android.util.Log;

public class ObjectLogUtils {

    private static final String DEFAULT_TAG = "ObjectLogUtils";

    private final boolean logSwitch;
    private final boolean consoleSwitch;

    private ObjectLogUtils(Builder builder) {
        this.logSwitch = builder.logSwitch;
        this.consoleSwitch = builder.consoleSwitch;
    }

    public void v(String tag, String text) {
        print(Log.VERBOSE, tag, text);
    }

    public void d(String tag, String text) {
        print(Log.DEBUG, tag, text);
    }

    public void i(String tag, String text) {
        print(Log.INFO, tag, text);
    }

    public void w(String tag, String text) {
        print(Log.WARN, tag, text);
    }

    public void e(String tag, String text) {
        print(Log.ERROR, tag, text);
    }

    /** Prints only when both the master switch and the console switch are on. */
    private void print(int priority, String tag, String text) {
        if (!logSwitch || !consoleSwitch) {
            return;
        }
        Log.println(priority, TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag, text == null ? "null" : text);
    }

    public static class Builder {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;

        public Builder setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Builder setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        /** Borders are not drawn: the project always turns them off. */
        public Builder setBorderSwitch(boolean borderSwitch) {
            return this;
        }

        /** Head lines are not printed: the project always turns them off. */
        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            return this;
        }

        public ObjectLogUtils create() {
            return new ObjectLogUtils(this);
        }
    }
}
