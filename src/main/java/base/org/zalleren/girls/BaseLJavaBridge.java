/*
 * Static bridge that Lua calls into and Java uses to call back into Lua. It keeps a map from Lua
 * function names to retained Lua function ids, plus a string key/value store shared by both sides.
 * Other methods schedule daily repeating broadcasts through the activity's AlarmManager, toggle
 * the wake lock, control window and system brightness on the UI thread, and report network, device
 * and package details. Most calls depend on state created elsewhere: BaseGirlsActivity.instance,
 * am, conMan and wakeLock from its onCreate, and the game activity held by
 * SdkManager/BaseSdkManager.
 */
package base.org.zalleren.girls;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import base.org.zalleren.girls.sdk.BaseSdkManager;
import base.org.zalleren.girls.update.AppUpdater;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.zalleren.girls.sdk.SdkManager;

public class BaseLJavaBridge {
	public static final String TAG = "SWORD_BaseLJavaBridge";
	/**
	 * Raw map of function name to Integer id; only setLuaFunc writes it.
	 */
	public static  Map   luaFuncDic     = new HashMap();//存储lua函数名 到 lua函数ID的字典
	public static HashMap luaValueDic = new HashMap();//存储key 到 lua值的字典


    /**
     * Broadcast action names. Because each PendingIntent uses request code 0, the action alone
     * decides which scheduled notice a call replaces or cancels.
     */
    public final static String  FULL_PHYS_TIPS 		= "com.zalleren.hyhero.FULL_PHYS_TIPS";
    public final static String  ONE_WEEK_TIPS 			= "com.zalleren.hyhero.ONE_WEEK_TIPS";
    public final static String  ONE_DAY_TIPS 		    = "com.zalleren.hyhero.ONE_DAY_TIPS";
    public final static String  LOTTERY_48H_TIPS 		= "com.zalleren.hyhero.LOTTERY_48H_TIPS";
    public final static String  DINNER_TIPS 			= "com.huoyu.sword.dinner";//吃饭活动
    public final static String  LUNCH_TIPS 			    = "com.huoyu.sword.lunch";//吃饭午餐活动

    public static void addOneNotice(String notice_intent_name,float hour,float min,float second){
        // The casts truncate toward zero, so 20.9 hours becomes 20.
        addOneNotice( notice_intent_name,(int)hour,(int)min,(int)second);
    }

