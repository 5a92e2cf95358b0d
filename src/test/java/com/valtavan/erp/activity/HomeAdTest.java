package com.valtavan.erp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valtavan.app.activity.AdvertiseDetailActivity;
import com.valtavan.callback.QFJavaScriptInterface;
import com.valtavan.im.util.FileAccessor;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.HashMap;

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

    /** An image the ad's page shares to the WeChat timeline is handed over as a content uri (Android 7 on). */
    @Test
    public void anImageSharedToTheTimelineIsHandedOverAsAContentUri() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // One storage card, as on a phone: the runner gives each test its own, while the app's
        // folders and the provider's roots keep the one of the first test that read them.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(FileAccessor.EXTERNAL_STOREPATH));
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        shadowOf(host.application()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.application().getPackageManager()).installPackage(weChat);
        Activity main = main();
        host.run(1500);
        ((ViewPager) ((ViewGroup) view(main, "ssv_view")).getChildAt(0)).getChildAt(0).performClick();
        AdvertiseDetailActivity detail = host.runUntil(AdvertiseDetailActivity.class, 5000);
        QFJavaScriptInterface page = (QFJavaScriptInterface) shadowOf((WebView) view(detail, "webView"))
                .getJavascriptInterface(AdvertiseDetailActivity.JS_INTERFACE_NAME);
        page.shareImg("data:image/png;base64,iVBORw0KGgo=");
        Intent share = shadowOf(host.application()).getNextStartedActivity();
        Uri image = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertEquals("content", image.getScheme());
    }
}
