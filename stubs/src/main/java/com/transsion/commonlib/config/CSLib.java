/* Stand-in for the Transsion common library: process-wide settings a host sets. */
package com.transsion.commonlib.config;

public class CSLib {

    /** Set by a host whose push parts run in more than one process. */
    public static boolean IS_MULTI_PROCESS = false;

    private CSLib() {
    }
}
