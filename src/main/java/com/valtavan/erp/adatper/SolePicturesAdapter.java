/*
 * Feeds a grid of picture tiles, each a square image with a delete button in an operate bar. The
 * list always starts with the placeholder bean made in the constructor, followed by the supplied
 * pictures in reverse order. Deletion is confirmed in a dialog and then handed to the parent
 * ExpandOperateAdapter together with parentPosition, so this adapter changes its own list only
 * through addList and deleteList.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.erp.model.PictureBean;
import com.valtavan.erp.util.ERPUtil;

import java.util.ArrayList;
import java.util.List;

public class SolePicturesAdapter extends BaseAdapter {
    /**
     * Index of this grid's group in the parent adapter; a negative value hides the operate bar on
     * every tile.
     */
    int parentPosition;
    ExpandOperateAdapter adpater;

    ImageLoader imageLoader;
    DisplayImageOptions options;

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private List<PictureBean> mlist = new ArrayList<>();
    /**
     * Created once per adapter; deleteList puts this same instance back at index 0 each time.
     */
    private PictureBean bean;
    /**
     * Screen width in pixels, read once at construction and used to size every tile.
     */
    private int singleWidth;

    /**
     * Prefixed to each picture's server path to form the URL that is loaded.
     */
    String IP;


    public SolePicturesAdapter(int parentPosition, ExpandOperateAdapter adpater, Context context,ImageLoader imageLoader, DisplayImageOptions options) {
        this.parentPosition = parentPosition;
        this.adpater = adpater;

        this.imageLoader = imageLoader;
        this.options = options;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        bean = new PictureBean();
        singleWidth = ERPUtil.getScreenWidth(context);
    }
    /**
     * parentPosition is -1 here, so the operate bar is hidden, as there is no adpater to forward to.
     */
    public SolePicturesAdapter(Context context, ImageLoader imageLoader, DisplayImageOptions options) {
        this.parentPosition = -1;
        this.imageLoader = imageLoader;
        this.options = options;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        bean = new PictureBean();
        singleWidth = ERPUtil.getScreenWidth(context);
    }

    public void notifa() {
        notifyDataSetChanged();
    }

    /**
     * Replaces the content rather than appending: after the reset, items are added from last to
     * first, so [A, B, C] becomes [placeholder, C, B, A].
     */
    public void addList(List<PictureBean> list) {
        deleteList();
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                mlist.add(list.get(i));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * A new list is swapped in instead of clearing the old one, leaving the placeholder as the
     * only item.
     */
    public void deleteList() {
        mlist = new ArrayList<>();
        mlist.add(bean);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mlist != null ? mlist.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mlist != null ? mlist.get(position) : null;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each tile's
        // listener is bound to its own position.
        View view = mInflater.inflate(R.layout.item_gv_sole_picture, null);
        Holder holder = new Holder();
        holder.img = (ImageView) view.findViewById(R.id.iv);

        LinearLayout.LayoutParams imgparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Four tiles per row with 40 px held back; e.g. a 1080 px wide screen gives (1080 - 40) /
        // 4 = 260 px square tiles.
        imgparams.width = (singleWidth - 40) / 4;
        imgparams.height = (singleWidth - 40) / 4;
        holder.img.setLayoutParams(imgparams);

        holder.btnDel = (ImageButton) view.findViewById(R.id.iBtnDel);
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("删除提示");
                builder.setMessage("确定删除吗");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        // The parent adapter does the removal; position is the tile's index in
                        // this list, where index 0 is the placeholder.
                        adpater.removeChild(parentPosition, position);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int whichButton) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        holder.llOperate = (LinearLayout) view.findViewById(R.id.llOperate);

        if (parentPosition < 0) {
            holder.llOperate.setVisibility(View.GONE);
        } else {
            holder.llOperate.setVisibility(View.VISIBLE);
        }

        view.setTag(holder);


        if (mlist != null) {
            PictureBean bean = mlist.get(position);

            // The add tile shows the add icon and never its operate bar, whatever parentPosition
            // says.
            if (bean.isDefaultAddImage()) {
                holder.img.setImageResource(R.drawable.icon_add);
                holder.llOperate.setVisibility(View.GONE);
            } else {
                // When both a local and a server path are set, both loads start and the server
                // load is issued last.
                if (!TextUtils.isEmpty(bean.getFilePath())) {//本地路径
                    imageLoader.displayImage(bean.getUriPath(),holder.img,options);
                }

                if (!TextUtils.isEmpty(bean.getServerPath())) {//服务器路径
                    imageLoader.displayImage(IP + bean.getServerPath(),holder.img,options);
                }
            }

        }

        return view;
    }


    class Holder {
        ImageView img = null;
        ImageButton btnDel;
        LinearLayout llOperate;
    }

}
