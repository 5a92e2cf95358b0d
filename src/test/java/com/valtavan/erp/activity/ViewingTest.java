package com.valtavan.erp.activity;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.model.HouseBean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job "viewings": a viewing booked from a customer's detail shows in the customer's viewings. */
public class ViewingTest extends CustomerScreens {

    @Test
    public void bookedViewingShowsInTheCustomersViewings() {
        CustomerDetail detail = openCustomer("赵敏");
        click(detail, "btnRecordSee");
        host.run(1000);
        click(detail, "btn_add_see");
        AppointmentSeeV4Activity see = host.runUntil(AppointmentSeeV4Activity.class, 5000);
        type(see, "et_lead_time", "2024-06-01 10:00");
        type(see, "et_feedback", "客户喜欢南向采光");
        click(see, "btn_choose_house");
        ChooseAppointmentHouseActivity choose = host.runUntil(ChooseAppointmentHouseActivity.class, 5000);
        host.run(1500);
        RecyclerView houses = (RecyclerView) view(choose, "mRecyclerView");
        RecyclerViewBaseAdapter adapter = (RecyclerViewBaseAdapter) houses.getAdapter();
        int pick = 0; // a house on sale and rent: its row shows both prices
        while (!"RENT_SALE".equals(((HouseBean) adapter.getItem(pick)).getHouseState())) {
            pick++;
        }
        HouseBean house = (HouseBean) adapter.getItem(pick);
        houses.findViewHolderForAdapterPosition(pick).itemView.performClick();
        click(choose, "btnSubmit");
        host.runUntil(AppointmentSeeV4Activity.class, 5000);
        click(see, "btnSubmit");
        host.runUntil(CustomerDetail.class, 10000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("客户喜欢南向采光"));
        assertTrue(host.describe(), host.texts().contains("2024-06-01 10:00"));
        for (String shown : host.texts()) {
            assertTrue(shown, !shown.contains("null"));
        }

        JsonObject kept = null;
        for (JsonObject lead : server.store().table("leads").all()) {
            if ("客户喜欢南向采光".equals(lead.get("feedback").getAsString())) {
                kept = lead;
            }
        }
        assertEquals("C1001", kept.get("customerId").getAsString());
        assertEquals(house.getHouseId(), kept.getAsJsonArray("items").get(0).getAsJsonObject().get("houseId").getAsString());
    }
}
