/* Stand-in for the Transsion core library: a configurable logger printing to android.util.Log. */
package com.transsion.core.log;

import android.text.TextUtils;
import android.util.Log;

public class ObjectLogUtils {

    private static final String DEFAULT_TAG = "ObjectLogUtils";
    private static final String TOP_BORDER = "┌────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────";

    private final boolean logSwitch;
    private final boolean consoleSwitch;
    private final boolean borderSwitch;
    private final boolean logHeadSwitch;

    private ObjectLogUtils(Builder builder) {
        this.logSwitch = builder.logSwitch;
        this.consoleSwitch = builder.consoleSwitch;
        this.borderSwitch = builder.borderSwitch;
        this.logHeadSwitch = builder.logHeadSwitch;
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

    /**
     * Prints only when both the master switch and the console switch are on. The head line names
     * the thread and the calling frame; the border frames the head and every line of the text.
     */
    private void print(int priority, String tag, String text) {
        if (!logSwitch || !consoleSwitch) {
            return;
        }
        String logTag = TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag;
        String body = text == null ? "null" : text;
        if (!borderSwitch && !logHeadSwitch) {
            Log.println(priority, logTag, body);
            return;
        }
        StringBuilder out = new StringBuilder();
        if (borderSwitch) {
            out.append(TOP_BORDER).append('\n');
        }
        if (logHeadSwitch) {
            if (borderSwitch) {
                out.append(LEFT_BORDER);
            }
            out.append(head()).append('\n');
        }
        for (String line : body.split("\n", -1)) {
            if (borderSwitch) {
                out.append(LEFT_BORDER);
            }
            out.append(line).append('\n');
        }
        if (borderSwitch) {
            out.append(BOTTOM_BORDER);
        } else {
            out.setLength(out.length() - 1);
        }
        Log.println(priority, logTag, out.toString());
    }

    private static String head() {
        StackTraceElement caller = null;
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (!element.getClassName().equals(ObjectLogUtils.class.getName())) {
                caller = element;
                break;
            }
        }
        String where = caller == null ? "unknown" : caller.toString();
        return "Thread: " + Thread.currentThread().getName() + ", " + where;
    }

    public static class Builder {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private boolean borderSwitch = false;
        private boolean logHeadSwitch = false;

        public Builder setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Builder setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Builder setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        public Builder setLogHeadSwitch(boolean logHeadSwitch) {
            this.logHeadSwitch = logHeadSwitch;
            return this;
        }

        public ObjectLogUtils create() {
            return new ObjectLogUtils(this);
        }
    }
}
