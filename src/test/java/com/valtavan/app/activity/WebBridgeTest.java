package com.valtavan.app.activity;

import android.webkit.WebView;

import com.valtavan.erp.activity.AddTaxManualActivity;
import com.valtavan.erp.activity.ERPMainActivity;

import org.junit.Test;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "web pages and their bridges": the tax page opened from the main screen calls the app
 * through JSBridgeInterface; the app opens its own screen and hands the result back to the page's
 * callback.
 */
public class WebBridgeTest extends AppTest {

    @Test
    public void taxPageOpensTheTaxFormAndGetsTheSavedTaxesBack() {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "rl_tax_calc");
        CommonWebActivity web = host.runUntil(CommonWebActivity.class, 5000);
        assertEquals("税费计算", text(web, "tvTopTitle"));
        WebView page = (WebView) view(web, "webView");
        String loaded = shadowOf(page).getLastLoadedUrl();
        assertTrue(loaded, loaded.contains("/h5/taxCalc.html?sessionId=" + web.sessionId));

        // what the page's save() does: window.JSBridgeInterface.openWin('TAXATION', ..., 'onTaxSaved')
        Object bridge = shadowOf(page).getJavascriptInterface("JSBridgeInterface");
        ((com.valtavan.callback.JSBridgeInterface) bridge).openWin("TAXATION",
                "{\"id\":\"H1\",\"propertyType\":\"SHOP\",\"saveType\":\"MANUAL\",\"deedTax\":\"4500\"}", "onTaxSaved");
        AddTaxManualActivity form = host.runUntil(AddTaxManualActivity.class, 5000);
        type(form, "et_tax", "3000");
        click(form, "btn_save");
        host.runUntil(CommonWebActivity.class, 5000);

        String js = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onTaxSaved(\"{"));
        assertTrue(js, js.contains("\\\"deedTax\\\":\\\"4500\\\"") && js.contains("\\\"tax\\\":\\\"3000\\\""));
    }

    /** A page call the app does not know, or one with missing fields, opens nothing. */
    @Test
    public void incompleteTaxCallIsRefusedWithoutLeavingThePage() {
        ERPMainActivity main = login("13800000001", "123456", ERPMainActivity.class);
        click(main, "rl_tax_calc");
        CommonWebActivity web = host.runUntil(CommonWebActivity.class, 5000);
        WebView page = (WebView) view(web, "webView");
        com.valtavan.callback.JSBridgeInterface bridge =
                (com.valtavan.callback.JSBridgeInterface) shadowOf(page).getJavascriptInterface("JSBridgeInterface");
        bridge.openWin("TAXATION", "{\"id\":\"H1\"}", "onTaxSaved");
        bridge.openWin("NO_SUCH_SCREEN", "{}", "cb");
        assertTrue(host.run(1000) instanceof CommonWebActivity);
        assertEquals("传递参数出错!!!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
