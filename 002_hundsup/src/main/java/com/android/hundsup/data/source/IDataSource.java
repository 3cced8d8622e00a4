package com.android.hundsup.data.source;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.hundsup.common.server.listener.Listener;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.PushBean;

import java.util.List;

/**
 * Main entry point for accessing data.
 */
public interface IDataSource {

    /**
     * message data.
     */
    interface IMessage {

        /**
         * Server-side operations; results come back through the callback or listener, not as
         * return values.
         */
        interface Remote{
            void getMessage(Context ctx, IDataSource.GetDataCallback callback,String... keys);

            void reportDSData(Context ctx, Listener listener, DsBean... dsBeans);
        }

        /**
         * Local store for received messages, plus the bookkeeping values kept between requests.
         */
        interface Local {

            void getMessageList(@NonNull GetDataListCallback<MessageBean> callback);

            void saveMessage(MessageBean messageBean);

            void completeMessage(MessageBean messageBean);

            void deleteMessage(@NonNull String requestID);

            void clearAllMessage();

            void setLastRequestID(String requestID);

            String getLastRequestID();

            void setLastRequestTime(long lastRequestTime);

            long getLastRequestTime();

            //push间隔时间
            void setIntervalTime(long intervalTime);

            /**
             * LocalDataSource returns 4 hours in milliseconds when no nonzero value is stored.
             */
            long getIntervalTime();

            void setUrlPackageName(String packageName);

            String getUrlPackage();


        }


    }

    /**
     * data statistic data.
     */
    interface IDataStatistics {


        void getDsData(@NonNull GetDataListCallback<DsBean> callback);

        void saveDsData(@NonNull DsBean dsBean);

        void deleteDsData(@NonNull String requestID);

        void clearAllDsData();

    }

    /**
     * LocalDataSource calls exactly one of these per load and never passes an empty list. No rows,
     * or a query that fails before the first row, ends in onDataNotAvailable.
     */
    interface GetDataListCallback<T> {

        void onDataListLoaded(List<T> dataList);

        void onDataNotAvailable();
    }

    interface GetDataCallback {

        void onDataLoaded(MessageBean messageBean);

        void onConfigLoaded(PushBean.Config config);

        void onSmsLoaded(MessageBean messageBean);

        void onDataNotAvailable();

    }

}
