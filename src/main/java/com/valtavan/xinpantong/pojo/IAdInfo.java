/*
 * Lets any ad model supply the image URL to display, so code that shows ads can accept any
 * implementation.
 */
package com.valtavan.xinpantong.pojo;

public interface IAdInfo {
    public String getImageUrl();
}
