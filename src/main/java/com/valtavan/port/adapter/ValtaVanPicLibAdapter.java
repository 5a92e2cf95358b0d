package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.erp.util.ImageLoaderManager;
import com.valtavan.port.model.PictureItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图库选图的格子：每张图一个勾选框；已选过的图（打开时就勾上的）记在 initCheckedMap 中
 */
public class ValtaVanPicLibAdapter extends BaseAdapter {

    private Context mContext;
    private List<PictureItem> mList;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;
    /** 位置 -> 是否勾选 */
    private Map<Integer, Boolean> checkStatMap = new HashMap<Integer, Boolean>();
    /** 位置 -> 打开时是否已勾选 */
    private Map<Integer, Boolean> initCheckedMap = new HashMap<Integer, Boolean>();

    public ValtaVanPicLibAdapter(Context context, List<PictureItem> list, DisplayImageOptions options) {
        this.mContext = context;
        this.mList = list;
        this.options = options;
        this.mInflater = LayoutInflater.from(context);
        for (int i = 0; i < list.size(); i++) {
            checkStatMap.put(i, list.get(i).isCheck());
            initCheckedMap.put(i, list.get(i).isCheck());
        }
    }

    public Map<Integer, Boolean> getCheckStatMap() {
        return checkStatMap;
    }

    public Map<Integer, Boolean> getInitCheckedMap() {
        return initCheckedMap;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_valtavan_pic_lib, parent, false);
            holder = new ViewHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.imgPic);
            holder.ckb_item = (CheckBox) convertView.findViewById(R.id.ckb_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ckb_item.setChecked(Boolean.TRUE.equals(checkStatMap.get(position)));
        ImageLoaderManager.LoadImg(mContext, mList.get(position).pictureUrl, holder.img, options, null);
        return convertView;
    }

    public static class ViewHolder {
        public ImageView img;
        public CheckBox ckb_item;
    }
}
