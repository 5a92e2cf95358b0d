package com.valtavan.erp.activity;

import android.app.Activity;

import com.valtavan.port.util.PortUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import testsupport.AppTest;

/** Steps shared by the tests of the agent's own tools: the main screen, and asking the server. */
abstract class SelfScreens extends AppTest {

    Activity main() {
        return login("13800000001", "123456", ERPMainActivity.class);
    }

    /** GET of a page of the server (absolute URL or a path); the body as text. */
    static String get(String url) {
        return request(url.startsWith("http") ? url : "http://" + server.address() + "/" + url, null);
    }

    /** POST of an ERP call in the logged-in session: code (for "query") and the params JSON. */
    static String post(String path, String code, String paramsJson) {
        String session = PortUtil.getLoginAllData().sessionId;
        StringBuilder form = new StringBuilder("sessionId=").append(session);
        try {
            if (code != null) {
                form.append("&queryType=OBJECT&code=").append(code);
            }
            form.append("&params=").append(URLEncoder.encode(paramsJson, "UTF-8"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return request("http://" + server.address() + "/valtavan-agent-api/api/mobile/" + path, form.toString());
    }

    private static String request(String url, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                for (int n; (n = in.read(chunk)) > 0; ) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
