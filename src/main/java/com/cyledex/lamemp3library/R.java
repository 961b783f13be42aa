package com.cyledex.lamemp3library;

/**
 * 资源 ID 定义
 *
 */
public final class R {

    /**
     * style 定义
     *
     */
    public static final class style {

        public static final int AppBaseTheme = 0x7f0d013e;
        public static final int AppTheme = 0x7f0d013f;
    }

    /**
     * string 定义
     *
     */
    public static final class string {

        public static final int app_name = 0x7f0c0014;

    }

    /**
     * 资源定义
     *
     */
    public static final class drawable {

        public static final int ic_launcher = 0x7f020081;

    }
}
