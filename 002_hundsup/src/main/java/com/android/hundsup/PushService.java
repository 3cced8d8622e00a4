package com.android.hundsup;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.data.source.remote.RemoteDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.PackageUtil;
import com.transsion.core.CoreUtil;

/**
 * Push service.
 * <p>
 * 功能：接收服务器消息推送，本地展示推送消息通知，用户点击消息通知上报点击事件
 */
public class PushService extends Service {

    public static final String TAG = "push";
    private PushServicePresenter mPushServicePresenter;
    private PushNotificationManager mPushNotificationManager;

    @Override
    public void onCreate() {
        CS.log.d(TAG, "pushService onCreate---");
        // CoreUtil is initialised first because InitTask and PushNotificationReceiver call
        // CoreUtil.getContext().
        CoreUtil.init(this);
        StatsManager.getInstance().init(this);
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command builds a new manager and presenter and runs another InitTask.
        // START_STICKY may redeliver with a null intent, which is not read here.
        mPushNotificationManager = new PushNotificationManager(this);
        mPushServicePresenter = new PushServicePresenter(this, LocalDataSource.getInstance(this),
                RemoteDataSource.getInstance(), mPushNotificationManager);

        new InitTask().execute();
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        CS.log.i(TAG, "Destroy=>PushService");
        LocalDataSource.destroyInstance();
        RemoteDataSource.destroyInstance();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Reads the app list off the main thread. The presenter starts in onPostExecute, only after
     * initAppList has returned.
     */
    private class InitTask extends AsyncTask<String, Integer, String> {
        @Override
        protected String doInBackground(String... params) {
            return PackageUtil.initAppList(CoreUtil.getContext());
        }

        @Override
        protected void onPostExecute(String result) {
            CS.log.d(TAG, "读取完成，开始请求配置");
            if (mPushServicePresenter != null) {
                mPushServicePresenter.start();
            }
        }
    }


}
