/*
 * Talks to the push server with JSON over HttpURLConnection. Each request is built on the caller's
 * thread, sent on the work executor, and its result is posted back through a main-looper Handler.
 * getMessage sends device details and the stored push ids, parses the reply into a PushBean, and
 * onPushBeanLoaded passes the config and then each push to the callback. reportDSData posts
 * statistics beans and reports the raw status to a listener. A failed push request increments the
 * local fail count before onDataNotAvailable.
 */
package com.android.hundsup.data.source.remote;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.hundsup.common.server.listener.Listener;
import com.android.hundsup.common.server.response.Response;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.PushBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.tracker.TrackerConfig;
import com.android.hundsup.tracker.TrackerUtil;
import com.android.hundsup.utils.AppExecutors;
import com.android.hundsup.utils.NetworkUtil;
import com.android.hundsup.utils.PhoneUtil;
import com.android.hundsup.utils.SP;
import com.android.push.hundsup.BuildConfig;
import com.android.push.hundsup.R;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.transsion.core.deviceinfo.DeviceInfo;
import com.transsion.json.annotations.TserializedName;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the push server. Requests run on the work executor; every callback runs on the main
 * thread.
 */
public class RemoteDataSource implements IDataSource.IMessage.Remote {

    private static final String TAG = RemoteDataSource.class.getSimpleName();
    /**
     * In milliseconds, used separately for the connect timeout and the read timeout: 15 s each.
     */
    private static final int TIMEOUT = 15000;
    private static volatile RemoteDataSource INSTANCE;

    /**
     * Every result is posted through this handler, which is how callbacks leave the worker thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * JSON keys come from @TserializedName; fields marked include = false are left out.
     */
    private final Gson mGson = new GsonBuilder()
            .setFieldNamingStrategy(new FieldNamingStrategy() {
                @Override
                public String translateName(Field field) {
                    TserializedName name = field.getAnnotation(TserializedName.class);
                    // An annotation with an empty name falls back to the Java field name.
                    return name != null && !TextUtils.isEmpty(name.name()) ? name.name() : field.getName();
                }
            })
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    TserializedName name = field.getAnnotation(TserializedName.class);
                    // Only annotated fields with include() false are dropped; fields without the
                    // annotation are serialized.
                    return name != null && !name.include();
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    private RemoteDataSource() {
    }