    //添加一个每日定时的消息通知
    public  static void addOneNotice(String notice_intent_name,int hour,int min,int second){

        Intent intent = new Intent(notice_intent_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Same action and request code 0 give the same PendingIntent each time, so the cancel
        // below drops any earlier alarm for this notice before it is rescheduled.
        PendingIntent sendIntent = PendingIntent.getBroadcast(BaseGirlsActivity.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (BaseGirlsActivity.am != null)
             BaseGirlsActivity.am.cancel(sendIntent);

        // Keeps today's date and the current milliseconds; only hour, minute and second are
        // replaced.
        Calendar targer_cal = Calendar.getInstance();     
        targer_cal.set(Calendar.HOUR_OF_DAY, hour);//小时    
        targer_cal.set(Calendar.MINUTE,  min);//分钟 
        targer_cal.set(Calendar.SECOND,  second);//秒 
    
        Calendar cur_cal=Calendar.getInstance();
        long target_time=0;
       //一:时间已经过去了,那么时间定格到明天      
        if (targer_cal.compareTo(cur_cal)==-1){   //-1=时间已经过去了 , 0=时刻到  ,1=时间还没过去
             targer_cal.add(Calendar.DATE, 1);//加一天
             target_time = targer_cal.getTime().getTime();
              Log.e("时间过去了", Long.toString(target_time)); 
          }
         else{
             target_time = targer_cal.getTime().getTime();
             Log.e("时间还没有过去~~~", Long.toString(target_time)); 
         }  

        if (BaseGirlsActivity.am != null)
             BaseGirlsActivity.am.setRepeating(AlarmManager.RTC_WAKEUP, target_time,
                    AlarmManager.INTERVAL_DAY, sendIntent);// 重复周期一天
    } 
 /// 取消闹钟
    public  static void  cancelOneNotice(String  notice_intent_name){
        Intent intent = new Intent(notice_intent_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Rebuilding an Intent with the same action matches the scheduled PendingIntent, because
        // flags and the FLAG_UPDATE_CURRENT option do not affect matching.
        PendingIntent sendIntent = PendingIntent.getBroadcast(BaseGirlsActivity.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (BaseGirlsActivity.am != null)
            BaseGirlsActivity.am.cancel(sendIntent);
    }

    // 添加一个在 UNIX时间戳 触发、之后每日重复的推送
    public  static void addOneNoticeByUnixTime(String notice_intent_name,int target_unix_time){

        Intent intent = new Intent(notice_intent_name);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PendingIntent sendIntent = PendingIntent.getBroadcast(BaseGirlsActivity.instance, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (BaseGirlsActivity.am != null)
            BaseGirlsActivity.am.cancel(sendIntent);

        // The 1000L literal widens to long before multiplying; an int product would overflow for
        // any time past about 2,147,483 seconds.
        long target_time = target_unix_time * 1000L;

        if (BaseGirlsActivity.am != null)BaseGirlsActivity.am.setRepeating(AlarmManager.RTC_WAKEUP, target_time,AlarmManager.INTERVAL_DAY, sendIntent);
    }

     public static void setScreenUnlock(boolean isUnlock){
         BaseGirlsActivity.is_screen_unlock =isUnlock;
  	   	 if (BaseGirlsActivity.is_screen_unlock){
  	   		Log.e("用户希望屏幕常亮","int=1");
  	   		// Assumes BaseGirlsActivity.onCreate has created wakeLock.
  	   		BaseGirlsActivity.wakeLock.acquire();
  	   	 }else  { 
  	   		Log.e("用户不是很希望屏幕常亮","int=0");
  	   		BaseGirlsActivity.wakeLock.release(); 
  	   	 }	 
    
     }

    public static int getNetWorkState(){
             // Starts at 1 and stays there when conMan or either NetworkInfo is missing. Otherwise
             // Wi-Fi wins over mobile: both connected gives 1, mobile only gives 2, neither gives
             // 0.
             int state=1;   //0=没有网络,1=wifi,2=2g 3g
             if (BaseGirlsActivity.conMan!=null &&  BaseGirlsActivity.conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)!= null &&  BaseGirlsActivity.conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null){
                 //获取3GState;
                 NetworkInfo.State mobile_state = BaseGirlsActivity.conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();  
                 //获取WIFIState
                 NetworkInfo.State wifi_state   = BaseGirlsActivity.conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        	     
        	    if (wifi_state==NetworkInfo.State.CONNECTED)  state=1;   
                else if (mobile_state==NetworkInfo.State.CONNECTED)  state=2;   
                else state=0;   
             }
           return state;  
     }


      //portal 函数名key 值
     public static void setLuaFunc(String lua_fun_name,int lua_id){//保存lua的参数进来
    	 // The Lua function is retained so its id stays valid for later callbacks. Registering the
    	 // same name again releases the earlier id.
    	 org.cocos2dx.lib.Cocos2dxLuaJavaBridge.retainLuaFunction(lua_id); 
    	 Object old_id = luaFuncDic.put( lua_fun_name, lua_id);        		
    	 // If the same name is registered again with the same id, the retain above and this
    	 // release cancel out, leaving the function retained once.
    	 if (old_id != null) org.cocos2dx.lib.Cocos2dxLuaJavaBridge.releaseLuaFunction((Integer)old_id);
     }
    
     //portal 得到lua的方法ID
     public static int getLuaFuncByName(String func_name){
    	 Object obj_func = luaFuncDic.get(func_name);
    	 // 0 means no function is registered; runOnUiThread treats only positive ids as callable.
    	 if( obj_func == null)
    		 return 0;
    	 return (Integer)obj_func;
    }

    //portal 函数名key 值
	public static void setkeyValue(String key ,String value){ //保存lua的参数值进来
		luaValueDic.put(key, value);
	}

	//根据key获取value
	public static String getvalueByKey(String key){
		Object obj_val = luaValueDic.get(key);
		// Missing keys read as an empty string, never null.
		if( obj_val == null)
			return "";
		return String.valueOf(obj_val);
	}

  //portal 拼接字符串
     public static String assemStr(Object... args) {
    	 String  tmp_str="";
    	 // An odd count logs and returns an empty string. assemStr("a", 1, "b", "x") gives
    	 // a='1',b='x'.
    	 if (args.length%2!=0)
    		 Log.e("BaseLJavaBridge.assemStr function args num error ",String.valueOf(args.length));
    	 else 
    		 for (int i=0;i<args.length;i=i+2) {
    			 if (i==0)
    				 tmp_str += args[i]+"='"+args[i+1]+"'";
    			 else 
    				 tmp_str += ","+args[i]+"='"+args[i+1]+"'";
    		} 
    	  return tmp_str;
     }


   //portal 调用lua函数 传递方法名 和参数进去,参数必须加单引号
     public static void runOnUiThread(final String luaFunName ,final String  param_str){
    	 // Does nothing when Cocos2dxHelper has no activity.
    	 if (Cocos2dxHelper.getActivity()!=null)
    	  Cocos2dxHelper.runOnGLThread(new Runnable() {
    	  @Override public void run() {
              // The name is looked up when the task runs, so a function registered after this post
              // but before it runs is still found.
              int luaFunctionId = BaseLJavaBridge.getLuaFuncByName(luaFunName);//根据函数名取出 函数ID
     	      if  (luaFunctionId>0) org.cocos2dx.lib.Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFunctionId,param_str);  
     	      else Log.e(TAG,"找不到该lua函数="+ luaFunName);
    	  }});
     }

 
     
     //portal 获取设备的ID
      public   static  String getDeviceID(){
            // Because "35" is a String, each + appends the next digit rather than adding numbers;
            // the 13 Build fields give a 15-character result, and devices with equal field lengths
            // get the same ID.
            String m_szDevIDShort = "35" +
            Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
            Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 +
            Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 +
            Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 +
            Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 +
            Build.TAGS.length() % 10 + Build.TYPE.length() % 10 +
            Build.USER.length() % 10 ; //13 digits  
            return m_szDevIDShort; 
     }
    
     public   static  String getDeviceOs(){
    	return "android"+Build.VERSION.RELEASE;
     }
    
     public   static  String  getDeviceType(){//CMD  cmd=adb devices -> cmd=>adb shell getprop ro.product.model
    	  return Build.MODEL;
     }

	//protal 得到当前型号的系统版本号
	public static int getAndroidApiLev() {
		int apiLevel = 0;

		try {
			// SDK_INT is already an int, so this returns the platform API level directly.
			apiLevel = Build.VERSION.SDK_INT;
		} catch (NumberFormatException e) {
		}

		return apiLevel;
	}


     public   static  void  setScreenMode(final  int value){  //==设置自动调节亮度 和  手动调节亮度
    	// 这里不能update ui   GLSurfaceView-Renderer:Renderer::draw
    	 SdkManager.getGameActivity().runOnUiThread(new Runnable() {
 			@Override
 			public void run() {
 	     	   	try {
 	     	   		// Changing system settings needs write-settings permission; any failure is
 	     	   		// printed and ignored.
 	     	   		Settings.System.putInt(SdkManager.getGameActivity().getContentResolver(),android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE, value);
 	    		 } catch (Exception e) { 
 	    		  e.printStackTrace();
 	    		 }
 	   	   } 
 		});
     }


     //设置当前屏幕亮度 0-255
     public   static  void  setScreenBrightness(final  int  brightness){
    	 // Saves the current system brightness first so setDefaultBridgtness can restore it later.
    	 BaseLJavaBridge.setLocalScreenBrightness(getScreenBrightness()); //记录系统当前的亮度值
    	// 这里不能update ui   GLSurfaceView-Renderer:Renderer::draw
    	 SdkManager.getGameActivity().runOnUiThread(new Runnable() {
    		 @Override
    		 public void run() {	
    			 Window window = SdkManager.getGameActivity().getWindow();  
    			 WindowManager.LayoutParams params = window.getAttributes();
    			 // Window brightness runs from 0 to 1, so 128 becomes about 0.502. Only this
    			 // window changes, not the system setting.
    			 params.screenBrightness = brightness / 255f;
    			 window.setAttributes(params);
    		 }	 
    	 });  	 
	}
     
 	//设置游戏的默认亮度！！！！！！！！！
     public   static  void  setDefaultBridgtness(){
    	   	// 这里不能update ui   GLSurfaceView-Renderer:Renderer::draw
    	 SdkManager.getGameActivity().runOnUiThread(new Runnable() {
    		 @Override
    		 public void run() {	
    			 Window window = SdkManager.getGameActivity().getWindow();  
    			 WindowManager.LayoutParams params = window.getAttributes();
    			 // Restores the value last saved by setLocalScreenBrightness, or 125 if nothing
    			 // was saved.
    			 params.screenBrightness =  BaseLJavaBridge.getLocalScreenBrightness()/255f;
    			 window.setAttributes(params);
    		 }	 
    	 });  
     } 

     
	 public   static  int   getScreenMode(){ //获取自动调节亮度开关
    	 int screenMode=0;
    	 try {
    		 screenMode=Settings.System.getInt(SdkManager.getGameActivity().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);
    	 } catch (Exception e) {
    	 }
    	 // Returns 0 if the setting can't be read.
    	 return screenMode;
    }
      
    public   static  int   getScreenBrightness(){//获取当前屏幕亮度
    	// 125 is returned when the setting cannot be read.
    	int screenBrightness=125;
    	try {
    		screenBrightness = Settings.System.getInt(SdkManager.getGameActivity().getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
    	} catch (Exception e) {
    		Log.e(TAG, "getScreenBrightness error");
    	}
    	return screenBrightness;      
    }


	//记录用户的亮度
	public static int localScreenBrightness=125;
	public   static  int   getLocalScreenBrightness(){//获取记录的屏幕亮度
		Log.e(TAG, "获取系统的亮度值="+localScreenBrightness);
		return localScreenBrightness;
	}
	public   static  void   setLocalScreenBrightness(int value){
		Log.e(TAG, "设置系统的亮度值="+value);
		localScreenBrightness=value;
	}
      

	/**
	 * A plain holder; downLoadApk uses its own url argument rather than reading this.
	 */
	private static String  apk_url = "";

	public   static  String getApkUrl(){
		return apk_url;
	}

	public   static  void   setApkUrl(String url){
		apk_url = url;
	}

    //获取包名
	public   static  String getPackgetName(){
		return BaseSdkManager.getGameActivity().getApplication().getPackageName();
	}

	//获取应用名
	public   static  String  getAppName(){
		String  appName="";
		try {
			PackageInfo packInfo = BaseSdkManager.getGameActivity().getPackageManager().getPackageInfo(getPackgetName(), 0);
			appName = packInfo.applicationInfo.loadLabel(BaseSdkManager.getGameActivity().getPackageManager()).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// An empty string if the package lookup fails.
		return appName;
	}

	//portal 获取应用版本名
	public   static  String  getAndroidVersionName(){
		String version = "";
		try {
			PackageInfo packInfo = BaseSdkManager.getGameActivity().getPackageManager().getPackageInfo(getPackgetName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version ;
	}

	//portal 获取应用版本号
	public   static  int  getAndroidVersionCode(){
		// Stays 0 if the package lookup fails.
		int code = 0;
		try {
			PackageInfo packInfo = BaseSdkManager.getGameActivity().getPackageManager().getPackageInfo(getPackgetName(), 0);
			code = packInfo.versionCode ;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return code;
	}

	public   static  void    downLoadApk(String url){
		// Builds the updater with fixed Chinese title and text and the label from getAppName, then
		// starts the update at once.
		new AppUpdater.Builder(BaseSdkManager.getGameActivity())
				.url(url)
				.title("版本更新")
				.content("安装包太过陈旧，需要更新。")
				.app(getAppName())
				.description("版本更新")
				.force(true)
				.build().update();
	}

	//portal 拷贝照片到相册跟目录
	public static void copyImgToAlbum(String source_path,String img_name) {
		String target_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +img_name;
		try {
			// insertImage adds a copy of the source file to the MediaStore; if the file is
			// missing, the exception is printed and the scan broadcast below is still sent.
			MediaStore.Images.Media.insertImage(BaseSdkManager.getGameActivity().getApplicationContext().getContentResolver(), source_path, img_name, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// The scanned path is the storage root plus img_name, the same prefix getAlbumPath
		// returns.
		BaseSdkManager.getGameActivity().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + target_path)));
	}

	//portal 获取相册根目录
	public static String getAlbumPath() {
		String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		return dir;
	}

	//portal 测试获取日志函数 (LJAVA_HANDLE)
	public static void   showJavaLog(final  String  lua_str){
		// System.out output appears in logcat under the System.out tag.
		System.out.println("log_from_lua:"+lua_str);
	}
     
}
