/*
 * Holds the data passed around the app in small nested types whose public fields carry no
 * validation, so callers must expect nulls and defaults. Most types only hold values. Some add
 * behaviour: display text through IDisplay, image urls through ImageProvider, a checked flag
 * through ICheckEntity, Parcelable round trips in MapSearchHouse and CommonModel, ORMLite table
 * mappings in MessageItem and ErpMessageItem, and role tests on LoginAllData. Paged lists extend
 * BaseERPList for their page counters and add their own items list, and larger types nest smaller
 * ones, as HouseOperation does with SurveyInfo, FavoriteInfo and HouseDetailbtnShow. The only
 * mutable state shared between holders is the complaintSwitch field on the AmercementState
 * constants.
 */
package com.valtavan.port.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.valtavan.callback.HouseListProvider;
import com.valtavan.callback.IDisplay;
import com.valtavan.callback.IMediaType;
import com.valtavan.callback.ImageProvider;
import com.valtavan.common.model.ICheckEntity;
import com.valtavan.erp.adatper.CooperatAdapter;
import com.valtavan.erp.model.AppointmentPeopleBean;
import com.valtavan.erp.model.ClinchRecordBean;
import com.valtavan.erp.model.ComplainedBean;
import com.valtavan.erp.model.CompleteOrderBean;
import com.valtavan.erp.model.CooperateRecordBeanNew;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.FollowBean;
import com.valtavan.erp.model.FollowUpBean;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ManagerPerson;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.model.SeeRecordBean;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.MediaType;
import com.valtavan.erp.qenum.PropertyTypeSubclassEnum;
import com.valtavan.erp.qenum.TrendEnum;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.pojo.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Wraps inner model in Port Project
 * Class name means the destination of the element, such as main user information in main page, complain page etc
 */
public class ModelWrapper {
    /**
     * Sender of a feedback message; the FeedbackItem-based constructor of FeedbackChatItem fills
     * only id, so the other fields stay null for messages built locally.
     */
    public static class FeedbackChatPerson {
        public String cell;
        public String id;
        public String name;
        public CommonModel org;
        public String shortNumber;
        public String url;
    }

    /**
     * One message in a feedback conversation, built either empty or from a FeedbackItem as the
     * current user's own message.
     */
    public static class FeedbackChatItem {
        public FeedbackChatPerson person;
        public List<FeedbackAttachmentItem> attachments;
        public String createTime;
        public String description;
        public String ip;

        public FeedbackChatItem() {
        }

        // 以当前登录人身份构造一条反馈消息
        public FeedbackChatItem(FeedbackItem item) {
            // A fresh person is created on every call, so no FeedbackChatPerson is shared between
            // chat items.
            this.person = new FeedbackChatPerson();
            // Needs PortUtil.getLoginAllData() to return a loaded login record; a null record
            // would throw NullPointerException here. Only the id is copied, so name, cell, org and
            // url stay null.
            this.person.id = PortUtil.getLoginAllData().personId;
            // The list reference is assigned, not copied, so adding to or removing from one item's
            // attachments shows in the other.
            this.attachments = item.attachments;
            this.createTime = item.createTime;
            this.description = item.description;
            this.ip = item.ip;
        }
    }

    /**
     * An attachment that can be handed to any ImageProvider consumer; getImgUrl gives back url as
     * it is, with no check on type.
     */
    public static class FeedbackAttachmentItem implements Serializable, ImageProvider {
        public String name;
        public String type;
        public String url;

        @Override
        public String getImgUrl() {
            return url;
        }
    }

    /**
     * A feedback entry; attachments, createTime, description and ip are the fields
     * FeedbackChatItem copies over.
     */
    public static class FeedbackItem implements Serializable {
        public String appType;
        public String appVersion;
        public List<FeedbackAttachmentItem> attachments;
        public String createTime;
        public String description;
        public String id;
        public String ip;
        public String model;
        public String modelType;
        public String person;
        /**
         * Boxed Long, so it can be null when no count was set, unlike a primitive that would read
         * 0.
         */
        public Long unreadCount;
    }

    /**
     * A path paired with a url; the two-argument constructor sets both, the empty one leaves both
     * null.
     */
    public static class FileUrl {
        public String path;
        public String url;

        public FileUrl() {
        }

        public FileUrl(String path, String url) {
            this.path = path;
            this.url = url;
        }
    }

    /**
     * Registration data for push delivery; the three-argument constructor sets every field in
     * order, the empty one leaves all three null.
     */
    public static class PushRegisterItem {
        public String registId;
        public String mobileType;
        public String pushType;

        public PushRegisterItem() {
        }

        public PushRegisterItem(String registId, String mobileType, String pushType) {
            this.registId = registId;
            this.mobileType = mobileType;
            this.pushType = pushType;
        }
    }

    /**
     * Records a click on a pushed message; click is a String, so any value passes without a check.
     */
    public static class PushMsgClickItem {
        public String batchId;
        public String registId;
        public String click;

        public PushMsgClickItem() {
        }

        public PushMsgClickItem(String batchId, String registId, String click) {
            this.batchId = batchId;
            this.registId = registId;
            this.click = click;
        }
    }

    /**
     * A single permission flag that defaults to false when never set.
     */
    public static class HousePermision {
        public boolean isPermission;
    }

    /**
     * Hosting details for a room; the name and both phone fields describe the owner alongside the
     * isRoomHosted flag.
     */
    public static class RoomHostedInfo implements Serializable {
        public boolean isRoomHosted;     //是否托管
        public String renation; //关系
        public String name;     //所有人姓名
        public String mobile;   //手机号
        public String mobileTel; //备用手机号
    }

    /**
     * Result of an online handling request, with a type and a message text.
     */
    public static class HandleOnlineResult {
        public String type;
        public String message;
    }

    /**
     * A numeric id paired with a qrcode string; id defaults to 0 when never set.
     */
    public static class ShareIdAndUrl {
        public int id;
        public String qrcode;
    }

    /**
     * Icon data for a tab, keyed by type with a readable typeDesc and an image url.
     */
    public static class TabIcon {
        public String type;
        public String typeDesc;
        public String url;
    }

    /**
     * A tab entry whose display name carries its count; bizType and roomType keep the enum values
     * that the tab stands for.
     */
    public static class PublishedTabItem implements IDisplay, Serializable {
        public String title;
        public HouseState bizType;
        public HousePurposeEnum roomType;
        public int count;
        public int goldCount;
        public int recommendCount;

        public PublishedTabItem(String title, HouseState bizType, HousePurposeEnum roomType, int count, int goldCount,
                int recommendCount) {
            this.title = title;
            this.bizType = bizType;
            this.roomType = roomType;
            this.count = count;
            this.goldCount = goldCount;
            this.recommendCount = recommendCount;
        }

        @Override
        public String getDisplayName() {
            // Builds title followed by the count in parentheses, e.g. title "Rent" with count 12
            // gives "Rent(12)". title must not be null, because StringBuilder(String) throws
            // NullPointerException on a null argument.
            return new StringBuilder(title).append("(").append(count).append(")").toString();
        }
    }

    /**
     * Tells whether publishing is allowed, with the message and title to show and separate rent
     * and sale counts.
     */
    public static class HouseCanPublish implements Serializable {
        public boolean canPublish;
        public String canPublishMsg;
        public String canPublishTitle;
        public int rentPublishCount;
        public int salePublishCount;
        public String tempRoomCode;
    }

    /**
     * Declared without static, so each instance belongs to an enclosing ModelWrapper instance.
     */
    public class PublishHouseList {
        public List<PortRoomPagerResult.RoomItem> roomCommentList;
    }

    /**
     * Inner class like PublishHouseList, extending PortReturnResult with refresh counters and the
     * nested room list in valueMap.
     */
    public class PublishHouseResult extends PortReturnResult {
        public int leftRefreshCount;
        public int refreshedCount;
        public int surplusCount;
        public int upRoomCount;
        public PublishHouseList valueMap;
    }

    /**
     * Splits house comments into a rent list and a sale list, each holding HouseCommentItem
     * entries.
     */
    public static class HouseCommentResult implements Serializable {
        public List<HouseCommentItem> rentRoomComment; //租赁房源点评
        public List<HouseCommentItem> saleRoomComment;  //销售房源点评
    }

    /**
     * One label and value pair for a house comment, with an optional url.
     */
    public static class HouseCommentItem implements Serializable {
        public String lable;
        public String lableDesc;
        public String value;
        public String url;
    }

    /**
     * isBlack is a boxed Boolean, so it has three states: true, false and null when unset.
     */
    public static class SurveyAppointment {
        public String tip;
        public Boolean isBlack;
    }

    /**
     * need is a boxed Boolean and reads null when no value was set; callers that unbox it must
     * check for null first.
     */
    public static class NeedIdentifyingCode {
        public Boolean need;
    }

    /**
     * Performance figures kept as Strings, so no arithmetic is done on them here.
     */
    public static class HousePerformance implements Serializable {
        public String salePerformance;
        public String rentPerformance;
        public String rate;
    }

    /**
     * One flag per button on the house detail page; each defaults to false, so any button stays
     * hidden unless its flag is set true.
     */
    public static class HouseDetailbtnShow implements Serializable {
        public boolean showContactOwnerBtn;//联系业主
        public boolean showGrabMaintainBtn;//抢维护
        public boolean showCompleteEntrustBtn;//完善房源
        public boolean showAddFollowBtn;//添加跟进
        public boolean showSetSpecialBtn;//设为专属
        public boolean showSetRecommendBtn;//设为推荐
        public boolean showAddImageBtn;//现勘
        public boolean showSurveyAppointmentBtn;//预约勘照
        public boolean showChangeReceiveBtn;//更改接待人
        public boolean showChangeKeyBtn;//更改钥匙
        public boolean showComplaintBtn;//申诉
        public boolean showPublishBtn;//发布
        public boolean showShareBtn;//分享
        public boolean showEditHouseBtn; //修改房源
        public boolean showFavoriteBtn; //收藏
    }

    /**
     * Declared without static, so each reply belongs to an enclosing ModelWrapper instance even
     * though HouseRecommendComment holds these replies in a list.
     */
    public class HouseRecommendReply implements Serializable {
        public String id;
        public String name;//文本，回复人，位置左边
        public String replyName; //文字，位置右边
        public String content;//文本，评论的内容
    }

    /**
     * replySize is a separate field and is not worked out from replies, so the two can differ.
     */
    public static class HouseRecommendComment {
        public String id;
        public String photo; //图片链接
        public String personName;  //文本
        public String branchName;//文本
        public String fmtDate;//文本
        public String content;//文本
        public int replySize;
        public List<HouseRecommendReply> replies;//内容为HouseRecommendReply
    }

    /**
     * Survey person and status of the newer survey-image flow, both plain Strings.
     */
    public static class NewSurveyImageInfo implements Serializable {
        public String surveyPerson;
        public String surveyStatus;
    }

    /**
     * Survey flags for a house: whether a survey can be created, is being shot, may show detail,
     * plus the appointment id and room code.
     */
    public static class SurveyInfo implements Serializable {
        public boolean isCreateSurvey;
        public boolean isShooting;
        public String appointmentId;
        public String roomCode;
        public boolean allowDetail;
        public boolean isShowAndCreate;
        public boolean isShow;
    }

    /**
     * Whether an organisation recommendation can be set, and the id of an existing one.
     */
    public static class SunpanInfo implements Serializable {
        public boolean canSetOrgRecommend;
        public String orgRecommendId;
    }

    /**
     * Favourite state of a house: the flag and the id of the favourite record.
     */
    public static class FavoriteInfo implements  Serializable{
        public boolean isFavorite;
        public String favoriteId;
    }

    /**
     * Groups everything a house detail page needs to decide its actions: survey state,
     * recommendation and favourite info, button flags and four permission flags.
     */
    public static class HouseOperation implements Serializable{
        public NewSurveyImageInfo surveyStatusInfo;
        public SunpanInfo orgHouseRecommendInfo;
        public FavoriteInfo favoriteInfo;
        public SurveyInfo surveyInfo;
        public HouseDetailbtnShow btnShowInfo;
        public boolean canEditHouse; //是否可以修改房源
        public boolean canComplaint; //是否可以申诉房源
        public boolean isMainTainPerson;//是否主维护人
        public boolean canUpload;//是否可以上传现勘图片
    }

