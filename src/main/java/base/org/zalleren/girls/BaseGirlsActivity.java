/*
 * Main Cocos2d-x activity that sets up the device services the game's Java bridge relies on.
 * onCreate publishes the activity, the alarm and connectivity managers and a screen-dim wake lock
 * through static fields that BaseLJavaBridge reads directly, so bridge calls that use them only
 * work after onCreate has run. It then enables the wake lock, seeds default bridge values, starts
 * the image and voice helpers, and registers a receiver that forwards battery level to SdkManager.
 * onResume and onPause pair up to take and drop the wake lock, and onDestroy unregisters the
 * receiver before calling the destroyGame hook.
 */
package base.org.zalleren.girls;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import com.tencent.bugly.crashreport.CrashReport;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.zalleren.girls.LJavaBridge;
import org.zalleren.girls.sdk.SdkManager;

public class BaseGirlsActivity extends Cocos2dxActivity   {
	private static final String TAG = "BaseSwordActivity";
	/**
	 * Set first thing in onCreate; BaseLJavaBridge uses it as the Context for PendingIntents.
	 */
	public static BaseGirlsActivity instance = null;
    public static AlarmManager  am=null;
    public static ConnectivityManager    conMan = null;
    public static PowerManager.WakeLock  wakeLock=null;
    /**
     * Written by BaseLJavaBridge.setScreenUnlock; onResume reads it to decide whether to take the
     * wake lock again.
     */
    public static Boolean is_screen_unlock = false;
    protected  PowerManager powerManager=null;
    static String hostIPAdress = "0.0.0.0";
	/**
	 * Cached API level, filled in onCreate from LJavaBridge.getAndroidApiLev.
	 */
	public  static  int	android_api_lev=0;
	private BroadcastReceiver batteryReceiver;

	
	@Override  
	protected void onCreate(Bundle savedInstanceState){  
		super.onCreate(savedInstanceState);
		instance = this;  
		SdkManager.setCurrentActivity(this);
		
		LJavaBridge.setLocalScreenBrightness(LJavaBridge.getScreenBrightness()); //记录系统当前的亮度值

		if (this.getSystemService(ALARM_SERVICE)!=null)
			am= (AlarmManager) this.getSystemService(ALARM_SERVICE);//闹钟服务

		if (this.getSystemService(CONNECTIVITY_SERVICE)!=null)
			conMan = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);//网络服务

		if (this.getSystemService(POWER_SERVICE)!=null){
			powerManager = (PowerManager) this.getSystemService(POWER_SERVICE);//电源管理服务=>wakelock
			// The lock must exist before setScreenUnlock(true) below, because that method calls
			// acquire on it without a null check.
			wakeLock =powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Lock");
			// Without reference counting, any number of acquire calls are undone by one release,
			// so onPause's single release always turns the screen-on hold off.
			if (wakeLock!=null)//不使用引用计数
				wakeLock.setReferenceCounted(false); 
		}
		// Goes through the static bridge so is_screen_unlock is also set, which makes onResume
		// take the lock again after every pause.
		BaseLJavaBridge.setScreenUnlock(true);  //保持屏幕常亮


		// 初始化腾讯Bugly
		CrashReport.initCrashReport(getContext(), "YOUR_BUGLY_APP_ID", false);

		//默认都是可以下载的
		LJavaBridge.setkeyValue(LjavaKey.IS_CAN_DOWN_APK,          "YES"); //是否可以下载apk
		LJavaBridge.setkeyValue(LjavaKey.IS_CAN_GET_VERSIONCODE,   "YES"); //是否可以比较版本号

		ImagePicker.getInstance().init(this);

		VoiceHelper.getInstance();

		VoiceHelper.init(this);
		android_api_lev=LJavaBridge.getAndroidApiLev();

		batteryReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// This is the raw "level" extra, not scaled by the "scale" extra; a missing extra
				// reports 0.
				int battery_val = intent.getIntExtra("level", 0);
				SdkManager.setBatteryVal(battery_val);
			}
		};
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level is delivered right
		// after registering and again on each change.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	//判断是否有网
	protected boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			// Only Wi-Fi and, where the platform defines it, Ethernet count as connected; a
			// mobile-data connection makes this return false.
			ArrayList<Integer> networkTypes = new ArrayList<Integer>();
			networkTypes.add(ConnectivityManager.TYPE_WIFI);
			try {
				// Reflection means the constant is looked up at run time, and a platform without
				// TYPE_ETHERNET simply leaves only Wi-Fi in the list.
				Field f = ConnectivityManager.class.getDeclaredField("TYPE_ETHERNET");
				networkTypes.add(f.getInt(null));
			} catch (NoSuchFieldException nsfe) {}
			catch (IllegalAccessException iae) {
				throw new RuntimeException(iae);
			}
			if (ni != null && networkTypes.contains(ni.getType()))
				return true;
		}
		return false;
	}

	//获取当前WIFI连接上的IP地址
	public String getHostIpAddress() {
		WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		// WifiInfo packs the address with the first octet in the lowest byte.
		int ip = wifiInfo.getIpAddress();
		// Each >>>= 8 shifts the next byte down before masking; for ip 0x0101A8C0 the octets come
		// out as 192, 168, 1, 1.
		String ipStr = 
			(ip & 0xFF) + "." +
			((ip >>>= 8) & 0xFF) + "." +
			((ip >>>= 8) & 0xFF) + "." +
			((ip >>>= 8) & 0xFF);
		return ipStr;
	}

	public static String getLocalIpAddress() {
		return hostIPAdress;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult:" + requestCode + "," + resultCode);
		super.onActivityResult(requestCode, resultCode, data);
		// Both SdkManager and ImagePicker receive every result, so each must ignore request codes
		// it did not start.
		SdkManager.onActivityResult(requestCode, resultCode, data);
		ImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Empty hook; onDestroy calls it after the battery receiver is unregistered, so overrides run
	 * at the end of teardown.
	 */
	public void destroyGame() {
	}
    @Override
	protected void onDestroy(){
    	super.onDestroy();
		unregisterReceiver(batteryReceiver);
		destroyGame();
	}

	@Override
	protected void onResume() {
		super.onResume();

		//清除所有通知
		if (this.getSystemService(NOTIFICATION_SERVICE) != null) {
			NotificationManager nm = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
			// cancelAll removes this app's notifications, so scheduled notices disappear once the
			// player returns to the game.
			nm.cancelAll();
		}

		if (is_screen_unlock && wakeLock != null)
				wakeLock.acquire();
	}


    @Override
	protected void onPause() {
		super.onPause();

		// Released whether or not it was acquired.
		if (wakeLock!=null)
			wakeLock.release();//释放屏幕常亮锁
	}
	
	public  Window getSwordWinow(){
		return this.getWindow();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}




}
