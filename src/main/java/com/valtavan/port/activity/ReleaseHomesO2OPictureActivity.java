package com.valtavan.port.activity;

/**
 * O2O发布的房源图片页：与 ReleaseHomesPictureActivity 相同（ShineiPicO2OAdapter 用它的添加图片标记 addPicId）
 */
public class ReleaseHomesO2OPictureActivity extends ReleaseHomesPictureActivity {
}
