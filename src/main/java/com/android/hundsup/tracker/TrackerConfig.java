/*
 * Builds analytics reports from TID entries, each carrying an event id string, a numeric tid and a
 * reporting-kind code. The two-argument track logs the tid and bundle, then tracker switches on
 * the entry's code to pick Tracker.trackerClick, trackerPV or trackerCommon. The list overload and
 * trackAdd skip that switch and call Tracker directly. The nested interfaces hold only int
 * constants; callers such as NotifyWindAdShow.trackAutoDismiss pass them, for example
 * MESSAGE_BEAN_HUNDSUP (2) with AUTO_DISMISS (2), along with a push id.
 */
package com.android.hundsup.tracker;

import android.os.Bundle;

import com.android.hundsup.log.CS;
import com.transsion.athena.data.TrackData;

import java.util.ArrayList;

/**
 * Maps TID entries to event ids, tids and reporting kinds. The nested interfaces hold the int
 * codes put into report bundles.
 */
public class TrackerConfig {
    private static final String TAG = "TrackerConfig";

    /**
     * tracker dispatches only codes 0 to 2. Any other code is silently dropped there. List events
     * go through the three-argument track instead.
     */
    private static final int TRACKER_EVENT_CODE_CLICK = 0;
    private static final int TRACKER_EVENT_CODE_PV = 1;
    private static final int TRACKER_EVENT_CODE_COMMON = 2;
    /**
     * No TID entry uses this code, and the tracker switch has no case for it.
     */
    private static final int TRACKER_EVENT_CODE_COMMON_list = 3;
    /**
     * Not final. TID copies these values when the enum is initialised, so assigning them later
     * does not change any TID.
     */
    public static int APP_TID_COMMON_OTHER_1 = 10037005;
    public static int APP_TID_COMMON_OTHER_2 = 10037006;
    public static int APP_TID_COMMON_OTHER_3 = 10037007;

    /**
     * Every current TID entry carries TRACKER_EVENT_CODE_COMMON (2), so with the present enum this
     * always ends in Tracker.trackerCommon. A new entry with code 0 or 1 would take the click or
     * PV branch instead.
     */
    public static void track(TrackerConfig.TID tid, Bundle bundle) {
        CS.log.d(TAG, "tid = " + tid + " ; bundle = " + bundle);
        tracker(tid, bundle);
    }

    private static void tracker(TID tid, Bundle bundle) {
        // The branch depends only on the code stored in the enum entry, not on the bundle's
        // contents.
        switch (tid.getEventCode()) {
            case TRACKER_EVENT_CODE_CLICK:
                // All three branches pass the same four trailing strings, each empty.
                Tracker.trackerClick(tid.getEventId(), tid.getTid(), bundle, "", "", "", "");
                break;
            case TRACKER_EVENT_CODE_PV:
                // PV is sent with zero start, end and app-state values.
                Tracker.trackerPV(tid.getEventId(), tid.getTid(), 0, 0, 0, bundle, "", "", "", "");
                break;
            case TRACKER_EVENT_CODE_COMMON:
                Tracker.trackerCommon(tid.getEventId(), tid.getTid(), bundle, "", "", "", "");
                break;
            default:
                //没有则啥也不干
                break;
        }
    }
    /**
     * Always sent as a common list event, whatever the tid's eventCode says.
     */
    public static void track(TrackerConfig.TID tid, Bundle bundle, ArrayList<Bundle> bundle_list) {
        CS.log.d(TAG, "tid = " + tid + " ; bundle = " + bundle + " ; " + bundle_list);
        // Tracker receives the list before the single bundle, the reverse of this method's
        // parameter order.
        Tracker.trackerCommon(tid.getEventId(), tid.getTid(), bundle_list, bundle, "", "", "", "");
    }

    /**
     * 轨迹上报
     */
    public static void trackAdd(TrackerConfig.TID tid, int source) {
        // The report carries one "count" entry added as add("count", 1, 1). The source argument
        // appears only in the log line and is not sent.
        TrackData trackData = new TrackData();
        trackData.add("count", 1, 1);
        CS.log.d(TAG, "tid = " + tid + " ; source = " + source);
        // Goes through Tracker.trackData directly, so the tid's eventCode plays no part here.
        Tracker.trackData(tid.getEventId(), tid.getTid(), trackData);
    }

    //pulldata type
    public interface MessageBeanType {
        /**
         * NotifyWindAdShow tags its auto-dismiss report with MESSAGE_BEAN_HUNDSUP.
         */
        int MESSAGE_BEAN_NATIVE = 1;
        int MESSAGE_BEAN_HUNDSUP = 2;
    }

    //检查本地预处理结果
    public interface PreShowInterceptState {
        int INTERCEPT_NO = 0;
        int INTERCEPT_OVER_TIME = 1;
        int INTERCEPT_GOOD_TIME = 2;
        int INTERCEPT_INTERVAL_TIME = 3;
        int INTERCEPT_UN_SCREEN_ON = 4;
        int INTERCEPT_CALLING = 5;
        int INTERCEPT_SCREEN_LOCK = 6;
        int INTERCEPT_NO_NETWORK = 7;
    }

    //检查本地显示来源 显示类型
    public interface PreShowSourceAndType {
        int ENTER_NATIVE_PUSH = 1;
        int REQUEST_NATIVE_PUSH = 2;
        int ENTER_HUNDSUP = 3;
        int REQUEST_HUNDSUP = 4;

