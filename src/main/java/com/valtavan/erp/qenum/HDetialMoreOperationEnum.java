/*
 * Lists the extra operations on a house detail screen, each pairing a Chinese label with a
 * drawable resource id for its icon.
 */
package com.valtavan.erp.qenum;

import com.android.qfangjoin.R;

import fastdex.runtime.antilazyload.AntilazyLoad;

/**
 * 房源详情更多操作的枚举类
 *
 */
public enum HDetialMoreOperationEnum {

    UPLOAD("上传图片", R.drawable.icon_upload_pic),
    CHANGESTATE("改房源状态", R.drawable.icon_turn_house),
    CHANGEKEYPERSON("改钥匙人", R.drawable.icon_change_key_person),
    CHANGEPERSON("改拓房人", R.drawable.icon_change_receive),
    COMPLAIN("举报投诉", R.drawable.icon_house_complaint),
    APPOINTMENT("预约实勘", R.drawable.icon_house_apointment),
    SETSUNPAN("设置笋盘", R.drawable.icon_set_sunpan),
    SETSPEC("设置特殊盘", R.drawable.icon_set_spec),;


    private String desc;
    private int imgResId;

    /**
     * The int is a drawable id from R, kept as imgResId so getImgResId can be passed to Android
     * calls that load a drawable.
     */
    HDetialMoreOperationEnum(String desc, int id) {
        this.desc = desc;
        imgResId = id;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public String getDesc() {
        return desc;
    }

    /**
     * Changes the label on the shared constant for every later caller.
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getImgResId() {
        return imgResId;
    }
}
