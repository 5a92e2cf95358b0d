package com.valtavan.constant;

/**
 * Paths of the portal (port) backend and of the entry calls (login, register, validation code).
 * Like ERPUrls, each path is relative: callers put it after "http://host/" (portIp, or
 * PortUtil.getEntryUrlPrefix for the entry calls), and the path methods below build a path with
 * its query string.
 */
public class PortUrls {

    /**
     * host:port of the server that the entry calls go to. It is a setting: the system property
     * "agent.backend" when set, else this machine.
     */
    public static String BASE_URL = System.getProperty("agent.backend", "127.0.0.1:8080");
    //入口请求的上下文路径
    public static String PORT_CONTEXT_URL = "/";

    //登录
    public static String LOGIN = getProjectName() + "entry/login";
    //注册
    public static String REGISTER = getProjectName() + "entry/register";
    //忘记密码
    public static String FORGET_PWD = getProjectName() + "entry/forgetPassword";
    //发送短信验证码
    public static String SEND_ValidateCode = getProjectName() + "entry/sendValidateCode";
    //图片验证码
    public static String IMG_ValidateCode = getProjectName() + "entry/imgValidateCode";
    //可注册的城市
    public static String CAN_REGISTER_CITIES = getProjectName() + "entry/canRegisterCities";
    //注销推送
    public static String jpush_logout = getProjectName() + "entry/logout";

    //首页广告
    public static String GET_HOMEPAE_AD = getProjectName() + "index/ad";
    //活动资讯
    public static String GET_ACTIVITY_INFO = getProjectName() + "index/activityInfo";
    //检查通知
    public static String GET_CHECK_NOTIFY = getProjectName() + "notify/check";
    //最新通知
    public static String GET_NEW_NOTIFY = getProjectName() + "notify/list";
    //通知已读
    public static String READ_NOTIFY = getProjectName() + "notify/read";

    //房源列表
    public static String get_roomlist_sale_url = getProjectName() + "room/list/SALE";
    public static String get_roomlist_rent_url = getProjectName() + "room/list/RENT";
    public static String get_search_roomlist_sale_url = getProjectName() + "room/search/SALE";
    public static String get_search_roomlist_rent_url = getProjectName() + "room/search/RENT";
    //已发布房源列表，调用方加上"/SALE"或"/RENT"
    public static String get_roomlist_url_o2o = getProjectName() + "room/published";
    //发布房源，调用方加上"/SALE"或"/RENT"
    public static String insert_house = getProjectName() + "room/insert";
    //保存房源草稿
    public static String save_house = getProjectName() + "room/save";
    //房源点评，调用方加上"/SALE"或"/RENT"
    public static String get_house_comment = getProjectName() + "room/comment";
    //看过的房源
    public static String quser_looked_history_url = getProjectName() + "room/lookedHistory";

    //发布模板与枚举
    public static String get_sale_template_url = getProjectName() + "enum/template/SALE";
    public static String get_rent_template_url = getProjectName() + "enum/template/RENT";
    public static String get_sale_roomlabel_url = getProjectName() + "enum/roomLabel/SALE";
    public static String get_rent_roomlabel_url = getProjectName() + "enum/roomLabel/RENT";
    public static String get_roomtype_url = getProjectName() + "enum/roomType";
    public static String get_roomtype = getProjectName() + "enum/customerRoomType";
    public static String get_renttype_url = getProjectName() + "enum/rentType";
    public static String get_lease_url = getProjectName() + "enum/lease";
    public static String get_shesi_url = getProjectName() + "enum/facility";
    public static String get_chaoxiang_url = getProjectName() + "enum/toward";
    public static String get_zhuangxiu_url = getProjectName() + "enum/decoration";
    public static String get_shinei_pic_type_url = getProjectName() + "enum/innerPictureType";
    public static String get_brightspotn_enum_url = getProjectName() + "enum/sellingPointType";
    public static String get_brightspotn_url = getProjectName() + "enum/sellingPoint";
    public static String get_area_enum = getProjectName() + "enum/area";
    public static String get_area_ByParentAreaId = getProjectName() + "enum/areaByParent";
    public static String get_request_enumInfo = getProjectName() + "enum/customerRequest";
    public static String get_origin_enumInfo = getProjectName() + "enum/customerOrigin";
    public static String get_intention_enumInfo = getProjectName() + "enum/customerIntention";

