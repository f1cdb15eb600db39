/*
 * Background service for the ad SDK. onCreate initializes SdkContext and the database, then starts
 * the config loader, config manager and stats manager. It then registers a receiver for
 * ACTION_SERVICE_COMMAND and schedules an AdConfigUpdateTask through initConfig. Bound clients
 * talk to it through a Messenger backed by IncomingHandler, which the config manager also
 * receives. onDestroy stops the components, cancels the task when initialized is set, unregisters
 * the receiver and releases the worker thread. onStartCommand returns START_STICKY on every path.
 */
package com.ralnevio.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.ralnevio.database.DatabaseManager;
import com.ralnevio.report.ReportManager;
import com.ralnevio.util.PBLog;
import com.ralnevio.util.SdkContext;
import com.ralnevio.v4.config.AdConfigLoader;
import com.ralnevio.v4.stats.StatsManager;
import com.ralnevio.v4.task.AdConfigUpdateTask;
import com.ralnevio.v4.task.AdTask;
import com.ralnevio.v4.task.AdTaskManager;

import java.util.ArrayList;

/**
 * Background service of the ad SDK.
 */
public class ChanceAdService extends Service {

	public static final int MSG_ATTACH_SERVICE = 0;

	public static final int MSG_DETACH_SERVICE = -1;

	public static final int MSG_UPDATE_PROGRESS = -2;

	public static final int MSG_SHOW_POP_DIALOG = -3;

	ReportManager reportManager;

	ConfigManager configManager;

	private DatabaseManager database;

	private AdConfigLoader adConfigLoader;

	private StatsManager statsManager;

	private AdTaskManager adManager;

	private AdTask adRequestTask;

	PackageManager packageManager;

	HandlerThread workerThread;

	Handler workerHandler;

	/**
	 * Must be declared before messenger: field initializers run in order, and messenger wraps this
	 * handler.
	 */
	Handler messageHandler = new IncomingHandler(this);

	private final Messenger messenger = new Messenger(messageHandler);

	/**
	 * Set in initConfig at the end of onCreate; onDestroy cancels adRequestTask only when it is
	 * true.
	 */
	private boolean initialized = false;

	private BroadcastReceiver restartReceiver = new ServiceActionReceiver(this);

	ArrayList<Messenger> clients = new ArrayList<Messenger>();

	@Override
	public IBinder onBind(Intent intent) {
		PBLog.d("AcmeAds-ChanceAdService", "onBind");
		// Every bind returns the binder of the same Messenger, so all clients reach one
		// IncomingHandler.
		return messenger.getBinder();
	}

	/* (non-Javadoc)
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		PBLog.d("AcmeAds-ChanceAdService", "onCreate, service package name:" + getPackageName());
		super.onCreate();

		// SdkContext is set up first, before any manager is obtained.
		SdkContext.init(this, "");
		database = DatabaseManager.getInstance();
		database.init(this);

		adConfigLoader = AdConfigLoader.getInstance(this);
		adConfigLoader.start();

		configManager = ConfigManager.getInstance(this, messageHandler);
		configManager.start();
		
		configManager.setAdConfigLoader(adConfigLoader);
		
		reportManager = ReportManager.getInstance(this);

		statsManager = StatsManager.getInstance(this);
		statsManager.start();

		adManager = AdTaskManager.getInstance(this);
		adRequestTask = new AdConfigUpdateTask(this);

		packageManager = getPackageManager();

		
		IntentFilter filter = new IntentFilter();
		filter.addAction(ServiceActions.ACTION_SERVICE_COMMAND);
		// Registered here and unregistered in onDestroy; the two calls pair up.
		registerReceiver(restartReceiver, filter);

		initConfig();
	}

	private void initConfig() {
		PBLog.i("initConfigSDK");
		initialized = true;
		// Schedules the config update with a fixed interval string and startIt true.
		updateAdConfig("86400000", initialized);
	}

	@Override
	public void onDestroy() {
		PBLog.d("AcmeAds-ChanceAdService", "onDestroy");
		super.onDestroy();

		reportManager.release();
		configManager.stop();
		adConfigLoader.stop();

		database.close();

		statsManager.stop();

		if (initialized) {
			adManager.cancel(adRequestTask);
		}
		unregisterReceiver(restartReceiver);

		releaseWorker();
	}

	/**
	 * Replies to the sender, sends a broadcast and stops the service.
	 * 
	 * @param srcMsg Source message
	 */
	private void finishWithBroadcast(Message srcMsg) {
		// Replies with code 1000 to the sender's replyTo Messenger, announces the stop by
		// broadcast, then stops the service.
		replyTo(srcMsg, 1000);
		this.sendBroadcast(new Intent(ServiceActions.ACTION_SERVICE_STOPPED));
		stopSelf();
	}

	private void replyTo(Message srcMsg, int code) {
		Message dstMsg = Message.obtain(null, code);
		try {
			srcMsg.replyTo.send(dstMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The current task is cancelled in both cases. When startIt is true, a new AdConfigUpdateTask
	 * with the given interval replaces it and is scheduled, rather than reusing the cancelled one.
	 */
	private void updateAdConfig(String interval, boolean startIt) {
		if (!startIt) {

			adManager.cancel(adRequestTask);
			return;
		}
		adManager.cancel(adRequestTask);
		adRequestTask = new AdConfigUpdateTask(this);
		adRequestTask.setInterval(interval);
		adManager.schedule(adRequestTask);
	}

	/**
	 * @param packageName Package to look up
	 * @return Whether the given package was installed or not
	 */
	private boolean isPackageInstalled(String packageName) {
		// NameNotFoundException from getApplicationInfo means the package is not installed, so the
		// method returns false.
		try {
			packageManager.getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		PBLog.d("AcmeAds-ChanceAdService", "onStartCommand, service package name:" + getPackageName());
		// A sticky service can be restarted by the system with a null Intent.
		if (intent == null) {
			return START_STICKY;
		}

		// Restart by me
		if (intent.getBooleanExtra("restart_by_me", false)) {
			this.sendBroadcast(new Intent(ServiceActions.ACTION_SERVICE_RESTARTED));
			return START_STICKY;
		}
		return START_STICKY;
	}

	/**
	 * Drops all pending callbacks and messages before the thread quits. Both fields are nulled, so
	 * a second call does nothing.
	 */
	final void releaseWorker() {
		if (workerHandler != null) {
			workerHandler.removeCallbacksAndMessages(null);
			workerHandler = null;
		}

		if (workerThread != null) {
			workerThread.quit();
			workerThread = null;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		PBLog.d("AcmeAds-ChanceAdService", "onUnbind");
		// Returning true makes the system call onRebind when clients bind again.
		return true;
	}
}
