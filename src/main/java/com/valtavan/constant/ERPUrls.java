package com.valtavan.constant;

/**
 * Has no instance state: every member is static, so callers read the fields as ERPUrls.name
 * without creating an object. Several fields hold identical strings. For example, uri,
 * house_list_uri and houselist_uri all resolve to
 * "valtavan-agent-api/api/mobile/house/getHouseList". They are separate fields, so reassigning one
 * at runtime leaves the others as they were, and a caller must use the same field it expects to
 * see changed.
 */
public class ERPUrls {

    //地址检索查询
    public static String query_uri = getProjectName() + "query";
    //查询可接收客户的销售人员
    public static String query_sale_person = getProjectName() + "house/getReceivePersons";
    //发送推送消息
    public static String send_JPushInfo = getProjectName() + "JPushInfo/sendJPushInfo";
    //获取消息提醒的未读数量
    public static String get_MobileNotify_Count = getProjectName() + "MobileNotify/getMobileNotifyCount";
    //获取消息提醒的未读数量
    public static String get_MobileNotify_Counts = getProjectName() + "MobileNotify/getMobileNotifyCounts";
    //消息提醒单个已读
    public static String get_MobileNotify = getProjectName() + "MobileNotify/getMobileNotify";
    //消息提醒全部已读
    public static String get_MobileNotifys = getProjectName() + "MobileNotify/getMobileNotifys";
    //改造后的消息提醒全部已读
    public static String read_MobileNotifys = getProjectName() + "MobileNotify/readMobileNotifys";
    //保存花园主图
    public static String save_MainGarden_uri = getProjectName() + "house/saveMainGarden";
    //请求首页数据
    public static String PORT_INDEX_HOUSE_COUNT = getProjectName1() + "publish/valtavanIndex";
    //获取图片类型列表
    public static String get_image_enums = getProjectName() + "house/getImageEnums";
    //发布页上传图片
    public static String house_edit_picture_upload = getProjectName() + "image/roomImage/upload";
    //发布页保存图片
    public static String house_edit_save_pic = getProjectName() + "house/saveImages";
    //新增预约看房
    public static String add_appointment = getProjectName() + "customer/addLeadAppointment";
    //编辑预约看房
    public static String edit_appointment = getProjectName() + "customer/editLeadAppointment";
    //客源拜访管理新增\编辑预约看房
    public static String record_appointment = getProjectName() + "customer/saveLead";
    //完成预约看房
    public static String complete_appointment = getProjectName() + "customer/completeLeadAppointment";
    //编辑客户跟进
    public static String edit_feedBack = getProjectName() + "customer/editFeedBack";
    //转为私客
    public static String change_customer = getProjectName() + "customer/toPrivate";
    //无效化预约
    public static String invaild_appointment = getProjectName() + "customer/invaildAppointment";
    //转为他人
    public static String change_other = getProjectName() + "customer/transferAppointment";
    //取消预约看房
    public static String cancel_appointment = getProjectName() + "customer/cancelLeadAppointment";
    //拜访管理到达
    public static String arrive = getProjectName() + "customer/arriveDestination";

    //拨打预约客户
    public static String dial_appoint_customer = getProjectName() + "customer/dialAppointCustomer";
    //获取电话的状态\录音文件id
    public static String get_call_state = getProjectName() + "customer/getCallState";
    //获取预约详情
    public static String get_reserva = getProjectName() + "customer/getReservaById";


    /*
    * 绑定sessionId、userId信息
    * */
    public static String bind_valtavan_user_uri = getProjectName() + "appInfo/sendYunInfo";
    //接收业委房客
    public static String accept_uri = getProjectName() + "customer/accept";
    //拒绝业委房客
    public static String refuseTransCooperation_uri = getProjectName() + "customer/refuseTransCooperation";
    //业主审核
    public static String examineApply_uri = getProjectName() + "house/examineApply";
    //审核图片
    public static String approverImages_uri =  getProjectName() + "house/approverImages";
    //房源详情修改主图
    public static String house_update_uri = getProjectName() + "house/changeLogo";

