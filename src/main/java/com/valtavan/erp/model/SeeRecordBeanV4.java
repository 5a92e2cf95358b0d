/*
 * Describes one viewing record as a response object: the header fields name who led the viewing
 * and when, and nested beans carry the check result, each viewed property, the communication log,
 * the summary and the rating. Three enums pair constant names with Chinese display text for
 * evaluation labels, check states and property states, and each returns that text from both
 * getDisplayName and getDesc. All fields are public and filled directly, and every nested bean has
 * a no-argument constructor, so it can be created empty and populated field by field.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.IDisplay;
import com.valtavan.port.model.PortReturnResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SeeRecordBeanV4 extends PortReturnResult {
    public String id;
    public String leadPersonName;
    public String leadTime;
    public LeadCheck leadCheck;
    public List<LeadItemsBean> leadItems;
    public List<LeadRegardBean> leadRegards;
    public LeadCommentBean leadComment;
    public LeadEvaluationBean leadEvaluation;
    public String leadAccompanyNames;

    public static class LeadCheck {
        public String id;
        /**
         * state holds the raw value and stateDesc its display text; nothing here ties state to
         * StateEnum, so the two agree only if whoever fills them keeps them in step.
         */
        public String state;
        public String stateDesc;//state的Desc
        public String showState;

        public String content;
        public String time;

        public LeadCheck() {
        }
    }

    //带看房源条目
    public static class LeadItemsBean {
        public String id;
        public String houseId;
        public String gardenName;
        public String buildingName;
        public String housePatternStr;
        /**
         * houseArea is the only numeric field in an item; prices stay Strings and are split into
         * sale, rent and new-house variants alongside housePrice.
         */
        public int houseArea;
        public String housePrice;//(房源价格)
        public String houseStateDesc;//房源状态描述
        public String intention;
        public String intentionDesc;//(intention的desc)
        public String remark;//该条备注
        public String salePrice;//(出售的房源价格)
        public String rentPrice;//(出租的房源价格)
        public String houseState;//房源状态
        public String newHouse;
        public String roomNum;//户号
        public String roomPattern;//户型
        public String newHouseId;//新房ID
        public String newHousePrice;//新房价格
        public String newHouseArea;//新房面积
        public String newHouseCity;//新房城市
        public String address;//新房地址

        public LeadItemsBean() {
        }
    }

    //交流纪实
    public static class LeadRegardBean {
        public String personName;
        public String time;
        public String type;
        public String content;

        public LeadRegardBean() {
        }
    }

    //沟通总结
    public static class LeadCommentBean {
        public String personName;
        public String time;
        public String content;

        public LeadCommentBean() {
        }
    }

    //评价
    public static class LeadEvaluationBean {
        public ArrayList<String> lable;
        public ArrayList<String> evaluationLabels;//评价标签
        /**
         * level is the star rating and totalLevel the overall score, both plain ints with no range
         * check here.
         */
        public int level;//星级
        public int totalLevel;//综合评分
        public String time;
        public String content;

        public LeadEvaluationBean() {
        }
    }

    //评价标签枚举
    public enum EvaluationLabelsEnum implements IDisplay, Serializable {
        WELL_PREPARED("准备充分"),//准备充分
        ON_TIME_APPOINT("准时赴约"),//准时赴约
        REASONABLE_ITINERARY("行程合理"),//行程合理
        ANSWER_PROFESSIONAL("解答专业"),//解答专业
        COMPLEX_ALMIGHTY("综合全能"),//综合全能
        PATIENT_METICULOUS("耐心细致"),//耐心细致
        GOOD_LOOKING("颜值担当"),//颜值担当
        SINCERE_ATTITUDE("态度真诚");//态度真诚

        /**
         * desc is public and settable, and each enum constant is one shared instance, so setDesc
         * changes the text shown for that constant everywhere in the process, not only for one
         * record.
         */
        public String desc;

        EvaluationLabelsEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    //带看状态枚举
    public enum StateEnum implements IDisplay, Serializable {
        AWAIT_CHECK("待核查"),
        AWAIT_AGAIN_CHECK("待再核"),
        VALID_LEAD("有效带看"),
        INVALID_LEAD("无效带看");

        public String desc;

        StateEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }

    //房源状态枚举
    public enum HousestateEnum implements IDisplay, Serializable {
        RENT("租"),
        SALE("售"),
        RENT_SALE("租售"),
        NEW_HOUSE("新房");

        public String desc;

        HousestateEnum(String desc) {
            this.desc = desc;
        }

        @Override
        public String getDisplayName() {
            return desc;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
