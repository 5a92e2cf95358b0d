package com.valtavan.photopicker.verify;

import com.luck.picture.lib.config.VideoVerifier;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Takes a video or audio only if it is no longer than the given duration (ms).
 */
public class DurationMediaVerifier extends VideoVerifier {

    private final long maxDuration;

    public DurationMediaVerifier(long maxDuration, String errMsg) {
        super(errMsg);
        this.maxDuration = maxDuration;
    }

    @Override
    public boolean vaildVideo(LocalMedia media) {
        return media != null && media.getDuration() <= maxDuration;
    }
}
