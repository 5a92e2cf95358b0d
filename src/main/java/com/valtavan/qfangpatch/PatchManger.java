package com.valtavan.qfangpatch;

import com.valtavan.common.util.MyLogger;
import com.valtavan.qfangpatch.bean.PatchInfo;

/**
 * Stand-in for the Tinker patch manager of the shipped app: Java hot patches (Tinker) are not
 * part of this build, so a patch the update answer names is logged and not applied. React Native
 * bundle patches are applied by app.react.QFRNHotPatch.
 */
public class PatchManger {

    private static final PatchManger sInstance = new PatchManger();

    private PatchManger() {
    }

    public static PatchManger get() {
        return sInstance;
    }

    public void update(PatchInfo patchInfo) {
        MyLogger.getLogger().i("hot patch not applied (no Tinker in this build): " + patchInfo);
    }
}
