package com.android.hundsup.data.source.local;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.data.source.local.DataPersistenceContract.DataStatisticsEntry;
import com.android.hundsup.data.source.local.DataPersistenceContract.MessageEntry;
import com.android.hundsup.log.CS;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton store over push.db for messages and ds rows, with request bookkeeping kept through
 * SPManager under the name "pushSp". Every database call catches and drops its exceptions, so
 * failures show up only as missing data.
 */
public class LocalDataSource implements IDataSource.IDataStatistics, IDataSource.IMessage.Local {

    public static final String TAG = "push";
    private static volatile LocalDataSource INSTANCE;
    /**
     * Static, so it outlives an instance. destroyInstance closes it, and the next constructor
     * replaces it.
     */
    private static SQLiteDatabase mDb;

    private DbHelper mDbHelper;
    private Context mContext;

    /**
     * Opens the database on the calling thread, creating or upgrading it if needed. The context is
     * kept for as long as the singleton lives.
     */
    private LocalDataSource(@NonNull Context context) {
        mContext = context;

        mDbHelper = new DbHelper(context);
        mDb = mDbHelper.getWritableDatabase();
    }

    /**
     * Double-checked locking on a volatile field. Only the first call's context is used; later
     * arguments are ignored.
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
     * Not synchronized with getInstance. Until the next getInstance reopens the database, calls
     * through an already held instance hit the closed database, and their exceptions are
     * swallowed.
     */
    public static void destroyInstance() {
        if (null != mDb) {
            mDb.close();
        }

        INSTANCE = null;
    }

