/*
 * Backs a draggable grid of personal photos. Each grid item is a HashMap whose "item_image" key
 * holds a PersonImageBean. An item whose URL equals MyCenterEdit.addPicId is the add-picture tile;
 * it is never opened and cannot be deleted, and a reorder that touches it moves nothing.
 * reorderItems and deleteItem keep list, listPic and pics in step, and the ids of deleted photos
 * collect in delList for the caller. The DragGridView drives setHideItem, reorderItems and
 * deleteItem through DragGridBaseAdapter, and getView also sets the grid's height to one or two
 * cell rows.
 */
package com.valtavan.erp.adatper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.constant.Extras;
import com.android.qfangjoin.R;
import com.valtavan.erp.callback.DragGridBaseAdapter;
import com.valtavan.erp.widget.DragGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.erp.activity.MyCenterEdit;
import com.valtavan.erp.activity.PersonalPictures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * MyCenterDragAdapter: 调用拖动类，构造数据
 * 
 */
public class MyCenterDragAdapter extends BaseAdapter implements
		DragGridBaseAdapter {
	/**
	 * The grid item at this position is drawn INVISIBLE. The value -1 matches no position, so
	 * nothing is hidden.
	 */
	private int mHidePosition = -1;
	private List<HashMap<String, Object>> list;
	private LayoutInflater mInflater;
	private DragGridView dragGridView;
	private Context mContext;
	public List<PersonImageBean> listPic;
	/**
	 * URLs of all items except the add tile, in grid order. They are built in the constructor and
	 * rebuilt by reflashPics.
	 */
	private ArrayList<String> pics = new ArrayList<String>();
	/**
	 * Ids of confirmed deletions. Photos with an empty id are not recorded.
	 */
	public List<String> delList = new ArrayList<String>();
	private int width;
	/**
	 * Side length in pixels of each square cell, also used to size the grid.
	 */
	private int height;
	private DisplayImageOptions options;
	private RelativeLayout.LayoutParams lp;
	/**
	 * One listener is shared by all image loads, so each URI fades in only the first time it
	 * finishes loading.
	 */
	private final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

	public MyCenterDragAdapter(Context con, DragGridView dragGridView,
			ArrayList<HashMap<String, Object>> dragpics,
			DisplayImageOptions options,List<PersonImageBean> listPic) {
		mContext = con;
		this.dragGridView = dragGridView;
		this.list = dragpics;
		mInflater = LayoutInflater.from(mContext);
		this.options = options;
		this.listPic=listPic;
		int count=list.size();
		for(int i=0;i<count;i++){
			// Assumes every map holds a PersonImageBean under "item_image". Any other value fails
			// the cast.
			String picurl=((PersonImageBean) list.get(i).get("item_image")).getUrl();
			if(!MyCenterEdit.addPicId.equals(picurl)){
				pics.add(picurl);
			}
		}
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager manager = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		manager.getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		// The screen width less 20 px is split four ways. For example, 1080 px gives (1080-20)/4 =
		// 265 px cells.
		height = (width - 20) / 4;
		lp = new RelativeLayout.LayoutParams(height, height);
	}
	
	public  List<String> getDelList(){
		return delList;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so the INVISIBLE state from mHidePosition cannot linger on a
		// reused view at another position.
		View view = mInflater.inflate(R.layout.list_pic_item, null);
		ImageView mImageView = (ImageView) view.findViewById(R.id.imgListitem);
		mImageView.setLayoutParams(lp);
		final String imgUrl = ((PersonImageBean) list.get(position).get("item_image")).getUrl();
		int sourceId = 0;
		// The last item's URL is first tried as an integer drawable resource id. If parseInt
		// fails, the exception falls through to loading it as an image URL.
		if (position==list.size()-1) {
			try {
				sourceId = Integer.parseInt(((PersonImageBean) list.get(position).get("item_image")).getUrl());
				mImageView.setImageResource(sourceId);
			} catch (Exception e) {
				ImageLoader.getInstance().displayImage(imgUrl, mImageView, options,
						animateFirstListener);
			}
		} else {
			ImageLoader.getInstance().displayImage(imgUrl, mImageView, options,
					animateFirstListener);
		}
		if(MyCenterEdit.addPicId.equals(imgUrl)){
			mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		view.setTag(imgUrl);
		final int index=position;
		// Only real photos are clickable. A click opens PersonalPictures with the URLs of listPic,
		// leaving out the add tile, and passes this item's position.
		if(!MyCenterEdit.addPicId.equals(imgUrl)){
			mImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent= new Intent(mContext, PersonalPictures.class);
					mIntent.putExtra(Extras.LIST_KEY, getImageList(listPic));
					mIntent.putExtra("IMAGE_POSITION", index);
					mContext.startActivity(mIntent);
				}
			});
		}
		
		if (position == mHidePosition) {
			view.setVisibility(View.INVISIBLE);
		}
		// Width -1 is MATCH_PARENT. With 265 px cells, more than four items give a 2*265+25 = 555
		// px grid, and four or fewer give 265+10 = 275 px.
		ViewGroup.LayoutParams params = dragGridView.getLayoutParams();
		if(getCount()>4){
			params.width = -1;
			params.height = height*2+25;
			dragGridView.setLayoutParams(params);
		}else{
			params.width = -1;
			params.height = height+10;
			dragGridView.setLayoutParams(params);
		}
		return view;
	}

	private ArrayList<String> getImageList(List<PersonImageBean> list){
		ArrayList<String> listPic=new ArrayList<String>();
		for(int i=0;i<list.size();i++){
			PersonImageBean user = list.get(i);
			if(!MyCenterEdit.addPicId.equals(user.getUrl())){
			  listPic.add(user.getUrl());
			}
		}
		return listPic;
	}

	@Override
	public void reorderItems(int oldPosition, int newPosition) {
		HashMap<String, Object> temp = list.get(oldPosition);
		String addpicId=((PersonImageBean) list.get(oldPosition).get("item_image")).getUrl();
		String addpicId2=((PersonImageBean) list.get(newPosition).get("item_image")).getUrl();
		// The move happens only when neither end is the add tile, which keeps that tile in place.
		// reflashPics still runs either way.
		if(!(MyCenterEdit.addPicId.equals(addpicId2))&&!(MyCenterEdit.addPicId.equals(addpicId))){
		// Adjacent swaps carry the dragged item to newPosition and shift the items between by one.
		// Moving 0 to 2 in [A,B,C] gives [B,A,C] and then [B,C,A].
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(list, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(list, i, i - 1);
			}
		}
		
		list.set(newPosition, temp);
		// listPic makes the same move, so the photo viewer opens in the new grid order.
		listPic.add(newPosition, listPic.remove(oldPosition));
		}
		reflashPics();//实时刷新总图片顺序
	}

	@Override
	public void setHideItem(int hidePosition) {
		// The refresh redraws the grid so the chosen cell appears empty.
		this.mHidePosition = hidePosition;
		notifyDataSetChanged();
	}

	@Override
	public void deleteItem(final int position) {
		String imgUrl = ((PersonImageBean) list.get(position).get("item_image")).getUrl();
		// The add tile cannot be deleted. Deleting any other item needs confirmation in a dialog
		// that cannot be dismissed by cancelling.
		if(!MyCenterEdit.addPicId.equals(imgUrl)){
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setTitle("提示");
			builder.setMessage("确定删除吗？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The id is read before the item is removed, because the same position
							// is removed next.
							String id=((PersonImageBean) list.get(position).get("item_image")).getId();
							if(!TextUtils.isEmpty(id)){
								delList.add(id);
							}
							// The same index is removed from pics, list and listPic, so the three
							// must hold each photo at the same position.
							pics.remove(position);
							list.remove(position);
							listPic.remove(position);
							int picCount = list.size();
							// After a removal that leaves one to seven items, an add tile is
							// appended if the last item is not already one. Deleting from eight
							// photos leaves seven, so a tile is added and the grid has eight items
							// again.
							if(picCount<8&&picCount>0){
								if(!((PersonImageBean) list.get(picCount-1).get("item_image")).getUrl().equals(MyCenterEdit.addPicId)){
									HashMap<String, Object> map=new HashMap<String, Object>();
									PersonImageBean addBean=new PersonImageBean(MyCenterEdit.addPicId);
									map.put("item_image", addBean);
									list.add(map);
								}
							}
							MyCenterDragAdapter.this.reflashPics();//实时刷新总图片顺序
							notifyDataSetChanged();
						}
					}).setNegativeButton("取消", null);
			builder.setCancelable(false);
			builder.create().show();
		}
	}

	@SuppressWarnings("unused")
	private Animation shakeAnimation(int CycleTimes) {
		Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
		translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
		translateAnimation.setDuration(1000);
		return translateAnimation;
	}

	/**
	 * Rebuilds pics from the current grid order and skips the add tile.
	 */
	public void reflashPics() {
		int count = list.size();
		pics.clear();
		StringBuffer picStr=new StringBuffer("");
		for (int i = 0; i < count; i++) {
			String picurl = ((PersonImageBean) list.get(i).get("item_image")).getUrl();
			if (!MyCenterEdit.addPicId.equals(picurl)) {
				pics.add(picurl);
				if(i==0){
					picStr.append(picurl);
				}else{
					picStr.append("#");
					picStr.append(picurl);
				}
			}
		}
	}

	/**
	 * Fades in a loaded image for 500 ms only the first time its URI completes. Later loads of the
	 * same URI show without animation, because the list of seen URIs only grows.
	 */
	private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}
}
