package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import java.util.regex.Pattern;

/**
 * Part of the backend stand-in server (see BackendServer). The new-home (XPT) calls under /xpt/
 * (the app's UrlConstant.BASE): the broker of the session, cities and areas, projects (gardens:
 * list with filters, search, detail, parameters, selling points, photos, favourites), the
 * broker's customers with their follow-ups, distribution reports (baobei) with their states,
 * commissions, feedback, password reset and messages. The session is the cookie "sid" (or the
 * form's sessionId); without one the answer is "C0039", the XPT expiry code.
 * <p>
 * A report moves through stages: RESERVED (报备中) → CONFIRMED (待带看) → GUIDED (已带看) →
 * AUDITING (成交待审核) → DEALT (已成交), or REJECTED (报备无效); the project's side sets them in
 * the record's "stage". A RESERVED or CONFIRMED report whose protection period has run out counts
 * as expired (已过期).
 */
public class XptModule implements Module {

    static final String GARDENS = "xpt_gardens";
    static final String AREAS = "xpt_areas";
    static final String CUSTOMERS = "xpt_customers";
    static final String FOLLOWS = "xpt_follows";
    static final String REPORTS = "xpt_reports";
    static final String ATTENTIONS = "xpt_attentions";
    static final String FEEDBACK = "xpt_feedback";
    static final String MESSAGES = "xpt_messages";

