package com.valtavan.xinpantong;

import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.xinpantong.ui.activity.AdWebActivity;
import com.valtavan.xinpantong.ui.activity.LouPanDetailsActivity;
import com.valtavan.xinpantong.ui.activity.LouPanSearchActivity;
import com.valtavan.xinpantong.ui.activity.MainActivity;
import com.valtavan.xinpantong.ui.activity.NearLouPanListActivity;
import com.valtavan.xinpantong.ui.activity.SelectCityActivity;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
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
        assertTrue("the detail's content is laid out 0 high", onScreen(view(detail, "loupan_details_address")));
    }

    @Test
    public void projectDetailShowsItsPhotosCount() {
        XPTReactMainActivity screen = openNewHomes(0);
        clickRow(list(screen, "loupan_fragment_listveiw"), "白云山庄");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("2", text(detail, "picCount"));
    }

    @Test
    public void nearbyProjectRowOpensThatProject() {
        XPTReactMainActivity screen = openNewHomes(0);
        clickRow(list(screen, "loupan_fragment_listveiw"), "珠江御景湾");
        LouPanDetailsActivity detail = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        clickText(detail.getWindow().getDecorView(), "附近的楼盘");
        NearLouPanListActivity near = host.runUntil(NearLouPanListActivity.class, 5000);
        host.run(500);
        ListView rows = list(near, "kprogresslistview");
        assertEquals(Arrays.asList("白云山庄", "番禺锦绣城"), names(rows));
        clickRow(rows, "白云山庄");
        LouPanDetailsActivity other = host.runUntil(LouPanDetailsActivity.class, 5000);
        host.run(1500);
        assertEquals("白云山庄", text(other, "loupan_details_name"));
    }

    /** The phone is turned while the project loads, and 主力户型 is tapped before the project is shown. */
    @Test
    public void mainLayoutRowOfADetailTurnedWhileLoadingKeepsItOpen() {
        XPTReactMainActivity screen = openNewHomes(0);
        clickRow(list(screen, "loupan_fragment_listveiw"), "白云山庄");
        host.runUntil(LouPanDetailsActivity.class, 5000).recreate();
        host.run(20);
        LouPanDetailsActivity turned = (LouPanDetailsActivity) host.current();
        clickText(turned.getWindow().getDecorView(), "主力户型");
        host.run(1500);
        assertEquals("白云山庄", text(turned, "loupan_details_name"));
    }

    @Test
    public void chosenCityListsItsProjects() {
        XPTReactMainActivity screen = openNewHomes(0);
        click(screen, "main_titlecity");
        SelectCityActivity cities = host.runUntil(SelectCityActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(cities, "hotcity_gv"), "深圳");
        MainActivity main = host.runUntil(MainActivity.class, 5000);
        host.run(2500);
        assertEquals("深圳", text(main, "main_titlecity"));
        assertEquals(Arrays.asList("滨海华庭", "龙城花园"), names(list(main, "loupan_fragment_listveiw")));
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

    @Test
    public void bannerShowsTheNewlyChosenCitysAd() {
        XPTReactMainActivity screen = openNewHomes(0);
        click(screen, "main_titlecity");
        SelectCityActivity cities = host.runUntil(SelectCityActivity.class, 5000);
        host.run(1500);
        clickRow((ListView) view(cities, "hotcity_gv"), "深圳");
        host.runUntil(MainActivity.class, 5000).finish();
        cities.finish();
        host.runUntil(XPTReactMainActivity.class, 5000);
        host.run(2500);
        ViewPager banner = (ViewPager) view(screen, "ad_pager");
        assertEquals(1, banner.getAdapter().getCount());
        View page = banner.getChildAt(0);
        assertTrue(pageImage(screen.getSupportFragmentManager(), page).endsWith("banner-3.png"));

        ((ViewGroup) page).getChildAt(0).performClick();
        AdWebActivity ad = host.runUntil(AdWebActivity.class, 5000);
        host.run(500);
        assertEquals("http://" + server.address() + "/ad/page/2",
                shadowOf((WebView) view(ad, "fenxiao_webview")).getLastLoadedUrl());
    }

    /** The image url of the fragment whose view is the given page. */
    private static String pageImage(FragmentManager fm, View page) {
        for (Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (f.getView() == page) {
                return f.getArguments().getString("image_url");
            }
            String url = pageImage(f.getChildFragmentManager(), page);
            if (url != null) {
                return url;
            }
        }
        return null;
    }
}
