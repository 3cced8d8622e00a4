/*
 * Decides when to fetch and show push messages. A start call may first upload locally stored DS
 * data, then looks for an unfinished local message, and asks the server only when none exists,
 * subject to connectivity, a request interval and a daily request cap. Server config replies
 * update the stored interval, package name and minimum display gap. Each new message is saved into
 * a bounded local history before it is shown. Every candidate passes shouldIntercept; passed
 * messages go to the view as native pushes or notifications, blocked ones may have their pictures
 * pre-cached, and repeated cache failures retire a message.
 */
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
import com.android.hundsup.tracker.TrackerUtil;
import com.android.hundsup.utils.CachePictureUtil;
import com.android.hundsup.utils.DateUtil;
import com.android.hundsup.utils.NetworkUtil;
import com.android.hundsup.utils.PhoneUtil;
import com.android.hundsup.utils.SP;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * the pushService Presenter
 */

public class PushServicePresenter implements PushServiceContract.Presenter{
    public final static String TAG = PushServicePresenter.class.getSimpleName();
	/**在本地保存history消息的最大条数*/
	public final static int MESSAGE_HISTORY_NUMBER = 29;
	/**一小时*/
	private final static long HOUR = 3600 * 1000;

	/**
	 * Daily cap on server requests; checkServerMessage only sends while the stored count is below
	 * 24, and checkDate resets the count when the date string changes.
	 */
	private final static int REQUEST_COUNT_LIMIT = 24;

    private Context mContext;

    /**
     * Holds history messages, DS data, request timing and counts, config values and picture cache
     * counters that persist between runs.
     */
    private final LocalDataSource mLocalDataSource;
	private final RemoteDataSource mRemoteDataSource;
    
	/**
	 * The view that renders messages; it receives this presenter through setPresenter in the
	 * constructor.
	 */
	private PushServiceContract.View mView;
	/**本地消息列表*/
	private List<MessageBean> mLocalMessageList;
    
    public PushServicePresenter(@NonNull Context context, @NonNull LocalDataSource localDataSource,
                                @NonNull RemoteDataSource remoteDataSource,
                                @NonNull PushServiceContract.View view){
        // Keeps the context for network and phone state checks and for remote calls.
        mContext = context;
        mLocalDataSource = localDataSource;
		mRemoteDataSource = remoteDataSource;
        mView = view;
        // Registers this presenter with the view before any start call can reach it.
        mView.setPresenter(this);
    }
	@Override 
    public void start(){
		uploadDSData();
	}
    @Override
	public synchronized void start(int source) {
	    CS.log.d(TAG, "pushServicePresenter start() ... source = " + source);

	    // Source 7 returns before the attempt is tracked, so no attempt event is logged for it.
	    if (source == 7) {
	        //检测到当前网络无连接
            CS.log.d(TAG,"no network");
            return;
        }

	    TrackerUtil.trackerAttemptToShowEvent(source);

        /*来源为5或1时，先上传ds相关数据到服务器*/
		if(source == 5 || source == 1){
			uploadDSData();
		}else {
            checkLocalMessage();
		}
	}

	/**
	 * 上传dsData到服务器
	 */
	private void uploadDSData(){
		CS.log.d(TAG, "maybe there has old ds data in local.");
		// Every branch below ends in checkLocalMessage, whether the upload succeeds, fails, throws
		// or there is no data. The message flow therefore continues regardless of DS state.
		mLocalDataSource.getDsData(new IDataSource.GetDataListCallback<DsBean>() {

			@Override
			public void onDataListLoaded(List<DsBean> dsDataList) {
				CS.log.d(TAG, "local has ds data. --->>> start upload");
				// Converts the list to an array because reportDSData takes the beans as varargs.
				DsBean[] beanArray = new DsBean[dsDataList.size()];
				dsDataList.toArray(beanArray);

				mRemoteDataSource.reportDSData(mContext, new Listener() {
							@Override
							public void onResponse(Response response) {
								if(response.isSuccessful()) {
									CS.log.d(TAG, "report ds successful.");
									// Local DS data is cleared only after a successful report. On
									// failure or error it stays stored and is sent again on the
									// next upload.
									mLocalDataSource.clearAllDsData();
								}else{
									CS.log.d(TAG, "report ds failed!");
								}
								checkLocalMessage();
							}

							@Override
							public void onError(Throwable error) {
								CS.log.d(TAG, "report ds failed!");
								checkLocalMessage();
							}
						}, beanArray);
			}

			@Override
			public void onDataNotAvailable() {
				CS.log.d(TAG, "local no ds data.");
				checkLocalMessage();
			}
		});
	}


