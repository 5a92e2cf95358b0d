package com.valtavan.erp.adatper;

import android.content.Context;

import com.valtavan.callback.IHouseListClick;
import com.valtavan.erp.qenum.HouseListTypeEnumV4;

/** QFHouseRecylerAdatpterV4 with the house's picture in each row when the list asks for it. */
public class QFHouseRecylerAdatpterNewUi extends QFHouseRecylerAdatpterV4 {

    private boolean haveImage;

    public QFHouseRecylerAdatpterNewUi(Context context, HouseListTypeEnumV4 listType, IHouseListClick houseListClick,
                                       String houseState) {
        super(context, listType, houseListClick, houseState);
    }

    public void setHaveImage(boolean haveImage) {
        this.haveImage = haveImage;
        notifyDataSetChanged();
    }

    @Override
    protected boolean showPicture() {
        return haveImage;
    }
}
