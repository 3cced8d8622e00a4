/*
 * Defines the table and column names for the local push database as string constants, grouped per
 * table in nested classes that inherit the _ID and _COUNT names from BaseColumns. DbHelper builds
 * its CREATE and DROP statements from these constants, so changing a value here renames the column
 * only in newly created tables.
 */
package com.android.hundsup.data.source.local;

import android.provider.BaseColumns;

public final class DataPersistenceContract {

    /**
     * The private constructor keeps this holder of constants from being instantiated.
     */
    private DataPersistenceContract() {

    }

    /**
     * message
     */
    public static abstract class MessageEntry implements BaseColumns {

        /**
         * Each row of the message table holds one pushed message, keyed by the autoincrement _ID
         * inherited from BaseColumns.
         */
        public static final String TABLE_NAME = "message";
        public static final String COLUMN_NAME_REQUEST_ID = "request_id";

        public static final String COLUMN_NAME_MESSAGE_ID = "message_id";
        public static final String COLUMN_NAME_SHOW_TYPE = "show_type";
        public static final String COLUMN_NAME_GRAY_TIME = "gray_time";
        public static final String COLUMN_NAME_IMGURL = "imgurl";
        public static final String COLUMN_NAME_TITLE = "title";
        public static final String COLUMN_NAME_CONTENT = "content";
        public static final String COLUMN_NAME_DEEPLINK = "deeplink";
        public static final String COLUMN_NAME_URL = "url";
        /**
         * Start and end times are INTEGER columns; apart from completed, every other message
         * column is created as TEXT.
         */
        public static final String COLUMN_NAME_START_TIME = "start_time";
        public static final String COLUMN_NAME_END_TIME = "end_time";
        public static final String COLUMN_NAME_APPNAME = "app_name";
        public static final String COLUMN_NAME_PUSH_ID = "push_id";
        public static final String COLUMN_NAME_BANNER_URL = "banner_url";
        public static final String COLUMN_NAME_THUMBNAIL_URL = "thumbnail_url";
        public static final String COLUMN_NAME_COMPLETED = "completed";
        public static final String COLUMN_NAME_APPNAME_COLOR = "appname_color";
        public static final String COLUMN_NAME_MESSAGE_TITLE_COLOR = "message_title_color";
        public static final String COLUMN_NAME_MESSAGE_DESC_COLOR = "message_desc_color";
        public static final String COLUMN_NAME_BACKGROUND_COLOR = "background_color";

        public static final String COLUMN_NAME_PACKAGE_NAME = "package_name";
        public static final String COLUMN_NAME_FILE_MD5 = "file_md5";
        public static final String COLUMN_NAME_APK_PACKAGE_NAME = "apk_package_name";

        //图文混排
        public static final String COLUMN_NAME_FIRST_DOC = "first_doc";
        /**
         * The mixed text-and-image layout is stored as three numbered doc and image pairs, each in
         * its own TEXT column.
         */
        public static final String COLUMN_NAME_FIRST_IMAGE = "first_image";
        public static final String COLUMN_NAME_SECOND_DOC = "second_doc";
        public static final String COLUMN_NAME_SECOND_IMAGE = "second_image";
        public static final String COLUMN_NAME_THIRD_DOC = "third_doc";
        public static final String COLUMN_NAME_THIRD_IMAGE = "third_image";
        public static final String COLUMN_NAME_OPEN_PKG = "open_pkg";
        /**
         * awake_prop is the last column in the message CREATE statement, so it is the one written
         * without a trailing comma.
         */
        public static final String COLUMN_NAME_AWAKE_PROP = "awake_prop";

        //通知栏大图
        public static final String COLUMN_NAME_NP_IMAGE = "ng_image";
    }

    /**
     * data statistics
     */
    public static abstract class DataStatisticsEntry implements BaseColumns {

        /**
         * The statistics table is named ds; this class still inherits _ID, but the table built
         * from it has no _ID column and uses request_id as its primary key.
         */
        public static final String TABLE_NAME = "ds";
        /**
         * push_id is an INTEGER column in ds, while the message table stores its push_id as TEXT.
         */
        public static final String COLUMN_NAME_PUSH_ID = "push_id";
        public static final String COLUMN_NAME_REQUEST_ID = "request_id";
        public static final String COLUMN_NAME_REQUEST_TIME = "request_time";
        public static final String COLUMN_NAME_SHOW_TIME = "show_time";
        public static final String COLUMN_NAME_SHOW_TYPE = "show_type";
        public static final String COLUMN_NAME_IS_NOTIFICATION_ENABLED = "is_notification_enabled";
        public static final String COLUMN_NAME_CLICK_TIME = "click_time";
        public static final String COLUMN_NAME_JUMP_WAY = "jump_way";

    }


}
