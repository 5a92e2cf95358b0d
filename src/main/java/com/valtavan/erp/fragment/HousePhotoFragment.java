package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RoomImage;
import com.valtavan.erp.qenum.PhotoTypeEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源的实勘图或其他图 (QFPHousePhotoActivity 的标签页): the pictures of the type one by one,
 * starting at the given index, with "n/总数" under them and the type of the picture shown as title.
 */
public class HousePhotoFragment extends AnalyticsFragment {

    public static Fragment newInstance(HouseBean bean, PhotoTypeEnum photoType, int currentIndex) {
        Fragment fragment = new HousePhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putSerializable("photoType", photoType);
        bundle.putInt("currentIndex", currentIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_house_photo, null);
        HouseBean bean = (HouseBean) getArguments().getSerializable("bean");
        PhotoTypeEnum photoType = (PhotoTypeEnum) getArguments().getSerializable("photoType");
        final List<RoomImage> images = new ArrayList<RoomImage>();
        if (photoType == PhotoTypeEnum.CHECK) {
            images.addAll(bean.images2.checkImageList);
        } else {
            images.addAll(bean.images2.otherImageList);
        }
        final TextView tvTitle = (TextView) contentView.findViewById(R.id.tvTopTitle);
        contentView.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        final TextView tvIndex = (TextView) contentView.findViewById(R.id.tv_photo_index);
        ViewPager pager = (ViewPager) contentView.findViewById(R.id.vp_photo);
        pager.setAdapter(new PagerAdapter() {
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
                ImageLoader.getInstance().displayImage(images.get(position).url, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tvIndex.setText((position + 1) + "/" + images.size());
                tvTitle.setText(typeOf(images.get(position), photoType));
            }
        });
        int index = getArguments().getInt("currentIndex");
        if (index < 0 || index >= images.size()) {
            index = 0;
        }
        pager.setCurrentItem(index);
        tvIndex.setText((index + 1) + "/" + images.size());
        tvTitle.setText(typeOf(images.get(index), photoType));
        return contentView;
    }

    /** The type the picture was saved with (客厅, 卧室...), or the tab's when it has none. */
    private static String typeOf(RoomImage image, PhotoTypeEnum photoType) {
        return TextUtils.isEmpty(image.roomPictureTypeName) ? photoType.getDesc() : image.roomPictureTypeName;
    }
}
