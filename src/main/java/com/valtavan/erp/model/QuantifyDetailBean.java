package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ranking page response. Ranks and totals in ItemsBean are typed int and avg is typed double,
 * while QuantifyRankData holds the same names as Strings. The two cannot share parsing code.
 */
public class QuantifyDetailBean implements Serializable {


    public long begin;
    public long end;
    public String itemType;
    public int page;
    public int pageSize;
    public PaginationBean pagination;
    /**
     * 角色
     * org 店内排名
     * area 大区排名
     */
    public String role;
    public boolean resp;

    /**
     * 排名类型
     * DEFAULT 默认
     * RELEAD 重新获得
     * NEWLEAD 新获得
     * EXPENDHOUSE 发展二手房源
     * NEWKEY 新获取钥匙
     */
    public String type;
    public String rankType;
    /**
     * Same paging shape as QuantifyRankData.PaginationBean, but its items are ItemsBean, so the
     * two classes are not interchangeable.
     */
    public static class PaginationBean {

        public String count;
        public int currentPage;
        public int currentPageStartIndex;
        public boolean existNext;
        public boolean existUp;
        public int nextPage;
        public int pageCount;
        public int pageSize;
        public int previousPage;
        public int recordCount;
        public String sort;
        public List<ItemsBean> items;

        public static class ItemsBean {
            /**
             * regionRank  大区排名
             * areaRank    店内排名  避免跟大区排名冲突
             * myRespRate  我的负责率
             * respRate  负责率
             * surveyRate  实勘率
             * saleEntrustRate  新售委托率
             * rentSurveyRate  二手房实勘率
             * respSaleRate  售负责率
             * respRentRate  租负责率
             * saleSurveyRate  售实勘率
             * rentTotal  当前租赁总数 已租数量
             * saleTotal  第前出售总数 已售数据
             * currentSaleTotal  当前出售量
             * currentRentTotal  当前租房量
             * buyTotal  跟进看房数
             * total  跟进看房前新增客户
             * firstLead  获取首次客户量
             * reLead  重新获取客户量
             * customerToPrivate  客户转私率  客户转私数
             * myRespRentRate  总数占比 我负责的租量/当前全部负责(售+租)
             * myRespSaleRate  总数占比 我负责量的已售量/当前全部数据(售+租)
             */

            public double avg;
            /**
             * The rate fields here are Strings kept as received. They are not derived from these
             * counts.
             */
            public int newAnswerCallIn;
            public String newAnswerCallInRate;
            public int newCallIn;
            public int newMissedCallIn;
            public String orgId;
            public String orgName;
            public String personId;
            public String personName;
            public String keyRate;
            public String maintainRate;
            public String areaId;
            public String areaName;
            public String regionalId;
            public String regionalName;
            public String myRespRate;
            public String respRate;
            public String surveyRate;
            public String saleEntrustRate;
            public String rentSurveyRate;
            public String respSaleRate;
            public String respRentRate;
            public String saleSurveyRate;
            public String customerToPrivateRate;

            /**
             * Four independent ranks. One that is never assigned stays 0.
             */
            public int regionRank;
            public int areaRank;
            public int branchRank;
            public int companyRank;

            public int rentTotal;
            public int saleTotal;
            public int currentSaleTotal;
            public int currentRentTotal;
            public int buyTotal;
            public int total;
            public int firstLead;
            public int reLead;
            public int customerToPrivate;
            public String myRespRentRate;
            public String myRespSaleRate;
            /**
             * Numeric totals default to 0 when not assigned, so a zero cannot be told apart from
             * an absent value.
             */
            public int currentTotal;
        }
    }
}
