package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.adatper.HouseImageAdapter;
import com.valtavan.erp.model.ShikanPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 实勘图片 (opened from a picture of HouseUploadPicAdapter): the survey pictures of the house one
 * by one (SELECTED_PICTURE_LIST), starting at the one tapped (SELECTED_PICTURE), with "n/总数".
 */
public class ShikanPicActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_house_photo);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("实勘图");
        final List<ShikanPicBean> pictures = (List<ShikanPicBean>) getIntent().getSerializableExtra("SELECTED_PICTURE_LIST");
        ShikanPicBean selected = (ShikanPicBean) getIntent().getSerializableExtra("SELECTED_PICTURE");
        List<String> urls = new ArrayList<String>();
        int current = 0;
        for (int i = 0; i < pictures.size(); i++) {
            urls.add(pictures.get(i).url);
            if (selected != null && pictures.get(i).url != null && pictures.get(i).url.equals(selected.url)) {
                current = i;
            }
        }
        final TextView tvIndex = (TextView) findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_photo);
        pager.setAdapter(new HouseImageAdapter(this, null, ImageLoader.getInstance(), urls));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + pictures.size());
            }
        });
        pager.setCurrentItem(current);
        tvIndex.setText((current + 1) + "/" + pictures.size());
    }
}
