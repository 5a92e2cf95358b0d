/*
 * Stand-in for the Umeng share SDK (not served by a registry): a share service's settings.
 */
package com.umeng.socialize.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SocializeConfig {
    private final List<SHARE_MEDIA> platforms = new ArrayList<>();

    /** The platforms the share panel offers, in order. */
    public void setPlatforms(SHARE_MEDIA... media) {
        platforms.clear();
        platforms.addAll(Arrays.asList(media));
    }

    public List<SHARE_MEDIA> getPlatforms() {
        return platforms;
    }

    /** The stand-in shows no result toast anyway. */
    public void closeToast() {
    }
}