    //房源客源跟进URL
    public static String house_follow_add_uri = getProjectName() + "house/addHouseFollow";
    /**
     * Shares the follow-up comment above with house_follow_add_uri but targets the customer/ group
     * instead of house/. It resolves to
     * "valtavan-agent-api/api/mobile/customer/addCustomerFollow", and the two fields differ only
     * in their first path segment and last word.
     */
    public static String customer_follow_add_uri = getProjectName() + "customer/addCustomerFollow";
    //房源添加收藏URL
    public static String house_favorite_uri = getProjectName() + "house/favorite";
    //房产可以发布榜或动力榜
    public static String can_publish = getProjectName() + "house/favorite";
    //维护房源URL
    public static String maintain_uri = getProjectName() + "house/grabMaintain";
    //取消维护房源URL
    public static String drop_maintain = getProjectName() +"house/cancelMaintain";
    //是否开启维护房源URL
    public static String is_open_maintain_uri = getProjectName() + "house/isMainTainOpen";
    //查询绑定钥匙
    public static String keys_uri = getProjectName() + "house/getKeys";
    //有房客抱怨URL
    public static String house_complain_uri = getProjectName() + "house/grabMaintaindd";
    //绑定钥匙
    public static String maintain_key_uri = getProjectName() + "house/addKey";
    //业绩评论
    public static String clinch_record_comment_add_uri = getProjectName() + "billReport/saveBillReportComment";
    //校验成交权限
    public static String get_verify = getProjectName() + "house/verifyHousePermission";
    //校验房源重复报备
    public static String get_validate_repaet = getProjectName() + "house/validateRepaetApply";
    //电话热线校验URL
    public static String validate_phone_uri = getProjectName() + "house/checkContactOwnerNumber";
    //记录电话看房URL
    public static String put_call_record_uri = getProjectName() + "house/recordLookOwnerPhone";
    //房源操作URL
    public static String operate_uri = getProjectName() + "house/applyUpdateHouse";
    //房源取消收藏URL
    public static String delete_favorite_uri = getProjectName() + "house/cancelFavorite";
    //客源新增的URL
    public static String customer_add_uri = getProjectName() + "customer/addCustomer";
    //房源新增的URL
    public static String house_add_uri = getProjectName() + "house/addHouse";
    //房源编辑的URL
    public static String house_edi_uri = getProjectName() + "house/editHouse";
    //房源照片上传的URL
    public static String house_picture_uri = getProjectName() + "house/uploadHouseImage";
    //房源主图更新的URL
    public static String changeLogo_uri = getProjectName() + "house/changeLogo";
    //所属公司父形态的地址URL
    public static String company_parent_area_uri = getProjectName() + "entryHouse/getRegionList";
    //所属分公司的地址URL
    public static String company_area_uri = getProjectName() + "entryHouse/getAreaList";
    //所属公司的地址URL
    public static String company_branch_uri = getProjectName() + "entryHouse/getBranchList";
    //该房源业主信息(电话)的地址URL
    public static String owner_uri = getProjectName() + "house/getOwnerByHouseId";
    //意见反馈的URL
    public static String feedback_uri = getProjectName() + "system/addOpinion";
    //获取最新版本的URL
    public final static String new_version_uri = getProjectName() + "system/getCurrentVersion";
    //获取房源跟进信息的URL
    public static String house_follow_uri = getProjectName() + "house/getFollowupByHouseID";
    //来源的URL
    public static String source_uri = getProjectName() + "synchronize/synBaseInfo";
    //客户编辑的URL
    public static String customer_edi_uri = getProjectName() + "customer/editCustomer";
    //个人信息修改的URL
    public static String person_edi_uri = getProjectName() + "person/editBaseInfo";
    //花园查询的URL
    public static String garden_uri = getProjectName() + "garden/gardenList";
    //楼栋查询的URL
    public static String building_uri = getProjectName() + "entryHouse/getBuildingList";
    //门牌号查询的URL
    public static String number_uri = getProjectName() + "entryHouse/getRoomList";
    //房源查询的URL
    public static String uri = getProjectName() + "house/getHouseList";
    //房源列表
    public static String house_list_uri = getProjectName() + "house/getHouseList";
    //花园详情查询的URL
    public static String garden_detail_uri = getProjectName() + "garden/getGardenDetail";
    //房源列表
    public static String houselist_uri = getProjectName() + "house/getHouseList";
    //客源列表
    public static String customerlist_uri = getProjectName() + "customer/customerList";
    //客户编辑的URL
    public static String customeredit_uri = getProjectName() + "customer/editCustomer";
    //客户添加的URL
    public static String customeradd_uri = getProjectName() + "customer/addCustomer";
    //客户详情的地址
    public static String customerdetail_uri = getProjectName() + "customer/customerDetail";
    //客户电话验证
    public static String check_customer_uri = getProjectName() + "customer/checkPhone";
    //工作伙伴列表
    public static String workmatelist_uri = getProjectName() + "addressBook/addressBookList";
    //个人基本信息（代更新）
    public static String personal_uri = getProjectName() + "person/getBaseInfo";
    //个人基本信息
    public static String personal_uri1 = getProjectName() + "person/getPersonBaseInfo";
    //字典区域接口
    public static String dish_area_uri = getProjectName() + "synchronize/synArea";
    /**
     * Built from the same expression as workmate_detail_uri, so the two are equal strings after
     * initialization. They are independent fields, and editing the suffix of one does not carry
     * over to the other.
     */
    public static String version_uri = getProjectName() + "/addressBook/addressBookDetail";
    //工作伙伴详情
    public static String workmate_detail_uri = getProjectName() + "/addressBook/addressBookDetail";
    //地图信息接口
    public static String map_data_uri = getProjectName() + "garden/getMapData";
    //区域获取接口
    public static String area_parent_uri = getProjectName() + "synchronize/synAreaParent";
    //区域获取接口
    public static String area_uri = getProjectName() + "synchronize/synArea";
    //接受业委房客列表接口
    public static String accept_count_uri = getProjectName() + "transCooperation/getAcceptRecordList";
    //获取未接受的数量
    public static String no_accept_count_uri = getProjectName() + "transCooperation/getNoAcceptRecordCount";
    //获取未接受的列表
    public static String no_accept_uri = getProjectName() + "transCooperation/getNoAcceptRecordList";
    //业务合作和业委新增接口
    public static String add_ooperation_uri = getProjectName() + "customer/addTransCooperation";
    //业务合作和业委取消/确认合作的接口
    public static String op_cooperation_uri = getProjectName() + "transCooperation/operate";
    //查询客源的业委合作记录
    public static String get_coop_by_customer = getProjectName() + "transCooperation/getTransCooperationByCustomer";
    //获取设置接口
    public static String get_setting = getProjectName() + "system/getSysSetting";
    //配额剩余查询
    public static String get_checkBrokerLookHouseNumber = getProjectName() + "house/checkBrokerLookHouseNumber";
    //操作记录
    public static String get_twritter = getProjectName() + "person/getPersonalDynamic";

    /**
     * Sits in the person/ group with personal_uri, person_edi_uri and get_twritter, and resolves
     * to "valtavan-agent-api/api/mobile/person/editSignature".
     */
    public static String editSignature = getProjectName() + "person/editSignature";

    /**
     * Also under person/. With the prefix it becomes
     * "valtavan-agent-api/api/mobile/person/getPersonPerformances".
     */
    public static String get_yejis = getProjectName() + "person/getPersonPerformances";
    //房源写朝向
    public static String write_chaoxiang = getProjectName() + "house/updateHouseToward";
    //绑定用户接口
    public static String bindingUser_port_url = getProjectName() + "valtavanManager/bindingUser";
    //获取申请人信息
    public static String getApplyInfo_url = getProjectName() + "valtavanManager/getApplyPersonInfo";
    //注册隶属用户
    public static String registerUser_url = getProjectName() + "valtavanManager/registerUser";
    //更新用户的头像
    public static String updatePersonPhoto_url = getProjectName() + "valtavanManager/updatePersonPhoto";

