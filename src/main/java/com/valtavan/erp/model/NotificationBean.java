/*
 * Carries one approval task for the notification list: task id, submit time, applicant, store,
 * title, message type and house id. The message type drives both methods. getNameTitle picks the
 * label for the person column, and skipToActivity picks the screen that opens the task.
 * skipToActivity attaches the bean itself as a Serializable Intent extra, so every field added
 * here must also be Serializable.
 */
package com.valtavan.erp.model;

import android.content.Intent;

import com.valtavan.app.activity.RAEnterActivity;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ComplaintDetailActivity;
import com.valtavan.erp.activity.NoAuditCooperation;
import com.valtavan.erp.activity.NoAuditHouse;
import com.valtavan.erp.activity.NoAuditImage;
import com.valtavan.erp.activity.NoAuditKey;
import com.valtavan.erp.activity.NoAuditOffereeActivity;
import com.valtavan.erp.activity.NoAuditRentSale;
import com.valtavan.erp.qenum.MobileMessageTypeEnum;

import java.io.Serializable;

public class NotificationBean implements Serializable {


    /**
     * 任务id
     */
    private String id;
    /**
     * 提交时间		createTime
     */
    private String createTime;
    /**
     * 申请人Id		applyPeopleId
     */
    private String applyPeopleId;
    /**
     * 申请人姓名		applyPeopleName
     */
    private String applyPeopleName;
    /**
     * 所属门店		shopName
     */
    private String shopName;
    /**
     * 消息标题
     */
    private String title;
    /**
     * 审核消息类型		messageType
     */
    private MobileMessageTypeEnum messageType;
    /**
     * Keep this value unchanged so that instances serialized earlier still deserialize after
     * compatible field changes.
     */
    private static final long serialVersionUID = -7800878456297696126L;

    public String getHouseId() {
        return houseId;
    }

    /**
     * 房源Id		houseId
     */
    private String houseId;

    /**
     * Maps the message type to the label shown before the person's name. New house gives 拓房人,
     * picture upload gives 上传人, the three change types give 申请人, outing gives 姓名, and every other
     * type gives 发起人. The label is also stored in nameTitle, and only this call sets that field.
     * messageType must be set first, because switching on a null enum throws a
     * NullPointerException.
     */
    public String getNameTitle() {
        StringBuffer sb = new StringBuffer();

        switch (messageType) {
            case ADD_HOUSE:
                sb.append("拓房人");
                break;
            case ADD_HOUSE_PICTURE:
                sb.append("上传人");
                break;
            case CHANGE_HOUSE:
                sb.append("申请人");
                break;
            case CHANGE_KEY:
                sb.append("申请人");
                break;
            case CHANGE_OFFEREE:
                sb.append("申请人");
                break;
            case OUTING_APPLY:
                sb.append("姓名");
                break;
            default:
                sb.append("发起人");
                break;
        }

        nameTitle = sb.toString();
        return nameTitle;
    }

    /**
     * 审核名称
     */
    private String nameTitle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApplyPeopleId() {
        return applyPeopleId;
    }

    public void setApplyPeopleId(String applyPeopleId) {
        this.applyPeopleId = applyPeopleId;
    }

    public String getApplyPeopleName() {
        return applyPeopleName;
    }

    public void setApplyPeopleName(String applyPeopleName) {
        this.applyPeopleName = applyPeopleName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MobileMessageTypeEnum getMessageType() {
        return messageType;
    }

    public void setMessageType(MobileMessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    /**
     * 点击跳转到相关Activity
     *
     * @param context
     */
    public void skipToActivity(BaseActivity context) {
        // Outing applications open the React Native page "ApprovalApply" in the RN container
        // (through SystemUtil, with the session id and task id), and skip the Intent built below.
        if (messageType == MobileMessageTypeEnum.OUTING_APPLY) {//外出申请
            // Unlike the other branch, this one starts nothing for a result and does not attach
            // the bean, only the two ids.
            SystemUtil.gotoApprovalApplyReactActity(context, RAEnterActivity.class, context.sessionId, id);
        } else {
            Intent intent = new Intent();
            // A null messageType passes the equality check above and then throws a
            // NullPointerException at this switch.
            switch (messageType) {
                case ADD_HOUSE:
                    intent.setClass(context, NoAuditHouse.class);
                    break;
                case ADD_HOUSE_PICTURE:
                    intent.setClass(context, NoAuditImage.class);
                    break;
                case CHANGE_HOUSE:
                    intent.setClass(context, NoAuditRentSale.class);
                    break;
                case CHANGE_KEY:
                    intent.setClass(context, NoAuditKey.class);
                    break;
                case CHANGE_OFFEREE:
                    intent.setClass(context, NoAuditOffereeActivity.class);
                    break;
                // Complaint details also receive the task id as a separate string extra, in
                // addition to the whole bean attached below.
                case INVALID_COMPLAINT:
                    intent.setClass(context, ComplaintDetailActivity.class);
                    intent.putExtra(Extras.STRING_KEY, id);
                    break;
                // Every type not named above falls back to the cooperation review screen,
                // including enum constants added later.
                default:
                    intent.setClass(context, NoAuditCooperation.class);
                    break;
            }
            // This runs after every case of the switch, so each target screen gets the bean under
            // the same key.
            intent.putExtra(Extras.OBJECT_KEY, this);
            // Request code 1 is the same for every message type, so the caller's onActivityResult
            // can't tell the target screens apart by code.
            context.startActivityForResult(intent, 1);
        }
    }

}
