/*
 * Popup that pages through a list of ad images in a ViewPager. It fills the screen width, is
 * centred, and can be closed only with its close button. showPopupAds loads the ads and installs
 * the adapter and a page listener. The listener counts each page once per showing in persistent
 * storage and hides an arrow at either end. Tapping an image passes that ad to the onADInterface
 * set by the caller.
 */
package com.valtavan.erp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.qservice.BaseServiceUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AdPopupDialog extends Dialog implements View.OnClickListener {


    private ViewPager mViewPager;
    private ImageButton leftBtn;
    private ImageButton rightBtn;

    /**
     * Ads backing the pager; the adapter and the page listener both index into it by page
     * position.
     */
    private List<ModelWrapper.ADItem> dataList = new ArrayList<ModelWrapper.ADItem>();
    private DisplayImageOptions options;
    private onADInterface adInterface;

    @SuppressWarnings("deprecation")
    public AdPopupDialog(Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_ad_popup);

        mViewPager = (ViewPager) findViewById(R.id.vp_ads);
        leftBtn = (ImageButton) findViewById(R.id.ib_left);
        rightBtn = (ImageButton) findViewById(R.id.ib_right);

        Window dialogWindow = getWindow();
        // Full width and content height, centred; together with the two cancel flags below, only
        // btn_close can dismiss the dialog.
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        findViewById(R.id.btn_close).setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);

        // The same default image shows while loading, for an empty URL and on failure; images are
        // scaled exactly to the view and cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.house_detail_image_default_v4)
                .showImageForEmptyUri(R.drawable.house_detail_image_default_v4)
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .showImageOnFail(R.drawable.house_detail_image_default_v4)
                .cacheInMemory(true).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .build();


    }

    /**
     * Positions already counted during the current showing. It is created in showPopupAds, so
     * saveADShowTimes needs that call first. Unset positions read as false.
     */
    private SparseBooleanArray showArray;

    /**
     * Copies the list, resets the per-showing tracking and starts on page 0 with the left arrow
     * hidden. The right arrow is hidden only when there is exactly one ad. The page listener only
     * reports changes, so the first page is counted directly at the end.
     */
    public void showPopupAds(List<ModelWrapper.ADItem> adList) {
        dataList.clear();
        dataList.addAll(adList);

        showArray = new SparseBooleanArray(adList.size());
        toggleArrowVisibility(true, dataList.size() == 1);

        AdPagerAdapter pagerAdapter = new AdPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);

        mViewPager.setOnPageChangeListener(new ADPopupPageChangeListener());

        saveADShowTimes(0);
    }


    public void setAdInterface(onADInterface adInterface) {
        this.adInterface = adInterface;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.ib_left:
                // arrowScroll moves one page in the given direction.
                mViewPager.arrowScroll(View.FOCUS_LEFT);
                break;
            case R.id.ib_right:
                mViewPager.arrowScroll(View.FOCUS_RIGHT);
                break;

        }
    }


    @NBSInstrumented
    private class ADPopupPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            saveADShowTimes(position);

            toggleArrowVisibility(position == 0, position == dataList.size() - 1);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * INVISIBLE rather than GONE keeps the arrows' layout space, so the pager does not shift when
     * an arrow hides.
     */
    public void toggleArrowVisibility(boolean isAtZeroIndex, boolean isAtLastIndex) {
        leftBtn.setVisibility(isAtZeroIndex ? View.INVISIBLE : View.VISIBLE);// 第一页
        rightBtn.setVisibility(isAtLastIndex ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Increments the stored view count for the ad at position, at most once per showing. The key
     * is built from the ad ID and the logged-in person's id, or null when there is no login. For
     * example, a stored 2 becomes 3, and a missing key is read as 0.
     */
    public void saveADShowTimes(int position) {
        if (!showArray.get(position)) {
            showArray.put(position, true);
            ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();
            String key = ERPUtil.genADShowTimeKey(dataList.get(position).ID, loginData == null ? null : loginData.personId);
            int orgin = BaseServiceUtil.getIntValueForKey(key, 0);
            BaseServiceUtil.saveInt(key, orgin + 1);//保存次数
        }
    }

    private class AdPagerAdapter extends PagerAdapter {


        @Override
        public int getCount() {
            return dataList.size();
        }

        /**
         * Each page is a freshly inflated ImageView that loads its URL through the shared options.
         * The click listener captures position to look up which ad to report.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView itemView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.view_ad_img, container, false);
            ImageLoader.getInstance().displayImage(dataList.get(position).getImgUrl(), itemView, options);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adInterface != null) {
                        adInterface.onDialogADClick(dataList.get(position));
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so identity comparison is
            // enough here.
            return view == object;
        }
    }

    public interface onADInterface {
        void onDialogADClick(ModelWrapper.ADItem adItem);
    }


}