    /**
     * Role holders of a house; the two receive persons use ReceivePerson, the others
     * HouseRoleItem, and mainTainInfo carries the grab rules.
     */
    public static class HouseRoles implements Serializable {
        public HouseRoleItem  keyPerson;
        public HouseRoleItem  mainTainPerson;
        public HouseRoleItem  surveyPerson;
        public HouseRoleItem  saleEntrustRoleInfo;
        public HouseRoleItem  rentEntrustRoleInfo;
        public ReceivePerson  saleReceivePerson;
        public ReceivePerson  rentReceivePerson;
        public MainTainInfo mainTainInfo;
        public HouseRoleItem  exclusivePerson;
    }
    public static class HouseRoleItem implements Serializable{
        public String cell;  //手机号
        public String date; //跟进时间
        public String name; //姓名
        public String orgName; //组织名字
        public String personId; //人员Id
        public String photoUrl; //头像
        public HousePerformance performance;
        public String receivePublicOrg; //接待人接待的组织
        public String receivePublicOrgName; //接待人接待的组织名字
        public String receiverRole; //接待人身份
    }

    /**
     * Adds no fields of its own, so it holds exactly what HouseRoleItem holds, including the
     * receive organisation fields.
     */
    public static class ReceivePerson extends HouseRoleItem implements Serializable {
    }

    /**
     * State of the maintain feature: switch, whether grabbing is possible, a tip and the rule
     * text.
     */
    public static class MainTainInfo implements Serializable{
        public boolean isMainTainOpen; //开关是否打开
        public boolean canMaintain;//能否抢
        public String mainTainTip;//tip
        public String mainTainRules;//规则
    }

    /**
     * Carries the id of a like record.
     */
    public static class RecommendCooperateLike {
        public String upCountId;
    }

    /**
     * Carries the id of a favourite record.
     */
    public static class RecommendCooperateFavorite {
        public String favoriteId;
    }

    /**
     * An image of a recommendation; getImgUrl returns url unchanged.
     */
    public static class HouseRecommendImage implements ImageProvider,Serializable{
        public String url;

        @Override
        public String getImgUrl() {
            return url;
        }
    }

    /**
     * Has no fields, so any instance holds no data.
     */
    public static class EmptyBean {
    }

    /**
     * Declared without static, so an instance needs an enclosing ModelWrapper instance; it
     * implements Cloneable so that clone can work.
     */
    public class HouseDescItem implements Serializable,Cloneable{
        public String id;
        public String houseId;
        public String description;

        /**
         * Uses Object.clone, which copies fields one by one; the three String fields end up shared
         * between the copy and the original. Because the class implements Cloneable, super.clone
         * does not throw here, and the catch only satisfies the checked exception.
         */
        @Override
        public Object clone() {
            HouseDescItem item = null;
            try {
                item = (HouseDescItem) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return item;
        }
    }

    /**
     * List entry for a recommendation; buildArea is a String here while HouseRecommendDetail holds
     * it as a Double, so moving values between the two needs a conversion.
     */
    public static class RecommendCooperateBean {
        public String id;
        public String title;//标题
        public String description;//描述
        public ArrayList<HouseRecommendImage> images;//首页图片。
        public String personName; //推荐人
        public String photo; //推荐人头像
        public String fmtDate;//推荐时间
        public int messageCount;//评论数量
        public int upCount;// 点赞数量
        public String upCountId;
        public int favoriteCount;// 收藏数量
        public String favoriteId;
        public int imageCount;//图片数量
        public String propertyType; //物业类型
        public String inputGardenName; //小区名字
        public String degree; //户型
        public String buildArea; //面积
        public String buildAreaInterval;
        public String priceInterval;
        public double price;
        public double rent;
        public String saleRent; //租售
        public String saleRentDesc; //租售名字
        public String rentInterval;
        public String cityArea;

    }

    /**
     * One page of recommendation entries with the page number, page size and total record count.
     */
    public static class HouseRecommendListBean {
        public int currentPage;
        public int pageSize;
        public int recordCount;
        public List<RecommendCooperateBean> items;
    }

    /**
     * Full detail of a recommendation; price, rent and buildArea are boxed Doubles and can be
     * null, and items holds the comments.
     */
    public static class HouseRecommendDetail {
        public String id;
        public String title;
        public String description;
        public int imageCount;
        public List<CirclePhotoModel> images;//首页图片。
        public String propertyType; //物业类型
        public String inputGardenName; //小区名字
        public String degree; //户型
        public Double buildArea; //面积
        public String buildAreaInterval;
        public String priceInterval;
        public Double price;
        public Double rent;
        public String saleRent; //租售
        public String saleRentDesc; //租售名字
        public String rentInterval;
        public String cityArea;
        public String photo; //推荐人头像
        public String personName; //推荐人
        public String personId;  //推荐人ID。
        public String branchName; //部门
        public String fmtDate;
        public int messageCount;//评论数量
        public List<HouseRecommendComment> items;
        public int upCount;// 点赞数量
        public String upCountId;//我的点赞ID
        public int favoriteCount;// 收藏数量
        public String favoriteId;//我的收藏ID
    }

    /**
     * Values for a new recommendation; every number, including price and rent, is a String here.
     */
    public static class HouseRecommendVo {
        public String title;

        public String description;
        public List<CirclePhotoModel> images;
        public String propertyType; //物业类型
        public String inputGardenName; //小区名字
        public String recommendType; //推荐类型
        public String buildArea; //面积
        public String buildAreaInterval;
        public String priceInterval;
        public String price;
        public String rent;
        public String saleRent; //租售
        public String rentInterval;
        public String cityArea;
    }

    /**
     * One page of favourites with paging counters.
     */
    public static class MyFavoriteListBean {
        public int currentPage;
        public int pageSize;
        public int recordCount;
        public List<MyFavPubBean> items;
    }

    /**
     * Followed gardens with a count field kept apart from items.
     */
    public static class FocusGardenListBean {
        public int count;
        public List<FocusGardenBean> items;
    }

    /**
     * Summary of a followed garden: price, monthly rate and sale and rent counts.
     */
    public static class FocusGardenBean {
        public String gardenId;
        public String gardenName;
        public String coverUrl;
        public double price;
        public double monthRate;
        public int saleCount;
        public int rentCount;
    }

    /**
     * A favourited entry, keyed by id, with favoriteId pointing at the favourite record.
     */
    public static class MyFavPubBean {
        public String id; //Id
        public String title;//标题
        public int imageCount;//图片数量
        public String propertyType; //物业类型
        public String saleRent; //租售
        public String saleRentDesc; //租售名字
        public String favoriteId; //我的收藏ID
        public String cityArea; //领域
        public String fmtDate; //时间
    }

    /**
     * Four counters, one each for favourited and published houses and customers.
     */
    public static class MyFavPubCountBean {
        public int favoriteHouses;
        public int favoriteCustomers;
        public int publishHouses;
        public int publishCustomers;
    }

    /**
     * Adds messageCount and a comment list to the paging counters inherited from BaseERPList.
     */
    public static class HouseRecommendAllComment  extends BaseERPList{
       //{"currentPage":1,"pageSize":10,"recordCount":0,"items":[],"messageCount":""}
        public int messageCount;
        public List<HouseRecommendComment> items;
    }

    /**
     * Has no no-argument constructor, so every instance must be built with both bounds; min and
     * max are not checked against each other.
     */
    public static class CommonInterval {
        public CommonInterval(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public int min;
        public int max;
    }

    /**
     * Chat account settings for the user: status, city, cell, token, user id and view ids.
     */
    public static class QChatConfig {
        public String status; //是否是易信商家账号，0：是，1，2不是。
        public String city;
        public String cell;
        public String rcToken; //融云token
        public String rcUserId; //融云id
        public String accountLinkId;
        public String viewId;
    }

    /**
     * Wi-Fi data sent for a sign-in: the bssid, the location text and the device field.
     */
    public static class WifiConfig {
        public String wifiBssid; // WIFI信息
        public String location; //签到的位置信息
        public String signDevice; //MAC地址
    }

    /**
     * Name and address of the Wi-Fi network in use.
     */
    public static class WifiResult {
        public String ssid; // WIFI 名称
        public String bsid; //WIFI 地址
    }

    /**
     * Detail of an online appointment; version is a long used as the optimistic lock value, and
     * batch counts the grab round.
     */
    public static class OnlineAppointmentDetail implements Serializable {
        public String onlineId;  //在线预约ID
        public String bookingStatus;  //预约单状态
        public String bookingStatusDesc; //预约单状态描述
        public String onlineTime;
        public String reserveId;
        public String demand;  //需求
        public String buildingName;
        public String name;
        public String mobile;
        public String houseStatus; //房源状态
        public String itemStatus; //接待单状态
        public String itemStatusDesc; //接待单状态描述
        public String gardenName; //小区名字
        public String patternStr; //格式化后的 2房2厅2 卫这样的
        public String roomNumber; //房号
        public String roomPatternId;  //房源格式ID
        public String propertyTypeId; //物业类型ID
        public double price;  //售价
        public double buildArea;
        public String itemId;
        public String selfOrder; //我自己接的单子
        public boolean reserveLeadDetail; //我自己接的单子中状态变为已完成，显示成交详情界面。
        public long version; //乐观锁的参数。
        public int batch; // 第几次抢单
    }

    /**
     * A reservation with its time and status, plus flags for any-time slots, expiry, closing and
     * online completion.
     */
    public static class ReservationItem implements Serializable {
        public String reserveId;
        public boolean anyTime;  //是否是全时段
        public boolean expired;
        public boolean closed;
        public boolean completeOnline;
        public boolean hasToPrivate;
        public String bookingStatus;
        public String onlineTime;  //预约时间
        public String onlineBookingId;
        public String bookingStatusDesc;
    }

    /**
     * Tells whether a number is a short number, along with the customer source it maps to.
     */
    public static class CornetMobile {
        public boolean isCornetMobile; //是否是Cornet号码
        public CustomerSource customerSource; //客户来源
    }

    /**
     * Name and id of a customer source.
     */
    public static class CustomerSource {
        public String name;
        public String id;
    }

    /**
     * Two lock flags, one for the build area and one for the room area.
     */
    public static class RoomAndBuildsIsLock {
        public boolean isLockBuildArea;   //建筑面积是否锁住
        public boolean isLockRoomArea;
    }

    /**
     * A new-house entry typed by hand, holding only its text in newhouse.
     */
    public static class XFInputItem implements IAppointmentHouse,Serializable{

        public XFInputItem(){}
        public XFInputItem(String newhouse){
            this.newhouse = newhouse;
        }

        @Override
        public AppointmentHouseType houseType() {
            // Marks hand-typed entries so they can be told apart from selected ones, which return
            // NEWHOUSE_SELECT.
            return AppointmentHouseType.NEWHOUSE_INNPUT;
        }

        public String newhouse;
    }

    /**
     * A selectable new-house entry; it keeps its own checked flag and reports NEWHOUSE_SELECT as
     * its type.
     */
    public static class XFAppointHouseItem implements ICheckEntity,IAppointmentHouse,Serializable {
        public String id;
        public String name;
        public String cityName; //城市名字
        public String countyName; //地区名字
        public String avgPrice; //均价
        public boolean checked;

        /**
         * Starts true for every instance, whichever constructor is used, since field initializers
         * run before each constructor body.
         */
        public boolean enableDel = true;

        public XFAppointHouseItem(){}
        public XFAppointHouseItem(String id,String name,String cityName,String countyName,String avgPrice){
            this.id = id;
            this.name = name;
            this.cityName = cityName;
            this.countyName = countyName;
            this.avgPrice = avgPrice;
        }


