/*
 * Lets the user pick images from the device's media store in a grid and returns the picks to the
 * caller. LoadImageTask queries images newest first off the UI thread, skips rows whose file is
 * gone and loads the result into LocalFileAdapter, which tracks selections by grid position. A
 * ContentObserver, registered between onStart and onStop, reruns that load whenever the external
 * image store changes, and each load clears the selection. The save button returns the selected
 * LocalFile list with RESULT_OK. A limit from the intent caps the picks and also counts the images
 * the caller already holds.
 */
package com.valtavan.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.Extras;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends BaseActivity implements
		View.OnClickListener {

	GridView gridView;

	public static final int REQUEST_CHOOSE_IMG_CODE = 2000;

	LocalFileAdapter mAdapter;

	ImageView progress;
	/**
	 * maxCount is the total number of images allowed and checkedCount is how many the caller
	 * already has; both are read from the intent in initData.
	 */
	int maxCount;
	int checkedCount;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_img);
		initData();
		initViews();
		loadAlbums();
	}

	Handler handler = new Handler();
	ContentObserver contentObserver = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange, Uri uri) {
			loadAlbums();
		}
	};

	@Override
	protected void onStart() {
		super.onStart();
		// The observer is active only while the activity is started, so media changes made while
		// it is stopped do not trigger a reload on return.
		getContentResolver().registerContentObserver(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, contentObserver);
	}

	@Override
	protected void onStop() {
		super.onStop();
		getContentResolver().unregisterContentObserver(contentObserver);
	}

	@Override
	protected void onDestroy() {
		handler = null;
		contentObserver = null;
		super.onDestroy();
	}

	private void initData() {
		// Falls back to DEFAULT_IMG_LIMIT as the limit and to zero images already chosen when the
		// caller passes neither extra.
		maxCount = getIntent().getIntExtra(Extras.INTENT_EXTRA_LIMIT, Extras.DEFAULT_IMG_LIMIT);
		checkedCount = getIntent().getIntExtra(Extras.INTENT_EXTRA_CHECKED, 0);
	}

	private void initViews() {
		((TextView) findViewById(R.id.tvTopTitle)).setText("选择图片");
		findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.btnSubmit)).setText("保存");
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		progress = (ImageView) findViewById(R.id.progress_bar);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setFastScrollEnabled(true);
		PauseOnScrollListener listener = new PauseOnScrollListener(
				ImageLoader.getInstance(), true, true);
		gridView.setOnScrollListener(listener);
		// getView below inflates item_qfanglib_pic itself, so the -1 layout id passed here does
		// not decide the row layout.
		mAdapter = new LocalFileAdapter(getApplicationContext(), -1);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				mAdapter.toggleSelection(view, position);
			}
		});
	}

	protected void loadAlbums() {
		new LoadImageTask().execute();
	}

	class LocalFileAdapter extends CustomerListAdapter<LocalFile>
	{
		/**
		 * Maps a grid position to true when it is selected; deselecting deletes the key, so size()
		 * counts only selected positions.
		 */
		private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
		/**
		 * Thumbnails are cached in memory only and decoded as RGB_565, and qf_default is shown
		 * while loading, on failure and for an empty uri.
		 */
		private DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(false)
		.showImageForEmptyUri(R.drawable.qf_default)
		.showImageOnFail(R.drawable.qf_default)
		.showImageOnLoading(R.drawable.qf_default)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new SimpleBitmapDisplayer()).build();

		
		public LocalFileAdapter(Context context, int itemLayoutId) {
			super(context, itemLayoutId);
		}

		public ArrayList<LocalFile> getSelectObject()
		{
			ArrayList<LocalFile> retList = new ArrayList<LocalFile>();
			for (int i = 0; i < mSelectedItemsIds.size(); i++){
				if (mSelectedItemsIds.valueAt(i)) {
					// Positions are resolved against the current adapter contents; this holds
					// because every reload clears the selection map.
					LocalFile file = mAdapter.getItem(mSelectedItemsIds.keyAt(i));
					retList.add(file);
				}
			}
			return retList;
		}
		
		public void toggleSelection(View view,int position) {
			// SparseBooleanArray.get returns false for an absent key, so tapping an unselected
			// position toggles it to selected.
			selectView(view,position,!mSelectedItemsIds.get(position));
		}
		
		public void selectView(View view,int position, boolean value) {
	        if (value){
	        	// The caller's count plus the current picks is checked against the limit before
	        	// adding: with maxCount 9, checkedCount 3 and 6 picks, 3 + 6 = 9 >= 9, so the tap
	        	// is refused with a toast.
	        	if(checkedCount+mSelectedItemsIds.size() >= maxCount){
	        		ToastHelper.ToastSht("上传图片已满"
	        				, getApplicationContext());
	        		mSelectedItemsIds.delete(position);
	        	}else{
	       		 mSelectedItemsIds.put(position, value);
	        	}
	        }else {
	            mSelectedItemsIds.delete(position);
	        }
        // The view must carry a ViewHolder tag, as rows from getView do; its checkbox is then
        // synced to the stored state, including after a refused tap.
        CheckBox chkBox = ((ViewHolder)view.getTag()).checkBox;
        chkBox.setChecked(mSelectedItemsIds.get(position));
		}
		
		public int getSelectedCount() {
	        return mSelectedItemsIds.size();
	    }
	    
	    public SparseBooleanArray getSelectedIds() {
	        return mSelectedItemsIds;
	    }
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = SelectImageActivity.this.getLayoutInflater().inflate(
						R.layout.item_qfanglib_pic, null);
				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.imgFangyuanPic);
				viewHolder.checkBox = ((CheckBox) convertView
						.findViewById(R.id.ckb_item));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			LocalFile item = getItem(position);
			ImageLoader.getInstance().displayImage(item.uri, new ImageViewAware(viewHolder.imageView), options, loadingListener, null);
			// Recycled rows keep their old checkbox state, so the checkbox is reset from the map
			// for each position.
			viewHolder.checkBox.setChecked(mSelectedItemsIds.get(position));
			return convertView;
		}
	}

	/**
	 * Column order matters: doInBackground reads _ID at index 0, DATA at 1, DISPLAY_NAME at 2 and
	 * BUCKET_DISPLAY_NAME at 3.
	 */
	private static final String[] PROJECTION = {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.DISPLAY_NAME,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME
	};

	class LoadImageTask extends AsyncTask<Void, Void, List<LocalFile>> {
		@Override
		protected void onPreExecute() {
			((View) progress.getParent()).setVisibility(View.VISIBLE);
			// The grid stays hidden behind the spinning loader until onPostExecute restores it.
			gridView.setVisibility(View.GONE);
			Animation animation = AnimationUtils.loadAnimation(
					getApplicationContext(), R.anim.rotate_loading);
			progress.startAnimation(animation);
		}

		@Override
		protected List<LocalFile> doInBackground(Void... params) {
			List<LocalFile> retList = new ArrayList<LocalFile>();
			Cursor cursor = null;
			try {
				// Sorting by datetaken descending puts the newest photos first.
				cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION, null, null, "datetaken DESC " );
				while (cursor.moveToNext()) {
					int id = cursor.getInt(0);
					String path = cursor.getString(1);
					File file = new File(path);
					// Rows whose file no longer exists on disk are skipped.
					if(file.exists()){
						// The item uri is the images content URI with the row id appended, and
						// ImageLoader loads each thumbnail from it in getView.
						String uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(Integer.toString(id)).build().toString();
						if(!TextUtils.isEmpty(uri)){
							LocalFile item = new LocalFile(uri, path, cursor.getString(2), cursor.getString(3));
							retList.add(item);
						}
					}
				}
			} catch (SQLException e) {
				// keep the images read before the failure
			} finally {
				if (cursor != null) {
					// The cursor is closed whether the loop finishes or stops early.
					cursor.close();
				}
			}
			return retList;
		}

		@Override
		protected void onPostExecute(List<LocalFile> result) {
			progress.clearAnimation();
			((View) progress.getParent()).setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
			// The selection is cleared because positions in the new list do not line up with the
			// old ones.
			mAdapter.getSelectedIds().clear();
			if (result != null && result.size() > 0) {
				mAdapter.reload(result);
			} else {
				// A null or empty result calls reset instead of reload.
				mAdapter.reset();
			}
		}
	}

	private class ViewHolder {
		ImageView imageView;
		CheckBox checkBox;
	}

	SimpleImageLoadingListener loadingListener = new SimpleImageLoadingListener() {
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap bm) {
			// MULTIPLY with 238 in each colour channel scales every pixel by 238/255, about 0.93;
			// the try block logs failures such as a view without a drawable instead of letting
			// them propagate.
			if (!TextUtils.isEmpty(imageUri)) {
				try {
					// slightly dim the loaded thumbnail
					((ImageView) view).getDrawable().setColorFilter(
							android.graphics.Color.argb(255, 238,
									238, 238),
							android.graphics.PorterDuff.Mode.MULTIPLY);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
				onCheckedReturn();
				break;
		}
		
	}
	protected void onCheckedReturn() {
		// With nothing selected a toast is shown and the screen stays open; otherwise the picks
		// are returned under INTENT_EXTRA_IMAGES and the activity finishes.
		if(mAdapter.getSelectedCount() <=0){
			Toast.makeText(this, "请选择图片!", Toast.LENGTH_SHORT).show();
		}else{
			Intent intent = new Intent();
			intent.putParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES,mAdapter.getSelectObject());
			setResult(RESULT_OK, intent);
			finish();
		}
	}
}
