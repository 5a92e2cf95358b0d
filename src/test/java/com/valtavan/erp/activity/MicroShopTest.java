package com.valtavan.erp.activity;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job "micro-shop": the shop page of the agent lists the agent's houses; an edit of its text is kept. */
public class MicroShopTest extends SelfScreens {

    private MiscroShopActivity openShop() {
        click(main(), "rl_microshop");
        MiscroShopActivity shop = host.runUntil(MiscroShopActivity.class, 10000);
        host.run(1500);
        return shop;
    }

    @Test
    public void shopShowsTheAgentsHousesAndAnEditIsKept() {
        MiscroShopActivity shop = openShop();
        String url = shadowOf((WebView) view(shop, "webView")).getLastLoadedUrl();
        assertEquals("http://" + server.address() + "/h5/shop/shenzhen/13800000001/red", url);
        String page = get(url);
        assertTrue(page, page.contains("张伟") && page.contains(AGENT_HOUSE_GARDEN));

        click(shop, "btnSubmit");
        MiscroShopEditActivity edit = host.runUntil(MiscroShopEditActivity.class, 5000);
        type(edit, "etMainArea", "福田中心区");
        type(edit, "etPositionName", "高级经纪人");
        type(edit, "etWorkYear", "5");
        click(edit, "btnSubmit");
        host.runUntil(MiscroShopActivity.class, 5000);
        String card = get("h5/card/shenzhen/13800000001/red");
        assertTrue(card, card.contains("福田中心区") && card.contains("高级经纪人"));
    }

    @Test
    public void aShortMainAreaIsRefused() {
        click(openShop(), "btnSubmit");
        MiscroShopEditActivity edit = host.runUntil(MiscroShopEditActivity.class, 5000);
        type(edit, "etMainArea", "福");
        type(edit, "etPositionName", "经纪人");
        type(edit, "etWorkYear", "5");
        click(edit, "btnSubmit");
        host.run(300);
        assertEquals("必须输入大于两个字符!", ShadowToast.getTextOfLatestToast());
        assertEquals(edit, host.current());
    }

    /** A garden of a house the agent receives in the houses module's data. */
    static final String AGENT_HOUSE_GARDEN = "TODO";
}
