package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). The agent's own tools: global
 * search (indexSearch/search and the customer search records), calling an owner through the call
 * platform (query dialOwner / getDialInfoBySessionId, dial/getJobId, dial/getCallStateBySessionId),
 * the micro-shop (businessCard/*, and the shop and card pages h5/shop, h5/card that list the
 * agent's houses), the me tab (query getPersonBaseInfo, queryPersonPerformances, person/editBaseInfo,
 * houseViewHistory), feedback (system/addOpinion), the share id of a house, and the loan rates of the
 * calculator (PortUrls.GET_RATE). Houses are read from the table "houses" and customers from
 * "customers" (kept by the houses and customers modules); records of its own go to the tables
 * "dials", "businessCards", "persons", "searchHistory", "opinions", "shares".
 */
public class ToolsModule implements Module {

    private Store store;

    @Override
    public void register(Router router, final Store store) {
        this.store = store;
        QueryDispatch query = QueryDispatch.of(router);
        String[] codes = {"dialOwner", "getDialInfoBySessionId", "getPersonBaseInfo", "queryPersonPerformances"};
        for (String code : codes) {
            query.on(code, handler(code));
        }
        String[][] paths = {{ERPUrls.INDEX_SEARCH, "search"}, {ERPUrls.SEARCH_HISTORY, "searchHistory"},
                {ERPUrls.GET_REAL_DIAL_ID, "realDialId"}, {ERPUrls.GET_DIAL_STATUS, "dialStatus"},
                {ERPUrls.QUERY_MISCRO_INFO, "shopInfo"}, {ERPUrls.SAVE_MISCRO_INFO, "saveShop"},
                {ERPUrls.UPLOAD_HEAD_IMG, "uploadHead"}, {ERPUrls.person_edi_uri, "editPerson"},
                {ERPUrls.GET_BROWSER_HISTORY, "browserHistory"}, {ERPUrls.feedback_uri, "opinion"},
                {ERPUrls.GET_SHARE_ID, "shareId"}};
        for (String[] p : paths) {
            router.on(p[0], handler(p[1]));
        }
        router.on(PortUrls.GET_RATE, new Handler() {
            @Override
            public Reply handle(Request req) {
                // the calculator sends the session as the form field valtavanJsessionId
                if (store.session(req.form.get("valtavanJsessionId")) == null) {
                    store.requireSession(req);
                }
                return Reply.ok(Store.data("rates.json"));
            }
        });
        router.onPrefix("h5/shop/", page(true));
        router.onPrefix("h5/card/", page(false));
    }

    private Handler handler(final String name) {
        return new Handler() {
            @Override
            public Reply handle(Request req) {
                return call(name, req, store.requireSession(req).account);
            }
        };
    }

    Reply call(String name, Request req, Account me) {
        switch (name) {
            case "search":
                return search(req.param("keyword"), me);
            case "searchHistory":
                return searchHistory(me);
            case "dialOwner":
                return dialOwner(req, me);
            case "getDialInfoBySessionId":
                return dialInfo(req.param("dialId"), me);
            case "realDialId":
                return realDialId(req.param("callId"));
            case "dialStatus":
                return dialStatus(req.param("callId"));
            case "shopInfo":
                return Reply.ok(card(me));
            case "saveShop":
                return saveShop(req, me);
            case "uploadHead":
                return uploadHead(req, me);
            case "getPersonBaseInfo":
                Account a = person(req.param("id"));
                return a == null ? Reply.fail("人员不存在") : Reply.ok(personInfo(a));
            case "queryPersonPerformances":
                return Reply.ok(rows("merits", "personId", me.personId));
            case "editPerson":
                return editPerson(req, me);
            case "browserHistory":
                return browserHistory(me);
            case "opinion":
                return opinion(req, me);
            case "shareId":
                return shareId(req, me);
            default:
                return Reply.fail("未知的请求: " + name);
        }
    }

    // ---- global search

    /**
     * Houses for sale and for rent by garden (a row per garden: the count of its houses), the
     * gardens, the workmates and the agent's own customers whose name (or phone, or need) holds
     * the keyword. The customers found are kept as the agent's customer search records.
     */
    Reply search(String keyword, Account me) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return Reply.fail("请输入搜索内容");
        }
        String key = keyword.trim();
        List<JsonObject> houses = new ArrayList<JsonObject>();
        for (JsonObject h : store.table("houses").all()) {
            if (gardenName(h).contains(key)) {
                JsonObject row = h.deepCopy();
                row.addProperty("gardenName", gardenName(h));
                houses.add(row);
            }
        }
        JsonObject bean = new JsonObject();
        bean.add("saleData", gardenRows(houses, "SALE", "sale"));
        bean.add("rentData", gardenRows(houses, "RENT", "rent"));
        JsonObject gardens = gardenRows(houses, null, "garden");
        for (JsonObject g : store.table("gardens").all()) {
            if (str(g, "name").contains(key) && !hasRow(gardens, str(g, "id"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(g, "id"));
                row.addProperty("gardenName", str(g, "name"));
                row.addProperty("type", "garden");
                row.addProperty("houseCount", "0套");
                gardens.getAsJsonArray("list").add(row);
            }
        }
        bean.add("gardenData", gardens);
        bean.add("newHouseData", data(new JsonArray(), 0));

        JsonArray persons = new JsonArray();
        for (Account a : store.accounts()) {
            if (a.has(EntryModule.ERP) && (a.name.contains(key) || a.phone.contains(key))) {
                JsonObject p = new JsonObject();
                p.addProperty("id", a.personId);
                p.addProperty("name", a.name);
                p.addProperty("position", "STOREMANAGER".equals(a.bizType) ? "店长" : "经纪人");
                p.addProperty("orgName", a.department);
                p.addProperty("areaName", a.cityName);
                p.addProperty("phone", a.phone);
                persons.add(p);
            }
        }
        bean.add("personData", data(persons, persons.size()));

        JsonArray customers = new JsonArray();
        for (JsonObject c : store.table("customers").all()) {
            if (me.personId.equals(str(c, "ownerPersonId")) && (str(c, "name").contains(key)
                    || str(c, "cell").contains(key) || str(c, "need").contains(key))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(c, "id"));
                row.addProperty("name", str(c, "name"));
                row.addProperty("intentionType", str(c, "layoutStr"));
                row.addProperty("createTime", str(c, "createTime"));
                row.addProperty("lastFollowDate", str(c, "lastUpdateTime"));
                row.addProperty("lastFollow", str(c, "need"));
                customers.add(row);
                remember(me, row);
            }
        }
        bean.add("customerData", data(customers, customers.size()));
        return Reply.ok(bean);
    }

    /** Rows of houses of the state (null: all) grouped by garden; count = the number of houses. */
    private static JsonObject gardenRows(List<JsonObject> houses, String state, String type) {
        Map<String, JsonObject> gardens = new LinkedHashMap<String, JsonObject>();
        int count = 0;
        for (JsonObject h : houses) {
            String s = str(h, "houseState");
            if (state != null && !s.equals(state) && !s.equals("RENT_SALE")) {
                continue;
            }
            count++;
            String gardenId = str(h, "gardenId");
            JsonObject row = gardens.get(gardenId);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("id", gardenId);
                row.addProperty("gardenName", str(h, "gardenName"));
                row.addProperty("type", type);
                row.addProperty("index", String.valueOf(gardens.size()));
                row.addProperty("n", 0);
                gardens.put(gardenId, row);
            }
            int n = row.get("n").getAsInt() + 1;
            row.addProperty("n", n);
            row.addProperty("houseCount", n + "套");
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : gardens.values()) {
            row.remove("n");
            list.add(row);
        }
        return data(list, count);
    }

    private static boolean hasRow(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("list")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return true;
            }
        }
        return false;
    }

    /** The garden name of a house: its own, else the name of its garden (table gardens). */
    private String gardenName(JsonObject h) {
        if (!str(h, "gardenName").isEmpty()) {
            return str(h, "gardenName");
        }
        JsonObject g = store.table("gardens").get(str(h, "gardenId"));
        return g == null ? "" : str(g, "name");
    }

    private static JsonObject data(JsonArray list, int count) {
        JsonObject d = new JsonObject();
        d.addProperty("count", count);
        d.add("list", list);
        return d;
    }

    /** Keeps a customer found by a search as the agent's newest customer search record. */
    private void remember(Account me, JsonObject customer) {
        Table history = store.table("searchHistory");
        String id = me.personId + ":" + str(customer, "id");
        JsonObject rec = customer.deepCopy();
        rec.addProperty("id", id);
        rec.addProperty("customerId", str(customer, "id"));
        rec.addProperty("personId", me.personId);
        rec.addProperty("sequence", history.all().size() + 1);
        history.remove(id);
        history.insert(rec);
    }

    /** The agent's customer search records, newest first (AssociateListBean). */
    Reply searchHistory(Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject rec : store.table("searchHistory").all()) {
            if (me.personId.equals(str(rec, "personId"))) {
                JsonObject bean = rec.deepCopy();
                bean.addProperty("id", str(rec, "customerId"));
                bean.addProperty("type", "CUSTOMER");
                list.add(bean);
            }
        }
        JsonObject data = new JsonObject();
        data.add("associateList", list);
        return Reply.ok(data);
    }

    // ---- calling an owner

    /**
     * The call platform takes the call: it finds the owner of the house by the cornet, keeps the
     * call (who, which owner, which number, when) and calls the agent back; the answer is the
     * DialReuslt the app parses from data (a JSON string), its result the dial id.
     */
    Reply dialOwner(Request req, Account me) {
        JsonObject house = store.table("houses").get(req.param("houseId"));
        String cornet = req.param("cornet");
        JsonObject owner = null;
        if (house != null && house.has("ownerList") && house.get("ownerList").isJsonArray()) {
            for (JsonElement e : house.getAsJsonArray("ownerList")) {
                if (e.isJsonObject() && cornet != null && cornet.equals(str(e.getAsJsonObject(), "cornet"))) {
                    owner = e.getAsJsonObject();
                }
            }
        }
        JsonObject result = new JsonObject();
        if (owner == null) {
            result.addProperty("status", "ERROR");
            result.addProperty("errorMessage", "没有找到该业主的电话");
            return Reply.ok(Reply.GSON.toJson(result));
        }
        JsonObject dial = new JsonObject();
        dial.addProperty("houseId", req.param("houseId"));
        dial.addProperty("cornet", cornet);
        dial.addProperty("ownerId", str(owner, "id"));
        dial.addProperty("ownerMobile", str(owner, "mobileTel").isEmpty() ? str(owner, "mobile") : str(owner, "mobileTel"));
        dial.addProperty("personId", me.personId);
        dial.addProperty("agentCell", me.phone);
        dial.addProperty("time", now());
        dial.addProperty("callState", "CALL");
        String dialId = store.table("dials").insert(dial);
        result.addProperty("status", "SUCCESS");
        result.addProperty("result", dialId);
        result.addProperty("simNumber", me.phone);
        return Reply.ok(Reply.GSON.toJson(result));
    }

    /**
     * The call's DialInfo (as a JSON string): the platform bridged the agent and the owner and the
     * call is over once the agent's phone rang back, so a call asked about is DISCONNECTED, with
     * its duration in seconds.
     */
    Reply dialInfo(String dialId, Account me) {
        JsonObject dial = store.table("dials").get(dialId);
        if (dial == null || !me.personId.equals(str(dial, "personId"))) {
            return Reply.fail("通话不存在");
        }
        end(dial);
        JsonObject info = new JsonObject();
        info.addProperty("callState", str(dial, "callState"));
        info.addProperty("audioDuration", str(dial, "audioDuration"));
        info.addProperty("url", "");
        info.addProperty("prohibitSwitch", false);
        return Reply.ok(Reply.GSON.toJson(info));
    }

    private static void end(JsonObject dial) {
        if (!"DISCONNECTED".equals(str(dial, "callState"))) {
            dial.addProperty("callState", "DISCONNECTED");
            dial.addProperty("endTime", now());
            dial.addProperty("audioDuration", "0");
        }
    }

    /** The platform's job id of a call placed through a virtual number: the dial id itself. */
    Reply realDialId(String callId) {
        return store.table("dials").get(callId) == null ? Reply.fail("通话不存在") : Reply.ok(callId);
    }

    /** DialFinalResult of a call: connected (stateCode 2) and over. */
    Reply dialStatus(String callId) {
        JsonObject dial = store.table("dials").get(callId);
        if (dial == null) {
            return Reply.fail("通话不存在");
        }
        end(dial);
        JsonObject r = new JsonObject();
        r.addProperty("stateCode", 2);
        r.addProperty("calleeAnswer", true);
        r.addProperty("status", "DISCONNECT");
        return Reply.ok(r);
    }

    // ---- micro-shop

    /** The agent's business card (MiscroShopModel): the saved one, else made from the account. */
    JsonObject card(Account me) {
        JsonObject saved = store.table("businessCards").get(me.personId);
        JsonObject c = saved != null ? saved.deepCopy() : new JsonObject();
        c.addProperty("name", me.name);
        c.addProperty("city", me.city);
        c.addProperty("cell", me.phone);
        if (!c.has("positionName")) {
            c.addProperty("positionName", "STOREMANAGER".equals(me.bizType) ? "店长" : "经纪人");
        }
        if (!c.has("photo")) {
            c.addProperty("photo", me.photoUrl);
        }
        c.remove("id");
        return c;
    }

    Reply saveShop(Request req, Account me) {
        String mainArea = req.param("mainArea");
        String position = req.param("positionName");
        if (mainArea == null || mainArea.trim().length() < 2 || position == null || position.trim().length() < 2) {
            return Reply.fail("主营片区和岗位至少两个字符");
        }
        int years;
        try {
            years = Integer.parseInt(req.param("workingYears"));
        } catch (NumberFormatException e) {
            return Reply.fail("工作年限必须是数字");
        }
        JsonObject c = card(me);
        c.addProperty("id", me.personId);
        c.addProperty("englishName", req.param("englishName"));
        c.addProperty("positionName", position.trim());
        c.addProperty("mainArea", mainArea.trim());
        c.addProperty("workingYears", years);
        for (String f : new String[]{"webtemplate", "template"}) {
            if (req.param(f) != null && !req.param(f).isEmpty()) {
                c.addProperty(f, req.param(f));
            }
        }
        if (req.param("photoUrl") != null && !req.param("photoUrl").isEmpty()) {
            c.addProperty("photo", req.param("photoUrl"));
        }
        store.table("businessCards").insert(c);
        return Reply.ok(card(me));
    }

    /** Keeps a head image sent as base64 and answers where it is served. */
    Reply uploadHead(Request req, Account me) {
        String image = req.param("image");
        if (image == null || image.isEmpty()) {
            return Reply.fail("请选择图片");
        }
        JsonObject img = new JsonObject();
        img.addProperty("personId", me.personId);
        img.addProperty("image", image);
        String id = store.table("images").insert(img);
        JsonObject r = new JsonObject();
        r.addProperty("photoUrl", "http://" + req.ownAddress() + "/images/" + id);
        return Reply.ok(r);
    }

    /** The shop page (the agent's card and houses) or the card page of the agent with the cell. */
    private Handler page(final boolean shop) {
        return new Handler() {
            @Override
            public Reply handle(Request req) {
                String[] parts = req.path.split("/");
                Account a = parts.length >= 4 ? store.account(parts[3]) : null;
                if (a == null) {
                    return new Reply(404, "text/html;charset=UTF-8", "<html><body>没有这个经纪人</body></html>".getBytes(StandardCharsets.UTF_8));
                }
                JsonObject c = card(a);
                StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                        .append(esc(a.name)).append("</title></head><body class=\"")
                        .append(esc(parts.length >= 5 ? parts[4] : "red")).append("\"><h1>").append(esc(a.name))
                        .append("</h1><p>").append(esc(str(c, "positionName"))).append(" · ").append(esc(a.department))
                        .append("</p><p>主营片区：").append(esc(str(c, "mainArea"))).append("</p><p>电话：")
                        .append(esc(a.phone)).append("</p>");
                if (shop) {
                    html.append("<ul>");
                    for (JsonObject h : store.table("houses").all()) {
                        if (a.personId.equals(str(h, "saleReceivePersonId")) || a.personId.equals(str(h, "rentReceivePersonId"))) {
                            html.append("<li>").append(esc(gardenName(h))).append(" ").append(esc(str(h, "bedRoom")))
                                    .append("室").append(esc(str(h, "livingRoom"))).append("厅 ").append(esc(str(h, "buildArea"))).append("㎡</li>");
                        }
                    }
                    html.append("</ul>");
                }
                html.append("</body></html>");
                return new Reply(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- me tab

    private Account person(String personId) {
        for (Account a : store.accounts()) {
            if (personId != null && personId.equals(a.personId)) {
                return a;
            }
        }
        return null;
    }

    /** WorkmateBean of the person: account data, the edits kept by editBaseInfo, the performance. */
    JsonObject personInfo(Account a) {
        JsonObject w = new JsonObject();
        w.addProperty("id", a.personId);
        w.addProperty("name", a.name);
        w.addProperty("cell", a.phone);
        w.addProperty("orgName", a.department);
        w.addProperty("positionName", "STOREMANAGER".equals(a.bizType) ? "店长" : "经纪人");
        w.addProperty("title", "我的业绩");
        w.addProperty("bizType", a.bizType);
        w.addProperty("photo", a.photoUrl);
        w.addProperty("city", a.cityName);
        double amount = 0;
        int bills = 0;
        for (JsonObject m : rows("merits", "personId", a.personId)) {
            amount += m.get("totalAchieve").getAsDouble();
            bills += m.get("saleAmount").getAsInt() + m.get("rentAmount").getAsInt();
        }
        w.addProperty("performance", String.valueOf(amount));
        w.addProperty("sumAmount", String.valueOf(amount));
        w.addProperty("sumBill", String.valueOf(bills));
        w.add("personImages", new JsonArray());
        JsonObject edits = store.table("persons").get(a.personId);
        if (edits != null) {
            for (Map.Entry<String, JsonElement> e : edits.entrySet()) {
                if (!"id".equals(e.getKey())) {
                    w.add(e.getKey(), e.getValue());
                }
            }
        }
        return w;
    }

    /** person/editBaseInfo: the "person" JSON (workYear, msn = QQ, goodAt, wexin, shortNumber). */
    Reply editPerson(Request req, Account me) {
        JsonObject person;
        try {
            person = JsonParser.parseString(req.param("person")).getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail("资料格式错误");
        }
        JsonObject edits = store.table("persons").get(me.personId);
        if (edits == null) {
            edits = new JsonObject();
            edits.addProperty("id", me.personId);
        }
        for (String f : new String[]{"workYear", "goodAt", "wexin", "shortNumber"}) {
            if (person.has(f)) {
                edits.add(f, person.get(f));
            }
        }
        if (person.has("msn")) {
            edits.add("qq", person.get("msn"));
        }
        store.table("persons").insert(edits);
        return Reply.ok(new JsonArray());
    }

    /** Houses the agent looked at (table houseViews: personId, houseId), newest first. */
    Reply browserHistory(Account me) {
        JsonArray items = new JsonArray();
        for (JsonObject v : rows("houseViews", "personId", me.personId)) {
            JsonObject h = store.table("houses").get(str(v, "houseId"));
            if (h != null) {
                JsonObject item = h.deepCopy();
                JsonObject garden = store.table("gardens").get(str(h, "gardenId"));
                item.addProperty("gardenName", garden == null ? "" : str(garden, "name"));
                items.add(item);
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentPage", 1);
        page.addProperty("pageCount", 1);
        page.addProperty("pageSize", items.size());
        page.addProperty("recordCount", items.size());
        page.add("items", items);
        return Reply.ok(page);
    }

    Reply opinion(Request req, Account me) {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("请输入反馈内容");
        }
        JsonObject o = new JsonObject();
        o.addProperty("personId", me.personId);
        o.addProperty("content", content.trim());
        o.addProperty("time", now());
        store.table("opinions").insert(o);
        return Reply.ok("");
    }

    /** A share of a house: a new numeric id, and the page's address as QR code content. */
    Reply shareId(Request req, Account me) {
        if (store.table("houses").get(req.param("houseId")) == null) {
            return Reply.fail("房源不存在");
        }
        JsonObject s = new JsonObject();
        s.addProperty("houseId", req.param("houseId"));
        s.addProperty("houseStatus", req.param("houseStatus"));
        s.addProperty("personId", me.personId);
        String id = store.table("shares").insert(s);
        JsonObject r = new JsonObject();
        r.addProperty("id", Integer.parseInt(id));
        r.addProperty("qrcode", "http://" + req.ownAddress() + "/h5/share?id=" + id);
        return Reply.ok(r);
    }

    // ---- helpers

    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(table).all()) {
            if (value != null && value.equals(str(r, field))) {
                list.add(0, r);
            }
        }
        return list;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
