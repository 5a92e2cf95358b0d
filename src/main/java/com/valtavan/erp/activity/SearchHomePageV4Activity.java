package com.valtavan.erp.activity;

/**
 * 首页综合搜索：结果选中第一个有数据的标签
 */
public class SearchHomePageV4Activity extends SearchCommonV4Activity {

    @Override
    protected String searchType() {
        return "home";
    }
}