    //查询用户信息的接口
    public static String QUERY_USER_INFO = getProjectName() + "getUserInfor";
    //旧版登录：先向入口服务器取本城市服务器地址(data 为 "http://host/")，再向该地址登录 (PortUrls.LOGIN)
    public static String get_city_uri = "http://" + PortUrls.BASE_URL + PortUrls.PORT_CONTEXT_URL + getProjectName() + "getCityServer";


    //查询微店信息的链接
    public static String QUERY_MISCRO_INFO = getProjectName() + "businessCard/getPersonInfo4Shop";

    //保存微店信息的链接
    public static String SAVE_MISCRO_INFO = getProjectName() + "businessCard/saveBusinessCard";

    //上传头像图片的接口
    public static String UPLOAD_HEAD_IMG = getProjectName() + "businessCard/uploadImage";

    //房源状态列表
    public static String house_status_uri = getProjectName() + "house/getHouseStatusEnums";

    //银行列表
    public static String banks_uri = getProjectName() + "house/getBankEnums";
    //成交报备
    public static String trade_report = getProjectName() + "transactionReport/transactionReportList";
    /**
     * Uses the same transactionReport/ segment as trade_report and getCommissionSettlements. No
     * shared constant holds that segment, so renaming it means editing every field that spells it
     * out. Resolves to
     * "valtavan-agent-api/api/mobile/transactionReport/getTransactionReportDetail".
     */
    public static String trade_report_detail = getProjectName() + "transactionReport/getTransactionReportDetail";
    /**
     * Companion to trade_report_detail in the same transactionReport/ group. Resolves to
     * "valtavan-agent-api/api/mobile/transactionReport/getTransactionReportCount".
     */
    public static String trade_report_count = getProjectName() + "transactionReport/getTransactionReportCount";
    //400来电
    public static String four_hundred_uri = getProjectName() + "cornet400Call/callRecordList";
    //校验是否存在该客户
    public static String is_exist_customer = getProjectName() + "customer/isExistCustomer";

    //400是否为私客
    public static String getNonPrivateCount = getProjectName() + "cornet400Call/getNonPrivateCount";
    //请求房源评估
    public static String request_property_evaluate = getProjectName() + "house/getSzpgzx";
    /**
     * 总开关
     */
    public static String query_all_switch = getProjectName() + "switch/getAllSwitch";
    //获取佣金结算信息
    public static String getCommissionSettlements = getProjectName() + "transactionReport/getCommissionSettlements";
    //获取转账的流程
    public static String getTranster_Info = getProjectName() + "transactionReport/getTransferSteps";
    //获取海报的默认配置（门店二维码等）
    public static String GET_POSTER_CONFIGS = getProjectName() + "poster/getConfigs";
    //获取房源所有销售要点
    public static String GET_SALE_POINTS = getProjectName() + "poster/getSalePoints";

    //获取用户的看房书列表
    public static String GET_HOUSE_BOOKS = getProjectName() + "houseBook/getHouseBooks";
    //获取看房书模板
    public static String GET_HOUSE_BOOK_TEMPLATE = getProjectName() + "houseBook/getMobileHouseBookTemplates";
    //删除某一个看房书
    public static String DELETE_HOUSE_BOOK = getProjectName() + "houseBook/deleteHouseBook";
    //顾问接盘
    public static String ACCESS_NEW_HOUSE = getProjectName() + "accessNewHouse";
    //查询投诉单详情
    public static String GET_COMPLAIN_DETAIL = getProjectName() + "complaint/getComplaintBillDetail";
    //查询投诉单列表
    public static String COMPLAIN_TBILL_LIST = getProjectName() + "complaint/complaintBillList";

    //判断投诉单是否存在
    public static String IS_EXIST_REWARDPUNISH_BILL = getProjectName() + "complaint/isExistRewardPunishBill";

    //申诉
    public static String SAVE_APPEAL_BILL = getProjectName() + "complaint/saveAppealBill";

    //支付罚款
    public static String PAY_PUNISH_BILL = getProjectName() + "complaint/payPunishBill";
    //查询支付宝支付状态
    public static String CHECK_ALIPAY_STATUS = getProjectName() + "complaint/checkAliPayStatus";
    //举报类型
    public static String GET_REPORT_TYPE = getProjectName() + "complaint/getComplaintTypes";
    //举报提交的URL
    public static String POST_COMPLAIN_SAVE = getProjectName() + "complaint/save";
    //列举关联人的URL
    public static String GET_COMPLAIN_MAN_LIST = getProjectName() + "complaint/getBeComplaintPersons";
    //上传凭证
    public static String GET_COMPLAIN_UPLOAD_EVIDENT = getProjectName() + "image/complaintImage/upload";
    //按天加载投诉跟进
    public static String GET_COMPLAIN_FOLLOW_LIST = getProjectName() + "complaint/loadFollowByDay";
    //查询好友排行榜
    public static String GET_FRIENDS_CHARTS = getProjectName() + "friendsChart/getFriendsCharts";
    //检查升级信息 (on the server named by the setting PortUrls.BASE_URL)
    public static String UPDATE_APP =  "http://" + PortUrls.BASE_URL + "/agent-api/api/mobile/switch/appUpdate";

    //上传委托书图片（本地）
    public static String UPLOAD_ENTRUST_IMG =  getProjectName() + "house/entrustInfo/uploadImg";

    //查询出板图片详细
    public static String GET_HOUSE_AUDIT_STUTS_IMG_ =  getProjectName() + "house/queryHouseImagesDetail";

    //校验勘察内容是否完善
    public static String CHECK_HOUSE_SURVEY =  getProjectName() + "house/checkHouseInfo";

    //实勘：图片列表
    public static String SHIKAN_LIST =  getProjectName() + "house/queryHouseImages";
    //实勘：草稿列表
    public static String DRAFT_LIST =  getProjectName() + "house/queryHouseImagesDetail";
    //实勘：保存草稿列表
    public static String SAVE_DRAFT_LIST =  getProjectName() + "house/saveDraftImages";
    //实勘：提交草稿列表
    public static String SUBMIT_DRAFT_LIST =  getProjectName() + "house/submitHouseImages";

