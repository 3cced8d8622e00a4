/*
 * Declares the contracts between push logic and its data stores: result callbacks, a store for
 * DsBean statistics, and message sources split into Remote (fetch from the server, report DS data)
 * and Local (persistence plus request bookkeeping). LocalDataSource implements both
 * IDataStatistics and IMessage.Local, so callers can reach SQLite rows and preference values
 * through one object. Results go back through callbacks, each ending in either a loaded call or
 * onDataNotAvailable.
 */
package com.android.hundsup.data.source;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.hundsup.common.server.listener.Listener;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.PushBean;

import java.util.List;

/**
 * IDataSource
 */

public interface IDataSource {

    /**
     * Separate entry points let one fetch deliver config, a regular message and an SMS-style
     * message to different handlers, with onDataNotAvailable for the case of no usable result.
     */
    interface GetDataCallback {
        void onConfigLoaded(PushBean.Config dataBean);

        void onDataLoaded(MessageBean messageBean);

        void onSmsLoaded(MessageBean messageBean);

        void onDataNotAvailable();
    }

    /**
     * In LocalDataSource, onDataListLoaded only ever gets a non-empty list; an empty table or a
     * failed query leads to onDataNotAvailable instead.
     */
    interface GetDataListCallback<T> {
        void onDataListLoaded(List<T> dataList);

        void onDataNotAvailable();
    }

    interface IDataStatistics {
        void getDsData(@NonNull GetDataListCallback<DsBean> callback);

        void saveDsData(@NonNull DsBean DsBean);

        /**
         * LocalDataSource compares this argument with the request_id column, not with any other
         * id.
         */
        void deleteDsData(@NonNull String dataId);

        void clearAllDsData();
    }

    interface IMessage {
        interface Remote {
            /**
             * 服务器获取消息数据
             *
             * @param requestId requestId 消息请求id
             */
            void getMessage(Context context, GetDataCallback callback, String... requestId);

            /**
             * 上报 DS 统计数据
             *
             * @param DsObjects ds数据
             */
            void reportDSData(Context context, Listener listener, DsBean... DsObjects);
        }

        /**
         * Besides message rows, this side holds scalar request state (last id and time, interval,
         * counters, date record) that LocalDataSource keeps in the "pushSp" preferences.
         */
        interface Local {
            void getMessageList(@NonNull GetDataListCallback<MessageBean> callback);

            void saveMessage(MessageBean messageBean);

            void completeMessage(MessageBean messageBean);

            void deleteMessage(@NonNull String requestId);

            void clearAllMessage();

            void setLastRequestID(String lastRequestID);

            String getLastRequestID();

            void setLastRequestTime(long lastRequestTime);

            long getLastRequestTime();

            void setIntervalTime(long intervalTime);

            /**
             * In LocalDataSource an unset or zero interval comes back as
             * PushBean.Config.DEFAULT_INTERVAL_TIME.
             */
            long getIntervalTime();

            void setUrlPackageName(String packageName);

            void setMinImpInterval(int min);

            /**
             * LocalDataSource takes minutes in setMinImpInterval but returns milliseconds here.
             */
            int getMinImpInterval();

            String getUrlPackage();

            void recordDate(String date);

            String getDateRecord();

            /**
             * true adds one to the stored count; false resets it to 0, so the name covers both
             * increment and reset.
             */
            void increaseRequestCount(boolean add);

            void increaseFailCount(boolean add);

            int getRequestCount();

            int getRequestFailCount();
        }

    }

}
