/*
 * String identifiers for update channels, split into test or beta channels and per-region release
 * channels; they are plain constants with no behavior.
 */
package base.org.zalleren.girls.sdk;

/**
 * 更新通道
 */
public class UpdateTeamConstant {
    public static final String DEV_TEST = "14_dev";
    public static final String JP_TEST = "jp_master_test";
    public static final String TW_14_TEST = "14_dev_tw";
    public static final String X_CN_BETA = "x_cn_beta";
    /**
     * The release channels follow the pattern "a_<region>_update".
     */
    public static final String TW = "a_tw_update";
    public static final String CN = "a_cn_update";
    public static final String JP = "a_jp_update";
    public static final String US = "a_us_update";
    public static final String XM = "a_xm_update";
}
