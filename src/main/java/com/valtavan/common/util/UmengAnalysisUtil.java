/*
 * Defines the event ids this app reports to the Umeng analytics library and passes them to
 * MobclickAgent. Screens either pass a constant straight to an onEvent overload or first call a
 * get... helper. Each helper maps a house kind, given as a HouseState or its name string, together
 * with a panel, an operation or a flag, to a sale_, rent_ or port_ constant through plain equality
 * checks. A helper returns null for input it does not map, and each onEvent overload drops a null
 * or empty id, so a helper's result can go straight into onEvent. The only shared state is the
 * static String fields; those declared without final can be reassigned at run time.
 */
package com.valtavan.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.valtavan.erp.model.PanelSourceModel;
import com.valtavan.erp.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.umeng.analytics.MobclickAgent;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.HashMap;

public class UmengAnalysisUtil {
    public UmengAnalysisUtil() {
        if (false)
            System.out.println(AntilazyLoad.str);
    }

    // 工作台 新房
    public static final String xf_lpxq_lpdt = "newhouse_lpxq_lpdt";// 楼盘详情楼盘动态
    /**
     * From here to MyCenter each value is exactly its field name with no prefix; changing a string
     * sends a different id from then on, so counts before and after the change no longer share one
     * event.
     */
    public static final String CustomerList = "CustomerList";// 按客户跟进状态分类统计客户列表
    public static final String CustomerAdd = "CustomerAdd";// 加新客户
    public static final String CustomerEdit = "CustomerEdit";// 编辑客户
    public static final String ContactCustomerCall = "ContactCustomerCall";// 联系客户电话
    public static final String ContactCustomerMms = "ContactCustomerMms";// 联系客户短信
    public static final String CustomerDetail = "CustomerDetail";// 客户详情
    public static final String CustomerAddFollow = "CustomerAddFollow";// 添加跟进
    public static final String CustomerFollowList = "CustomerFollowList";// 跟进列表
    public static final String ClinchRecord = "ClinchRecord";// 成交记录列表
    public static final String ClinchRecordAddComment = "ClinchRecordAddComment";// 给成交留言
    public static final String ClinchRecordDetail = "ClinchRecordDetail";// 成交记录详情
    public static final String CustomerCooperateAdd = "CustomerCooperateAdd";// 客户详情添加合作
    public static final String MyCenter = "MyCenter";// 工作台我的
    // 工作台 二手房
    public static final String sale_myHouseList = "sale_myHouseList";// 我的二手房
    public static final String sale_saledHouseList = "sale_saledHouseList";// 已售二手房
    public static final String sale_followList = "sale_followList";// 二手房的跟进列表
    public static final String sale_allHouseList = "sale_allHouseList";// 二手房总列表
    public static final String sale_maintainHouseList = "sale_maintainHouseList";// 二手房维护列表
    public static final String sale_ziliaoHouseList = "sale_ziliaoHouseList";// 二手房资料库列表
    public static final String sale_houseDetail = "sale_houseDetail";// 二手房详情
    public static final String sale_houseAlbum = "sale_houseAlbum";// 二手房相册
    public static final String sale_editHouseHolder = "sale_editHouseHolder";// 二手房编辑业主
    public static final String sale_editHouseKeyHolder = "sale_editHouseKeyHolder";// 二手房编辑钥匙
    public static final String sale_addHouseKey = "sale_addHouseKey";// 二手房添加钥匙
    public static final String sale_editHouseStatus = "sale_editHouseStatus";// 二手房更改状态
    public static final String sale_editHouseInfo = "sale_editHouseInfo";// 二手房编辑房源信息
    public static final String sale_shareToQQ = "sale_shareToQQ";// 二手房分享到qq
    public static final String sale_shareToWechat = "sale_shareToWechat";// 二手房分享到微信
    public static final String sale_shareToCircleOfFriends = "sale_shareToCircleOfFriends";// 二手房分享到朋友圈
    public static final String sale_shareToMMS = "sale_shareToMMS";// 二手房分享到短信
    public static final String sale_ContactYezhu = "sale_ContactYezhu";// 联系二手房业主
    public static final String sale_favorite = "sale_favorite";// 二手房收藏
    public static final String sale_cancelFavorite = "sale_cancelFavorite";// 二手房取消收藏
    public static final String sale_favoriteHouseList = "sale_favoriteHouseList";// 二手房的房源收藏列表
    // 工作台 二手房结束

