package com.valtavan.erp.widget;

import android.content.Context;

import com.valtavan.callback.IDisplay;
import com.valtavan.erp.model.PanelSourceModel;
import com.valtavan.erp.qenum.HouseState;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of the house pools (有效盘, 资料盘, ...) for a sale or rent list. The personal pools
 * (my keys, my maintenance, ...) are offered to sales staff only, "my maintenance" only while
 * maintenance is switched on.
 */
public class HouseStyleView extends CustomerPopupView {

    public interface OnSelectListener {
        void onSelectValue(PanelSourceModel value, String text);
    }

    public HouseStyleView(Context context, HouseState houseState, boolean isSalesMan, boolean isMaintainOpen) {
        super(context, buildModels(houseState, isSalesMan, isMaintainOpen));
    }

    static List<PanelSourceModel> buildModels(HouseState houseState, boolean isSalesMan, boolean isMaintainOpen) {
        List<PanelSourceModel> list = new ArrayList<PanelSourceModel>();
        list.add(PanelSourceModel.YOUXIAO);
        list.add(PanelSourceModel.ZILIAO);
        list.add(houseState == HouseState.RENT ? PanelSourceModel.RENTED : PanelSourceModel.SOLD);
        if (isSalesMan) {
            list.add(PanelSourceModel.RECEIVE);
            list.add(PanelSourceModel.KEYPERSON);
            if (isMaintainOpen) {
                list.add(PanelSourceModel.MAINTAINPERSON);
            }
            list.add(PanelSourceModel.CHECKIMAGEPERSON);
        }
        list.add(PanelSourceModel.FAVORITE);
        return list;
    }

    public void setOnSelectListener(final OnSelectListener listener) {
        super.setOnSelectListener(listener == null ? null : new CustomerPopupView.OnSelectListener() {
            @Override
            public void onSelectValue(IDisplay idisplay, String itemValue) {
                listener.onSelectValue((PanelSourceModel) idisplay, itemValue);
            }
        });
    }
}
