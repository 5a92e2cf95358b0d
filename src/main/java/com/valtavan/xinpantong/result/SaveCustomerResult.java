package com.valtavan.xinpantong.result;

/**
 * 保存客户的结果
 */
public class SaveCustomerResult extends JsonResult {
}
