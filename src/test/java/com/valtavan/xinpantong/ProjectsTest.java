package com.valtavan.xinpantong;

import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.AdWebActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Test
    public void bannerShowsTheCitysAdsAndAPageAdOpensItsPage() {
        XPTReactMainActivity screen = openNewHomes(0);
        ViewPager banner = (ViewPager) view(screen, "ad_pager");
        assertTrue(banner.isShown() && banner.getHeight() > 0);
        assertEquals(2, banner.getAdapter().getCount());

        // the first of Guangzhou's banners links to an ad's page
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        AdWebActivity page = host.runUntil(AdWebActivity.class, 5000);
        host.run(500);
        assertEquals("http://" + server.address() + "/ad/page/3",
                shadowOf((WebView) view(page, "fenxiao_webview")).getLastLoadedUrl());
    }
}
