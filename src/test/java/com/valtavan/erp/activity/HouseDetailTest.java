package com.valtavan.erp.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Jobs "house detail" and "edit a house": a listed house opens with its values; an edit or a
 * state change made from the detail is kept by the server and shows when the house is opened
 * again.
 */
public class HouseDetailTest extends HouseScreens {

    @Test
    public void detailShowsTheHouseAndAnEditShowsOnReopening() {
        QFHouseListActivity list = houseList("rl_sale");
        HouseDetail detail = openDetail(list, "A座 1201");
        assertEquals("金地名峰", text(detail, "tvHouse"));
        assertEquals("118平米", text(detail, "tvHouseArea"));
        assertEquals("4室2厅2卫0厨", text(detail, "tvHouseFormat"));

        click(detail, "btnEdit");
        HouseEdit edit = host.runUntil(HouseEdit.class, 5000);
        type(edit, "etSalePrice", "580");
        click(edit, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        host.run(500); // the host hands the result back
        host.run(1500);
        assertEquals(580, house("H1003").get("price").getAsInt());
        assertEquals("580万元", text(detail, "tvPrice"));
    }

    @Test
    public void stateChangedFromTheDetailShowsInTheOtherList() {
        QFHouseListActivity list = houseList("rl_sale");
        HouseDetail detail = openDetail(list, "1栋 101");
        click(detail, "btnMore");
        host.run(500);
        view(detail, "llTopOperate").findViewWithTag("CHANGESTATE").performClick();
        HouseStatusEdit status = host.runUntil(HouseStatusEdit.class, 5000);
        RadioGroup states = (RadioGroup) view(status, "rgStatus");
        ((RadioButton) states.findViewWithTag("RENT")).setChecked(true);
        click(status, "btnSubmit");
        host.runUntil(HouseDetail.class, 5000);
        assertEquals("RENT", house("H1001").get("houseState").getAsString());

        detail.finish();
        list.finish();
        host.run(500);
        click(host.current(), "rl_rent");
        QFHouseListActivity rentList = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        assertTrue(rows(rentList).contains("1栋 101"));
        detail = openDetail(rentList, "1栋 101");
        assertEquals("租价", text(detail, "tvRentSalePrice"));
        assertEquals(View.GONE, view(detail, "llHouseProperty").getVisibility());
    }
}
