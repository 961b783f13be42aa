/*
 * Runs the game's main activity. It locks the screen to landscape, starts the SDK through
 * SdkManager, and on Android 6.0 and later checks four runtime permissions before the
 * permission-dependent SDK step runs. The back key opens a Continue/Quit dialog, and Quit ends the
 * SDK and the process through destroyGame. Lifecycle callbacks mostly log and pass through to
 * BaseGirlsActivity, with pause and resume also reported to Adjust. Static methods give callers
 * without an activity instance access to SdkManager account features.
 */
package org.zalleren.girls;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import base.org.zalleren.girls.BaseGirlsActivity;

import com.adjust.sdk.Adjust;

import org.zalleren.girls.sdk.SdkManager;

public class GirlsActivity extends BaseGirlsActivity {

    private final static String TAG = "GirlsActivity";
    /**
     * The builder belongs to this activity and keeps it as its context, so later dialogs reuse
     * that context and its buttons.
     */
    private AlertDialog.Builder builder = null;

    public GirlsActivity() {
        super();
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //横屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        System.out.println("GirlsActivity onCreate");
        //初始化sdk
        SdkManager.initSdk();
        // 6.0，检查权限
        if (android.os.Build.VERSION.SDK_INT >= 23){

            // The four permissions are checked and requested together, so one permission result
            // callback covers all of them.
            String[] permissionList = {
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            boolean isNeedReqPermit = false;
            // One missing permission is enough: if only RECORD_AUDIO is denied, isNeedReqPermit
            // becomes true and all four are requested.
            for (int i = 0 ; i < permissionList.length; ++i){
                // cek if grant needed permission
                int permissionCheck = ContextCompat.checkSelfPermission(this, permissionList[i]);
                if(PackageManager.PERMISSION_GRANTED != permissionCheck){
                    isNeedReqPermit = true;
                }
            }
            if(isNeedReqPermit){
                // Request code 1 is used here, and SdkManager.needPremissionInit is not called now
                // but from onRequestPermissionsResult once the user has answered.
                ActivityCompat.requestPermissions(this,
                        permissionList,
                        1);
            }else{
                SdkManager.needPremissionInit();
            }

        }else{
            // Below API 23 the permissions are granted from the manifest at install time, so the
            // permission-dependent step runs straight away.
            SdkManager.needPremissionInit();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 6.0 以下不需要在这里权限初始化，否则会初始化2次
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            // This call is made for any request code and whatever grantResults contain, so it also
            // runs after a denial.
            SdkManager.needPremissionInit();
        }

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back is consumed by returning true, so the default key handling does not also run. Any
        // other key keeps the base class behaviour.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    public void onBackPressed() {
        Log.i(TAG,"onBackPressed, 游戏需要提供退出界面 ");
        // The builder is created on the first back press and reused afterwards. Each later press
        // sets its buttons and message again.
        if (builder == null) {
            builder=new AlertDialog.Builder(this);
        }
        AlertDialog dialog = builder.show();
        dialog.dismiss();
        // create builds a new dialog from the builder on every call, so each back press shows its
        // own dialog.
        AlertDialog ad = builder.setPositiveButton("Continue",
                new DialogInterface.OnClickListener() {
                    public void onClick(
                            DialogInterface dialog,
                            int which) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Quit",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                                // Quit goes on to destroyGame, which ends the process, while
                                // Continue only closes the dialog.
                                GirlsActivity.this.destroyGame();
                            }
                        }).setMessage(
                        "Do you want to quit the game?")
                .create();
        ad.show();
    }


    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        Log.d(TAG, "swordActivity onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }


    public void destroyGame()
    {
        // The base class and the SDK are shut down before finish and System.exit, because
        // System.exit(0) ends the process and no statement after it runs.
        super.destroyGame();
        Log.d(TAG, "destroyGame");
        //结束sdk
        SdkManager.destory();
        this.finish();
        System.exit(0);
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "swordActivity onDestroy");
    }

    protected void onRestart() {
        Log.d(TAG, "swordActivity onRestart");
        super.onRestart();
    }

    protected void onPause() {
        Log.d(TAG, "swordActivity onPause");
        super.onPause();
        // Adjust is told about the pause after the base class has handled it. onResume does the
        // same with Adjust.onResume, so the two calls stay paired.
        Adjust.onPause();
    }

    protected void onResume() {
        Log.d(TAG, "swordActivity onResume");
        super.onResume();
        Adjust.onResume();

    }

    protected void onStop() {
        Log.d(TAG, "swordActivity onStop");
        super.onStop();
    }

    protected void onStart() {
        super.onStart();
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    private void openUserCenter() {
        return;
    }

    /**
     * These static wrappers let code that has no GirlsActivity reference reach SdkManager's
     * account features. Each one only forwards the call or returns SdkManager's answer unchanged.
     */
    public static void realNameRegist() {
        SdkManager.realNameRegist();

    }

    public static void antiAddition() {
        SdkManager.antiAddition();
    }

    public static void switchAccount() {
        SdkManager.switchAccount();

    }

    public static boolean isSupportSwitchAccount() {
        return SdkManager.isSupportSwitchAccount();
    }

}
