/*
 * Groups plain message classes, each a static nested class holding only the data that one event
 * carries. A sender builds an instance with its constructor, and a receiver reads the public
 * fields directly. The classes with no fields signal by their type alone. No constructor here
 * checks, copies or converts its arguments; each stores the references as given, so a list passed
 * in stays the same object the sender holds. EditOwnerSuccess is the only class whose fields have
 * default values.
 */
package de.greenrobot.event;

import com.valtavan.common.util.DialPlatformHelper;
import com.valtavan.erp.model.MiscroShopModel;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.im.model.AutoReplyBean;
import com.valtavan.im.model.QuickReplyBean;
import com.valtavan.port.model.IAppointmentHouse;
import com.valtavan.port.model.IBuildSearch;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;

public class EventMessage {

    public static class ModifyCardShareHouseEvent {
        public String callBack;
        public String content;

        /**
         * Both strings are stored without checks, so either one is null if the sender passes null.
         */
        public ModifyCardShareHouseEvent(String callBack, String content) {
            this.callBack = callBack;
            this.content = content;
        }
    }

    public static class ModifyCardSuccessEvent {
        public ModifyCardSuccessEvent() {
        }
    }

    public static class PermissionInOutEvent {
    }

    public static class OpenRedEvent {
    }

    public static class ChangeQuantifyDateEvent {
        /**
         * The date and the type travel in one message so a receiver gets both together; neither is
         * checked for null.
         */
        public ChangeQuantifyDateEvent(ModelWrapper.QuantifyDate date,String type){
            this.date = date;
            this.type = type;
        }
        public ModelWrapper.QuantifyDate date;

        public String type;
    }


    public static class VideoChangeEvent {
        /**
         * The list is a raw ArrayList with no element type, so a receiver must cast each element
         * it reads; the sender's list object itself is kept.
         */
        public VideoChangeEvent(ArrayList dataList){
            this.dataList = dataList;
        }

        public ArrayList dataList;
    }

    public static class MyHouseFavGardenChangeEvent {
        /**
         * 时候收藏这个小区
         */
        public boolean isFavor;

        public MyHouseFavGardenChangeEvent(boolean isFavor) {
            this.isFavor = isFavor;
        }
    }

    public static class MyHouseFavGardenCountEvent {
        /**
         * 读取到的小区收藏数量
         */
        public int count;

        public MyHouseFavGardenCountEvent(int count) {
            this.count = count;
        }
    }

    public static class MyHouseCountChangeEvent {
        /**
         * All three counts are plain ints set in this parameter order, so passing them in the
         * wrong order still compiles and silently mislabels the numbers.
         */
        public MyHouseCountChangeEvent(int roleHouseCount, int favoriteHouseCount, int focusGardenCount) {
            this.roleHouseCount = roleHouseCount;
            this.favoriteHouseCount = favoriteHouseCount;
            this.focusGardenCount = focusGardenCount;
        }

        /**
         * 角色房源数量
         */
        public int roleHouseCount;

        /**
         * 收藏房源数量
         */
        public int favoriteHouseCount;

        /**
         * 关注小区数量
         */
        public int focusGardenCount;
    }

    /**
     * 录音保存成功事件
     */
    public static class RecordSaveEvent {
        /**
         * The path is stored as given; nothing here checks that a file exists there.
         */
        public RecordSaveEvent(String filePath) {
            this.filePath = filePath;
        }

        public String filePath;
    }

    /**
     * 补充资料成功
     */
    public static class SupplementEvidence {
    }

    /**
     * 添加售后服评论
     */
    public static class AddSunHouseComment {
    }

    /**
     * 新增发布房源或求租 (推荐)
     */
    public static class AddPubRecommendEvent {
        /**
         * The enum value tells the receiver which kind of item was added.
         */
        public AddPubRecommendEvent(RecommendTypeEnum recommendType){
            this.recommendType = recommendType;
        }

        public RecommendTypeEnum recommendType;
    }

    /**
     * 删除合作
     */
    public static class DeleteMyPubCooperate {
    }

    /**
     * 删除推荐
     */
    public static class DeleteMyPubRecommend {
    }

    /**
     * 取消收藏
     */
    public static class CancleMyFavorite {

        /**
         * Carries the same enum field as AddPubRecommendEvent, but as a separate type, so a
         * receiver of one never gets the other.
         */
        public CancleMyFavorite(RecommendTypeEnum recommendType){
            this.recommendType = recommendType;
        }

        public RecommendTypeEnum recommendType;
    }

    /**
      * IM客户详情屏蔽界面返回刷新
      *
      */
     public static class IMCustomerdetailBlock {
     }

     /**
     * Q聊获取到的快捷回复
     */
    public static class QChatQuickReplyEvent{
        /**
         * Unlike the raw lists in VideoChangeEvent and PhotoChangeEvent, this list is typed, so
         * elements need no cast.
         */
        public QChatQuickReplyEvent(ArrayList<QuickReplyBean> dataList) {
            this.dataList = dataList;
        }

        public ArrayList<QuickReplyBean> dataList;
    }


