/*
 * Shows one image, loaded by URL with Universal Image Loader, in a center-cropped ImageView that
 * fills its container. newInstance stores the URL and a display style in the arguments, and
 * onCreateView reads them and picks the loader options. An optional click listener set beforehand
 * is attached to the image.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;

public class ImageFragment extends Fragment {
    private static final String IMAGEFRAGMENT_URL_EXTRA = "image_url";
    private static final String IMAGEFRAGMENT_DISPLAYSTYLE_EXTRA = "displayStyle";

    private View.OnClickListener listener;
    public static ImageFragment newInstance(String url,int displayStyle) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString(IMAGEFRAGMENT_URL_EXTRA, url);
        args.putInt(IMAGEFRAGMENT_DISPLAYSTYLE_EXTRA, displayStyle);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView imageview = new ImageView(getActivity().getApplication());
        imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A missing style defaults to 0, which selects the thumbnail options.
        int displayStyle = getArguments().getInt(IMAGEFRAGMENT_DISPLAYSTYLE_EXTRA ,0);

        String url =  getArguments().getString(IMAGEFRAGMENT_URL_EXTRA);
        ImageLoader.getInstance().displayImage(url, imageview, getDisplayImageOptions(displayStyle));

        // The listener is applied only here, so setOnClickListener must be called before the view
        // is created for it to take effect.
        if (listener != null) {
            imageview.setOnClickListener(listener);
        }

        frameLayout.addView(imageview);
        // Blocking descendant focus keeps the image view from taking focus.
        frameLayout.setDescendantFocusability(FrameLayout.FOCUS_BLOCK_DESCENDANTS);
        
        return frameLayout;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    
    /**
     * Style 0 gives the thumbnail options, 2 gives the banner options, and any other value, such
     * as 1, falls back to the default options.
     */
    private DisplayImageOptions getDisplayImageOptions(int displayStyle){
        DisplayImageOptions displayImageOptions = ImageLoaderConstant.defaultDisplayImageOptions;
        switch (displayStyle){
            case 0:
                displayImageOptions = ImageLoaderConstant.thumbnailDisplayImageOptions;
                break;
            case 2:
                displayImageOptions = ImageLoaderConstant.bannerDisplayImageOptions;
                break;
        }
        return displayImageOptions;
    }
}
