/*
 * Acts as the View side of the push contract: it takes a MessageBean, turns it into PullData or
 * NativePushData, displays it, then reports back to the presenter through completedMessage,
 * recordShowEvent, recordClickEvent and start. Every display path, including the ad callbacks,
 * dereferences mPresenter without a null check, so setPresenter must run before any show method.
 */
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
import com.android.hundsup.tracker.TrackerUtil;
import com.android.hundsup.utils.PackageUtil;
import com.android.hundsup.utils.SP;

public class PushNotificationManager implements PushServiceContract.View{

    private static final String TAG = PushNotificationManager.class.getSimpleName();

    public static final int NOTIFICATION_ID = 1;

    private PushServiceContract.Presenter mPresenter;

    private Context mContext;

    private NotifyAdShow mNotifyAdShow;

    /**
     * One NotifyAdShow is created per manager and reused by every showNotification call.
     */
    public PushNotificationManager(@NonNull Context context) {
        mContext = context;
        mNotifyAdShow = new NotifyAdShow();
    }

    @Override
    public void setPresenter(@NonNull PushServiceContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showNotification(MessageBean messageBean) {
        CS.log.d(TAG,"showNotification\n" +
                messageBean.toString());
        // The enabled flag is computed once as "true" or "false", so the same value is recorded on
        // the empty-type path and later inside the asynchronous success callback.
        final String isNotificationEnabled = String.valueOf(NotificationsUtils.isNotificationEnabled(mContext));
        CS.log.d(TAG,"isNotificationEnabled:" + isNotificationEnabled);
        // With no showType there is nothing to map, so the message is completed and recorded as
        // "emptyType" without trying to display it.
        if(TextUtils.isEmpty(messageBean.showType)){
            CS.log.e(TAG,"showType is empty!");
            mPresenter.completedMessage(messageBean);
            mPresenter.recordShowEvent(messageBean,isNotificationEnabled,"emptyType");
            return;
        }
        PullData mPullData = messageToPullData(messageBean);
        // A null result means messageToPullData has already completed and recorded the message, so
        // returning here avoids reporting it twice.
        if(null == mPullData){
            return;
        }
        mNotifyAdShow.showAd(mContext, mPullData, new NotifyWindAdShow.NotifyAdCallback() {
            @Override
            public void onSucceed() {
                CS.log.d(TAG,"pull notify success......");
                // On success, the show time is stored under HANG_UP_SHOW_RECORD and the message is
                // completed and recorded with its showType. The presenter is then started again
                // with source 6.
                SP.getSP().putLong(Constant.HANG_UP_SHOW_RECORD,System.currentTimeMillis());
                mPresenter.completedMessage(messageBean);
                mPresenter.recordShowEvent(messageBean,isNotificationEnabled,messageBean.showType);
                mPresenter.start(6);
                TrackerUtil.trackerMessageShowEvent(2,3,messageBean.pushId);
            }

            @Override
            public void onFailed(String replace) {
                CS.log.d(TAG,"pull notify failed......");
                mPresenter.setPictureCacheCount(messageBean,replace,0);
            }

            @Override
            public void onClick() {
                try {
                    // The jump result is recorded only after jumpToLink returns; if the jump or
                    // the recording throws, the exception is swallowed and the later steps are
                    // skipped.
                    int jumpResult = LinkJumpHelper.jumpToLink(mContext, messageBean.deepLink, messageBean.url, messageBean.openPkg);
                    mPresenter.recordClickEvent(messageBean,jumpResult);
                    TrackerUtil.trackerMessageClickEvent(2,1,messageBean.pushId);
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
        if(null != messageBean){
            if(!PackageUtil.isInstall(messageBean.apkPkgName,mContext)){
                NativePushData nativePushData = messageToNativePushData(messageBean);

                NativePushNotification mNativePushNotification = new NativePushNotification(mContext, nativePushData);
                NativePushNotificationHelper.getInstance().showNotification(mNativePushNotification);

                // The enabled value is recorded as "true" with result "002" no matter what
                // notification permission actually is.
                SP.getSP().putLong(Constant.NATIVE_PUSH_SHOW_RECORD,System.currentTimeMillis());
                mPresenter.completedMessage(messageBean);
                mPresenter.recordShowEvent(messageBean,"true","002");

                TrackerUtil.trackerMessageShowEvent(1,3,messageBean.pushId);
            }else{
                mPresenter.completedMessage(messageBean);
                TrackerUtil.trackerMessageShowEvent(1,1,messageBean.pushId);
            }
        }else{
            CS.log.d(TAG,"local device have install this apk or native message data is null... ");
        }
    }

    /**
     * MessageBean 转 PullData
     * @param messageBean
     * @return PullData
     */
    private PullData messageToPullData(MessageBean messageBean) {
        PullData pullData = new PullData();
        pullData.setId(messageBean.pushId);
        pullData.setPkgName(messageBean.packageName);
        // Both known types use imgUrl as the icon; "0001" takes thumbnailUrl as the image and
        // "0002" takes bannerUrl.
        switch(messageBean.showType){
            case "0001":
                pullData.setIconUrl(messageBean.imgUrl);
                pullData.setImgUrl(messageBean.thumbnailUrl);
                break;
            case "0002":
                pullData.setIconUrl(messageBean.imgUrl);
                pullData.setImgUrl(messageBean.bannerUrl);
                break;
            // Unknown types complete the message here and return null, so nothing is shown.
            default:
                CS.log.d(TAG,"showType is unknown!");
                mPresenter.completedMessage(messageBean);
                mPresenter.recordShowEvent(messageBean,"true","nonsupportType:" + messageBean.showType);
                return null;
        }
        // The click target prefers deepLink and falls back to url when deepLink is null or empty;
        // for example, deepLink "" with a url set gives the url.
        pullData.setClickUrl(messageBean.deepLink);
        if(TextUtils.isEmpty(messageBean.deepLink)){
            pullData.setClickUrl(messageBean.url);
        }
        pullData.setTitle(messageBean.appName);
        pullData.setDescribe(messageBean.content);
        return pullData;
    }

    /**
     * MessageBean 转 NativePushData
     * @param messageBean
     * @return NativePushData
     */
    private NativePushData messageToNativePushData(MessageBean messageBean){
        // A field-by-field copy; the request id comes through getRequestId and npImage goes into
        // setNgImage.
        NativePushData nativePushData =new NativePushData();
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
