package com.valtavan.photopicker.verify;

import android.graphics.BitmapFactory;

import com.luck.picture.lib.config.PhotoVerifier;
import com.luck.picture.lib.entity.LocalMedia;

/**
 * Takes a picture only if it is at least the given width and height (px). A picture whose size
 * the media entry lacks is measured from its file.
 */
public class WidthHeightPhotoVerifier extends PhotoVerifier {

    private final int minWidth;
    private final int minHeight;

    public WidthHeightPhotoVerifier(int minWidth, int minHeight, String errMsg) {
        super(errMsg);
        this.minWidth = minWidth;
        this.minHeight = minHeight;
    }

    @Override
    public boolean vaildPhoto(LocalMedia media) {
        if (media == null) {
            return false;
        }
        int width = media.getWidth();
        int height = media.getHeight();
        if ((width <= 0 || height <= 0) && media.getPath() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(media.getPath(), options);
            width = options.outWidth;
            height = options.outHeight;
        }
        return width >= minWidth && height >= minHeight;
    }
}