    public static RemoteDataSource getInstance() {
        // Double-checked locking on the volatile INSTANCE, so at most one instance is built even
        // under concurrent first calls.
        if (null == INSTANCE) {
            synchronized (RemoteDataSource.class) {
                if (null == INSTANCE) {
                    INSTANCE = new RemoteDataSource();
                }
            }
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        // Only the reference is cleared. Tasks already queued keep using the old instance, and the
        // next getInstance builds a fresh one.
        INSTANCE = null;
    }

    /**
     * Asks the server for pushes, listing the push ids already stored so it can leave them out.
     */
    @Override
    public void getMessage(final Context context, final IDataSource.GetDataCallback callback, String... pushIds) {
        final String address = serverUrl(context) + "/push";
        // LinkedHashMap keeps insertion order, so the JSON keys appear in the order they are put
        // below.
        final Map<String, Object> request = new LinkedHashMap<>();
        // A null array becomes an empty one, so "pushIds" is always sent as an array.
        request.put("pushIds", pushIds == null ? new String[0] : pushIds);
        request.put("gaid", DeviceInfo.getGAId());
        request.put("sdkVersion", BuildConfig.VERSION_NAME);
        request.put("platform", PhoneUtil.getPlatform());
        request.put("language", PhoneUtil.getLanguage());
        request.put("timeZone", PhoneUtil.getTimeZone());
        request.put("screenSize", PhoneUtil.getScreenSize(context));
        request.put("network", NetworkUtil.getNetwokType());
        AppExecutors.getInstance().work().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder reply = new StringBuilder();
                    // The reply is filled only for a 2xx status.
                    int code = post(address, mGson.toJson(request), reply);
                    // A non-2xx status is turned into an exception so it takes the same failure
                    // path as network and parse errors.
                    if (!new Response(code).isSuccessful()) {
                        throw new IOException("push request failed, HTTP " + code);
                    }
                    // Gson returns null for an empty reply body; onPushBeanLoaded treats a null
                    // bean as "no push".
                    final PushBean pushBean = mGson.fromJson(reply.toString(), PushBean.class);
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onPushBeanLoaded(pushBean, callback);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The failure count, tracking and callback all run on the main thread,
                            // after the worker has finished.
                            CS.log.e(TAG, "getMessage failed: " + e);
                            LocalDataSource.getInstance(context).increaseFailCount(true);
                            TrackerUtil.trackerRequestDataResultEvent(TrackerConfig.RequestDataResultState.REQUEST_FAIL, "");
                            callback.onDataNotAvailable();
                        }
                    });
                }
            }
        });
    }

    private void onPushBeanLoaded(PushBean pushBean, IDataSource.GetDataCallback callback) {
        // A null bean, matter or push list all end in onDataNotAvailable below.
        PushBean.Matter matter = pushBean == null ? null : pushBean.getMatter();
        // The config is delivered before the pushes are checked, so it still arrives when the
        // server sends no push.
        if (matter != null && matter.getConfig() != null) {
            callback.onConfigLoaded(matter.getConfig());
        }
        List<MessageBean> pushes = matter == null ? null : matter.getPushes();
        if (pushes == null || pushes.isEmpty()) {
            CS.log.d(TAG, "server has no push");
            TrackerUtil.trackerRequestDataResultEvent(TrackerConfig.RequestDataResultState.REQUEST_NO_DATA, "");
            callback.onDataNotAvailable();
            return;
        }
        // Joins push ids with commas and no leading separator, for example pushes "a" and "b" give
        // "a,b".
        StringBuilder ids = new StringBuilder();
        for (MessageBean messageBean : pushes) {
            ids.append(ids.length() == 0 ? "" : ",").append(messageBean.pushId);
        }
        TrackerUtil.trackerRequestDataResultEvent(TrackerConfig.RequestDataResultState.REQUEST_SUCCESS, ids.toString());
        for (MessageBean messageBean : pushes) {
            // Every push gets the request id of the reply, which ties it to this request.
            messageBean.setRequestId(matter.getRequestId());
            // LinkJumpHelper reads it to decide whether the browser URL carries the GAID.
            SP.getSP().putInt("gaidTag", messageBean.gaidTag);
            // Because gaidTag is written once per push, the stored value is the one from the last
            // push in the list.
            if (MessageBean.ShowType.SMS.equals(messageBean.showType)) {
                callback.onSmsLoaded(messageBean);
            } else {
                callback.onDataLoaded(messageBean);
            }
        }
    }

    /**
     * Posts the beans as a JSON array; each DsBean prints itself as JSON.
     */
    @Override
    public void reportDSData(Context context, final Listener listener, DsBean... dsBeans) {
        // Posted to the same server base address as getMessage, under "/ds".
        final String address = serverUrl(context) + "/ds";
        StringBuilder body = new StringBuilder("[");
        for (DsBean dsBean : dsBeans) {
            // A length of 1 means only "[" has been written, so the first bean has no comma. Two
            // beans give "[b1,b2]", and no beans give "[]".
            body.append(body.length() == 1 ? "" : ",").append(dsBean.toString());
        }
        final String json = body.append("]").toString();
        AppExecutors.getInstance().work().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // No reply buffer is passed, so the body is never read. Any status, including
                    // non-2xx, goes to onResponse; only exceptions reach onError.
                    final Response response = new Response(post(address, json, null));
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onResponse(response);
                        }
                    });
                } catch (final Exception e) {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The debug or release server address, from string resources a host app can override.
     */
    private static String serverUrl(Context context) {
        // CS.DEBUG_SERVER picks which of the two resource strings is used as the base address.
        return context.getString(CS.DEBUG_SERVER ? R.string.hundsup_debug_server : R.string.hundsup_release_server);
    }

    /**
     * Posts a JSON body and returns the HTTP status; the body of a 2xx reply goes into reply.
     */
    private static int post(String address, String json, StringBuilder reply) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Needed so the connection accepts a request body.
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            // The body is encoded as UTF-8 to match the charset in the Content-Type header.
            out.write(json.getBytes("UTF-8"));
            out.close();
            // Reading the status completes the request. Exceptions here, as above, propagate to
            // the caller after disconnect.
            int code = connection.getResponseCode();
            // Lines are appended without separators, which is fine for JSON but drops the line
            // breaks.
            if (reply != null && new Response(code).isSuccessful()) {
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    reply.append(line);
                }
                in.close();
            }
            return code;
        } finally {
            // The connection is released on every path, including when writing or reading throws.
            connection.disconnect();
        }
    }
}
