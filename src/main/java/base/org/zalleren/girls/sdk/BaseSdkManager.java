/*
 * Static store for game-side SDK state: the game Activity, init and login flags, user id, session
 * id, user name and battery level, each with a plain getter and setter. The login, pay, push and
 * float-button hooks have no real work in this class. The class also offers device helpers for the
 * OBB file, version code, clipboard, IMEI, phone number and Android ID, and forwards image picking
 * and voice calls to ImagePicker and VoiceHelper. setClipboard and getAndroidId need
 * setCurrentActivity called first. The OBB, version and telephony helpers go through
 * SdkManager.getGameActivity instead.
 */
package base.org.zalleren.girls.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import base.org.zalleren.girls.ImagePicker;
import base.org.zalleren.girls.VoiceHelper;

import org.zalleren.girls.sdk.SdkManager;

public class BaseSdkManager  {
    /**
     * Set only by setCurrentActivity; setClipboard and getAndroidId read it directly.
     */
    public static Activity _gameActivity = null;    //游戏Activity
    public static boolean isSdkInt = false;  //SDK是否已初始化
    public static boolean isSdkLogin = false;    //判断是否SDK登录
    public static String uid;            //用户id
    public static String sessionId;      //SDK登录返回session_id
    public static String userName;       //SDK登录返回的用户名
    public static final String TAG = "BaseSdkManager";
    /**
     * Only stored and read back through setIsNeedLogout and isNeedLogout; nothing else in this
     * class acts on it.
     */
    public static boolean _isNeedLogout = false;

    //获取SDK登录状态
    public static boolean isSdkLogin() {
        return isSdkLogin;
    }

    //设置SDK登录状态
    public static void setSdkLogin(boolean valueIsSdkLogin) {
        BaseSdkManager.isSdkLogin = valueIsSdkLogin;
    }
    
    /**
     * login, logout, initSdk and the float-button methods have empty bodies, so isSdkLogin and the
     * other fields change only through their setters.
     */
    public static void login() {
    }

    public static void logout() {
    }

    public static void initSdk( String luaFuncName, int luaFunc){
    }

    public static boolean isSdkInit(){
        return isSdkInt;
    }

    public static void setSdkInt(boolean valueIsSdkInt){
        BaseSdkManager.isSdkInt = valueIsSdkInt;
    }

    public static void createFloatButton() {
    }

    public static void destroyFloatButton() {
    }

    public static String getUid() {
        return uid;
    }

    public static void setUid(String uid) {
        BaseSdkManager.uid = uid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        BaseSdkManager.sessionId = sessionId;
    }

    public static String getUserName() {
        return userName;
    }

    public static void setUserName(String userName) {
        BaseSdkManager.userName = userName;
    }

    public static Activity getGameActivity() {
        return _gameActivity;
    }

    public static void setCurrentActivity(Activity activity) {
        Log.e("sdk_java", "setCurrentActivity calling...");
        _gameActivity = activity;
    }

    /**
     * Only logs the zone and order number; excdata is built, but nothing here sends it anywhere.
     */
    public static void payWithStrOrderId(String order_num, float pay_value, String role_id, String role_name, short zone_id){
        Log.e(TAG, "pay calling...zone_id=zone_id=" + zone_id + "#product_id=" + order_num);

        String excdata = "zone_id=" + zone_id + "#product_id=" + order_num;
    }

    public static void exitSDK(){
        Log.d(TAG, "exitSDK calling...");
    }

    public static void destory(){
    }

    /**
     * Returns true without looking at json_str.
     */
    public static boolean sendLoginRsp(String json_str)
    {
        return  true;
    }

    /**
     * A separate flag from isSdkInt; it is only set and read through its own accessors.
     */
    public static boolean isReqSdkInit = false;
    public static boolean isReqSdkInit() {
        return isReqSdkInit;
    }

    public static void setReqSdkInit(boolean isReqSdkInit) {
        BaseSdkManager.isReqSdkInit = isReqSdkInit;
    }

