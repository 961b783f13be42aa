package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x Lua bridge: there is no Lua runtime here, so it stands for the Lua
 * side by logging, under the tag "Lua", each function it is asked to retain, release or call,
 * with the function id and the string handed to it.
 */
public class Cocos2dxLuaJavaBridge {
    public static final String TAG = "Lua";

    public static void retainLuaFunction(int luaFunctionId) {
        Log.i(TAG, "retain " + luaFunctionId);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }

    /**
     * Void, unlike the engine's native int-returning call.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "call " + luaFunctionId + " " + value);
    }
}
