/*
 * Shows a swipeable, full-screen gallery of the image strings passed in the launching intent,
 * opening at a given index and keeping a "current/total" title in step with the visible page.
 * onCreate reads the list and start index, builds the image display options, hands them with the
 * inherited imageLoader to a HouseImageAdapter on the ViewPager, then jumps to the start page.
 */
package com.valtavan.erp.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.HouseImageAdapter;

import java.util.ArrayList;

public class PersonalPictures extends BaseActivity {

    ViewPager pager;
    /**
     * Filled once in onCreate, and later read by the page listener for the total count.
     */
    ArrayList<String> imageList = null;
    DisplayImageOptions options;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_pictures);
        // Defaults to the first image. The title is 1-based, so position 2 of 5 shows "3/5".
        int pagerPosition = getIntent().getIntExtra("IMAGE_POSITION", 0);
        // The list extra must be present, since its size is read right away.
        imageList = getIntent().getStringArrayListExtra(Extras.LIST_KEY);

        ((TextView) findViewById(R.id.tvTopTitle)).setText((pagerPosition+1) + "/" + imageList.size());

        // RGB_565 uses half the memory per pixel of ARGB_8888. Resetting the view keeps a reused
        // page from briefly showing its previous image.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.twritter_head)
                .showImageOnFail(R.drawable.twritter_head).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The adapter gets the list itself, so the pager's page count and the title's total both
        // come from its size.
        HouseImageAdapter imageAdapter = new HouseImageAdapter(this, options, imageLoader, imageList);
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(imageAdapter);
        // The listener is attached only after this jump, so the first title comes from the direct
        // setText above rather than from onPageSelected.
        pager.setCurrentItem(pagerPosition);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            
            // Position is 0-based, so the last of 5 pages shows "5/5".
            @Override
            public void onPageSelected(int position) {
                ((TextView) findViewById(R.id.tvTopTitle)).setText((position+1) + "/" + imageList.size());
            }
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

}
