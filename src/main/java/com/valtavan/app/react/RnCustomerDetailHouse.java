package com.valtavan.app.react;

import java.io.Serializable;
import java.util.List;

/**
 * RN 客户详情中客户关注的租/售条件, 转为私客时传给客户录入页 ("rent" / "sale")
 */
public class RnCustomerDetailHouse implements Serializable {
    public int attentionStat;
    public AttentionPriceBean attentionPrice;
    public AttentionBuildAreaBean attentionBuildArea;
    public List<AttentionGardenBean> attentionGarden;
    public List<AttentionPatternBean> attentionPattern;

    public static class AttentionPriceBean implements Serializable {
        public int min;
        public int max;
    }

    public static class AttentionBuildAreaBean implements Serializable {
        public int min;
        public int max;
    }

    public static class AttentionGardenBean implements Serializable {
        public String id;
        public String name;
    }

    public static class AttentionPatternBean implements Serializable {
        public String id;
        public String name;
    }
}