    /**
     * 用户屏蔽状态变化通知
     */
    public static class ChatBlockChangeEvent{
            public ChatBlockChangeEvent() {
            }
        }

    /**
     * 自动回复
     */
    public static class ChatAutoReplyEvent{
        /**
         * Holds a single reply object; a null argument is stored as null.
         */
        public ChatAutoReplyEvent(AutoReplyBean autoReplyBean) {
            this.autoReplyBean = autoReplyBean;
        }

        public AutoReplyBean autoReplyBean;
    }

    /**
     * Q聊刷新用户本人在线状态
     */
    public static class AddOnlineCustomerEvent {
        public AddOnlineCustomerEvent() {
        }
    }

    public static class PhotoChangeEvent {
        /**
         * Raw ArrayList again, so elements come out as Object and need a cast.
         */
        public PhotoChangeEvent(ArrayList dataList) {
            this.dataList = dataList;
        }

        public ArrayList dataList;
    }

    public static class ClearMapSearch {
        public ClearMapSearch() {
        }
    }

    /**
     * 房贷+ 提交消贷
     */

    public static class SaveLoanSuccess {
        /**
         * Same shape as ModifyCardShareHouseEvent and SaveTaxSuccess; the distinct class is what
         * lets a receiver tell these three events apart.
         */
        public SaveLoanSuccess(String callBack, String content) {
            this.callBack = callBack;
            this.content = content;
        }

        public String callBack;
        public String content;
    }

    /**
     * 房贷+ 提交评税
     */

    public static class SaveTaxSuccess {
        /**
         * Identical fields to SaveLoanSuccess; only the class type separates the two events.
         */
        public SaveTaxSuccess(String callBack, String content) {
            this.callBack = callBack;
            this.content = content;
        }

        public String callBack;
        public String content;
    }

    public static class SaveBuildingPicSuccess {
    }

    /**
     * 认领未识别用户成功
     */
    public static class SavePendingSuccess {
    }

    /**
     * 删除草稿成功
     */
    public static class DeleteDraftSuccess {
    }

    /**
     * 草稿提交审核成功
     */
    public static class SaveDraftSuccess {
    }

    /**
     * 查看新线索
     */
    public static class NewLeadRead {
    }

    public static class ChoosePKAppointEvent {
        /**
         * The house, the add flag and the position are set together; position is not
         * range-checked, so what it indexes is up to the receiver.
         */
        public ChoosePKAppointEvent(IAppointmentHouse house, boolean add, int position) {
            this.house = house;
            this.add = add;
            this.position = position;
        }

        public IAppointmentHouse house;
        public boolean add;
        public int position;
    }

    public static class ChooseXFAppointHouseEvent {
        /**
         * The list object is stored as it is, so later changes the sender makes to it are also
         * seen through this field.
         */
        public ChooseXFAppointHouseEvent(ArrayList<IAppointmentHouse> list) {
            this.list = list;
        }

        public ArrayList<IAppointmentHouse> list;
    }

    public static class SaveAppointmentSeeSuccess {
    }

    public static class CancelSearchHouse {
    }

    public static class AddManualBuildScuess {
        /**
         * The building string is passed through unchanged.
         */
        public AddManualBuildScuess(String building) {
            this.building = building;
        }

        public String building;
    }

    public static class AddBuildSuccess {
        /**
         * Typed list of search results, kept as the same list object.
         */
        public AddBuildSuccess(ArrayList<IBuildSearch> buildSearchList) {
            this.buildSearchList = buildSearchList;
        }

        public ArrayList<IBuildSearch> buildSearchList;
    }

    public static class AddRoomNoSuccess {
        /**
         * Carries only the room number string.
         */
        public AddRoomNoSuccess(String roomNo) {
            this.roomNo = roomNo;
        }

        public String roomNo;
    }

    public static class AddKeySuccess {
    }

    public static class EditPortHouseSuccess {
    }

    public static class CancelGoldSuccess {

        public CancelGoldSuccess(String roomCommentid) {
            // Carries only the id string; it may be null.
            this.roomCommentid = roomCommentid;
        }

        public String roomCommentid;
    }

    public static class SaveEntrustSuccess {
        /**
         * A single flag; false is also the value a reader sees for a false argument, so there is
         * no separate unset state.
         */
        public SaveEntrustSuccess(boolean isSale) {
            this.isSale = isSale;
        }

        public boolean isSale;
    }

    /**
     * 端口钱包提现成功（PortWalletFragment 收到后刷新余额）
     */
    public static class PortWithdrawSuccessEvent {
    }

    public static class LoadPublishRuleSuccess {
        /**
         * The wrapper value is stored without a copy.
         */
        public LoadPublishRuleSuccess(ModelWrapper.OtherValue otherValue) {
            this.otherValue =otherValue;
        }

        public ModelWrapper.OtherValue otherValue;
    }

    public static class HouseEntryV4Success {
    }

    public static class EditOwnerSuccess {

        /**
         * Codes for operate: 1, 2 and 3. They are plain ints, so any other value also compiles and
         * is carried through unchanged.
         */
        public static final int ADD = 1;
        public static final int EIDT = 2;
        public static final int DEL = 3;


