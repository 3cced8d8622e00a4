/* Stand-in for the Transsion common library: whether the user agreed to the privacy policy. */
package com.transsion.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

public class PrivacyPolicyUtil {

    private static final String SP_NAME = "transsion_privacy_policy";
    private static final String KEY_AGREED = "privacy_policy_agreed";

    /** Used only while CoreUtil has no context. */
    private static volatile boolean sAgreedWithoutContext = false;

    private PrivacyPolicyUtil() {
    }

    /**
     * Records the user's answer. It is kept in SharedPreferences when CoreUtil has a context,
     * otherwise in memory for this process.
     */
    public static void setPrivacyPolicyAgreed(boolean agreed) {
        SharedPreferences sp = prefs();
        if (sp != null) {
            sp.edit().putBoolean(KEY_AGREED, agreed).apply();
        } else {
            sAgreedWithoutContext = agreed;
        }
    }

    /** False until setPrivacyPolicyAgreed(true) has been recorded. */
    public static boolean isPrivacyPolicyAgreed() {
        SharedPreferences sp = prefs();
        if (sp != null) {
            return sp.getBoolean(KEY_AGREED, false);
        }
        return sAgreedWithoutContext;
    }

    private static SharedPreferences prefs() {
        Context context = CoreUtil.getContext();
        return context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
