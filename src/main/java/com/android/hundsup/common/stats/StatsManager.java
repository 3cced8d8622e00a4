/*
 * Records push-message statistics by turning each event into a DsBean, saving it to the local
 * store first and then sending it to the server when the network is up. Callers either call event
 * on the lazily created singleton or chain Builder calls that end in onEvent. A successful report
 * removes the stored row by its request ID, while a failed or skipped report leaves it stored. The
 * Context is shared singleton state that init sets or that is filled from CoreUtil on first use.
 */
package com.android.hundsup.common.stats;

import android.content.Context;

import com.android.hundsup.common.server.listener.Listener;
import com.android.hundsup.common.server.response.Response;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.data.source.remote.RemoteDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.NetworkUtil;
import com.transsion.core.CoreUtil;

import java.util.HashMap;
import java.util.Map;

public class StatsManager {
    public static final String TAG = "StatsManager";

    /**
     * Created on the first getInstance call; destroyInstance clears it, so the next call builds a
     * fresh instance with no Context.
     */
    private static StatsManager INSTANCE;

    private Context mContext;

    private StatsManager() {
    }

    public static StatsManager getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new StatsManager();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public void init(Context context) {
        mContext = context;
    }

    /**
     * Copies the push and request IDs for every event, then adds event-specific fields: for SHOW
     * the current time, the notification flag and the show type; for CLICK the current time and
     * the jump way. A missing key leaves its field null.
     */
    public void event(String eventName, HashMap<String, String> properties) {
        final DsBean dsBean = new DsBean();
        dsBean.pushID = properties.get(Argument.PUSH_ID);
        dsBean.requestID = properties.get(Argument.REQUEST_ID);

        switch (eventName) {
            case EventValue.SHOW:
                dsBean.showTime = System.currentTimeMillis();
                dsBean.isNotificationEnabled = properties.get(Argument.IS_NOTIFICATION_ENABLED);
                dsBean.showType = properties.get(Argument.SHOW_TYPE);
                break;
            case EventValue.CLICK:
                dsBean.clickTime = System.currentTimeMillis();
                dsBean.openWay = properties.get(Argument.JUMP_WAY);
                break;
            default:
                break;
        }

        // Without init, falls back to CoreUtil's Context so the local and remote sources still
        // receive one.
        if (null == mContext) {
            mContext = CoreUtil.getContext();
        }
        // save data to database
        CS.log.d(TAG, "record ds in local first.");
        // Saving before reporting keeps the record if the request fails or the device has no
        // network.
        LocalDataSource.getInstance(mContext).saveDsData(dsBean);
        // report data to server
        CS.log.d(TAG, "report ds right now.");
        if (NetworkUtil.isConnected(mContext)) {
            RemoteDataSource.getInstance().reportDSData(mContext, new Listener() {
                @Override
                public void onResponse(Response response) {
                    // Only a successful response deletes the stored row, which is looked up by
                    // this event's request ID.
                    if (response.isSuccessful()) {
                        CS.log.d(TAG, "report ds successful!");
                        // delete data from database
                        LocalDataSource.getInstance(mContext).deleteDsData(dsBean.requestID);
                    } else {
                        CS.log.d(TAG, "report ds failed! wait next report.");
                    }
                }

                @Override
                public void onError(Throwable error) {
                    CS.log.d(TAG, "report ds failed! wait next report.");
                }
            }, dsBean);
        } else {
            CS.log.d(TAG, "No network!!");
            CS.log.d(TAG, "report ds failed! wait next report.");
        }
    }

    /**
     * Collects an event name and properties; the map is created on the first add call, and a later
     * put with the same key overwrites the earlier value.
     */
    public static class Builder {
        private String mEventName;
        private HashMap<String, String> mProperties;

        public Builder setEvent(String eventName) {
            mEventName = eventName;
            return this;
        }

        public Builder addProperty(String propertyName, String propertyValue) {
            if (null == mProperties) {
                mProperties = new HashMap<String, String>();
            }
            mProperties.put(propertyName, propertyValue);
            return this;
        }

        public Builder addProperties(Map<String, String> properties) {
            if (null == mProperties) {
                mProperties = new HashMap<String, String>();
            }
            mProperties.putAll(properties);
            return this;
        }

        /**
         * Sends to the shared singleton, so an earlier init on getInstance applies here too.
         */
        public void onEvent() {
            getInstance().event(mEventName, mProperties);
        }
    }
}
