package com.valtavan.port.model;

/**
 * 港口分页列表的返回结构 (私客列表等): 同 PortReturnResult, 列表在 data 中.
 */
public class PortAllResult<T> extends PortReturnResult<T> {
}
