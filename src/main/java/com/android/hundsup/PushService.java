/*
 * A started service that, on each start, builds a fresh presenter with the local and remote data
 * sources and a PushNotificationManager. It loads the installed-app list on a background AsyncTask
 * and only then starts the presenter with the request source. In multi-process mode it schedules
 * its own stop after 30 s, and onDestroy releases both data-source singletons.
 */
package com.android.hundsup;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.android.hundsup.common.stats.StatsManager;
import com.android.hundsup.data.source.local.LocalDataSource;
import com.android.hundsup.data.source.remote.RemoteDataSource;
import com.android.hundsup.log.CS;
import com.android.hundsup.utils.PackageUtil;
import com.transsion.commonlib.config.CSLib;
import com.transsion.core.CoreUtil;

import java.lang.ref.WeakReference;

public class PushService extends Service {

    private static final String TAG = PushService.class.getSimpleName();

    /**
     * 进程自动退出的时间
     */
    private static final long PUSH_SERVICE_KEEP_ALIVE_TIME = 30000;

    private PushServicePresenter mPushServicePresenter;

    private PushHandler mPushHandler;

    /**
     * Stays 1 when the intent is null, as in a sticky restart; an intent without a "source" extra
     * gives 5.
     */
    private int source = 1;

    @Override
    public void onCreate() {
        // CoreUtil is set up first because InitTask and the receiver later read
        // CoreUtil.getContext().
        CoreUtil.init(getApplicationContext());
        StatsManager.getInstance().init(getApplicationContext());
        super.onCreate();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CS.log.i(TAG, "onStartCommand=>PushService");
        if (mPushHandler == null) {
            mPushHandler = new PushHandler(this);
        }
        // Clearing pending messages restarts the stop window on every start: starts at 0 s and 20
        // s give a stop at 50 s, not 30 s.
        mPushHandler.removeCallbacksAndMessages(null);

        PushNotificationManager mPushNotificationManager = new PushNotificationManager(this);
        // A new presenter replaces the previous one on every start command.
        mPushServicePresenter = new PushServicePresenter(this,
                LocalDataSource.getInstance(this),RemoteDataSource.getInstance(),
                mPushNotificationManager);

        if (intent != null) {
            source = intent.getIntExtra("source", 5);
            CS.log.i(TAG,"source = "+source);
        }
        /**
         * 在子线程中进行常用应用的初始化
         */
        new InitTask(this, mPushServicePresenter).execute();

        /**
         * 多进程时配置，为了进程的保活，延时30s 关闭进程
         */
        if (CSLib.IS_MULTI_PROCESS) {
            Message message = new Message();
            mPushHandler.sendMessageDelayed(message, PUSH_SERVICE_KEEP_ALIVE_TIME);
        }
        // START_STICKY asks the system to recreate the service after a kill, and the intent may
        // then be null.
        return START_STICKY;
    }

    /**
     * Weak references keep the task from holding the service or presenter alive. onPostExecute
     * starts the presenter on the main thread once the app list is loaded, using the service's
     * source value at that moment.
     */
    private static class InitTask extends AsyncTask<String, Integer, String> {
        private WeakReference<PushService> mService;
        private WeakReference<PushServicePresenter> mPresenter;

        InitTask(PushService service, PushServicePresenter presenter) {
            mService = new WeakReference<>(service);
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        protected String doInBackground(String... params) {
            return PackageUtil.initAppList(CoreUtil.getContext());
        }

        @Override
        protected void onPostExecute(String result) {
            if (mService != null && mService.get() != null
                    && mPresenter != null && mPresenter.get() != null) {
                PushServicePresenter pushServicePresenter = mPresenter.get();
                CS.log.d(TAG,"读取完成，开始请求配置");
                if(pushServicePresenter != null){
                    pushServicePresenter.start(mService.get().source);
                }
            }
        }
    }


    /**
     * Any message stops the service; only the delayed keep-alive message is ever sent to it.
     */
    private static class PushHandler extends Handler {
        private WeakReference<PushService> mSerivce;

        PushHandler(PushService service) {
            mSerivce = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CS.log.d(TAG,"receive stop service message");
            if (mSerivce != null && mSerivce.get() != null) {
                try {
                    PushService service = mSerivce.get();
                    service.stopSelf();
                } catch (Exception e) {
                    CS.log.e(TAG, e.getMessage());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        CS.log.i(TAG, "Destroy=>PushService");
        // Both data-source singletons are released so they do not outlive the service.
        LocalDataSource.destroyInstance();
        RemoteDataSource.destroyInstance();
        super.onDestroy();
    }


}