        /**
         * Sets all three fields, replacing the defaults from the field initialisers, which run
         * before this body.
         */
        public EditOwnerSuccess(int operate, int position, OwnerBean ownerBean) {
            this.operate = operate;
            this.position = position;
            this.ownerBean = ownerBean;
        }

        /**
         * Leaves operate and position at their defaults; for example new EditOwnerSuccess(bean)
         * gives operate 1 (ADD) and position 0.
         */
        public EditOwnerSuccess(OwnerBean ownerBean) {
            this.ownerBean = ownerBean;
        }

        public OwnerBean ownerBean;
        /**
         * These initialisers give the one-argument constructor its defaults.
         */
        public int operate = ADD;
        public int position = 0;
    }

    public static class SubmitPicSuccess {
    }

    public static class ModifySignSuccess {
        /**
         * Carries only the new sign string.
         */
        public ModifySignSuccess(String sign) {
            this.sign = sign;
        }

        public String sign;
    }

    public static class AddComplainSuccess {
    }

    public static class ReadMessage {
    }

    public static class DeleteHouseBook {

    }

    public static class AppealComplainSuccess {
        /**
         * Same single-field shape as PlayComplainSuccess; only the class type tells them apart.
         */
        public AppealComplainSuccess(String complaintId) {
            this.complaintId = complaintId;
        }

        public String complaintId;
    }


    public static class PlayComplainSuccess {
        /**
         * Holds the complaint id as given.
         */
        public PlayComplainSuccess(String complaintId) {
            this.complaintId = complaintId;
        }
        public String complaintId;
    }

    public static class ModifyRefreshSeeRecord {

        /**
         * The position and the text are set together; position is not range-checked.
         */
        public ModifyRefreshSeeRecord(int position, String content) {
            this.position = position;
            this.content = content;
        }

        public int position;
        public String content;
    }

    public static class ProcessCooperate {
        public ProcessCooperate(int operate) {
            this.operate = operate;
        }

        /**
         * Unlike the other fields here, operate has no access modifier, so only code in this
         * package can read it directly.
         */
        int operate;
    }

    public static class AddCooperate {
    }

    public static class CompleteAppointment {

    }

    public static class AddAppointment {
    }

    public static class ModifyAppointment {

    }

    public static class CancelAppointment {

    }

    public static class InputTitleEvent {
        /**
         * Carries only the title string.
         */
        public InputTitleEvent(String title) {
            this.title = title;
        }

        public String title;
    }

    public static class TurnPrivateRefreshEvent {
        /**
         * Both parameters are Strings, so swapping id and name compiles without error.
         */
        public TurnPrivateRefreshEvent(String customerId,String customerName) {
            this.customerId = customerId;
            this.customerName = customerName;
        }
        public String customerId;
        public String customerName;
    }


    public static class CustomerRefreshEvent {

    }

    public static class AddFollowSuccessEvent {
        
    }


    /**
     * 小程序已保存
     */
    public static class MiscroSaved {
        /**
         * The model reference is stored without a copy.
         */
        public MiscroSaved(MiscroShopModel model) {
            this.model = model;
        }

        public MiscroShopModel model;
    }

    /**
     * 拨号完成后的回调
     */
    public static class DialBackEvent {
        /**
         * Neither constructor sets valtavanCustomerId, so it stays null unless a sender assigns it
         * after construction.
         */
        public String valtavanCustomerId;
        public String dialId;
        public DialPlatformHelper.DialTypeEnum dialTypeEnum;


        /**
         * Sets dialId and dialTypeEnum only.
         */
        public DialBackEvent(String dialId,DialPlatformHelper.DialTypeEnum dialTypeEnum) {
            this.dialId = dialId;
            this.dialTypeEnum = dialTypeEnum;
        }

        /**
         * The no-argument form leaves all three fields null.
         */
        public DialBackEvent() {
        }
    }

    /**
     * 回拨通话结束（拨号页查到 DISCONNECTED），带通话信息
     */
    public static class DialClosed {
        public ModelWrapper.DialInfo info;

        /**
         * The info object is stored as given.
         */
        public DialClosed(ModelWrapper.DialInfo info) {
            this.info = info;
        }
    }



    /**
     * 拨号完成后的回调
     */
    public static class DialFinalEvent {
        /**
         * Same three fields as DialBackEvent, but there is no no-argument constructor, and
         * valtavanCustomerId is again left null by construction.
         */
        public String valtavanCustomerId;
        public String dialId;
        public DialPlatformHelper.DialTypeEnum dialTypeEnum;

        public DialFinalEvent(String dialId,DialPlatformHelper.DialTypeEnum dialTypeEnum) {
            this.dialId = dialId;
            this.dialTypeEnum = dialTypeEnum;
        }
    }

    public static class DialHearRecordEvent {
        public String callModule ;
        public String dialOwnerId;

        /**
         * The parameters come in the order dialOwnerId, callModule, the reverse of the field
         * order; both are Strings, so swapped arguments compile silently.
         */
        public DialHearRecordEvent(String dialOwnerId,String callModule) {
            this.callModule = callModule;
            this.dialOwnerId = dialOwnerId;
        }
    }
}
