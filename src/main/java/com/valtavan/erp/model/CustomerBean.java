/*
 * Holds one customer record, with the buy-or-rent intention, price and area ranges, district,
 * contact details and per-action permission flags, and turns the raw fields into display text. The
 * getFormat methods only read fields that are already filled in and change nothing, so they can be
 * called in any order and any number of times. Price text depends on intentionType together with
 * priceTo: BUY uses a 万 unit with a 1500 cap, and any other value is shown as monthly rent with a
 * 15000 cap. Each nested button class carries one show flag for the screen section it controls.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Serializable, so every non-transient field, the nested button objects included, must itself be
 * serializable for the whole bean to be written out.
 */
public class CustomerBean implements Serializable {
    /**
     * activeAt : 激活时间
     * city : 所在城市Code
     * cityName : 代码名称
     * lastBrowseAt : 最近一次浏览时间
     * mainCustomerId : 主驻客id
     * name : 客户名称
     * priceFrom : 价格起
     * priceTo : 价格止
     * relation : 与主驻客关系
     * relationId : 与主驻客关系id
     */

    private static final long serialVersionUID = 8648526483440579238L;

    //BUY(买房), RENT(租房)
    public static final String INTENTION_CUSTOMER_TYPE_BUY = "BUY";

    /**
     * The type id and label have getters only; nothing in this class assigns them.
     */
    private String customerUserTypeId;
    private String customerUserType;

    public String activeAt;//激活时间
    public String city;//所在城市Code
    public String cityName;//代码名称
    /**
     * Whole-number bounds read by getFormatArea; an areaTo of zero or less is shown as no limit.
     */
    public int areaFrom;
    public int areaTo;
    /**
     * Price bounds whose unit follows intentionType in getFormatPrice: 万 for BUY, 元 per month
     * otherwise. Only priceTo decides whether a range is shown.
     */
    public double priceFrom;
    public double priceTo;
    private String customerSource;
    private String customerSourceId;

    private String layout;//户型
    private String layoutStr;//户型 文本描述
    private String propertyType;//物业类型
    private String propertyTypeStr;//物业类型 文本描述
    private String contactId;//联系人id
    private String qtalkAccount;//qTalk账号
    public String lastBrowseAt;//最近一次浏览时间
    public String mainCustomerId;//主驻客id
    private String cell;//客户电话
    private String id;//客户id
    private String name;//客户名字
    /**
     * Compared exactly with INTENTION_CUSTOMER_TYPE_BUY, so any other non-empty value, a lowercase
     * buy included, is treated as renting by the format methods.
     */
    private String intentionType;//购买类型
    private String tel;
    private String areaId;
    private String areaName;//区域名
    private String subAreaId;
    /**
     * Read as is by getFormatDistrict, but getFormatAreaName first strips every 片区 from it.
     */
    private String subArea;//片区
    private String subAreaValue;//片区value
    private String type;
    public String relation;//与主驻客关系
    public String relationId;//与主驻客关系id

    private String lastUpdateTime;//修改时间,公海我的收藏中有
    private String need;//需求,公海我的收藏中有
    public String mutiCell;//多个电话
    public boolean isReserva;

    /**
     * Declared as the List interface, so the concrete list type depends on whoever assigns it.
     */
    public List<ModelWrapper.PrivateContact> privateContacts;

    public String customerImportType;//BASE(系统创建), IMPORT(导入创建), INTERNAL_TRANSFER(内部转移)

    public String gardenIds;
    public String gardenNames;
    public String directionIds;
    public String directionNames;
    public String layouts;
    public String layoutsNames;
    public String decorationIds;
    public String decorationNames;
    //基本信息权限
    public EditCustomerBtn editCustomerBtn;
    //线索信息权限
    public EditLeadBtn editLeadBtn;
    public AddLeadBtn addLeadBtn;
    public LeadRecordBtn leadRecordBtn;
    //预约信息权限
    public AppointmentBtn appointmentBtn;
    //跟进记录头部按钮权限
    public FollowRecordBtn followRecordBtn;
    //合作信息按钮权限
    public AddCooperationBtn addCooperationBtn;
    public CooperationRecordBtn cooperationRecordBtn;

