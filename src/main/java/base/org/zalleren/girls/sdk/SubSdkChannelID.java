/*
 * Sub-channel identifiers that are finer than SdkChannelID. They fall into groups by prefix: "rr_"
 * for ad and media sources, "hede_cn_" for Chinese app stores, "renren_" for regional builds and
 * "huoyu_cn_a_" for numbered official builds. All of them are plain string constants.
 */
package base.org.zalleren.girls.sdk;

public class SubSdkChannelID {
    /**
     * Same value as SdkChannelID.CP.
     */
    public static final String DEV = "dev"; // 开发(测试)版本,不作为渠道处理


    public static final String JRTT = "rr_jrtt_a";
    public static final String UCTT = "rr_uctt_a"; // 奥点(意接)
    public static final String AIBEI = "renren_cn_a";//爱贝
    /**
     * Many media sources use "rr_ylqd_a_" followed by a number, and only that number separates
     * them.
     */
    public static final String MEITU = "rr_ylqd_a_10"; //美图
    public static final String MEIYOU = "rr_ylqd_a_9";//美柚
    public static final String ZH = "rr_ylqd_a_8"; //知乎
    public static final String TAPTAP = "rr_ylqd_a_1";
    public static final String GOUN = "rr_ylqd_a_2";
    public static final String GUGE = "rr_ylqd_a_3";
    public static final String XLFY = "rr_ylqd_a_5"; //心乐飞扬
    public static final String AIQIYI = "rr_ylqd_a_4"; //爱奇艺渠道
    public static final String BBS = "rr_ylqd_a_11";
    public static final String YOUKU = "rr_ylqd_a_12"; //优酷
    public static final String BDXXL = "rr_bdxxl_a";
    public static final String FST = "rr_fst_a";
    public static final String XS = "rr_ylqd_a_6";
    /**
     * The "hede_cn_" constants here share their names with store constants in SdkChannelID but
     * hold different values.
     */
    public static final String YYB = "hede_cn_yyb"; //应用宝
    public static final String HUAWEI = "hede_cn_hw";
    public static final String KUPAI = "hede_cn_kp";
    public static final String JINLI = "hede_cn_jl";
    public static final String OPPO = "hede_cn_oppo";
    public static final String HARDTIME ="hede_cn_hd";
    public static final String UC ="hede_cn_uc";
    public static final String MI ="hede_cn_xm"; //小米渠道
    public static final String QIHU="hede_cn_360"; //360渠道
    public static final String MEIZU = "hede_cn_mz";
    public static final String LENOVO ="hede_cn_lx"; //联想
    public static final String VIVO ="hede_cn_vivo"; //步步高


    public static final String JP = "renren_jp_a"; // 日文版本
    public static final String TW = "renren_tw_a"; // 台服版本
    public static final String XM ="renren_xm_a"; //小米外国版本渠道
    public static final String US = "renren_us_a";

    //所有官方的渠道
    public static final String OFFICIAL_1 = "huoyu_cn_a_1";
    public static final String OFFICIAL_2 = "huoyu_cn_a_2";
    public static final String OFFICIAL_3 = "huoyu_cn_a_3";
    public static final String OFFICIAL_4 = "huoyu_cn_a_4";
    public static final String OFFICIAL_5 = "huoyu_cn_a_5";
    public static final String OFFICIAL_6 = "huoyu_cn_a_6";

    /**
     * GOUN, QIYU_YPHF and QIYU_MHJX all hold "rr_ylqd_a_2", so comparing values cannot tell these
     * three apart.
     */
    public static final String QIYU_YPHF = "rr_ylqd_a_2";
    public static final String QIYU_MHJX = "rr_ylqd_a_2";

    /**
     * Shares the "renren_tw" prefix with TW but ends in "m".
     */
    public static final String MYCARD = "renren_tw_m"; // 台服 mycard
}
