package com.valtavan.constant;

/**
 * SharedPreferences 的键名
 */
public class Preferences {

    //登录时服务器时间、本地时间(毫秒)
    public static final String LOGIN_SERVER_DATE = "login_server_date";
    public static final String LOGIN_LOCAL_DATE = "login_local_date";
    //RN补丁列表(JSON)
    public static final String PREFS_RN_PATCHS = "prefs_rn_patchs";
    //Q聊上次上报调试信息的时间
    public static final String QCHAT_LAST_DEBUG_INFO = "qchat_last_debug_info";
    //Q聊服务状态
    public static final String QCHAT_SERVICE_STATE = "qchat_service_state";
    //房号建模选中的楼层位置
    public static final String SELECT_LOU_CENG = "select_lou_ceng";
    //税费、贷款计算是否走新版(XDT)
    public static final String SWITCH_TAX_XDT = "switch_tax_xdt";
    public static final String SWITCH_LOAN_XDT = "switch_loan_xdt";
}
