/*
 * Opens and maintains the SQLite file push.db at schema version 6, creating the message and ds
 * tables from DataPersistenceContract names when the file is first made. SQLiteOpenHelper compares
 * the stored version with DATABASE_VERSION to pick a callback: onCreate for a new file, onUpgrade
 * when the stored version is lower, onDowngrade when it is higher. Upgrades rebuild only the
 * message table and leave ds rows in place, and downgrades change nothing.
 */
package com.android.hundsup.data.source.local;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.android.hundsup.data.source.local.DataPersistenceContract.DataStatisticsEntry;
import com.android.hundsup.data.source.local.DataPersistenceContract.MessageEntry;

public class DbHelper  extends SQLiteOpenHelper {
    /**
     * Raising this number makes the next open of an existing database run onUpgrade, which empties
     * the message table.
     */
    public static final int DATABASE_VERSION = 6;
    public static final String DATABASE_NAME = "push.db";

    /**
     * Type strings start with a space because they are appended straight after a column name, so
     * title plus TEXT_TYPE gives "title TEXT".
     */
    private static final String TEXT_TYPE = " TEXT";
    private static final String INTEGER_TYPE = " INTEGER";
    private static final String LONG_TYPE = " INTEGER";
    /**
     * SQLite has no boolean storage class, so the completed flag is declared INTEGER.
     */
    private static final String BOOLEAN_TYPE = " INTEGER";
    private static final String COMMA_SEP = ",";

    // message table
    private static final String SQL_CREATE_TABLE_MESSAGE =
            "CREATE TABLE " + MessageEntry.TABLE_NAME + " (" +
                    MessageEntry._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                    /* package extra info */
                    MessageEntry.COLUMN_NAME_REQUEST_ID + TEXT_TYPE + COMMA_SEP +
                    /* Push request Response message info */
                    MessageEntry.COLUMN_NAME_MESSAGE_ID + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_SHOW_TYPE + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_GRAY_TIME + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_IMGURL + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_CONTENT + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_DEEPLINK + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_URL + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_START_TIME + INTEGER_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_END_TIME + INTEGER_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_APPNAME + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_PUSH_ID + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_BANNER_URL + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_THUMBNAIL_URL + TEXT_TYPE + COMMA_SEP +

                    //completed flag and materiel color fields
                    MessageEntry.COLUMN_NAME_COMPLETED + BOOLEAN_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_APPNAME_COLOR + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_MESSAGE_TITLE_COLOR + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_MESSAGE_DESC_COLOR + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_BACKGROUND_COLOR + TEXT_TYPE + COMMA_SEP +

                    //package name && md5 && apk package name
                    MessageEntry.COLUMN_NAME_PACKAGE_NAME + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_FILE_MD5 + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_APK_PACKAGE_NAME + TEXT_TYPE + COMMA_SEP +

                    //图文混排
                    MessageEntry.COLUMN_NAME_FIRST_DOC + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_FIRST_IMAGE + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_SECOND_DOC + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_SECOND_IMAGE + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_THIRD_DOC + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_THIRD_IMAGE + TEXT_TYPE + COMMA_SEP +
                    MessageEntry.COLUMN_NAME_OPEN_PKG + TEXT_TYPE + COMMA_SEP +

                    //通知栏大图
                    MessageEntry.COLUMN_NAME_NP_IMAGE + TEXT_TYPE + COMMA_SEP +

                    MessageEntry.COLUMN_NAME_AWAKE_PROP + TEXT_TYPE + " )";



    //DataStatistics Table
    private static final String SQL_CREATE_TABLE_DS =
            "CREATE TABLE " + DataStatisticsEntry.TABLE_NAME + " (" +
                    DataStatisticsEntry.COLUMN_NAME_REQUEST_ID + " TEXT PRIMARY KEY" + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_PUSH_ID + INTEGER_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_REQUEST_TIME + INTEGER_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_SHOW_TIME + INTEGER_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_SHOW_TYPE + TEXT_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_IS_NOTIFICATION_ENABLED + TEXT_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_CLICK_TIME + INTEGER_TYPE + COMMA_SEP +
                    DataStatisticsEntry.COLUMN_NAME_JUMP_WAY + TEXT_TYPE +
                    " )";

    private static final String DROP_TABLE_MESSAGE = "drop table if exists " +
            MessageEntry.TABLE_NAME;
    private static final String DROP_TABLE_DS = "drop table if exists " +
            DataStatisticsEntry.TABLE_NAME;

    // adds the ng_image column to the message table
    private static final String ADD_TABLE_MESSAGE_NG_IMAGE_COLUMN = "alter table " +
            MessageEntry.TABLE_NAME + " add column " +
            MessageEntry.COLUMN_NAME_NP_IMAGE + " TEXT";

    /**
     * A null CursorFactory selects the default cursor; the file is opened or created on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs once, when push.db does not exist yet, inside a transaction opened by SQLiteOpenHelper,
     * which records version 6 only after both statements succeed.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(SQL_CREATE_TABLE_MESSAGE);
        // ds is keyed by request_id as TEXT PRIMARY KEY, so a plain insert of a second row with
        // the same request_id fails with a constraint error.
        db.execSQL(SQL_CREATE_TABLE_DS);
    }

    /**
     * SQLiteOpenHelper calls this only when the stored version is below 6, so the guard holds on
     * each such call; a version 5 database, for example, runs the drop and create below.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This database is only a cache for online data, so its upgrade policy is
        // to simply to discard the data and start over
        if (oldVersion < newVersion) {
            // The drop must come first because the CREATE statement has no IF NOT EXISTS; all
            // stored messages are lost, while the ds table and its rows are kept.
            db.execSQL(DROP_TABLE_MESSAGE);
            db.execSQL(SQL_CREATE_TABLE_MESSAGE);
        }
    }

    /**
     * The empty body replaces the default behaviour of throwing on a downgrade, so a database from
     * a higher version opens with its schema unchanged and its version then set to 6.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // downgrades are ignored
    }

}
