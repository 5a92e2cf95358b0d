package com.valtavan.autoupdate;

import com.valtavan.qfangpatch.bean.PatchInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 版本更新信息 (data of the appUpdate answer)
 */
public class Update implements Serializable {

    //是否有新版本
    public boolean needUpdate;
    public String newVersion;
    //是否强制更新
    public boolean forceUpdate;
    public String updateTips;
    //新版本引导图
    public List<String> updateTipsUrl;
    public String downloadUrl;
    //补丁
    public List<PatchInfo> patchs;

    @Override
    public String toString() {
        return "Update{needUpdate=" + needUpdate + ", newVersion=" + newVersion + ", forceUpdate=" + forceUpdate
                + ", downloadUrl=" + downloadUrl + ", patchs=" + patchs + "}";
    }
}
