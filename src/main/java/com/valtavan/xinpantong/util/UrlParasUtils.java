/*
 * Builds an ampersand-joined, URL-encoded parameter string from a customer record for a save
 * request: plain fields first, then the optional home area, then indexed entries for each
 * preferred area and house layout. Every pair is written with a trailing "&" and the final one is
 * stripped at the end. encode turns null or empty text into "" and otherwise percent-encodes it as
 * UTF-8.
 */
package com.valtavan.xinpantong.util;

import android.text.TextUtils;

import com.valtavan.xinpantong.pojo.AreaInfo;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.HouseLayoutInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class UrlParasUtils {
    /**
     * 保存客户信息请求参数
     */
    public static String getSaveCustomerParaString(CustomerInfo customerInfo) {
        // Because "name=" is always appended, the builder is never empty when the last character
        // is deleted.
        StringBuilder builder = new StringBuilder();
        // 客户姓名
        builder.append("name=").append(encode(customerInfo.getName())).append("&");
        // 电话
        builder.append("mobile=").append(customerInfo.getMobile()).append("&");
        // 客户id,为0时不传
        if (customerInfo.getId() != 0) {
            // An id of 0 leaves the key out entirely rather than sending "id=0".
            builder.append("id=").append(customerInfo.getId()).append("&");
        }
        // 定位需求
        builder.append("require=").append(encode(customerInfo.getRequire())).append("&");
        // 价格区间(from)
        builder.append("priceFrom=").append(encode(customerInfo.getPriceFrom() + "")).append("&");
        // 价格区间(to)
        builder.append("priceTo=").append(encode(customerInfo.getPriceTo() + "")).append("&");
        // 首付比例(from)
        builder.append("proportionFrom=").append(encode(customerInfo.getProportionFrom())).append("&");
        // 首付比例(to)
        builder.append("proportionTo=").append(encode(customerInfo.getProportionTo())).append("&");
        // 客户渠道id
        builder.append("originId=").append(customerInfo.getOriginId()).append("&");
        // 客户渠道名称name
        builder.append("originName=").append(encode(customerInfo.getOriginName())).append("&");

        AreaInfo areaInfo;
        // 所在地
        areaInfo = customerInfo.getArea();
        if (areaInfo != null) {
            // The id goes in unencoded and the name goes through encode.
            builder.append("area.id=").append(areaInfo.getId()).append("&");
            builder.append("area.name=").append(encode(areaInfo.getName())).append("&");
        }

        // 意向片区
        List<AreaInfo> aInfos = customerInfo.getChildAreas();
        if (!ArrayUtils.isEmpty(aInfos)) {
            for (int i = 0; i < aInfos.size(); i++) {
                areaInfo = aInfos.get(i);
                // Indexes follow list order, so two areas give childAreas[0].id,
                // childAreas[0].name, childAreas[1].id, childAreas[1].name.
                builder.append("childAreas[" + i + "].id=").append(areaInfo.getId()).append("&");
                builder.append("childAreas[" + i + "].name=").append(encode(areaInfo.getName())).append("&");
            }
        }
        // 户型
        List<HouseLayoutInfo> hInfos = customerInfo.getLayout();
        if (!ArrayUtils.isEmpty(hInfos)) {
            for (int i = 0; i < hInfos.size(); i++) {
                HouseLayoutInfo houseLayoutInfo = hInfos.get(i);
                builder.append("layout[" + i + "].name=").append(encode(houseLayoutInfo.getName())).append("&");
            }
        }
        // For example, "name=a&mobile=1&" becomes "name=a&mobile=1".
        builder.deleteCharAt(builder.length() - 1);
        return builder.toString();
    }

    /**
     * Uses form encoding, so "a b" becomes "a+b" and non-ASCII text becomes UTF-8 percent escapes.
     */
    public static String encode(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // 编码失败时返回原值
                return str;
            }
        }
        return "";
    }
}
