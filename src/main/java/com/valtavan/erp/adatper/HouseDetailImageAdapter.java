package com.valtavan.erp.adatper;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/** Pages of a house's pictures (HouseDetailPictures): HouseImageAdapter with the shared image loader. */
public class HouseDetailImageAdapter extends HouseImageAdapter {

    public HouseDetailImageAdapter(Context context, List<String> images, DisplayImageOptions options) {
        super(context, options, ImageLoader.getInstance(), images);
    }
}