    // 工作台 出租房
    public static final String rent_myHouseList = "rent_myHouseList";// 我的出租房
    public static final String rent_saledHouseList = "rent_saledHouseList";// 已租出租房
    public static final String rent_followList = "rent_followList";// 出租房的跟进列表
    public static final String rent_allHouseList = "rent_allHouseList";// 出租房总列表
    public static final String rent_maintainHouseList = "rent_maintainHouseList";// 出租房维护列表
    public static final String rent_ziliaoHouseList = "rent_ziliaoHouseList";// 出租房资料库列表
    public static final String rent_houseDetail = "rent_houseDetail";// 出租房详情
    public static final String rent_houseAlbum = "rent_houseAlbum";// 出租房相册
    public static final String rent_editHouseHolder = "rent_editHouseHolder";// 出租房编辑业主
    public static final String rent_editHouseKeyHolder = "rent_editHouseKeyHolder";// 出租房编辑钥匙
    public static final String rent_addHouseKey = "rent_addHouseKey";// 出租房添加钥匙
    public static final String rent_editHouseStatus = "rent_editHouseStatus";// 出租房更改状态
    public static final String rent_editHouseInfo = "rent_editHouseInfo";// 出租房编辑房源信息
    public static final String rent_shareToQQ = "rent_shareToQQ";// 出租房分享到qq
    public static final String rent_shareToWechat = "rent_shareToWechat";// 出租房分享到微信
    public static final String rent_shareToCircleOfFriends = "rent_shareToCircleOfFriends";// 出租房分享到朋友圈
    public static final String rent_shareToMMS = "rent_shareToMMS";// 出租房分享到短信
    public static final String rent_ContactYezhu = "rent_ContactYezhu";// 联系出租房业主
    public static final String rent_favorite = "rent_favorite";// 出租房收藏
    public static final String rent_cancelFavorite = "rent_cancelFavorite";// 出租房取消收藏
    public static final String rent_favoriteHouseList = "rent_favoriteHouseList";// 出租房的房源收藏列表
    // 工作台 出租房结束
    // 楼盘详情
    public static final String microshop_main = "microshop_main";// 送小店首页
    public static final String microshop_shareToQQ = "microshop_shareToQQ";// 送小店在楼盘详情分享到QQ
    public static final String microshop_shareToWechatFriends = "microshop_shareToWechatFriends";// 送小店在楼盘详情分享到微信好友
    public static final String microshop_shareToWechatCircleOfFriends = "microshop_shareToWechatCircleOfFriends";// 送小店在楼盘详情分享到微信朋友圈
    public static final String microshop_edit = "microshop_edit";// 编辑楼盘缩略
    // 试算价
    public static final String XFFDCalculate = "XF-FDCalculate";// 放贷财务试算
    public static final String XFSFCalculate = "XF-SFCalculate";// 首付财务试算
    public static final String evaluation_price_query = "evaluation_price_query";// 点击议价楼盘列表
    // 分享朋友
    public static final String XFShareFriend = "XF-ShareFriend";// 分享给朋友
    public static final String XFShareMessage = "XF-ShareMessage";// 分享到短信
    public static final String XFShareQQ = "XF-ShareQQ";// 分享到qq
    public static final String XFShareTimeline = "XF-ShareTimeline";// 分享到朋友时刻
    // 分享楼盘
    public static final String newhouse_fxyj = "newhouse_fxyj";// 分享用户引荐
    // 扫一扫
    public static final String SCAN_WIFI = "scan_wifi";// 二维码：wifi
    public static final String SCAN_LOGIN = "scan_login";// 二维码：登录
    public static final String SCAN_HTTP = "scan_http";// 二维码：http链接
    public static final String SCAN_HOUSE_INFO = "scan_houseinfo";// 扫描二维码，出现该楼盘信息。
    // 地图找房
    public static final String MAP_RENT_ANNOTATION = "map_rent_annotation";// 租房：点击楼盘获取所有房源
    public static final String MAP_RENT_LIST = "map_rent_list";// 租房：列表
    public static final String MAP_RENT_STORE_ANNOTATION = "map_rent_store_annotation";// 租房：点击门店获取所有房源*
    public static final String MAP_RENT_STORE = "map_rent_store";// 租房：点击店铺
    public static final String MAP_RENT_SUBWAY_LINE = "map_rent_subway_line";// 租房：地铁线
    public static final String MAP_RENT_SUBWAY = "map_rent_subway";// 租房：地铁站点
    public static final String MAP_RENT_DRAW = "map_rent_draw";// 租房：圈地
    public static final String MAP_RENT_FILTER = "map_rent_filter";// 租房：过滤条件
    public static final String MAP_RENT_SEARCH = "map_rent_search";// 租房：搜索

    public static final String MAP_SALE_LIST = "map_sale_list";// 买房：列表
    public static final String MAP_SALE_ANNOTATION = "map_sale_annotation";// 买房：点击楼盘气泡 获取所有房源
    public static final String MAP_SALE_STORE_ANNOTATION = "map_sale_store_annotation";// 买房：点击门店气泡 获取所有房源*
    public static final String MAP_SALE_STORE = "map_sale_store";// 买房：点击店铺楼盘气泡
    public static final String MAP_SALE_SUBWAY_LINE = "map_sale_subway_line";// 买房：选地铁线
    public static final String MAP_SALE_SUBWAY = "map_sale_subway";// 买房：点击小站点获取二手房*
    public static final String MAP_SALE_DRAW = "map_sale_draw";// 买房：圈地
    public static final String MAP_SALE_FILTER = "map_sale_filter";// 买房：过滤条件
    public static final String MAP_SALE_SEARCH = "map_sale_search";// 买房：搜索


    public static final String customer_to_private_400 = "customer_to_private_400";// 公客转私客按钮

    public static final String customer_contact_400 = "customer_contact_400";// 联系客户按钮

    public static final String join_speechSearchGarden = "join_speechSearchGarden";// 语音系统-加楼盘：点击切换到语音搜索楼盘输入*
    public static final String addHouseInfo = "addHouseInfo";// 自由门：房源模块中点击"房源"

    public static final String addbook_contactWithPhone = "addbook_contactWithPhone";// 自由门：通讯录模块：电话通讯
    public static final String addbook_contactWithMMS = "addbook_contactWithMMS";// 自由门：通讯录模块：短信通讯

    public static final String addbook_detail = "addbook_detail";// 自由门：通讯录模块：查看详情
    public static final String addbook_list = "addbook_list";// 自由门：通讯录模块：列表

