package com.valtavan.erp.activity;

import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "enter a house": from the sale list's 录盘 button, a house typed in with its garden,
 * building, room, area, price and owner is kept by the server and shows in the sale list; an
 * empty required field is refused with the form's own message.
 */
public class HouseEntryTest extends HouseScreens {

    @Test
    public void enteredHouseIsKeptAndShowsInTheSaleList() {
        QFHouseListActivity list = houseList("rl_sale");
        HouseEntryActivity entry = openEntry(list);

        click(entry, "llGardenName");
        SearchGardenActivity gardens = host.runUntil(SearchGardenActivity.class, 5000);
        type(gardens, "etKeyword", "翠海");
        host.run(1500);
        ListView found = (ListView) view(gardens, "lvResult");
        found.performItemClick(found, 0, 0);
        host.run(500); // the host hands the result back
        assertEquals("翠海花园", text(entry, "tvGardenName"));

        pick(entry, "llUseType");
        pick(entry, "llBuilding");
        click(entry, "llNumber");
        RoomNumberModelingActivity rooms = host.runUntil(RoomNumberModelingActivity.class, 5000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("1层")); // the floor list adds the unit itself
        AdapterView<?> grid = (AdapterView<?>) view(rooms, "gvRoomNumber");
        grid.performItemClick(grid.getChildAt(1), 1, 1); // 102 is free, 101 holds H1001
        host.run(500); // the host hands the result back
        assertEquals("102", text(entry, "tvNumber"));

        type(entry, "etSalePrice", "350");
        type(entry, "etHouseArea", "95");
        pick(entry, "llRoomFormat");
        pick(entry, "llOrientation");
        pick(entry, "llHouseProperty");
        type(entry, "etName", "周先生");
        type(entry, "etMobileTel", "13700005555");
        click(entry, "btnSubmit");
        host.runUntil(QFHouseListActivity.class, 10000);

        JsonObject house = houseInRoom("R1012");
        assertEquals("SALE", house.get("houseState").getAsString());
        assertEquals(350, house.get("price").getAsInt());
        assertEquals(95, house.get("buildArea").getAsInt());
        assertEquals("周先生", house.getAsJsonArray("ownerList").get(0).getAsJsonObject().get("name").getAsString());
        host.run(500); // the host hands the result back
        host.run(1500);
        assertTrue(host.texts().contains("1栋 102"));
    }

    @Test
    public void emptyRequiredFieldsAreRefusedWithTheFormsMessage() {
        HouseEntryActivity entry = openEntry(houseList("rl_sale"));
        int houses = server.store().table("houses").all().size();
        click(entry, "btnSubmit");
        host.run(300);
        assertEquals("请选择小区", ShadowToast.getTextOfLatestToast());
        assertTrue(!entry.isFinishing());
        assertEquals(houses, server.store().table("houses").all().size()); // nothing saved
    }

    /** The form's 售接盘人 picker: the cancel button after a search lists everyone again. */
    @Test
    public void salePersonPickerCancelListsEveryoneAgain() {
        HouseEntryActivity entry = openEntry(houseList("rl_sale"));
        click(entry, "llSalePerson");
        SalePersonActivity persons = host.runUntil(SalePersonActivity.class, 5000);
        host.run(1500);
        type(persons, "etSalePerson", "张");
        host.run(1500);
        click(persons, "ivSalePersonCancle");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("王强"));
    }

    private HouseEntryActivity openEntry(QFHouseListActivity list) {
        click(list, "cb_fangyuan_fabu");
        return host.runUntil(HouseEntryActivity.class, 5000);
    }

    /** Opens a wheel of the form (loading its choices first when it needs them) and takes its first choice. */
    private void pick(HouseEntryActivity entry, String row) {
        click(entry, row);
        host.run(1500);
        click(entry, "btnOk");
        host.run(200);
    }
}
