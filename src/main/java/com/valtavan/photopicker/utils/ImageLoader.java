package com.valtavan.photopicker.utils;

import android.widget.ImageView;

/**
 * Shows local picture files in image views, through the app's image loader (cached, scaled to
 * the view).
 */
public class ImageLoader {

    public void displayImage(String path, ImageView imageView) {
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("file://" + path, imageView);
    }
}