        /**
         * These two source codes sit apart from the 1 to 4 show-type codes above, so the values
         * cannot collide.
         */
        int SOURCE_ENTER = 11;
        int SOURCE_REQUEST = 22;
    }

    //请求服务器情况
    public interface RequestServerState {
        int REQUEST_SERVER = 0;
        int REQUEST_NO_NETWORK = 1;
        int REQUEST_INTERVAL_TIME = 2;
        int REQUEST_COUNT_LIMIT = 3;
    }

    //请求服务器结果
    public interface RequestDataResultState {
        int REQUEST_FAIL = 1;
        int REQUEST_SUCCESS = 2;
        int REQUEST_NO_DATA = 3;
    }

    //消息展示结果
    public interface MessageShowResult {
        int NATIVE_INSTALL = 1;
        int HUNDSUP_ICON_DOWNLOAD_FAIL = 2;
        int MESSAGE_SHOW = 3;
        int HUNDSUP_PICTURE_CACHE_FAIL = 4;
    }

    //展示点击还是超时 点击：CLICK_MESSAGE： 1,自动超时：AUTO_DISMISS 2, 手动关闭 ：FLING_DISMISS 3
    public interface MessageClickResult {
        int CLICK_MESSAGE = 1;
        /**
         * NotifyWindAdShow.trackAutoDismiss sends this value under the heads-up message type.
         */
        int AUTO_DISMISS = 2;
        int FLING_DISMISS = 3;
    }

    //启动hundsup 请求服务器的来源
    public interface ActionStartSource {
        int PUSH_JOB_SERVICE = 1;
        int SCREEN_UNLOCK = 2;
        int SCREEN_ON = 3;
        int NETWORK_CHANGE = 4;
        int APP_UPDATE_JOB_SERVICE = 5;
        int SHOW_SUCCESS_REQUEST = 6;
        int NO_NETWORK = 7;
    }

    /**
     * app tid配置
     */
    public enum TID {
        /**
         * The suffixes 1-6 match the source values TrackerUtil receives.
         */
        ATTEMPT_TO_SHOW_1("aud_hangup_attoshow1_ep", 10037007, TRACKER_EVENT_CODE_COMMON),
        ATTEMPT_TO_SHOW_2("aud_hangup_attoshow2_ep", 10037008, TRACKER_EVENT_CODE_COMMON),
        ATTEMPT_TO_SHOW_3("aud_hangup_attoshow3_ep", 10037009, TRACKER_EVENT_CODE_COMMON),
        ATTEMPT_TO_SHOW_4("aud_hangup_attoshow4_ep", 10037010, TRACKER_EVENT_CODE_COMMON),
        ATTEMPT_TO_SHOW_5("aud_hangup_attoshow5_ep", 10037011, TRACKER_EVENT_CODE_COMMON),
        ATTEMPT_TO_SHOW_6("aud_hangup_attoshow6_ep", 10037012, TRACKER_EVENT_CODE_COMMON),

        /**
         * CHECK_LOCAL_MESSAGE, REQUEST_SERVER_DATA and REQUEST_DATA_RESULT all receive
         * APP_TID_COMMON_OTHER_1 (10037005), so among these three only the event id tells the
         * reports apart.
         */
        CHECK_LOCAL_MESSAGE("aud_hangup_checklocal_ep", APP_TID_COMMON_OTHER_1, TRACKER_EVENT_CODE_COMMON),

        /**
         * The suffixes 0-3 match the RequestServerState values.
         */
        CHECK_SERVER_MESSAGE_0("aud_hangup_checkser0_ep", 10037013, TRACKER_EVENT_CODE_COMMON),
        CHECK_SERVER_MESSAGE_1("aud_hangup_checkser1_ep", 10037014, TRACKER_EVENT_CODE_COMMON),
        CHECK_SERVER_MESSAGE_2("aud_hangup_checkser2_ep", 10037015, TRACKER_EVENT_CODE_COMMON),
        CHECK_SERVER_MESSAGE_3("aud_hangup_checkser3_ep", 10037016, TRACKER_EVENT_CODE_COMMON),

        REQUEST_SERVER_DATA("aud_hangup_startreq_ep", APP_TID_COMMON_OTHER_1, TRACKER_EVENT_CODE_COMMON),

        REQUEST_DATA_RESULT("aud_hangup_reqresul_ep", APP_TID_COMMON_OTHER_1, TRACKER_EVENT_CODE_COMMON),

        /**
         * MESSAGE_SHOW and MESSAGE_CLICK share APP_TID_COMMON_OTHER_2 (10037006), so these two
         * differ only by event id.
         */
        MESSAGE_SHOW("aud_hangup_show_ep", APP_TID_COMMON_OTHER_2, TRACKER_EVENT_CODE_COMMON),
        MESSAGE_CLICK("aud_hangup_click_ep", APP_TID_COMMON_OTHER_2, TRACKER_EVENT_CODE_COMMON);

        /**
         * Each entry's three fields are final and set once by the constructor, so the getters
         * below always return the values given in the declaration list.
         */
        private final String eventId;
        private final int tid;
        private final int eventCode; // 事件类型  0:点击上报 1:pv上报 2:common上报

        TID(String eventId, int tid, int eventCode) {
            this.eventId = eventId;
            this.tid = tid;
            this.eventCode = eventCode;
        }

        public String getEventId() {
            return eventId;
        }

        public int getTid() {
            return tid;
        }

        public int getEventCode() {
            return eventCode;
        }
    }
}