    public static final String addbook_searchWithKeywords = "addbook_searchWithKeywords";// 自由门：通讯录模块：关键字搜索
    public static final String addbook_searchWithOrg = "addbook_searchWithOrg";// 自由门：通讯录模块：机构导航查询
    /**
     * The port_ ids come in sale and rent pairs for six actions: on shelf, off shelf, delete,
     * refresh, batch refresh and edit. getPortShelveEventId, getPortDownEventId, getPortDelEventId
     * and the edit branch of getPortAddHouseEventId select four of these pairs; the refresh pairs
     * are picked by callers directly.
     */
    public static final String port_saleOnShelve = "port_saleOnShelve";// 自由门-发布模块-售已上架

    public static final String port_rentOnShelve = "port_rentOnShelve";// 自由门-发布模块-租已上架

    public static final String port_saleDownShelve = "port_saleDownShelve";// 自由门-发布模块-售已下架
    public static final String port_rentDownShelve = "port_rentDownShelve";// 自由门-发布模块-租已下架
    public static final String port_saleDelete = "port_saleDelete";// 自由门-发布模块-删除售
    public static final String port_rentDelete = "port_rentDelete";// 自由门-发布模块-删除租
    public static final String port_saleRefresh = "port_saleRefresh";// 自由门-发布模块-刷新售
    public static final String port_rentRefresh = "port_rentRefresh";// 自由门-发布模块-刷新租
    public static final String port_saleBatchRefresh = "port_saleBatchRefresh";// 自由门-发布模块-批量刷新售
    public static final String port_rentBatchRefresh = "port_rentBatchRefresh";// 自由门-发布模块-批量刷新租
    public static final String port_saleEdit = "port_saleEdit";// 自由门-发布模块-编辑售
    public static final String port_rentEdit = "port_rentEdit";// 自由门-发布模块-编辑租
    public static final String port_speechAddHouseTitle = "port_speechAddHouseTitle";// 语音系统-发布系统-点击标题栏切换到语音*
    public static final String port_speechAddHouseComment = "port_speechAddHouseComment";// 语音系统-发布系统-点击房源描述切换到语音*
    /**
     * No helper in this class returns these two import ids; the import branch of
     * getPortAddHouseEventId returns sale_exportToValtavan or rent_exportToValtavan instead, so
     * the two families are separate events.
     */
    public static final String port_addHouseInfoFromSec = "port_addHouseInfoFromSec";// 自由门：点击一键导入旧系统二手房按钮
    public static final String port_addHouseInfoFromRent = "port_addHouseInfoFromRent";// 自由门：点击一键导入旧系统出租房按钮
    public static final String port_addNewHouseInfo = "port_addNewHouseInfo";// 自由门：小区或户型，点击"导出到自由门（发布系统）"

    public static final String port_main = "port_main";

    public static final String qf_hbool_my_share = "qf_hbool_my_share";// 统计红包页的分享
    /**
     * The value ends in an underscore and so differs from the field name; the same holds for
     * poster_save and the two qf_hbook_ ids below, but not for the two qf_hbool_my_ ids, whose
     * values equal their names.
     */
    public static final String poster_share = "poster_share_";// 二手房海报分享
    public static final String poster_save = "poster_save_";// 二手房海报保存

    public static final String qf_hbool_my_save = "qf_hbool_my_save";// 统计红包系统保存

    public static final String qf_hbook_save = "qf_hbook_save_";// 统计红包文件保存
    public static final String qf_hbook_share = "qf_hbook_share_";// 统计红包文件分享

