package com.valtavan.xinpantong;

import android.view.View;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.valtavan.app.activity.XPTReactMainActivity;
import com.valtavan.app.react.DataCallbackModule;
import com.valtavan.app.react.QFReactHelperModule;
import com.valtavan.app.react.RNEventListener;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.erp.activity.SettingActivityNew;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.ui.activity.XPTMainActivity;
import com.valtavan.xinpantong.ui.activity.LouPanPhotosActivity;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.xinpantong.ui.activity.SelectBaoBeiCustomeractivity;
import com.valtavan.xinpantong.ui.fragment.MainTabFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Job "the React Native screen": the new-home tile opens the RN screen, whose native modules hand the
 * page its data, open the customer picker and send the picked customer back, and hide the tab bar.
 */
public class ReactScreenTest extends NewHomeScreens {

    @Test
    public void modulesGiveTheDataPickACustomerAndHideTheTabBar() {
        XPTReactMainActivity screen = openNewHomes(0);
        ReactApplicationContext context = (ReactApplicationContext) RNEventListener.reactContext;
        assertNotNull(context);

        final WritableMap[] data = new WritableMap[1];
        new DataCallbackModule(context).getData(new Callback() {
            @Override
            public void invoke(Object... args) {
                data[0] = (WritableMap) args[0];
            }
        });
        assertEquals("10004", data[0].getString("brokerId"));
        assertEquals(PHONE, data[0].getString("accountId"));

        QFReactHelperModule helper = new QFReactHelperModule(context);
        helper.showPage("NEWHOUSE_ADDRESS", new WritableNativeMap());
        SelectBaoBeiCustomeractivity pick = host.runUntil(SelectBaoBeiCustomeractivity.class, 5000);
        host.run(1500);
        clickRow(list(pick, "shouchang_listveiw"), "孙丽");
        host.run(500); // the host hands the result back
        host.runUntil(XPTReactMainActivity.class, 5000);
        ReactContext.JSCall sent = context.getJSCalls().get(context.getJSCalls().size() - 1);
        assertEquals("addressEvent", sent.args[0]);
        assertEquals("孙丽", ((WritableMap) sent.args[1]).getString("name"));
        assertEquals("13900000011", ((WritableMap) sent.args[1]).getString("phone"));

        helper.showMainTabbar(false);
        MainTabFragment tabs = (MainTabFragment) screen.getSupportFragmentManager().findFragmentByTag("maintab");
        assertTrue(tabs.getTabHost().getTabWidget().getVisibility() == View.GONE);
    }

    /** The bridge takes a module's methods by name, and refuses the module when two share one. */
    @Test
    public void eachBridgeMethodOfTheHelperHasItsOwnName() {
        Set<String> names = new HashSet<>();
        for (Method method : QFReactHelperModule.class.getMethods()) {
            if (method.isAnnotationPresent(ReactMethod.class)) {
                assertTrue(method.getName(), names.add(method.getName()));
            }
        }
    }

    @Test
    public void albumOfTheProjectShowsItsPhotos() {
        openNewHomes(0);
        WritableNativeMap project = new WritableNativeMap();
        project.putInt("expandId", 101);
        new QFReactHelperModule((ReactApplicationContext) RNEventListener.reactContext).showPage("NEWHOUSE_ALBUM", project);
        LouPanPhotosActivity album = host.runUntil(LouPanPhotosActivity.class, 5000);
        host.run(2000);
        assertEquals("1/3效果图", text(album, "currentshowtitle_tv"));
    }

    /**
     * An ERP agent who also has new homes (13800000006), in a fresh process, opens the new-home screen from
     * the ERP home's tile once the permission its 我的 tab asks for is allowed (which loads its broker).
     */
    @Test
    public void anErpAgentWithNewHomesOpensThemFromTheHomeTile() {
        ERPMainActivity main = login("13800000006", "123456", ERPMainActivity.class);
        assertEquals("10006", brokerOfNewHomes(main));
    }

    /** A logout keeps no broker: after 13800000004 logs out, 13800000006's new-home screen is its own. */
    @Test
    public void afterALogoutTheNextAgentsNewHomeScreenIsItsOwn() {
        XPTMainActivity first = loginNewHomes();
        openMeTab(first);
        click(first, "rl_setting");
        click(host.runUntil(SettingActivityNew.class, 5000), "btnExit");
        host.runUntil(LoginActivity.class, 15000);

        ERPMainActivity main = login("13800000006", "123456", ERPMainActivity.class);
        click(main, "rl_xpt"); // its broker isn't loaded yet, and 13800000004's is gone
        assertEquals("没有获取到新房信息", ShadowToast.getTextOfLatestToast());
        assertEquals("10006", brokerOfNewHomes(main));
    }

    /** The broker id the new-home screen opens with, from the home tile once the 我的 tab's permission is allowed. */
    private String brokerOfNewHomes(ERPMainActivity main) {
        openMeTab(main);
        await(() -> UserManager.getInstance().getUserInfo(main) != null);
        click(main, "btnMain");
        click(main, "rl_xpt");
        return host.runUntil(XPTReactMainActivity.class, 5000).getIntent().getBundleExtra("map_data").getString("brokerId");
    }
}
