/*
 * String identifiers for payment channels, one each for a test setup, several regions and specific
 * stores; they are plain constants with no behavior.
 */
package base.org.zalleren.girls.sdk;

/**
 * 充值通道
 */
public class ChargeTeamConstant {
    public static final String DEV_TEST = "charge_team_test";
    public static final String TW = "a_tw_charge";
    public static final String CN = "a_cn_charge";
    public static final String JP = "a_jp_charge";
    public static final String US = "a_us_charge";
    public static final String XM = "a_xm_charge";
    public static final String COOLPAD = "a_cn_coolpad_charge";
    /**
     * Shares the "a_tw" prefix with TW, but its separate value keeps the MyCard route distinct.
     */
    public static final String MYCARD = "a_tw_mol_charge";
    public static final String LENOVO = "a_cn_lenovo_charge";
}
