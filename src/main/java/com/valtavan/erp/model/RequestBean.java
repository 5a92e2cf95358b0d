/*
 * Collects session, paging, query type, code and a parameter map for a request, then flattens them
 * into a string map. toMap builds the full query form, while toMap4Edit keeps only sessionId and
 * params. In both, params is turned into JSON with Gson.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.common.util.BeanUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class RequestBean {
    private String sessionId;
    private int currentPage;
    private int pagesize;
    private CommonQueryType queryType;
    private Map<String,Object> params;
    private String code;

    public void setCode(String code) {
        this.code = code;
    }

    public void setQueryType(CommonQueryType queryType) {
        this.queryType = queryType;
    }

    /**
     * Stores into currentPage, which toMap sends under the key "currentPage".
     */
    public void setPage(int page) {
        currentPage = page;
    }

    public void setPagesize(int pagesize) {
        this.pagesize = pagesize;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * sessionId and code are added only when non-empty. queryType must be set first, since
     * queryType.name() throws NullPointerException when it is null. Page values are always sent,
     * "0" if unset, and the page size goes under the key "pageSize". A null params map is sent as
     * the text "null".
     */
    public Map<String,String> toMap() {
        Map<String,String> map = new HashMap<String,String>();
        if (!TextUtils.isEmpty(sessionId)) map.put("sessionId",sessionId);
        if (!TextUtils.isEmpty(code)) map.put("code",code);
        map.put("queryType",queryType.name());
        map.put("currentPage",String.valueOf(currentPage));
        map.put("pageSize",String.valueOf(pagesize));
        map.put("params",new Gson().toJson(params));
        return map;
    }

    public Map<String,String> toMap4Edit() {
        Map<String,String> map = new HashMap<String,String>();
        if (!TextUtils.isEmpty(sessionId)) map.put("sessionId",sessionId);
        map.put("params",new Gson().toJson(params));
        return map;
    }

    @Override
    public String toString() {
        return BeanUtil.getString(this);
    }

}
