/*
 * Shows a swipeable full-screen gallery of image URLs passed in the IMG_LIST, IMG_POSITION and
 * IMG_TYPE extras. onCreate reads the list, the starting page and a type that picks the title,
 * then finds the views, wires the listeners and builds the shared display options before setting
 * the adapter. The page-change listener keeps the "current of total" counter in step with swiping.
 * Each page is inflated on demand with a zoomable image and a spinner, and the image is loaded
 * asynchronously with the shared options. The current page is saved across recreation, and the
 * right-hand button closes the screen.
 */
package com.valtavan.port.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.erp.util.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.polites.android.GestureImageView;

import java.util.ArrayList;

public class ImagePagerActivity extends TopBaseActivity implements View.OnClickListener {

	/**
	 * Bundle key for the page index saved in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private ViewPager pager;

	private TextView tvCurPic;
	private TextView tvTotalPic;
	private TextView tvPictype;
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Taken from the list size in onCreate and shown as the total; it is not updated afterwards.
	 */
	private int picCount = 0;
	/** 当前图片位置 */
	private int pagerPosition = 0;
	private String titleStr = "";
	/**
	 * 标题类型
	 * 0 我的图片
	 * 1 房源图片
	 * 2 户型图片
	 * 3 小区图片
	 * */
	private int titleType=0;

	private Button btn_right;

	/**
	 * Built once in onCreate and read by every page the adapter creates, so it must exist before
	 * the first instantiateItem call.
	 */
	private DisplayImageOptions options;

	private ArrayList<String> imageUrls;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);

		// The extras bundle and its IMG_LIST entry must be present, because the list's size is
		// read straight away.
		Bundle bundle = getIntent().getExtras();

		imageUrls = bundle.getStringArrayList("IMG_LIST");
		pagerPosition = bundle.getInt("IMG_POSITION", 0);
		titleType = bundle.getInt("IMG_TYPE", 0);
		picCount = imageUrls.size();
		mylogger.i("图片数量==" + picCount);
		
		// Types 0 to 3 each get their own title; any other value falls back to the same title as
		// type 0.
		switch (titleType) {
		case 0:
			this.titleStr="我的图片";
			break;
		case 1:
			this.titleStr="房源图";
			break;
		case 2:			
			this.titleStr="户型图";
			break;
		case 3:
			this.titleStr="小区图";
			break;

		default:
			this.titleStr="我的图片";
			break;
		}
		

		// A saved page index from a recreated activity takes precedence over the IMG_POSITION
		// passed in the intent.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// initViews has to run first, because initListeners attaches listeners to the button and
		// pager that it looks up.
		initViews();
		initListeners();

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.qf_default)
				.showImageOnFail(R.drawable.qf_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();

		pager.setAdapter(new ImagePagerAdapter(imageUrls));
		// Jumps straight to the requested picture instead of starting at the first one.
		pager.setCurrentItem(pagerPosition);
	}

	private void initViews() {
		// The counter is 1-based and shows 0 for an empty list. Example: IMG_POSITION 2 with five
		// URLs shows "3" over "5".
		int curPic=0;
		if (imageUrls != null && imageUrls.size()>0) {			
			curPic = pagerPosition + 1;
		}
		btn_right = (Button) findViewById(R.id.btn_right);

		tvPictype = (TextView) findViewById(R.id.tvPictype);
		tvPictype.setText(titleStr);
		
		tvCurPic = (TextView) findViewById(R.id.tvCurPic);
		tvCurPic.setText(curPic+"");

		tvTotalPic = (TextView) findViewById(R.id.tvTotalPic);
		tvTotalPic.setText(picCount + "");

		pager = (ViewPager) findViewById(R.id.pagerImg);
	}

	private void initListeners() {
		btn_right.setOnClickListener(this);

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int i) {

				// Converts the pager's 0-based index to the 1-based number shown to the user.
				if (imageUrls != null && imageUrls.size()>0) {
					tvCurPic.setText((i + 1)+"");
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_right:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the page the user is actually viewing, which may differ from the one they started
		// on.
		outState.putInt(STATE_POSITION, pager.getCurrentItem());
	}

	private class ImagePagerAdapter extends PagerAdapter {
		private ArrayList<String> images;
		private LayoutInflater inflater;

		ImagePagerAdapter(ArrayList<String> images) {
			this.images = images;
			inflater = getLayoutInflater();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page view from the pager once it moves out of the pager's kept range.
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// Passing false to inflate means the container only supplies layout parameters; the
			// view is added explicitly further down.
			View imageLayout = inflater.inflate(R.layout.list_pager_image_item, view, false);
			assert imageLayout != null;
			final GestureImageView imageView = (GestureImageView) imageLayout.findViewById(R.id.image);
			final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

			// Shows the spinner from the start of loading until it completes or fails; a cancelled
			// load leaves the spinner as it is.
			ImageLoaderManager.LoadImg(self,images.get(position), imageView, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							progressBar.setVisibility(View.VISIBLE);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							String message = null;
							// Maps the loader's failure type to a log message; a type not listed
							// leaves the message null.
							switch (failReason.getType()) {
								case IO_ERROR:
									message = "Input/Output error";
									break;
								case DECODING_ERROR:
									message = "Image can't be decoded";
									break;
								case NETWORK_DENIED:
									message = "Downloads are denied";
									break;
								case OUT_OF_MEMORY:
									message = "Out Of Memory error";
									break;
								case UNKNOWN:
									message = "Unknown error";
									break;
							}
							mylogger.e(message);

							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							progressBar.setVisibility(View.GONE);
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					}, null);

			// The inflated view itself is returned as the page key, which is why isViewFromObject
			// compares the view with that object.
			view.addView(imageLayout, 0);
			return imageLayout;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returns no adapter state; the current page is instead kept by the activity through
			// STATE_POSITION.
			return null;
		}
	}
}
