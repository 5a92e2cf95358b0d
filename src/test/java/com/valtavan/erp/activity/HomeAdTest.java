package com.valtavan.erp.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtavan.app.activity.AdvertiseDetailActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "home ads": the home banner shows the server's ads for the agent's city; a tap opens the ad's page. */
public class HomeAdTest extends SelfScreens {

    @Test
    public void bannerShowsTheCitysAdsAndATapOpensItsPage() {
        Activity main = main();
        host.run(1500);
        View banner = view(main, "fl_ad_parent");
        assertTrue(banner.getVisibility() == View.VISIBLE && banner.getHeight() > 0);
        ViewPager pager = (ViewPager) ((ViewGroup) view(main, "ssv_view")).getChildAt(0);
        // the Shenzhen agent sees the Shenzhen ad and the one of every city, not the Guangzhou one
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        AdvertiseDetailActivity detail = host.runUntil(AdvertiseDetailActivity.class, 5000);
        host.run(500);
        assertEquals("新春置业季", text(detail, "tvTopTitle"));
        // the web view's holder (Robolectric's WebView has no engine and gets no frame of its own)
        assertTrue(view(detail, "webViewPlaceholder").getHeight() > 0);
        String page = get(shadowOf((WebView) view(detail, "webView")).getLastLoadedUrl());
        assertTrue(page, page.contains("新春置业季"));
    }
}
