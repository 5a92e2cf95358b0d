/*
 * Lists the three media kinds, image, video and audio, each with a display label that getValue()
 * returns.
 */
package com.valtavan.erp.qenum;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * <B>说明：视频、音频、图片的类型</B>
 * <p/>
 */
public enum MediaType {
    IMAGE("图片"),
    VIDEO("视频"),
    AUDIO("音频");

    private String desc;

    MediaType(String desc) {
        this.desc = desc;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Returns the label, not the constant name; use name() for the identifier.
     */
    public String getValue() {
        return desc;
    }
}
