package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtavan.constant.ERPUrls;

import java.nio.charset.StandardCharsets;

/**
 * Part of the backend stand-in server (see BackendServer). The app's update check
 * (ERPUrls.UPDATE_APP, UmengUtil.checkAppUpdate), the download of the new version that the
 * update dialog starts (DownloadService), and the tax page that the main screen opens in
 * CommonWebActivity (Constant.URL_TAX_CALC, h5/taxCalc.html; its script calls the app's
 * JSBridgeInterface), and the latest version that the app's Umeng update stand-in asks for
 * ("umeng/update"; it compares the version code itself). The version the server offers is kept in
 * the table "app_version" (record "android", seeded from backend/app_version.json) with its code
 * ("versionCode", as the app's android:versionCode): an app whose version is older is told to
 * update, an app of that version or newer is not.
 */
public class UpdateModule implements Module {

    static final String VERSION_TABLE = "app_version";
    static final String ANDROID = "android";

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.on(pathOf(ERPUrls.UPDATE_APP), new Handler() {
            @Override
            public Reply handle(Request req) {
                return check(req);
            }
        });
        router.on("umeng/update", new Handler() {
            @Override
            public Reply handle(Request req) {
                return Reply.ok(latest(store, req));
            }
        });
        router.onPrefix("download/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return download(req);
            }
        });
        router.on("h5/taxCalc.html", new Handler() {
            @Override
            public Reply handle(Request req) {
                return new Reply(200, "text/html;charset=UTF-8", TAX_PAGE.getBytes(StandardCharsets.UTF_8));
            }
        });
    }

    /** The path of an absolute URL (UPDATE_APP names the host by the setting PortUrls.BASE_URL). */
    static String pathOf(String url) {
        int start = url.indexOf("://");
        int slash = url.indexOf('/', start < 0 ? 0 : start + 3);
        return slash < 0 ? "" : url.substring(slash);
    }

    /**
     * Answers Update: needUpdate when the kept version is newer than the posted one, with the
     * download URL on this server; the patches kept with the version go along only when there is
     * no new version.
     */
    Reply check(Request req) {
        String version = req.param("version");
        if (version == null || version.isEmpty()) {
            return Reply.fail("缺少版本号");
        }
        JsonObject kept = store.table(VERSION_TABLE).get(ANDROID);
        JsonObject update = new JsonObject();
        String newVersion = kept.get("newVersion").getAsString();
        boolean needUpdate = compare(newVersion, version) > 0;
        update.addProperty("needUpdate", needUpdate);
        update.addProperty("newVersion", newVersion);
        update.addProperty("forceUpdate", needUpdate && kept.has("forceUpdate") && kept.get("forceUpdate").getAsBoolean());
        update.addProperty("updateTips", kept.has("updateTips") ? kept.get("updateTips").getAsString() : "");
        update.add("updateTipsUrl", kept.has("updateTipsUrl") ? kept.get("updateTipsUrl") : new JsonArray());
        update.addProperty("downloadUrl", "http://" + req.ownAddress() + "/download/valtavan_agent_" + newVersion + ".apk");
        JsonElement patchs = kept.get("patchs");
        update.add("patchs", needUpdate || patchs == null ? new JsonArray() : patchs);
        return Reply.ok(update);
    }

    /**
     * The kept version as the update stand-in of the app (stubs/src/com/umeng/update) and the
     * new-home broker info read it: version code and name, what is new, and where to download it.
     */
    static JsonObject latest(Store store, Request req) {
        JsonObject kept = store.table(VERSION_TABLE).get(ANDROID);
        String newVersion = kept.get("newVersion").getAsString();
        JsonObject latest = new JsonObject();
        latest.addProperty("versionCode", kept.get("versionCode").getAsInt());
        latest.addProperty("version", newVersion);
        latest.addProperty("updateLog", kept.has("updateTips") ? kept.get("updateTips").getAsString() : "");
        latest.addProperty("path", "http://" + req.ownAddress() + "/download/valtavan_agent_" + newVersion + ".apk");
        return latest;
    }

    /** The package of the kept version (its bytes name the version); another version is not found. */
    Reply download(Request req) {
        String newVersion = store.table(VERSION_TABLE).get(ANDROID).get("newVersion").getAsString();
        if (!req.path.equals("download/valtavan_agent_" + newVersion + ".apk")) {
            return new Reply(404, Reply.JSON, Reply.fail("no such file: " + req.path).body);
        }
        byte[] body = ("valtavan agent " + newVersion).getBytes(StandardCharsets.UTF_8);
        return new Reply(200, "application/vnd.android.package-archive", body);
    }

    /** Compares dotted versions part by part as numbers ("4.10.0" is newer than "4.9.1"). */
    static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("[^0-9].*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /**
     * The tax page: works out the taxes of a sale from price, area and years held, and hands
     * them to the house through the app (JSBridgeInterface.openWin "TAXATION"); the app calls
     * onTaxSaved with what was saved.
     */
    static final String TAX_PAGE = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>税费计算</title></head>\n"
            + "<body style=\"background:#fff;color:#333;font-family:sans-serif\">\n"
            + "<p>房屋总价(万元) <input id=\"price\" type=\"number\" value=\"300\"></p>\n"
            + "<p>建筑面积(㎡) <input id=\"area\" type=\"number\" value=\"89\"></p>\n"
            + "<p>满五年唯一 <input id=\"unique\" type=\"checkbox\"></p>\n"
            + "<button onclick=\"save()\">保存到房源</button>\n"
            + "<p id=\"result\"></p>\n"
            + "<script>\n"
            + "function taxes() {\n"
            + "  var price = Number(document.getElementById('price').value) * 10000;\n"
            + "  var area = Number(document.getElementById('area').value);\n"
            + "  var unique = document.getElementById('unique').checked;\n"
            + "  var deed = price * (area <= 90 ? 0.01 : 0.015);\n"
            + "  var vat = unique ? 0 : price / 1.05 * 0.05;\n"
            + "  var tax = unique ? 0 : price * 0.01;\n"
            + "  return {id: '', propertyType: 'APARTMENT', saveType: 'CALC', area: String(area),\n"
            + "    uniqueEstate: String(unique), deedTax: deed.toFixed(2), vat: vat.toFixed(2),\n"
            + "    applique: (vat * 0.12).toFixed(2), tax: tax.toFixed(2), registFee: '80'};\n"
            + "}\n"
            + "function save() {\n"
            + "  var t = taxes();\n"
            + "  t.id = new URLSearchParams(location.search).get('houseId') || 'page';\n"
            + "  window.JSBridgeInterface.openWin('TAXATION', JSON.stringify(t), 'onTaxSaved');\n"
            + "}\n"
            + "function onTaxSaved(content) {\n"
            + "  var t = JSON.parse(content);\n"
            + "  document.getElementById('result').innerText = '已保存，合计 ' + t.totalFree + ' 元';\n"
            + "}\n"
            + "</script></body></html>\n";
}
