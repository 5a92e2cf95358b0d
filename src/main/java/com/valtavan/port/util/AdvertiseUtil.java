/*
 * Finds the ad items for one page and one slot in a two-level ad list. It takes the first ADModel
 * whose ADPAGEID equals page. It then takes the first ADPositonData in that model's ADPAGEDATA
 * whose ADPOSID equals position, and returns that entry's ADPOSDATA.
 */
package com.valtavan.port.util;

import android.text.TextUtils;

import com.valtavan.port.model.ModelWrapper;

import java.util.List;

/**
 * 根据广告位置信息获取广告详情
 */
public class AdvertiseUtil {

    /**
     * 根据广告位置信息获取广告详情
     * @param allAD 所有的广告信息
     * @param page 广告页面
     * @param position 广告位置
     */
    public static List<ModelWrapper.ADItem> getADListByPagePostion(List<ModelWrapper.ADModel> allAD, String page, String position) {
        // A null or empty input returns null rather than an empty list, so callers must null-check
        // every result.
        if (allAD == null || allAD.size() <= 0)
            return null;
        ModelWrapper.ADModel pageModel = null;
        for (ModelWrapper.ADModel model : allAD) {
            // TextUtils.equals treats two nulls as equal, so a null page matches a model whose
            // ADPAGEID is null. Only the first match is used.
            if (TextUtils.equals(model.ADPAGEID, page)) {
                pageModel = model;
                break;
            }
        }
        if (pageModel == null)
            return null;

        ModelWrapper.ADPositonData positionModel = null;
        // For a matched page, ADPAGEDATA must be non-null because it is iterated directly.
        for (ModelWrapper.ADPositonData model : pageModel.ADPAGEDATA) {
            if (TextUtils.equals(model.ADPOSID, position)) {
                positionModel = model;
                break;
            }
        }

        return positionModel == null ? null : positionModel.ADPOSDATA;
    }
}
