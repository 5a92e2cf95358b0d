package com.valtavan.port.model;

import com.valtavan.port.net.QFJSONResult;

/**
 * 带看PK台客客源详情的结果
 *
 */
public class PKTCustomerInfoResult extends QFJSONResult<PKTCustomerPagerResult.PKTPrivateGuest> {
}
