/*
 * Binds uploaded room photos to a RecyclerView, where each row shows the image loaded from the
 * bean's url and the room type as text. Data arrives through the constructor or setDatas. Taps on
 * a photo go to the ClickListener with the current adapter position and bean, and with no listener
 * set, taps are ignored.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.erp.model.BrowseImageBean;
import com.valtavan.erp.util.ImageLoaderManager;

import java.util.List;

/**
 * 上传图片适配器
 */
public class LivingUpLoadHomePicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, and getDatas returns this same list, so changes made to it need setDatas
     * or a notify call before they show.
     */
    private List<BrowseImageBean>       mDatas;
    private Context         mContext;
    private ClickListener   mListener;
    private LayoutInflater  mInflater;
    private DisplayImageOptions mOptions;


    public LivingUpLoadHomePicAdapter(Context context) {
        this(null, context);
    }

    public LivingUpLoadHomePicAdapter(List<BrowseImageBean> datas, Context context) {
        this.mDatas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The default drawable appears while loading, for an empty url and on failure. Images are
        // cached in memory and on disk with EXIF orientation applied, and RGB_565 uses two bytes
        // per pixel instead of four.
        mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.qf_default)
                .showImageForEmptyUri(R.drawable.qf_default).showImageOnFail(R.drawable.qf_default)
                .cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void setDatas(List<BrowseImageBean> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public List<BrowseImageBean> getDatas() {
        return mDatas;
    }

    public void setClickListener(ClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent but not attached, so the item's layout params come from the
        // RecyclerView.
        View view = mInflater.inflate(R.layout.item_living_upload_pic,parent,false);
        PicViewHolder holder = new PicViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PicViewHolder viewHolder = (PicViewHolder) holder;
        // No null check is made here, but getItemCount returns 0 when mDatas is null, so no rows
        // are bound in that case.
        BrowseImageBean bean = mDatas.get(position);
        ImageLoaderManager.LoadImg(mContext,bean.url,viewHolder.ivPicture,mOptions,null);
        viewHolder.tvType.setText(bean.roomType);

    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }


    public class PicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public ImageView ivPicture;
        private TextView tvType;

        public PicViewHolder(View itemView) {
            super(itemView);
            ivPicture = (ImageView) itemView.findViewById(R.id.iv_picture);
            tvType = (TextView) itemView.findViewById(R.id.tv_type);
            // The holder itself is the click listener, registered once per holder and not on every
            // bind.
            ivPicture.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if( mListener != null ){
                // The position is read at tap time and not captured at bind time, so it stays
                // correct after items move. NO_POSITION means the row is being removed or is not
                // yet laid out.
                int position = this.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                mListener.onClick(position,mDatas.get(position));
            }
        }
    }

    public interface ClickListener{
        public void onClick(int position ,BrowseImageBean imageBean);
    }

}
