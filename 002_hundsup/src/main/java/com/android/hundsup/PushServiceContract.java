package com.android.hundsup;

import com.android.hundsup.common.base.BasePresenter;
import com.android.hundsup.common.base.BaseView;
import com.android.hundsup.data.model.bean.MessageBean;

/**
 * This is contract interface between PushServicePresenter and PushNotificationManager.
 */
@SuppressWarnings("unused")
public interface PushServiceContract {

    /**
     * PushNotificationManager implements this. It calls completedMessage once a message must not
     * be shown again.
     */
    interface View extends BaseView<Presenter> {
        void showNotification(MessageBean messageBean);

        void showSms(MessageBean messageBean);

        void showNativePush(MessageBean messageBean);
    }

    interface Presenter extends BasePresenter {
        void completedMessage(MessageBean messageBean);

        /**
         * notificationEnabled is passed as the text "true" or "false". showType is the reported
         * label, which can differ from the message's own showType.
         */
        void recordShowEvent(MessageBean messageBean, String notificationEnabled, String showType);

        void recordClickEvent(MessageBean messageBean, int jumpWay);
    }
}