        /**
         * Reads the flag that setChecked writes; nothing else here changes it.
         */
        @Override
        public boolean isChecked() {
            return checked;
        }

        @Override
        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        @Override
        public AppointmentHouseType houseType() {
            return AppointmentHouseType.NEWHOUSE_SELECT;
        }
    }

    /**
     * One page of selectable new-house entries.
     */
    public static class XFAppointHouseResult {
        public int currentPage;
        public int pageCount;
        public List<XFAppointHouseItem> items;
    }

    /**
     * A lead visit record with its people, properties, feedback and private contact; allowAddHouse
     * starts true.
     */
    public static class AppointmentLeadInfo {
          public String id;
          public String customerId;
          public String createTime;
          public String leadNumber;
          public String leadTime;
          public String leadIntention;
          public String feedback;
          public String accompanyNames;
          public String noWatermarkUrl;
          public String leadUrl;
          public String leadImgName;
          public List<PersonId> accompanies; //带看人列表
          public List<PersonId> customerLeadAccompanies;
          public List<AppointmentLeadProperty> items;

          public LeadFeedback leadRegard; //续访反馈
          public PrivateContact privateContact; //私密联系人

          public boolean allowAddHouse = true;
    }

    /**
     * Feedback after a lead: content, time, type and the person's name.
     */
    public static class LeadFeedback{
        public String content;
        public String time;
        public String type;
        public String personName;
    }

    /**
     * A private contact shown through IDisplay as name and mobile.
     */
    public static class PrivateContact implements Serializable,IDisplay{
        public String id;
        public String mobile;
        public String name;
        public String relation;
        public String relationDesc;
        public String mobileFlag;

        @Override
        public String getDisplayName() {
            // Joins name and mobile, e.g. name "Li" and mobile "13800000000" give
            // "Li(13800000000)"; string concatenation writes a null field as "null".
            return name+"("+mobile+")";
        }
    }

    /**
     * A person reference; the three-argument constructor sets personId, personName and orgName but
     * leaves id null.
     */
    public static class PersonId {
        public PersonId(){}
        public PersonId(String personId,String personName,String orgName){
            this.personId = personId;
            this.personName = personName;
            this.orgName = orgName;
        }
        public String id;
        public String personId;
        public String personName;
        public String orgName;
    }

    /**
     * A property in a lead with no no-argument constructor: each of its three constructors fills a
     * different group of fields from a different source, and the rest stay null.
     */
    public static class AppointmentLeadProperty implements Serializable{
            public AppointmentLeadProperty(HouseBean item){
                // Copies the existing-house fields from HouseBean; the new-house fields stay null.
                this.houseId = item.getHouseId();
                this.houseState = item.getHouseState();
                this.houseStateDesc = item.houseStateDesc;
                this.gardenName = item.getGardenName();
                this.buildingName = item.getBuildingName();
                this.roomNum = item.getRoomNumber();
                // Adds the character 室 to the bedroom count, e.g. a count of 3 gives "3室".
                this.roomPattern = item.getBedRoom()+"室";
                // Concatenating with an empty string turns the area into text the way string
                // concatenation prints that value.
                this.houseArea = item.getBuildArea()+"";
                this.propertyType = item.getPropertyTypeName();
                // String.valueOf writes the price the way its type prints, so a double 120 becomes
                // "120.0".
                this.salePrice = String.valueOf(item.price);
                this.rentPrice = String.valueOf(item.rent);
            }

            /**
             * Copies id, name, city, county and average price from a selected new-house entry; the
             * existing-house fields stay null.
             */
            public AppointmentLeadProperty(XFAppointHouseItem item){
                this.newHouseId = item.id;
                this.newHouse = item.name;
                this.newHouseCity = item.cityName;
                this.newHouseArea = item.countyName;
                this.newHousePrice = item.avgPrice;
            }

            /**
             * Keeps only the typed text; every other field is null apart from allowDel.
             */
            public AppointmentLeadProperty(XFInputItem item){
                this.newHouse = item.newhouse;
            }

            public String id;
            public String leadIntention; //意向度。
            public String intention; //意向度描述

            public String remark;
            public String housePrice;
            public String netHouseId;
            public String sellId; //卖出的房子ID
            /**
             * Starts true whichever constructor is used, since field initializers run before each
             * constructor body.
             */
            public boolean allowDel = true;//允许删除

            //新房列表
            public String newHouseId;
            public String newHouse; //新楼盘名字 新房属性没有这个
            public String newHouseCity; //城市名字
            public String newHouseArea; //地区名字
            public String newHousePrice; //均价


        public String houseId;
        public String houseState;
        public String houseStateDesc;
        public String gardenName;
        public String buildingName;
        public String roomNum;
        public String roomPattern;
        public String houseArea;
        public String propertyType;
        public String salePrice;
        public String rentPrice;
    }

    /**
     * Finishing data for a reservation: the lead info plus the reservation id.
     */
    public static class FinishReverse {
        public FinishReverseItem finishLeadInfo;
        public String reserveId;
    }

    /**
     * Lead details sent when a reservation is finished: properties, accompanying people, feedback,
     * number, time and intention.
     */
    public static class FinishReverseItem {
        public List<AppointmentLeadProperty> items;  //带看房源列表
        public List<PersonId> customerLeadAccompanies; //带看人
        public String feedback;
        public String leadNumber;
        public String leadTime;
        public String leadIntention;
    }

    /**
     * Saves a reservation together with the private contact id and the sendCustomer value.
     */
    public static class SaveReverseInfo {
        public ReverseInfo reserveInfo;
        public String privateContactId;
        public String sendCustomer;
    }

    /**
     * A reservation with its properties, meeting place and coordinates kept as Strings, and
     * accompanying ids joined in one String.
     */
    public static class ReverseInfo {
        public String id;
        public List<AppointmentLeadProperty> items; //房源列表
        public String customerId;
        public String reservaTime;
        public String meetAddress;
        public String latitude;
        public String longitude;
        public String accompanyIds;
        public String sendCustomer;
    }

    /**
     * What a customer wants: area and price ranges as RegionModel, plus the gardens and patterns
     * of interest.
     */
    public static class CustomerIntentHouse implements Serializable {
        public RegionModel attentionBuildArea;
        public List<CommonModel> attentionGarden;
        public List<CommonModel> attentionPattern;
        public RegionModel attentionPrice;
        public String type;
    }

    /**
     * A building that can be checked in a list and compared as an IBuildSearch; its checked flag
     * is private and reached only through isChecked and setChecked.
     */
    public static class BuildItem implements ICheckEntity, IBuildSearch, Serializable {
        public String buildId;
        public String buildName;
        public String gardenId;
        private boolean isChecked;

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        @Override
        public String getDisplayName() {
            return buildName;
        }

        @Override
        public String getBuildId() {
            return buildId;
        }

        @Override
        public String getBuildName() {
            return buildName;
        }

        @Override
        public boolean equalsBuild(IBuildSearch other) {
            // TextUtils.equals treats two nulls as equal, so two builds with null id and null name
            // match; other must not be null.
            return TextUtils.equals(buildId, other.getBuildId()) && TextUtils.equals(buildName, other.getBuildName());
        }

        @Override
        public boolean equals(Object o) {
            // An IBuildSearch is matched on id and name; any other object falls back to identity.
            // A null argument fails instanceof and so never reaches equalsBuild.
            return o instanceof IBuildSearch ? equalsBuild((IBuildSearch) o) : super.equals(o);
        }
    }

    /**
     * Buildings found for a garden, with the number of checked ones and the garden id and name.
     */
    public static class SearchBuildingResult {
        public List<BuildItem> buildings;
        public int checkCount;
        public String gardenId;
        public String gardenName;
    }

    /**
     * A search history entry for a building within a garden.
     */
    public static class SearchHistorytem implements Serializable {
        public String roomNo;
        public String gardenId;
        public String gardenName;
        public String buildingId;
        public String buildingName;

        public SearchHistorytem() {
        }

        /**
         * Takes the building id and name from the item and the garden from the arguments; roomNo
         * stays null.
         */
        public SearchHistorytem(BuildItem item, String gardenId, String gardenName) {
            this.gardenId = gardenId;
            this.gardenName = gardenName;
            this.buildingId = item.buildId;
            this.buildingName = item.buildName;
        }
    }

    /**
     * Two lists of history entries: the recent list and the top list.
     */
    public static class SearchHistoryResult {
        public List<SearchHistorytem> historyList;
        public List<SearchHistorytem> topList;
    }

    /**
     * Saved draft images split into interior pictures and layout images; the field names start
     * with capitals.
     */
    public static class SaveDraftResult {
        public List<SaveDraftItem> InteriorPictures; //室内照。
        public List<SaveDraftItem> LayoutImages; // 户型图
    }

    /**
     * A draft image with its id, image type and room type.
     */
    public static class SaveDraftItem {
        public String id;
        public String imageType;
        public String roomType;
    }

    /**
     * A single flag named isNPlusOne, defaulting to false.
     */
    public static class HouseCheck {
        public boolean isNPlusOne;
    }

    /**
     * Upload and camera switches for a house page, each defaulting to false.
     */
    public static class HouseShowUpload {
        public boolean showUpload;   //显示图片上传。
        public boolean showMore ; //显示更多
        public boolean cameramanSurveySwitch; //摄影师预约勘照
        public boolean houseHasCameraman; //房源有绑定摄影师
        public boolean closeUploadImageSwitch; //现勘、维护人 是否可以上传图片微信开关状态
    }

    /**
     * A survey appointment status kept as a String.
     */
    public static class SurveyStatus {
        public String surveyStatus;//勘照预约状态。
    }

    /**
     * Upload state of an entrust image: a long id and a completion flag.
     */
    public static class EntrustUploadImage {
        public long  id;
        public boolean  isComplete; //是否已经补传完毕
    }

    /**
     * Wraps a single id String.
     */
    public static class ObjectID implements Serializable {
        public String id;
    }

    /**
     * Entrust data with the login user id, role flags for that user and the nested entrust info.
     */
    public static class EntrustAllData implements  Serializable{
        public String loginUserId;
        public boolean isMaintainPerson ;
        public boolean  isPermission;
        public boolean  isRentReceivePerson;
        public boolean  isSaleReceivePerson;
        public boolean  hasHouseNumber;
        public boolean  isCheckHousePerson;
        public EntrustInfo entrustInfo;
    }

    /**
     * Entrust info with property, entrust and two ID card images; each image has its own date and
     * person fields.
     */
    public static class EntrustInfo implements Serializable{
        public String houseId;
        public String entrustDate;
        public String entrustEndDate; //委托截止日期
        public String entrustNumber;
        public String houseNumber;
        public String lastUpdateDate;

        public String propertyNo;
        public String propertyImg;
        public String propertyImgDate;
        public String propertyImgPersonId;
        public String propertyImgPersonName;

        public String entrustImg;
        public String entrustImgDate;
        public String entrustImgPersonId;
        public String entrustImgPersonName;

        public String idCardImg1;
        public String idCardImg1Date;
        public String idCardImg1PersonId;

        public String idCardImg2;
        public String idCardImg2Date;
        public String idCardImg2PersonId;
        public String id;

        public String fullInfo;  //完善历史记录
    }

    /**
     * A file name with the url it was uploaded to.
     */
    public static class EntrustUploadedImg {
        public String url;
        public String fileName;
    }

    /**
     * An uploaded image with both urls and a success flag; check success before using the urls.
     */
    public static class EntrustUploadedImgV4 {
        public String name;
        public String url;  //加水印上传的图片
        public String watermarkUrl;   //不加水印的图片。
        public boolean success;
    }

    /**
     * An image waiting for review, with its city, type, room and uploader.
     */
    public static class AuditStatusImg implements Serializable {
        public String id;
        public String imageCity;
        public String imageFileId;
        public String imageType;
        public String isView;
        public String roomType;
        public String roomValue;
        public String uploadPersonId;
        public String uploadPersonName;
        public String uploadTime;
        public String url;
    }

