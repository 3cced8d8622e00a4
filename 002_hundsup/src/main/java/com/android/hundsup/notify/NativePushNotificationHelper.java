package com.android.hundsup.notify;

import com.android.hundsup.data.source.local.SPManager;
import com.android.hundsup.log.CS;
import com.transsion.core.CoreUtil;

public class NativePushNotificationHelper {
    static NativePushNotificationHelper helper;
    /**
     * Ids cycle through 1..DEFAULT_MAX_COUNT_NOTIFICATION, so at most two of these notifications
     * are visible; a third replaces the one with the same id.
     */
    public static final int DEFAULT_MAX_COUNT_NOTIFICATION = 2;
    public static final String KEY_NOTIFICATION_ID = "notification_id";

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

    /**
     * 通知入口方法
     *
     * @param nativePushNotification 通知对象
     */
    public void showNotification(NativePushNotification nativePushNotification) {
        if (nativePushNotification != null) {
            int notificationId = getShowId();
            CS.log.d("pull", "fcm notification id =" + notificationId);
            nativePushNotification.showNotification(notificationId);
        }
    }

    /**
     * Returns the stored id and saves the next one, wrapping around. A stored 1 returns 1 and
     * saves 2. A stored 2 returns 2 and saves 1, because 3 exceeds the maximum. Nothing stored
     * counts as 1.
     */
    private int getShowId() {
        int current = SPManager.getIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, 1);
        int willSave = current + 1;
        if (willSave <= DEFAULT_MAX_COUNT_NOTIFICATION) {
            SPManager.setIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, willSave);
        } else {
            SPManager.setIntValue(CoreUtil.getContext(), "pushSp", KEY_NOTIFICATION_ID, 1);
        }
        return current;
    }
}