    //自客户新增加的内容
    public String reservaId;//自客户id
    public String privateContactId;//自客户联系人id
    public String intentionId;
    public String intentionStatus;//意向状态
    public String existReserva;// "existReserva": "HAVE",    //  是否有自客户 HAVE：是，NEVER：否,
    public int existReserveSize;
    public double prePriceFrom;//“prePriceFrom”: 1,
    public double prePriceTo;//“prePriceTo”: 1,
    public int leadTimes;//"leadTimes": 1,线索次数
    public boolean contactWithDial;//"contactWithDial": false 	是否可拨号
    public String intentionArea;
    public String beInviteId;
    public double floorFrom;//楼层最小值
    public double floorTo;//楼层最大值
    public int notFollowDays;
    public boolean isPermission;
    public boolean hasNewLead;//"hasNewLead": true 	是否有新线索

    public CustomerBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Joins areaName and subArea with one space and skips whichever is null or empty. The space
     * comes only with subArea, so A and B give "A B", an empty areaName with B gives " B" with a
     * leading space, and two empty parts give an empty string.
     */
    public String getFormatDistrict() {
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(areaName))
            stringBuffer.append(areaName);
        if (!TextUtils.isEmpty(subArea))
            stringBuffer.append(" ").append(subArea);
        return stringBuffer.toString();
    }

    /**
     * Builds the price text in three cases. A priceTo of zero or less gives 价格不限 whatever
     * priceFrom holds. Otherwise, for BUY, a priceTo of 1500 or more gives 1500万以上 and anything
     * lower gives the range plus 万. For any other intentionType, null included, 15000 or more
     * gives 15000元以上 and anything lower gives the range plus 元/月. priceFrom is never checked, so
     * BUY with 0 and 300 gives 0-300万.
     */
    public String getFormatPrice() {
        StringBuffer stringBuffer = new StringBuffer();
        if (priceTo > 0) {
            if (INTENTION_CUSTOMER_TYPE_BUY.equals(intentionType)) {
                if (priceTo >= 1500) {
                    stringBuffer.append("1500万以上");
                    return stringBuffer.toString();
                }
                // The #.# pattern keeps at most one decimal and drops a zero fraction, so 85.0 and
                // 92.5 print as 85 and 92.5, giving 85-92.5万.
                stringBuffer.append(new DecimalFormat("#.#").format(priceFrom)).append("-").append(new DecimalFormat("#.#").format(priceTo));
                stringBuffer.append("万");
            } else {
                // The rent cap is ten times the buy cap and is checked before any formatting, so a
                // priceTo of 20000 skips the range entirely.
                if (priceTo >= 15000) {
                    stringBuffer.append("15000元以上");
                    return stringBuffer.toString();
                }
                stringBuffer.append(new DecimalFormat("#.#").format(priceFrom)).append("-").append(new DecimalFormat("#.#").format(priceTo));
                stringBuffer.append("元/月");
            }
        } else {
            stringBuffer.append("价格不限");
        }
        return stringBuffer.toString();
    }

    /**
     * Has the same shape as getFormatPrice with a single unit. An areaTo of zero or less gives
     * 面积不限, 500 or more gives 500平米以上, and otherwise the raw integers are joined, so 80 and 120
     * give 80-120平米.
     */
    public String getFormatArea() {
        StringBuffer stringBuffer = new StringBuffer();
        if (areaTo > 0) {
            if (areaTo >= 500) {
                stringBuffer.append("500平米以上");
                return stringBuffer.toString();
            }
            stringBuffer.append(areaFrom).append("-").append(areaTo).append("平米");
        } else {
            stringBuffer.append("面积不限");
        }

        return stringBuffer.toString();
    }

    /**
     * Joins propertyTypeStr and layoutStr with a colon that is added only when layoutStr is
     * present. A missing property type with layout X gives ":X", and a missing layout gives the
     * property type alone.
     */
    public String getFormatHouseFormat(){
        StringBuffer stringBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(propertyTypeStr))
            stringBuffer.append(propertyTypeStr);
        if(!TextUtils.isEmpty(layoutStr))
            stringBuffer.append(":").append(layoutStr);
        return stringBuffer.toString();
    }

    /**
     * Returns null for a null or empty intentionType, 买房 for an exact BUY and 租房 for any other
     * value.
     */
    public String getFormatIntentionType() {
        if (TextUtils.isEmpty(intentionType))
            return null;
        return INTENTION_CUSTOMER_TYPE_BUY.equals(intentionType) ? "买房" : "租房";
    }


    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCell() {
        return cell;
    }

    public String getNeed() {
        return need;
    }


    public String getLastUpdateTime() {
        return lastUpdateTime;
    }


    public String getTel() {
        return tel;
    }

    public String getCustomerSourceId() {
        return customerSourceId;
    }

    public String getIntentionType() {
        return intentionType;
    }

    public String getType() {
        return type;
    }

    public String getAreaId() {
        return areaId;
    }


    /**
     * Unlike getFormatDistrict, puts no separator between the parts and removes every 片区 from
     * subArea, so A with B片区 gives AB. Null or empty parts count as empty strings.
     */
    public String getFormatAreaName() {
        return new StringBuilder().append(TextUtils.isEmpty(areaName) ? "" : areaName)
                .append(TextUtils.isEmpty(subArea) ? "" : subArea.replace("片区", "")).toString();
    }

    public String getAreaName() {
        return areaName;
    }

    public String getSubAreaId() {
        return subAreaId;
    }

    public String getSubArea() {
        return subArea;
    }

    public String getSubAreaValue() {
        return subAreaValue;
    }

    public String getCustomerSource() {
        return customerSource;
    }

    public void setCustomerSource(String customerSource) {
        this.customerSource = customerSource;
    }

    public String getCustomerUserType() {
        return customerUserType;
    }

    public String getCustomerUserTypeId() {
        return customerUserTypeId;
    }

    public String getLayout() {
        return layout;
    }

    public String getContactId() {
        return contactId;
    }

    public String getQtalkAccount() {
        return qtalkAccount;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public String getLayoutStr() {
        return layoutStr;
    }

    public String getPropertyType() {
        return propertyType;
    }

    public void setPropertyType(String propertyType) {
        this.propertyType = propertyType;
    }

    public double getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(double priceTo) {
        this.priceTo = priceTo;
    }

    public double getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public int getAreaFrom() {
        return areaFrom;
    }

    public void setAreaFrom(int areaFrom) {
        this.areaFrom = areaFrom;
    }

    public int getAreaTo() {
        return areaTo;
    }

    public void setAreaTo(int areaTo) {
        this.areaTo = areaTo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setIntentionType(String intentionType) {
        this.intentionType = intentionType;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPropertyTypeStr() {
        return propertyTypeStr;
    }

    /**
     * Each of the eight permission holders below has only a show flag, which stays false until
     * set. They are serializable so the enclosing bean can be serialized while they are attached.
     */
    public static class EditLeadBtn implements Serializable {
        public boolean show;

        public EditLeadBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class AddLeadBtn implements Serializable {
        public boolean show;

        public AddLeadBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class AppointmentBtn implements Serializable {
        public boolean show;

        public AppointmentBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class FollowRecordBtn implements Serializable {
        public boolean show;

        public FollowRecordBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class AddCooperationBtn implements Serializable {
        public boolean show;

        public AddCooperationBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class CooperationRecordBtn implements Serializable {
        public boolean show;

        public CooperationRecordBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class LeadRecordBtn implements Serializable {
        public boolean show;

        public LeadRecordBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class EditCustomerBtn implements Serializable {
        public boolean show;

        public EditCustomerBtn() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