    //勘察：查询草稿
    public static String QUERY_HOUSE_IMAGES =  getProjectName() + "house/queryHouseImagesDetail";

    //勘察：提交制图
    public static String SUBMIT_HOUSE_IMAGES =  getProjectName() + "house/submitHouseImages";

    //勘察：敏感词校验
    public static String CHECK_SENSITIVE =  getProjectName1() + "publish/room/checkSensitiveWord";

    //复议：已复议处理
    public static String INVALID_HANDLE =  getProjectName() + "complaint/invalidHandle";


    //查询勘察预约
    public static String CHECK_APPOINTMENT =  getProjectName1() + "mobile/cameraman/survey/showSurveyAppointment";

    //校验勘察预约
    public static String VALIDATEA_PPOINTMENT =  getProjectName1() + "mobile/cameraman/survey/validateSurveyAppointment";

    //获取系统参数值
    public static String GET_SYSTEM_CONFIG =  getProjectName() + "config/getConfig";

    //获取我的信息
    public static String GET_SYSTEM_ALERT =  getProjectName() + "myInfo/getInfo";

    //获取动态列表
    public static String GET_TRENDS =  getProjectName() + "index/getTrends";

    //获取房圈点进来的动态列表
    public static String GET_HOUSE_CIRLE_FOLLOW_LIST =  getProjectName() + "newestFollows/getNewestFollows";

    //获取运营中心列表
    public static String GET_OPERATION_LIST =  getProjectName() + "structOperation/getStructOperations";

    //获取电话类型列表
    public static String GET_RELATION_LIST =  getProjectName() + "house/getRelationEnums";

    //是否是内部员工
    public static String IS_VALTAVAN_WORKER =  getProjectName() + "person/isWorker";

    //获取图片列表
    public static String HOUSE_IMAGE_LIST =  getProjectName() + "house/houseImageList";

    //获取浏览历史
    public static String GET_BROWSER_HISTORY =  getProjectName() + "houseViewHistory/getHouseViewHistories";

    //获取合作的房源预约
    public static String GET_SUNPAN_LIST =  getProjectName() + "orgRecommendHouse/getOrgRecommendHouses";

    //保存合作预约
    public static String SAVE_ORGRECOMMEND_HOUSE =  getProjectName() + "orgRecommendHouse/saveOrgRecommendHouse";

    //取消合作预约
    public static String CANCEL_ORGRECOMMEND_HOUSE =  getProjectName() + "orgRecommendHouse/cancelOrgRecommendHouse";

    //获取房源图片信息
    public static String GET_HOUSE_IMG =  getProjectName() + "houseDetail/getHouseImagesInfo";

    //获取房源详细信息
    public static String GET_HOUSE_DETAIL =  getProjectName() + "houseDetail/getHouseInfo";

    //获取房源操作
    public static String GET_HOUSE_OPERATION =  getProjectName() + "houseDetail/getHouseOperation";

    //可以发布推广单
    public static String HOUSE_CAN_PUBLISH =  getProjectName() + "houseDetail/canPublish";

    //查看业主电话
    public static String HOUSE_CALL_OWNER =  getProjectName() + "owner/viewOwner";
    //获取可邀请的人数
    public static String get_invite_count = getProjectName() + "invite/getCount";
    //获取邀请主页的人员列表
    public static String get_invite_list = getProjectName() + "invite/getList";

    //Q聊屏蔽
    public static String QCHAT_BLOCK = getProjectName() + "qchat/block";

    /**
     * Has a three-segment suffix under house/entrustInfo/, the same subtree as UPLOAD_ENTRUST_IMG.
     * The prefix supplies the slash before "house", so the full path is
     * "valtavan-agent-api/api/mobile/house/entrustInfo/saveCommonAndRoleEntrustInfo".
     */
    public static String SAVE_COMMON_AND_ROLE_ENTRUST_INFO = getProjectName() + "house/entrustInfo/saveCommonAndRoleEntrustInfo";
    //获取主页工具
    public static String GET_MAIN_ICONS = getProjectName() + "/icon/getIcons";

    //首页搜索
    public static String INDEX_SEARCH = getProjectName() + "indexSearch/search";

    //获取搜索历史
    public static String SEARCH_HISTORY = getProjectName() + "searchHistory/search";

    //获取搜索楼栋
    public static String SEARCH_BUILD = getProjectName() + "building/search";


    //获取客源来源列表
    public static String GET_CUSTOMER_RELATIONS = getProjectName() + "customer/getCustomerRelations";
    //获取客源装修情况列表
    public static String GET_CUSTOMER_DECORATIONS = getProjectName() + "customer/getCustomerDecorations";
    //获取客源朝向列表
    public static String GET_CUSTOMER_DIRECTIONS = getProjectName() + "customer/getCustomerDirections";
    //日志列表
    public static String QUERY_VALTAVAN_BROWSE_HISTORY = getProjectName() + "invite/queryValtavanBrowseHistory";

    //根据客户id获取预约列表
    public static String GET_LEADS_BY_CUSTOMER = getProjectName() + "platCustomerLead/getLeadsByCustomer";
    //编辑预约看房
    public static String EDIT_APPOINTMENT_SEE= getProjectName() + "platCustomerLead/saveLead";
    //获取客源的看房记录
    public static String GET_CUSTOMER_LEAD = getProjectName() + "platCustomerLead/getLeadById";

    //预定锁
    public static String ROOM_AND_BUILD_IS_LOCK = getProjectName() + "houseDetail/roomAndBuildIsLock";

    //工作预定锁
    public static String ADD_RESERVE = getProjectName() + "platCustomerLead/saveReserve";

    //完成预定带看
    public static String RESERVE_FINISH =  getProjectName() + "platCustomerLead/reserveFinishLead";

    //是否短号手机
    public static String IS_CORNET_MOBILE =  getProjectName() + "customer/isCornetMobile";

    //能否上传图片开关
    public static String IS_SHOW_UPLOAD =  getProjectName() + "houseImage/showUpload";

    //获取图片房间类型
    public static String GET_IMAGE_ROOM_TYPE =  getProjectName() + "houseImage/getImageRoomType";

