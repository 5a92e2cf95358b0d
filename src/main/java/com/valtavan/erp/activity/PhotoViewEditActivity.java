package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.ImageProvider;
import com.valtavan.constant.Extras;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：Extras.LIST_KEY 为图片列表（ImageProvider），Extras.INT_KEY 为先显示的位置
 */
public class PhotoViewEditActivity extends BaseActivity {

    private List<ImageProvider> images;
    private TextView tvIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view_edit);
        images = (ArrayList<ImageProvider>) getIntent().getSerializableExtra(Extras.LIST_KEY);
        if (images == null) {
            images = new ArrayList<>();
        }
        tvIndex = (TextView) findViewById(R.id.tv_index);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageLoader.displayImage(images.get(position).getImgUrl(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int position = getIntent().getIntExtra(Extras.INT_KEY, 0);
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    private void showIndex(int position) {
        tvIndex.setText((position + 1) + "/" + images.size());
    }
}
