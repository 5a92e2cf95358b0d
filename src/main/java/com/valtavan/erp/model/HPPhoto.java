/*
 * Wraps an image url as an ImageProvider and adds the index it was given at construction and an
 * optional photo type.
 */
package com.valtavan.erp.model;

import com.valtavan.callback.ImageProvider;
import com.valtavan.erp.qenum.PhotoTypeEnum;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class HPPhoto implements ImageProvider {
    public PhotoTypeEnum photoType;
    public String url;
    public int orginIndex;

    /**
     * Leaves photoType null, so readers must allow for a missing type.
     */
    public HPPhoto(String url, int orginIndex) {
        this.url = url;
        this.orginIndex = orginIndex;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public HPPhoto(String url, int orginIndex,PhotoTypeEnum photoType) {
        this.url = url;
        this.orginIndex = orginIndex;
        this.photoType = photoType;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * The ImageProvider url is the stored url field, unchanged.
     */
    @Override
    public String getImgUrl() {
        return url;
    }
}
