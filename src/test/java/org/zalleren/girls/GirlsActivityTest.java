package org.zalleren.girls;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class GirlsActivityTest extends GameCase {

    @Test
    public void startCallsLuaInit() {
        LJavaBridge.setLuaFunc("initSdkJavaCallBack", 1);
        launch();
        assertEquals(1, luaCalls(1).size());
    }
}
