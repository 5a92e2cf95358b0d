/*
 * Customises a sortable nine-photo grid of uploaded photos so that each cell can carry a room
 * type. It turns off item change animations, spaces the columns with an album-column decoration,
 * registers clicks on each cell's type selector, and fills that selector with the item's room type
 * or a prompt to choose one.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import cn.bingoogolapple.util.ItemDecorationAlbumColumns;
import cn.bingoogolapple.widget.BGASortableNinePhotoLayout;

import com.android.qfangjoin.R;
import com.valtavan.callback.ImageProvider;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.erp.model.RoomTypeUploadItem;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 *          Description：实勘图
 */
public class ValtaVanUploadPicPhotoLayout extends BGASortableNinePhotoLayout {

    public ValtaVanUploadPicPhotoLayout(Context context){
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
    public ValtaVanUploadPicPhotoLayout(Context context,@Nullable AttributeSet attrs){
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }
    public ValtaVanUploadPicPhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    protected boolean isSupportChangeAnimations() {
        return false;
    }

    @Override
    protected void addItemDivider() {
        // Uses a spacing of 20 and the current column count from mItemSpanCount.
        addItemDecoration(new ItemDecorationAlbumColumns(20, mItemSpanCount));
    }

    @Override
    public void setItemListener(BaseViewHolder helper) {
        super.setItemListener(helper);
        // Registers the type selector for item-child click callbacks in addition to the base
        // class's listeners.
        helper.setItemChildClickListener(R.id.rl_select_type);
    }

    @Override
    public void setCustomItem(BaseViewHolder helper, ImageProvider item) {
        super.setCustomItem(helper, item);
        // A null item hides the selector; any other item is cast to RoomTypeUploadItem, so the
        // grid must hold only that type.
        if (item == null){
            helper.setVisible(R.id.rl_select_type,false);
        }else {
            helper.setVisible(R.id.rl_select_type,true);
            RoomTypeUploadItem roomTypeUploadItem = (RoomTypeUploadItem) item;
            // An empty or null roomType shows the prompt text that asks the user to choose.
            if (!TextUtils.isEmpty(roomTypeUploadItem.roomType)){
                helper.setText(R.id.tv_type,roomTypeUploadItem.roomType);
            }else {
                helper.setText(R.id.tv_type,"请选择");
            }
        }


    }
}
