/*
 * Hands out notification ids that rotate through 1..DEFAULT_MAX_COUNT_NOTIFICATION and are kept in
 * the "pushSp" preferences. Because new notifications reuse these ids, they replace older ones.
 * showNotification takes the next id and passes it to the NativePushNotification.
 */
package com.android.hundsup.notify;

import com.android.hundsup.data.source.local.SPManager;
import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;

public class NativePushNotificationHelper {

    public static final String KEY_NOTIFICATION_ID = "notification_id";
    static NativePushNotificationHelper helper;

    /**
     * 预设最大通知数定为2
     */
    public static final int DEFAULT_MAX_COUNT_NOTIFICATION = 2;

    private NativePushNotificationHelper() {

    }

    public static NativePushNotificationHelper getInstance() {
        if (helper == null) {
            synchronized (NativePushNotificationHelper.class) {
                if (helper == null) {
                    helper = new NativePushNotificationHelper();
                }
            }
        }
        return helper;
    }

    public void showNotification(NativePushNotification pushNotification) {
        if (pushNotification != null) {
            int nId = getShowId();
            CS.log.d("push", "fcm notification id =" + nId);
            pushNotification.showNotification(nId);
        }
    }

    /**
     * Returns the stored id, which defaults to 1, and stores the next one, wrapping past the
     * maximum. For example, a stored 1 returns 1 and saves 2. A stored 2 returns 2; 3 exceeds 2,
     * so 1 is saved. The sequence is therefore 1, 2, 1, 2.
     */
    private int getShowId() {
        int notificationId =
            SPManager.getIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, 1);
        int needSavedId = notificationId + 1;
        if (needSavedId <= DEFAULT_MAX_COUNT_NOTIFICATION) {
            SPManager.setIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, needSavedId);
        } else {
            SPManager.setIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, 1);
        }
        return notificationId;
    }
}
