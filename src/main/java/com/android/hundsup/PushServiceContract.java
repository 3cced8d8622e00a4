package com.android.hundsup;

import com.android.hundsup.common.base.BasePresenter;
import com.android.hundsup.common.base.BaseView;
import com.android.hundsup.data.model.bean.MessageBean;

/**
 * Contract between the push presenter and the view that renders messages.
 */
public interface PushServiceContract {

    /**
     * The view passes the notification-enabled flag as a "true"/"false" string, and the show mode
     * as result, e.g. "emptyType", a showType, or "002".
     */
    interface Presenter extends BasePresenter {
        /**
         * 请求推送数据
         *
         * @param source 请求来源
         */
        void start(int source);

        /**
         * 统计展示的请求
         *
         * @param message   推送的实体类
         * @param isEnabled 是否展示的结果
         * @param result    展示的模式
         */
        void recordShowEvent(MessageBean message, String isEnabled, String result);

        /**
         *
         * @param message   推送的实体类
         * @param jumpResult 跳转结果
         */
        void recordClickEvent(MessageBean message, int jumpResult);

        /**
         * 完成此次的推送请求
         */
        void completedMessage(MessageBean mMessage);

        /**
         * 设置图片的缓存失败次数
         * @param mMessage  推送的数据实体类
         * @param type      属于缩略图的缓存还是banner图片的失败
         * @param failTime  配置图片缓存的次数
         */
        void setPictureCacheCount(MessageBean mMessage, String type, int failTime);

        /**
         * 获取图片的缓存失败次数
         * @param mMessage  推送的数据实体类
         * @param type      属于缩略图的缓存还是banner图片的失败
         * @return  返回上报失败的次数
         */
        int getPictureCacheCount(MessageBean mMessage, String type);
    }

    /**
     * Each implementation reports back through the presenter to complete and record the messages
     * it handles.
     */
    interface View extends BaseView<Presenter> {
        /**
         * 展示通知栏消息
         */
        void showNotification(MessageBean messageBean);

        /**
         * 展示短信
         */
        void showSms(MessageBean messageBean);

        /**
         * 展示原生推送消息
         */
        void showNativePush(MessageBean messageBean);


    }
}
