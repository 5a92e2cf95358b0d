package com.valtavan.port.model;

/**
 * EventBus 事件: 港口房源发布完成, 房源详情与发布页收到后刷新/关闭.
 */
public class FabuHouseFinish {
}
