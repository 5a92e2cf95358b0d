package com.valtavan.erp.activity;

import android.os.Bundle;

import com.valtavan.constant.Extras;

/**
 * 房源列表的综合搜索：Extras.STRING_KEY 为 "sale" 或 "rent"，结果停在对应的标签
 */
public class SearchHouseListV4Activity extends SearchCommonV4Activity {

    public String houseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        houseState = getIntent().getStringExtra(Extras.STRING_KEY);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String searchType() {
        return "sale".equals(houseState) ? "sale" : "rent";
    }
}
