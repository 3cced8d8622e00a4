package com.android.hundsup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.hundsup.common.server.listener.Listener;
import com.android.hundsup.common.server.response.Response;
import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.data.model.bean.DsBean;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.PushBean;
import com.android.hundsup.data.source.IDataSource;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.data.source.remote.RemoteDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.NetworkUtil;
import com.android.hundsup.utils.PackageUtil;
import com.android.hundsup.utils.PhoneUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Push service presenter.
 */
public class PushServicePresenter implements PushServiceContract.Presenter {

    public static final String TAG = "push";
    /**
     * Cap used by saveMessage: at most 29 existing entries are kept, plus the new one, for 30 in
     * total.
     */
    public static final int MESSAGE_HISTORY_NUMBER = 29;

    private final LocalDataSource mLocalDataSource;
    private final RemoteDataSource mRemoteDataSource;
    private Context mContext;
    private PushServiceContract.View mView;
    private List<MessageBean> mLocalMessageList;

    public PushServicePresenter(@NonNull Context context, @NonNull LocalDataSource localDataSource,
                                @NonNull RemoteDataSource remoteDataSource, @NonNull PushServiceContract.View view) {
        mContext = context;
        mLocalDataSource = localDataSource;
        mRemoteDataSource = remoteDataSource;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void start() {
        // The chain is: upload cached ds data, check local messages, then maybe ask the server.
        // Each step runs from the previous callback, so a failed upload still continues.
        uploadDSData();
    }

    /**
     * 上传本地缓存的ds数据。
     */
    private void uploadDSData() {
        CS.log.d(TAG, "maybe there has old ds data in local.");
        mLocalDataSource.getDsData(new IDataSource.GetDataListCallback<DsBean>() {
            @Override
            public void onDataListLoaded(List<DsBean> dsBeanList) {
                CS.log.d(TAG, "local has ds data. --->>> start upload");
                DsBean[] dsBeans = new DsBean[dsBeanList.size()];
                dsBeanList.toArray(dsBeans);

                mRemoteDataSource.reportDSData(mContext, new Listener() {
                    @Override
                    public void onResponse(Response response) {
                        if (response.isSuccessful()) {
                            CS.log.d(TAG, "report ds successful.");
                            // Local ds data is cleared only after a successful report. Otherwise
                            // it is resent on the next start.
                            mLocalDataSource.clearAllDsData();
                        } else {
                            CS.log.d(TAG, "report ds failed!");
                        }
                        checkLocalMessage();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CS.log.d(TAG, "report ds failed!");
                        checkLocalMessage();
                    }
                }, dsBeans);
            }

            @Override
            public void onDataNotAvailable() {
                CS.log.d(TAG, "local no ds data.");
                checkLocalMessage();
            }
        });
    }

    /**
     * 检查是否有本地缓存未展示的消息。
     */
    private void checkLocalMessage() {
        CS.log.d(TAG, "checkLocalMessage");
        // Rebuilt on every check and later read by saveMessage to choose deletions. It stays empty
        // when no local messages exist.
        mLocalMessageList = new ArrayList<>();
        mLocalDataSource.getMessageList(new IDataSource.GetDataListCallback<MessageBean>() {
            @Override
            public void onDataListLoaded(List<MessageBean> messageBeanList) {
                for (MessageBean messageBean : messageBeanList) {
                    CS.log.d(TAG, "" + messageBean.toString());
                }
                mLocalMessageList.addAll(messageBeanList);
                // A pending local message takes priority. The server is asked only when none is
                // left to show.
                int index = checkNoShowingMessage(messageBeanList);
                if (index >= 0) {
                    onPreShowingMessage(messageBeanList.get(index));
                } else {
                    checkServerMessage(messageBeanList);
                }
            }

            @Override
            public void onDataNotAvailable() {
                CS.log.d(TAG, "no message in local.");
                checkServerMessage(null);
            }
        });
    }

    /**
     * 查找第一条未展示且应用未安装的消息的下标。
     */
    private int checkNoShowingMessage(List<MessageBean> messageBeanList) {
        CS.log.d(TAG, "checkNoShowingMessage");
        for (int i = 0; i < messageBeanList.size(); i++) {
            // A message is pending when it is not completed and its apk is not installed.
            if (!messageBeanList.get(i).completed && !PackageUtil.isInstall(messageBeanList.get(i).apkPkgName, mContext)) {
                CS.log.d(TAG, "here is no showing message.index:" + i);
                return i;
            }
        }
        return -1;
    }

    /**
     * 距自上次记录请求时间超过配置间隔，允许发送请求。
     */
    private boolean checkRequestTime() {
        CS.log.d(TAG, "checkRequestTime");
        long currentTime = System.currentTimeMillis();
        long lastRequestTime = mLocalDataSource.getLastRequestTime();
        long intervalTime = mLocalDataSource.getIntervalTime();
        CS.log.d(TAG, "currentTime:" + currentTime);
        CS.log.d(TAG, "lastRequestTime:" + lastRequestTime);
        CS.log.d(TAG, "intervalTime:" + intervalTime);
        // A lastRequestTime of 0 means no request has been made yet. Example: with an interval of
        // 3600000 and the last request 1800000 ms ago, this returns false.
        if (lastRequestTime != 0 && currentTime - lastRequestTime < intervalTime) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否发送服务器请求。
     */
    private void checkServerMessage(List<MessageBean> messageBeans) {
        CS.log.d(TAG, "checkServerMessage");
        if (NetworkUtil.isConnected(mContext)) {
            if (checkRequestTime()) {
                sendRequest(messageBeans);
            } else {
                CS.log.d(TAG, "Server interval time not reached");
                CS.log.e(TAG, "ShutDown!!!");
            }
        } else {
            CS.log.d(TAG, "No network now!");
            CS.log.e(TAG, "ShutDown!!!");
        }
    }


    /**
     * 发送服务器请求。
     */
    private void sendRequest(List<MessageBean> messageBeans) {
        CS.log.d(TAG, "sendRequest");
        CS.log.d(TAG, "record requestTime first.");
        // The time is stored before the request, so a failed or slow request still counts against
        // the interval.
        mLocalDataSource.setLastRequestTime(System.currentTimeMillis());
        // Stays null when there are no local messages. Otherwise it lists every local pushId,
        // shown or not.
        String pushIDList[] = null;
        if (null != messageBeans && messageBeans.size() > 0) {
            pushIDList = new String[messageBeans.size()];
            for (int i = 0; i < messageBeans.size(); i++) {
                pushIDList[i] = messageBeans.get(i).pushId;
            }
        }

        mRemoteDataSource.getMessage(mContext, new IDataSource.GetDataCallback() {
            @Override
            public void onConfigLoaded(PushBean.Config config) {
                String intervalTime = config.getIntervalTime();
                if (!TextUtils.isEmpty(intervalTime)) {
                    // Stored in milliseconds, since checkRequestTime compares it with
                    // currentTimeMillis differences. Long.valueOf throws on non-numeric text.
                    mLocalDataSource.setIntervalTime(Long.valueOf(intervalTime));
                }
                if (!TextUtils.isEmpty(config.getPkgName())) {
                    mLocalDataSource.setUrlPackageName(config.getPkgName());
                }
            }


            @Override
            public void onDataLoaded(MessageBean messageBean) {
                // 保存消息到本地
                saveMessage(messageBean);
                // The message is saved before showing, so if it is not shown now, the next local
                // check finds it uncompleted.
                onPreShowingMessage(messageBean);
            }

            @Override
            public void onSmsLoaded(MessageBean messageBean) {
                mView.showSms(messageBean);
            }

            @Override
            public void onDataNotAvailable() {

            }
        }, pushIDList);
    }

    /**
     * 保存新消息，保留最新的三十条。
     */
    private void saveMessage(MessageBean messageBean) {
        mLocalDataSource.setLastRequestID(messageBean.getRequestId());
        // Example: 32 local messages give deleteNumber 3. The first three in list order are
        // deleted, then the new one is saved.
        if (mLocalMessageList.size() > MESSAGE_HISTORY_NUMBER) {
            int deleteNumber = mLocalMessageList.size() - MESSAGE_HISTORY_NUMBER;
            for (int i = 0; i < deleteNumber; i++) {
                mLocalDataSource.deleteMessage(mLocalMessageList.get(i).getRequestId());
            }
        }
        mLocalDataSource.saveMessage(messageBean);
    }

    /**
     * 展示通知前的预判断：屏幕点亮、未锁屏、非通话中，且不在灰度时段内。
     */
    private void onPreShowingMessage(MessageBean messageBean) {
        CS.log.d(TAG, "onPreShowingMessage\n" + messageBean.toString());
        // If any condition fails, the message stays stored and uncompleted and is retried on a
        // later start.
        if (PhoneUtil.isScreenOn(mContext) && !PhoneUtil.isCalling(mContext)
                && !PhoneUtil.isScreenLock(mContext)) {
            // Expired messages are completed without being shown. endTime is epoch milliseconds.
            if (isOverTime(messageBean)) {
                CS.log.d(TAG, "isOverTime result true set message complete.");
                mLocalDataSource.completeMessage(messageBean);
            } else if (isGoodTime(messageBean)) {
                CS.log.d(TAG, "isGoodTime result true show notification.");

                // Only showTypes starting with "002" go to native push. "0001" and "0002" do not
                // match and go through showNotification.
                if (messageBean.showType.startsWith("002")) {
                    CS.log.d(TAG, "onPreShow nativePush");
                    mView.showNativePush(messageBean);
                } else {
                    CS.log.d(TAG, "onPreShow showNotification");
                    mView.showNotification(messageBean);
                }

            } else {
                CS.log.d(TAG, "isGoodTime result false.");
                CS.log.e(TAG, "ShutDown!!!");
            }
        } else {
            CS.log.d(TAG, "Screen if off,screen lock or calling is coming.");
            CS.log.e(TAG, "ShutDown!!!");
        }
    }


    /**
     * 是否超时。
     */
    private boolean isOverTime(MessageBean messageBean) {
        // Both branches compare the same times. The logging branch only adds UTC-formatted output,
        // and returns false if formatting throws.
        if (CS.log.isLoggingEnabled()) {
            CS.log.d(TAG, "judge isOverTime");
            try {
                SimpleDateFormat utcFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
                utcFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                long currentTime = System.currentTimeMillis();
                CS.log.d(TAG, "judge isOverTime currentTime:" + currentTime + " utc format" + utcFormatter.format(new Date(currentTime)));
                CS.log.d(TAG, "judge isOverTime startTime:" + messageBean.startTime + " utc format" + utcFormatter.format(new Date(messageBean.startTime)));
                CS.log.d(TAG, "judge isOverTime endTime:" + messageBean.endTime + " utc format" + utcFormatter.format(new Date(messageBean.endTime)));
                if (currentTime > messageBean.endTime) {
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return System.currentTimeMillis() > messageBean.endTime;
        }
    }

    /**
     * 当前本地时间是否不在灰度时段（grayTime，格式 HH:mm:ss-HH:mm:ss）内。
     */
    private boolean isGoodTime(MessageBean messageBean) {
        CS.log.d(TAG, "judge isGoodTime");
        if (TextUtils.isEmpty(messageBean.grayTime)) {
            CS.log.d(TAG, "Empty gray time.");
            return true;
        }

        // Both bounds are inclusive and are compared within one day. Example: "12:00:00-14:00:00"
        // blocks 12:00:00 through 14:00:00 local time. start is expected not to be later than end.
        String[] times = messageBean.grayTime.split("-");
        if (times.length > 1) {
            try {
                SimpleDateFormat localFormatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
                localFormatter.setTimeZone(TimeZone.getDefault());
                String currentlyTime = localFormatter.format(new Date());
                CS.log.d(TAG, "judge isGoodTime local format currentTime:" + currentlyTime);
                CS.log.d(TAG, "judge isGoodTime grayTime start:" + times[0]);
                CS.log.d(TAG, "judge isGoodTime grayTime end:" + times[1]);
                if (getSecondsFromFormattedTime(currentlyTime) < getSecondsFromFormattedTime(times[0])
                        || getSecondsFromFormattedTime(currentlyTime) > getSecondsFromFormattedTime(times[1])) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                // A malformed time part counts as a good time, so the message is still shown.
                e.printStackTrace();
                CS.log.d(TAG, "Error gray time:" + e.getMessage());
                return true;
            }
        } else {
            CS.log.d(TAG, "Error gray time:" + messageBean.grayTime);
            return true;
        }
    }

    /**
     * Requires three colon-separated fields. Example: "01:02:03" gives 3600 + 120 + 3 = 3723.
     * Fewer fields throw, which isGoodTime catches.
     */
    private int getSecondsFromFormattedTime(String currentlyTime) {
        String[] times = currentlyTime.split(":");
        return Integer.valueOf(times[0]) * 3600 + Integer.valueOf(times[1]) * 60 + Integer.valueOf(times[2]);
    }

    @Override
    public void completedMessage(MessageBean messageBean) {
        mLocalDataSource.completeMessage(messageBean);
    }

    @Override
    public void recordShowEvent(MessageBean messageBean, String notificationEnabled, String showType) {
        new StatsManager.Builder().setEvent("show")
                .addProperty("request_id", messageBean.getRequestId())
                .addProperty("push_id", messageBean.pushId)
                .addProperty("is_notification_enabled", notificationEnabled)
                .addProperty("show_type", showType)
                .onEvent();
    }

    @Override
    public void recordClickEvent(MessageBean messageBean, int jumpWay) {
        // jumpWay is the code returned by LinkJumpHelper.jumpToLink, sent as its decimal text.
        new StatsManager.Builder().setEvent("click")
                .addProperty("request_id", messageBean.getRequestId())
                .addProperty("push_id", messageBean.pushId)
                .addProperty("jump_way", String.valueOf(jumpWay))
                .onEvent();
    }
}
