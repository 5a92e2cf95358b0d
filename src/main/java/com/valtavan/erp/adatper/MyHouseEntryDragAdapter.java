/*
 * Backs a draggable grid of profile pictures in which an entry whose URL equals
 * MyCenterEdit.addPicId stands for the add-picture cell. The constructor keeps the caller's item
 * list and URL list by reference, so reordering and deleting here change the lists the caller
 * holds. The DragGridBaseAdapter methods reorderItems, setHideItem and deleteItem change the items
 * or the hidden cell. reorderItems and deleteItem finish with reflashPics, which rebuilds pics
 * from the current order. Ids of deleted pictures collect in delList for the caller to read, and
 * every getView call also resizes the grid to one or two rows.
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

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.MyCenterEdit;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.erp.callback.DragGridBaseAdapter;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.widget.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MyHouseEntryDragAdapter extends BaseAdapter implements DragGridBaseAdapter {
    /**
     * Position that getView draws invisible while it is being dragged; -1 matches no position, so
     * every cell shows.
     */
    private int mHidePosition = -1;
    /**
     * URLs of real pictures in grid order, without the add-picture entry; reflashPics rebuilds it
     * after each reorder or delete.
     */
    private ArrayList<String> pics = new ArrayList<String>();
    /**
     * Ids of pictures whose deletion the user confirmed; entries with an empty id are not
     * recorded.
     */
    public List<String> delList = new ArrayList<String>();
    private Context mContext;
    private DragGridView dragGridView;
    /**
     * Each map holds a PersonImageBean under the "item_image" key, and every method here reads
     * that key and casts it, so each map must carry it.
     */
    private List<HashMap<String, Object>> list;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    /**
     * Viewer URL list kept in the same order as list: reorderItems and deleteItem swap and remove
     * both lists at the same positions.
     */
    public ArrayList<String> listPictures;
    private int width;
    private int height;
    private RelativeLayout.LayoutParams lp;
    private final AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();

    public List<String> getDelList() {
        return delList;
    }

    public MyHouseEntryDragAdapter(Context mContext, DragGridView dragGridView,
                                   ArrayList<HashMap<String, Object>> dragpics, DisplayImageOptions options,
                                   ArrayList<String> listPic) {
        super();
        this.mContext = mContext;
        this.dragGridView = dragGridView;
        this.list = dragpics;
        this.mInflater = LayoutInflater.from(mContext);
        this.options = options;
        this.listPictures = listPic;
        // Seed pics with every URL except the add-picture marker.
        int count = this.list.size();
        for (int i = 0; i < count; i++) {
            String picurl = ((PersonImageBean) list.get(i).get("item_image")).getUrl();
            if (!MyCenterEdit.addPicId.equals(picurl)) {
                pics.add(picurl);
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(displayMetrics);
        width = displayMetrics.widthPixels;
        // Cell side is a quarter of the screen width after 20 px are set aside, e.g. a 1080 px
        // wide screen gives (1080 - 20) / 4 = 265 px square cells through lp.
        height = (width - 20) / 4;
        lp = new RelativeLayout.LayoutParams(height, height);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final int index = position;
        View view = mInflater.inflate(R.layout.list_pic_item, null);

        ImageView mImageView = (ImageView) view.findViewById(R.id.imgListitem);
        mImageView.setLayoutParams(lp);
        String imgUrl = ((PersonImageBean) list.get(position).get("item_image")).getUrl();
        // Only the last cell may hold an integer drawable id instead of a URL; if parsing fails,
        // the value is loaded as an ordinary URL.
        if (position == list.size() - 1) {
            try {
                int sourceId = Integer.parseInt(((PersonImageBean) list.get(position).get("item_image"))
                        .getUrl());
                mImageView.setImageResource(sourceId);
            } catch (Exception e) {
                ImageLoader.getInstance().displayImage(imgUrl, mImageView, options,
                        animateFirstListener);
            }

        } else {
            ImageLoader.getInstance().displayImage(imgUrl, mImageView, options,
                    animateFirstListener);
        }

        // The add-picture marker is fitted whole inside its cell and gets no click handler, so
        // only real pictures open the viewer.
        if (MyCenterEdit.addPicId.equals(imgUrl)) {
            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        view.setTag(imgUrl);
        if (!MyCenterEdit.addPicId.equals(imgUrl)) {
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the viewer on the whole listPictures list at the tapped cell's index,
                    // which lines up because listPictures is kept in the same order as list.
                    Intent intent = new Intent(mContext, PersonalPictures.class);
                    intent.putExtra(Extras.LIST_KEY, listPictures);
                    intent.putExtra("IMAGE_POSITION", index);
                    mContext.startActivity(intent);
                }
            });
        }

        if (position == mHidePosition) {
            view.setVisibility(View.INVISIBLE);
        }
        // More than four items take two rows, otherwise one row
        ViewGroup.LayoutParams params = dragGridView.getLayoutParams();
        // With the 265 px example, more than four items give 265 * 2 + 25 = 555 px and four or
        // fewer give 265 + 10 = 275 px.
        if (getCount() > 4) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height * 2 + 20 + 5;
            dragGridView.setLayoutParams(params);
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = height + 10;
            dragGridView.setLayoutParams(params);
        }
        return view;
    }

    private ArrayList<String> getImageList(List<PersonImageBean> listPic) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < listPic.size(); i++) {
            PersonImageBean user = listPic.get(i);
            if (!MyCenterEdit.addPicId.equals(user.getUrl())) {
                list.add(user.getUrl());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void reorderItems(int oldPosition, int newPosition) {
        // temp is the dragged entry; the move is skipped when either the dragged entry or the
        // target is the add-picture marker, which pins the marker in place, but pics is still
        // rebuilt.
        HashMap<String, Object> temp = this.list.get(oldPosition);
        String addpicId = ((PersonImageBean) temp.get("item_image")).getUrl();
        String addpicId2 = ((PersonImageBean) list.get(newPosition).get("item_image")).getUrl();
        if (!MyCenterEdit.addPicId.equals(addpicId2) && !MyCenterEdit.addPicId.equals(addpicId)) {
            // Adjacent swaps carry the entry one step at a time, e.g. moving 1 to 3 swaps (1,2)
            // then (2,3), so the former items 2 and 3 shift to 1 and 2; listPictures gets the same
            // swaps to stay aligned.
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(list, i, i + 1);
                    Collections.swap(listPictures, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(list, i, i - 1);
                    Collections.swap(listPictures, i, i - 1);
                }
            }
            this.list.set(newPosition, temp);
        }
        reflashPics();
    }

    @Override
    public void setHideItem(int hidePosition) {
        // Stores the hidden position and rebinds all cells, so the dragged cell turns invisible,
        // or all cells show again for a position that matches none.
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    @Override
    public void deleteItem(final int position) {
        // The add-picture marker cannot be deleted; any other entry waits for confirmation in a
        // dialog that the back key or an outside touch cannot dismiss.
        String imgUrl = ((PersonImageBean) list.get(position).get("item_image")).getUrl();
        if (!MyCenterEdit.addPicId.equals(imgUrl)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle("提示");
            builder.setMessage("确定删除吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // position is read again when the confirm button is tapped, so it refers to
                    // whatever entry sits there at that moment.
                    String id = ((PersonImageBean) list.get(position).get("item_image")).getId();
                    if (!TextUtils.isEmpty(id)) {
                        delList.add(id);
                    }
                    pics.remove(position);
                    list.remove(position);
                    listPictures.remove(position);
                    // The add-picture marker is appended only when 1 to 7 entries remain and the
                    // last one is not already the marker, e.g. deleting from 8 real pictures
                    // leaves 7 and adds the marker back; an emptied list gets none.
                    int picCount = list.size();
                    if (picCount < 8 && picCount > 0
                            && !((PersonImageBean) list.get(picCount - 1).get("item_image")).getUrl()
                            .equals(MyCenterEdit.addPicId)) {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        PersonImageBean addBean = new PersonImageBean(MyCenterEdit.addPicId);
                        map.put("item_image", addBean);
                        list.add(map);
                        listPictures.add(addBean.getAbslotUrl());
                    }
                    // Rebuild pics from the new order, then redraw the grid, which also recomputes
                    // its height.
                    reflashPics();
                    notifyDataSetChanged();
                }
            }).setNegativeButton("取消", null);
            builder.setCancelable(false);
            AlertDialog alert = builder.create();
            alert.show();
        }

    }

    private Animation shakeAnimation(int CycleTimes) {
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 10);
        translateAnimation.setInterpolator(new CycleInterpolator(CycleTimes));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Fades a loaded image in over 500 ms the first time its URI completes; later loads of the
     * same URI show without the fade, because displayedImages keeps every URI already animated for
     * the adapter's lifetime.
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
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

    /**
     * Clears pics and refills it with the URLs other than the marker in the current order, also
     * building a #-separated string of them.
     */
    public void reflashPics() {
        // 刷新保存pic_url的字符串
        int count = this.list.size();
        pics.clear();
        StringBuffer picStr = new StringBuffer("");
        for (int i = 0; i < count; i++) {
            String picurl = ((PersonImageBean) list.get(i).get("item_image")).getUrl();
            if (!MyCenterEdit.addPicId.equals(picurl)) {
                pics.add(picurl);
                if (i == 0) {
                    picStr.append(picurl);
                } else {
                    picStr.append("#" + picurl);
                }
            }
        }
    }

}