    public static boolean isNeedLogout(){
        return _isNeedLogout;
    }

    public static void setIsNeedLogout(boolean _isNeedLogout){
        BaseSdkManager._isNeedLogout = _isNeedLogout;
    }

    /**
     * The push-tag methods do nothing here: the client id is "", the tag count is 0, and adding or
     * clearing tags has no effect.
     */
    public static String getGeTuiCid(){
        return "";
    }

    public static void addGeTuiTag(String value_str){
    }

    public static int pushGeTuiTags(){
        return 0;
    }

    public static void clearGeTuiTags(){
    }

    public static String getObbFloderPath(){
        return SdkManager.getGameActivity().getObbDir().getPath();
    }
    /**
     * Builds "main.<versionCode>.<package>.obb"; for example, version 12 of package a.b gives
     * "main.12.a.b.obb". If the package lookup fails, the version is left out, which gives
     * "main..a.b.obb".
     */
    public static String getObbFileName(){
        String obb_file_name = "main.";
        String pkName = SdkManager.getGameActivity().getPackageName();
        try {
            PackageInfo info = SdkManager.getGameActivity().getPackageManager().getPackageInfo(pkName, 0);
            obb_file_name += info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        obb_file_name = obb_file_name + "." + pkName + ".obb";
        return obb_file_name;
    }

    //获取游戏版本号
    public static int getPackageVersionCode(){
        String pkName = SdkManager.getGameActivity().getPackageName();
        int version_code = 0;
        try {
            PackageInfo info = SdkManager.getGameActivity().getPackageManager().getPackageInfo(pkName, 0);
            version_code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }

    /**
     * The float sizes are cut toward zero, so 320.7 becomes 320.
     */
    public static void pickImage(float w, float h) {
        int width = (int) w;
        int height = (int) h;
        ImagePicker.getInstance().openPhoto(width, height);
    }

    /**
     * Forwards the strings unchanged to the VoiceHelper singleton; VoiceHelper.init must already
     * have run.
     */
    public static void initVoice(String timeMax, String front_timeout, String back_timeout, String net_timeout, String simple_rate,
                                 String language, String accent, String is_punctuation) {
        VoiceHelper.getInstance().initVoice(timeMax, front_timeout, back_timeout, net_timeout, simple_rate, language, accent, is_punctuation);
    }
    public static void startRecord() {
        VoiceHelper.getInstance().startRecord();
    }
    public static void stopRecord() {
        VoiceHelper.getInstance().stopRecord();
    }

    /**
     * Only logs the request and result codes; it does not dispatch them.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult:"+requestCode+","+resultCode);
    }

    /**
     * Starts at 100 until setBatteryVal is called, and any int is stored as given, with no range
     * check.
     */
    private static int _batteryVal = 100;  //电池电量

    public static int getBatteryVal(){
        return _batteryVal;
    }

    public static void setBatteryVal(int _battery_val){
        _batteryVal = _battery_val;
    }

    /**
     * Does nothing when no Activity has been set; the clip carries the label "text".
     */
    public static void setClipboard(String msg) {
        if (_gameActivity != null) {
            ClipData clip = ClipData.newPlainText("text", msg);
            ClipboardManager clipboard = (ClipboardManager) _gameActivity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(clip);
        }
    }

    /**
     * Reads the device id from TelephonyManager, which on Android requires the phone-state
     * permission.
     */
    public static String getIMEI(){
        TelephonyManager tm = (TelephonyManager) SdkManager.getGameActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * Returns whatever the SIM reports, which can be null or empty when no number is stored.
     */
    public static String getPHONENUM(){
        TelephonyManager tm = (TelephonyManager) SdkManager.getGameActivity().getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }
    /**
     * Uses _gameActivity directly, so setCurrentActivity must have run first.
     */
    public static String getAndroidId()
    {
        String m_szAndroidID = Settings.Secure.getString(_gameActivity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return m_szAndroidID;
    }
}
