package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtavan.constant.PortUrls;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). The ads of the ERP home banner
 * (PortUrls.GET_HOMEPAE_AD, LoadADHelper) and the ad's page that a tap opens
 * (AdvertiseDetailActivity, "ad/page/" + id; the new-home banner links to these pages too). The
 * ads are kept in the table "ads" (seeded from backend/ads.json) under the fields the app reads
 * (ModelWrapper.ADItem), each with its place (INDEX banner, START screen, APP_POPUP) and the
 * cities it is shown in (CITIES, names separated by ","; empty: every city). Picture and page
 * addresses are kept as paths on this server.
 */
public class AdModule implements Module {

    static final String ADS = "ads";

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.on(PortUrls.GET_HOMEPAE_AD, new Handler() {
            @Override
            public Reply handle(Request req) {
                return ads(req, store.requireSession(req).account);
            }
        });
        router.onPrefix("ad/page/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return page(req.path.substring("ad/page/".length()));
            }
        });
    }

    /** ADModel: for each place, the ads shown in the agent's city, in their order ({place: {DEF: [...]}}). */
    Reply ads(Request req, Account me) {
        JsonObject model = new JsonObject();
        for (JsonObject ad : store.table(ADS).all()) {
            String cities = ad.get("CITIES").getAsString();
            if (!cities.isEmpty() && !("," + cities + ",").contains("," + me.cityName + ",")) {
                continue;
            }
            String place = ad.get("place").getAsString();
            if (!model.has(place)) {
                JsonObject position = new JsonObject();
                position.addProperty("ADPOSID", place);
                position.add("DEF", new JsonArray());
                model.add(place, position);
            }
            JsonObject item = new JsonObject();
            for (Map.Entry<String, JsonElement> e : ad.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("place")) {
                    item.add(e.getKey(), e.getValue());
                }
            }
            item.addProperty("ID", ad.get("id").getAsString());
            for (String url : new String[]{"PICURL", "THUMBNAILS", "URL"}) {
                item.addProperty(url, "http://" + req.ownAddress() + "/" + ad.get(url).getAsString());
            }
            model.getAsJsonObject(place).getAsJsonArray("DEF").add(item);
        }
        return Reply.ok(model);
    }

    /** The ad's page: its title and text. */
    Reply page(String id) {
        JsonObject ad = store.table(ADS).get(id);
        if (ad == null) {
            return new Reply(404, "text/html;charset=UTF-8", "<html><body>没有这个广告</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + esc(ad.get("TITLE").getAsString())
                + "</title></head><body><h1>" + esc(ad.get("TITLE").getAsString()) + "</h1><p>"
                + esc(ad.get("DESC").getAsString()) + "</p></body></html>\n";
        return new Reply(200, "text/html;charset=UTF-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
