package com.valtavan.constant;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * ImageLoader 的显示选项 (house pictures, round avatars). No placeholder is set, so a view keeps
 * the picture its layout gives until the image is loaded.
 */
public class ImageOptionConstant {

    //房源列表图片
    public static final DisplayImageOptions houseItemOption = base().build();

    //房源详情图片
    public static final DisplayImageOptions houseDetailOption = base()
            .imageScaleType(ImageScaleType.EXACTLY).build();

    //房源详情圆角图片
    public static final DisplayImageOptions houseDetailRoundeOption = base()
            .imageScaleType(ImageScaleType.EXACTLY).displayer(new RoundedBitmapDisplayer(10)).build();

    //维护人头像
    public static final DisplayImageOptions maintainOption = base()
            .displayer(new CircleBitmapDisplayer()).build();

    //圆形头像: 经纪人、客户
    public static final DisplayImageOptions circleAgentOption = base()
            .displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions circleAgentHeadOption = base()
            .displayer(new CircleBitmapDisplayer()).build();
    public static final DisplayImageOptions circleCustomerOption = base()
            .displayer(new CircleBitmapDisplayer()).build();

    //推广码头像
    public static final DisplayImageOptions myExtendCodeHeadOption = base()
            .displayer(new RoundedBitmapDisplayer(10)).build();

    //阳光房源头像
    public static final DisplayImageOptions sunHeadOptins = base()
            .displayer(new CircleBitmapDisplayer()).build();

    private static DisplayImageOptions.Builder base() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }
}
