package com.valtavan.erp.activity;

import org.junit.Test;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;

/** Job "gardens": a house's garden opens in detail, with its houses for rent listed from there. */
public class GardenTest extends HouseScreens {

    @Test
    public void gardenDetailListsItsHouses() {
        QFHouseListActivity list = houseList("rl_rent");
        HouseDetail detail = openDetail(list, "1栋 201");
        detail.onGardenDetailClick(null);
        GardenDetail garden = host.runUntil(GardenDetail.class, 5000);
        host.run(1500);
        assertEquals("翠海花园", text(garden, "tvGardenName"));
        assertEquals(housesOf("G101", "RENT", 0, 100000).size() + "套", text(garden, "tvRentNum"));

        click(garden, "llRentNum");
        QFGardenHouseActivity houses = host.runUntil(QFGardenHouseActivity.class, 5000);
        host.run(1500);
        assertEquals("翠海花园", text(houses, "tvTopTitle"));
        assertEquals(new HashSet<String>(housesOf("G101", "RENT", 0, 100000)), new HashSet<String>(rows(houses)));
    }
}
