/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings of one selection, as PictureSelectionModel collects them.
 */
public final class PictureSelectionConfig {
    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean isCompress;
    public boolean synOrAsy;
    public int overrideWidth;
    public int overrideHeight;
    public boolean isGif;
    public boolean freeStyleCropEnabled;
    public int minimumCompressSize;
    public boolean checkNumMode;
    public boolean previewEggs;
    public boolean openClickSound;
    public PhotoVerifier photoVerifiy;
    public VideoVerifier videoVerifiy;
    public VideoVerifier audioVerifiy;
    public List<LocalMedia> selectionMedias = new ArrayList<>();

    private static PictureSelectionConfig sCurrent = new PictureSelectionConfig();

    /** The settings of the selection started last. */
    public static PictureSelectionConfig getInstance() {
        return sCurrent;
    }

    public static void setInstance(PictureSelectionConfig config) {
        sCurrent = config;
    }
}