    /**
     * A survey status String plus the surveying person as a CommonModel.
     */
    public static class SureyStatus {
        public String surveyStatus;
        public CommonModel surveyPerson;
    }

    /**
     * A follow-up on a house: who wrote it, when, what it says, recording fields, and the roles of
     * the writer.
     */
    public static class HouseFollowBase {
        public String personId; //跟进人ID
        public String personName; //跟进人名字
        public String orgName; //跟进人所在的部门
        public String url; //跟进人头像
        public String time;
        public String content;
        public String prohibit;
        public String sessionId;
        public String playTime;
        public String playTimeText;
        public String id;
        public String createDate;
        public String roomId;
        public String gardenName_houseId;
        public String followDate;     //跟进跟进时间组合格式字符串
        public String mobileTel;
        public String ip;
        public String houseId;
        public String positionName;
        public String houseStatus;
        public List<ValtaVanMetaData> roles;  //接待跟进人的角色 Owner、NEWRECEIVE、NOTKEYPERSON、CheckHouse、SURVEY、LegwPerson、Maintain、RENTRECEIVE、CHECKIMAGE
    }

    /**
     * Follow-ups grouped under one house, with the roles of the viewer.
     */
    public static class HouseCircleFollowBean {
       public HouseBase house;
       public List<HouseFollowBase> follows;
       public List<ValtaVanMetaData> roles;
    }

    /**
     * Follow-up groups plus pageInfo, whose last house id and page mark where the next page
     * starts.
     */
    public static class HouseCircleFollowListBean {
        public List<HouseCircleFollowBean> allFollows;
        public LastPageInfo pageInfo;
    }

    /**
     * Marks where the next page starts: the last house id and the real page, both as Strings.
     */
    public static class LastPageInfo {
        public String lastHouseId;
        public String currentRealPage;
    }

    /**
     * House summary for follow-up lists; rent is an int here while price is a double.
     */
    public static class HouseBase {
        public int rent;
        public String houseId;
        public String path;
        public String houseState;
        public String propertyTypeDesc;
        public String roomNum;
        public String gardenName;
        public String buildingName;
        public String buildArea;
        public int livingRoom;
        public int bedRoom;
        public int bathRoom;
        public String patternStr;
        public double price;
        public String propertyStateDesc;
        public String propertyType;
    }

    /**
     * Cell and name of an owner.
     */
    public static class OperationOwner {
        public String cell;
        public String name;
    }

    /**
     * An id and name pair shown through IDisplay by its name.
     */
    public static class ValtaVanMetaData implements IDisplay {
        public String id;
        public String name;
        /**
         * Returns name as it is, so a null name gives a null display name.
         */
        public String getDisplayName(){
            return name;
        }

    }

    /**
     * One operation on a house: its time, the house, the changes, the person and that person's
     * roles.
     */
    public static class OperationRecordBean {
        public String createdAt;
        public HouseBase house;
        public List<OperationData>  items; //房源操作表的 修改表形式
        public OperationPerson person;
        public List<ValtaVanMetaData> roles; //所属角色
    }

    /**
     * Id and name of the person who made an operation.
     */
    public static class OperationPerson {
        public String personId;
        public String personName;
    }

    /**
     * One change line of an operation, as a text description.
     */
    public static class OperationData {
        public String operationDesc;

    }



    /**
     * A single worker flag, defaulting to false.
     */
    public static class ValtaVanWorker {
        public boolean  isWorker;
    }

    /**
     * A conversation summary whose equals compares all five fields, so a change in unReadNum alone
     * makes two summaries differ.
     */
    public static class Trend {
        public String id;
        public String mType;
        public String recentMessage;
        public String dateCreated;
        public int unReadNum;

        /**
         * The same object is equal to itself at once; any subclass instance passes instanceof and
         * is compared on the base fields only.
         */
        @Override
        public boolean equals(Object o) {
            if(o == this){
                return true;
            }
            if(o instanceof Trend){
                Trend trend = (Trend) o;
                // Each String is compared in a null-safe way: both null counts as equal and one
                // null as different; unReadNum is compared by value.
                return (this.unReadNum ==trend.unReadNum) &&
                        (this.id != null?this.id.equals(trend.id):trend.id==null) &&
                        (this.mType!=null?this.mType.equals(trend.mType):trend.mType==null) &&
                        (this.recentMessage!=null?this.recentMessage.equals(trend.recentMessage):trend.recentMessage==null) &&
                        (this.dateCreated!=null?this.dateCreated.equals(trend.dateCreated):trend.dateCreated == null);
            }
            return  false;
        }
    }

    /**
     * Adds a title taken from TrendEnum to the base trend fields.
     */
    public static class TrendUI extends Trend {
        public String title;

        /**
         * Walks TrendEnum.values() in order and uses the first constant whose name equals mType.
         * With no match, or mType null, title keeps its old value, which is null on a new object.
         */
        public void initTilte() {
            for (TrendEnum trendEnum : TrendEnum.values()) {
                if (TextUtils.equals(trendEnum.name(), mType)) {
                    title = trendEnum.getDesc();
                    break;
                }
            }
        }

        /**
         * Unlike Trend.equals, it requires exactly the same class, so a TrendUI never equals a
         * plain Trend.
         */
        @Override
        public boolean equals(Object o) {
            if(o == this){
                return true;
            }
            // super.equals already checks the base fields, so what this block adds is the
            // null-safe title comparison.
            if(o !=null && this.getClass() == o.getClass() && super.equals(o)){
                TrendUI trendUI = (TrendUI)o;
                return (this.title!=null?this.title.equals(trendUI.title):trendUI.title == null) &&
                (this.unReadNum ==  trendUI.unReadNum)&&
                (this.id != null?this.id.equals(trendUI.id):trendUI.id==null) &&
                (this.mType!=null?this.mType.equals(trendUI.mType):trendUI.mType==null) &&
                (this.recentMessage!=null?this.recentMessage.equals(trendUI.recentMessage):trendUI.recentMessage==null) &&
                (this.dateCreated!=null?this.dateCreated.equals(trendUI.dateCreated):trendUI.dateCreated == null);
            }
            return  false;
        }
    }

    /**
     * Wraps the feature switches under the field name switchs.
     */
    public static class SystemConfig {
        public JoinSwitch switchs;
    }

    /**
     * Two survey flags: one for the person and one for the city of the house.
     */
    public static class SureyResult implements Serializable {
        public boolean isSurveyPerson; //是否是勘照专员
        public boolean isSurveyHouse; //是勘照专员专线城市
    }

    /**
     * Alerts for the user: the red dot flag, whether a reservation exists, and the open penalty
     * bills.
     */
    public static class SystemAlert {
        public boolean redDotRemind; //红点提示
        public boolean isExistsReserva;
        public List<ExistRewardPunishBill> punlishBills;
    }

    /**
     * A penalty bill with its money amount, appeal and payment states, and the time left as both
     * text and a number.
     */
    public static class ExistRewardPunishBill {
        public String billId; //所属账单id
        public String punishBillId; //罚单ID
        public String rewardPunishReason; //原因
        public double rewardPunishMoney; //罚款金额
        public String appealStateName;
        public String appealStateDesc;
        public String amercementStateName;
        public String amercementStateDesc;
        public String timeoutBetweenStr;
        public int timeoutBetween;
        public String freezeState;  //是否被冻结，N:不冻结，Y:冻结。
    }

    /**
     * Entrust data taken from HouseBean types: permissions, common info and roles.
     */
    public static class EntrustAllDataV4 implements  Serializable{
        public HouseBean.AuthoritiesBean authorities; //所有的权限标识
        public HouseBean.CommonInfoBean commonInfo; //基本信息
        public List<HouseBean.RoleInfoListBean> roleInfoList; //角色信息列表
    }

    /**
     * Feature switches that all default to false, so any feature missing from the data counts as
     * off.
     */
    public static class JoinSwitch {
        public boolean complaintSwitch;
        public boolean circleSwitch;
        public boolean o2oSwitch; //o2o开关（false关闭，true:开）
        public boolean newO2OSwitch; //新楼盘O2O开关
        public boolean buildingSwitch;  //写字楼开关
        public boolean mainTainSwitch; //抢维护
        public boolean dialOwnerSwitchApp; //Owner打130
        public boolean cornet400Switch;  // Cornet 400打出
        public boolean dialCustomerSwitchApp; //客户打130
        public boolean virtualNumberSwitch; //虚拟号码 false：关闭 true:开启
        public boolean realPhoneSwitch;//拨打真实号码 false：关闭 true:开启
        public boolean grabDelegationDialSwitch; //抢接委托房源   (false关闭，true:开)
        public boolean appVirtualNumberSwitch;//App 虚拟号码开关
        public boolean appShowHelp;//是否显示帮助
        public boolean onlineBookingCallSwitch;//在线预约回呼开关
        public boolean newSurveyImageRuleSwitch;//新勘照流程开关
        public boolean prohibitSwitch; //录音开关。
        public String dialModel; //录音加密拨打方式
        public boolean cameramanSurveyAppointmentSwitch; //预约摄影师勘照流程开关（false关闭，true:开启）
        public boolean entrustPriceSwitch;//委托价格开关  true:开启 false:关闭
        public boolean entrustLegalValidTimeSwitch;//委托法律有效期开关  true:开启 false:关闭
        public boolean entrustQRCodeSwitch; // true：开启 二维码传递/输入委托编号    false：关闭 原来方式
        public boolean entrustInfoSwitch; // 委托基础信息提交开关(false关闭，true:开)
        public boolean entrustCertificateSwitch; //产权证现场拍照提交开关(false关闭，true:开)
        public boolean entrustDeedSwitch; //委托书拍照开关(false关闭，true:开)
        public boolean heatingModeSwitch; //加温模式开关
        public boolean orgRecommendSwitch;

        /**
         * These three int limits default to 0 when no value was set.
         */
        public int leadHouseCountLimit; //带看房源数量限制
        public int leadTimeConfigDay; //带看房源距离当日的配置时间
        public int ownerPhoneLimit; //业主手机号限制
        public boolean respSwitch; //公司资质开关  false关闭，true:开
        }

    /**
     * Three city flags that default to false.
     */
    public static class CityConfig {
        public boolean isO2OCity;
        public boolean isNewHouseCity;
        public boolean isRestrictLogin;
    }

    /**
     * Wraps a single host String.
     */
    public static class HostModel {
        public String host;
    }

    /**
     * A session id paired with a long server date.
     */
    public static class EncryptSession {
        public String realSessionId;
        public long serverDate;
    }


    /**
     * Session and city data from login, with the host settings and the chat account; LoginAllData
     * extends it with the person fields.
     */
    public static class LoginData {
        public String sessionId;
        public String valtavanStatusDesc; // 正在拓展城市专线城市
        public String valtavanStatus;  //DEVELOPING/FORMAL
        public String region;  //end，open,
        public String city; //小写拼音
        public String cityName;
        public String sid; // 房掌柜更新房源id
        public String accountLinkId;
        //服务器配置地址。
        public String QFPortHost;
        public QChatAccount qchatAccount;

        /**
         * One entry per product, each with a productId and a status String.
         */
        public List<Permission> productPermissionList;
        public String ERPHost; // ERPHost host 配置
    }

    /**
     * Chat and voice account data for the logged-in user.
     */
    public static class QChatAccount {
        public String rcToken;//融云的token
        public String subAccountSid;//SubAccount 的 sid
        public String rcUserId; //易信的userId
        public String subToken;//SubAccount 的 token
        public String viewId;
        public String voipPwd;
        public String voipAccount;
    }

    /**
     * Access of one product, with status kept as a String.
     */
    public static class Permission {
        public String productId;// 产品Id
        public String status;  // 0 不可用 1 可用
    }

    /**
     * Person fields without the login data; LoginAllData declares the same set except
     * pinGuanPhone, cityName and department.
     */
    public static class ERPData {
        public String orgId;
        public String personId; //人ID
        public String name;    //人的名字
        public String cell;    //手机号码
        public String photoUrl; //图片地址
        public String bizType; //  "bizType": "SALESMAN", 店长:STOREMANAGER,总监:DIRECTOR,VICEPRISIDENT 副总,GENERALMANAGER:总经理
        public String cityMode; // "N/A": "N+1:N+1模式，ON：ON模式",
        public String pinGuanPhone; //品管电话
        public String cityName; //城市名字
        public String department; //部门
    }

