package com.valtavan.xinpantong;

import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job "projects": the project list of the broker's city, its area and price filters, search and detail. */
public class ProjectsTest extends NewHomeScreens {

    @Test
    public void projectsListFilterByAreaAndPriceAndOpenInDetail() {
        XPTReactMainActivity screen = openNewHomes(0);
        assertTrue(host.describe(), host.texts().containsAll(java.util.Arrays.asList("珠江御景湾", "白云山庄", "番禺锦绣城")));
        assertFalse(host.texts().contains("滨海华庭"));

        click(screen, "filter_area_ll");
        host.run(300);
        pickFilter("番禺区");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("番禺锦绣城"));
        assertFalse(host.texts().contains("珠江御景湾"));

        click(screen, "filter_avg_ll");
        host.run(300);
        pickFilter("5万以上");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("珠江御景湾"));
        assertFalse(host.texts().contains("番禺锦绣城"));

        clickRow(list(screen, "loupan_fragment_listveiw"), "珠江御景湾");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("珠江御景湾", text(detail, "loupan_details_name"));
        assertEquals("广州市天河区珠江新城花城大道88号", text(detail, "loupan_details_address"));
    }

    @Test
    public void projectFoundByTypedNameOpensInDetail() {
        XPTMainActivity main = loginNewHomes();
        click(main, "btnSearch");
        LouPanSearchActivity search = host.runUntil(LouPanSearchActivity.class, 5000);
        type(search, "search_edittext", "番禺");
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("番禺锦绣城"));
        assertFalse(host.texts().contains("白云山庄"));

        clickRow(list(search, "shouchang_listveiw"), "番禺锦绣城");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("番禺锦绣城", text(detail, "loupan_details_name"));
    }
}
