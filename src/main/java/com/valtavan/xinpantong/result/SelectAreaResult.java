package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.AreaInfo;

import java.util.List;

/**
 * 区域/片区列表
 */
public class SelectAreaResult extends BaseResult<List<AreaInfo>> {
}
