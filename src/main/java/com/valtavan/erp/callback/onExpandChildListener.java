package com.valtavan.erp.callback;

import com.valtavan.erp.model.PictureBean;

/**
 * 分组图片列表中点击了某组的某张图片
 */
public interface onExpandChildListener {
    void onItemClick(int groupPosition, int childPosition, PictureBean bean);
}