    /**
     * Login data plus the person fields; FeedbackChatItem reads personId from the instance
     * PortUtil returns.
     */
    public static class LoginAllData extends LoginData {
        public String orgId;
        public String personId; //人ID
        public String name;    //人的名字
        public String cell;    //手机号码
        public String photoUrl; //图片地址
        public String bizType; //  "bizType": "SALESMAN", 店长:STOREMANAGER,总监:DIRECTOR,VICEPRISIDENT 副总,GENERALMANAGER:总经理
        public String cityMode; // "N/A": "N+1:N+1模式，ON：ON模式",
        public String appsessionid; // 港口/新盘通请求带的会话id

        /**
         * True only when bizType is exactly "SALESMAN"; null, empty or any other case gives false,
         * as in the other role tests below.
         */
        public boolean isSalesMan() {
            return !TextUtils.isEmpty(bizType) && "SALESMAN".equals(bizType);
        }

        public boolean isStoreManager() {
            return !TextUtils.isEmpty(bizType) && "STOREMANAGER".equals(bizType);
        }

        public boolean isDirector() {
            return !TextUtils.isEmpty(bizType) && "DIRECTOR".equals(bizType);
        }

        public boolean isVicePrisident() {
            return !TextUtils.isEmpty(bizType) && "VICEPRISIDENT".equals(bizType);
        }

        public boolean isGeneralManager() {
            return !TextUtils.isEmpty(bizType) && "GENERALMANAGER".equals(bizType);
        }


        /**
         * True for any of the four manager values, e.g. "DIRECTOR" gives true while "SALESMAN"
         * gives false.
         */
        public boolean isManager() {
            return !TextUtils.isEmpty(bizType) && ("STOREMANAGER".equals(bizType) || "DIRECTOR".equals(bizType) || "VICEPRISIDENT".equals(bizType) || "GENERALMANAGER".equals(bizType));
        }
    }

    /**
     * Three product access flags that default to false.
     */
    public static class PermissionSet implements Serializable {
        public boolean hasERP;
        public boolean hasPORT;
        public boolean hasXPT;
    }

    /**
     * Paging counters shared by every list below that extends it; all default to 0.
     */
    public static class BaseERPList implements Serializable {
        public int currentPage;
        public int pageCount;
        public int pageSize;
        public int recordCount;
    }

    /**
     * A house row for lists, read through HouseListProvider; most getters return their field
     * unchanged.
     */
    public static class HouseListBase implements HouseListProvider {
        public String houseId;
        public String path;
        public String gardenName;
        public String newReceiveDate;
        public String newReceiveDetail;
        public String operationDetail;
        public String propertyType;
        public String propertyTypeName;
        public String roomNumber;
        public String houseState;
        public String houseStateDesc;
        public String buildingName;
        public Boolean changePriceStatus;
        public List<ValtaVanMetaData> roles;
        public String createTime;

        public String geographeAreaName; //"geographeAreaName": "温州-乐清-城南",
        public boolean red; //是否逾期 (是否显示红色日期)
        public String priceUnit;
        public String rentUnit;
        public double rent;
        public double price;
        public double buildArea;
        public int bedRoom;
        public int livingRoom;
        public int bathRoom;
        public String pattern; //户型
        public String keyNumber;
        public String exclusive;
        public String checkImage;
        public String desc;
        public boolean uniqueEstate;   //是否唯一产权
        public boolean year5; //是否满5年
        /**
         * Starts at -1 and is returned as it is by getDayDiff.
         */
        public int dayDiff = -1;


        @Override
        public String getHouseId() {
            return houseId;
        }

        @Override
        public String getHouseState() {
            return houseState;
        }

        @Override
        public String getImagePath() {
            return path;
        }

        @Override
        public String getGardenName() {
            return gardenName;
        }

        @Override
        public String getNewnReceiveDate() {
            return newReceiveDate;
        }

        @Override
        public String getNewReceiveDetail() {
            return newReceiveDetail;
        }

        /**
         * Checks two different fields: propertyTypeName through getEnumById, and propertyType
         * through getFormatPropertyType.
         */
        @Override
        public boolean isBuilding(){
            PropertyTypeSubclassEnum sub = PropertyTypeSubclassEnum.getEnumById(propertyTypeName);
            // True when the lookup gives BUILDING or the description contains 写字楼;
            // getFormatPropertyType never returns null, so contains is always safe to call.
            return PropertyTypeSubclassEnum.BUILDING == sub || getFormatPropertyType().contains("写字楼");
        }

        @Override
        public String getBuildingName() {
            return buildingName;
        }

        @Override
        public String getRoomNumber() {
            return roomNumber;
        }

        @Override
        public String getPattern() {
            return pattern;
        }

        @Override
        public double getRawBuildArea() {
            return buildArea;
        }

        @Override
        public double getRawPrice() {
            return price;
        }

        @Override
        public double getRawRent() {
            return rent;
        }

        @Override
        public String getOperationDetail() {
            return  operationDetail;
        }

        @Override
        public String getGeographeAreaName() {
            return geographeAreaName;
        }

        @Override
        public String getPropertyTypeName() {
            return propertyTypeName;
        }

        @Override
        public String getSunPanDesc() {
            return desc;
        }

        @Override
        public String getRawKeyNumber() {
            return keyNumber;
        }

        @Override
        public String getExclusive() {
            return exclusive;
        }

        /**
         * Always returns an empty string, whatever the fields hold.
         */
        @Override
        public String getEntrustInfoFull() {
            return  "";
        }

        @Override
        public String getCheckImge() {
            return checkImage;
        }

        @Override
        public int getDayDiff() {
            return dayDiff;
        }

        @Override
        public Boolean getChangePriceStatus() {
            return changePriceStatus;
        }

        /**
         * Gives the enum description for propertyType, or an empty string when propertyType is
         * empty or matches no enum constant.
         */
        public String getFormatPropertyType() {
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(propertyType)) {
                // getEnumById may return null for an unknown id, which is why ptEnum is checked
                // before use.
                PropertyTypeSubclassEnum ptEnum = PropertyTypeSubclassEnum.getEnumById(propertyType);
                if (ptEnum != null) {
                    sb.append(ptEnum.getDesc());
                }
            }
            return sb.toString();
        }
    }

    /**
     * Paged cooperation records.
     */
    public static class CooperateRecordV4 extends BaseERPList {
        public List<CooperateRecordBeanNew> items;
    }

    /**
     * Paged viewing records with the extra OtherValue data.
     */
    public static class SeeRecordV4 extends BaseERPList {
        public List<SeeRecordBean> items;
        public OtherValue otherValue;
    }

    /**
     * Paged follow-up records with the extra OtherValue data.
     */
    public static class FollowUpV4 extends BaseERPList {
        public List<FollowUpBean> items;
        public OtherValue otherValue;
    }

    /**
     * Paged houses with the extra OtherValue data.
     */
    public static class HouseListV4 extends BaseERPList {

        public List<HouseBean> items;

        public OtherValue otherValue;


    }

    /**
     * Paged follow entries; otherValue here carries only the recording switch.
     */
    public static class FollowHouseList extends BaseERPList {

        public List<FollowBean> items;
        public FollowOtherValue otherValue;
    }

    /**
     * A single recording switch flag.
     */
    public static class FollowOtherValue {
        public boolean prohibitSwitch; //true开启  false关闭
    }

    /**
     * Declared without static, so each instance belongs to an enclosing ModelWrapper; rentCount
     * and saleCount are Strings while the other counts are ints.
     */
    public class OtherValue {
        public  String rentCount;//租赁房源数
        public String ruleTitle;
        public String ruleDesc;
        public String ruleShortDesc;
        public String saleCount;//销售房源数
        public int favoriteHouseCount;
        public int roleHouseCount;
        public int focusGardenCount;
        public boolean showAddCustomer;
        public boolean isBusiness;
        public boolean o2oPublish;
    }


    /**
     * Paged houses with the extra OtherValue data, in the same shape as HouseListV4.
     */
    public static class HouseSourceList extends BaseERPList {

        public List<HouseBean> items;
        public OtherValue  otherValue;
    }

    /**
     * Paged customers with the extra OtherValue data.
     */
    public static class CustomerList extends BaseERPList {

        public List<CustomerBean> items;
        public OtherValue  otherValue;
    }

    /**
     * Paged sales people.
     */
    public static class SalePersonList extends BaseERPList {

        public List<ManagerPerson> items;
    }

    /**
     * Paged deal records.
     */
    public static class ClinchRecordList extends BaseERPList {

        public List<ClinchRecordBean> items;
    }

    /**
     * Paged cooperation targets, using the bean type nested in CooperatAdapter.
     */
    public static class CooperateObjectList extends BaseERPList {

        public List<CooperatAdapter.CooperateObjectBean> items;
    }

    /**
     * Paged complaints.
     */
    public static class ComplainList extends BaseERPList {

        public List<ComplainedBean> items;
    }

    /**
     * Paged coworkers.
     */
    public static class WorkMateList extends BaseERPList {

        public List<WorkmateBean> items;
    }

    /**
     * Transfer steps with their day and step counts; confirmMortgageFee is an int flag.
     */
    public static class TransterInfoList extends BaseERPList {

        public int   countDay;
        public int   countStep;

        public int confirmMortgageFee; //是否交抵押登记费

        public List<TranfterInfoItem> transferSetps;

    }

    /**
     * One transfer step; the two dates are boxed Longs, each paired with a text form.
     */
    public static class TranfterInfoItem {
        public Long beforeHandDate;
        public String beforeHandDateStr;

        public String beforeHandPerson;

        public String content;

        public Long dateline;
        public String datelineStr;

        public int index;

        public String operator;

        public List<TranfterInfoProperty> contents;

        public String remark;

        public String transactStep;

        public String transactStepDesc;


    }

    /**
     * A key and value pair shown under a step.
     */
    public static class TranfterInfoProperty {
        public String key;
        public String value;
    }


    /**
     * The four String fields hide the inherited int fields of the same names: code that holds a
     * BaseERPList reference reads the int fields, while code holding this type reads the Strings.
     */
    public static class AppointmentPeopleList extends BaseERPList {

        public List<AppointmentPeopleBean> items;
        public OtherValue   otherValue;
        public String currentPage;
        public String  pageCount;
        public String pageSize;
        public String recordCount;

    }

    /**
     * Paged finished orders.
     */
    public static class CompleteServiceList extends BaseERPList {

        public List<CompleteOrderBean> items;

    }

    /**
     * Points gained, plus a flag for the daily limit.
     */
    public static class ScoreResult {
        public int score;
        public boolean isDayLimitExceeded; //每日积分超限
    }

    /**
     * Wraps the score returned after feedback.
     */
    public static class FeedBackResult {
        public ScoreResult userScore;
    }

    /**
     * An activity entry with its title, lead text and thumbnail.
     */
    public static class ActInfoItem {
        public String externalInfo;
        public int id;
        public String infoLead;
        public String thumbnails;
        public String title;
    }

    /**
     * Activity entries plus a record count that is kept apart from items.
     */
    public static class ActInfoResult {
        public List<ActInfoItem> items;
        public int recordCount;
    }

    /**
     * An ad shown through ImageProvider by PICURL and through IDisplay by TITLE; canShare starts
     * true.
     */
    public static class ADItem implements Serializable, ImageProvider, IDisplay {
        public String CITIES;
        public String DESC;
        public String ID;
        public String PICURL;
        public int SHOWTIMES;
        public String THUMBNAILS;
        public String TITLE;
        public String URL;
        public boolean canShare = true;

        @Override
        public String getImgUrl() {
            return PICURL;
        }

        @Override
        public String getDisplayName() {
            return TITLE;
        }
    }

