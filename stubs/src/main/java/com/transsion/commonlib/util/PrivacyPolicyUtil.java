/* Stand-in for the Transsion common library: whether the user agreed to the privacy policy. */
package com.transsion.commonlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.transsion.core.CoreUtil;

public class PrivacyPolicyUtil {

    private static final String KEY_AGREED = "privacy_policy_agreed";

    /**
     * Records the user's answer, as the host app does once the user has answered.
     */
    public static void setPrivacyPolicyAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /** False until setPrivacyPolicyAgreed(true) has been recorded. */
    public static boolean isPrivacyPolicyAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    private static SharedPreferences prefs() {
        return CoreUtil.getContext().getSharedPreferences("transsion_privacy_policy", Context.MODE_PRIVATE);
    }
}