    /**
     * Calls the callback synchronously. If the query fails partway, the rows read so far are still
     * delivered.
     */
    @Override
    public void getDsData(@NonNull IDataSource.GetDataListCallback<DsBean> callback) {
        CS.log.i(TAG, "get all DsData");
        List<DsBean> dsBeanList = new ArrayList<>();

        Cursor c = null;

        String[] projection = {
                DataStatisticsEntry.COLUMN_NAME_PUSH_ID,
                DataStatisticsEntry.COLUMN_NAME_REQUEST_ID,
                DataStatisticsEntry.COLUMN_NAME_REQUEST_TIME,
                DataStatisticsEntry.COLUMN_NAME_SHOW_TIME,
                DataStatisticsEntry.COLUMN_NAME_SHOW_TYPE,
                DataStatisticsEntry.COLUMN_NAME_IS_NOTIFICATION_ENABLED,
                DataStatisticsEntry.COLUMN_NAME_CLICK_TIME,
                DataStatisticsEntry.COLUMN_NAME_JUMP_WAY
        };
        try {
            c = mDb.query(DataStatisticsEntry.TABLE_NAME, projection, null,
                    null, null, null, null);
            if (null != c && 0 < c.getCount()) {
                while (c.moveToNext()) {
                    DsBean bean = new DsBean();
                    bean.pushID = c.getString(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_PUSH_ID));
                    bean.requestID = c.getString(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_REQUEST_ID));
                    // A NULL column reads back as 0 from an SQLite cursor, so an event that was
                    // never recorded comes out as time 0.
                    bean.requestTime = c.getLong(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_REQUEST_TIME));
                    bean.showTime = c.getLong(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_SHOW_TIME));
                    bean.showType = c.getString(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_SHOW_TYPE));
                    bean.isNotificationEnabled = c.getString(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_IS_NOTIFICATION_ENABLED));
                    bean.clickTime = c.getLong(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_CLICK_TIME));
                    bean.openWay = c.getString(c.getColumnIndexOrThrow(DataStatisticsEntry.COLUMN_NAME_JUMP_WAY));

                    dsBeanList.add(bean);
                }
            }
        } catch (Exception e) {

        } finally {
            if (null != c) {
                c.close();
            }
        }

        if (dsBeanList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onDataListLoaded(dsBeanList);
        }
    }

    @Override
    public void deleteDsData(@NonNull String requestID) {
        CS.log.i(TAG, "deleteDsData by requestID:" + requestID);

        // LIKE makes % and _ in the id act as wildcards and ignores ASCII case. It can therefore
        // remove rows that the = match in saveDsData would not find.
        String selection = DataStatisticsEntry.COLUMN_NAME_REQUEST_ID + " LIKE ?";
        String[] selectionArgs = {requestID};

        try {
            mDb.delete(DataStatisticsEntry.TABLE_NAME, selection, selectionArgs);
        } catch (Exception e) {

        }
    }

    /**
     * Upsert keyed by request id. Each event's columns are written only when its time is positive,
     * so beans for separate events merge into one row. Example: a bean with requestTime 100
     * inserts the row. A later bean with only showTime 200 fills show_time, show_type and
     * is_notification_enabled, and leaves request_time at 100.
     */
    @Override
    public void saveDsData(@NonNull DsBean dsBean) {
        CS.log.i(TAG, "saveDsData DsBean:" + dsBean.toString());

        String[] projection = {
                DataStatisticsEntry.COLUMN_NAME_REQUEST_ID
        };
        String selection = DataStatisticsEntry.COLUMN_NAME_REQUEST_ID + "=?";
        // A null requestID makes the bind throw, which the catch turns into a silent no-op.
        String[] selectionArgs = {dsBean.requestID};

        Cursor c = null;
        try {
            c = mDb.query(DataStatisticsEntry.TABLE_NAME, projection, selection,
                    selectionArgs, null, null, null);

            // push_id is set on insert only; updates never change it.
            if (null != c && 0 < c.getCount()) {
                //对应requestID对应数据已存在则修改
                CS.log.i(TAG, "UPDATE");
                ContentValues values = new ContentValues();
                if (0 < dsBean.requestTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_REQUEST_TIME, dsBean.requestTime);
                }

                if (0 < dsBean.showTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_SHOW_TIME, dsBean.showTime);
                    values.put(DataStatisticsEntry.COLUMN_NAME_SHOW_TYPE, dsBean.showType);
                    values.put(DataStatisticsEntry.COLUMN_NAME_IS_NOTIFICATION_ENABLED,
                            dsBean.isNotificationEnabled);
                }

                if (0 < dsBean.clickTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_CLICK_TIME, dsBean.clickTime);
                    // An empty openWay leaves any earlier jump_way in place.
                    if (!TextUtils.isEmpty(dsBean.openWay)) {
                        values.put(DataStatisticsEntry.COLUMN_NAME_JUMP_WAY, dsBean.openWay);
                    }
                }

                // If the bean has no positive time, values is empty and update throws; the catch
                // makes that a no-op.
                mDb.update(DataStatisticsEntry.TABLE_NAME, values, selection, selectionArgs);
            } else {
                //对应requestID对应数据不存在则新建数据
                CS.log.i(TAG, "INSERT");
                ContentValues values = new ContentValues();

                values.put(DataStatisticsEntry.COLUMN_NAME_REQUEST_ID, dsBean.requestID);
                values.put(DataStatisticsEntry.COLUMN_NAME_PUSH_ID, dsBean.pushID);
                // Columns left out stay NULL and read back as 0 in getDsData.
                if (0 < dsBean.requestTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_REQUEST_TIME, dsBean.requestTime);
                }

                if (0 < dsBean.showTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_SHOW_TIME, dsBean.showTime);
                    values.put(DataStatisticsEntry.COLUMN_NAME_SHOW_TYPE, dsBean.showType);
                    values.put(DataStatisticsEntry.COLUMN_NAME_IS_NOTIFICATION_ENABLED,
                            dsBean.isNotificationEnabled);
                }

                if (0 < dsBean.clickTime) {
                    values.put(DataStatisticsEntry.COLUMN_NAME_CLICK_TIME, dsBean.clickTime);
                    if (!TextUtils.isEmpty(dsBean.openWay)) {
                        values.put(DataStatisticsEntry.COLUMN_NAME_JUMP_WAY, dsBean.openWay);
                    }
                }

                mDb.insert(DataStatisticsEntry.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            // Every failure ends here, with nothing saved and nothing reported to the caller.
            return;
        } finally {
            if (null != c) {
                c.close();
            }
        }
    }

    @Override
    public void clearAllDsData() {
        CS.log.i(TAG, "clearAllDsData");
        try {
            mDb.delete(DataStatisticsEntry.TABLE_NAME, null, null);
        } catch (Exception e) {

        }
    }

    /**
     * Loads every message row without an ORDER BY, so callers must not rely on row order.
     */
    @Override
    public void getMessageList(@NonNull IDataSource.GetDataListCallback<MessageBean> callback) {
        CS.log.i(TAG, "getMessageList");
        List<MessageBean> messageList = new ArrayList<>();

        Cursor c = null;

        String[] projection = {
                MessageEntry._ID,
                MessageEntry.COLUMN_NAME_REQUEST_ID,
                MessageEntry.COLUMN_NAME_MESSAGE_ID,
                MessageEntry.COLUMN_NAME_SHOW_TYPE,
                MessageEntry.COLUMN_NAME_GRAY_TIME,
                MessageEntry.COLUMN_NAME_IMGURL,
                MessageEntry.COLUMN_NAME_TITLE,
                MessageEntry.COLUMN_NAME_CONTENT,
                MessageEntry.COLUMN_NAME_DEEPLINK,
                MessageEntry.COLUMN_NAME_URL,
                MessageEntry.COLUMN_NAME_START_TIME,
                MessageEntry.COLUMN_NAME_END_TIME,
                MessageEntry.COLUMN_NAME_APPNAME,
                MessageEntry.COLUMN_NAME_PUSH_ID,
                MessageEntry.COLUMN_NAME_BANNER_URL,
                MessageEntry.COLUMN_NAME_THUMBNAIL_URL,
                MessageEntry.COLUMN_NAME_COMPLETED,
                MessageEntry.COLUMN_NAME_APPNAME_COLOR,
                MessageEntry.COLUMN_NAME_MESSAGE_TITLE_COLOR,
                MessageEntry.COLUMN_NAME_MESSAGE_DESC_COLOR,
                MessageEntry.COLUMN_NAME_BACKGROUND_COLOR,
                MessageEntry.COLUMN_NAME_PACKAGE_NAME,
                MessageEntry.COLUMN_NAME_FILE_MD5,
                MessageEntry.COLUMN_NAME_APK_PACKAGE_NAME,
                MessageEntry.COLUMN_NAME_FIRST_DOC,
                MessageEntry.COLUMN_NAME_FIRST_IMAGE,
                MessageEntry.COLUMN_NAME_SECOND_DOC,
                MessageEntry.COLUMN_NAME_SECOND_IMAGE,
                MessageEntry.COLUMN_NAME_THIRD_DOC,
                MessageEntry.COLUMN_NAME_THIRD_IMAGE,
                MessageEntry.COLUMN_NAME_OPEN_PKG,
                MessageEntry.COLUMN_NAME_AWAKE_PROP,
                MessageEntry.COLUMN_NAME_NP_IMAGE
        };
        try {
            c = mDb.query(MessageEntry.TABLE_NAME, projection, null,
                    null, null, null, null);
            if (null != c && 0 < c.getCount()) {
                while (c.moveToNext()) {
                    MessageBean bean = new MessageBean();

                    // _id is the autoincrement key, unique per saved row even when request ids
                    // repeat.
                    bean.id = c.getInt(c.getColumnIndexOrThrow(MessageEntry._ID));
                    bean.setRequestId(c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_REQUEST_ID)));
                    bean.messageId = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_MESSAGE_ID));
                    bean.showType = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_SHOW_TYPE));
                    bean.grayTime = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_GRAY_TIME));
                    bean.imgUrl = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_IMGURL));
                    bean.title = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_TITLE));
                    bean.content = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_CONTENT));
                    bean.deepLink = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_DEEPLINK));
                    bean.url = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_URL));
                    bean.startTime = c.getLong(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_START_TIME));
                    bean.endTime = c.getLong(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_END_TIME));
                    bean.appName = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_APPNAME));
                    bean.pushId = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_PUSH_ID));
                    bean.bannerUrl = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_BANNER_URL));
                    bean.thumbnailUrl = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_THUMBNAIL_URL));
                    // completeMessage stores true as 1. Rows never completed hold NULL, which
                    // reads as 0 and so false.
                    bean.completed = c.getInt(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_COMPLETED)) == 1;
                    bean.appNameColor = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_APPNAME_COLOR));
                    bean.materielTitleColor = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_MESSAGE_TITLE_COLOR));
                    bean.materielDescColor = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_MESSAGE_DESC_COLOR));
                    bean.backgroundColor = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_BACKGROUND_COLOR));
                    bean.packageName = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_PACKAGE_NAME));
                    bean.md5 = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_FILE_MD5));
                    bean.apkPkgName = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_APK_PACKAGE_NAME));
                    bean.firstDoc = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_FIRST_DOC));
                    bean.firstImg = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_FIRST_IMAGE));
                    bean.secondDoc = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_SECOND_DOC));
                    bean.secondImg = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_SECOND_IMAGE));
                    bean.thirdDoc = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_THIRD_DOC));
                    bean.thirdImg = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_THIRD_IMAGE));
                    bean.openPkg = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_OPEN_PKG));
                    // The column is declared TEXT. A numeric value stored there is converted on
                    // read, and NULL gives 0.
                    bean.awakeProp = c.getInt(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_AWAKE_PROP));
                    bean.npImage = c.getString(c.getColumnIndexOrThrow(MessageEntry.COLUMN_NAME_NP_IMAGE));

                    messageList.add(bean);
                }
            }
        } catch (Exception e) {

        } finally {
            if (null != c) {
                c.close();
            }
        }

        if (messageList.isEmpty()) {
            callback.onDataNotAvailable();
        } else {
            callback.onDataListLoaded(messageList);
        }
    }

    /**
     * replace conflicts only on a unique key, and the only one is the autoincrement _id, which is
     * never supplied. Each call therefore adds a new row, so saving the same request id twice
     * leaves two rows. The completed column is not written and starts as NULL. bean must be
     * non-null, because the log call runs outside the try.
     */
    @Override
    public void saveMessage(MessageBean bean) {
        CS.log.i(TAG, "saveMessage\n" + bean.toString());

        ContentValues values = new ContentValues();
        values.put(MessageEntry.COLUMN_NAME_REQUEST_ID, bean.getRequestId());

        values.put(MessageEntry.COLUMN_NAME_MESSAGE_ID, bean.messageId);
        values.put(MessageEntry.COLUMN_NAME_SHOW_TYPE, bean.showType);
        values.put(MessageEntry.COLUMN_NAME_GRAY_TIME, bean.grayTime);
        values.put(MessageEntry.COLUMN_NAME_IMGURL, bean.imgUrl);
        values.put(MessageEntry.COLUMN_NAME_TITLE, bean.title);
        values.put(MessageEntry.COLUMN_NAME_CONTENT, bean.content);
        values.put(MessageEntry.COLUMN_NAME_DEEPLINK, bean.deepLink);
        values.put(MessageEntry.COLUMN_NAME_URL, bean.url);
        values.put(MessageEntry.COLUMN_NAME_START_TIME, bean.startTime);
        values.put(MessageEntry.COLUMN_NAME_END_TIME, bean.endTime);
        values.put(MessageEntry.COLUMN_NAME_APPNAME, bean.appName);
        values.put(MessageEntry.COLUMN_NAME_PUSH_ID, bean.pushId);
        values.put(MessageEntry.COLUMN_NAME_BANNER_URL, bean.bannerUrl);
        values.put(MessageEntry.COLUMN_NAME_THUMBNAIL_URL, bean.thumbnailUrl);

        //color
        values.put(MessageEntry.COLUMN_NAME_APPNAME_COLOR, bean.appNameColor);
        values.put(MessageEntry.COLUMN_NAME_MESSAGE_TITLE_COLOR, bean.materielTitleColor);
        values.put(MessageEntry.COLUMN_NAME_MESSAGE_DESC_COLOR, bean.materielDescColor);
        values.put(MessageEntry.COLUMN_NAME_BACKGROUND_COLOR, bean.backgroundColor);

        //package name && md5 && apk package name
        values.put(MessageEntry.COLUMN_NAME_PACKAGE_NAME, bean.packageName);
        values.put(MessageEntry.COLUMN_NAME_FILE_MD5, bean.md5);
        values.put(MessageEntry.COLUMN_NAME_APK_PACKAGE_NAME, bean.apkPkgName);

        //图文混排
        values.put(MessageEntry.COLUMN_NAME_FIRST_DOC, bean.firstDoc);
        values.put(MessageEntry.COLUMN_NAME_FIRST_IMAGE, bean.firstImg);
        values.put(MessageEntry.COLUMN_NAME_SECOND_DOC, bean.secondDoc);
        values.put(MessageEntry.COLUMN_NAME_SECOND_IMAGE, bean.secondImg);
        values.put(MessageEntry.COLUMN_NAME_THIRD_DOC, bean.thirdDoc);
        values.put(MessageEntry.COLUMN_NAME_THIRD_IMAGE, bean.thirdImg);
        values.put(MessageEntry.COLUMN_NAME_OPEN_PKG, bean.openPkg);
        values.put(MessageEntry.COLUMN_NAME_AWAKE_PROP, bean.awakeProp);

        //通知栏大图
        values.put(MessageEntry.COLUMN_NAME_NP_IMAGE, bean.npImage);

        try {
            mDb.replace(MessageEntry.TABLE_NAME, null, values);
        } catch (Exception e) {

        }
    }

    /**
     * Marks every row whose request id matches, which can be several after repeated saveMessage
     * calls. LIKE wildcards apply as in deleteDsData.
     */
    @Override
    public void completeMessage(MessageBean bean) {
        CS.log.i(TAG, "completeMessage\n" + bean.toString());

        ContentValues values = new ContentValues();
        values.put(MessageEntry.COLUMN_NAME_COMPLETED, true);

        String selection = MessageEntry.COLUMN_NAME_REQUEST_ID + " LIKE ?";
        String[] selectionArgs = {bean.getRequestId()};
        try {
            mDb.update(MessageEntry.TABLE_NAME, values, selection, selectionArgs);
        } catch (Exception e) {

        }
    }

    /**
     * Removes every copy saved under the id, with the same LIKE matching as deleteDsData.
     */
    @Override
    public void deleteMessage(@NonNull String requestID) {
        CS.log.i(TAG, "deleteMessage by requestID:" + requestID);

        String selection = MessageEntry.COLUMN_NAME_REQUEST_ID + " LIKE ?";
        String[] selectionArgs = {requestID};

        try {
            mDb.delete(MessageEntry.TABLE_NAME, selection, selectionArgs);
        } catch (Exception e) {

        }
    }

    @Override
    public void clearAllMessage() {
        CS.log.i(TAG, "clearAllMessage");
        try {
            mDb.delete(MessageEntry.TABLE_NAME, null, null);
        } catch (Exception e) {

        }
    }

    @Override
    public void setLastRequestID(String requestID) {
        CS.log.i(TAG, "setLastRequestID " + requestID);
        SPManager.setStringValue(mContext, "pushSp", "last_request_id", requestID);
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
        // A stored 0 cannot be told apart from unset, so setIntervalTime(0) also yields the
        // default: 4 * 60 * 60 * 1000 = 14,400,000 ms. The product is computed as an int, well
        // within range, then widened to long.
        long intervalTime = SPManager.getLongValue(mContext, "pushSp", "request_interval_time");
        // defaults to 4 hours when unset
        return intervalTime == 0 ? 4 * 60 * 60 * 1000 : intervalTime;
    }

    @Override
    public void setUrlPackageName(String packageName) {
        SPManager.setStringValue(mContext, "pushSp", "url_package", packageName);
    }

    @Override
    public String getUrlPackage() {
        return SPManager.getStringValue(mContext, "pushSp", "url_package");
    }

}