    //获取实勘图片数量
    public static String GET_SURVEY_IMAGE_COUNT =  getProjectName() + "houseImage/getSurveyImageCount";

    //获取实勘图片房间类型
    public static String GET_HOUSE_IMAGE_PARENT_TYPE = getProjectName() + "houseImage/getHouseImageRoomType";

    //查询是否有勘察权限
    public static String GET_SURVEY_STATUS = getProjectName() + "houseImage/surveyStatus";

    //保存图片到草稿箱
    public static String SAVE_DRAFT_LIST_v412 =  getProjectName() + "houseImage/saveDraftImages";

    //删除草稿箱中的图片
    public static String DELETE_DRAFT_IMAGE =  getProjectName() + "houseImage/deleteDraftImage";

    //查询实勘权限
    public static String SURVEY_STATUS =  getProjectName() + "houseImage/surveyStatus";

    /**
     * 获取智能营销包和招商banner
     */
    public static String GET_MARKETING_TOOLS = getProjectName() + "inSessionPreview/marketingTools";
    /**
     * 保存周边地址接口
     */
    public static String SAVE_AREA_INFOMATION = getProjectName() + "inSessionPreview/saveAreaInformation";
    /**
     * 查询房间的图片
     */
    public static String GET_PREVIEW_IMAGES = getProjectName() + "noSessionPreview/getPreviewImages";

    /**
     * 获取shareid
     */
    public static String GET_SHARE_ID = getProjectName() +"inSessionPreview/dealWithId";

    /**
     * 保存分享的接口
     */
    public static String SAVE_SHARE = getProjectName() +"inSessionPreview/shareFlag";
    /**
     * 读取交易链  和 信息费
     */
    public static String CALC_TAX = getProjectName() +"inSessionPreview/taxCalculationPage";

    /**
     * 保存交易链 和 信息费
     */
    public static String SAVE_TAX_CALC = getProjectName() +"inSessionPreview/saveCalculation";

    /**
     * 保存房源描述
     */
    public static String SAVE_HOUSE_DESC = getProjectName() +"inSessionPreview/saveDescription";

    /**
     * 计算贷款额度
     */
    public static String CALCULATE_LOAN = getProjectName() +"inSessionPreview/calculateLoan";
    /**
     * 保存贷款额度
     */
    public static String SAVE_LOAN = getProjectName() +"inSessionPreview/saveLoanCalculation";

    /**
     * Built on getProjectName(), this resolves to
     * "valtavan-agent-api/api/mobile/cameraman/survey/surveyAppointmentValidate".
     * VALIDATEA_PPOINTMENT reaches the same "valtavan-agent-api/api/mobile/cameraman/survey/" prefix
     * through getProjectName1() plus an explicit "mobile/". Changing either prefix method moves
     * only the fields that use it.
     */
    public static String SURVEY_APPOINTMENT_VALIDATE = getProjectName() +"cameraman/survey/surveyAppointmentValidate";

    /**
     * First of three house/ paths whose names share IdentifyingCode. It resolves to
     * "valtavan-agent-api/api/mobile/house/isNeedIdentifyingCode". The doubled space before the
     * plus sign has no effect on the value.
     */
    public static String IS_NEED_IDENTIFYING_CODE = getProjectName()  +"house/isNeedIdentifyingCode";

    /**
     * Resolves to "valtavan-agent-api/api/mobile/house/getIdentifyingCodeImage". It differs from
     * the field above only in its last segment.
     */
    public static String GET_IDENTIFYING_CODE_IMAGE = getProjectName()  +"house/getIdentifyingCodeImage";

    /**
     * Unlike its two neighbours, this suffix has two segments below house/, giving
     * "valtavan-agent-api/api/mobile/house/identifyingCode/validate".
     */
    public static String IDENTIFYING_CODE = getProjectName()  +"house/identifyingCode/validate";

    /**
     * 获取点评
     */
    public static String GET_HOUSE_COMMENT = getProjectName() +"houseDetail/roomComment";

    /**
     * 是否花园在黑名单中
     */

    public static String IS_GARDEN_BLACK =getProjectName() + "house/isBlackGarden";
    /**
     * 是否楼栋在黑名单中
     */

    public static String IS_BUILDING_BLACK =getProjectName() + "house/isBlackBuilding";
    /**
     * 获取线路
     */
    public static String GET_METRO_LINES =getProjectName() + "map/queryMetroLines";
    /**
     * 地图中,花园操作的一些参数
     */
    public static String QUERY_GARDEN_PARAMS =getProjectName() + "map/queryGardenParams";
    /**
     * 门店位置列表
     */
    public static String GET_MAP_STORES =getProjectName() + "map/stores";
    /**
     * 当前门店
     */
    public static String GET_CURRENT_STORE =getProjectName() + "map/currentStore";

    /**
     * 地图花园数据
     */
    public static String QUERY_GARDEN =getProjectName() + "map/queryGarden";
    /**
     * 点进门店后的花园
     */
    public static String QUERY_DATA =getProjectName() + "map/queryData";
    /**
     * 统计部分的未出板数
     */
    public static String QUERY_MAP_STATISTICS =getProjectName() + "map/statisticsHouse";

    /**
     * 地图中,附近的garden
     */
    public static String QUERY_MAP_SEARCH_SURROUND =getProjectName() + "house/searchSurroundingPoi";

    /**
     * 发布图片的一些enum
     */
    public static String GET_EDIT_ENUMS =getProjectName() + "house/getEditEnums";

    /**
     * 考勤上传图片
     */
    public static String ATTENDANCE_IMAGE_UPLOAD =getProjectName() + "attendance/image/upload";

