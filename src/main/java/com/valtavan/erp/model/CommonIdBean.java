package com.valtavan.erp.model;

/**
 * 提交时引用的一张图片：id、上传人和地址
 */
public class CommonIdBean {
    private String id;
    private String personId;
    private String url;

    public void setId(String id) {
        this.id = id;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
