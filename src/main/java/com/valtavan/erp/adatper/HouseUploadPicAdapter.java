/*
 * Shows up to four house photos through BaseHolderAdapter, whose Holder binds each ShikanPicBean.
 * Each cell loads the photo, shows the room type or a prompt, and marks rejected photos with a
 * label, and the delete button stays hidden. Tapping a photo opens ShikanPicActivity with the
 * house, the whole item list and the tapped photo. The viewer therefore receives every item, not
 * only the four shown.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.ShikanPicActivity;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ShikanPicBean;
import com.valtavan.erp.util.ImageLoaderManager;

import java.io.Serializable;

/**
 * @description: 房源上传图片adapter
 **/
public class HouseUploadPicAdapter extends BaseHolderAdapter<ShikanPicBean> {


    /**
     * Passed unchanged to the photo viewer on each tap.
     */
    private HouseBean houseBean;

    public HouseUploadPicAdapter(Context context, DisplayImageOptions options,HouseBean houseBean) {
        super(context, options);
        this.houseBean = houseBean;
    }

    @Override
    public int getCount() {
        //目前定为4个
        return (mItems == null || mItems.isEmpty()) ? 0 : (mItems.size() > 4 ? 4 : mItems.size());
    }

    @Override
    public MyHolder<ShikanPicBean> getHolder() {
        return new Holder();
    }

    private int getLayoutId() {
        return layoutId;
    }



    /**
     * Extends the raw MyHolder type, so initData receives an Object and casts it to ShikanPicBean.
     */
    class Holder extends MyHolder {
        View mSelectType;

        ImageView mIvPicture;

        ImageView mIvCheck;

        ImageView mIvDelete;

        TextView mTvSelectType;

        View convertView;

        TextView tvLabel;

        LinearLayout mLlLoading;

        @Override
        public void initView(View convertView) {
            this.convertView = convertView;

            mIvPicture = (ImageView) convertView.findViewById(R.id.ivPicture);

            mIvCheck = (ImageView) convertView.findViewById(R.id.ivChoose);

            mTvSelectType = (TextView) convertView.findViewById(R.id.tvSelectType);

            mIvDelete = (ImageView) convertView.findViewById(R.id.ivDelete);

            mSelectType = convertView.findViewById(R.id.rlSelectType);

            tvLabel = (TextView) convertView.findViewById(R.id.tvLabel);

            mLlLoading = (LinearLayout) convertView.findViewById(R.id.llLoading);

        }

        @Override
        public void initData(Object obj, int position) {
            final ShikanPicBean houseEditPicBean = (ShikanPicBean) obj;

            //不显示删除按钮
            mIvDelete.setVisibility(View.GONE);

            // With an empty url, the picture is cleared and the loading view is left as the recycled
            // holder had it.
            if (!TextUtils.isEmpty(houseEditPicBean.url)) {
                ImageLoaderManager.LoadImg(mContext, houseEditPicBean.url,
                        mIvPicture, options, null);
                mLlLoading.setVisibility(View.GONE);
            } else {
                mIvPicture.setImageDrawable(null);
            }
            mIvPicture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ShikanPicActivity.class);
                    intent.putExtra(Extras.OBJECT_KEY,houseBean);
                    // The list is cast to Serializable, so at runtime mItems must be a
                    // serializable list such as an ArrayList or the cast throws. It is sent in
                    // full, including items past the fourth.
                    intent.putExtra("SELECTED_PICTURE_LIST", (Serializable) mItems);
                    intent.putExtra("SELECTED_PICTURE", houseEditPicBean);
                    v.getContext().startActivity(intent);
                }
            });

            // An empty room type shows the layout's "选择类型" again.
            if (!TextUtils.isEmpty(houseEditPicBean.getRoomType())) {
                mTvSelectType.setText(houseEditPicBean.getRoomType());
            } else {
                mTvSelectType.setText("选择类型");
            }

            // A photo counts as rejected when isView is "3" or checkStatus is 2, and either
            // condition alone shows the label. The else branch hides the label again on recycled
            // views.
            if ("3".equals(houseEditPicBean.isView) || houseEditPicBean.checkStatus == 2) {
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText("审核不通过");
            } else {
                tvLabel.setVisibility(View.GONE);
            }

            mIvDelete.setVisibility(View.GONE);

        }
    }
}
