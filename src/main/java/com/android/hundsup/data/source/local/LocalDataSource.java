/*
 * Implements local storage for push messages and DS statistics as a process-wide singleton over
 * one writable SQLite database, plus small scalar values kept in the "pushSp" preferences through
 * SPManager. Message and statistics rows live in the "message" and "ds" tables; reads walk a
 * cursor into beans and hand the list to a callback, and writes go through ContentValues. All
 * database exceptions are caught and dropped, so a failed read looks like an empty result and a
 * failed write is silent. completeMessage ties both stores together by clearing a message's
 * preference keys before flagging its row.
 */
package com.android.hundsup.data.source.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.hundsup.Constant;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.PushBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.log.CS;

import java.util.ArrayList;
import java.util.List;

/**
 * LocalDataSource
 */
public class LocalDataSource implements IDataSource.IDataStatistics, IDataSource.IMessage.Local {

    private static final String TAG = LocalDataSource.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LocalDataSource INSTANCE;
    private DbHelper mDbHelper;
    /**
     * Static so that the static destroyInstance can close it; it is opened once, in the
     * constructor, and every query below shares it.
     */
    private static SQLiteDatabase mDb;
    /**
     * The context from the first getInstance call is retained and used for every SPManager read
     * and write.
     */
    private Context mContext;

