/* Stand-in for the Transsion core library: holds the application context for the other parts. */
package com.transsion.core;

import android.content.Context;

public class CoreUtil {

    private static volatile Context sContext;

    private CoreUtil() {
    }

    /**
     * Keeps the application context of the given context (or the context itself when it has
     * none, as some test contexts do).
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        sContext = app != null ? app : context;
    }

    /**
     * The context given to init, or null before init.
     */
    public static Context getContext() {
        return sContext;
    }
}
