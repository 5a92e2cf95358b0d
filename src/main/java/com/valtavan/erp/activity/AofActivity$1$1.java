package com.valtavan.erp.activity;

import com.google.gson.reflect.TypeToken;
import com.valtavan.erp.model.AofModel;
import com.valtavan.port.model.PortReturnResult;

import java.util.List;

/**
 * Parse type of AofActivity$1: one page of AofModel items as the data of a PortReturnResult.
 */
class AofActivity$1$1 extends TypeToken<PortReturnResult<List<AofModel>>> {
    final AofActivity$1 helper;

    AofActivity$1$1(AofActivity$1 helper) {
        this.helper = helper;
    }
}
