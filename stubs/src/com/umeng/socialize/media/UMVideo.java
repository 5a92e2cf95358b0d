/*
 * Stand-in for the Umeng share SDK (not served by a registry): a video link to share.
 */
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    public UMVideo(String url) {
        super(url);
    }
}