    static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.onPrefix("xpt/broker/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return broker(req, rest(req, "xpt/broker/"));
            }
        });
        router.onPrefix("xpt/area", new Handler() {
            @Override
            public Reply handle(Request req) {
                return area(req, rest(req, "xpt/area"));
            }
        });
        router.onPrefix("xpt/garden/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return garden(req, rest(req, "xpt/garden/").split("/"));
            }
        });
        router.onPrefix("xpt/attention/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return attention(req, rest(req, "xpt/attention/").split("/"));
            }
        });
        router.onPrefix("xpt/customer/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return customer(req, rest(req, "xpt/customer/").split("/"));
            }
        });
        router.onPrefix("xpt/distribution/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return distribution(req, rest(req, "xpt/distribution/").split("/"));
            }
        });
        router.on("xpt/evalution/submit", new Handler() {
            @Override
            public Reply handle(Request req) {
                return evaluate(req);
            }
        });
        router.onPrefix("xpt/message/detail/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return messageDetail(req, rest(req, "xpt/message/detail/"));
            }
        });
        router.onPrefix("xpt/ad/banner/", new Handler() {
            @Override
            public Reply handle(Request req) {
                // the city's banners (table "xpt_banners"); url and imageUrl are kept as paths on this server
                broker(req);
                JsonArray banners = new JsonArray();
                for (JsonObject b : store.table("xpt_banners").all()) {
                    if (str(b, "cityId").equals(rest(req, "xpt/ad/banner/"))) {
                        JsonObject banner = b.deepCopy();
                        for (String url : new String[]{"url", "imageUrl"}) {
                            if (b.has(url)) {
                                banner.addProperty(url, "http://" + req.ownAddress() + "/" + str(b, url));
                            }
                        }
                        banners.add(banner);
                    }
                }
                return Reply.ok(banners);
            }
        });
        router.onPrefix("xpt/image/", new Handler() {
            @Override
            public Reply handle(Request req) {
                return new Reply(200, "image/png", placeholderPng(rest(req, "xpt/image/")));
            }
        });
    }

    private static String rest(Request req, String prefix) {
        return req.path.length() > prefix.length() ? req.path.substring(prefix.length()) : "";
    }

    // ---- session and broker

    /** The account of the request's session; answers "C0039" when there is none. */
    private Account broker(Request req) {
        Session s = store.session(req);
        if (s == null) {
            throw new Reply.Halt(Reply.failure("C0039", "登录超时"));
        }
        return s.account;
    }

    private JsonObject city(Account a) {
        for (JsonObject area : store.table(AREAS).all()) {
            if ("0".equals(str(area, "parentId")) && area.get("name").getAsString().equals(a.cityName)) {
                return area;
            }
        }
        return null;
    }

    private Reply broker(Request req, String action) {
        Account a = broker(req);
        JsonObject city = city(a);
        switch (action) {
            case "getBrokerInfo": {
                if (!a.has(EntryModule.XPT)) {
                    return Reply.fail("没有开通新房权限");
                }
                JsonObject b = new JsonObject();
                b.addProperty("id", a.id);
                b.addProperty("name", a.name);
                b.addProperty("userName", a.phone);
                b.add("brokerIcon", obj("url", a.photoUrl));
                b.addProperty("companyType", "AGENT");
                b.addProperty("txtCompanyName", a.department);
                b.addProperty("txtStoreName", a.department);
                JsonObject area = new JsonObject();
                area.addProperty("id", city == null ? "0" : city.get("id").getAsString());
                area.addProperty("name", a.cityName);
                b.add("area", area);
                JsonObject wrapper = new JsonObject();
                wrapper.add("broker", b);
                return Reply.ok(wrapper);
            }
            case "info": {
                JsonObject user = new JsonObject();
                user.addProperty("brokerId", Integer.parseInt(a.id));
                user.addProperty("brokerName", a.name);
                user.addProperty("brokerPhone", a.phone);
                user.addProperty("companyName", a.department);
                user.addProperty("deptName", a.department);
                user.addProperty("cityId", city == null ? 0 : city.get("id").getAsInt());
                user.addProperty("city", a.cityName);
                JsonObject app = new JsonObject();
                JsonObject latest = UpdateModule.latest(store, req);
                app.addProperty("latestVersionCode", latest.get("versionCode").getAsInt());
                app.addProperty("latestVersion", latest.get("version").getAsString());
                app.addProperty("latestVersionName", latest.get("version").getAsString());
                app.addProperty("updateContent", latest.get("updateLog").getAsString());
                app.addProperty("appUpdateUrl", latest.get("path").getAsString());
                JsonObject data = new JsonObject();
                data.add("userInfo", user);
                data.add("appInfo", app);
                return Reply.ok(data);
            }
            case "savefeedback": {
                String content = req.param("content");
                if (content == null || content.trim().isEmpty()) {
                    return Reply.fail("内容不能为空");
                }
                JsonObject f = new JsonObject();
                f.addProperty("brokerId", a.id);
                f.addProperty("content", content.trim());
                f.addProperty("time", System.currentTimeMillis());
                store.table(FEEDBACK).insert(f);
                return Reply.ok("");
            }
            case "getverification": {
                String phone = req.param("mobileNo");
                if (phone == null || store.account(phone) == null) {
                    return Reply.fail("该手机号未注册");
                }
                String code = String.format(Locale.CHINA, "%06d", (int) (Math.random() * 1000000));
                store.saveValidateCode(phone, code);
                System.out.println("SMS to " + phone + ": code " + code);
                return Reply.ok("");
            }
            case "verification": {
                String phone = req.param("mobileNo");
                if (!store.useValidateCode(phone, req.param("code"))) {
                    return Reply.fail("验证码错误");
                }
                // the password of this phone may now be set from this session
                store.saveValidateCode("reset:" + Store.sessionId(req), phone);
                return Reply.ok("");
            }
            case "udpatepwdbylost": {
                String phone = store.lastValidateCode("reset:" + Store.sessionId(req));
                String password = req.param("newPassword");
                if (phone == null) {
                    return Reply.fail("请先验证手机号");
                }
                if (password == null || password.length() < 6) {
                    return Reply.fail("密码不能少于6位");
                }
                store.account(phone).password = password;
                store.useValidateCode("reset:" + Store.sessionId(req), phone);
                return Reply.ok("");
            }
            case "querycommission":
                return commissions(a);
            default:
                return Reply.fail("no such path: " + req.path);
        }
    }

    // ---- cities and areas

    private Reply area(Request req, String action) {
        broker(req);
        JsonArray list = new JsonArray();
        if (action.equals("/city")) {
            for (JsonObject area : store.table(AREAS).all()) {
                if ("0".equals(str(area, "parentId"))) {
                    list.add(area);
                }
            }
        } else {
            String parent = req.param("key");
            for (JsonObject area : store.table(AREAS).all()) {
                if (area.get("parentId").getAsString().equals(parent)) {
                    list.add(obj("id", area.get("id").getAsInt(), "name", area.get("name").getAsString()));
                }
            }
        }
        return Reply.ok(list);
    }

    // ---- projects

    private Reply garden(Request req, String[] p) {
        Account a = broker(req);
        switch (p[0]) {
            case "query":
                return Reply.ok(summaries(page(filter(req), intAt(p, 1)), a));
            case "nearbyGardens":
                return nearby(req, a);
            case "auto": {
                String keyword = req.param("keyword");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject g : store.table(GARDENS).all()) {
                    if (keyword != null && !keyword.trim().isEmpty() && str(g, "name").contains(keyword.trim())) {
                        found.add(g);
                    }
                }
                return Reply.ok(summaries(found, a));
            }
            case "queryhotgarden": {
                List<JsonObject> hot = new ArrayList<JsonObject>();
                for (JsonObject g : store.table(GARDENS).all()) {
                    if (g.has("hot") && g.get("hot").getAsBoolean()) {
                        hot.add(g);
                    }
                }
                return Reply.ok(summaries(hot, a));
            }
            case "enums":
                return Reply.ok(Store.data("xpt_enums.json"));
            case "querygarden":
                return otherData(gardenOf(p.length > 1 ? p[1] : null), a);
            default:
                break;
        }
        JsonObject g = gardenOf(p[0]);
        String what = p.length > 1 ? p[1] : "";
        switch (what) {
            case "":
                return Reply.ok(detail(req, g, a));
            case "contacters":
                return Reply.ok(g.get("contacters"));
            case "sellPoint":
                return Reply.ok(str(g, "sellPoint"));
            case "params":
                return Reply.ok(params(g));
            case "rulePage":
                return html(str(g, "name") + " 分销规则", rules(g));
            case "photoTypes": {
                JsonArray types = new JsonArray();
                for (JsonElement t : g.getAsJsonArray("photoTypes")) {
                    types.add(obj("code", str(t.getAsJsonObject(), "code"), "desc", str(t.getAsJsonObject(), "desc")));
                }
                return Reply.ok(types);
            }
            case "photo":
                return Reply.ok(photoUrls(req, g, p.length > 2 ? p[2] : null));
            default:
                return Reply.fail("no such path: " + req.path);
        }
    }

    private JsonObject gardenOf(String id) {
        JsonObject g = store.table(GARDENS).get(id);
        if (g == null) {
            throw new Reply.Halt(Reply.fail("楼盘不存在"));
        }
        return g;
    }

    /** The projects of the city (cityId) matching the given filters, in store order. */
    private List<JsonObject> filter(Request req) {
        String cityId = req.param("cityId");
        String areaId = req.param("areaId");
        String sellStatus = req.param("sellStatus");
        String propertyType = req.param("propertyType");
        String avgPrice = req.param("avgPrice");
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject g : store.table(GARDENS).all()) {
            if (cityId != null && !str(g, "cityId").equals(cityId)) {
                continue;
            }
            if (areaId != null && !str(g, "areaId").equals(areaId)) {
                continue;
            }
            if (sellStatus != null && !str(g, "sellStatusCode").equals(sellStatus)) {
                continue;
            }
            if (propertyType != null && !str(g, "propertyType").equals(propertyType)) {
                continue;
            }
            if (avgPrice != null && !inRange(g.get("avgPrice").getAsInt(), avgPrice)) {
                continue;
            }
            out.add(g);
        }
        return out;
    }

    /** "from-to" in yuan per m², 0 = open end: "30000-50000", "50000-0". */
    static boolean inRange(int price, String range) {
        String[] r = range.split("-");
        int from = r.length > 0 && !r[0].isEmpty() ? Integer.parseInt(r[0]) : 0;
        int to = r.length > 1 && !r[1].isEmpty() ? Integer.parseInt(r[1]) : 0;
        return price >= from && (to == 0 || price < to);
    }

    private Reply nearby(Request req, Account a) {
        final double lat = Double.parseDouble(req.param("latitude"));
        final double lng = Double.parseDouble(req.param("longitude"));
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : store.table(GARDENS).all()) {
            if (str(g, "cityId").equals(req.param("cityId"))) {
                list.add(g);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Double.compare(distance(x, lat, lng), distance(y, lat, lng));
            }
        });
        return Reply.ok(summaries(list, a));
    }

    private static double distance(JsonObject g, double lat, double lng) {
        double dLat = g.get("latitude").getAsDouble() - lat;
        double dLng = g.get("longitude").getAsDouble() - lng;
        return dLat * dLat + dLng * dLng;
    }

    /** A project as a list row (LouPanInfo). */
    private JsonObject summary(JsonObject g, Account a) {
        JsonObject s = new JsonObject();
        s.addProperty("id", g.get("id").getAsInt());
        for (String key : new String[]{"name", "sellStatus", "city", "area", "fixed", "takeAwardMoney"}) {
            if (g.has(key)) {
                s.add(key, g.get(key));
            }
        }
        for (String key : new String[]{"avgPrice", "latitude", "longitude", "minRetio", "maxRetio"}) {
            if (g.has(key)) {
                s.add(key, g.get(key));
            }
        }
        s.addProperty("award", g.has("takeAwardMoney"));
        s.addProperty("collect", attends(a, g.get("id").getAsString()));
        return s;
    }

    private JsonArray summaries(List<JsonObject> gardens, Account a) {
        JsonArray out = new JsonArray();
        for (JsonObject g : gardens) {
            out.add(summary(g, a));
        }
        return out;
    }

    /** The addresses of the project's photos of the type (code), or of all its photos (null). */
    private static JsonArray photoUrls(Request req, JsonObject g, String code) {
        JsonArray urls = new JsonArray();
        for (JsonElement t : g.getAsJsonArray("photoTypes")) {
            if (code == null || code.equals(str(t.getAsJsonObject(), "code"))) {
                for (JsonElement name : t.getAsJsonObject().getAsJsonArray("photos")) {
                    urls.add("http://" + req.ownAddress() + "/xpt/image/" + name.getAsString() + ".png");
                }
            }
        }
        return urls;
    }

    /** A project's detail page (LouPanDetailsInfo). */
    private JsonObject detail(Request req, JsonObject g, Account a) {
        JsonObject d = summary(g, a);
        d.remove("collect");
        for (String key : new String[]{"address", "openDate", "liveDate", "propertyTypes", "decoration", "developers"}) {
            if (g.has(key)) {
                d.add(key, g.get(key));
            }
        }
        JsonArray pics = photoUrls(req, g, null);
        d.add("picUrls", pics);
        d.addProperty("picCount", pics.size());
        JsonArray layouts = new JsonArray();
        for (JsonElement l : g.getAsJsonArray("layouts")) {
            JsonObject layout = l.getAsJsonObject().deepCopy();
            layout.addProperty("garden", str(g, "name"));
            layouts.add(layout);
        }
        d.add("layouts", layouts);
        JsonArray rules = new JsonArray();
        if (g.has("fixed")) {
            rules.add(obj("modeType", "FIXED", "modeTypeName", "分销佣金", "value", str(g, "fixed")));
        } else if (g.has("maxRetio")) {
            rules.add(obj("modeType", "RETIO", "modeTypeName", "分销佣金", "value", str(g, "minRetio"),
                    "maxValue", str(g, "maxRetio")));
        }
        d.add("commsionInfoList", rules);
        if (g.has("takeAwardMoney")) {
            d.addProperty("takeAwardMoney", g.get("takeAwardMoney").getAsFloat());
            d.addProperty("takeAwardStartDate", System.currentTimeMillis() - 30 * DAY);
            d.addProperty("takeAwardEndDate", System.currentTimeMillis() + 30 * DAY);
        }
        JsonArray near = new JsonArray();
        for (JsonObject other : store.table(GARDENS).all()) {
            if (other != g && str(other, "cityId").equals(str(g, "cityId"))) {
                near.add(summary(other, a));
            }
        }
        d.add("nearbyGardenList", near);
        d.addProperty("attention", attends(a, g.get("id").getAsString()));
        return d;
    }

    /**
     * Brokers, intended customers and my customers of a project, counted from the reports; the
     * brokers' news are the reports' logs, newest first.
     */
    private Reply otherData(JsonObject g, Account a) {
        List<String> brokers = new ArrayList<String>();
        List<JsonElement> news = new ArrayList<JsonElement>();
        int all = 0;
        int mine = 0;
        for (JsonObject r : store.table(REPORTS).all()) {
            if (str(r, "gardenId").equals(g.get("id").getAsString())) {
                all++;
                if (!brokers.contains(str(r, "brokerId"))) {
                    brokers.add(str(r, "brokerId"));
                }
                if (str(r, "brokerId").equals(a.id)) {
                    mine++;
                }
                for (JsonElement log : r.getAsJsonArray("operationLogs")) {
                    news.add(0, log);
                }
            }
        }
        JsonObject broker = new JsonObject();
        broker.addProperty("gardenId", g.get("id").getAsInt());
        broker.addProperty("brokerNum", brokers.size());
        broker.addProperty("intentUserNum", all);
        broker.addProperty("myIntentUserNum", mine);
        JsonObject data = new JsonObject();
        data.add("broker", broker);
        JsonArray dynamic = new JsonArray();
        for (JsonElement log : news) {
            dynamic.add(log);
        }
        data.add("brokerDynamic", dynamic);
        return Reply.ok(data);
    }

    private JsonObject params(JsonObject g) {
        JsonObject p = new JsonObject();
        p.add("address", g.get("address"));
        p.add("openDate", g.get("openDate"));
        p.add("liveDate", g.get("liveDate"));
        p.add("decorationStatus", g.get("decoration"));
        p.add("avgPrice", g.get("avgPrice"));
        JsonArray types = new JsonArray();
        types.add(str(g, "propertyTypes"));
        p.add("propertyTypes", types);
        JsonArray developers = new JsonArray();
        developers.add(str(g, "developers"));
        p.add("developers", developers);
        return p;
    }

    private String rules(JsonObject g) {
        StringBuilder b = new StringBuilder();
        if (g.has("fixed")) {
            b.append("<p>分销佣金: 每套 ").append(str(g, "fixed")).append(" 元</p>");
        } else if (g.has("maxRetio")) {
            b.append("<p>分销佣金: 成交价的 ").append(str(g, "minRetio")).append("-").append(str(g, "maxRetio")).append("%</p>");
        }
        if (g.has("takeAwardMoney")) {
            b.append("<p>带看奖: ").append(str(g, "takeAwardMoney")).append(" 元</p>");
        }
        b.append("<p>报备保护期: ").append(protection(g)).append(" 天</p>");
        return b.toString();
    }

    // ---- favourites

    private boolean attends(Account a, String gardenId) {
        return attentionOf(a, gardenId) != null;
    }

    private JsonObject attentionOf(Account a, String gardenId) {
        for (JsonObject at : store.table(ATTENTIONS).all()) {
            if (str(at, "brokerId").equals(a.id) && str(at, "gardenId").equals(gardenId)) {
                return at;
            }
        }
        return null;
    }

    private Reply attention(Request req, String[] p) {
        Account a = broker(req);
        if (p[0].equals("query")) {
            List<JsonObject> gardens = new ArrayList<JsonObject>();
            for (JsonObject at : store.table(ATTENTIONS).all()) {
                if (str(at, "brokerId").equals(a.id)) {
                    gardens.add(store.table(GARDENS).get(str(at, "gardenId")));
                }
            }
            return Reply.ok(summaries(page(gardens, intAt(p, 1)), a));
        }
        if (p[0].equals("cancel")) {
            JsonObject at = attentionOf(a, gardenOf(p.length > 1 ? p[1] : null).get("id").getAsString());
            if (at != null) {
                store.table(ATTENTIONS).remove(str(at, "id"));
            }
            return Reply.ok("");
        }
        String gardenId = gardenOf(p[0]).get("id").getAsString();
        if (!attends(a, gardenId)) {
            store.table(ATTENTIONS).insert(obj("brokerId", a.id, "gardenId", gardenId));
        }
        return Reply.ok("");
    }

    // ---- customers

    private List<JsonObject> customersOf(Account a) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : store.table(CUSTOMERS).all()) {
            if (str(c, "brokerId").equals(a.id)) {
                list.add(c);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return Long.compare(y.get("lastUpdate").getAsLong(), x.get("lastUpdate").getAsLong());
            }
        });
        return list;
    }

    private JsonObject customerOf(Account a, String id) {
        JsonObject c = store.table(CUSTOMERS).get(id);
        if (c == null || !str(c, "brokerId").equals(a.id)) {
            throw new Reply.Halt(Reply.fail("客户不存在"));
        }
        return c;
    }

    private Reply customer(Request req, String[] p) {
        Account a = broker(req);
        switch (p[0]) {
            case "query": {
                String key = req.param("synthesize");
                List<JsonObject> found = new ArrayList<JsonObject>();
                for (JsonObject c : customersOf(a)) {
                    if (key == null || key.isEmpty() || str(c, "name").contains(key) || str(c, "mobile").contains(key)) {
                        found.add(c);
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonObject c : page(found, intOf(req.param("page")))) {
                    out.add(customerOut(c));
                }
                return Reply.ok(out);
            }
            case "save":
                return saveCustomer(req, a);
            case "follows":
                if (p.length > 1 && p[1].equals("save")) {
                    return saveFollow(req, a);
                }
                return follows(customerOf(a, p.length > 1 ? p[1] : null), intAt(p, 2));
            case "origins":
                return Reply.ok(store.table("xpt_origins").all());
            case "layouts":
                return Reply.ok(Store.data("xpt_layouts.json"));
            case "reservation":
                return reserve(req, a);
            default:
                return Reply.ok(customerOut(customerOf(a, p[0])));
        }
    }

    private JsonObject customerOut(JsonObject c) {
        JsonObject out = c.deepCopy();
        out.remove("brokerId");
        out.addProperty("id", c.get("id").getAsInt());
        return out;
    }

    private Reply saveCustomer(Request req, Account a) {
        String name = req.param("name");
        String mobile = req.param("mobile");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("客户姓名不能为空");
        }
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return Reply.fail("请输入正确的手机号");
        }
        String id = req.param("id");
        for (JsonObject other : customersOf(a)) {
            if (str(other, "mobile").equals(mobile) && !str(other, "id").equals(id)) {
                return Reply.fail("该客户已存在");
            }
        }
        JsonObject c = id == null ? new JsonObject() : customerOf(a, id);
        c.addProperty("brokerId", a.id);
        c.addProperty("name", name.trim());
        c.addProperty("mobile", mobile);
        c.addProperty("require", value(req, "require"));
        c.addProperty("priceFrom", intOf(req.param("priceFrom")));
        c.addProperty("priceTo", intOf(req.param("priceTo")));
        c.addProperty("proportionFrom", value(req, "proportionFrom"));
        c.addProperty("proportionTo", value(req, "proportionTo"));
        c.addProperty("originId", intOf(req.param("originId")));
        c.addProperty("originName", value(req, "originName"));
        if (req.param("area.id") != null) {
            c.add("area", obj("id", intOf(req.param("area.id")), "name", value(req, "area.name")));
        }
        JsonArray childAreas = new JsonArray();
        StringBuilder district = new StringBuilder(c.has("area") ? str(c.getAsJsonObject("area"), "name") : "");
        for (int i = 0; req.param("childAreas[" + i + "].id") != null; i++) {
            String areaName = value(req, "childAreas[" + i + "].name");
            childAreas.add(obj("id", intOf(req.param("childAreas[" + i + "].id")), "name", areaName));
            district.append(district.length() == 0 ? "" : " ").append(areaName);
        }
        c.add("childAreas", childAreas);
        c.addProperty("purposeDistrict", district.toString());
        JsonArray layouts = new JsonArray();
        for (int i = 0; req.param("layout[" + i + "].name") != null; i++) {
            String layout = value(req, "layout[" + i + "].name");
            layouts.add(obj("name", layout, "desc", layout));
        }
        c.add("layout", layouts);
        if (!c.has("followsContenct")) {
            c.addProperty("followsContenct", "");
        }
        c.addProperty("lastUpdate", System.currentTimeMillis());
        store.table(CUSTOMERS).insert(c);
        return Reply.ok(customerOut(c));
    }

    private Reply follows(JsonObject customer, int page) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : store.table(FOLLOWS).all()) {
            if (str(f, "customerId").equals(customer.get("id").getAsString())) {
                list.add(0, f);
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject f : page(list, page)) {
            out.add(f);
        }
        return Reply.ok(out);
    }

    private Reply saveFollow(Request req, Account a) {
        JsonObject c = customerOf(a, req.param("customerId"));
        String content = req.param("context");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("跟进内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty("customerId", c.get("id").getAsString());
        f.addProperty("context", content.trim());
        f.addProperty("followDate", time(System.currentTimeMillis()));
        f.addProperty("userName", a.name);
        store.table(FOLLOWS).insert(f);
        c.addProperty("followsContenct", content.trim());
        c.addProperty("lastUpdate", System.currentTimeMillis());
        return Reply.ok("");
    }

    // ---- distribution reports

    private Reply reserve(Request req, Account a) {
        String gardenId = req.param("garden.id");
        JsonObject g = gardenId == null ? null : store.table(GARDENS).get(gardenId);
        if (g == null) {
            return Reply.fail("请选择报备楼盘");
        }
        String name = req.param("customerName");
        String tel = req.param("reserveTelNo");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("客户姓名不能为空");
        }
        if (tel == null || !MOBILE.matcher(tel).matches()) {
            return Reply.fail("请输入正确的手机号");
        }
        for (JsonObject r : store.table(REPORTS).all()) {
            if (str(r, "gardenId").equals(gardenId) && str(r, "reserveTelNo").equals(tel) && inForce(r)) {
                return Reply.fail("该客户已在此楼盘报备");
            }
        }
        long now = System.currentTimeMillis();
        JsonObject r = new JsonObject();
        r.addProperty("brokerId", a.id);
        r.addProperty("gardenId", gardenId);
        r.addProperty("gardenName", str(g, "name"));
        r.addProperty("customerName", name.trim());
        r.addProperty("reserveTelNo", tel);
        r.addProperty("stage", "RESERVED");
        r.addProperty("operationTime", now);
        r.addProperty("protectionPeriod", protection(g));
        JsonArray logs = new JsonArray();
        logs.add(obj("userName", a.name, "operationDesc", "报备客户", "operationTimeStr", time(now)));
        r.add("operationLogs", logs);
        store.table(REPORTS).insert(r);
        return Reply.ok("");
    }

    private static int protection(JsonObject g) {
        return g.has("protectionPeriod") ? g.get("protectionPeriod").getAsInt() : 30;
    }

    /** A report still in force: not rejected and not run out. */
    private static boolean inForce(JsonObject r) {
        String stage = effectiveStage(r);
        return !stage.equals("REJECTED") && !stage.equals("EXPIRED");
    }

    /** The report's stage, EXPIRED when a RESERVED or CONFIRMED report's protection has run out. */
    static String effectiveStage(JsonObject r) {
        String stage = r.get("stage").getAsString();
        if ((stage.equals("RESERVED") || stage.equals("CONFIRMED"))
                && r.get("operationTime").getAsLong() + r.get("protectionPeriod").getAsInt() * DAY < System.currentTimeMillis()) {
            return "EXPIRED";
        }
        return stage;
    }

    private static final String[][] STAGES = {
            {"RESERVED", "报备中"}, {"CONFIRMED", "待带看"}, {"GUIDED", "已带看"}, {"AUDITING", "成交待审核"},
            {"DEALT", "已成交"}, {"REJECTED", "报备无效"}, {"EXPIRED", "已过期"}};

    /** A report as the app reads it (FenxiaoInfo). */
    private JsonObject report(JsonObject r) {
        String stage = effectiveStage(r);
        JsonObject out = r.deepCopy();
        out.remove("brokerId");
        out.remove("stage");
        out.addProperty("id", r.get("id").getAsInt());
        out.addProperty("gardenId", r.get("gardenId").getAsInt());
        for (String[] s : STAGES) {
            if (s[0].equals(stage)) {
                out.addProperty("statusForApp", s[1]);
            }
        }
        out.addProperty("reserveStatus", stage.equals("RESERVED") ? "RESERVED" : stage.equals("REJECTED") ? "REJECTED" : "CONFIRMED");
        out.addProperty("guideStatus", stage.equals("GUIDED") || stage.equals("AUDITING") || stage.equals("DEALT") ? "GUIDED" : "NONE");
        out.addProperty("bargainStatus", stage.equals("DEALT") ? "DEALT" : stage.equals("AUDITING") ? "AUDITING" : "NONE");
        out.addProperty("operationTimeStr", time(r.get("operationTime").getAsLong()));
        long left = r.get("operationTime").getAsLong() + r.get("protectionPeriod").getAsInt() * DAY - System.currentTimeMillis();
        out.addProperty("daysToOverdue", Math.max(0, (int) (left / DAY)));
        out.add("gardenContacters", store.table(GARDENS).get(str(r, "gardenId")).get("contacters"));
        out.addProperty("evalutionFlag", r.has("evaluation"));
        return out;
    }

    private List<JsonObject> reportsOf(Account a, String... stages) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(REPORTS).all()) {
            if (str(r, "brokerId").equals(a.id)) {
                String stage = effectiveStage(r);
                for (String s : stages) {
                    if (s.equals(stage)) {
                        list.add(0, r);
                    }
                }
            }
        }
        return list;
    }

    private JsonArray reports(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject r : list) {
            out.add(report(r));
        }
        return out;
    }

    private Reply distribution(Request req, String[] p) {
        Account a = broker(req);
        switch (p[0]) {
            case "todo": {
                JsonObject data = new JsonObject();
                data.add("inRervations", reports(reportsOf(a, "RESERVED")));
                data.add("toGuides", reports(reportsOf(a, "CONFIRMED")));
                data.add("toAudits", reports(reportsOf(a, "AUDITING")));
                data.add("rejecteds", reports(reportsOf(a, "REJECTED")));
                return Reply.ok(data);
            }
            case "guided":
                return Reply.ok(reports(pageOf(reportsOf(a, "GUIDED"), p)));
            case "executed":
                return Reply.ok(reports(pageOf(reportsOf(a, "DEALT"), p)));
            case "overdued":
                return Reply.ok(reports(pageOf(reportsOf(a, "EXPIRED"), p)));
            default: {
                JsonObject r = store.table(REPORTS).get(p[0]);
                if (r == null || !str(r, "brokerId").equals(a.id)) {
                    return Reply.fail("报备不存在");
                }
                return Reply.ok(report(r));
            }
        }
    }

    /** ".../{pageSize}/{page}" of a report list. */
    private static List<JsonObject> pageOf(List<JsonObject> list, String[] p) {
        int size = intAt(p, 1);
        int page = intAt(p, 2);
        int from = Math.min(list.size(), (page - 1) * size);
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private Reply evaluate(Request req) {
        Account a = broker(req);
        JsonObject r = store.table(REPORTS).get(req.param("ReservetionID"));
        if (r == null || !str(r, "brokerId").equals(a.id)) {
            return Reply.fail("报备不存在");
        }
        if (!effectiveStage(r).equals("GUIDED") && !effectiveStage(r).equals("DEALT")) {
            return Reply.fail("带看后才能评价案场");
        }
        r.add("evaluation", obj("score", value(req, "evaluationScore"), "content", value(req, "evaluationContent")));
        return Reply.ok("");
    }

    /** Commission of the broker's dealt reports (CommissionTotalInfo). */
    private Reply commissions(Account a) {
        JsonArray list = new JsonArray();
        float paid = 0;
        float unpaid = 0;
        for (JsonObject r : reportsOf(a, "DEALT")) {
            float commission = r.has("commission") ? r.get("commission").getAsFloat() : 0;
            boolean isPaid = r.has("payStatus") && "PAID".equals(str(r, "payStatus"));
            JsonObject c = new JsonObject();
            c.addProperty("gardenName", str(r, "gardenName"));
            c.addProperty("saleMoney", r.has("dealPrice") ? r.get("dealPrice").getAsFloat() : 0);
            c.addProperty("saleTime", r.get("operationTime").getAsLong());
            c.addProperty(isPaid ? "openCommission" : "colseCommission", commission);
            list.add(c);
            if (isPaid) {
                paid += commission;
            } else {
                unpaid += commission;
            }
        }
        JsonObject data = new JsonObject();
        data.add("commissionList", list);
        data.addProperty("paidCommission", paid);
        data.addProperty("unPaidCommission", unpaid);
        return Reply.ok(data);
    }

    // ---- messages

    private Reply messageDetail(Request req, String id) {
        Account a = broker(req);
        JsonObject m = store.table(MESSAGES).get(id);
        if (m == null || !str(m, "brokerId").equals(a.id)) {
            return html("消息", "<p>消息不存在</p>");
        }
        m.addProperty("status", "read");
        return html(str(m, "title"), "<p>" + str(m, "content") + "</p><p>" + str(m, "arrivedTime") + "</p>");
    }

    // ---- helpers

    /** One page (1-based, PAGE_SIZE rows) of a list. */
    private static List<JsonObject> page(List<JsonObject> list, int page) {
        int from = Math.min(list.size(), Math.max(0, page - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** A photo of a project: a plain image, its colour taken from the name. */
    private static byte[] placeholderPng(String name) {
        BufferedImage image = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0x90 + (name.hashCode() & 0x3f), 0xb0, 0xd0).getRGB();
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static int intAt(String[] p, int i) {
        return p.length > i ? intOf(p[i]) : 1;
    }

    private static int intOf(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String value(Request req, String name) {
        String v = req.param(name);
        return v == null ? "" : v;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    /** A JSON object of key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
                    : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    private static Reply html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new Reply(200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
