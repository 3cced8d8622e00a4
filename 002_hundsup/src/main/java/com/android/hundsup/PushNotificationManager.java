package com.android.hundsup;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.hundsup.common.utils.NotificationsUtils;
import com.android.hundsup.data.model.bean.MessageBean;
import com.android.hundsup.data.model.bean.NativePushData;
import com.android.hundsup.data.model.bean.PullData;
import com.android.hundsup.link.LinkJumpHelper;
import com.android.hundsup.log.CS;
import com.android.hundsup.notify.NativePushNotification;
import com.android.hundsup.notify.NativePushNotificationHelper;
import com.android.hundsup.notify.NotifyAdShow;
import com.android.hundsup.notify.NotifyWindAdShow;
import com.android.hundsup.utils.PackageUtil;

/**
 * Push notification manager.
 */
public class PushNotificationManager implements PushServiceContract.View {

    public static final String TAG = "push";

    public static final int NOTIFICATION_ID = 1;

    private PushServiceContract.Presenter mPresenter;

    private Context mContext;

    private NotifyAdShow mNotifyAdShow;

    public PushNotificationManager(@NonNull Context context) {
        this.mContext = context;
        mNotifyAdShow = new NotifyAdShow();
    }

    @Override
    public void setPresenter(@NonNull PushServiceContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void showNotification(final MessageBean messageBean) {
        // Unlike showNativePush, there is no null check here, so toString() needs a non-null
        // message.
        CS.log.d(TAG, "showNotification\n" + messageBean.toString());

        final String isNotificationEnabled = String.valueOf(NotificationsUtils.isNotificationEnabled(mContext));
        CS.log.d(TAG, "isNotificationEnabled:" + isNotificationEnabled);

        // A message with an empty showType is marked completed so it is not retried. Its show
        // event is recorded with "emptyType".
        if (TextUtils.isEmpty(messageBean.showType)) {
            CS.log.e(TAG, "showType is empty!");
            mPresenter.completedMessage(messageBean);
            mPresenter.recordShowEvent(messageBean, isNotificationEnabled, "emptyType");
            return;
        }

        // For an unknown showType, messageToPullData has already completed and recorded the
        // message, but showAd is still called afterwards.
        PullData mPullData = messageToPullData(messageBean);
        // The message is completed only in onSucceed. After a failure it stays uncompleted, so the
        // next local check picks it up again.
        mNotifyAdShow.showAd(mContext, mPullData, new NotifyWindAdShow.NotifyAdCallback() {
            @Override
            public void onSucceed() {
                CS.log.d(TAG, "pull notify success......");
                mPresenter.completedMessage(messageBean);
                mPresenter.recordShowEvent(messageBean, isNotificationEnabled, messageBean.showType);
            }

            @Override
            public void onFailed() {
                CS.log.d(TAG, "pull notify failed......");
            }

            @Override
            public void onClick() {
                try {
                    // The value jumpToLink returns is reported as jump_way. If it throws, the
                    // exception is printed and no click event is recorded.
                    int jumpWay = LinkJumpHelper.jumpToLink(mContext, messageBean.deepLink, messageBean.url, messageBean.openPkg);
                    mPresenter.recordClickEvent(messageBean, jumpWay);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void showSms(MessageBean messageBean) {

    }

    @Override
    public void showNativePush(MessageBean messageBean) {
        // A message whose apk is already installed is returned without being completed.
        // checkNoShowingMessage also skips such messages.
        if ((messageBean == null) || PackageUtil.isInstall(messageBean.apkPkgName, mContext)) {
            CS.log.d(TAG, "local device have install this apk or native message data is null... ");
            return;
        }

        NativePushData nativePushData = messageToNativePushData(messageBean);
        NativePushNotification nativePushNotification = new NativePushNotification(mContext, nativePushData);
        NativePushNotificationHelper.getInstance().showNotification(nativePushNotification);

        mPresenter.completedMessage(messageBean);
        // "002" is the prefix onPreShowingMessage uses to route here. Notification-enabled is
        // reported as "true" without checking.
        mPresenter.recordShowEvent(messageBean, "true", "002");
    }

    private PullData messageToPullData(MessageBean messageBean) {
        PullData pullData = new PullData();
        pullData.setId(messageBean.pushId);
        pullData.setPkgName(messageBean.packageName);

        // Both types use imgUrl as the icon. "0001" takes thumbnailUrl as the image and "0002"
        // takes bannerUrl.
        switch (messageBean.showType) {
            case "0001":
                pullData.setIconUrl(messageBean.imgUrl);
                pullData.setImgUrl(messageBean.thumbnailUrl);
                break;
            case "0002":
                pullData.setIconUrl(messageBean.imgUrl);
                pullData.setImgUrl(messageBean.bannerUrl);
                break;
            default:
                CS.log.d(TAG, "showType is unknown!");
                mPresenter.completedMessage(messageBean);
                mPresenter.recordShowEvent(messageBean, "true", "nonsupportType:" + messageBean.showType);
                break;
        }

        // deepLink is preferred. url is used when deepLink is null or empty.
        pullData.setClickUrl(messageBean.deepLink);
        if (TextUtils.isEmpty(messageBean.deepLink)) {
            pullData.setClickUrl(messageBean.url);
        }

        pullData.setTitle(messageBean.appName);
        pullData.setDescribe(messageBean.content);
        return pullData;
    }


    private NativePushData messageToNativePushData(MessageBean messageBean) {
        NativePushData nativePushData = new NativePushData();
        nativePushData.setRequestId(messageBean.getRequestId());
        nativePushData.setPushId(messageBean.pushId);
        nativePushData.setIconUrl(messageBean.imgUrl);
        nativePushData.setTitle(messageBean.title);
        nativePushData.setDescribe(messageBean.content);

        nativePushData.setApkPkgName(messageBean.apkPkgName);
        nativePushData.setOpenPkg(messageBean.openPkg);
        nativePushData.setMd5(messageBean.md5);
        nativePushData.setUrl(messageBean.url);
        nativePushData.setFirstDoc(messageBean.firstDoc);
        nativePushData.setFirstImg(messageBean.firstImg);
        nativePushData.setSecondDoc(messageBean.secondDoc);
        nativePushData.setSecondImg(messageBean.secondImg);
        nativePushData.setThirdDoc(messageBean.thirdDoc);
        nativePushData.setThirdImg(messageBean.thirdImg);
        nativePushData.setAwakeProp(messageBean.awakeProp);
        nativePushData.setNgImage(messageBean.npImage);

        return nativePushData;
    }


}
