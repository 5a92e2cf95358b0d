/*
 * Builds the share title, description, link, image and SMS text for one house, reading the owning
 * ShareHouseActivity's fields on each call rather than caching them, so each getter reflects the
 * activity's state at the moment it is called.
 */
package com.valtavan.erp.activity;

import android.text.TextUtils;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.umeng.socialize.media.UMImage;
import com.valtavan.callback.UMShareContentListener;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.AgentUtil;

class ShareHouseContentListener implements UMShareContentListener {
    final ShareHouseActivity activity;

    ShareHouseContentListener(ShareHouseActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        // Only an exact "SALE" status prices the house as a sale; any other value, including null,
        // is treated as a rental.
        HouseState type = TextUtils.equals(activity.houseStatus, "SALE") ? HouseState.SALE : HouseState.RENT;

        String housePrice = AgentUtil.formatHousePrice(activity.houseBean, type, null);

        // The title joins garden name, formatted price and build area with two spaces.
        return AgentUtil.joinStr("  ", activity.houseBean.getGardenName(), housePrice,
                activity.houseBean.getRawBuildArea() + "m²");
    }

    @Override
    public String getDesc() {
        String desc;
        // Apartments are described by their layout without balconies; every other house by its
        // formatted property type.
        if (activity.houseBean.isAparment()) {
            desc = AgentUtil.joinStr("  ", activity.houseBean.getFormatHouseNoBalcony());
        } else {
            desc = activity.houseBean.getFormatPropertyType();
        }
        return desc;
    }

    @Override
    public String getUrl() {
        // The share id and raw house status are inserted as query parameters, in that order.
        String url = String
                .format(
                        "http://agentapp.example/agent-management/mobile/broker-app-h5/pages/share/share.html?id=%1$s&houseStatus=%2$s",
                        activity.shareId, activity.houseStatus);
        return url;
    }

    @Override
    public UMImage getImage() {
        String image = activity.getShareImgUrl();
        if (TextUtils.isEmpty(image)) {
            // no share image: fall back to a bundled drawable resource id
            image = ImageDownloader.Scheme.DRAWABLE.wrap("2130839020");
        }
        return UMShareHelper.getUMImage(activity, image);
    }

    @Override
    public String getSmsContent() {
        // The SMS body puts the title and link on separate lines.
        return getTitle() + "\n" + getUrl();
    }

}
