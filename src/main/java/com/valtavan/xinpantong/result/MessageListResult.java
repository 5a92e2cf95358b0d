package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.MessageInfo;

import java.util.List;

/**
 * 消息列表
 */
public class MessageListResult extends BaseResult<List<MessageInfo>> {
}
