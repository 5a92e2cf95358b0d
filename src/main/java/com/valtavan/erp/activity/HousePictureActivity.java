package com.valtavan.erp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;

/**
 * 委托资料图片 (opened from EntrustFragment): one picture of the entrust (its kind in "type"), with
 * who uploaded it and when.
 */
public class HousePictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_picture);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(getIntent().getStringExtra("type"));
        String url = getIntent().getStringExtra(Extras.STRING_KEY);
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.getInstance().displayImage(url, (ImageView) findViewById(R.id.iv_picture));
        }
        String name = getIntent().getStringExtra(Extras.STRING_KEY1);
        String time = getIntent().getStringExtra(Extras.STRING_KEY2);
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(name)) {
            info.append("上传人：").append(name);
        }
        if (!TextUtils.isEmpty(time)) {
            info.append(info.length() > 0 ? "  " : "").append(time);
        }
        ((TextView) findViewById(R.id.tv_picture_info)).setText(info.toString());
    }
}