    public static final String qf_timeline_download = "qf_timeline_download";// 统计分享图下载
    /**
     * Of these sale_ and rent_ extras, only sale_exportToValtavan and rent_exportToValtavan are
     * returned by a helper here, getPortAddHouseEventId; the others are passed to onEvent by
     * callers.
     */
    public static final String sale_grabHouseMaintenance = "sale_grabHouseMaintenance"; // 二手抢任务
    public static final String sale_exportToValtavan = "sale_exportToValtavan"; // 二手导出房源到自由门
    public static final String sale_speechSearch = "sale_speechSearch"; // 二手语音搜索
    public static final String sale_followListenRecording = "sale_followListenRecording"; // 二手听录音
    public static final String rent_followListenRecording = "rent_followListenRecording"; // 出租听录音
    public static final String rent_exportToValtavan = "rent_exportToValtavan"; // 出租房导出出租房到自由门
    public static final String rent_speechSearch = "rent_speechSearch"; // 出租语音搜索
    public static final String rent_saveFollow = "rent_saveFollow";//出租保存跟进
    public static final String sale_saveFollow = "sale_saveFollow";//二手保存跟进
    public static final String ucenter_my = "ucenter_my";// 个人中心
    public static final String ucenter_myMoney = "ucenter_myMoney";// 我的账户
    /**
     * Each show/hide and open/close pair gives the two directions of one toggle separate ids, so
     * the caller reports the id for the state the user switched to.
     */
    public static final String ucenter_set_showNewHouseBrokerage = "ucenter_set_showNewHouseBrokerage";// 在自由门房源上显示/隐藏新房的佣金 显示操作
    public static final String ucenter_set_hideNewHouseBrokerage = "ucenter_set_hideNewHouseBrokerage";// 在自由门房源上显示/隐藏新房的佣金 隐藏操作
    public static final String ucenter_set_openPush = "ucenter_set_openPush";// 消息推送 开启推送
    public static final String ucenter_set_closePush = "ucenter_set_closePush";// 消息推送 关闭推送
    public static final String ucenter_set_clearCache = "ucenter_set_clearCache";// 清空缓存
    public static final String ucenter_myRecord = "ucenter_myRecord";// 好友推荐记录
    public static final String ucenter_editMotto = "ucenter_editMotto";// 签名编辑
    public static final String ucenter_setting = "ucenter_setting";// 设置
    public static final String village_album = "village_album";// 小区相册
    public static final String village_detail = "village_detail";// 小区详情
    public static final String village_secondHouseList = "village_secondHouseList";// 小区二手房列表
    public static final String village_rentHouseList = "village_rentHouseList";// 小区出租房列表
    /**
     * From here down to the first method the fields are static but not final, so any code can
     * reassign them and every later read sees the new value. They are not compile-time constants
     * either, so unlike the final ids above they cannot be case labels in a switch on a String.
     */
    public static String home_housecmd = "home_housecmd";//房掌通首页
    public static String housecmd_commend = "housecmd_commend";//房掌通好友推荐记录
    public static String housecmd_cust_partner = "housecmd_cust_partner";//房掌通客户合作记录
    public static String housecmd_my = "housecmd_my";//房掌通个人中心
    public static String housecmd_housedetail = "housecmd_housedetail";//房掌通房源详情
    public static String housecmd_custdetail = "housecmd_custdetail";//房掌通客户详情
    public static String housecmd_clk_publish = "housecmd_clk_publish";//房掌通首页发布
    public static String housecmd_clk_cmd_save = "housecmd_clk_cmd_save";//房掌通房源推荐记录保存
    public static String housecmd_partner_save = "housecmd_partner_save";//房掌通客户合作记录保存
    public static String housecmd_clk_like = "housecmd_clk_like";//房掌通点赞
    public static String housecmd_clk_store = "housecmd_clk_store";//房掌通客户收藏
    public static String housecmd_clk_allcomment = "housecmd_clk_allcomment";//房掌通查看所有评论
    // 房源详情
    public static String QFSearch_Garden = "QFSearch_Garden";//搜索小区
    public static String QFHouseDetail_BtnGarden = "QFHouseDetail_BtnGarden";//房源详情-点击小区
    public static String QFHouseDetail_Rent_BtnGarden = "QFHouseDetail_Rent_BtnGarden";//出租房详情-点击小区
    public static String QFHouseDetail_Garden = "QFHouseDetail_Garden";//房源详情-小区
    public static String QFHouseDetail_Rent_Garden = "QFHouseDetail_Rent_Garden";//出租房详情-小区
    public static String QFHouseDetail_ChangePrice = "QFHouseDetail_ChangePrice";//房源详情-变化价
    public static String QFHouseDetail_Rent_ChangePrice = "QFHouseDetail_Rent_ChangePrice";//出租房详情-变化价
    public static String QFHouseDetail_LookRecord = "QFHouseDetail_LookRecord";//房源详情-看房记录
    public static String QFHouseDetail_Rent_LookRecord = "QFHouseDetail_Rent_LookRecord";//出租房详情-看房记录
    public static String QFHouseDetail_Arroud = "QFHouseDetail_Arroud";//房源详情-周边配套
    public static String QFHouseDetail_Rent_Arroud = "QFHouseDetail_Rent_Arroud";//出租房详情-周边配套
    public static String QFHouseDetail_ShareHouse = "QFHouseDetail_ShareHouse";//房源详情-分享房源
    public static String QFHouseDetail_Rent_ShareHouse = "QFHouseDetail_Rent_ShareHouse";//出租房详情-分享房源
    public static String QFHouseDetail_SaveSharePoster = "QFHouseDetail_SaveSharePoster";//房源详情-保存分享海报
    public static String QFHouseDetail_Rent_SaveSharePoster = "QFHouseDetail_Rent_SaveSharePoster";//出租房详情-保存分享海报
    public static String QFHouseDetail_SharePoster = "QFHouseDetail_SharePoster";//房源详情-分享海报
    public static String QFHouseDetail_Rent_SharePoster = "QFHouseDetail_Rent_SharePoster";//出租房详情-分享海报

    /**
     * Each QFCustomDetail_ action has an entry id and a separate id ending in Save, so one action
     * is reported at two points, and the two must not be swapped.
     */
    public static String QFCustomDetail_Appointment = "QFCustomDetail_Appointment";//客户详情-跟进预约
    public static String QFCustomDetail_AppointmentSave = "QFCustomDetail_AppointmentSave";//客户详情-跟进预约-保存
    public static String QFCustomDetail_NewAppointment = "QFCustomDetail_NewAppointment";//客户详情-新房预约
    public static String QFCustomDetail_NewAppointmentSave = "QFCustomDetail_NewAppointmentSave";//客户详情-新房预约-保存
    public static String QFCustomDetail_Cooperate = "QFCustomDetail_Cooperate";//客户详情-合作记录
    public static String QFCustomDetail_CooperateSave = "QFCustomDetail_CooperateSave";//客户详情-合作记录-保存


