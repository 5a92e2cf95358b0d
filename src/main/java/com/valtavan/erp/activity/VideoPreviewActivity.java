package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.android.qfangjoin.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavan.app.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频/图片预览选择页：左右翻页预览媒体，右上角勾选框选中或取消当前页，"完成"把选中列表带回。
 * 翻页由 PreviewPageChangeListener 处理，勾选由 SelectClickListener 处理。
 * 传入：EXTRA_PREVIEW_LIST 预览的媒体列表，EXTRA_SELECT_LIST 已选列表，EXTRA_POSITION 起始页；
 * 返回：RESULT_OK，EXTRA_SELECT_LIST 为选中的列表。
 */
public class VideoPreviewActivity extends BaseActivity {

    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_SELECT_LIST = "previewSelectList";
    public static final String EXTRA_POSITION = "position";

    Context mContext;
    PictureSelectionConfig config;
    List<LocalMedia> images = new ArrayList<>();
    List<LocalMedia> selectImages = new ArrayList<>();
    int position;
    int index;
    ViewPager viewPager;
    TextView tv_title;
    TextView check;
    private TextView tvOk;
    Animation animation;
    private int screenWidth;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        mContext = this;
        config = PictureSelectionConfig.getInstance();
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        animation = AnimationUtils.loadAnimation(this, R.anim.common_scale_in);

        Intent intent = getIntent();
        Serializable list = intent.getSerializableExtra(EXTRA_PREVIEW_LIST);
        if (list instanceof List) {
            images = (List<LocalMedia>) list;
        }
        Serializable selected = intent.getSerializableExtra(EXTRA_SELECT_LIST);
        if (selected instanceof List) {
            selectImages = (List<LocalMedia>) selected;
        }
        position = intent.getIntExtra(EXTRA_POSITION, 0);

        tv_title = (TextView) findViewById(R.id.tv_title);
        check = (TextView) findViewById(R.id.check);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        viewPager = (ViewPager) findViewById(R.id.preview_pager);

        viewPager.setAdapter(new MediaPagerAdapter());
        viewPager.addOnPageChangeListener(new PreviewPageChangeListener(this));
        check.setOnClickListener(new SelectClickListener(this));
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra(EXTRA_SELECT_LIST, new ArrayList<>(selectImages));
                setResult(RESULT_OK, data);
                finish();
            }
        });

        if (images.size() > 0) {
            position = Math.max(0, Math.min(position, images.size() - 1));
            viewPager.setCurrentItem(position);
            tv_title.setText(position + 1 + "/" + images.size());
            LocalMedia media = images.get(position);
            index = media.getPosition();
            if (config.checkNumMode) {
                check.setText("" + media.getNum());
                notifyCheckChanged(media);
            }
            onImageChecked(position);
        }
        onSelectNumChange(false);
    }

    /**
     * previewEggs 模式下滑动时，勾选框跟随占屏幕一半以上的那一页。
     */
    public void isPreviewEggs(boolean previewEggs, int position, int positionOffsetPixels) {
        if (!previewEggs || images.size() == 0) {
            return;
        }
        int shown = positionOffsetPixels < screenWidth / 2 ? position : position + 1;
        if (shown >= images.size()) {
            return;
        }
        LocalMedia media = images.get(shown);
        check.setSelected(isSelected(media));
        if (config.checkNumMode) {
            check.setText("" + media.getNum());
            notifyCheckChanged(media);
        }
    }

    /**
     * 序号模式下，勾选框显示该媒体在已选列表里的序号，未选中则不显示。
     */
    public void notifyCheckChanged(LocalMedia media) {
        if (!config.checkNumMode) {
            return;
        }
        check.setText("");
        for (LocalMedia selected : selectImages) {
            if (selected.getPath().equals(media.getPath())) {
                media.setNum(selected.getNum());
                check.setText(String.valueOf(media.getNum()));
                break;
            }
        }
    }

    /**
     * 勾选框按该页媒体是否已选来显示。
     */
    public void onImageChecked(int position) {
        if (images.size() > position) {
            check.setSelected(isSelected(images.get(position)));
        } else {
            check.setSelected(false);
        }
    }

    private boolean isSelected(LocalMedia media) {
        for (LocalMedia selected : selectImages) {
            if (selected.getPath().equals(media.getPath())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 单选模式：选新的之前清掉原来选中的那一个。
     */
    public void singleRadioMediaImage() {
        if (config.selectionMode == PictureConfig.SINGLE && selectImages.size() > 0) {
            selectImages.clear();
        }
    }

    /**
     * 取消一项后，剩下的已选项重新从1编号。
     */
    public void subSelectPosition() {
        for (int i = 0; i < selectImages.size(); i++) {
            selectImages.get(i).setNum(i + 1);
        }
    }

    /**
     * 完成按钮显示已选数量，没有选中时不可点。
     */
    public void onSelectNumChange(boolean isRefresh) {
        int count = selectImages.size();
        tvOk.setEnabled(count > 0);
        tvOk.setText(count > 0 ? "完成(" + count + "/" + config.maxSelectNum + ")" : "完成");
    }

    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Jzvd.releaseAllVideos();
    }

    /**
     * 视频页用播放器，其余显示本地图片。
     */
    private class MediaPagerAdapter extends PagerAdapter {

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
            LocalMedia media = images.get(position);
            View page;
            if (media.getMimeType() == PictureMimeType.ofVideo()) {
                JzvdStd player = new JzvdStd(mContext);
                player.setUp(media.getPath(), "", Jzvd.SCREEN_NORMAL);
                page = player;
            } else {
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String path = media.getPath();
                imageLoader.displayImage(path != null && path.contains("://") ? path : "file://" + path, imageView);
                page = imageView;
            }
            container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
