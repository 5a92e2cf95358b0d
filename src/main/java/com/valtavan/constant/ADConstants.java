package com.valtavan.constant;

/**
 * 广告接口常量
 */
public interface ADConstants {
    
    //  首页广告
    final static String AD_PAGE_HOME = "06002";
    //  首页顶部广告区域
    final static String AD_POSITON_HOME = AD_PAGE_HOME + "001";

}