    /**
     * The third list is Saled for sale and Rented for rent, so the pairs do not share one suffix
     * the way MyHouse and Data do.
     */
    public static String QFSecondList_MyHouse = "QFSecondList_MyHouse";//二手房-我的房源
    public static String QFSecondList_Saled = "QFSecondList_Saled";//二手房-已售房源
    public static String QFSecondList_Data = "QFSecondList_Data";//二手房-维护资料库
    public static String QFRentList_MyHouse = "QFRentList_MyHouse";//出租房-我的房源
    public static String QFRentList_Rented = "QFRentList_Rented";//出租房-已租房源
    public static String QFRentList_Data = "QFRentList_Data";//出租房-维护资料库
    public static String QFHome_MyHouse = "QFHome_MyHouse";//首页-我的房源
    public static String QFMyHouse_RoleHouses = "QFMyHouse_RoleHouses";//我的房源-角色房源
    public static String QFMyHouse_AttenHouses = "QFMyHouse_AttenHouses";//我的房源-关注房源

    /**
     * Apart from Main, the QFQuantization_ ids cover three kinds: House, Custom and General. Each
     * kind has Switch, Share and CreateImg, while Next and Single exist only for House and Custom.
     */
    public static String QFQuantization_Main = "QFQuantization_Main";//量化-量化表选择楼盘
    public static String QFQuantization_House_Next = "QFQuantization_House_Next";//量化-房量化下一个
    public static String QFQuantization_House_Single = "QFQuantization_House_Single";//量化-房量化单个
    public static String QFQuantization_Custom_Next = "QFQuantization_Custom_Next";//量化-客量化下一个
    public static String QFQuantization_Custom_Single = "QFQuantization_Custom_Single";//量化-客量化单个客户
    public static String QFQuantization_House_Switch = "QFQuantization_House_Switch";//量化-房量化左右切换
    public static String QFQuantization_Custom_Switch = "QFQuantization_Custom_Switch";//量化-客量化左右切换
    public static String QFQuantization_General_Switch = "QFQuantization_General_Switch";//量化-总量化左右切换
    public static String QFQuantization_House_Share = "QFQuantization_House_Share";//量化-房量化分享
    public static String QFQuantization_House_CreateImg = "QFQuantization_House_CreateImg";//量化-房量化分享生成图片
    public static String QFQuantization_Custom_Share = "QFQuantization_Custom_Share";//量化-客量化分享
    public static String QFQuantization_Custom_CreateImg = "QFQuantization_Custom_CreateImg";//量化-客量化分享生成图片
    public static String QFQuantization_General_Share = "QFQuantization_General_Share";//量化-总量化分享
    public static String QFQuantization_General_CreateImg = "QFQuantization_General_CreateImg";//量化-总量化分享生成图片
    public static String QFHouseList_NoPic_CLK = "QFHouseList_NoPic_CLK";//二手房源列表-无图点击
    public static String QFHouseList_Rent_NoPic_CLK = "QFHouseList_Rent_NoPic_CLK";//租房源列表-无图点击
    /**
     * This rent id is non-final, while its sale partner QF_HouseDetail_SendToPort further down is
     * final, so only the sale one can be a switch case label.
     */
    public static String QF_HouseDetail_Rent_SendToPort = "QF_HouseDetail_Rent_SendToPort";//发布房源
    /**
     * The four QFQFang_ publish ids split both by sale or rent and by office or not; the caller
     * picks one of the four itself.
     */
    public static String QFQFang_Publish = "QFQFang_Publish";//二手房自动评估上传
    public static String QFQFang_Rent_Publish = "QFQFang_Rent_Publish";//租房自动评估上传
    public static String QFQFang_Office_Publish = "QFQFang_Office_Publish";//写字楼出售自动评估上传
    public static String QFQFang_Office_Rent_Publish = "QFQFang_Office_Rent_Publish";//写字楼租房自动评估上传
    public static String QFQFang_Publish_EditEvl = "QFQFang_Publish_EditEvl";//二手房重新评估
    public static String QFQFang_Publish_New = "QFQFang_Publish_New";//二手房新增评估