    /**
     * 保存考勤打卡配置
     */
    public static String ATTENDANCE_SAVE_CONFIG =getProjectName() + "attendance/saveCheckInConfig";
    /**
     * 获取分享的ID和URL
     */
    public static String GET_SHARE_ID_AND_URL =getProjectName() + "inSessionPreview/dealShareId";
    /**
     * 获取预约的详情
     */
    public static String GET_ONLINE_APPOINTMENT =getProjectName() + "platCustOnlineBooking/getOnlineItemById";
    /**
     * 处理在线预约操作
     */
    public static String HANDLE_ONLINE_APPOINTMENT =getProjectName() + "platCustOnlineBooking/handleOnlineItem";
    /**
     * 预约 到私客
     */
    public static String ONLINE_TO_PRIVATE =getProjectName() + "platCustReservation/onlineToPrivate";
    /**
     * 预约 根据私客获取预约记录
     */
    public static String GET_RESERVATIONS_BY_PRIVATEID =getProjectName() + "platCustOnlineBooking/getReservationsByPrivateId";
    /**
     * 预约 完成预约
     */
    public static String TO_COMPLETE_ONLINE_BOOKING =getProjectName() + "platCustOnlineBooking/toCompleteOnlineBooking";
    /**
     * 私域中客源列表
     */
    public static String QUERY_VALTAVAN_CUSTOMER_LIST =getProjectName() + "valtavanCustomer/queryValtavanCustomerList";
    /**
     * 查询电话号码是否入库
     */
    public static String VIEW_VALTAVAN_CUSTOMER_CELL =getProjectName() + "valtavanCustomer/viewValtavanCustomerCell";
    /**
     * 校验 手机号和权限
     */
    public static String DIAL_VALTAVAN_CUSTOMER_CELL_CHECK =getProjectName() + "valtavanCustomer/dialValtavanCustomerCellCheck";
    /**
     *  转为私客的检查
     */
    public static String TO_PRIVATE_CHECK =getProjectName() + "valtavanCustomer/toPrivateCheck";
    /**
     *  获取跟进列表
     */
    public static String QUERY_VALTAVAN_CUSTOMER_FOLLOW_LIST =getProjectName() + "valtavanCustomer/queryValtavanCustomerFollowList";
    /**
     *   保存跟进
     */
    public static String SAVE_VALTAVAN_CUSTOMER_FOLLOW =getProjectName() + "valtavanCustomer/saveValtavanCustomerFollow";
    /**
     * 拨打预约
     */
    public static String DIAL_APPOINT_CUSTOMER =getProjectName() + "valtavanCustomer/dialAppointCustomer";
    /**
     * 获取通话状态
     */
    public static String get_customer_call_state =getProjectName() + "valtavanCustomer/getCallState";
    /**
     * 显号电话
     */
    public static String DIAL_CUSTOMER = getProjectName() + "customer/dialCustomer";
    /**
     * 获取通话信息
     */
    public static String GET_DIAL_INFO_BY_SESSIONID = getProjectName() + "customer/getDialInfoBySessionId";
    /**
     * 轮盘房源
     */
    public static String  SET_SPEC = getProjectName() +"house/setSpecial";
    /**
     * 查询权限
     */
    public static String QUERY_ROLE = getProjectName() + "auth/queryAuth";
    /**
     * 三级程序查询加载公盘的组织
     */
    public static String GET_RECEIVE_ORGS = getProjectName() + "house/getReceiveOrgs";
    /**
     * Q聊查询信息
     */
    public static String QCHAT_QUERY_INFO = getProjectName() + "qchat/queryQChatInfo";
    /**
     * Q聊快捷回复列表
     */
    public static String QCHAT_QUICKREPLY_QUERYLIST= getProjectName() + "qchat/quickReply/queryList";
    /**
     * Q聊保存或更新快捷回复
     */
    public static String QCHAT_QUICKREPLY_SAVEORUPDATE = getProjectName() + "qchat/quickReply/saveOrUpdate";
    /**
     * Q聊删除快捷回复
     */
    public static String QCHAT_QUICKREPLY_DELETE = getProjectName() + "qchat/quickReply/delete";
    /**
     * Q聊查询自动回复
     */
    public static String QCHAT_AUTOREPLY_QUERY = getProjectName() + "qchat/autoReply/query";
    /**
     * Q聊保存或更新自动回复
     */
    public static String QCHAT_AUTOREPLY_SAVEORUPDATE = getProjectName() + "qchat/autoReply/saveOrUpdate";
    /**
     * Q聊查询客户屏蔽信息
     */
    public static String QCHAT_BLOG_CFG = getProjectName() + "qchat/block/queryCustomerQChatInfo";

    /**
     * Sits under qchat/msg/, a separate subtree from the qchat/quickReply/ and qchat/autoReply/
     * paths above. Resolves to "valtavan-agent-api/api/mobile/qchat/msg/sendMsg".
     */
    public static String QCHAT_SEND_MSG = getProjectName() + "qchat/msg/sendMsg";

    /**
     * Appends "toggle" under qchat/block/, the subtree QCHAT_BLOG_CFG also uses. QCHAT_BLOCK names
     * "qchat/block" itself, with no further segment.
     */
    public static String QCHAT_BLOCK_TOOGLE = getProjectName() + "qchat/block/toggle";

    /**
     * Sits under houseDetail/ like GET_HOUSE_DETAIL and GET_HOUSE_OPERATION. It is a different
     * path from get_verify, which ends in house/verifyHousePermission.
     */
    public static String GET_HOUSE_PERMISSION = getProjectName() + "houseDetail/getPermission";

    /**
     * Under push/. This is a different path from bind_valtavan_user_uri and send_JPushInfo.
     */
    public static String SAVE_PUSH_REGISTER = getProjectName() + "push/saveConfig";

