/*
 * Holds one application-wide Context in a static field that init overwrites.
 */
package com.android.hundsup.app;

import android.content.Context;

public class HundsUpApp {
    public static Context sContext;
    
    public static void init(Context context) {
        sContext = context;
    }
}
