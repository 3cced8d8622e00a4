/*
 * Turns app moments into analytics events: show attempts, server and local message checks, data
 * requests, message shows and clicks, and exceptions. Counter-style events go through
 * TrackerConfig.trackAdd with an event id chosen from the numeric code. Detailed events wrap their
 * values in a report bean whose Bundle is passed to TrackerConfig.track. Exceptions skip
 * TrackerConfig and call Tracker.trackerCommon directly.
 */
package com.android.hundsup.tracker;

import static com.android.hundsup.tracker.TrackerConfig.track;
import static com.android.hundsup.tracker.TrackerConfig.trackAdd;

import android.os.Bundle;

import com.android.hundsup.tracker.reportbean.CheckLocalMessageEvent;
import com.android.hundsup.tracker.reportbean.MessageClickEvent;
import com.android.hundsup.tracker.reportbean.MessageShowEvent;
import com.android.hundsup.tracker.reportbean.RequestDataResultEvent;
import com.android.hundsup.tracker.reportbean.RequestServerDataEvent;
import com.android.hundsup.utils.AppExecutors;
import com.android.hundsup.utils.NetworkUtil;
import com.android.hundsup.utils.PackageUtil;

import java.util.List;

public class TrackerUtil {

    /**
     * 尝试显示
     */
    public static void trackerAttemptToShowEvent(int source) {
        // Each source from 1 to 6 has its own event id, and the source is also passed as the
        // value; any other source sends nothing.
        switch (source) {
            case 1:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_1, source);
                break;
            case 2:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_2, source);
                break;
            case 3:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_3, source);
                break;
            case 4:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_4, source);
                break;
            case 5:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_5, source);
                break;
            case 6:
                trackAdd(TrackerConfig.TID.ATTEMPT_TO_SHOW_6, source);
                break;
        }
    }

    /**
     * 检查服务器消息
     */
    public static void trackerCheckServerMessageEvent(int result) {
        // Same mapping for results 0 to 3; for example result 2 records CHECK_SERVER_MESSAGE_2
        // with value 2, and values outside that range are ignored.
        switch (result) {
            case 0:
                trackAdd(TrackerConfig.TID.CHECK_SERVER_MESSAGE_0, result);
                break;
            case 1:
                trackAdd(TrackerConfig.TID.CHECK_SERVER_MESSAGE_1, result);
                break;
            case 2:
                trackAdd(TrackerConfig.TID.CHECK_SERVER_MESSAGE_2, result);
                break;
            case 3:
                trackAdd(TrackerConfig.TID.CHECK_SERVER_MESSAGE_3, result);
                break;
        }
    }

    /**
     * 请求服务器数据
     */
    public static void trackerRequestServerDataEvent() {
        // Runs on a worker executor because reading the network state and the installed package
        // list happens off the caller's thread.
        AppExecutors.getInstance().work().execute(new Runnable() {
            @Override
            public void run() {
                int networkCode = NetworkUtil.getNetworkCode();
                List<String> pkgList = PackageUtil.getInstallPkgList();
                // The package names are converted to integer codes, and the event carries both a
                // single bundle and a list of bundles.
                List<Integer> param = PackageUtil.resolvePkgList(pkgList);
                RequestServerDataEvent requestServerDataEvent = new RequestServerDataEvent(networkCode, param);
                track(TrackerConfig.TID.REQUEST_SERVER_DATA, requestServerDataEvent.getBundle(), requestServerDataEvent.getBundles());
            }
        });
    }

    /**
     * 请求数据结果
     */
    public static void trackerRequestDataResultEvent(int Result, String PullId) {
        // This event and the ones below build their bundle and send it on the caller's thread.
        RequestDataResultEvent requestServerDataEvent = new RequestDataResultEvent(Result, PullId);
        track(TrackerConfig.TID.REQUEST_DATA_RESULT, requestServerDataEvent.getBundle());
    }

    /**
     * 检查本地消息
     */
    public static void trackerCheckLocalMessageEvent(int dataType, int CheckResult, String PullId) {
        CheckLocalMessageEvent requestServerDataEvent = new CheckLocalMessageEvent(dataType, CheckResult, PullId);
        track(TrackerConfig.TID.CHECK_LOCAL_MESSAGE, requestServerDataEvent.getBundle());
    }

    /**
     * 消息显示上报
     */
    public static void trackerMessageShowEvent(int dataType, int Result, String PullId) {
        MessageShowEvent messageShowEvent = new MessageShowEvent(dataType, Result, PullId);
        track(TrackerConfig.TID.MESSAGE_SHOW, messageShowEvent.getBundle());
    }

    /**
     * 消息点击上报
     */
    public static void trackerMessageClickEvent(int dataType, int ClickResult, String PullId) {
        // dataType and ClickResult are the TrackerConfig constants, as in trackAutoDismiss, and
        // PullId links the click to its message.
        MessageClickEvent messageClickEvent = new MessageClickEvent(dataType, ClickResult, PullId);
        track(TrackerConfig.TID.MESSAGE_CLICK, messageClickEvent.getBundle());
    }

    /**
     * 异常信息上报
     */

    public static void trackerException(Exception e) {
        // The localized message is stored under "data"; a null message is stored as a null string.
        Bundle b = new Bundle();
        b.putString("data",e.getLocalizedMessage());
        // Sent as a common event named "except" with no page, URL or source fields, and dropped
        // like the others until privacy consent is given.
        Tracker.trackerCommon("except",10190015,b,null,null,null,null);
    }

}
