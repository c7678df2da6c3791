/*
 * Keeps a push-message connection to an MQTT broker alive in a background Android service, and
 * turns incoming messages into stored records and status-bar notifications. Start and stop intents
 * arrive through onStart. Start schedules a repeating wake-up alarm and queues a connect task, and
 * each alarm tick checks the connection and queues a reconnect when it is down. Connect,
 * disconnect and reconnect tasks all run one at a time, in the order queued, on a single shared
 * worker thread. stopFlag and mReconnectFlag decide whether a queued reconnect task connects at
 * all, and connectSuc resets the backoff after a successful connect, delivery or arrival.
 */
package com.draberia.sun.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.draberia.sun.R;
import com.draberia.sun.activity.StationInfoActivity;
import com.draberia.sun.data.Constants;
import com.draberia.sun.db.DBManager;
import com.draberia.sun.network.jsonnet.NetTask;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

public class MqttService extends Service implements MqttCallback {
	
	public static final String TAG = "MqttService";
	
	/**
	 * Two minutes, 120000 ms, used both as the first alarm delay and as its repeat period.
	 */
	public static final long KEEP_ALIVE_INTERVAL = 1000 * 60 * 2;
	public static final int SEND_QUALITY = 1; // 发送消息质量
	public static final int REV_QUALITY = 1; // 接受消息时 能process的消息质量
	/**
	 * Seconds. It is passed as is for the connect timeout and multiplied by 1000 where Paho
	 * expects milliseconds.
	 */
	public static final int TIME_OUT = 30;
	public static final String SEND_TOPIC = "topic";

	//消息通知
	int notification_id = 19172439;

	private static final String ACTION_START = "com.draberia.action.msgServStart";
	private static final String ACTION_STOP = "com.draberia.action.msgServStop";
	private static final String ACTION_KEEPALIVE = "com.draberia.action.msgServKeepAlive";

	private MqttClient mClient = null;
	/**
	 * Used both as the subscribed topic and as the client ID fallback when no device ID is
	 * available.
	 */
	String clientID ="PushMessage";
	
	/**
	 * Set by stop and cleared by start; a queued reconnect task checks it and does nothing after a
	 * stop.
	 */
	private boolean stopFlag = false;
	private DBManager manager;
	
