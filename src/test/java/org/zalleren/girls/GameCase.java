package org.zalleren.girls;

import android.content.Intent;
import android.os.Looper;

import base.org.zalleren.girls.BaseLJavaBridge;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.zalleren.girls.sdk.SdkManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Launches GirlsActivity as Android does and reads what the Lua stand-in was handed. The SDK
 * layer's statics outlive a test in Robolectric's sandbox, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {
    protected GirlsActivity activity;

    /**
     * Runs before every test, including ones that never launch the activity.
     */
    @Before
    public void resetGame() {
        SdkManager.setSdkInt(false);
        SdkManager.setReqSdkInit(false);
        SdkManager.setSdkLogin(false);
        SdkManager.sessionCount = 0;
        SdkManager.InstallConversionData = "";
        // Every test must register its own Lua functions with setLuaFunc.
        BaseLJavaBridge.luaFuncDic.clear();
        BaseLJavaBridge.luaValueDic.clear();
        // Clears the log, so luaCalls sees only this test's calls.
        ShadowLog.clear();
    }

    protected GirlsActivity launch(Intent intent) {
        activity = Robolectric.buildActivity(GirlsActivity.class, intent).setup().get();
        // Runs the work posted during startup before the test looks at anything.
        idle();
        // the runtime permission request is a started activity too; tests look only at their own
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    protected GirlsActivity launch() {
        // Starts with no intent, the same way the launcher opens the game.
        return launch(null);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The strings Lua's function luaId was called with, in order. */
    protected static List<String> luaCalls(int luaId) {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Lua")) {
            // The prefix includes the trailing space, so id 7 doesn't match "call 70 ...". For
            // example, "call 7 path='x'" gives "path='x'".
            if (item.msg.startsWith("call " + luaId + " "))
                calls.add(item.msg.substring(("call " + luaId + " ").length()));
        }
        return calls;
    }
}
