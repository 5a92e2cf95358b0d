/*
 * Groups the complaint enums and small complaint records inside an outer class that holds no state
 * itself. Each enum pairs its constants with a Chinese label from getDesc, and only
 * ComplaintTypeEnum adds lookups from a name string. ComplainPersonBase holds the person fields
 * that the entrust and key records inherit. All three records use public fields that callers set
 * directly.
 */
package com.valtavan.erp.qenum;

import android.text.TextUtils;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;

public class ComplaintCommData {

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the same block in the constructors
     * below behaves the same way.
     */
    public ComplaintCommData() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * 投诉单据状态枚举
     */
    public enum ComplaintBillStatusEnum {

        UN_PROCESS("投诉待受理"),
        PROCESSED("投诉已受理"),
        VALID("投诉有效"),
        NOT_VALID("投诉无效"),
        ABOLITION("投诉废除"),
        LACK_EVIDENCE("投诉证据不足");

        private String desc;

        ComplaintBillStatusEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 投诉类别枚举
     */
    public enum ComplaintTypeEnum {

        PHONY_HOUSE("拓盘"),
        INVALID("房源无效"),
        COOPERATION_DISPUTE("合作纠纷"),
        PHONY_CHANGE_HOUSE("改盘"),
        PHONY_MAINTAIN("维护"),
        PHONY_IMAGE("实勘"),
        PHONY_FOLLOW("跟进"),
        CORDON("红黄线"),
        ENTRUST("房源委托"),
        HOUSE_KEY("钥匙"),
        CUSTOMER_DEFINED("自定义投诉项");

        private String desc;

        ComplaintTypeEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }

        /**
         * Compares each constant's name() to id with equals, so the match is exact and
         * case-sensitive. "HOUSE_KEY" returns HOUSE_KEY, while "house_key", a label such as 钥匙,
         * null or an empty string all return null.
         */
        public static ComplaintTypeEnum getEnumById(String id) {
            if (!TextUtils.isEmpty(id)) {
                for (ComplaintTypeEnum cte : ComplaintTypeEnum.values()) {
                    if (cte.name().equals(id)) {
                        return cte;
                    }
                }
            }
            return null;
        }

        /**
         * Turns a missed lookup into an empty string instead of null, so "CORDON" gives 红黄线 and an
         * unknown id gives "".
         */
        public static String getDescById(String id) {
            ComplaintTypeEnum item = getEnumById(id);
            return item == null ? "" : item.getDesc();
        }

    }

    /**
     * 受投诉申诉状态枚举
     */
    public enum AppealStateEnum {
        /**
         * UN_PROCESS, PROCESSED and LACK_EVIDENCE reuse names from ComplaintBillStatusEnum with
         * different labels, so a state name alone does not tell which enum it belongs to.
         */
        UN_PROCESS("待受理"),
        PROCESSED("已受理"),
        SUCCESS("成功"),
        FAIL("失败"),
        LACK_EVIDENCE("申诉证据不足");

        private String desc;

        AppealStateEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 罚款状态枚举
     */
    public enum AmercementStateEnum {
        NO_SEND_RP("未发送罚款单"),
        UN_PAYMENT("未缴费"),
        PAYMENTED("已缴款"),
        CANCEL("已作废"),
        STOP("申诉中"),
        TIMEOUT_NO_PAY("超时未缴费");

        private String desc;

        AmercementStateEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 扣分状态枚举
     */
    public enum PunishPointStateEnum {
        /**
         * CANCEL also exists in AmercementStateEnum, so resolving a state by name needs the target
         * enum.
         */
        CANCEL("取消"),
        NO("不扣"),
        ING("待扣"),
        END("已扣");

        private String desc;

        PunishPointStateEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 受理人状态枚举
     */
    public enum ReceiverStateEnum {
        ING("处理中"),
        AGREE("同意转无效"),
        DISAGREE("不同意转无效");

        private String desc;

        ReceiverStateEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 处罚类型枚举
     */
    public enum PunishTypeEnum {
        POINT("扣星分"),
        MONEY("罚款");

        private String desc;

        PunishTypeEnum(String desc) {
            this.desc = desc;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * 投诉基本信息实体
     */
    public static class ComplainPersonBase implements Serializable {
        /* 人物 id */
        public String personId;
        /* 人物 姓名 */
        public String personName;
        /* 人物 角色 string */
        public String rolesStr;
        /* 受投诉人的角色描述 */
        public String rolesDescStr;

        public ComplainPersonBase() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * 房源委托的实体类
     */
    public static class ComplaintEntrusData extends ComplainPersonBase implements Serializable {
        /**
         * The only field this subclass adds; like the inherited person fields, it stays null until
         * a caller assigns it.
         */
        public String houseId;

        public ComplaintEntrusData() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    /**
     * 钥匙信息的实体类
     */
    public static class ComplaintKeyData extends ComplainPersonBase implements Serializable {
        /* 钥匙 信息 */
        public String houseId;
        /**
         * Key type and number are plain strings, and this class does not check them.
         */
        public String keyNumberType;
        public String keyNumber;

        public ComplaintKeyData() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }
}