    /**
     * Ads for one position, with DEF as a second list beside ADPOSDATA.
     */
    public static class ADPositonData {
        public String ADPOSID;
        public List<ADItem> ADPOSDATA;
        public List<ADItem> DEF;
    }

    /**
     * Ads of a page by position list, plus three named positions.
     */
    public static class ADModel {
        public String ADPAGEID;
        public List<ADPositonData> ADPAGEDATA;
        public ADPositonData APP_POPUP;
        public ADPositonData INDEX;
        public ADPositonData START;
    }

    /**
     * Identity data of a person: contact, department ids and names, module, city, ID number and
     * three photo urls.
     */
    public static class AuthFullBean{
        // 业务相关人信息
        public String name;
        public String phone;

        //        归属部门id，门店，区域，分公司
        public String branchId;
        public String areaId;
        public String companyId;

//        归属部门名称
        public String branchName;
        public String areaName;
        public String companyName;

//        所在模块id,端口
        public String moduleId;
        public String moduleName;

//        所在城市
        public String city;

//        其他信息
//        身份证号
        public String idcard;
//        身份证正面照
        public String cardImageURL;
//        身份证反面照
        public String idCardImageURL;
//        脸部照
        public String headImageURL;

    }

    /**
     * Wraps broker data.
     */
    public static class XPTBrokerInfo {
        public XPTUserData broker;
    }


    /**
     * Broker data with nested icon and area; the UserInfo constructor always creates both.
     */
    public static class XPTUserData implements Serializable {
        public String id;
        public String name;
        public String userName;
        public String idCardNo;
        public XPTUserIcon brokerIcon;
        public String brokerPosition;
        public String companyType;
        public String txtCompanyName;
        public String txtStoreName;
        public String lastLoginTime;
        public XPTUserArea area;
        public XPTUserData(){}

        /**
         * Handles a null UserInfo: every String field then becomes "", and brokerIcon and area
         * still exist with "" values.
         */
        public XPTUserData(UserInfo userInfo){
            // Concatenating the broker id with an empty string turns it into text, e.g. 42 gives
            // "42".
            this.id = userInfo !=null?userInfo.getBrokerId()+"":"";
            this.name = userInfo !=null?userInfo.brokerName:"";
            this.userName = userInfo !=null?userInfo.brokerPhone:"";
            // A new icon is built on every call, so it is never shared with another user data
            // object.
            this.brokerIcon = new XPTUserIcon();
            this.brokerIcon.url = userInfo !=null?userInfo.brokerIcon:"";
            this.companyType = userInfo !=null?userInfo.companyType:"";
            this.txtCompanyName = userInfo !=null?userInfo.companyName:"";
            this.txtStoreName = userInfo !=null?userInfo.deptName:"";
            // The area id comes from getCityId in the same way, and the name from city.
            this.area = new XPTUserArea();
            this.area .id  = userInfo !=null?userInfo.getCityId()+"":"";
            this.area.name = userInfo !=null?userInfo.city:"";
        }
    }

    public static class XPTUserArea implements  Serializable {
        public String id;
        public String name;
    }

    public static class XPTUserIcon implements  Serializable {
        public String url;
    }

    /**
     * Activity data: sfNeed is an int, the counts are Strings, and two flags mark validity and
     * whether the city has an activity.
     */
    public static class FlyModel {
        public int     sfNeed;
        public String  sfRank;
        public String  sfCode;
        public boolean valid;
        public String  inviteUrl;
        public String  tdlist;
        public String  ftdCount;
        public String  tdCount;
        public String  endTime;
        public String  startTime;
        public String  activityUrl;
        public boolean cityHasActivity;
    }

    /**
     * A ranking list plus the user's own money and rank as Strings.
     */
    public static class SFRankList {
        public List<SFRankItem> rankList;
        public String myMoney;
        public String myRank;
    }

    /**
     * One ranking row with name, picture and money.
     */
    public static class SFRankItem {
        public String name;
        public String picUrl;
        public String money;
    }

    /**
     * One row with name, phone, time, money, count and url, all Strings.
     */
    public static class TDItem {
        public String name;
        public String phone;
        public String createTime;
        public String money;
        public String count;
        public String url;
    }

    /**
     * A trade record; serialVersionUID is fixed so that serialized forms stay compatible while it
     * is unchanged.
     */
    public static class TradeDeatilItem implements Serializable{
        private static final long serialVersionUID = 7290858389501842613L;
        public String dealTime;
        public String detail;
        public String dealNo;
        public String type;
        public String money;
        public String status;
    }

    /**
     * A province name with its city names.
     */
    public static class Province {
        public String       name;
        public List<String> cities;
    }

    /**
     * Wraps a name; ValueModel adds a value.
     */
    public static class NameModel {
        public String name;
    }

    public static class ValueModel extends NameModel {
        public String value;
    }

    /**
     * Withdraw request data; money is an int.
     */
    public static class WithdrawModel {
        public String name;
        public String bank;
        public String cardNo;
        public String openCity;
        public String openBranch;
        public int money;
    }

    /**
     * ORMLite maps this class to the table message, one column per annotated field.
     */
    @DatabaseTable(tableName = "message")
    public static class MessageItem {

        /**
         * messageId is the id column, so saving the same messageId again refers to the same row.
         */
        @DatabaseField(id = true)
        public String messageId;
        @DatabaseField
        public String personId;
        @DatabaseField
        public int notifyId;
        @DatabaseField
        public String parentTitle;
        @DatabaseField
        public String title;
        @DatabaseField
        public String msg;
        @DatabaseField
        public String time;
        @DatabaseField
        public String basetype;
        @DatabaseField
        public String mtype;
        @DatabaseField
        public String howToUpgrade;
        /**
         * The column defaults to 0.
         */
        @DatabaseField(defaultValue = "0")
        public int fflag;//未读 =0，已读 =1

        /**
         * ORMLite builds row objects through a no-argument constructor, so this one is needed.
         */
        public MessageItem() {
        }

        /**
         * Sets all eleven columns in the order the fields are declared.
         */
        public MessageItem(String messageId, String personId, int notifyId, String parentTitle, String title, String msg, String time, String basetype, String mtype, String howToUpgrade, int fflag) {
            this.messageId = messageId;
            this.personId = personId;
            this.notifyId = notifyId;
            this.parentTitle = parentTitle;
            this.title = title;
            this.msg = msg;
            this.time = time;
            this.basetype = basetype;
            this.mtype = mtype;
            this.howToUpgrade = howToUpgrade;
            this.fflag = fflag;
        }
    }

    /**
     * ORMLite maps this class to the table erpMessage; its shape is close to ErpSystemMsg but
     * without the complaint and status extras.
     */
    @DatabaseTable(tableName = "erpMessage")
    public static class ErpMessageItem {


        /**
         * ORMLite builds row objects through a no-argument constructor, so this one is needed.
         */
        public ErpMessageItem() {

        }

        /**
         * Sets all sixteen columns; the order of the arguments matches the field order.
         */
        public ErpMessageItem(String messageId, String personId, int notifyId, String customerId, String houseId
                , String appointmentProcessId, String reservaId, String houseState, String tittle, String msg, String createTime
                , String baseType, String mType, String url, int fflag, String dailyReportCount) {
            this.messageId = messageId;
            this.personId = personId;
            this.notifyId = notifyId;
            this.customerId = customerId;
            this.houseId = houseId;
            this.appointmentProcessId = appointmentProcessId;
            this.reservaId = reservaId;
            this.houseState = houseState;
            this.tittle = tittle;
            this.msg = msg;
            this.createTime = createTime;
            this.baseType = baseType;
            this.mType = mType;
            this.url = url;
            this.fflag = fflag;
            this.dailyReportCount = dailyReportCount;
        }

        /**
         * The columns ErpMessageUtil reads back from erpMessage (no appointment or reservation).
         */
        public ErpMessageItem(String messageId, String personId, int notifyId, String customerId, String houseId
                , String houseState, String tittle, String msg, String createTime, String baseType, String mType
                , String url, int fflag, String dailyReportCount) {
            // Passes null for appointmentProcessId and reservaId and keeps every other argument in
            // place.
            this(messageId, personId, notifyId, customerId, houseId, null, null, houseState, tittle, msg, createTime,
                    baseType, mType, url, fflag, dailyReportCount);
        }

        /**
         * messageId is the id column, so two items with the same messageId refer to one row.
         */
        @DatabaseField(id = true)
        public String messageId;
        @DatabaseField
        public String personId;
        @DatabaseField
        public int notifyId;
        @DatabaseField
        public String customerId;
        @DatabaseField
        public String houseId;
        @DatabaseField
        public String appointmentProcessId;
        @DatabaseField
        public String reservaId;
        @DatabaseField
        public String houseState;
        @DatabaseField
        public String tittle;
        @DatabaseField
        public String msg;
        @DatabaseField
        public String createTime;
        @DatabaseField
        public String baseType;
        @DatabaseField
        public String mType;
        @DatabaseField
        public String url;
        /**
         * The column defaults to 0 when no value is stored.
         */
        @DatabaseField(defaultValue = "0")
        public int fflag;//未读 =0，已读 =1
        @DatabaseField
        public String dailyReportCount;
    }

    /**
     * A system message with every ErpMessageItem field plus appointment status, complaint id,
     * booking status and target id.
     */
    public static class ErpSystemMsg {
        public String messageId;
        public String personId;
        public int notifyId;
        public String customerId;
        public String houseId;
        public String appointmentProcessId;
        public String appointmentProcessStatus;
        public String reservaId;

        public String houseState;
        public String tittle;
        public String msg;
        public String createTime;
        public String baseType;
        public String mType;
        public String url;
        public String dailyReportCount;
        public String complaintId;//投诉单号
        public String bookingOrderStatusDesc; //在线预约单状态
        public String targetId;
    }

    /**
     * Notification summary with an unread count and a type.
     */
    public static class ErpNotification {
        public String tittle;
        public String dateCreated;
        public String recentMessage;
        public String basetype;//PERSONAL 个人私信;GROUP 群聊;NOTIFY 通知;
        public int unReadNum; //未读消息数
    }

    /**
     * A notification with a numeric mnum and a basetype text.
     */
    public static class PortNotification{
        public String title;
        public String createTime;
        public String msg;
        public String basetype; //20跳电话，10跳URL 60显示客户微信（新版）
        public int mnum;
        public String msgTime; // dateline
        public String content;
    }


    /**
     * Summary of an appointment conversation with an unread count.
     */
    public static class AppointmentHouseCustomer{
        public String id;
        public String recentMessage;
        public String dateCreated;
        public String mType;
        public int unReadNum;
    }

    /**
     * A message with ids kept as longs and the garden, image and city fields.
     */
    public static class XPTPlanMessage{
        public String title;//标题
        public long id;
        public  String type;//跳转类型
        public long expandId;//跳转拓展号
        public String createTime;//创建时间
        public long gardenId;//小区Id
        public String gardenName;//小区名字
        public String imgUrl;//图片url
        public String content;//内部信息
        public String itemId; //楼盘ID
        public String cityCode; //城市Code
    }

    /**
     * Wraps a public key String.
     */
    public static class LoginPublicKey {
        public String publicKey;
    }

    /**
     * Id of a followed garden.
     */
    public static class FavGardenResult {
        public String focusGardenId;
    }

    /**
     * A map search target that can go into a Parcel; its display name is the name field.
     */
    public static class MapSearchHouse implements IDisplay,Parcelable {
        public String id;
        public String name;
        public int houseCount;
        public boolean isAdd;

        public MapSearchHouse(String id, String name, int houseCount, boolean isAdd) {
            this.id = id;
            this.name = name;
            this.houseCount = houseCount;
            this.isAdd = isAdd;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id, name, houseCount and isAdd in this order; the Parcel constructor must read
         * them in the same order or fields get mixed up.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeInt(this.houseCount);
            // A Parcel has no write call for a single boolean here, so true is stored as byte 1
            // and false as byte 0.
            dest.writeByte(isAdd ? (byte) 1 : (byte) 0);
        }

