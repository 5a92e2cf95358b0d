package com.valtavan.service;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.valtavan.erp.activity.ERPMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import testsupport.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job "background and analytics": the analytics receiver starts the analytics service with the
 * logged-in agent's server and session; the service reads the agent from the server and reports
 * the login to the analytics SDK.
 */
public class AnalysisTest extends AppTest {

    @Test
    public void receiverStartsTheServiceWhichReportsTheAgent() {
        login("13800000001", "123456", ERPMainActivity.class);
        Application app = host.application();
        new QFAnalysisReceiver().onReceive(app, new Intent());
        Intent started = waitForService(app);
        assertEquals(QFAnalysisService.ACTION_ANALYSIS, started.getAction());
        assertEquals(server.address(), started.getStringExtra("url"));

        ShadowLog.clear();
        Robolectric.buildService(QFAnalysisService.class, started).create().startCommand(0, 1);
        boolean reported = false;
        for (int i = 0; i < 200 && !reported; i++) {
            idle();
            reported = ShadowLog.getLogsForTag("MobclickAgent").toString().contains("QFERPLoginAnalysisCount");
        }
        assertTrue(reported);
    }

    /** Without a login there is no session: the receiver starts nothing. */
    @Test
    public void receiverWithoutLoginStartsNothing() {
        Application app = host.application();
        new QFAnalysisReceiver().onReceive(app, new Intent());
        for (int i = 0; i < 50; i++) {
            idle();
        }
        assertNull(shadowOf(app).getNextStartedService());
    }

    private Intent waitForService(Application app) {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(app).getNextStartedService();
            // the login starts other services too
            if (next != null && QFAnalysisService.ACTION_ANALYSIS.equals(next.getAction())) {
                return next;
            }
        }
        throw new AssertionError("no service started");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
