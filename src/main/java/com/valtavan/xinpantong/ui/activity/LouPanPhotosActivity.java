/*
 * Shows a property's photos grouped by type. The property id and name come from the intent, and
 * loader 220 fetches garden/{id}/photoTypes. Each type gets a ViewPagerImageFragment page and a
 * footer tab, and page selection and tab taps are kept in step. EventBus carries data both ways: a
 * page change posts a PhotosGroupEvent with the position, while incoming String and EventUrl
 * events update the shown title and the URL the download button saves. Saved images go to xpt/ on
 * external storage, named by the MD5 of their URL.
 */
package com.valtavan.xinpantong.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.garvalix.commontool.khttp.cache.Md5;
import com.garvalix.customview.progress.KProgressLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.PhotosGroupEvent;
import com.valtavan.xinpantong.loader.PhotoTypeInfoListLoader;
import com.valtavan.xinpantong.pojo.EventUrl;
import com.valtavan.xinpantong.pojo.PhotoTypeInfo;
import com.valtavan.xinpantong.result.PhotoTypeInfoListResult;
import com.valtavan.xinpantong.ui.fragment.ViewPagerImageFragment;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 楼盘照片
 * 
 */

public class LouPanPhotosActivity extends BaseActivity implements
		LoaderManager.LoaderCallbacks<PhotoTypeInfoListResult>,
		ViewPager.OnPageChangeListener {

	private int loupanId;
	private String loupanName;
	KProgressLayout kprogresslayout;
	private ViewPager photos_pager;
	private TextView currentshowtitle_tv;
	private TextView photo_loupan_title_tv;
	private LinearLayout photo_foot_ll;

	private ViewPagerFragmentAdapter louPanPhotosPagerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.xpt_activity_loupan_photos);
		// Registered for the whole lifetime and unregistered in onDestroy, so the two
		// onEventMainThread handlers receive posts while the screen exists.
		EventBus.getDefault().register(this);

		loupanId = getIntent().getIntExtra("loupan_id", -1);
		loupanName = getIntent().getStringExtra("loupan_name");
		System.out.println("收到的名称" + loupanName);
		// With no "loupan_id" extra the views are never looked up and no load starts, leaving the
		// bare layout.
		if (loupanId != -1) {
			photos_pager = ViewUtility
					.findViewById(this, R.id.photos_pager);
			photo_foot_ll = ViewUtility.findViewById(this,
					R.id.photo_foot_ll);
			currentshowtitle_tv = ViewUtility.findViewById(this,
					R.id.currentshowtitle_tv);
			currentshowtitle_tv.setVisibility(View.GONE);
			photo_loupan_title_tv = ViewUtility.findViewById(this,
					R.id.photo_loupan_title_tv);
			kprogresslayout = ViewUtility
					.findViewById(this, R.id.kprogresslayout);
			TextViewUtil.textInitData(photo_loupan_title_tv, loupanName);
			ViewUtility.findViewById(this,R.id.down_image,this);
			ViewUtility.findViewById(this, R.id.back,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});

			louPanPhotosPagerAdapter = new ViewPagerFragmentAdapter(
					getSupportFragmentManager());
			photos_pager.setAdapter(louPanPhotosPagerAdapter);
			// Keeps up to 10 pages on each side of the current one alive instead of rebuilding
			// their fragments.
			photos_pager.setOffscreenPageLimit(10);
			photos_pager.setOnPageChangeListener(this);
			// 初始化loader管理器
			getSupportLoaderManager().initLoader(220, null, this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		getSupportLoaderManager().destroyLoader(220);
	}

	@Override
	public Loader<PhotoTypeInfoListResult> onCreateLoader(int id,
			Bundle args) {
		// Runs when initLoader creates the loader, so the loading view shows until onLoadFinished
		// replaces it.
		kprogresslayout.showLoadingView();
		// Locale.CHINA fixes the digit format; id 15 gives BASE + "garden/15/photoTypes".
		String url = String.format(Locale.CHINA,
				UrlConstant.BASE + "garden/%1$d/photoTypes", loupanId);
		return new PhotoTypeInfoListLoader(this, url);
	}

	@Override
	public void onLoadFinished(
			Loader<PhotoTypeInfoListResult> loader,
			PhotoTypeInfoListResult data) {

		// Three outcomes: a successful non-empty list builds pages and tabs, a successful empty
		// list shows the empty view, and a null or failed result shows the error view.
		if (data != null && data.isSuccess()) {
			List<PhotoTypeInfo> photoTypeInfos = data.getData();
			if (!ArrayUtils.isEmpty(photoTypeInfos)) {
				louPanPhotosPagerAdapter.setPhotoTypeInfos(loupanId, photoTypeInfos);
				// Clears old tabs so a repeated delivery doesn't duplicate them.
				photo_foot_ll.removeAllViews();
				// 为每个图片分类添加底部标签
				for (int i = 0; i < photoTypeInfos.size(); i++) {
					final TextView textView = (TextView) View.inflate(
							getApplicationContext(),
							R.layout.xpt_item_textview_celect, null);
					textView.setText(photoTypeInfos.get(i).getDesc());
					// The tag holds the tab's index; a tap moves the pager there, and
					// onPageSelected then updates the tab highlight.
					textView.setTag(i);
					textView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							photos_pager.setCurrentItem((Integer) textView
									.getTag());
						}
					});
					// The pager starts on page 0, so the first tab is marked selected to match.
					if (i == 0) {
						textView.setSelected(true);
					}
					photo_foot_ll.addView(textView);
				}

				kprogresslayout.cancelAll();
				// The title view stays hidden until at least one photo type has loaded.
				currentshowtitle_tv.setVisibility(View.VISIBLE);
			} else {
				kprogresslayout.showEmptyView();
			}
		} else {

			kprogresslayout.showErrorView();
		}

	}

	@Override
	public void onLoaderReset(Loader<PhotoTypeInfoListResult> loader) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}
	/**
	 * Any String posted on the default bus becomes the current title text.
	 */
	public void onEventMainThread(String event){
		currentshowtitle_tv.setText(event);
	}
	private String currentUrl;
	/**
	 * Stores the URL of the image now on screen for the download button.
	 */
	public void onEventMainThread(EventUrl event){
		currentUrl =  event.getUrl();

	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.down_image:
			// Does nothing until some EventUrl has arrived.
			if (currentUrl!=null) {
				ImageLoader.getInstance().loadImage(currentUrl,new SimpleImageLoadingListener(){
					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						super.onLoadingComplete(imageUri, view, loadedImage);
						// The name depends only on the URL, so saving the same image twice finds
						// the file and reports it already exists.
						saveBitmapFile(Md5.generate(imageUri)+".jpg", loadedImage);

					}


				});

			}

			break;

		}
	}
	public  void saveBitmapFile(String filename,Bitmap bitmap){

		// When external storage isn't mounted the method returns without saving or notifying.
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{//首先判断一下外部设备是否存在
        	File sdfile = Environment.getExternalStorageDirectory();
        	File filedir=new File(sdfile,"xpt/");
        	if(!filedir.exists())
        		filedir.mkdirs();
            File file=new File(filedir, filename);

    		try {  
    			// An existing file is never overwritten.
    			if(!file.exists()){
    				file.createNewFile();
    			System.out.println();
    			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));  
    			try {
    			// Writes JPEG at quality 100; the finally block closes the stream even if writing
    			// fails.
    			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);  
    			bos.flush();  
    			} finally {
    			bos.close();  
    			}
    			KToast.showShort(getApplicationContext(), "保存成功");

    			}else{
    			KToast.showShort(getApplicationContext(), "文件已经存在");

    			}
    		}
    		catch (IOException e) 
    		{  
    			// An IOException is only logged, with no toast.
    			e.printStackTrace(); 
    			System.out.println(e);
    		}  
        }


	}
	@Override
	public void onPageSelected(int position) {
		System.out.println("onPageSelected=onPageSelected="+position);
		// Marks only the footer tab at the new position as selected, then tells listeners which
		// page is current.
		int count = photo_foot_ll.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				if (i == position) {
					photo_foot_ll.getChildAt(i).setSelected(true);
				} else {
					photo_foot_ll.getChildAt(i).setSelected(false);
				}
			}

		}
		EventBus.getDefault().post(new PhotosGroupEvent(position));
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	/**
	 * Builds one ViewPagerImageFragment per photo type, each for the stored property id.
	 */
	public class ViewPagerFragmentAdapter extends
			FragmentPagerAdapter {
		private List<PhotoTypeInfo> photoTypeInfos = new ArrayList<PhotoTypeInfo>();
		private int loupanid;

		public ViewPagerFragmentAdapter(
				FragmentManager fm) {
			super(fm);

		}

		/**
		 * A null list is ignored and the old list kept; the id is still updated and the pager
		 * notified.
		 */
		public void setPhotoTypeInfos(int loupanid,List<PhotoTypeInfo> photoTypeInfos) {
			if (photoTypeInfos != null) {
				this.photoTypeInfos = photoTypeInfos;
			}
			this.loupanid = loupanid;
			notifyDataSetChanged();
		}

		/**
		 * Appends types to the current list; items must be non-null, as addAll requires.
		 */
		public void addPhotoTypeInfos(List<PhotoTypeInfo> items) {
			photoTypeInfos.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public ViewPagerImageFragment getItem(int position) {
			PhotoTypeInfo photoTypeInfo = photoTypeInfos.get(position);
			ViewPagerImageFragment viewPagerImageFragment = ViewPagerImageFragment
					.newInstance(loupanid, photoTypeInfo.getCode(),
							photoTypeInfo.getDesc(), position);
			return viewPagerImageFragment;
		}

		@Override
		public int getCount() {
			return photoTypeInfos.size();
		}
	}
}
