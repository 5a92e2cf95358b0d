package com.valtavan.xinpantong.result;

/**
 * 保存客户的结果, data 为客户 id
 */
public class SaveCustomerResult extends BaseResult<Integer> {
}
