package com.valtavan.app.base;

import android.app.Activity;

import com.valtavan.erp.activity.ERPMainActivity;

import org.junit.Test;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void withNoSavedLoginTheAppShowsLoginAndAnErpAgentReachesTheErpMainScreen() {
        host.launch();
        Activity login = host.runUntil(LoginActivity.class, 15000);
        assertEquals("", text(login, "etUname"));

        type(login, "etUname", "13800000001");
        type(login, "etPwd", "123456");
        click(login, "btnLoad");
        host.runUntil(ERPMainActivity.class, 15000);
        // the login is kept: the next start goes straight to the main screen
        assertTrue(host.application().getSharedPreferences("prefs", 0).getString("login_data", "").contains("13800000001"));
    }

    @Test
    public void aWrongPasswordStaysOnTheLoginScreen() {
        host.launch();
        Activity login = host.runUntil(LoginActivity.class, 15000);
        type(login, "etUname", "13800000001");
        type(login, "etPwd", "wrong");
        click(login, "btnLoad");
        host.run(2000);
        assertTrue(host.current() instanceof LoginActivity);
        assertEquals("登录", text(login, "btnLoad"));
    }
}
