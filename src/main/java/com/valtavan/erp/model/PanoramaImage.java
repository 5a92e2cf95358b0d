package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * 全景图：url 为全景页面地址，thumbnail 为缩略图
 */
public class PanoramaImage implements Serializable {
    public String url;
    public String thumbnail;
}