	/**
	 * Static, so every instance of the service shares one worker thread and one queue.
	 */
	private static ExecutorService mConnectExecutorService;
    
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		if (intent != null) {
			if (ACTION_START.equals(intent.getAction())) {
				start();
			} else if (ACTION_STOP.equals(intent.getAction())) {
				stop();
			} else if (ACTION_KEEPALIVE.equals(intent.getAction())) {
				checkConnect();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs the same shutdown as a stop intent. If the client is already gone, the queued
		// disconnect does nothing because disConnectAndWait skips a null client.
		stop();
	}

	public static void actionStart(Context ctx) {
		// Only Error is caught, so other failures of startService reach the caller.
		try {
			Intent i = new Intent(ctx, MqttService.class);
			i.setAction(ACTION_START);
			ctx.startService(i);
		} catch (Error e) {
			e.printStackTrace();
		}
	}

	public static void actionStop(Context ctx) {
		try {
			Intent i = new Intent(ctx, MqttService.class);
			i.setAction(ACTION_STOP);
			ctx.startService(i);
		} catch (Error e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Synchronized so two callers can't both see null and create two executors. The single thread
	 * is what keeps connect, disconnect and reconnect from overlapping.
	 */
	private synchronized void excute(Runnable task) {
		if(mConnectExecutorService == null) {
			mConnectExecutorService = Executors.newSingleThreadExecutor();
		}
		mConnectExecutorService.execute(task);
	}

	private void start() {
		stopFlag = false;
		
		// 创建闹钟, 定时检查连接.
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE); // 创建闹钟
		// Request code 0 with the same component and action lets stop build a matching
		// PendingIntent later and cancel this alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		// RTC_WAKEUP wakes the device, so the keep-alive check runs even while it sleeps.
		alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP,
				System.currentTimeMillis() + KEEP_ALIVE_INTERVAL,
				KEEP_ALIVE_INTERVAL, pi);
		
		// 开启线程, 初始化并同步连接服务器.
		Runnable connectTask = new Runnable() {
			@Override
			public void run() {
				try {
					connectAndWait(NetTask.MQTT_HOST, clientID, clientID);
				} catch (Exception e) {
					e.printStackTrace();
					// A failed first connect enters the reconnect loop with its backoff.
					tryReconnect();
				}

			}
		};
		excute(connectTask);
	}

	private void stop() {
		stopFlag = true;
		Intent i = new Intent();
		i.setClass(this, MqttService.class);
		i.setAction(ACTION_KEEPALIVE);
		// Must match the intent built in start exactly, or cancel would not find the alarm.
		PendingIntent pi = PendingIntent.getService(this, 0, i, 0);
		AlarmManager alarmMgr = (AlarmManager) getSystemService(ALARM_SERVICE);
		alarmMgr.cancel(pi);

		// 断开服务器连接的任务
		Runnable disConnectTask = new Runnable() {
			@Override
			public void run() {
				try {
					disConnectAndWait();
				} catch (Exception e) {
					e.printStackTrace();
					tryReconnect();
				}
			}
		};
		excute(disConnectTask);

		// The disconnect task is only queued, so stopSelf runs before the broker disconnect has
		// finished.
		stopSelf();
	}

	private void checkConnect() {
		Log.i(TAG, "checkConnect()");

		if (mClient == null || !mClient.isConnected()) {
			tryReconnect();
		} else {
			sendRegist();
		}
	}

	private void sendRegist() {
		new Thread(new Runnable() {
			public void run() {
				
			}
		}).start();
	}

	private void sendAndWait(String sendTopic, byte[] msg)
			throws MqttPersistenceException, MqttException {
		// A null token means there is no connected client, and that is treated as a reason to
		// reconnect instead of waiting.
		MqttDeliveryToken token = sendNoWait(sendTopic, msg);
		if (token != null) {
			token.waitForCompletion(TIME_OUT * 1000); // 最多等待的时间
		}else {
			tryReconnect();
		}
	}

	private MqttDeliveryToken sendNoWait(String sendTopic, byte[] msg)
			throws MqttPersistenceException, MqttException {
		MqttDeliveryToken token = null;
		if (mClient != null && mClient.isConnected()) {
			MqttTopic sendTopics = mClient.getTopic(sendTopic);
			// QoS 1 with the retained flag set, so the broker keeps this as the topic's last
			// message for later subscribers.
			token = sendTopics.publish(msg, SEND_QUALITY, true);
		} 
		return token;
	}

	private void connectAndWait(String url, String revTopic, String clientId)
			throws MqttException {
		// Replaces any live connection instead of opening a second client.
		if (mClient != null && mClient.isConnected()) {
			disConnectAndWait();
		}
		String deviceId = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		MqttClientPersistence persistence = new MemoryPersistence();
		// Uses the telephony device ID as the client ID; the passed clientId is used only when
		// that is null.
		MqttClient client = new MqttClient(url, deviceId != null ? deviceId : clientId, persistence);
		MqttConnectOptions opts = new MqttConnectOptions();
		// Clean session with memory persistence means nothing carries over a reconnect, so the
		// subscription is made again on every connect.
		opts.setCleanSession(true);
		opts.setKeepAliveInterval(60);// 心跳
		opts.setConnectionTimeout(TIME_OUT); //连接超时的时间
		client.connect(opts);

		client.setCallback(this);
		client.subscribe(revTopic, REV_QUALITY);
		
		// Assigned only after connect and subscribe have both succeeded; if either throws, mClient
		// keeps its previous value.
		mClient = client;
		
		connectSuc();
	}
		
	private void disConnectAndWait() throws MqttException {
		MqttClient client = mClient;
		if (client != null) {
			// Detaching the callback first stops the old client from calling back into this
			// service while it is being torn down.
			client.setCallback(null);
			client.disconnect(TIME_OUT * 1000);
			mClient = null;
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			// A missing ConnectivityManager counts as connected. When the manager exists but there
			// is no active network, the result is false.
			return true;
		} else {
			NetworkInfo activeNetInfo = connectivityManager
					.getActiveNetworkInfo();
			if (activeNetInfo == null) {
				return false;
			} else {
				return activeNetInfo.isConnected();
			}
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
		Log.i(TAG, "connectionLost");
		// Every drop of the broker link goes straight into the reconnect loop.
		tryReconnect();
	}

	@Override
	public void deliveryComplete(org.eclipse.paho.client.mqttv3.IMqttDeliveryToken token) {
		Log.i(TAG, "deliveryComplete");
		// A finished delivery shows the link works, so the backoff count is reset.
		connectSuc();			
	}

	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws Exception {
									// Backoff is reset before parsing, so even a malformed payload
									// counts as proof of a live link.
									connectSuc();
		try {
			String msg = new String(message.getPayload(), "utf-8");
			
			Log.i(TAG, "messageArrived:"+msg);
			// The payload must be UTF-8 JSON shaped as ret.body with title and message strings.
			// Any other shape throws, is logged, and the message is dropped.
			JSONObject obj = new JSONObject(msg);
			JSONObject ret = obj.getJSONObject("ret");  
			JSONObject body = ret.getJSONObject("body");  
			String title=body.getString("title");
			String con=body.getString("message");
			manager = new DBManager(this);
			List list = manager.findMessage(title,con);
			// A title and message pair is stored and shown only if the database doesn't already
			// hold it, so a redelivered message does not notify twice.
			if (list.size() == 0) {
				manager.insertMessgae(title,con);
				showNotification(R.drawable.sun_icon, title,  title,con );
			}
			manager.closeDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 取得用户输入的信息
	 */
	// 用户名
	private String accountName;
	// 密码
	private String accountPwd;
	// 被保人ID
	private String custid;

	public void getInfo() {

		SharedPreferences info = getSharedPreferences("logininfo",
				Context.MODE_PRIVATE);
		String ischecked = info.getString("ischecked", "");
		String autologin = info.getString("autoLogin", "");
		accountName = info.getString("accountName", "");
		accountPwd = info.getString("accountPwd", "");
		custid = info.getString("custid", "");

		// Copies the saved credentials into Constants when ischecked is Y, or when it is N and
		// autoLogin is Y. Any other value, including the empty default, leaves Constants
		// untouched.
		if (ischecked.equals("N")) {
			if (autologin.equals("Y")) {
				Constants.ACCOUNDNAME = accountName;
				Constants.ACCOUNTPWD = accountPwd;
				Constants.ACCOUNDID = custid;
				Constants.CUSTID = custid;
			}
		} else if (ischecked.equals("Y")) {
			Constants.ACCOUNDNAME = accountName;
			Constants.ACCOUNTPWD = accountPwd;
			Constants.ACCOUNDID = custid;
			Constants.CUSTID = custid;
		}
	}
	//消息通知
	public void showNotification(int icon,String tickertext,String title,String content
            ) {
		NotificationManager nm =  (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, tickertext, System.currentTimeMillis());
		
		// Auto-cancel removes the notification once it is tapped; the tap opens
		// StationInfoActivity.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_SOUND;
		Log.i("11", "Constants.ACCOUNDNAME=" + Constants.ACCOUNDNAME);

		// 点击通知时打开的界面
		Intent i = new Intent(this, StationInfoActivity.class);

		PendingIntent pt = PendingIntent.getActivity(this, 0, i, 0); 

		notification.setLatestEventInfo(this, title, content, pt);
		notification_id++;
		nm.notify(notification_id, notification);
	}
	
	private boolean mReconnectFlag = false;
	private int mReconectTime = 0;
	
	private void connectSuc() {
		mReconectTime = 0;
		mReconnectFlag = false;
	}
	
	/**
	 * The flag is set before queuing, so the queued task connects unless stop runs in between.
	 */
	private synchronized void tryReconnect() {
		Log.i(TAG, "tryReconnect");
		mReconnectFlag = true;
		excute(new ReconnectThread());
	}

	/**
	 * Runs on the shared worker thread. Its pause after each attempt also holds back every task
	 * queued behind it.
	 */
	private class ReconnectThread implements Runnable {
		@Override
		public void run() {
			
			if(mReconnectFlag && !stopFlag) {
				try {
					// On success connectSuc sets the count to 0, so the increment below makes it 1
					// and the pause 30 seconds.
					connectAndWait(NetTask.MQTT_HOST, clientID, clientID);
				} catch (Exception e) {
					e.printStackTrace();
					// A failure queues another attempt behind this one, and that attempt runs
					// after this task's pause.
					tryReconnect();
				}
				
				mReconectTime++;
				// Caps the backoff, so pauses grow 30, 60, 90, 120 seconds and then stay at 150.
				if(mReconectTime > 5) {
					mReconectTime = 5;
				}
				
				try {
					Thread.sleep(mReconectTime * 1000 * 30);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
