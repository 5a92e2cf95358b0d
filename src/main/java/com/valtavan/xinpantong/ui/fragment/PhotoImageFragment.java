/*
 * Shows one image from a URL given in the arguments, as a full-size PhotoView loaded through
 * Universal Image Loader. newInstance stores the URL under IMAGEFRAGMENT_URL_EXTRA, and
 * onCreateView reads it back. A click listener given to setOnClickListener is attached to the
 * image when the view is created.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.xinpantong.constant.ImageLoaderConstant;
import com.valtavan.xinpantong.ui.view.photoview.PhotoView;

public class PhotoImageFragment extends Fragment {
    public static final String IMAGEFRAGMENT_URL_EXTRA="image_url";
    /**
     * Only read in onCreateView, so it must be set before the view is created; setting it later
     * does not reach an existing view.
     */
    private View.OnClickListener listener;
    public static PhotoImageFragment newInstance(String url ){
        PhotoImageFragment imageFragment=new  PhotoImageFragment();
        Bundle args = new Bundle();

        args.putString(IMAGEFRAGMENT_URL_EXTRA, url);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        PhotoView imageview = new PhotoView(getActivity().getApplication());
        // CENTER draws the image at its own size, centred in the view and not scaled.
        imageview.setScaleType(ImageView.ScaleType.CENTER);
        // FILL_PARENT in both directions makes the image view take up the whole page.
        imageview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        System.out.println("加载的突破地址="+getArguments().getString(IMAGEFRAGMENT_URL_EXTRA));

        // displayImage loads asynchronously, so the view is returned at once and the image appears
        // when loading finishes, using the shared default display options.
        ImageLoader.getInstance().displayImage(getArguments().getString(IMAGEFRAGMENT_URL_EXTRA), imageview, ImageLoaderConstant.defaultDisplayImageOptions);
          if (listener!=null){
              imageview.setOnClickListener(listener);
          }
        return imageview;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }
}
