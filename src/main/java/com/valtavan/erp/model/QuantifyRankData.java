package com.valtavan.erp.model;

import java.io.Serializable;
import java.util.List;

/**
 * Ranking page response where every item field is a String, including ranks and totals.
 * QuantifyDetailBean holds the same names as numbers.
 */
public class QuantifyRankData implements Serializable{

    public long begin;
    public long end;
    public String itemType;
    public int page;
    public int pageSize;
    public PaginationBean pagination;
    public String role;
    public boolean resp;

    /**
     * PUBLISHROOM 发布房源
     * SURVEY 实勘率
     * MAINTAIN 维护率
     * KEY 钥匙率
     */

    public String type;
    /**
     * rankType is separate from type. The list above gives values only for type.
     */
    public String rankType;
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
        /**
         * Page items sit next to the paging counters. existNext and existUp are plain flags that
         * are not checked against these counts.
         */
        public List<QuantifyItemBean> items;

        public static class QuantifyItemBean {
            /**
             * avg      均量
             * newAnswerCallInRate    新接听率
             * newCallIn           新来电
             * orgId    门店id
             * orgName    门店名字
             * personId     人员id
             * personName       人员名字
             * keyRate          钥匙率
             * maintainRate     维护率
             * areaId        大区id
             * areaName     数大区名字
             * regionalId     片区id
             * regionalName 为片区名字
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

            public String avg;
            public String newAnswerCallIn;
            public String newAnswerCallInRate;
            public String newCallIn;
            public String newMissedCallIn;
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
            /**
             * Ranks are Strings, so sorting them as text puts "10" before "9". Parse them before
             * comparing.
             */
            public String regionRank;
            public String areaRank;
            public String branchRank;
            public String companyRank;
            public String myRespRate;
            public String respRate;
            public String surveyRate;
            public String saleEntrustRate;
            public String rentSurveyRate;
            public String respSaleRate;
            public String respRentRate;
            public String saleSurveyRate;
            /**
             * Totals are Strings too. Parse them before adding: "3" + "4" as text gives "34", not
             * 7.
             */
            public String rentTotal;
            public String saleTotal;
            public String currentSaleTotal;
            public String currentRentTotal;
            public String buyTotal;
            public String total;
            public String firstLead;
            public String reLead;
            public String customerToPrivate;
            public String customerToPrivateRate;//客户转私率
            public String myRespRentRate;
            public String myRespSaleRate;
            public String currentTotal;

        }
    }
}