    /**
     * Starts a run of fields, from here through ADD_RECOMMENT_COMMENT, that all begin with
     * houseRecommend/. This one resolves to
     * "valtavan-agent-api/api/mobile/houseRecommend/getList".
     */
    public static String HOUSE_RECOMMEND_LIST = getProjectName() + "houseRecommend/getList";
    /**
     * Paired with CANCEL_UP_COUNT on the next line. Both sit under houseRecommend/ and differ only
     * in the addUpCount and cancelUpCount suffixes.
     */
    public static String ADD_UP_COUNT = getProjectName() + "houseRecommend/addUpCount";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/cancelUpCount", the counterpart of
     * ADD_UP_COUNT.
     */
    public static String CANCEL_UP_COUNT = getProjectName() + "houseRecommend/cancelUpCount";
    /**
     * A different path from house_favorite_uri, which ends in house/favorite. This one is
     * "valtavan-agent-api/api/mobile/houseRecommend/saveFavorite".
     */
    public static String SAVE_FAVORITE = getProjectName() + "houseRecommend/saveFavorite";
    /**
     * Counterpart of SAVE_FAVORITE under houseRecommend/. It is distinct from delete_favorite_uri
     * (house/cancelFavorite) and from GARDEN_CANCEL_FAVORITE (house/cancelFocusGarden).
     */
    public static String CANCEL_FAVORITE = getProjectName() + "houseRecommend/cancelFavorite";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/getMyFavorites". GET_FOCUS_GARDENS
     * is a separate path under house/.
     */
    public static String GET_MY_FAVORITES = getProjectName() + "houseRecommend/getMyFavorites";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/getMyPublishes", the sibling of
     * GET_MY_FAVORITES.
     */
    public static String GET_MY_PUBLISHES = getProjectName() + "houseRecommend/getMyPublishes";
    /**
     * The suffix is the short segment "del", so the full path is
     * "valtavan-agent-api/api/mobile/houseRecommend/del".
     */
    public static String DEL_RECOMMEND = getProjectName() + "houseRecommend/del";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/getQuantities".
     */
    public static String GET_QUANTITIES = getProjectName() + "houseRecommend/getQuantities";
    /**
     * Holds "valtavan-agent-api/api/mobile/houseRecommend/modify". No other field in this class
     * uses the modify suffix.
     */
    public static String ADD_HOUSE_RECOMMENT = getProjectName() + "houseRecommend/modify";
    /**
     * Holds the houseRecommend/getRegions path. It is not in the synchronize/ group that area_uri
     * and area_parent_uri use.
     */
    public static String ADD_HOUSE_REGIONS = getProjectName() + "houseRecommend/getRegions";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/allowable".
     */
    public static String HOUSERECOMMEND_ALLOWABLE = getProjectName() + "houseRecommend/allowable";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseRecommend/getDetail". It is not part of the
     * houseDetail/ group used by GET_HOUSE_DETAIL.
     */
    public static String HOUSE_RECOMMENT_DETAIL = getProjectName() + "houseRecommend/getDetail";
    /**
     * Sits under houseRecommend/getComments, a different path from GET_HOUSE_COMMENT, which is
     * houseDetail/roomComment.
     */
    public static String HOUSE_RECOMMENT_ALL_COMMENT = getProjectName() + "houseRecommend/getComments";
    /**
     * Last of the houseRecommend/ run, resolving to
     * "valtavan-agent-api/api/mobile/houseRecommend/addComment".
     */
    public static String ADD_RECOMMENT_COMMENT = getProjectName() + "houseRecommend/addComment";
    /**
     * Returns to the houseDetail/ group. The full path is
     * "valtavan-agent-api/api/mobile/houseDetail/changePriceRecord".
     */
    public static String HOUSE_CHANGE_PRICE_RECORD = getProjectName() + "houseDetail/changePriceRecord";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/houseDetail/queryAround".
     * QUERY_MAP_SEARCH_SURROUND is a separate path, house/searchSurroundingPoi.
     */
    public static String SURROUND_GARDEN = getProjectName() + "houseDetail/queryAround";
    /**
     * Holds "valtavan-agent-api/api/mobile/houseDetail/queryHouseRelatedInfo".
     */
    public static String GET_GARDEN_RELATE_INFO = getProjectName() + "houseDetail/queryHouseRelatedInfo";
    /**
     * Sits under houseLead/, a different group from GET_LEADS_BY_CUSTOMER and GET_CUSTOMER_LEAD,
     * which use platCustomerLead/.
     */
    public static String GET_LEAD_LIST = getProjectName() + "houseLead/leadList";

    /**
     * Starts three garden/ paths that sit beside garden_uri and garden_detail_uri. Resolves to
     * "valtavan-agent-api/api/mobile/garden/searchTradeData".
     */
    public static String GET_GARDEN_TRADE_SUMMARY = getProjectName() + "garden/searchTradeData";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/garden/searchTradeByMonth".
     */
    public static String GET_GARDEN_TRADE_COUNT = getProjectName() + "garden/searchTradeByMonth";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/garden/searchTradeDetail".
     */
    public static String GET_GARDEN_TRADE_DETAIL = getProjectName() + "garden/searchTradeDetail";

    /**
     * Like every field built on getProjectName(), this is a relative path with no scheme or host:
     * "valtavan-agent-api/api/mobile/qiniuyun/queryConfig".
     */
    public static String QINIUYUN_QUERY_CONFIG = getProjectName() + "qiniuyun/queryConfig";
    /**
     * Shares the qiniuyun/ segment with QINIUYUN_QUERY_CONFIG and resolves to
     * "valtavan-agent-api/api/mobile/qiniuyun/deleteFile".
     */
    public static String QINIUYUN_DELETE_FILE = getProjectName() + "qiniuyun/deleteFile";

    /**
     * Joins the complaint/ group. GET_COMPLAIN_UPLOAD_EVIDENT is a different path,
     * image/complaintImage/upload, so the two fields are not interchangeable.
     */
    public static String SAVE_COMPLAINT_EVIDENCE = getProjectName() + "complaint/saveComplaintEvidence";

    /**
     * Another garden/ path, resolving to
     * "valtavan-agent-api/api/mobile/garden/searchGardenBySchoolId".
     */
    public static String SEARCH_GARDEN_BY_SCHOOLID = getProjectName() + "garden/searchGardenBySchoolId";
    /**
     * Begins the quantify/ fields, which run through SAVE_QUANTIFY_CONFIG with a blank line
     * splitting them into two groups. This one is
     * "valtavan-agent-api/api/mobile/quantify/nextData".
     */
    public static String QUANTIFY_NEXT_DATA = getProjectName() + "quantify/nextData";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/quantify/totalData".
     */
    public static String QUANTIFY_TOTAL_DATA = getProjectName() + "quantify/totalData";
    /**
     * The word quantify appears twice in this path:
     * "valtavan-agent-api/api/mobile/quantify/quantifyRank".
     */
    public static String QUANTIFY_QUANTIFY_RANK = getProjectName() + "quantify/quantifyRank";
    /**
     * Holds "valtavan-agent-api/api/mobile/quantify/baseInfo". The person/getBaseInfo path in
     * personal_uri is a separate endpoint.
     */
    public static String GET_QUANTIFY_POSITION = getProjectName() + "quantify/baseInfo";