    private LocalDataSource(@NonNull Context context) {
        mContext = context;
        mDbHelper = new DbHelper(context);
        // The database is opened eagerly, so the first getInstance call does disk work on the
        // calling thread.
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking: only the first call builds the instance, and the context passed to
     * later calls is ignored.
     */
    public static LocalDataSource getInstance(@NonNull Context context) {
        if (null == INSTANCE) {
            synchronized (LocalDataSource.class) {
                if (null == INSTANCE) {
                    INSTANCE = new LocalDataSource(context);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Closes the shared database and drops the instance; the next getInstance builds a new object
     * that opens the database again.
     */
    public static void destroyInstance() {
        if (null != mDb) {
            mDb.close();
        }
        INSTANCE = null;
    }

    /**
     * Reads every row of "ds" into DsBean objects and reports them synchronously on the caller's
     * thread after the cursor has been closed.
     */
    @Override
    public void getDsData(@NonNull IDataSource.GetDataListCallback<DsBean> callback) {
        CS.log.i(TAG, "get all DsData");
        List<DsBean> dsDatas = new ArrayList<>();
        String[] projection = {
                "push_id",
                "request_id",
                "request_time",
                "show_time",
                "show_type",
                "is_notification_enabled",
                "click_time",
                "jump_way",
        };
        Cursor c = null;
        try {
            c = mDb.query("ds", projection, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    DsBean data = new DsBean();
                    // getColumnIndexOrThrow throws if a column is absent; the catch below swallows
                    // it, so rows read before the failure are still delivered.
                    data.pushID = c.getString(c.getColumnIndexOrThrow("push_id"));
                    data.requestID = c.getString(c.getColumnIndexOrThrow("request_id"));
                    data.requestTime = c.getLong(c.getColumnIndexOrThrow("request_time"));
                    data.showTime = c.getLong(c.getColumnIndexOrThrow("show_time"));
                    data.showType = c.getString(c.getColumnIndexOrThrow("show_type"));
                    data.isNotificationEnabled = c.getString(c.getColumnIndexOrThrow("is_notification_enabled"));
                    data.clickTime = c.getLong(c.getColumnIndexOrThrow("click_time"));
                    // The column is named jump_way, while the bean field is openWay.
                    data.openWay = c.getString(c.getColumnIndexOrThrow("jump_way"));
                    dsDatas.add(data);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        // An empty table and a query that threw before any row look the same to the caller.
        if (dsDatas.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onDataListLoaded(dsDatas);
        }
    }

    /**
     * Matches with SQLite LIKE, which ignores ASCII case and treats % and _ in requestID as
     * wildcards, so it can delete more than an exact request_id match.
     */
    @Override
    public void deleteDsData(@NonNull String requestID) {
        CS.log.i(TAG, "deleteDsData by requestID:" + requestID);
        String selection =
                "request_id LIKE ?";
        String[] selectionArgs = {requestID};
        try {
            mDb.delete("ds", selection, selectionArgs);
        } catch (Exception e) {
        }
    }

    /**
     * Upsert keyed by request_id: an existing row gets only the fields that carry data, otherwise
     * a new row is inserted. Example: a first save with requestTime 1000 and showTime 0 inserts
     * request_id, push_id and request_time; a later save with showTime 2000 updates only
     * show_time, show_type and is_notification_enabled, leaving request_time as stored.
     */
    @Override
    public void saveDsData(@NonNull DsBean dsBean) {
        CS.log.i(TAG, "saveDsData DsBean:" + dsBean.toString());
        String[] projection = {
                "request_id",
        };
        // Exact equality here, unlike the LIKE used by deleteDsData.
        String selection = "request_id=?";
        String[] selectionArgs = {dsBean.requestID};
        Cursor c = null;
        try {
            c = mDb.query("ds", projection, selection, selectionArgs, null, null, null);
            if (c != null && c.getCount() > 0) {
                CS.log.i(TAG, "UPDATE");
                ContentValues values = new ContentValues();
                // A time of 0 or less means "not set" and leaves the stored column unchanged
                // instead of overwriting it with 0.
                if (dsBean.requestTime > 0) {
                    values.put("request_time", dsBean.requestTime);
                }
                // Show type and notification state are written only together with a positive show
                // time, so they describe the same display event.
                if (dsBean.showTime > 0) {
                    values.put("show_time", dsBean.showTime);
                    values.put("show_type", dsBean.showType);
                    values.put("is_notification_enabled", dsBean.isNotificationEnabled);
                }
                if (dsBean.clickTime > 0) {
                    values.put("click_time", dsBean.clickTime);
                    // jump_way is written only with a click and a non-empty openWay, so a click
                    // without a way keeps any earlier value.
                    if (!TextUtils.isEmpty(dsBean.openWay)) {
                        values.put("jump_way", dsBean.openWay);
                    }
                }
                // The update never touches push_id; it keeps the value from the first insert.
                mDb.update("ds", values, selection, selectionArgs);
            } else {
                CS.log.i(TAG, "INSERT");
                ContentValues values = new ContentValues();
                values.put("request_id", dsBean.requestID);
                values.put("push_id", dsBean.pushID);
                if (dsBean.requestTime > 0) {
                    values.put("request_time", dsBean.requestTime);
                }
                if (dsBean.showTime > 0) {
                    values.put("show_time", dsBean.showTime);
                    values.put("show_type", dsBean.showType);
                    values.put("is_notification_enabled", dsBean.isNotificationEnabled);
                }
                if (dsBean.clickTime > 0) {
                    values.put("click_time", dsBean.clickTime);
                    if (!TextUtils.isEmpty(dsBean.openWay)) {
                        values.put("jump_way", dsBean.openWay);
                    }
                }
                mDb.insert("ds", null, values);
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * Removes every statistics row with no filter; errors are swallowed like the other writes.
     */
    @Override
    public void clearAllDsData() {
        CS.log.i(TAG, "clearAllDsData");
        try {
            mDb.delete("ds", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Loads every row of "message" regardless of its completed flag and maps each column onto a
     * MessageBean; the callback contract is the same as in getDsData.
     */
    @Override
    public void getMessageList(@NonNull IDataSource.GetDataListCallback<MessageBean> callback) {
        CS.log.i(TAG, "getMessageList");
        List<MessageBean> messageDatas = new ArrayList<>();
        String[] projection = {
                "_id",
                "request_id",
                "message_id",
                "show_type",
                "gray_time",
                "imgurl",
                "title",
                "content",
                "deeplink",
                "url",
                "start_time",
                "end_time",
                "app_name",
                "push_id",
                "banner_url",
                "thumbnail_url",
                "completed",
                "appname_color",
                "message_title_color",
                "message_desc_color",
                "background_color",
                "package_name",
                "file_md5",
                "apk_package_name",
                "first_doc",
                "first_image",
                "second_doc",
                "second_image",
                "third_doc",
                "third_image",
                "open_pkg",
                "awake_prop",
                "ng_image",
        };
        Cursor c = null;
        try {
            c = mDb.query("message", projection, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    MessageBean bean = new MessageBean();
                    // The table's _id becomes bean.id, which saveMessage never writes back.
                    bean.id = c.getInt(c.getColumnIndexOrThrow("_id"));
                    bean.setRequestId(c.getString(c.getColumnIndexOrThrow("request_id")));
                    bean.messageId = c.getString(c.getColumnIndexOrThrow("message_id"));
                    bean.showType = c.getString(c.getColumnIndexOrThrow("show_type"));
                    bean.grayTime = c.getString(c.getColumnIndexOrThrow("gray_time"));
                    bean.imgUrl = c.getString(c.getColumnIndexOrThrow("imgurl"));
                    bean.title = c.getString(c.getColumnIndexOrThrow("title"));
                    bean.content = c.getString(c.getColumnIndexOrThrow("content"));
                    bean.deepLink = c.getString(c.getColumnIndexOrThrow("deeplink"));
                    bean.url = c.getString(c.getColumnIndexOrThrow("url"));
                    bean.startTime = c.getLong(c.getColumnIndexOrThrow("start_time"));
                    bean.endTime = c.getLong(c.getColumnIndexOrThrow("end_time"));
                    bean.appName = c.getString(c.getColumnIndexOrThrow("app_name"));
                    bean.pushId = c.getString(c.getColumnIndexOrThrow("push_id"));
                    bean.bannerUrl = c.getString(c.getColumnIndexOrThrow("banner_url"));
                    bean.thumbnailUrl = c.getString(c.getColumnIndexOrThrow("thumbnail_url"));
                    // SQLite stores the flag as an integer; 1 maps to true and any other value,
                    // including 0, to false.
                    bean.completed = c.getInt(c.getColumnIndexOrThrow("completed")) == 1;
                    bean.appNameColor = c.getString(c.getColumnIndexOrThrow("appname_color"));
                    bean.materielTitleColor = c.getString(c.getColumnIndexOrThrow("message_title_color"));
                    bean.materielDescColor = c.getString(c.getColumnIndexOrThrow("message_desc_color"));
                    bean.backgroundColor = c.getString(c.getColumnIndexOrThrow("background_color"));
                    bean.packageName = c.getString(c.getColumnIndexOrThrow("package_name"));
                    bean.md5 = c.getString(c.getColumnIndexOrThrow("file_md5"));
                    bean.apkPkgName = c.getString(c.getColumnIndexOrThrow("apk_package_name"));
                    bean.firstDoc = c.getString(c.getColumnIndexOrThrow("first_doc"));
                    bean.firstImg = c.getString(c.getColumnIndexOrThrow("first_image"));
                    bean.secondDoc = c.getString(c.getColumnIndexOrThrow("second_doc"));
                    bean.secondImg = c.getString(c.getColumnIndexOrThrow("second_image"));
                    bean.thirdDoc = c.getString(c.getColumnIndexOrThrow("third_doc"));
                    bean.thirdImg = c.getString(c.getColumnIndexOrThrow("third_image"));
                    bean.openPkg = c.getString(c.getColumnIndexOrThrow("open_pkg"));
                    bean.awakeProp = c.getInt(c.getColumnIndexOrThrow("awake_prop"));
                    // Column ng_image maps to the field npImage.
                    bean.npImage = c.getString(c.getColumnIndexOrThrow("ng_image"));
                    messageDatas.add(bean);
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null) {
                c.close();
            }
        }
        if (messageDatas.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onDataListLoaded(messageDatas);
        }
    }

    /**
     * Writes every message column except _id and completed. mDb.replace is SQLite INSERT OR
     * REPLACE: on a unique-constraint conflict the old row is deleted and a new one inserted, so a
     * replaced row takes the column defaults for those two fields and loses an earlier completed
     * flag.
     */
    @Override
    public void saveMessage(MessageBean messageBean) {
        CS.log.i(TAG, "saveMessage\n" + messageBean.toString());
        ContentValues values = new ContentValues();
        values.put("request_id", messageBean.getRequestId());
        values.put("message_id", messageBean.messageId);
        values.put("show_type", messageBean.showType);
        values.put("gray_time", messageBean.grayTime);
        values.put("imgurl", messageBean.imgUrl);
        values.put("title", messageBean.title);
        values.put("content", messageBean.content);
        values.put("deeplink", messageBean.deepLink);
        values.put("url", messageBean.url);
        values.put("start_time", messageBean.startTime);
        values.put("end_time", messageBean.endTime);
        values.put("app_name", messageBean.appName);
        values.put("push_id", messageBean.pushId);
        values.put("banner_url", messageBean.bannerUrl);
        values.put("thumbnail_url", messageBean.thumbnailUrl);
        values.put("appname_color", messageBean.appNameColor);
        values.put("message_title_color", messageBean.materielTitleColor);
        values.put("message_desc_color", messageBean.materielDescColor);
        values.put("background_color", messageBean.backgroundColor);
        values.put("package_name", messageBean.packageName);
        values.put("file_md5", messageBean.md5);
        values.put("apk_package_name", messageBean.apkPkgName);
        values.put("first_doc", messageBean.firstDoc);
        values.put("first_image", messageBean.firstImg);
        values.put("second_doc", messageBean.secondDoc);
        values.put("second_image", messageBean.secondImg);
        values.put("third_doc", messageBean.thirdDoc);
        values.put("third_image", messageBean.thirdImg);
        values.put("open_pkg", messageBean.openPkg);
        values.put("awake_prop", messageBean.awakeProp);
        values.put("ng_image", messageBean.npImage);
        try {
            mDb.replace("message", null, values);
        } catch (Exception e) {
        }
    }

    /**
     * Marks a message done: first removes its picture keys from preferences, then sets completed
     * on every row whose request_id matches by LIKE.
     */
    @Override
    public void completeMessage(MessageBean messageBean) {
        CS.log.i(TAG, "completeMessage\n" + messageBean.toString());
        // Runs before the update, so the preference keys are gone even if the database write then
        // fails.
        removeSpValue(messageBean);
        ContentValues values = new ContentValues();
        // ContentValues stores the boolean true as 1, the value getMessageList reads as completed.
        values.put("completed", true);
        String selection =
                "request_id LIKE ?";
        String[] selectionArgs = {messageBean.getRequestId()};
        try {
            mDb.update("message", values, selection, selectionArgs);
        } catch (Exception e) {
        }
    }

    @Override
    public void deleteMessage(@NonNull String requestId) {
        CS.log.i(TAG, "deleteMessage by requestID:" + requestId);
        String selection =
                "request_id LIKE ?";
        String[] selectionArgs = {requestId};
        try {
            mDb.delete("message", selection, selectionArgs);
        } catch (Exception e) {
        }
    }

    @Override
    public void clearAllMessage() {
        CS.log.i(TAG, "clearAllMessage");
        try {
            mDb.delete("message", null, null);
        } catch (Exception e) {
        }
    }

    /**
     * Every value from here on lives in the single "pushSp" preferences file under its own key.
     */
    @Override
    public void setLastRequestID(String lastRequestID) {
        CS.log.i(TAG, "setLastRequestID " + lastRequestID);
        SPManager.setStringValue(mContext, "pushSp", "last_request_id", lastRequestID);
    }

    @Override
    public String getLastRequestID() {
        CS.log.i(TAG, "getLastRequestID");
        return SPManager.getStringValue(mContext, "pushSp", "last_request_id");
    }

    @Override
    public void setLastRequestTime(long lastRequestTime) {
        CS.log.i(TAG, "setLastRequestTime " + lastRequestTime);
        SPManager.setLongValue(mContext, "pushSp", "last_request_time", lastRequestTime);
    }

    @Override
    public long getLastRequestTime() {
        CS.log.i(TAG, "getLastRequestTime");
        return SPManager.getLongValue(mContext, "pushSp", "last_request_time");
    }

    @Override
    public void setIntervalTime(long intervalTime) {
        CS.log.i(TAG, "setIntervalTime " + intervalTime);
        SPManager.setLongValue(mContext, "pushSp", "request_interval_time", intervalTime);
    }

    @Override
    public long getIntervalTime() {
        CS.log.i(TAG, "getIntervalTime");
        // A stored 0 cannot be told apart from a missing value. Example: nothing stored gives 0,
        // so the result is 14,400,000 ms (four hours); a stored 3,600,000 is returned as is.
        long intervalTime = SPManager.getLongValue(mContext, "pushSp", "request_interval_time");
        return intervalTime == 0L ? PushBean.Config.DEFAULT_INTERVAL_TIME : intervalTime;
    }

    @Override
    public void setUrlPackageName(String packageName) {
        SPManager.setStringValue(mContext, "pushSp", "url_package", packageName);
    }

    @Override
    public void setMinImpInterval(int min) {
        CS.log.i(TAG, "setMinImpIntervalTime " + min);
        SPManager.setIntValue(mContext, "pushSp", "request_min_imp_interval_time", min);
    }

    @Override
    public int getMinImpInterval() {
        CS.log.i(TAG, "getMinImpIntervalTime");
        // stored in minutes, returned in milliseconds
        int min = SPManager.getIntValue(mContext, "pushSp", "request_min_imp_interval_time", 0);
        // Example: 30 stored minutes give 30 × 60 × 1000 = 1,800,000 ms. The product is int
        // arithmetic, so stored values above 35,791 minutes exceed Integer.MAX_VALUE and overflow.
        return min * 60 * 1000;
    }

    @Override
    public String getUrlPackage() {
        return SPManager.getStringValue(mContext, "pushSp", "url_package");
    }


    @Override
    public void recordDate(String date) {
        SPManager.setStringValue(mContext, "pushSp", "date_record", date);
    }

    @Override
    public String getDateRecord() {
        return SPManager.getStringValue(mContext, "pushSp", "date_record");
    }

    /**
     * Reads the current value and writes it back plus one. Example: a stored 2 becomes 3; add =
     * false writes 0 whatever was stored.
     */
    @Override
    public void increaseRequestCount(boolean add) {
        if (add) {
            int count = getRequestCount();
            SPManager.setIntValue(mContext, "pushSp", "request_count", ++count);
        } else {
            SPManager.setIntValue(mContext, "pushSp", "request_count", 0);
        }
    }

    /**
     * Same read-increment-write and reset as increaseRequestCount, kept under the separate key
     * fail_count.
     */
    @Override
    public void increaseFailCount(boolean add) {
        if (add) {
            int count = getRequestFailCount();
            SPManager.setIntValue(mContext, "pushSp", "fail_count", ++count);
        } else {
            SPManager.setIntValue(mContext, "pushSp", "fail_count", 0);
        }
    }

    @Override
    public int getRequestCount() {
        return SPManager.getIntValue(mContext, "pushSp", "request_count", 0);
    }

    @Override
    public int getRequestFailCount() {
        return SPManager.getIntValue(mContext, "pushSp", "fail_count", 0);
    }

    /**
     * A missing key reads as 0: no failure recorded yet.
     */
    public int getPictureCacheCount(String key) {
        return SPManager.getIntValue(mContext, "pushSp", key, 0);
    }

    /**
     * Writes any caller-chosen key into the same "pushSp" file, so keys must not collide with the
     * fixed names used above.
     */
    public void setPictureCacheCount(String key, int count) {
        SPManager.setIntValue(mContext, "pushSp", key, count);
    }

    /**
     * Removes the two keys formed from pushId plus the Constant image and thumbnail suffixes;
     * completeMessage calls it so that completed messages leave no such entries behind.
     */
    public void removeSpValue(MessageBean messageBean) {
        SPManager.removeValue(mContext, "pushSp", messageBean.pushId + Constant.IMG_URL_SUFFIC);
        SPManager.removeValue(mContext, "pushSp", messageBean.pushId + Constant.THUMBNAIL_URL_SUFFIC);
    }
}
