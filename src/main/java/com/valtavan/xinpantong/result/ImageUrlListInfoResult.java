package com.valtavan.xinpantong.result;

import java.util.List;

/**
 * 楼盘相册某类图片的地址列表
 */
public class ImageUrlListInfoResult extends BaseResult<List<String>> {
}