    /**
     * 检测手机上是否有本地消息
     */
    private synchronized void checkLocalMessage() {
		CS.log.d(TAG, "checkLocalMessage");
		// Resets the shared list before the asynchronous read, so a previous run's messages never
		// leak into saveMessage's pruning.
		mLocalMessageList = new ArrayList<>();

        mLocalDataSource.getMessageList(new IDataSource.GetDataListCallback<MessageBean>() {
            @Override
            public void onDataListLoaded(List<MessageBean> messageList) {
                //本地有消息
				for(MessageBean messageBean : messageList){
					CS.log.d(TAG, "" + messageBean.toString());
				}
                mLocalMessageList.addAll(messageList);
				// An incomplete local message takes priority. It is re-offered with trigger 11,
				// and the server is not contacted on this run.
				int index = checkNoShowingMessage(messageList);
				if(index >= 0){
					onPreShowingMessage(messageList.get(index), 11);
				}else {
					// Reached only when every local message is completed. Their pushIds are then
					// sent to the server.
					checkServerMessage(messageList);
				}
            }

            @Override
            public void onDataNotAvailable() {
                //本地没有消息
				CS.log.d(TAG, "no message in local.");
                // With no local history the server request carries a null pushId array.
                checkServerMessage(null);
            }
        });
    }

	/**
	 * 检测是否还有未完全展示完成的消息
	 * @param messageBeanList
	 * @return 返回未展示的消息index，如果为-1，表示历史消息记录中没有未展示的消息记录
	 */
	private int checkNoShowingMessage(List<MessageBean> messageBeanList){
		CS.log.d(TAG, "checkNoShowingMessage");
		// Returns the first message whose completed flag is false, in list order. Messages marked
		// complete by the expiry check or by cache failures are skipped.
		for(int i=0; i<messageBeanList.size(); i++){
			if(!messageBeanList.get(i).completed){
				CS.log.d(TAG,"here is no showing message.index:" + i);
				return i;
			}
		}
		return -1;
	}

