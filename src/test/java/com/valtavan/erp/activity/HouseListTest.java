package com.valtavan.erp.activity;

import android.widget.ListView;

import com.valtavan.erp.widget.AreaView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Job "house list with filters": the sale list shows the houses on sale; the area filter and a
 * keyword search narrow it to the houses that match.
 */
public class HouseListTest extends HouseScreens {

    @Test
    public void saleListIsNarrowedByTheAreaFilterAndByAKeyword() {
        QFHouseListActivity list = houseList("rl_sale");
        assertEquals(new HashSet<String>(housesOf(null, "SALE", 0, 100000)), new HashSet<String>(rows(list)));

        click(list, "rl_two");
        host.run(300);
        AreaView areas = ReflectionHelpers.getField(list, "twoView");
        ListView options = (ListView) areas.findViewById(list.getResources().getIdentifier("lv_popup", "id", list.getPackageName()));
        options.performItemClick(null, 3, 3); // 70-90㎡
        host.run(1500);
        assertEquals("70-90㎡", text(list, "tv_two"));
        assertEquals(new HashSet<String>(housesOf(null, "SALE", 70, 90)), new HashSet<String>(rows(list)));
        assertFalse(rows(list).contains("A座 1201")); // 118㎡

        click(list, "btnSearch");
        SearchSaleRentActivity search = host.runUntil(SearchSaleRentActivity.class, 5000);
        type(search, "etKeyword", "金地");
        host.run(1000);
        click(search, "rl_compound");
        QFHouseListActivity found = host.runUntil(QFHouseListActivity.class, 5000);
        host.run(1500);
        assertEquals(Arrays.asList("A座 1201"), rows(found));
    }
}
