/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.luck.picture.lib.config.PhotoVerifier;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoVerifier;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a selection; forResult starts it. The list look (theme, span count,
 * zoom, gif, crop, compression, Glide size) belongs to the library's own picker screen, which
 * this stand-in leaves to the system picker: those settings are kept in the config only.
 */
public final class PictureSelectionModel {

    private final Activity mActivity;
    private final PictureSelectionConfig mConfig = new PictureSelectionConfig();

    PictureSelectionModel(Activity activity, int mimeType) {
        mActivity = activity;
        mConfig.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        mConfig.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        mConfig.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel minSelectNum(int minSelectNum) {
        mConfig.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        mConfig.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        mConfig.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean enable) {
        mConfig.enablePreview = enable;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        mConfig.enPreviewVideo = enable;
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        mConfig.enablePreviewAudio = enable;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        mConfig.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        mConfig.zoomAnim = zoomAnim;
        return this;
    }

    public PictureSelectionModel compress(boolean isCompress) {
        mConfig.isCompress = isCompress;
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        mConfig.synOrAsy = synOrAsy;
        return this;
    }

    public PictureSelectionModel glideOverride(int width, int height) {
        mConfig.overrideWidth = width;
        mConfig.overrideHeight = height;
        return this;
    }

    public PictureSelectionModel isGif(boolean isGif) {
        mConfig.isGif = isGif;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        mConfig.freeStyleCropEnabled = enabled;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        mConfig.minimumCompressSize = size;
        return this;
    }

    public PictureSelectionModel setPhotoVerifiy(PhotoVerifier verifier) {
        mConfig.photoVerifiy = verifier;
        return this;
    }

    public PictureSelectionModel setVideoVerifiy(VideoVerifier verifier) {
        mConfig.videoVerifiy = verifier;
        return this;
    }

    public PictureSelectionModel setAudioVerifiy(VideoVerifier verifier) {
        mConfig.audioVerifiy = verifier;
        return this;
    }

    /** The media selected before. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        mConfig.selectionMedias = selected == null ? new ArrayList<LocalMedia>() : selected;
        return this;
    }

    /** Opens the system picker for the media kind; the result comes to onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        PictureSelectionConfig.setInstance(mConfig);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mConfig.mimeType == PictureMimeType.ofVideo() ? "video/*"
                : mConfig.mimeType == PictureMimeType.ofAudio() ? "audio/*" : "image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, mConfig.selectionMode == PictureConfig.MULTIPLE && mConfig.maxSelectNum > 1);
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastManage.s(mActivity, "没有可用的相册");
        }
    }
}
