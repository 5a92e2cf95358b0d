package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Pages of pictures (PersonalPictures, HouseDetailPictures): one image per page, loaded from its
 * uri with the given options.
 */
public class HouseImageAdapter extends PagerAdapter {

    private final Context context;
    private final DisplayImageOptions options;
    private final ImageLoader imageLoader;
    private final List<String> images;

    public HouseImageAdapter(Context context, DisplayImageOptions options, ImageLoader imageLoader, List<String> images) {
        this.context = context;
        this.options = options;
        this.imageLoader = imageLoader;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLoader.displayImage(images.get(position), imageView, options);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
