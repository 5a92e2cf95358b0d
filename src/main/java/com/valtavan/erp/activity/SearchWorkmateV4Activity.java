package com.valtavan.erp.activity;

/**
 * 同事的综合搜索：结果停在同事标签
 */
public class SearchWorkmateV4Activity extends SearchCommonV4Activity {

    @Override
    protected String searchType() {
        return "person";
    }
}