        /**
         * Reads the fields in the same order writeToParcel wrote them.
         */
        protected MapSearchHouse(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.houseCount = in.readInt();
            // Any nonzero byte reads as true, which matches the 1 written for true.
            this.isAdd = in.readByte() != 0;
        }

        /**
         * Lets Android rebuild objects and arrays from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<MapSearchHouse> CREATOR = new Parcelable.Creator<MapSearchHouse>() {
            @Override
            public MapSearchHouse createFromParcel(Parcel source) {
                return new MapSearchHouse(source);
            }

            @Override
            public MapSearchHouse[] newArray(int size) {
                return new MapSearchHouse[size];
            }
        };
    }


    /**
     * House and garden counts on a map.
     */
    public static class MapStatistics {
        public int houseCount;
        public  int gardenCount;
    }

    /**
     * Adds the garden ids within a circle to the map counts.
     */
    public static class MapCircleModel  extends  MapStatistics {
        public List<String> gardenIds;
    }

    /**
     * A nearby search result with message, status, total and items.
     */
    public static class PoiNearResult {
        public String message;
        public int status;
        public int total;
        public List<PoiNearItem> results;
    }

    /**
     * A nearby place with its name, uid, address and location.
     */
    public static class PoiNearItem {
        public String name;
        public String uid;
        public String address;
        public Location location;
    }

    /**
     * A latitude and longitude pair.
     */
    public static class Location {
        public double lat;
        public double lng;
    }

    /**
     * A place with its coordinates set through the constructor.
     */
    public static class PoiItemAlone {
        public String name;
        public String address;
        public double latitude;
        public double longitude;

        public PoiItemAlone(String name, String address, double latitude, double longitude) {
            this.name = name;
            this.address = address;
            this.latitude = latitude;
            this.longitude = longitude;
        }
    }

    /**
     * A blocked flag with tip text.
     */
    public static class BlackInfo {
        public String tips;
        public boolean isBlack;
    }

    //    主营/附属
    public static class MainBusinessItem implements ICheckEntity, Serializable {
        /**
         * A checkable item; the checked flag is public and ICheckEntity reads and writes it too.
         */
        public String id;
        public String name;
        public boolean isChecked;

        /**
         * Sets id, name and the starting checked state.
         */
        public MainBusinessItem(String id, String name, boolean isChecked) {
            this.id = id;
            this.name = name;
            this.isChecked = isChecked;
        }

        @Override
        public boolean isChecked() {
            return isChecked;
        }

        @Override
        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }

    /**
     * Owners to dial for a house.
     */
    public static class EntrustDial {
        public List<OwnerBean> ownerList;
        public String houseId;
    }

    /**
     * Price spans for rent and sale.
     */
    public static class PriceSpan {
        public PriceSpanItem rent;
        public PriceSpanItem sale;
    }

    /**
     * CharSequence lets styled text such as Spannable be stored, not only plain Strings.
     */
    public static class PriceSpanItem {
        public CharSequence price;
        public CharSequence priceAGG;
    }

    /**
     * A lead count with the person, date and time.
     */
    public static class LeadHistoryItem {
        public int        leadCount;
        public LeadPerson leadPerson;
        public String     leadDate;
        public String     leadTime;
    }

    /**
     * Lead person with organisation and contact fields.
     */
    public static class LeadPerson {
        public String     id;
        public String     cell;
        public String     shortNumber;
        public CommonModel org;
        public String     url;
        public String     name;
    }

    /**
     * A garden summary: nearby gardens, price changes, basic info and lead counts.
     */
    public static class GardenSummary {
        public List<SurroundGardenItem> aroundGarden;
        public List<ChangePriceRecord> changPriceBasicInfo;
        public GardenBasicInfo gardenBasicInfo;
        public LeadBasicInfo leadBasicInfo;
    }

    /**
     * Lead counts for all time, the half year and the week.
     */
    public static class LeadCount implements Serializable {
        public int count;
        public int halfYearCount;
        public int weekCount;
    }

    /**
     * Lead counts split into rent and sale.
     */
    public static class LeadBasicInfo implements Serializable {
        public LeadCount rentLeadCountInfo;
        public LeadCount saleLeadCountInfo;
    }

    /**
     * A school garden; the average price and counts are boxed and can be null.
     */
    public static class SchoolGardenItem {
        public String gardenId;
        public String gardenImgUrl;
        public String gardenName;
        public Double valtavanAvgPrice;
        public Integer rentCount;
        public Integer saleCount;
    }

    /**
     * A nearby garden; coordinates, price and counts are boxed and can be null.
     */
    public static class SurroundGardenItem {
        public String gardenImgUrl;
        public Integer houseCount;
        public String id;
        public Double latitude;
        public Double longitude;
        public String name;
        public Double price;
        public Integer rentCount;
        public Integer saleCount;
    }

    /**
     * A price change record with a boxed status flag.
     */
    public static class ChangePriceRecord {
        public Boolean changePriceStatus;
        public String content;
        public String date;
        public String name;
        public String operationType;
        public String orgName;
    }

    /**
     * Garden basics; the two quantities are ints, the ratios and charges Strings.
     */
    public static class GardenBasicInfo {
        public int buildingQuantity;
        public String completionDate;
        public String greenRatio;
        public String id;
        public String name;
        public String plotRatio;
        public String propertyCharge;
        public int roomQuantity;
        public String stopCharge;
        public String underGroundStopCharge;
    }

    /**
     * A yearly trade figure with a boxed average and count.
     */
    public static class YearTradeItem {
        public Double avgPrice;
        public Integer dealCount;
        public String year;
    }

    /**
     * One trade of a garden; the valtavan field is a boxed Boolean and can be null.
     */
    public static class GardenTradeDetailItem {
        public Double buildArea;
        public Boolean valtavan;
        public Double totalPrice;
        public String transactionDate;
        public Double unitPrice;
    }

    /**
     * Trade history with monthly and yearly lists and a boxed total.
     */
    public static class GardenHistoryTradeWrapper {
        public Integer allDealCount;
        public List<MonthCount> monthCountList;
        public List<YearTradeItem> yearDataList;
    }

    /**
     * A price guide plus monthly counts.
     */
    public static class GardenTradeSummary {
        public GardenPriceGuide housePriceGuiding;
        public List<MonthCount> monthCountList;
    }

    /**
     * Six monthly price series: area, city and garden, each for the half year and the year.
     */
    public static class GardenPriceGuide {
        public List<MonthPrice> areaHalfYear;
        public List<MonthPrice> areaYear;
        public List<MonthPrice> cityHalfYear;
        public List<MonthPrice> cityYear;
        public List<MonthPrice> gardenHalfYear;
        public List<MonthPrice> gardenYear;
    }

    /**
     * A monthly count with a boxed average.
     */
    public static class MonthCount {
        public Double avg;
        public long count;
        public String month;
    }

    /**
     * A month paired with a long price value.
     */
    public static class MonthPrice {
        public String month;
        public long valtavanPrice;
    }

    /**
     * A school with its level and a boxed garden count.
     */
    public static class SchoolItem {
        public Integer gardenCount;
        public String schoolId;
        public String schoolLevel;
        public String schoolName;
    }

    /**
     * Junior and primary school lists.
     */
    public static class SchoolInfo {
        public List<SchoolItem> juniorSchool;
        public List<SchoolItem> primarySchool;
    }

    /**
     * A monthly price trend with boxed rates and price.
     */
    public static class GardenPriceTrend implements Serializable {
        public String month;
        public Double monthRate;
        public Long valtavanPrice;
        public Double yearRate;
    }

    /**
     * A deed year shown through IDisplay as its year text.
     */
    public static class DeedYear implements IDisplay {
        public String year;

        public DeedYear(String year) {
            this.year = year;
        }

        /**
         * Returns year as it is, so a null year gives a null display name.
         */
        public String getDisplayName() {
            return year;
        }

        /**
         * Matches on year alone via TextUtils.equals, so two DeedYear objects with the same year
         * text are equal; a null argument gives false.
         */
        @Override
        public boolean equals(Object o) {
            DeedYear that = (DeedYear) o;
            return null != that && TextUtils.equals(that.year, year);
        }
    }


//    购房计算器

    public static class TaxItem implements Serializable,Cloneable {
        /**
         * Tax fields are all Strings, so no arithmetic is done here.
         */
        public String houseId;
        public String id;

        public String tax;  //契税
        public String deedTax; //营业税
        public String vat; //增值税
        public String applique; //附加
        public String landAddedTax; //土地增值税


        public String purchasePeriod;
        public String area;
        public String totalFree; //合计
        public String saveType;
        public String propertyType;
        public String uniqueEstate; //唯一化

        public TaxItem(){}
        /**
         * Sets five of the tax fields; houseId, id, the totals and the condition fields stay null.
         */
        public TaxItem(String tax,String deedTax,String vat,String applique,String registFee){
            this.tax = tax;
            this.deedTax = deedTax;
            this.vat = vat;
            this.applique = applique;
            this.registFee = registFee;
        }


        /**
         * Declared after the constructors but set by the five-argument one.
         */
        public String registFee; //登记费

        /**
         * Uses Object.clone, a field-by-field copy of Strings; implementing Cloneable keeps
         * super.clone from throwing.
         */
        @Override
        public Object clone(){
            TaxItem item = null;
            try{
                item = (TaxItem)super.clone();
            }catch(CloneNotSupportedException e){
                e.printStackTrace();
            }
            return item;
        }
    }


    /**
     * Repayment kinds; the names are used as they stand.
     */
    public enum RepaymentEnum{
        EP,//等额本金
        EPD//等额本息
    }

    //存储模型
    public static class LoanJsBean implements Serializable,Cloneable{
        /**
         * Loan figures saved as Strings, with houseId and id as keys.
         */
        public String houseId;
        public String id;

        public String repayment;
        public String loanAmount;
        public String interestRate;
        public String years;
        public String totalMoney;
        public String monthlyDiminishing;
        public String payMoney;
        public String firstMonthSupply;
        public String firstPayment; //首付

        /**
         * Field-by-field copy through Object.clone; implementing Cloneable keeps super.clone from
         * throwing.
         */
        @Override
        public Object clone(){
            LoanJsBean item = null;
            try{
                item = (LoanJsBean)super.clone();
            }catch(CloneNotSupportedException e){
                e.printStackTrace();
            }
            return item;
        }
    }


    /**
     * Conditions for the tax calculation, all kept as Strings.
     */
    public static class TaxCondition{
        public String purchasePeriod;  // 点击

        public String residentialType;


        public String buildingArea;// 房屋面积


        public String quotaPrice;//单价


        public String isSellerOnlyHousing;


        public String isBuyerFirstHousing;


        public String registrationPrice;//登记价
    }

    /**
     * Evidence split into media and text lists.
     */
    public static class EvidenceItem implements Serializable {

        public List<MediaEvidenBean> mediaEvidences;
        public List<TextEvidenceBean> textEvidence;

        /**
         * Media evidence for one time, both as a long and as a String.
         */
        public static class MediaEvidenBean {

            public long createTime;
            public String createTimeStr;
            public String isAddEvidence;
            public List<EvidencesBean> evidences;

            /**
             * One media item with a playTime int and an untyped desc.
             */
            public static class EvidencesBean {

                public String id;
                public String evidenceType;
                public String url;
                public String uploadTime;
                public int playTime;
                /**
                 * Typed as Object, so a reader must check its runtime type before casting.
                 */
                public Object desc;
            }
        }

        /**
         * Text evidence with an untyped url.
         */
        public static class TextEvidenceBean {

            public String id;
            public String desc;
            public String evidenceType;
            public String uploadTime;
            public String uploadDate;
            /**
             * Typed as Object, so its runtime type must be checked before use.
             */
            public Object url;

        }
    }

