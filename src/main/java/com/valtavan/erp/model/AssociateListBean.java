/*
 * Holds a list of associated search hits, each tagged with an AssociateType whose label names its
 * category. AssociateBean carries display fields for every kind of hit, from houses and gardens to
 * colleagues and customers. It orders itself by its sequence field, so sorting a list puts higher
 * sequence values first.
 */
package com.valtavan.erp.model;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.List;

public class AssociateListBean implements Serializable {
    public List<AssociateBean> associateList;

    public AssociateListBean() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Each constant carries a Chinese display label read back through getName; the constant names
     * match type values such as RENT in the sample entry below.
     */
    public enum AssociateType {
        SALE("二手房"),
        RENT("出租房"),
        NEWHOUSE("新房"),
        GARDEN("小区"),
        PERSON("同事"),
        CUSTOMER("客户");

        private String name;

        public String getName() {
            return name;
        }

        AssociateType(String name) {
            this.name = name;
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }
    }

    public static class AssociateBean implements Serializable, Comparable<AssociateBean> {
        /**
         * {"index":"0","name":"中南海无限空间","position":"临街商铺","areaName":"当阳市","city":"当阳市",
         * "orgName":"当阳市门店","houseCount":"7套","id":"4bf60244-0be9-41fc-b029-b2c9206d5b74","type":"RENT"}
         */
        public String areaName;
        public String city;
        public String orgName;
        public String houseCount;
        public String id;
        public String index;
        public AssociateType type;
        public String name;
        public String position;

        public String createTime;//客户录入日期
        public String lastFollowDate;//客户上次跟进时间
        public String lastFollow;//客户上次跟进内容
        public String intentionType;//客户户型
        public String showName;//可显示的名字
        public String phone;//经纪人电话
        public String gardenName;//小区

        public int sequence;//排序字段，排序顺序依次：他的二手房、单个二手房、他的出租房、单个出租房、他的新房、他的小区、
        //他的同事、单个同事、跟进中的客户跟进时间早的在前面，待跟进的客户跟进时间晚的在前面，委托的二手房、单个委托二手房、
        //委托的出租房、单个委托出租房

        public AssociateBean() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public int compareTo(AssociateBean another) {
            // Gives descending order. With this.sequence 1 and another.sequence 3 the result is 2,
            // so this bean sorts after the other; equal sequences return 0.
            return another.sequence - this.sequence;
        }
    }
}
