/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.config.VideoVerifier;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts a selection from an activity: openGallery(...) gives the builder whose forResult opens
 * the system picker; the activity's onActivityResult reads the chosen media with
 * obtainMultipleResult.
 */
public final class PictureSelector {

    private static Context sAppContext;
    private final Activity mActivity;

    private PictureSelector(Activity activity) {
        mActivity = activity;
        sAppContext = activity.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** mimeType: PictureMimeType.ofImage(), ofVideo() or ofAudio(). */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(mActivity, mimeType);
    }

    /**
     * The media chosen in the picker, in the order given, at most maxSelectNum of them. Media
     * that the selection's verifier refuses are left out, and its message is shown.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        PictureSelectionConfig config = PictureSelectionConfig.getInstance();
        for (int i = 0; i < uris.size() && result.size() < config.maxSelectNum; i++) {
            Uri uri = uris.get(i);
            LocalMedia media = new LocalMedia();
            media.setPath(pathOf(uri));
            media.setMimeType(config.mimeType);
            media.setPictureType(sAppContext == null ? null : sAppContext.getContentResolver().getType(uri));
            media.setPosition(i);
            readSize(media);
            if (accepted(config, media)) {
                result.add(media);
            }
        }
        return result;
    }

    private static String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme()) || sAppContext == null) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = sAppContext.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media store uri: the uri itself stands for the file
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }

    /** Duration of a video or audio, width and height of a picture. */
    private static void readSize(LocalMedia media) {
        if (media.getMimeType() == PictureMimeType.ofImage()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.getPath(), options);
            media.setWidth(options.outWidth);
            media.setHeight(options.outHeight);
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(media.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            media.setDuration(duration == null ? 0 : Long.parseLong(duration));
        } catch (RuntimeException e) {
            media.setDuration(0);
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }

    private static boolean accepted(PictureSelectionConfig config, LocalMedia media) {
        String errMsg = null;
        if (media.getMimeType() == PictureMimeType.ofImage()) {
            if (config.photoVerifiy != null && !config.photoVerifiy.vaildPhoto(media)) {
                errMsg = config.photoVerifiy.getErrMsg();
            }
        } else {
            VideoVerifier verifier = media.getMimeType() == PictureMimeType.ofAudio() ? config.audioVerifiy : config.videoVerifiy;
            if (verifier != null && !verifier.vaildVideo(media)) {
                errMsg = verifier.getErrMsg();
            }
        }
        if (errMsg != null && sAppContext != null) {
            ToastManage.s(sAppContext, errMsg);
        }
        return errMsg == null;
    }
}
