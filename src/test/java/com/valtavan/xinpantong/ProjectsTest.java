package com.valtavan.xinpantong;

import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Job "projects": the project list of the broker's city, its area and price filters, search and detail. */
public class ProjectsTest extends NewHomeScreens {

    @Test
    public void projectsListFilterByAreaAndPriceAndOpenInDetail() {
        XPTReactMainActivity screen = openNewHomes(0);
        ListView projects = list(screen, "loupan_fragment_listveiw");
        assertEquals(Arrays.asList("珠江御景湾", "白云山庄", "番禺锦绣城"), names(projects));

        click(screen, "filter_area_ll");
        host.run(300);
        pickFilter("番禺区");
        host.run(1500);
        assertEquals(Arrays.asList("番禺锦绣城"), names(projects));

        click(screen, "filter_avg_ll");
        host.run(300);
        pickFilter("5万以上");
        host.run(1500);
        assertEquals(Arrays.asList("珠江御景湾"), names(projects));

        clickRow(projects, "珠江御景湾");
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
        type(search, "search_edittext", "白云");
        host.run(2000);
        assertEquals(Arrays.asList("白云山庄"), names(list(search, "shouchang_listveiw")));

        clickRow(list(search, "shouchang_listveiw"), "白云山庄");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("白云山庄", text(detail, "loupan_details_name"));
    }
}