	/**
	 * 检测距离上次请求服务器的时间是否超过间隔时间（未设置时为1小时）
	 * @return
     */
	private boolean checkRequestTime(){
		CS.log.d(TAG, "checkRequestTime");
		long currentTime = System.currentTimeMillis();
		long lastRequestTime = mLocalDataSource.getLastRequestTime();
		long intervalTime = mLocalDataSource.getIntervalTime();
		// A stored interval below 1 means none was set, so one hour is used.
		if(intervalTime < 1){
			intervalTime = HOUR;
		}
		CS.log.d(TAG, "currentTime:" + currentTime);
		CS.log.d(TAG, "lastRequestTime:" + lastRequestTime);
		CS.log.d(TAG, "intervalTime:" + intervalTime);

		// Example: last request at 10:00, hour interval, now 10:59 gives 3,540,000 ms elapsed,
		// which is less than 3,600,000, so false. A lastRequestTime of 0 always allows a request.
		if(lastRequestTime == 0 || currentTime - lastRequestTime >= intervalTime){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 检测请求服务器的条件
	 * @param messageBeanList 本地历史消息列表
     */
	private void checkServerMessage(List<MessageBean> messageBeanList){
		CS.log.d(TAG, "checkServerMessage");
		// The order matters: network, then the interval, then the daily reset, then the cap. The
		// reset must run before getRequestCount, or yesterday's count would block today.
		if(!NetworkUtil.isConnected(mContext)){
			CS.log.d(TAG,"No network now!");
			CS.log.e(TAG,"ShutDown!!!");
			return;
		}
		if(!checkRequestTime()){
			CS.log.d(TAG,"Server interval time not reached");
			CS.log.e(TAG,"ShutDown!!!");
			return;
		}
		//check current number of requests to the server
		checkDate();
		int requestCount = mLocalDataSource.getRequestCount();
		CS.log.i(TAG, "current number of requests to the server requestCount = " + requestCount);
		if(requestCount < REQUEST_COUNT_LIMIT){
			// Tracking value 0 marks a request sent and 3 marks the daily cap reached; an interval
			// or network refusal logs no event here.
			TrackerUtil.trackerCheckServerMessageEvent(0);
			sendRequest(messageBeanList);
		}else{
			TrackerUtil.trackerCheckServerMessageEvent(3);
		}

	}

	/**
	 * 向服务器发起请求
	 * @param messageBeanList 本地历史消息列表
     */
	private void sendRequest(List<MessageBean> messageBeanList){
		TrackerUtil.trackerRequestServerDataEvent();
		CS.log.d(TAG, "sendRequest");
		CS.log.d(TAG, "record requestTime first.");
		// Time and count are stored before the call, so a request that fails still counts toward
		// the interval and the daily cap.
		mLocalDataSource.setLastRequestTime(System.currentTimeMillis());
		mLocalDataSource.increaseRequestCount(true);

		String[] pushIDList = null;
		// An empty or null history leaves pushIDList null rather than an empty array.
		if(null != messageBeanList && messageBeanList.size() > 0){
			pushIDList = new String[messageBeanList.size()];
			for(int i=0; i<messageBeanList.size(); i++){
				pushIDList[i] = messageBeanList.get(i).pushId;
			}
		}

		mRemoteDataSource.getMessage(mContext, new IDataSource.GetDataCallback() {
					@Override
					public void onConfigLoaded(PushBean.Config config) {
						//保存config配置文件的信息
						String intervalTime = config.getIntervalTime();
						if(!TextUtils.isEmpty(intervalTime)){
							// Non-numeric or fractional text keeps the stored interval.
							try{
								mLocalDataSource.setIntervalTime(Long.valueOf(intervalTime));
							}catch (NumberFormatException e){
								CS.log.d(TAG, "Error interval time:" + intervalTime);
							}
						}
						if(!TextUtils.isEmpty(config.getPkgName())){
							mLocalDataSource.setUrlPackageName(config.getPkgName());
						}
						// The minimum display gap is parsed as a float and floored, so "90.7"
						// stores 90. Any parse failure stores 60 instead of keeping the old value.
						if(!TextUtils.isEmpty(config.getMinImpInterval())){
							try{
								int minImpInterval = (int)Math.floor(Float.valueOf(config.getMinImpInterval()));
								mLocalDataSource.setMinImpInterval(minImpInterval);
							}catch (Exception e){
								mLocalDataSource.setMinImpInterval(60);
							}

						}
					}

					@Override
					public void onDataLoaded(MessageBean data) {
						//将新消息进行保存,并且进行展示
						saveMessage(data);
						// Server messages use trigger 22, so tracking can tell them from the local
						// ones sent with trigger 11.
						onPreShowingMessage(data, 22);
					}

					@Override
					public void onSmsLoaded(MessageBean sms) {
						mView.showSms(sms);
					}

					@Override
					public void onDataNotAvailable() {

					}
				}, pushIDList);
	}


	/**
	 * 将新消息存储在本地历史消息记录中
	 * @param message 新消息
     */
	private void saveMessage(MessageBean message){
		// The request id of the newest message is stored before pruning and saving.
		mLocalDataSource.setLastRequestID(message.getRequestId());

		// Deletes the first size minus 29 entries of the last local read. Example: 32 stored
		// messages delete indices 0 to 2, leaving 29 plus the new message saved below.
		if(mLocalMessageList.size() > MESSAGE_HISTORY_NUMBER){
			//删除相对较旧的消息
			for(int i=0;i<mLocalMessageList.size()-MESSAGE_HISTORY_NUMBER;i++){
				mLocalDataSource.deleteMessage(mLocalMessageList.get(i).getRequestId());
			}
		}
		//存储消息
		mLocalDataSource.saveMessage(message);
	}
	/**
	 * 准备展示消息
	 * @param messageBean 消息
	 * @param triggerReason 触发来源
	 */
	private void onPreShowingMessage(final MessageBean messageBean, int triggerReason) {
		CS.log.d(TAG, "onPreShowingMessage\n" + messageBean.toString());
		//判断此时是否满足展示要求
		if(!shouldIntercept(messageBean, triggerReason)){
			CS.log.d(TAG,"message is not intercepted and prepare to show ");
			// A showType starting with "002" goes to showNativePush; anything else goes to
			// showNotification.
			if(messageBean.showType.startsWith("002")){
				//原生推送消息
				CS.log.d(TAG,"onPreShow nativePush");
				mView.showNativePush(messageBean);
			}else{
				//悬挂/提示栏展示式消息
				CS.log.d(TAG,"onPreShow showNotification");
				mView.showNotification(messageBean);
			}

			//记录展示通过
			trackerIntercept(triggerReason, messageBean, 0);
		}else{
			// Blocked "002" messages, or any blocked message while offline, get no picture
			// caching.
			if (messageBean.showType.startsWith("002") || !NetworkUtil.isConnected(mContext)) {
				return;
			}
			// Blocked notification messages pre-cache both pictures. Each result updates a counter
			// keyed by pushId plus a suffix, independently for the image and the thumbnail.
			CachePictureUtil.cachePicture(messageBean.imgUrl, new CachePictureUtil.IPictureCacheCallBack() {
						@Override
						public void onSuccess() {
							setPictureCacheCount(messageBean, Constant.IMG_URL_SUFFIC, -1);
						}

						@Override
						public void onFailure() {
							setPictureCacheCount(messageBean, Constant.IMG_URL_SUFFIC, 0);
						}
					});
			CachePictureUtil.cachePicture(messageBean.thumbnailUrl, new CachePictureUtil.IPictureCacheCallBack() {
						@Override
						public void onSuccess() {
							setPictureCacheCount(messageBean, Constant.THUMBNAIL_URL_SUFFIC, -1);
						}

						@Override
						public void onFailure() {
							setPictureCacheCount(messageBean, Constant.THUMBNAIL_URL_SUFFIC, 0);
						}
					});
		}
	}

	/**
	 * 判断此时展示是否超时
	 * @param messageBean 消息
	 * @return
	 * true:_CurrentTimeMills>_EndTimeMills 展示已超时
	 * false:_CurrentTimeMills<=_EndTimeMills 展示未超时
	 */
	private boolean isOverTime(MessageBean messageBean) {
		// Both branches compare the current millisecond time with endTime. The logging branch also
		// formats the times in UTC for the log, and an exception there makes the method return
		// false.
		if (CS.log.isLoggingEnabled()) {
			CS.log.d(TAG, "judge isOverTime");

			try {
				SimpleDateFormat formatter;
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA);
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				long current = System.currentTimeMillis();
				CS.log.d(TAG, "judge isOverTime currentTime:" + current + " utc format" +  formatter.format(new Date(current)));
				CS.log.d(TAG, "judge isOverTime startTime:" + messageBean.startTime + " utc format" +  formatter.format(new Date(messageBean.startTime)));
				CS.log.d(TAG, "judge isOverTime endTime:" + messageBean.endTime + " utc format" +  formatter.format(new Date(messageBean.endTime)));

				return current > messageBean.endTime;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			return System.currentTimeMillis() > messageBean.endTime;
		}
	}
	
	/**
	 * 判断当前时间是否是灰度时间
	 * @param messageBean 消息
	 * @return
	 * true:不在灰度时间内（或灰度时间为空、格式错误）
	 * false:在灰度时间内
	 */
	private boolean isGoodTime(MessageBean messageBean) {
		CS.log.d(TAG, "judge isGoodTime");
		if (TextUtils.isEmpty(messageBean.grayTime)) {
			CS.log.d(TAG, "Empty gray time.");
			return true;
		}

		// grayTime is expected as "HH:mm:ss-HH:mm:ss"; only the first two parts after splitting
		// are used.
		String[] format = messageBean.grayTime.split("-");
		boolean isGood = true;
		// A value without a dash only logs an error and leaves isGood true, so the message is not
		// blocked.
		if (format.length > 1) {
			try {
				String currentTime;
				SimpleDateFormat formatter;
				formatter = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
				formatter.setTimeZone(TimeZone.getDefault());
				currentTime = formatter.format(new Date());

				CS.log.d(TAG, "judge isGoodTime local format currentTime:" + currentTime);
				CS.log.d(TAG, "judge isGoodTime grayTime start:" + format[0]);
				CS.log.d(TAG, "judge isGoodTime grayTime end:" + format[1]);

				// The bounds themselves are blocked. Example: "12:00:00-14:00:00" at 13:00:00
				// gives 46800, which is neither below 43200 nor above 50400, so false; exactly
				// 12:00:00 is also blocked.
				isGood = getSecondsFromFormattedTime(currentTime) <  getSecondsFromFormattedTime(format[0])
						|| getSecondsFromFormattedTime(currentTime) >  getSecondsFromFormattedTime(format[1]);
				// A start later than the end spans midnight: "22:00:00-06:00:00" blocks 23:00:00 and
				// 05:00:00, so only the time between the end and the start is good.
				if (getSecondsFromFormattedTime(format[0]) > getSecondsFromFormattedTime(format[1])) {
					isGood = getSecondsFromFormattedTime(currentTime) <  getSecondsFromFormattedTime(format[0])
							&& getSecondsFromFormattedTime(currentTime) >  getSecondsFromFormattedTime(format[1]);
				}
			} catch (Exception e) {
				// Any parse failure, such as a non-numeric field or a missing seconds part, treats
				// the time as good.
				e.printStackTrace();
				isGood = true;
				CS.log.d(TAG, "Error gray time:" + e.getMessage());
			}
		} else {
			CS.log.d(TAG, "Error gray time:" + messageBean.grayTime);
		}

		return isGood;
	}

	private int getSecondsFromFormattedTime(String time){
		// Example: "13:05:30" gives 3600*13 + 60*5 + 30 = 47130. Fewer than three fields or
		// non-numbers throw, which isGoodTime catches.
		String[] str = time.split(":");
		return 3600 * Integer.valueOf(str[0]) + 60 * Integer.valueOf(str[1]) + Integer.valueOf(str[2]);
	}
	/**
	 * 判断此时是否满足展示条件。如果不满足，返回true，中断展示；反之，返回false，继续展示。
	 * @param messageBean 消息
	 * @param triggerReason 触发来源
	 * @return
	 */
	public boolean shouldIntercept(final MessageBean messageBean, int triggerReason) {
		// Checks run in a fixed order and the first match decides, so each intercept is tracked
		// with a single reason code from 1 to 7.
		if(!NetworkUtil.isConnected(mContext)){
			//no network
			//not complete message
			CS.log.d(TAG,"network is not connect and intercept");
			trackerIntercept(triggerReason, messageBean, 7);
			return true;
		}
		if(isOverTime(messageBean)){
			//isOverTime result true
			//set message complete
			CS.log.d(TAG,"isOverTime result true set message complete and intercept");
			// An expired message is marked complete, so checkNoShowingMessage stops offering it
			// and the next run can reach the server.
			mLocalDataSource.completeMessage(messageBean);
			trackerIntercept(triggerReason, messageBean, 1);
			return true;
		}

		if(!isGoodTime(messageBean)){
			//isGoodTime result false
			CS.log.d(TAG,"isGoodTime result false and intercept");
			trackerIntercept(triggerReason, messageBean, 2);
			return true;
		}

		// Messages with "002" skip the phone state checks; only the display gap against their own
		// last-show record applies.
		if(messageBean.showType.startsWith("002")){
			//native push
			long lastShowRecord = SP.getSP().getLong(Constant.NATIVE_PUSH_SHOW_RECORD,0);
			CS.log.d(TAG,"native push lastShowRecord >" + lastShowRecord);
            long interval = mLocalDataSource.getMinImpInterval();
            CS.log.d(TAG,"native push interval >" + interval);
			CS.log.d(TAG,"native flag >" + (System.currentTimeMillis() - interval));
			// The stored gap is subtracted from millisecond timestamps directly. Example: gap
			// 60000, last show at T, now T+30000 gives T-30000, which is below T, so intercept. A
			// missing record defaults to 0 and never blocks.
			if(System.currentTimeMillis() - interval < lastShowRecord){
				CS.log.d(TAG,"native push not reach interval time and intercept");
				trackerIntercept(triggerReason, messageBean, 3);
				return true;
			}
			CS.log.d(TAG,"message is native push and not intercept ");
			return false;
		}

		//hang up
		CS.log.d(TAG,"message is hangup ");
		// Hang-up messages use a separate last-show record from native pushes but share the same
		// minimum gap.
		long lastShowRecord = SP.getSP().getLong(Constant.HANG_UP_SHOW_RECORD,0);
        long interval = mLocalDataSource.getMinImpInterval();
		if (System.currentTimeMillis() - interval < lastShowRecord) {
			//minimum show interval not reached
			//abandon this push
			CS.log.d(TAG,"hangup not reach interval time and intercept");
			trackerIntercept(triggerReason, messageBean, 3);
			return true;
		}

		// A hang-up message is shown only with the screen on, no call active and the screen
		// unlocked.
		if(!PhoneUtil.isScreenOn(mContext)){
			//phone state is screen off
			//intercept
			CS.log.d(TAG,"phone state is in screenOn and intercept ");
			trackerIntercept(triggerReason, messageBean, 4);
			return true;
		}

		if(PhoneUtil.isCalling(mContext)){
			//phone state is calling
			//intercept
			CS.log.d(TAG,"phone state is in calling  and intercept ");
			trackerIntercept(triggerReason, messageBean, 5);
			return true;
		}

		if(PhoneUtil.isScreenLock(mContext)){
			//phone state is screen lock
			//intercept
			CS.log.d(TAG,"phone state is in screenLock and intercept ");
			trackerIntercept(triggerReason, messageBean, 6);
			return true;
		}

		CS.log.d(TAG,"hang up not intercept ");
		return false;
	}

	@Override
	public void completedMessage(MessageBean messageBean) {
		// Marks the message finished in local storage, the same flag checkNoShowingMessage reads.
		mLocalDataSource.completeMessage(messageBean);
	}

	/**
    *统计埋点，记录推送消息的展示事件
    */

    @Override
    public void recordShowEvent(MessageBean message, String isNotificationEnabled, String showType) {
		// Builds a "show" stats event carrying request id, push id, the notification setting text
		// and the show type, then sends it.
		new StatsManager.Builder()
				.setEvent("show")
				.addProperty("request_id", message.getRequestId())
				.addProperty("push_id", message.pushId)
				.addProperty("is_notification_enabled", isNotificationEnabled)
				.addProperty("show_type", showType)
				.onEvent();
    }

    /**
     *统计埋点，记录推送消息的点击事件及跳转结果
     */
    @Override
    public void recordClickEvent(MessageBean message, int jumpResult) {
        // Records a click with the jump result converted to text.
        new StatsManager.Builder()
                .setEvent("click")
                .addProperty("request_id", message.getRequestId())
                .addProperty("push_id", message.pushId)
                .addProperty("jump_way", String.valueOf(jumpResult))
                .onEvent();
    }

	private void checkDate() {
		String recordDateString = DateUtil.getDateString();
		// A first run with no stored date, or a new date, stores today and resets both the request
		// count and the fail count through the false argument.
		if (TextUtils.isEmpty(mLocalDataSource.getDateRecord()) || !mLocalDataSource.getDateRecord().equals(recordDateString)) {
			//  current date to last date
			mLocalDataSource.recordDate(recordDateString);
			// reset the numbers of request to zero
			mLocalDataSource.increaseRequestCount(false);
			// reset the numbers of fail item to zero
			mLocalDataSource.increaseFailCount(false);
		}
	}

	private void trackerIntercept(int triggerReason, MessageBean messageBean, int interceptReason) {
		// Maps the trigger and message type to one tracking code: 11 gives 1 or 3 and 22 gives 2
		// or 4, "002" first. Any other trigger logs nothing.
		switch (triggerReason) {
			case 11:
				if(messageBean.showType.startsWith("002")){
					//native push
					TrackerUtil.trackerCheckLocalMessageEvent(1, interceptReason, messageBean.pushId);
				}else{
					//hang up
					TrackerUtil.trackerCheckLocalMessageEvent(3, interceptReason, messageBean.pushId);
				}
				break;
			case 22:
				if(messageBean.showType.startsWith("002")){
					//native push
					TrackerUtil.trackerCheckLocalMessageEvent(2, interceptReason, messageBean.pushId);
				}else{
					//hang up
					TrackerUtil.trackerCheckLocalMessageEvent(4, interceptReason, messageBean.pushId);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void setPictureCacheCount(final MessageBean messageBean, String keySuffix, int num) {
		// -1 resource cache success,0,1,2.. resource cache fail
		if (num == -1 ) {
			// success set to negative
			mLocalDataSource.setPictureCacheCount(messageBean.pushId + keySuffix, num);
			// A success writes -1, the value getPictureCacheCount returns for a cached picture.
			CS.log.d(TAG, "setPictureCacheCount cache success message pushId = " + messageBean.pushId + " ;keySuffix = " + keySuffix);

		} else {

			// Failures read the stored count and add one. Example: a stored count c becomes c+1
			// and is written back unless it exceeds PICTURE_CACHE_COUNT_LIMIT.
			int count = mLocalDataSource.getPictureCacheCount(messageBean.pushId + keySuffix);
			CS.log.d(TAG, "setPictureCacheCount cache fail message pushId = " + messageBean.pushId +
					" ;keySuffix = " + keySuffix + " ;count = " + count);
			count++;
			if (count > Constant.PICTURE_CACHE_COUNT_LIMIT) {
				//Too many download failures, discard this material to prevent blocking
				CS.log.d(TAG, "setPictureCacheCount Too many download failures, discard this material to prevent blocking,messageId = " + messageBean.pushId);
				// Past the limit the whole message is completed and a show event is tracked, and
				// the higher count is not written.
				completedMessage(messageBean);
				TrackerUtil.trackerMessageShowEvent(2, 4, messageBean.pushId);
			} else {
				mLocalDataSource.setPictureCacheCount(messageBean.pushId + keySuffix, count);
			}
		}
	}

	@Override
	public int getPictureCacheCount(final MessageBean messageBean,String keySuffix ) {
		// -1 resource cache success ,0,1,2.. resource cache fail
		return mLocalDataSource.getPictureCacheCount(messageBean.pushId + keySuffix);
	}
}