    //曝光
    public static String get_exposure_url = getProjectName() + "exposure/get";
    public static String rush_exposure_url = getProjectName() + "exposure/rush";
    public static String recommend_room_url = getProjectName() + "exposure/recommend";

    //私客
    public static String savePrivateCustomer = getProjectName() + "privateCustomer/save";

    //经纪人资料
    public static String legalize_url = getProjectName() + "broker/legalize";
    public static String port_person_name = "broker/editName";
    public static String port_person_picture = "broker/editPicture";
    public static String port_person_authentication = "broker/authentication";
    public static String port_person_company = "broker/editCompany";
    public static String query_company_url = getProjectName() + "broker/companies";
    public static String query_branchs_url = getProjectName() + "broker/branchs";
    public static String query_areas_url = getProjectName() + "broker/areas";
    public static String query_modules_url = getProjectName() + "broker/modules";

    //钱包
    public static String GET_MONEY_BLANCE = getProjectName() + "wallet/balance";
    public static String GET_FLY_INDEX = getProjectName() + "wallet/flyIndex";
    public static String GET_TRADE_DETAIL = getProjectName() + "wallet/tradeDetail";
    public static String GET_TD_LIST = getProjectName() + "wallet/tdList";
    public static String GET_SF_LIST = getProjectName() + "wallet/sfRank";
    public static String GET_WITHDRAW = getProjectName() + "wallet/withdraw";
    public static String GET_BANK_LIST = getProjectName() + "wallet/banks";
    //房贷利率
    public static String GET_RATE = getProjectName() + "wallet/rate";

    public static String getTKBCustomerList(String request, String fangXing, String origin, String pageSize, String page) {
        return getProjectName() + "privateCustomer/list?request=" + request + "&roomType=" + fangXing
                + "&origin=" + origin + "&pageSize=" + pageSize + "&currentPage=" + page;
    }

    public static String searchTKBCustomerList(String keyWord) {
        return getProjectName() + "privateCustomer/search?keyWord=" + encode(keyWord);
    }

    /**
     * 保存私客（id 为空时新增），字段都放在查询串里
     */
    public static String savePrivateCustomer(String id, String name, String demand, String intention, String datasource,
                                             String phone, String email, String roomType, String priceFrom, String priceTo,
                                             String acreageFrom, String acreageTo, String parentAreaId, String areaId) {
        return savePrivateCustomer + "?id=" + (id == null ? "" : id) + "&name=" + encode(name) + "&demand=" + encode(demand)
                + "&intention=" + encode(intention) + "&datasource=" + encode(datasource) + "&phone=" + encode(phone)
                + "&email=" + encode(email) + "&roomType=" + encode(roomType) + "&priceFrom=" + encode(priceFrom)
                + "&priceTo=" + encode(priceTo) + "&acreageFrom=" + encode(acreageFrom) + "&acreageTo=" + encode(acreageTo)
                + "&parentAreaId=" + encode(parentAreaId) + "&areaId=" + encode(areaId);
    }

    private static String encode(String value) {
        try {
            return value == null ? "" : java.net.URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getCustomerInfo(String guestId) {
        return getProjectName() + "privateCustomer/get?guestId=" + guestId;
    }

    public static String addGenJing(String guestId, String content) {
        return getProjectName() + "privateCustomer/addFollow?guestId=" + guestId + "&content=" + encode(content);
    }

    public static String getPriceEnumInfo(String bizType) {
        return getProjectName() + "enum/price/" + bizType;
    }

    public static String getChildAreaByParentAreaId(String areaId) {
        return getProjectName() + "enum/childArea?parentAreaId=" + areaId;
    }

    /**
     * Must return a literal and read no field of this class (the fields above call it during class
     * initialization). It ends with "/".
     */
    public static String getProjectName() {
        return "valtavan-port-api/api/";
    }
}