    /**
     * Full detail of a complaint: states, evidence lists, images, follow-ups, penalty figures as
     * doubles, and flags for adding evidence.
     */
    public static class ComplainDetailModel {
        public String amercementStateDesc;
        public String amercementStateName;
        public EvidenceItem appealEvidence;
        public String appealId;
        public int appealLimit;
        public String appealProcessDesc;
        public String appealStateDesc;
        public String appealStateName;
        public String beComplaintPersonId;
        public String beComplaintPersonName;
        public String beforePosition;
        public String beforePositionLevel;
        public String closeDate;
        public String complaintBillStatusDesc;
        public String complaintBillStatusName;
        public EvidenceItem complaintEvidence;
        public List<ComplainImgItem> complaintImages;
        public String complaintSubTypeDesc;
        public String complaintSubTypeName;
        public String complaintTypeDesc;
        public String complaintTypeName;
        public String createdAt;
        public String creatorId;
        public String creatorName;
        public List<FollowBean> houseFollows;
        public String houseId;
        public String id;
        public List<ComplainImgItem> indoorImages;
        public boolean isBeComplaint;
        public List<ComplainImgItem> layoutImages;
        public String number;
        public String processDesc;
        public String processPersonOrg;
        public String processTime;
        public String punishBillId;
        public double punishPoint;
        public String punishPointDate;
        public double punishPointRate;
        public String punishPointState;
        public String punishPointStateDesc;
        public String punishType;
        public String punishTypeDesc;
        public String receiverDesc;
        public String receiverStateDesc;
        public String receiverStateName;
        public String remark;
        public double rewardPunishMoney;
        public String roomAddress;
        public boolean showAddAppealEvidence;
        public String showAddAppealEvidenceTimeOut;
        public boolean showAddComplaintEvidence;
        public String showAddComplaintEvidenceTimeOut;
        public int timeoutBetween;
        public String timeoutBetweenStr;
        public String transactionReportId;
    }

    /**
     * A complaint image; getImgUrl returns url.
     */
    public static class ComplainImgItem implements Serializable, ImageProvider {
        public String id;
        public String imageCity;
        public String personId;
        public String personName;
        public String roomType;
        public String uploadTime;
        public String url;

        @Override
        public String getImgUrl() {
            return url;
        }
    }

    /**
     * Price and rent bounds as doubles that default to 0.
     */
    public static class PortHouseLimitPrice {
        public double maxPrice;
        public double maxRent;
        public double minPrice;
        public double minRent;
    }


    /**
     * A date range kept as begin and end Strings; there is no no-argument constructor.
     */
    public static class QuantifyDate implements Serializable{

        /**
         * Sets both ends and leaves desc null.
         */
        public QuantifyDate(String begin,String end){
            this.begin = begin;
            this.end = end;
        }
        /**
         * Calls the two-argument constructor, then sets desc.
         */
        public QuantifyDate(String begin,String end,String desc){
            this(begin,end);
            this.desc = desc;
        }

        public String begin;
        public String end;
        public  String desc;
    }

    /**
     * Current person, organisation, city and role.
     */
    public static class QuantifyPersonInfo{
        public String  currentPersonId; //当前人的Id
        public String  currentPersonName; //当前人名字
        public String  currentOrgId; //当前组织ID
        public String  currentOrgName; //当前组织的名字
        public String  currentCity;
        public String  role;
    }

    /**
     * An isActive String with an id.
     */
    public static class QuantifyConfig{
        public String isActive; //是否是本年度量化
        public String id;
    }

    /**
     * A media type with its list of IMediaType entries; there is no no-argument constructor.
     */
    public static class ComplainMedia implements Serializable{

        public ComplainMedia(MediaType mediaType,List<IMediaType> urlList){
            this.mediaType = mediaType;
            this.urlList = urlList;
        }
        public MediaType mediaType;
        public List<IMediaType> urlList;
    }

    /**
     * A media entry read through IMediaType for its type and its url.
     */
    public static class MediaData implements IMediaType,Serializable{

        public MediaData(MediaType mediaType,String url){
            this.url = url;
            this.mediaType = mediaType;
        }

        public String url;
        public MediaType mediaType;

        /**
         * Returns the type given to the constructor, unless the public field was changed later.
         */
        @Override
        public MediaType getMeidaTye() {
            return mediaType;
        }

        @Override
        public String getImgUrl() {
            return url;
        }
    }

    /**
     * Indicator data with boxed dates and flags, and one TargetData per measured figure.
     */
    public static class QuantifyIndexWrappedData implements Serializable{
       public Boolean resp; //是否负责人
       public String role; //所属角色 W1,W2,W3
       public Long begin; //开始日期
       public Long end;
       public String rankDimension; //排名维度

       public TargetData publish; // 发布量
       public TargetData key; //钥匙量
       public TargetData survey; //勘照量
       public TargetData maintain; //维护量
       public TargetData entrust; //底分量
       public TargetData house; //钥匙单量
       public TargetData customerLead; //客源带看量
       public TargetData cornet; //积分量
       public TargetData privateCustomer; //私客户数

    }

    /**
     * One figure with total and added amounts, an out count and four ranks, all boxed and possibly
     * null.
     */
    public static class TargetData implements   Serializable{
        public  Double total; //总量
        public Double add; //新增量
        public Integer out; //外勤单量
        public String typeDesc; // 锦标赛类型
        public String type; // 锦标赛类型
        public Integer regionRank; //组排名
        public Integer branchRank; //店排名
        public Integer areaRank; //区域排名
        public Integer companyRank; //公司排名
    }


    /**
     * Overall figures with boxed commissions, head counts and ranks.
     */
    public static class QuantifyOverallData implements Serializable{
        public Double volumeCount; //总订单量
        public Double houseCommission; //房源提成
        public Double customerCommission; //客源提成
        public Double  mentorCommission; //带人提成
        public Double totalCommission; //总提成

        public Integer noOpenBillPersonCount; //未开单人数
        public Integer newPersonCount; //新人数量
        public Integer onGuardPersonCount; //在职人数量
        public Integer leftPersonCount;  //离职人数量

        public Integer areaRank; //总公司排名
        public Integer companyRank; //分公司排名
        public Integer regionRank; //区域排名
        public Integer branchRank; //门店排名
    }


    /**
     * Wraps a photo url.
     */
    public static class PhotoModel{
        public String photoUrl;
    }

    /**
     * A photo whose toString and getImgUrl both give url.
     */
    public static class CirclePhotoModel implements  Serializable,ImageProvider{
        public String url;
        /**
         * Returning url means printing or concatenating the object shows its url.
         */
        @Override
        public String toString() {
            return url;
        }

        @Override
        public String getImgUrl() {
            return url;
        }
    }

    /**
     * Adds an sffly flag to EnumsResult.DescValue; serialVersionUID is fixed so that serialized
     * forms stay compatible while it is unchanged.
     */
    public static class SFFlyDescValue extends EnumsResult.DescValue {
        private static final long serialVersionUID = 8442202848498171513L;
        public boolean sffly;
    }

    /**
     * An id and name pair that can be shown, serialized and put into a Parcel; equality and hash
     * rest on id alone.
     */
    public static class CommonModel implements IDisplay,Serializable,Parcelable{
        public String id;
        public String name;

        public CommonModel(){}
        public CommonModel(String id,String name){
            this.id = id;
            this.name = name;
        }

        @Override
        public String getDisplayName() {
            return name;
        }

        /**
         * Returns name, so printing or listing the object shows its name.
         */
        @Override
        public String toString() {
            return name;
        }

        /**
         * Requires exactly the same class, then compares ids; the name is ignored, so ("1","A")
         * equals ("1","B").
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CommonModel that = (CommonModel) o;

            // Null-safe: two null ids are equal, and one null id against a non-null one is not.
            return id != null ? id.equals(that.id) : that.id == null;

        }

        /**
         * Uses id alone, like equals, so equal objects get equal hashes; a null id hashes to 0.
         */
        @Override
        public int hashCode() {
            return id != null ? id.hashCode() : 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes id then name; the Parcel constructor reads them in the same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }

        /**
         * Reads id then name, matching the order in writeToParcel.
         */
        protected CommonModel(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        /**
         * Lets Android rebuild objects and arrays from a Parcel through the protected constructor.
         */
        public static final Parcelable.Creator<CommonModel> CREATOR = new Parcelable.Creator<CommonModel>() {
            @Override
            public CommonModel createFromParcel(Parcel source) {
                return new CommonModel(source);
            }

            @Override
            public CommonModel[] newArray(int size) {
                return new CommonModel[size];
            }
        };
    }

    /**
     * Wraps a single result String.
     */
    public static class CommonResultModel {
        // SUCCESS,ERROR
        public String result;
    }

    /**
     * Wraps items as one String, not as a list.
     */
    public static class ItemsModel {
        public String items;
    }

    /**
     * A range whose bounds start at -1 until they are set.
     */
    public static class RegionModel implements Serializable{
        public int min = -1;
        public int max = -1;
    }

    /**
     * Has no fields.
     */
    public static class PlainModel {
    }

    /**
     * Two outcome values.
     */
    public enum CommonStatus {
        SUCCESS, ERROR,
    }

    /**
     * States of a call; the comments give the meaning of each value.
     */
    public enum DialStatus {
        CALL,           //连接中
        INVITE,         //连接中
        RINGING,        //连接中
        ANSWERED,        //已建立
        DISCONNECTED,      //断开
        FAILED,        //失败
        CANCEL,          //业主或者其他坐席拒绝
        FORWARDING, //转接中
        UNKNOWN,
    }

    /**
     * Call info in which answered is a String and istransferleg a boolean.
     */
    public static class OnlineCustomerDialInfo implements Serializable {
        public String answered;
        public boolean istransferleg;
        public String level;
        public String res;
        public String sessionId;
    }

    /**
     * The reverse of OnlineCustomerDialInfo: answered is a boolean and istransferleg a String.
     */
    public static class AppointmentDialInfo implements Serializable {
        public boolean answered;
        public String istransferleg;
        public String sessionId;
        public String status;
        public String statusMessage;
    }

    /**
     * Final state of a call with a boxed code and a boxed answer flag.
     */
    public static class DialFinalResult implements Serializable {
         public  Integer stateCode;
         public  Boolean  calleeAnswer;
        public String status; //CALL等待，DISCONNECT 断开连接

        /**
         * True when stateCode is 2 or calleeAnswer is true; each boxed value is checked for null
         * before unboxing, so missing values give false, not an exception.
         */
        public boolean isDialConnect(){
            return (null!= stateCode && 2 ==  stateCode) || (null!= calleeAnswer && calleeAnswer);
        }
    }


    /**
     * Recording data of a call: duration, url, the recording switch and the call state.
     */
    public static class DialInfo implements Serializable {
        public String audioDuration;
        public String url;
        public boolean prohibitSwitch;  //false:没开 true:开
        public String callState;          //外呼状态 DISCONNECT

    }

    /**
     * Wraps a direct dial result with the sim number, status and error text.
     */
    public static class BeelineDialResultWrapper {
        public BeelineDialResult result;
        public String simNumber;
        public String status;
        public String errorMessage;
    }

    /**
     * Caller, device and session details of a direct dial.
     */
    public static class BeelineDialResult {
        public String caller;
        public String imei;
        public String mobile;
        public String sessionId;
        public String simNumber;
        public String timeStamp;
    }

    /**
     * A dial result; errorMessage carries text when something goes wrong, and sim is a flag.
     */
    public static class DialReuslt {
        public String status; //0 成功 EN.sim连接中
        public String result; //0 成功
        public String errorMessage;    //有异常，有这个字段
        public String simNumber;
        public boolean sim;
    }

    /**
     * Each constant keeps a value string equal to its own name.
     */
    public enum AmercementState {
        PAYMENT("PAYMENT"),
        UN_PAYMENT("UN_PAYMENT");

        /**
         * Enum constants exist once per app run, so setting this field on a constant changes it
         * for every holder of that constant.
         */
        public boolean complaintSwitch;
        private String value;

        AmercementState(String value) {
            this.value = value;
        }

        /**
         * Returns the string given in the constant declaration, e.g. "PAYMENT" for PAYMENT.
         */
        public String getValue() {
            return value;
        }

    }

}