    /**
     * Resolves to "valtavan-agent-api/api/mobile/quantify/index".
     */
    public static String QUANTIFY_INDEX= getProjectName() + "quantify/index";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/quantify/getQuantifyOverall".
     */
    public static String QUANTIFY_OVERALL= getProjectName() + "quantify/getQuantifyOverall";
    /**
     * Paired with SAVE_QUANTIFY_CONFIG. Both name the quantifyNotify resource, one with a query
     * prefix and one with save.
     */
    public static String QUERY_QUANTIFY_CONFIG = getProjectName() + "quantify/queryQuantifyNotify";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/quantify/saveQuantifyNotify".
     */
    public static String SAVE_QUANTIFY_CONFIG = getProjectName() + "quantify/saveQuantifyNotify";

    /**
     * Begins the dial/ group, which also holds GET_DIAL_STATUS and DIAL_OWNER_448. Resolves to
     * "valtavan-agent-api/api/mobile/dial/getVirtualNumber".
     */
    public static String GET_VIRTUAL_NUMBER = getProjectName() + "dial/getVirtualNumber";
    /**
     * Resolves to "valtavan-agent-api/api/mobile/dial/getJobId".
     */
    public static String GET_REAL_DIAL_ID = getProjectName() + "dial/getJobId";
    /**
     * Sits under dial/saveContent, not under the house/ or customer/ follow-up paths held by
     * house_follow_add_uri and customer_follow_add_uri.
     */
    public static String SAVE_FOLLOW_NEW = getProjectName() + "dial/saveContent";
    /**
     * Under dial/. This is a different path from get_call_state (customer/) and
     * get_customer_call_state (valtavanCustomer/).
     */
    public static String GET_DIAL_STATUS = getProjectName() + "dial/getCallStateBySessionId";
    /**
     * 点击完成中的未补充的录音
     */
    public static String GET_NEWEST_FOLLOWS = getProjectName() + "newestFollows/listenAudio";
    /**
     * 拨打业主电话
     */
    public static String  DIAL_OWNER_448 = getProjectName() + "dial/call";

    /**
     * Resolves to "valtavan-agent-api/api/mobile/unified/getPublicKey". No other field here uses
     * the unified/ segment.
     */
    public static String GET_PUBLIC_KEY = getProjectName() + "unified/getPublicKey";

    /**
     * 花园收藏
     */
    public static String GARDEN_FAVORITE = getProjectName() + "house/focusGarden";
    /**
     * 取消花园收藏
     */
    public static String GARDEN_CANCEL_FAVORITE = getProjectName() + "house/cancelFocusGarden";
    /**
     * 所有收藏的花园
     */
    public static String GET_FOCUS_GARDENS = getProjectName() + "house/getFocusGardens";
    /**
     * 查询微店信息
     */
    public static String GET_NEW_BUSINESS_CARD = getProjectName() + "noSessionPreview/getNewBusinessCard";
    /**
     * 编辑名片
     */
    public static String EDIT_NEW_BUSINESS_CARD = getProjectName() + "inSessionPreview/editNewBusinessCard";
    /**
     * 多房源列表
     */
    public static String PREVIEW_GET_HOUSES = getProjectName() + "inSessionPreview/getHouses";
    /**
     * 保存多房源的分享
     */
    public static String SAVE_MUTILPLE_SHARE = getProjectName() + "noSessionPreview/saveMutilpleShare";
    /**
     * 更新多房源房源推荐
     */
    public static String UPDATE_RECOMMEND_HOUSE = getProjectName() + "inSessionPreview/updateRecommendHouse";
    /**
     * 多房源的分享
     */
    public static String MUTILPLE_HOUSE_SHARE_URL = "http://agentapp.example/agent-management/mobile/broker-app-h5/pages/multiple-house-share/index.html?"
            + "&id=%1$s&houseStatus=%2$s";

    /**
     * 我发起的反馈列表
     */
    public static String FEEDBACK_LIST = getProjectName() + "feedBack/myFeedBackList";
    /**
     * 我发起的反馈详情
     */
    public static String FEEDBACK_DETAIL = getProjectName() + "feedBack/queryReplies";
    /**
     * 我发起的反馈的回复
     */
    public static String FEEDBACK_REPLY = getProjectName() + "feedBack/addReply";
    /**
     * Must return a constant and must not read a static field of this class. The fields above call
     * it during class initialization, before any later static field has been assigned, so such a
     * read would see null. String concatenation would then bake "null" into every path. Example:
     * "valtavan-agent-api/api/mobile/" + "house/getHouseList" gives
     * "valtavan-agent-api/api/mobile/house/getHouseList". The value ends with "/", so suffixes are
     * written without a leading slash.
     */
    public static String getProjectName() {
        return "valtavan-agent-api/api/mobile/";
    }
    /**
     * Same as getProjectName() but without the trailing "mobile/" segment. The same initialization
     * rule applies: it returns a literal and reads no field. Example: "valtavan-agent-api/api/" +
     * "publish/valtavanIndex" gives "valtavan-agent-api/api/publish/valtavanIndex". Fields that need the
     * mobile segment on this prefix must spell it out, as CHECK_APPOINTMENT does with
     * "mobile/cameraman/...". Switching such a field to getProjectName() without removing that
     * segment would produce ".../mobile/mobile/...".
     */
    public static String getProjectName1() {
        // Keep the shared "valtavan-agent-api/api/" part identical to the start of
        // getProjectName(). The two methods repeat it as separate literals, so changing one alone
        // would split the fields into two different roots.
        return "valtavan-agent-api/api/";
    }

}