    /**
     * Sends a count-only event. A null or empty id, which TextUtils.isEmpty reports for both, is
     * dropped before MobclickAgent is reached, so a null from any helper below needs no check. The
     * context is passed on without a check.
     */
    public static void onEvent(Context context, String event) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(context, event);
        }
    }

    /**
     * Uses the same guard as the one-argument form. Only the id is checked, so a null or empty
     * label still goes to MobclickAgent along with a valid id.
     */
    public static void onEvent(Context context, String event, String label) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(context, event, label);
        }
    }

    /**
     * Uses the same guard on the id; the attribute map goes to MobclickAgent as given, even when
     * it is null or empty, as long as the id is non-empty.
     */
    public static void onEvent(Context context, String event, HashMap<String, String> data) {
        if (!TextUtils.isEmpty(event)) {
            MobclickAgent.onEvent(context, event, data);
        }
    }

    /**
     * 根据房源类型和面板类型返回点击房源列表的事件
     */
    public static String getHouseListEventId(HouseState houseState, PanelSourceModel panelSourceModel) {
        // Picks the list-view id from the panel's value and the house kind. Any houseState other
        // than SALE, null included, takes the rent_ branch. A null panel counts as the full list,
        // but a panel whose value is null or is not one of the six names below matches nothing, so
        // the result stays null. For example, a null panel with SALE gives sale_allHouseList,
        // while a panel valued "all" gives null.
        String event = null;
        if (panelSourceModel == null) {
            // 全部房源
            if (houseState == HouseState.SALE) {
                event = sale_allHouseList;
            } else {
                event = rent_allHouseList;
            }
        } else {
            // The six names are compared exactly and with case: All is mixed case, maintainPerson
            // is camel case and the others are upper case. TextUtils.equals accepts a null value,
            // so a panel without one just falls through every branch.
            String panelSoucrce = panelSourceModel.value;
            if (TextUtils.equals("All", panelSoucrce)) {
                // 全部房源
                if (houseState == HouseState.SALE) {
                    event = sale_allHouseList;
                } else {
                    event = rent_allHouseList;
                }
            } else if (TextUtils.equals("RECEIVE", panelSoucrce)) {
                // 接房房源
                if (houseState == HouseState.SALE) {
                    // The RECEIVE panel reports as the my-house list; with RENT it gives
                    // rent_myHouseList.
                    event = sale_myHouseList;
                } else {
                    event = rent_myHouseList;
                }
            } else if (TextUtils.equals("SALED", panelSoucrce)) {
                // 已售
                if (houseState == HouseState.SALE) {
                    // SALED selects the saled list for both kinds, so a RENT house on this panel
                    // reports rent_saledHouseList.
                    event = sale_saledHouseList;
                } else {
                    event = rent_saledHouseList;
                }
            } else if (TextUtils.equals("FAVORITE", panelSoucrce)) {
                // 收藏
                if (houseState == HouseState.SALE) {
                    event = sale_favoriteHouseList;
                } else {
                    event = rent_favoriteHouseList;
                }
            } else if (TextUtils.equals("DATA", panelSoucrce)) {
                // 维护资料库
                if (houseState == HouseState.SALE) {
                    event = sale_ziliaoHouseList;
                } else {
                    event = rent_ziliaoHouseList;
                }
            } else if (TextUtils.equals("maintainPerson", panelSoucrce)) {
                // 我负责的房源
                if (houseState == HouseState.SALE) {
                    event = sale_maintainHouseList;
                } else {
                    event = rent_maintainHouseList;
                }
            }
        }
        // Null here means no branch matched; passed to onEvent it sends nothing.
        return event;
    }

    /**
     * Maps the name string of a HouseState to the detail id. The match against SALE.name() and
     * RENT.name() is exact and case-sensitive, so any other string, a lower-case spelling
     * included, gives null, as do null and empty input. getHouseEditEventId, getEditHouseStatus,
     * getAddKey, getHousePhoto and getHouseContactEventId use the same checks with their own field
     * pairs.
     */
    public static String getHouseDetailEventId(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_houseDetail;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_houseDetail;
            }
        }
        return event;
    }

    /**
     * Uses the same checks as getHouseDetailEventId and returns the edit-info pair.
     */
    public static String getHouseEditEventId(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_editHouseInfo;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_editHouseInfo;
            }
        }
        return event;
    }

    /**
     * Uses the same checks: the SALE name gives sale_editHouseStatus, the RENT name gives
     * rent_editHouseStatus, and anything else gives null.
     */
    public static String getEditHouseStatus(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_editHouseStatus;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_editHouseStatus;
            }
        }
        return event;
    }

    /**
     * Takes the enums themselves rather than their names. The null check must come first because a
     * switch on a null enum throws a NullPointerException. Each switch handles two constants and
     * leaves eventId null for every other operation. The second case differs by kind, so SALE with
     * CHANGERENTPERSON or RENT with CHANGESALEPERSON gives null, while CHANGEKEYPERSON works for
     * both.
     */
    public static String getEditProcessOperate(HouseState state, ApplicationTypeEnum operateEnum) {
        String eventId = null;
        if (state == null || operateEnum == null) {
            return eventId;
        }
        if (state == HouseState.SALE) {
            switch (operateEnum) {
                case CHANGEKEYPERSON:
                    eventId = sale_editHouseKeyHolder;
                    break;
                case CHANGESALEPERSON:
                    eventId = sale_editHouseHolder;
                    break;
            }
        } else if (state == HouseState.RENT) {
            switch (operateEnum) {
                case CHANGEKEYPERSON:
                    eventId = rent_editHouseKeyHolder;
                    break;
                case CHANGERENTPERSON:
                    eventId = rent_editHouseHolder;
                    break;
            }
        }
        return eventId;
    }

    /**
     * Uses the same exact name checks and returns the add-key pair.
     */
    public static String getAddKey(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_addHouseKey;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_addHouseKey;
            }
        }
        return event;
    }

    /**
     * Uses the same exact name checks and returns the album pair.
     */
    public static String getHousePhoto(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_houseAlbum;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_houseAlbum;
            }
        }
        return event;
    }

    /**
     * Makes a two-level choice: bizType picks the sale_ or rent_ family and isFav picks favorite
     * over cancelFavorite. For example, the RENT name with false gives rent_cancelFavorite, and an
     * unmatched bizType gives null whatever isFav is.
     */
    public static String getHouseFavEventId(String bizType, boolean isFav) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                if (isFav) {
                    event = sale_favorite;
                } else {
                    event = sale_cancelFavorite;
                }
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                if (isFav) {
                    event = rent_favorite;
                } else {
                    event = rent_cancelFavorite;
                }
            }
        }
        return event;
    }

    /**
     * Uses the same exact name checks and returns the contact-owner pair.
     */
    public static String getHouseContactEventId(String bizType) {
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals(HouseState.SALE.name(), bizType)) {
                event = sale_ContactYezhu;
            } else if (TextUtils.equals(HouseState.RENT.name(), bizType)) {
                event = rent_ContactYezhu;
            }
        }
        return event;
    }

    /**
     * 获取上架房源的EventId
     */
    public static String getPortShelveEventId(String bizType) {
        // Unlike the helpers above, this compares bizType with the literals SALE and RENT rather
        // than with HouseState names. The match is still exact, so "sale" gives null.
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals("SALE", bizType)) {
                event = UmengAnalysisUtil.port_saleOnShelve;
            } else if (TextUtils.equals("RENT", bizType)) {
                event = UmengAnalysisUtil.port_rentOnShelve;
            }
        }
        return event;
    }

    /**
     * 获取下架房源的EventId
     */
    public static String getPortDownEventId(String bizType) {
        // Uses the same literal checks as getPortShelveEventId and returns the off-shelf pair.
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals("SALE", bizType)) {
                event = UmengAnalysisUtil.port_saleDownShelve;
            } else if (TextUtils.equals("RENT", bizType)) {
                event = UmengAnalysisUtil.port_rentDownShelve;
            }
        }
        return event;
    }

    /**
     * 获取删除房源的EventId
     */
    public static String getPortDelEventId(String bizType) {
        // Uses the same literal checks and returns the delete pair. None of the three port helpers
        // takes a flag, so each accepted bizType maps to one id.
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (TextUtils.equals("SALE", bizType)) {
                event = UmengAnalysisUtil.port_saleDelete;
            } else if (TextUtils.equals("RENT", bizType)) {
                event = UmengAnalysisUtil.port_rentDelete;
            }
        }
        return event;
    }

    /**
     * 获取添加或编辑房源的EventId
     *
     * @param bizType 房源类型
     * @param isEdit  是否是编辑房源
     * @param isPort  是否是外部导入
     */
    public static String getPortAddHouseEventId(String bizType, boolean isEdit, boolean isPort) {
        // isEdit is checked first. When it is true the result is port_rentEdit for "RENT" in any
        // case and port_saleEdit for any other non-empty bizType, and isPort is not looked at. In the
        // import branch "SALE" is matched ignoring
        // case but "RENT" only exactly. So "sale" gives sale_exportToValtavan while "rent" gives
        // null. When neither flag is set, any non-empty bizType gives port_addNewHouseInfo. A null
        // or empty bizType gives null whatever the flags.
        String event = null;
        if (!TextUtils.isEmpty(bizType)) {
            if (isEdit) {
                event = "RENT".equalsIgnoreCase(bizType) ? UmengAnalysisUtil.port_rentEdit : UmengAnalysisUtil.port_saleEdit;
            } else {
                if (isPort) {
                    if ("SALE".equalsIgnoreCase(bizType)) {
                        // The import ids come from the sale_ and rent_ families, not from port_,
                        // so a report filtered on the port_ prefix will not include imports.
                        event = UmengAnalysisUtil.sale_exportToValtavan;
                    } else if ("RENT".equals(bizType)) {
                        event = UmengAnalysisUtil.rent_exportToValtavan;
                    }
                } else {
                    event = UmengAnalysisUtil.port_addNewHouseInfo;
                }
            }
        }
        return event;
    }

    // 朋友时刻
    public static final String QF_TimeLine_Enter = "QF_TimeLine_Enter";// 朋友时刻 进入
    public static final String QF_TimeLine_Rule_Follow = "QF_TimeLine_Rule_Follow";// 朋友时刻 查看奖励细则
    public static final String QF_TimeLine_Operate = "QF_TimeLine_Operate";// 朋友时刻 文案运营


    // 消息
    public static final String QF_Message_HouseTrends = "QF_Message_HouseTrends";//楼盘讯息-查看更多动态
    public static final String QF_Message_CustomerTrends = "QF_Message_CustomerTrends";//客户咨询-查看更多动态
    public static final String QF_Message_Appointment = "QF_Message_Appointment";//预约-查看更多预约
    public static final String QF_Message_Bottom = "QF_Message_Bottom";//底部菜单-消息
    public static final String QF_Message_HouseList = "QF_Message_HouseList";//讯息首页-点击楼盘
    public static final String QF_Message_HouseDetail = "QF_Message_HouseDetail";//讯息楼盘详情-房源注册-保存
    public static final String QF_Message_HouseReport = "QF_Message_HouseReport";//讯息楼盘详情-报备客户-保存
    // 搜索
    public static final String QF_Search_Home = "QF_Search_Home";//新房 - 首页 -查找新房楼盘
    public static final String QF_Search_Sale = "QF_Search_Sale";//二手房
    public static final String QF_Search_Rent = "QF_Search_Rent";//租房
    public static final String QF_Search_Customer = "QF_Search_Customer";//私客
    public static final String QF_Search_Workmate = "QF_Search_Workmate";//同事
    public static final String QF_Search_Lastest_Cnt = "QF_Search_Lastest_Cnt";//新房 - 最近查看楼盘 - 搜索框
    public static final String QF_Search_Sale_Cnt = "QF_Search_Sale_Cnt";//新房 - 二手房 - 搜索框
    public static final String QF_Search_Rent_Cnt = "QF_Search_Rent_Cnt";//新房 - 租房 - 搜索框
    public static final String QF_Search_Local_Cnt = "QF_Search_Local_Cnt";//新房一级搜索 -本地搜索，点击本地楼盘
    public static final String QF_Search_Speech_Cnt = "QF_Search_Speech_Cnt";//新房一级搜索 -语音搜索
    public static final String QF_Search_Build_Cnt = "QF_Search_Build_Cnt";//新房一级搜索 -网络搜索，点击建筑面板
    public static final String QF_Search_HouseNum_Cnt = "QF_Search_HouseNum_Cnt";//新房一级搜索 -网络搜索，点击楼号面板
    public static final String QF_Search_FromCustomer = "QF_Search_FromCustomer";//新房私客 -点击勾选客户
    public static final String QF_Search_FromRecommend = "QF_Search_FromRecommend";//新房私客 -点击推荐楼盘
    public static final String QF_Search_FromMyHouse = "QF_Search_FromMyHouse";//新房私客 -点击我的楼盘
    public static final String QF_Search_FromHistory = "QF_Search_FromHistory";//新房私客 -点击历史记录
    public static final String QF_Search_FromAddress = "QF_Search_FromAddress";//新房私客 -点击找地址


    //自由门
    public static final String QF_HouseDetail_Share_DelScholl = "QF_HouseDetail_Share_DelScholl";//二手房详情 - 分享-删除学区
    public static final String QF_HouseDetail_Share_Poster = "QF_HouseDetail_Share_Poster";//二手房详情 - 分享海报
    public static final String QF_My_ShareQRCode = "QF_My_ShareQRCode";//我的 - 分享二维码
    public static final String QF_My_SaveShareQRCode = "QF_My_SaveShareQRCode";//我的 - 保存分享二维码
    public static final String QF_My_Logout = "QF_My_Logout";//我的 - 退出
    public static final String QF_HouseDetail_SendToPort = "QF_HouseDetail_SendToPort";//二手房详情 - 发布房源
    public static final String QF_HouseDetail_Report = "QF_HouseDetail_Report";//二手房详情 - 客户报备
    public static final String QF_HouseDetail_Maintenance = "QF_HouseDetail_Maintenance";//二手房详情 - 申请维护
    public static final String QF_HouseDetail_GrabMaintenance = "QF_HouseDetail_GrabMaintenance";//二手房详情 - 抢任务
    public static final String QF_HouseDetail_AbandonMaintenance = "QF_HouseDetail_AbandonMaintenance";//二手房详情 - 放弃维护
    public static final String QF_HouseDetail_Follow = "QF_HouseDetail_Follow";//二手房详情 - 跟进
    public static final String QF_HouseDetail_Contact = "QF_HouseDetail_Contact";//二手房详情 - 联系业主
    public static final String QF_HouseDetail_AddFollow = "QF_HouseDetail_AddFollow";//二手房详情 - 添加跟进
    public static final String QF_HouseDetail_AddKey = "QF_HouseDetail_AddKey";//二手房详情 - 添加钥匙
    public static final String QF_HouseDetail_Key = "QF_HouseDetail_Key";//二手房详情 - 钥匙
    public static final String QF_HouseDetail_Edit = "QF_HouseDetail_Edit";//二手房详情 - 编辑
    public static final String QF_HouseDetail_Receive = "QF_HouseDetail_Receive";//二手房详情 - 我已接房
    public static final String QF_HouseDetail_Attention = "QF_HouseDetail_Attention";//二手房详情 - 关注
    public static final String QF_HouseDetail_Entrust = "QF_HouseDetail_Entrust";//二手房详情 - 我要委托

    public static final String QF_HouseDetail_Owner = "QF_HouseDetail_Owner";//二手房详情 - 查看业主
    public static final String QF_HouseDetail_Survey = "QF_HouseDetail_Survey";//二手房详情 - 实地查看
    public static final String QF_HouseDetail_Garden = "QF_HouseDetail_Garden";//二手房详情 - 小区
    public static final String QF_HouseDetail_Loan = "QF_HouseDetail_Loan";//二手房详情 - 贷款试算
    public static final String QF_HouseDetail_Tax = "QF_HouseDetail_Tax";//二手房详情 - 税务试算
    public static final String QF_HouseDetail_History = "QF_HouseDetail_History";//二手房详情 - 历史成交价
    public static final String QF_HouseDetail_EntrustMan = "QF_HouseDetail_EntrustMan";//二手房详情 - 我要委托 委托人
    public static final String QF_HouseDetail_Share = "QF_HouseDetail_Share";//二手房详情 - 分享
    public static final String QF_HouseDetail_Poster_Save = "QF_HouseDetail_Poster_Save";//二手房详情 - 分享保存
    public static final String QF_HouseDetail_FinishEntrust = "QF_HouseDetail_FinishEntrust";//二手房详情 - 完成委托

    /**
     * The Sort, Filter and AddHouse ids come as separate rent and sale fields, plus QF_Filter_Qf
     * with no kind; no helper in this class chooses among them.
     */
    public static final String QF_HouseList_Sort_Sale = "QF_HouseList_Sort_Sale";//二手房列表 - 分类
    public static final String QF_HouseList_Sort_Rent = "QF_HouseList_Sort_Rent";//出租房列表 - 分类

    public static final String QF_Filter_Rent = "QF_Filter_Rent";//出租房筛选
    public static final String QF_Filter_Sale = "QF_Filter_Sale";//二手房筛选
    public static final String QF_Filter_Qf = "QF_Filter_Qf";//筛选

    /**
     * No helper here returns these; getPortAddHouseEventId yields port_ or export ids, never a
     * QF_AddHouse_ one.
     */
    public static final String QF_AddHouse_Rent = "QF_AddHouse_Rent";//发布出租房信息
    public static final String QF_AddHouse_Sale = "QF_AddHouse_Sale";//发布售房信息


}
