/*
 * Base screen for house pictures: initView binds six RecyclerView and LinearLayout pairs from the
 * content view, and initData reads the HouseBean passed in the launching Intent. The is*
 * predicates sort a room-label string by exact match, and isRoom, isHall and isOthersRoom group
 * several labels into one section. findViewById only finds views after a content view is set, so
 * initView must run after that.
 */
package com.valtavan.erp.activity;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseBean;

import fastdex.runtime.antilazyload.AntilazyLoad;

public class BasePictureActivity extends BaseActivity {

    /**
     * Null until initView runs; each list shares its suffix with one LinearLayout below.
     */
    public RecyclerView mRvRoom, mRvSaloon, mRvKitchen,
            mRvToilet, mRvOther,mRvLayout;
    public LinearLayout mLlRoom, mLlSaloon,
            mLlKitchen, mLlToilet, mLlOther,mLlLayout;

    public HouseBean houseBean;

    public BasePictureActivity() {
        // Boolean.FALSE unboxes to false, so this print never runs; the branch only references
        // AntilazyLoad.
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * A missing id leaves its field null rather than failing here.
     */
    public void initView() {
        mRvRoom = (RecyclerView) findViewById(R.id.rv_room);
        mRvSaloon = (RecyclerView) findViewById(R.id.rv_saloon);
        mRvKitchen = (RecyclerView) findViewById(R.id.rv_kitchen);
        mRvToilet = (RecyclerView) findViewById(R.id.rv_toilet);
        mRvOther = (RecyclerView) findViewById(R.id.rv_other);
        mRvLayout=(RecyclerView) findViewById(R.id.rv_layout);

        mLlRoom = (LinearLayout) findViewById(R.id.ll_room);
        mLlSaloon = (LinearLayout) findViewById(R.id.ll_saloon);
        mLlKitchen = (LinearLayout) findViewById(R.id.ll_kitchen);
        mLlToilet = (LinearLayout) findViewById(R.id.ll_toilet);
        mLlOther = (LinearLayout) findViewById(R.id.ll_other);
        mLlLayout=(LinearLayout) findViewById(R.id.ll_layout);
    }

    public void initData() {
        // Null if the Intent has no extra under Extras.OBJECT_KEY; a non-HouseBean extra throws
        // ClassCastException.
        houseBean = (HouseBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
    }


    /**
     * TextUtils.equals is exact and case-sensitive, so a null label matches none of these
     * literals.
     */
    public boolean isBedRoom(String roomShape) {
        return TextUtils.equals("卧室", roomShape);
    }

    public boolean isBookRoom(String roomShape) {
        return TextUtils.equals("书房", roomShape);
    }

    public boolean isLivingRoom(String roomShape) {
        return TextUtils.equals("客厅", roomShape);
    }

    public boolean isDiningRoom(String roomShape) {
        return TextUtils.equals("餐厅", roomShape);
    }

    public boolean isKitchenRoom(String roomShape) {
        return TextUtils.equals("厨房", roomShape);
    }

    public boolean isToiletRoom(String roomShape) {
        return TextUtils.equals("卫生间", roomShape);
    }

    public boolean isBalconyRoom(String roomShape) {
        return TextUtils.equals("阳台", roomShape);
    }

    public boolean isStoreRoom(String roomShape) {
        return TextUtils.equals("储物间", roomShape);
    }

    public boolean isOtherRoom(String roomShape) {
        return TextUtils.equals("其他", roomShape);
    }

    public boolean isLayoutRoom(String roomShape) {
        return TextUtils.equals("户型图", roomShape);
    }

    /**
     * True for either isBedRoom's or isBookRoom's label, so one label can pass both a single and a
     * group check.
     */
    public boolean isRoom(String roomShape) {
        return TextUtils.equals("卧室", roomShape)||
                TextUtils.equals("书房", roomShape);
    }

    /**
     * Equivalent to isLivingRoom || isDiningRoom.
     */
    public boolean isHall(String roomShape) {
        return TextUtils.equals("客厅", roomShape)||
                TextUtils.equals("餐厅", roomShape);

    }
    /**
     * Equivalent to isBalconyRoom || isStoreRoom || isOtherRoom; isLayoutRoom's label belongs to
     * no group.
     */
    public boolean isOthersRoom(String roomShape) {
        return TextUtils.equals("阳台", roomShape)||
                TextUtils.equals("储物间", roomShape)||
                TextUtils.equals("其他", roomShape);

    }
}
