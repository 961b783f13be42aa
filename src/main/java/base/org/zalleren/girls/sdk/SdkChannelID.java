/*
 * Top-level channel identifiers used to tell builds apart by region, official release or
 * distribution store; they are plain string constants.
 */
package base.org.zalleren.girls.sdk;

public class SdkChannelID {
    /**
     * Its value "dev" is the same as SubSdkChannelID.DEV.
     */
    public static final String CP = "dev"; // 开发(测试)版本,不作为渠道处理
    public static final String JP = "JP"; // 日文版本
    public static final String OFFICIAL = "OFFICIAL"; // 官方正式版本

    public static final String YIJIE = "YIJIE"; // 意接
    public static final String AIBEI = "AIBEI";
    public static final String YYB = "YYB"; //应用宝
    public static final String HUAWEI = "HUAWEI"; //华为
    public static final String KUPAI = "KUPAI"; //酷派
    public static final String JINLI = "JINLI"; //金立
    public static final String OPPO = "OPPO"; //oppo
    public static final String HARDTIME ="HARDTIME";
    public static final String UC ="UC";
    public static final String MI ="MI"; //小米渠道
    /**
     * The stored value is "360", not the constant's name.
     */
    public static final String QIHU="360"; //360渠道
    public static final String MEIZU = "MEIZU"; //魅族
    public static final String FB = "FB";
    public static final String LENOVO ="LENOVO"; //联想
    public static final String VIVO ="VIVO"; //步步高
    public static final String  QIYU ="QIYU";
    /**
     * A separate value from MI, so the two can be told apart by string comparison.
     */
    public static final String XM ="XM"; //小米外国版本渠道
}
