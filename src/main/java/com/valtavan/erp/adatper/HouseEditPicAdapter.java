/*
 * Shows the pictures of a house being edited, each with a thumbnail, a room-type label and a
 * delete button. Neither deletion nor a type change edits the list here; both are reported through
 * HouseEditPicAdapterCallback. After a delete is confirmed, handleEvent receives the index. A
 * picker dialog changes the bean's roomType and desc in place and then calls changePicType. The
 * picker dialog is created once and reused, and it lists mHousePicTypeList through a
 * HouseEditPicTypeAdapter.
 */
package com.valtavan.erp.adatper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.erp.model.HouseEditPicBean;
import com.valtavan.erp.model.HousePicTypeBean;
import com.valtavan.erp.util.ImageLoaderManager;

import java.util.ArrayList;
import java.util.List;

public class HouseEditPicAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Filled once in the constructor with each picture's url.
     */
    private ArrayList<String> pics = new ArrayList<>();
    private List<HouseEditPicBean> mHouseEditPicList;
    private List<HousePicTypeBean> mHousePicTypeList;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;
    private Dialog dialog;
    private ListView lvHouseEditPicType;
    private MyLogger mylogger = MyLogger.getLogger();
    private HouseEditPicAdapterCallback callback;

    public HouseEditPicAdapter(Context context, ArrayList<HouseEditPicBean> dragpics,
                               List<HousePicTypeBean> housePicTypeList, DisplayImageOptions options1,
                               HouseEditPicAdapterCallback callback) {
        this.mContext = context;
        // The caller's list is kept as-is, so if the callback changes that list, the change shows
        // up on the next notifyDataSetChanged.
        this.mHouseEditPicList = dragpics;
        this.mHousePicTypeList = housePicTypeList;
        this.mInflater = LayoutInflater.from(mContext);
        this.options = options1;
        this.callback = callback;
        int count = mHouseEditPicList.size();
        for (int i = 0; i < count; i++) {
            String picurl = this.mHouseEditPicList.get(i).url;
            pics.add(picurl);
        }

    }

    @Override
    public Object getItem(int position) {
        return mHouseEditPicList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return mHouseEditPicList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so the captured positions always match the current
        // bind.
        View view = mInflater.inflate(R.layout.item_houseedit_pic, null);
        ImageView mIvPicture = (ImageView) view.findViewById(R.id.ivPicture);
        ImageView mIvDelete = (ImageView) view.findViewById(R.id.ivDelete);
        View mSelectType = view.findViewById(R.id.rlSelectType);
        TextView mTvSelectType = (TextView) view.findViewById(R.id.tvSelectType);

        final HouseEditPicBean houseEditPicBean = mHouseEditPicList.get(position);
        // The thumbnail loads from smallUrl rather than url.
        String imgUrl = houseEditPicBean.smallUrl;

        ImageLoaderManager.LoadImg(mContext, imgUrl, mIvPicture, options, null);

        // An empty desc leaves the layout's default label text in place.
        if (!TextUtils.isEmpty(houseEditPicBean.desc)) {
            mTvSelectType.setText(houseEditPicBean.desc);
        }

        final int tempPosition = position;

        mSelectType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHouseEditPicTypeDialog(tempPosition);
            }
        });

        final int index = position;

        mIvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(mContext);
                builder.setTitle("提示");
                builder.setMessage("确定删除吗？");
                // The confirm action sits on the negative button and cancel on the positive one,
                // so the platform places the buttons to match.
                builder.setNegativeButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The adapter does not remove the item itself. It refreshes after
                                // the callback so the rows reflect whatever change the callback
                                // made.
                                if(callback != null) {
                                    callback.handleEvent(index);
                                }
                                notifyDataSetChanged();
                            }
                        }).setPositiveButton("取消", null);
                // The dialog cannot be dismissed with back or an outside touch; the user must
                // choose a button.
                builder.setCancelable(false);
                builder.create().show();
            }
        });

        view.setTag(imgUrl);
        return view;
    }

    protected void showHouseEditPicTypeDialog(int position) {
        // Built lazily on the first use; the dialog and its ListView are then cached and reused
        // for every picture.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.custom_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setContentView(R.layout.dialog_house_edit_pic_type);
            lvHouseEditPicType = (ListView) dialog.findViewById(R.id.lvHouseEditPicType);
        }
        // Skips rebinding while the dialog is already open, for example on a quick double tap.
        if (!dialog.isShowing()) {
            final int temp = position;
            final HouseEditPicBean bean = mHouseEditPicList.get(position);
            HouseEditPicTypeAdapter houseEditPicTypeAdapter
                    = new HouseEditPicTypeAdapter(mContext, mInflater, bean.roomType, mHousePicTypeList);
            lvHouseEditPicType.setAdapter(houseEditPicTypeAdapter);
            lvHouseEditPicType.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Choosing the picture's current type shows a toast and leaves the dialog
                    // open. Any other choice updates the bean in place, reports the position and
                    // bean to the callback, and closes the dialog.
                    if(null != bean.roomType && bean.roomType.equals(mHousePicTypeList.get(i).roomType)) {
                        ToastHelper.ToastSht("请选择别的类型",mContext);
                    } else {
                        bean.roomType = mHousePicTypeList.get(i).roomType;
                        bean.desc = mHousePicTypeList.get(i).desc;
                        callback.changePicType(temp, bean);
                        dialog.dismiss();
                    }
                }
            });
            dialog.show();
        }

    }

    public interface HouseEditPicAdapterCallback {
        void handleEvent(int position);
        void changePicType(int position, HouseEditPicBean bean);
    }
}
