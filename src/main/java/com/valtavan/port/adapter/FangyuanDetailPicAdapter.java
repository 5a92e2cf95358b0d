package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.erp.util.ImageLoaderManager;

import java.util.List;

/**
 * 房源详情页的图片格子（只看，不删），数据为图片地址
 */
public class FangyuanDetailPicAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;
    private DisplayImageOptions options;
    private LayoutInflater mInflater;

    /**
     * @param gridView 显示这些图片的格子
     */
    public FangyuanDetailPicAdapter(Context context, MyAutoFitGridView gridView, List<String> list, DisplayImageOptions options) {
        this.mContext = context;
        this.mList = list;
        this.options = options;
        this.mInflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_fangyuan_pic, parent, false);
            convertView.findViewById(R.id.delPicTip).setVisibility(View.GONE);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imgFangyuanPic);
        ImageLoaderManager.LoadImg(mContext, mList.get(position), imageView, options, null);
        return convertView;
    }
}
