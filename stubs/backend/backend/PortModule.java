package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.PortUrls;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Part of the backend stand-in server (see BackendServer). The portal ("port") of a broker: the
 * broker's profile and authentication, the listings he publishes (from an ERP house or new), their
 * states (ENABLED online, NEW taken down, EDIT draft, OVERDUE), refreshing with a daily quota, the
 * picker enums and templates, the exposure slot, the private customers with their follow-ups, and
 * the wallet (balance, cash-outs, bank cards of the new-homes wallet). Listings are kept in table
 * "portRooms" (by account id), brokers in "portBrokers" (id = account id; balance in yuan), private
 * customers in "portCustomers", cash-outs in "portWithdrawals", bank cards in "bankCards" (one a
 * broker). The picker enums, banks and card-opening areas come from backend/portEnums.json.
 * Listings published through the O2O screens are marked "o2o"; a broker's "master" is the broker
 * whose apprentice he is.
 */
public class PortModule implements Module {

    /** Refreshes a broker may do a day. */
    static final int DAILY_REFRESHES = 10;
    /** Seats of an exposure time slot. */
    static final int EXPOSURE_SEATS = 5;
    /** Listings a broker may have online. */
    static final int ONLINE_LIMIT = 50;

    // paths of the app's port.helper.PortService (the server does not load app classes beyond the URL constants)
    static final String AGENT_INFO = PortUrls.getProjectName() + "broker/agentInfo";
    static final String AGENT_INFO2 = PortUrls.getProjectName() + "broker/agentFullInfo";
    static final String ROOM_INFO = PortUrls.getProjectName() + "room/detail";
    static final String ROOM_DELETE = PortUrls.getProjectName() + "room/delete";
    static final String ROOM_UP = PortUrls.getProjectName() + "room/up";
    static final String ROOM_DOWN = PortUrls.getProjectName() + "room/down";
    static final String ROOM_REFRESH = PortUrls.getProjectName() + "room/refresh";
    static final String ROOM_EDIT_INFO = PortUrls.getProjectName() + "room/editInfo";
    static final String ROOM_SAVE = PortUrls.getProjectName() + "room/saveInfo";
    static final String ROOM_PICTURE = PortUrls.getProjectName() + "picture/room";
    static final String PUBLIC_PICTURE = PortUrls.getProjectName() + "picture/public";
    static final String SIGN_LABEL = PortUrls.getProjectName() + "label/sign";
    static final String GARDEN_LIST = PortUrls.getProjectName() + "garden/list";

    private Store store;
    private JsonObject enums;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        this.enums = Store.data("portEnums.json").getAsJsonObject();
        String[][] routes = {
                {AGENT_INFO, "agentInfo"}, {AGENT_INFO2, "agentInfo2"},
                {PortUrls.legalize_url, "legalize"},
                {PortUrls.getProjectName() + PortUrls.port_person_name, "editBroker"},
                {PortUrls.getProjectName() + PortUrls.port_person_authentication, "editBroker"},
                {PortUrls.getProjectName() + PortUrls.port_person_company, "editBroker"},
                {PortUrls.get_roomlist_sale_url, "rooms"}, {PortUrls.get_roomlist_rent_url, "rooms"},
                {PortUrls.get_search_roomlist_sale_url, "rooms"}, {PortUrls.get_search_roomlist_rent_url, "rooms"},
                {PortUrls.get_roomlist_url_o2o + "/SALE", "published"}, {PortUrls.get_roomlist_url_o2o + "/RENT", "published"},
                {PortUrls.insert_house + "/SALE", "insert"}, {PortUrls.insert_house + "/RENT", "insert"},
                {PortUrls.save_house + "/SALE", "insert"}, {PortUrls.save_house + "/RENT", "insert"},
                {ROOM_SAVE, "saveInfo"}, {ROOM_INFO, "detail"},
                {ROOM_EDIT_INFO, "editInfo"}, {ROOM_PICTURE, "roomPicture"},
                {PUBLIC_PICTURE, "publicPicture"}, {GARDEN_LIST, "gardens"},
                {SIGN_LABEL, "signLabel"},
                {ROOM_UP, "up"}, {ROOM_DOWN, "down"},
                {ROOM_DELETE, "delete"}, {ROOM_REFRESH, "refresh"},
                {PortUrls.get_house_comment + "/SALE", "comment"}, {PortUrls.get_house_comment + "/RENT", "comment"},
                {PortUrls.get_exposure_url, "exposure"}, {PortUrls.rush_exposure_url, "rushExposure"},
                {PortUrls.recommend_room_url, "recommend"},
                {PortUrls.GET_MONEY_BLANCE, "balance"}, {PortUrls.GET_WITHDRAW, "withdraw"},
                {PortUrls.GET_TRADE_DETAIL, "tradeDetail"}, {PortUrls.GET_FLY_INDEX, "flyIndex"},
                {PortUrls.GET_SF_LIST, "sfRank"}, {PortUrls.GET_TD_LIST, "tdList"},
                {PortUrls.GET_BANK_LIST, "banks"},
                {PortUrls.savePrivateCustomer, "saveCustomer"}, {base(PortUrls.getCustomerInfo("")), "customer"},
                {base(PortUrls.searchTKBCustomerList("")), "searchCustomers"}, {base(PortUrls.addGenJing("", "")), "addFollow"},
                {PortUrls.get_roomtype_url, "enum:roomType"}, {PortUrls.get_renttype_url, "enum:rentType"},
                {PortUrls.get_lease_url, "enum:lease"}, {PortUrls.get_shesi_url, "enum:facility"},
                {PortUrls.get_chaoxiang_url, "enum:toward"}, {PortUrls.get_zhuangxiu_url, "enum:decoration"},
                {PortUrls.get_shinei_pic_type_url, "enum:innerPictureType"},
                {PortUrls.get_brightspotn_enum_url, "enum:sellingPointType"},
                {PortUrls.get_sale_roomlabel_url, "labels"}, {PortUrls.get_rent_roomlabel_url, "labels"},
                {PortUrls.get_brightspotn_url, "sellingPoints"},
                {PortUrls.get_request_enumInfo, "enum:customerRequest"}, {PortUrls.get_origin_enumInfo, "enum:customerOrigin"},
                {PortUrls.get_intention_enumInfo, "enum:customerIntention"}, {PortUrls.get_roomtype, "enum:customerRoomType"},
                {PortUrls.get_area_enum, "enum:area"},
                {PortUrls.query_company_url, "companies"}, {PortUrls.query_branchs_url, "branchs"},
                {PortUrls.query_areas_url, "areas"}, {PortUrls.query_modules_url, "modules"},
                {PortUrls.get_area_ByParentAreaId, "districts"},
        };
        for (String[] r : routes) {
            router.on(r[0], handler(r[1]));
        }
        // paths that carry their own query string or a trailing part
        router.on(base(PortUrls.getTKBCustomerList("", "", "", "", "")), handler("customers"));
        router.on(base(PortUrls.getChildAreaByParentAreaId("")), handler("childDistricts"));
        router.onPrefix(PortUrls.getPriceEnumInfo(""), handler("prices"));
        router.onPrefix(PortUrls.get_sale_template_url.replace("/SALE", "/"), handler("templates"));
        for (String kind : new String[]{"room", "layout", "garden"}) {
            router.on(PortUrls.getProjectName() + "fileupload/" + kind, handler("upload"));
        }
        for (String kind : new String[]{"Head", "IdCard", "Card"}) {
            router.on(PortUrls.getProjectName() + "image/uploadBroker" + kind + "Picture", handler("upload"));
        }
        router.onPrefix("xpt/wallet/", handler("xptWallet"));
        QueryDispatch.of(router).on("getImagesForPort", handler("libraryPictures"));
    }

    /** The path of a URL that carries its query string. */
    private static String base(String url) {
        return url.split("\\?")[0];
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
        if (name.startsWith("enum:")) {
            return Reply.ok(enums.get(name.substring(5)));
        }
        switch (name) {
            case "agentInfo":
                return agentInfo(me);
            case "agentInfo2":
                return flat(brokerView(me));
            case "legalize":
                return legalize(req, me);
            case "editBroker":
                return editBroker(req, me);
            case "rooms":
                return rooms(req, me);
            case "published":
                return published(req, me);
            case "insert":
                return insert(req, me);
            case "saveInfo":
                return saveInfo(req, me);
            case "detail":
                return detail(req, me);
            case "editInfo":
                return editInfo(req, me);
            case "roomPicture":
                return roomPicture(req, me);
            case "publicPicture":
                return publicPicture(req);
            case "gardens":
                return gardens(req);
            case "signLabel":
                return field("lableCount", enums.getAsJsonArray("roomLabel").size());
            case "up":
            case "down":
            case "delete":
                return operate(name, req, me);
            case "refresh":
                return refresh(req, me);
            case "comment":
                return comment(req);
            case "exposure":
                return exposure(me);
            case "rushExposure":
                return rushExposure(req, me);
            case "recommend":
                return recommend(req, me);
            case "balance":
                return Reply.ok(broker(me).get("balance").getAsString());
            case "withdraw":
                return withdraw(req.param("money"), req.param("bank"), req.param("cardNo"), me, false);
            case "tradeDetail":
                return tradeDetail(me);
            case "flyIndex":
                return flyIndex(me);
            case "sfRank":
                return sfRank(me);
            case "tdList":
                return tdList(req, me);
            case "banks":
                return Reply.ok(enums.get("banks"));
            case "labels":
                return labels(me);
            case "sellingPoints":
                return sellingPoints(req);
            case "templates":
                return templates(req);
            case "prices":
                return Reply.ok(enums.getAsJsonObject("price").get(lastPart(req.path)));
            case "companies":
                return field("result", wrap("companies", enums.get("companies")));
            case "branchs":
                return field("result", wrap("branchs", byKey("branchs", req.param("companyId"))));
            case "areas":
                return Reply.ok(enums.get("areas"));
            case "modules":
                return Reply.ok(byKey("modules", req.param("areaId")));
            case "districts":
                return Reply.ok(districts(null));
            case "childDistricts":
                return Reply.ok(districts(req.param("parentAreaId")));
            case "upload":
                return upload(req);
            case "customers":
                return customers(req, me, null);
            case "searchCustomers":
                return customers(req, me, req.param("keyWord"));
            case "customer":
                return customer(req, me);
            case "saveCustomer":
                return saveCustomer(req, me);
            case "addFollow":
                return addFollow(req, me);
            case "xptWallet":
                return xptWallet(req, me);
            case "libraryPictures":
                return libraryPictures(req);
            default:
                return Reply.fail("未知的操作: " + name);
        }
    }

    // ---- envelopes

    /** Success envelope whose fields stand at the top level (AgentInfo, AgentInfo2, PortBaseResult). */
    static Reply flat(JsonObject fields) {
        JsonObject env = new JsonObject();
        env.addProperty("code", "C0000");
        env.addProperty("msg", "");
        for (String k : fields.keySet()) {
            env.add(k, fields.get(k));
        }
        return Reply.json(200, env);
    }

    static Reply field(String name, Object value) {
        JsonObject o = new JsonObject();
        o.add(name, Reply.GSON.toJsonTree(value));
        return flat(o);
    }

    /** Success with a message the app shows (msg). */
    static Reply okMsg(String msg, Object data) {
        JsonObject env = Reply.GSON.fromJson(new String(Reply.ok(data).body, java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
        env.addProperty("msg", msg);
        env.addProperty("message", msg);
        return Reply.json(200, env);
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(name, value == null ? new JsonArray() : value);
        return o;
    }

    private JsonElement byKey(String table, String key) {
        JsonElement e = key == null ? null : enums.getAsJsonObject(table).get(key);
        return e == null ? new JsonArray() : e;
    }

    private static String lastPart(String path) {
        return path.substring(path.lastIndexOf('/') + 1).toUpperCase(Locale.US);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static List<String> csv(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String p : s.split(",")) {
                if (!p.trim().isEmpty()) {
                    out.add(p.trim());
                }
            }
        }
        return out;
    }

    private static int pageNumber(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /** The page of the list; pages count from base (0 or 1). */
    private static <T> List<T> page(List<T> all, int pg, int base, int size) {
        int from = Math.max(0, (pg - base) * size);
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    // ---- broker

    /** The broker record of the account, made with the account's data on first use. */
    JsonObject broker(Account me) {
        Table t = store.table("portBrokers");
        JsonObject b = t.get(me.id);
        if (b == null) {
            b = new JsonObject();
            b.addProperty("id", me.id);
            b.addProperty("name", me.name);
            b.addProperty("phone", me.phone);
            b.addProperty("city", me.cityName);
            b.addProperty("status", "1");
            // a new registration (no name yet) has not submitted its authentication (99)
            b.addProperty("auditStatus", me.name == null || me.name.isEmpty() ? "99" : "2");
            b.addProperty("balance", "0.00");
            t.insert(b);
        }
        return b;
    }

    private List<JsonObject> myRooms(Account me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject r : store.table("portRooms").all()) {
            if (me.id.equals(str(r, "account"))) {
                out.add(r);
            }
        }
        return out;
    }

    private int count(Account me, String bizType, String status) {
        int n = 0;
        for (JsonObject r : myRooms(me)) {
            if ((bizType == null || bizType.equals(str(r, "bizType"))) && status.equals(str(r, "status"))) {
                n++;
            }
        }
        return n;
    }

    private int refreshesLeft(Account me) {
        JsonObject b = broker(me);
        if (!today().equals(str(b, "refreshDate"))) {
            b.addProperty("refreshDate", today());
            b.addProperty("refreshed", 0);
        }
        return DAILY_REFRESHES - b.get("refreshed").getAsInt();
    }

    Reply agentInfo(Account me) {
        JsonObject b = broker(me);
        JsonObject o = new JsonObject();
        o.addProperty("personId", me.id);
        for (String k : new String[]{"name", "phone", "city", "headerImage", "status", "auditStatus"}) {
            o.addProperty(k, str(b, k));
        }
        int sale = count(me, "SALE", "ENABLED");
        int rent = count(me, "RENT", "ENABLED");
        o.addProperty("saleUpCount", sale);
        o.addProperty("rentUpCount", rent);
        o.addProperty("surplusRefurbishCount", refreshesLeft(me));
        o.addProperty("surplusUpCount", ONLINE_LIMIT - sale - rent);
        o.addProperty("availableSaleCount", ONLINE_LIMIT - sale);
        o.addProperty("availableRentCount", ONLINE_LIMIT - rent);
        int clicks = 0;
        for (JsonObject r : myRooms(me)) {
            clicks += r.has("yesterdayCount") ? r.get("yesterdayCount").getAsInt() : 0;
        }
        o.addProperty("yesterdayClickTotalCount", clicks);
        return flat(o);
    }

    /**
     * The broker as AgentInfo2: his profile, his set meal (kept as "setMeal" until "setMealEnd"; the
     * lowest level when none is kept) among the levels of backend/portSetMeals.json, his integrals.
     */
    JsonObject brokerView(Account me) {
        JsonObject b = broker(me).deepCopy();
        b.remove("id");
        b.remove("balance");
        b.addProperty("personId", me.id);
        JsonArray meals = Store.data("portSetMeals.json").getAsJsonArray();
        JsonObject meal = new JsonObject();
        meal.addProperty("setMealName", b.has("setMeal") ? str(b, "setMeal") : str(meals.get(0).getAsJsonObject(), "setMealName"));
        meal.addProperty("remainingDays", b.has("setMealEnd") ? daysUntil(str(b, "setMealEnd")) : 0);
        b.add("currentSetMeal", meal);
        b.add("setMeals", meals);
        JsonObject integrals = new JsonObject();
        int online = count(me, null, "ENABLED");
        integrals.addProperty("total", online * 10);
        integrals.addProperty("onlineRoomCount", online);
        integrals.addProperty("addRoomCount", myRooms(me).size());
        b.add("integrals", integrals);
        return b;
    }

    /** Whole days from today to the date (yyyy-MM-dd), none when it has passed. */
    private static long daysUntil(String date) {
        try {
            long days = (new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime()
                    - new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(today()).getTime()) / 86400000L;
            return Math.max(0, days);
        } catch (java.text.ParseException e) {
            return 0;
        }
    }

    /** The broker's edit of his name, identity card or company (PersonDataActivity's screens). */
    Reply editBroker(Request req, Account me) {
        JsonObject b = broker(me);
        String[][] fields = {{"name", "name"}, {"idCard", "identityCard"}, {"idCardImageURL", "identityCardImage"},
                {"cardImageURL", "carteImage"}, {"companyId", "companyId"}, {"companyName", "companyName"},
                {"branchId", "branchId"}, {"branchName", "branchName"}, {"areaName", "areaName"},
                {"moduleName", "moduleName"}};
        int kept = 0;
        for (String[] f : fields) {
            String v = req.param(f[0]);
            if (v != null && !v.trim().isEmpty()) {
                b.addProperty(f[1], v.trim());
                kept++;
            }
        }
        return kept == 0 ? Reply.fail("请填写要修改的资料") : okMsg("修改成功", "");
    }

    /** Keeps the broker's profile and authentication pictures; the audit starts (status 1). */
    Reply legalize(Request req, Account me) {
        JsonObject b = broker(me);
        String[][] fields = {{"name", "name"}, {"idcard", "identityCard"}, {"headImageURL", "headerImage"},
                {"idCardImageURL", "identityCardImage"}, {"cardImageURL", "carteImage"}, {"companyId", "companyId"},
                {"companyName", "companyName"}, {"branchId", "branchId"}, {"branchName", "branchName"},
                {"areaName", "areaName"}, {"moduleName", "moduleName"}};
        for (String[] f : fields) {
            String v = req.param(f[0]);
            if (v != null) {
                b.addProperty(f[1], v);
            }
        }
        if (str(b, "name").isEmpty() || str(b, "identityCard").isEmpty()) {
            return Reply.fail("请完善姓名和身份证号");
        }
        b.addProperty("auditStatus", "1");
        return okMsg("提交成功，等待审核", "");
    }

    // ---- listings

    private static JsonObject roomItem(JsonObject r) {
        JsonObject o = new JsonObject();
        o.addProperty("roomCommentId", str(r, "id"));
        o.addProperty("roomStatusId", str(r, "status"));
        o.addProperty("roomStatus", statusName(str(r, "status")));
        o.addProperty("gradenName", str(r, "gradenName"));
        o.addProperty("buildingName", str(r, "buildingName"));
        o.addProperty("roomNumber", str(r, "roomNumber"));
        o.addProperty("roomPrice", str(r, "price"));
        o.addProperty("roomArea", str(r, "area"));
        o.addProperty("roomBedRoom", str(r, "bedRoom"));
        o.addProperty("roomLivingRoom", str(r, "livingRoom"));
        o.addProperty("roomBathRoom", str(r, "bathRoom"));
        o.addProperty("roomFloor", str(r, "floor"));
        o.addProperty("roomTotalFloor", str(r, "totalFloor"));
        o.addProperty("roomCreatTime", str(r, "createTime"));
        o.addProperty("roomUpdateTime", str(r, "updateTime"));
        o.addProperty("roomRefreshTime", str(r, "refreshTime"));
        o.addProperty("yesterdayCount", r.has("yesterdayCount") ? r.get("yesterdayCount").getAsInt() : 0);
        JsonArray pics = r.has("pictures") ? r.getAsJsonArray("pictures") : new JsonArray();
        if (pics.size() > 0) {
            o.addProperty("navigationPicture", str(pics.get(0).getAsJsonObject(), "url"));
        }
        return o;
    }

    static String statusName(String status) {
        switch (status) {
            case "ENABLED":
                return "已上架";
            case "NEW":
                return "已下架";
            case "OVERDUE":
                return "已过期";
            default:
                return "草稿";
        }
    }

    /** My listings of the path's kind in the asked states (statuss, comma separated), newest first. */
    Reply rooms(Request req, Account me) {
        String bizType = req.path.endsWith("RENT") ? "RENT" : "SALE";
        List<String> states = csv(req.param("statuss"));
        String garden = req.param("gardenName");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : myRooms(me)) {
            if (bizType.equals(str(r, "bizType")) && (states.isEmpty() || states.contains(str(r, "status")))
                    && (garden == null || str(r, "gradenName").contains(garden))) {
                found.add(0, r);
            }
        }
        int size = pageNumber(req.param("pagesize"), 15);
        JsonArray items = new JsonArray();
        // the lists count their pages from 0, the search (SearchHousesActivity) from 1
        int base = req.path.contains("room/search/") ? 1 : 0;
        for (JsonObject r : page(found, pageNumber(req.param("pg"), base), base, size)) {
            items.add(roomItem(r));
        }
        JsonObject o = new JsonObject();
        int left = refreshesLeft(me);
        o.addProperty("leftRefreshCount", String.valueOf(left));
        o.addProperty("refreshedCount", String.valueOf(DAILY_REFRESHES - left));
        int up = count(me, null, "ENABLED");
        o.addProperty("upRoomCount", String.valueOf(up));
        o.addProperty("surplusCount", String.valueOf(ONLINE_LIMIT - up));
        o.add("valueMap", wrap("roomCommentList", items));
        return flat(o);
    }

    /** The online listings of the path's kind (PublishedHouseFragment; pages count from 1). */
    Reply published(Request req, Account me) {
        String bizType = lastPart(req.path);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : myRooms(me)) {
            if (bizType.equals(str(r, "bizType")) && "ENABLED".equals(str(r, "status"))) {
                found.add(0, r);
            }
        }
        JsonArray items = new JsonArray();
        for (JsonObject r : page(found, pageNumber(req.param("pg"), 1), 1, pageNumber(req.param("pagesize"), 20))) {
            items.add(roomItem(r));
        }
        JsonObject o = new JsonObject();
        o.addProperty("upRoomCount", found.size());
        o.add("valueMap", wrap("roomCommentList", items));
        return flat(o);
    }

    /**
     * Publishes (room/insert: online) or keeps as a draft (room/save) a listing of an ERP house:
     * title, labels, selling points, the rent fields, the comment rows and the pictures.
     */
    Reply insert(Request req, Account me) {
        boolean publish = req.path.startsWith(Request.normalize(PortUrls.insert_house));
        String title = req.param("title");
        if (title == null || title.trim().isEmpty()) {
            return Reply.fail("标题不能为空");
        }
        if (publish && count(me, null, "ENABLED") >= ONLINE_LIMIT) {
            return Reply.fail("上架房源已达上限");
        }
        String bizType = lastPart(req.path);
        JsonObject r = findByHouse(me, req.param("id"), bizType);
        r.addProperty("bizType", bizType);
        r.addProperty("houseId", req.param("id"));
        r.addProperty("title", title.trim());
        for (String k : new String[]{"roomLable", "sellingPoints", "facility", "renttype", "lease", "description"}) {
            if (req.param(k) != null) {
                r.addProperty(k, req.param(k));
            }
        }
        // the comment rows are sent as their keys (see the comment enum); their text is the description
        JsonArray comments = new JsonArray();
        for (JsonElement c : commentKeys(bizType)) {
            String key = str(c.getAsJsonObject(), "key");
            if (req.param(key) != null && !req.param(key).isEmpty()) {
                JsonObject row = new JsonObject();
                row.addProperty("key", key);
                row.addProperty("desc", str(c.getAsJsonObject(), "value"));
                row.addProperty("value", req.param(key));
                comments.add(row);
            }
        }
        if (comments.size() > 0) {
            r.add("comments", comments);
            if (!r.has("description")) {
                r.addProperty("description", str(comments.get(0).getAsJsonObject(), "value"));
            }
        }
        if (req.param("pictures") != null) {
            JsonArray pics = new JsonArray();
            for (JsonElement p : JsonParser.parseString(req.param("pictures")).getAsJsonArray()) {
                pics.add(p);
            }
            r.add("pictures", pics);
        }
        r.addProperty("status", publish ? "ENABLED" : "EDIT");
        r.addProperty("o2o", true);
        r.addProperty("updateTime", now());
        store.table("portRooms").insert(r);
        return okMsg(publish ? "发布成功" : "保存成功", str(r, "id"));
    }

    /**
     * The listing of the ERP house of this type (SALE, RENT), or a new one with the house's data (table "houses"
     * of the ERP part): a sale listing takes the house's price, a rent listing its rent.
     */
    private JsonObject findByHouse(Account me, String houseId, String bizType) {
        for (JsonObject r : myRooms(me)) {
            if (houseId != null && houseId.equals(str(r, "houseId")) && bizType.equals(str(r, "bizType"))) {
                return r;
            }
        }
        JsonObject r = newRoom(me);
        JsonObject h = houseId == null ? null : store.table("houses").get(houseId);
        if (h != null) {
            String[][] copy = {{"gardenId", "gardenId"}, {"buildingName", "buildingName"},
                    {"roomNumber", "roomNumber"}, {"buildArea", "area"}, {"bedRoom", "bedRoom"}, {"livingRoom", "livingRoom"},
                    {"bathRoom", "bathRoom"}, {"towardname", "direction"}, {"propertyType", "roomType"},
                    {"RENT".equals(bizType) ? "rent" : "price", "price"}};
            for (String[] c : copy) {
                if (h.has(c[0])) {
                    r.add(c[1], h.get(c[0]));
                }
            }
            // price and area as the port's own listings keep them: the number as given (735, 83.6; not 735.0)
            for (String k : new String[]{"price", "area"}) {
                if (!str(r, k).isEmpty()) {
                    r.addProperty(k, new BigDecimal(str(r, k)).stripTrailingZeros().toPlainString());
                }
            }
            // as HouseModule answers the house: the garden's name, the floor of its room, the building's top floor
            HouseModule houses = new HouseModule(store);
            JsonObject room = store.table("rooms").get(str(h, "roomId"));
            r.addProperty("gradenName", houses.gardenName(h));
            if (room != null) {
                r.addProperty("floor", str(room, "floorNumber").replace("层", ""));
                r.addProperty("totalFloor", houses.totalFloor(str(room, "buildingId")));
            }
            // the house's fitment (HARDCOVER, SIMPLE, BLANK) as the listing's decoration
            String fitment = str(h, "fitmentStandard");
            r.addProperty("decoration", "HARDCOVER".equals(fitment) ? "FINE" : "BLANK".equals(fitment) ? "ROUGH" : fitment);
        }
        return r;
    }

    private JsonObject newRoom(Account me) {
        JsonObject r = new JsonObject();
        r.addProperty("account", me.id);
        r.addProperty("createTime", now());
        r.addProperty("refreshTime", now());
        r.addProperty("yesterdayCount", 0);
        return r;
    }

    private JsonArray commentKeys(String bizType) {
        return enums.getAsJsonObject("comment").getAsJsonArray(bizType);
    }

    /** A listing typed in ReleaseHomesActivity (saveRoomInfo); status ENABLED publishes it. */
    Reply saveInfo(Request req, Account me) {
        String id = req.param("roomCommentId");
        JsonObject r = id == null || id.isEmpty() ? null : store.table("portRooms").get(id);
        if (r == null) {
            r = newRoom(me);
        }
        String[] keys = {"bizType", "gardenId", "roomType", "number", "price", "area", "bedRoom", "livingRoom",
                "bathRoom", "floor", "totalFloor", "decoration", "direction", "renttype", "lease", "facility",
                "roomLable", "sellingPoints", "title", "description"};
        for (String k : keys) {
            if (req.param(k) != null) {
                r.addProperty(k, req.param(k));
            }
        }
        if (str(r, "title").trim().isEmpty()) {
            return Reply.fail("标题不能为空");
        }
        r.addProperty("bizType", str(r, "bizType").toUpperCase(Locale.US));
        for (JsonElement g : enums.getAsJsonArray("gardens")) {
            if (str(g.getAsJsonObject(), "gardenId").equals(str(r, "gardenId"))) {
                r.addProperty("gradenName", str(g.getAsJsonObject(), "gardenName"));
            }
        }
        JsonObject erpGarden = store.table("gardens").get(str(r, "gardenId"));
        if (erpGarden != null) {
            // a listing of an ERP house (isJoin, internalID its room): its garden is the ERP part's
            r.addProperty("gradenName", str(erpGarden, "name"));
        }
        r.addProperty("houseId", "");
        for (JsonObject h : store.table("houses").all()) {
            if (!str(h, "roomId").isEmpty() && str(h, "roomId").equals(req.param("internalID"))) {
                r.addProperty("houseId", str(h, "id"));
            }
        }
        JsonArray pics = new JsonArray();
        String[][] kinds = {{"indoorPictures", "1"}, {"layoutPictures", "2"}, {"gardenPictures", "3"}};
        for (String[] k : kinds) {
            // each picture is "url&pictureType&0&position&source", the pictures joined by "|||"
            for (String entry : nullToEmpty(req.param(k[0])).split("\\|\\|\\|")) {
                String[] f = entry.split("&");
                if (f[0].trim().isEmpty()) {
                    continue;
                }
                JsonObject p = new JsonObject();
                p.addProperty("url", f[0].trim());
                p.addProperty("type", k[1]);
                p.addProperty("roomPictureType", f.length > 1 ? f[1] : "");
                p.addProperty("from", f.length > 4 ? f[4] : "PRIVATE");
                pics.add(p);
            }
        }
        r.add("pictures", pics);
        r.addProperty("status", "ENABLED".equals(req.param("status")) ? "ENABLED" : "EDIT");
        r.addProperty("updateTime", now());
        store.table("portRooms").insert(r);
        return okMsg("保存成功", str(r, "id"));
    }

    private JsonObject myRoom(Request req, Account me, String idKey) {
        JsonObject r = store.table("portRooms").get(req.param(idKey));
        if (r == null || !me.id.equals(str(r, "account"))) {
            throw new Reply.Halt(Reply.fail("房源不存在"));
        }
        return r;
    }

    /**
     * The pickers of the publishing form read EnumsResult.DescValue: the text is "value", the id
     * "name"; the customer pickers read PKTKEYValue: the text is "name", the id "value".
     */
    private static final List<String> DESC_ENUMS = Arrays.asList("roomLabel", "roomType", "rentType", "lease",
            "facility", "toward", "decoration", "innerPictureType", "sellingPointType");

    private String idOf(String enumName, JsonObject v) {
        if (v.has("pointId")) {
            return str(v, "pointId");
        }
        return str(v, DESC_ENUMS.contains(enumName) ? "name" : "value");
    }

    private String textOf(String enumName, JsonObject v) {
        if (v.has("pointId")) {
            return str(v, "description");
        }
        return str(v, DESC_ENUMS.contains(enumName) ? "value" : "name");
    }

    private JsonArray names(String enumName, List<String> values, String idKey, String nameKey) {
        JsonArray out = new JsonArray();
        for (JsonElement e : enums.getAsJsonArray(enumName)) {
            JsonObject v = e.getAsJsonObject();
            if (values.contains(idOf(enumName, v))) {
                JsonObject o = new JsonObject();
                o.addProperty(idKey, idOf(enumName, v));
                o.addProperty(nameKey, textOf(enumName, v));
                out.add(o);
            }
        }
        return out;
    }

    private String name(String enumName, String value) {
        for (JsonElement e : enums.getAsJsonArray(enumName)) {
            if (idOf(enumName, e.getAsJsonObject()).equals(value)) {
                return textOf(enumName, e.getAsJsonObject());
            }
        }
        return value;
    }

    /** RoomDetail of one listing (FangyuanDetailActivity). */
    Reply detail(Request req, Account me) {
        JsonObject r = myRoom(req, me, "roomCommentId");
        JsonObject d = new JsonObject();
        d.addProperty("houseId", str(r, "houseId"));
        d.addProperty("bizType", str(r, "bizType").toLowerCase(Locale.US));
        d.addProperty("roomStatus", str(r, "status"));
        d.addProperty("roomTitle", str(r, "title"));
        d.addProperty("roomDescription", str(r, "description"));
        d.addProperty("roomType", name("roomType", str(r, "roomType")));
        d.addProperty("roomPrice", str(r, "price"));
        d.addProperty("roomArea", str(r, "area"));
        d.addProperty("roomBedRoom", str(r, "bedRoom"));
        d.addProperty("roomLivingRoom", str(r, "livingRoom"));
        d.addProperty("roomBathRoom", str(r, "bathRoom"));
        d.addProperty("roomFloor", str(r, "floor"));
        d.addProperty("roomTotalFloor", str(r, "totalFloor"));
        d.addProperty("roomDecoration", name("decoration", str(r, "decoration")));
        d.addProperty("roomDirection", name("toward", str(r, "direction")));
        d.addProperty("gradenName", str(r, "gradenName"));
        d.addProperty("rentTypeId", str(r, "renttype"));
        d.addProperty("rentTypeName", name("rentType", str(r, "renttype")));
        d.addProperty("leaseId", str(r, "lease"));
        d.addProperty("leaseName", name("lease", str(r, "lease")));
        JsonArray labels = names("roomLabel", csv(str(r, "roomLable")), "roomLabelId", "roomLabelName");
        JsonArray labelNames = new JsonArray();
        for (JsonElement l : labels) {
            labelNames.add(str(l.getAsJsonObject(), "roomLabelName"));
        }
        d.add("roomLable", labelNames);
        d.add("roomLableDetialList", labels);
        JsonArray facilities = new JsonArray();
        for (JsonElement f : names("facility", csv(str(r, "facility")), "facilityId", "facilityName")) {
            facilities.add(str(f.getAsJsonObject(), "facilityName"));
        }
        d.add("facility", facilities);
        d.add("sellingPointList", names("sellingPoint", csv(str(r, "sellingPoints")), "sellingPointId", "sellingPointName"));
        d.add("comments", r.has("comments") ? r.get("comments") : new JsonArray());
        String[][] kinds = {{"1", "indoorPictures"}, {"2", "layoutPictures"}, {"3", "gardenPictures"}};
        for (String[] k : kinds) {
            d.add(k[1], pictures(r, k[0]));
        }
        // a listing published through the O2O screens (from an ERP house, with comment rows)
        d.addProperty("isO2ORoomComment", r.has("o2o") && r.get("o2o").getAsBoolean());
        d.addProperty("hasAuth", true);
        JsonObject env = new JsonObject();
        env.add("result", d);
        return flat(env);
    }

    private static JsonArray pictures(JsonObject r, String type) {
        JsonArray out = new JsonArray();
        if (r.has("pictures")) {
            for (JsonElement e : r.getAsJsonArray("pictures")) {
                JsonObject p = e.getAsJsonObject();
                if (type.equals(str(p, "type"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("pictureUrl", str(p, "url"));
                    item.addProperty("pictureType", str(p, "roomPictureType"));
                    item.addProperty("pictureSource", str(p, "from"));
                    out.add(item);
                }
            }
        }
        return out;
    }

    /**
     * The garden's picture library (pictureType layout or garden): the pictures of that kind kept
     * with the listings of the garden, each once.
     */
    Reply publicPicture(Request req) {
        String type = "garden".equals(req.param("pictureType")) ? "3" : "2";
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject r : store.table("portRooms").all()) {
            if (!str(r, "gardenId").isEmpty() && str(r, "gardenId").equals(req.param("gardenId"))) {
                for (JsonElement p : pictures(r, type)) {
                    if (!seen.contains(str(p.getAsJsonObject(), "pictureUrl"))) {
                        seen.add(str(p.getAsJsonObject(), "pictureUrl"));
                        out.add(p);
                    }
                }
            }
        }
        return field("publicList", out);
    }

    /** The fields of a listing for editing it in ReleaseHomesActivity (RoomEditInfo). */
    Reply editInfo(Request req, Account me) {
        JsonObject r = myRoom(req, me, "roomCommentId");
        JsonObject info = new JsonObject();
        info.addProperty("roomCommentId", str(r, "id"));
        String[] keys = {"bizType", "gardenId", "roomType", "price", "area", "bedRoom", "livingRoom", "bathRoom",
                "floor", "totalFloor", "decoration", "direction", "renttype", "lease", "facility", "roomLable",
                "sellingPoints", "title", "description", "status"};
        for (String k : keys) {
            info.addProperty(k, str(r, k));
        }
        info.addProperty("gardenName", str(r, "gradenName"));
        JsonObject env = new JsonObject();
        env.add("result", info);
        return flat(env);
    }

    Reply roomPicture(Request req, Account me) {
        JsonObject r = myRoom(req, me, "roomCommentId");
        return field("roomCommentPicture", pictures(r, req.param("pictureType") == null ? "1" : req.param("pictureType")));
    }

    /** Gardens whose name holds the key word (ChooseXiaoquActivity). */
    Reply gardens(Request req) {
        String key = req.param("keyWord");
        JsonArray found = new JsonArray();
        for (JsonElement g : enums.getAsJsonArray("gardens")) {
            if (key == null || key.isEmpty() || str(g.getAsJsonObject(), "gardenName").contains(key)) {
                found.add(g);
            }
        }
        JsonObject o = new JsonObject();
        o.add("searchGardens", found);
        o.add("nearbyGardens", enums.get("gardens"));
        o.add("useGardens", new JsonArray());
        o.addProperty("searchGardenCount", String.valueOf(found.size()));
        return flat(o);
    }

    /** Puts a listing online (up), takes it down (down) or deletes it. */
    Reply operate(String op, Request req, Account me) {
        JsonObject r = myRoom(req, me, "roomCommentId");
        switch (op) {
            case "up":
                if (count(me, null, "ENABLED") >= ONLINE_LIMIT) {
                    return Reply.fail("上架房源已达上限");
                }
                r.addProperty("status", "ENABLED");
                r.addProperty("refreshTime", now());
                return okMsg("上架成功", "");
            case "down":
                r.addProperty("status", "NEW");
                return okMsg("下架成功", "");
            default:
                store.table("portRooms").remove(str(r, "id"));
                return okMsg("删除成功", "");
        }
    }

    /** Refreshes online listings (one id or several, comma separated), each using one of the day's refreshes. */
    Reply refresh(Request req, Account me) {
        List<String> ids = csv(req.param("roomCommentIds"));
        if (ids.isEmpty()) {
            return Reply.fail("请选择房源");
        }
        if (ids.size() > refreshesLeft(me)) {
            return Reply.fail("您今天的刷新机会已用完");
        }
        for (String id : ids) {
            JsonObject r = store.table("portRooms").get(id);
            if (r == null || !me.id.equals(str(r, "account")) || !"ENABLED".equals(str(r, "status"))) {
                return Reply.fail("只能刷新已上架的房源");
            }
        }
        for (String id : ids) {
            store.table("portRooms").get(id).addProperty("refreshTime", now());
        }
        JsonObject b = broker(me);
        b.addProperty("refreshed", b.get("refreshed").getAsInt() + ids.size());
        return okMsg("刷新成功", "");
    }

    Reply comment(Request req) {
        JsonObject o = new JsonObject();
        String bizType = lastPart(req.path);
        o.add(bizType, commentKeys(bizType));
        return flat(o);
    }

    /** The room labels; the broker may pick as many as he has (lableCount). */
    Reply labels(Account me) {
        JsonObject env = Reply.GSON.fromJson(new String(Reply.ok(enums.get("roomLabel")).body,
                java.nio.charset.StandardCharsets.UTF_8), JsonObject.class);
        env.addProperty("roomLabelCount", enums.getAsJsonArray("roomLabel").size());
        env.addProperty("receiveLabel", true);
        return Reply.json(200, env);
    }

    Reply sellingPoints(Request req) {
        String type = req.param("sellingPointType");
        JsonArray out = new JsonArray();
        for (JsonElement e : enums.getAsJsonArray("sellingPoint")) {
            if (type == null || type.equals(str(e.getAsJsonObject(), "type"))) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }

    /** Title (tempType "title") or description templates of the path's kind. */
    Reply templates(Request req) {
        String bizType = lastPart(req.path);
        boolean title = "title".equalsIgnoreCase(req.param("tempType"));
        return Reply.ok(enums.getAsJsonObject(title ? "titleTemplate" : "descTemplate").get(bizType));
    }

    private JsonArray districts(String parent) {
        JsonArray out = new JsonArray();
        for (JsonElement e : enums.getAsJsonArray("districts")) {
            JsonObject d = e.getAsJsonObject();
            if (parent == null) {
                JsonObject o = d.deepCopy();
                o.remove("children");
                out.add(o);
            } else if (parent.equals(str(d, "areaId"))) {
                return d.getAsJsonArray("children");
            }
        }
        return out;
    }

    /** An uploaded picture: kept and served as ReportModule keeps uploads, answered with its address. */
    Reply upload(Request req) {
        ReportModule.Part file = ReportModule.filePart(req);
        if (file == null || file.data.length == 0) {
            return Reply.fail("没有上传的图片");
        }
        String url = ReportModule.keep(store, req, file);
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("result", url);
        return flat(o);
    }

    /** The company's picture library ("Q房库") of one kind: imageType 1 inner, 2 layout. */
    Reply libraryPictures(Request req) {
        JsonArray out = new JsonArray();
        for (JsonElement e : enums.getAsJsonArray("libraryPictures")) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "imageType").equals(req.param("imageType"))) {
                JsonObject o = new JsonObject();
                o.addProperty("url", "http://" + req.ownAddress() + "/files/" + str(p, "file"));
                o.addProperty("roomPictureType", str(p, "roomPictureType"));
                o.addProperty("roomPictureTypeName", str(p, "roomPictureTypeName"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    // ---- exposure

    private JsonObject exposureOf(Account me) {
        JsonObject b = broker(me);
        if (!today().equals(str(b, "exposureDate"))) {
            b.addProperty("exposureDate", today());
            b.remove("exposureTime");
            b.remove("exposureRoom");
        }
        return b;
    }

    /** Today's exposure: the time slots, the one bought, and the listing shown in it. */
    Reply exposure(Account me) {
        JsonObject b = exposureOf(me);
        JsonObject item = new JsonObject();
        JsonArray times = new JsonArray();
        String boughtTime = "";
        for (JsonElement e : enums.getAsJsonArray("exposureTimes")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("isGrab", str(t, "timeTypeId").equals(str(b, "exposureTime")));
            t.addProperty("surplus", EXPOSURE_SEATS - buyers(str(t, "timeTypeId")));
            times.add(t);
            if (str(t, "timeTypeId").equals(str(b, "exposureTime"))) {
                boughtTime = str(t, "timeTypeDesc");
            }
        }
        item.add("showTimeTypes", times);
        item.addProperty("IsthisDayExposure", b.has("exposureTime"));
        item.addProperty("isUpRoom", count(me, null, "ENABLED") > 0);
        item.addProperty("exposureTime", boughtTime);
        JsonObject room = b.has("exposureRoom") ? store.table("portRooms").get(str(b, "exposureRoom")) : null;
        if (room != null) {
            item.addProperty("exposureRoomCommentId", str(room, "id"));
            item.addProperty("exposureRoomDesc", str(room, "gradenName") + " " + str(room, "title"));
        }
        return Reply.ok(item);
    }

    /** The brokers who bought today's exposure in the time slot. */
    private int buyers(String timeTypeId) {
        int n = 0;
        for (JsonObject b : store.table("portBrokers").all()) {
            if (today().equals(str(b, "exposureDate")) && timeTypeId.equals(str(b, "exposureTime"))) {
                n++;
            }
        }
        return n;
    }

    /** Buys today's exposure in a time slot (one a day, while the slot has free seats). */
    Reply rushExposure(Request req, Account me) {
        JsonObject b = exposureOf(me);
        if (b.has("exposureTime")) {
            return Reply.fail("今天已经抢到曝光");
        }
        String time = req.param("timeTypeId");
        for (JsonElement e : enums.getAsJsonArray("exposureTimes")) {
            if (str(e.getAsJsonObject(), "timeTypeId").equals(time)) {
                if (buyers(time) >= EXPOSURE_SEATS) {
                    return Reply.fail("该时段已抢光");
                }
                b.addProperty("exposureTime", time);
                return okMsg("抢曝光成功", "");
            }
        }
        return Reply.fail("没有这个曝光时段");
    }

    /** Puts one of my online listings into today's exposure. */
    Reply recommend(Request req, Account me) {
        JsonObject b = exposureOf(me);
        if (!b.has("exposureTime")) {
            return Reply.fail("请先抢曝光");
        }
        JsonObject r = myRoom(req, me, "roomCommentId");
        if (!"ENABLED".equals(str(r, "status"))) {
            return Reply.fail("只能推荐已上架的房源");
        }
        b.addProperty("exposureRoom", str(r, "id"));
        r.addProperty("exposure", str(b, "exposureTime"));
        return okMsg("推荐成功", "");
    }

    // ---- wallet

    /**
     * Cash-out of money (yuan) to a card: refused above the balance the broker has; else the
     * balance falls and the cash-out is kept.
     */
    Reply withdraw(String money, String bank, String cardNo, Account me, boolean xpt) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(money == null ? "" : money.trim());
        } catch (NumberFormatException e) {
            return Reply.fail("请输入正确的金额");
        }
        if (amount.signum() <= 0) {
            return Reply.fail("请输入正确的金额");
        }
        JsonObject b = broker(me);
        BigDecimal balance = new BigDecimal(str(b, "balance"));
        if (amount.compareTo(balance) > 0) {
            return Reply.fail("提现金额不能大于余额");
        }
        b.addProperty("balance", balance.subtract(amount).setScale(2).toPlainString());
        JsonObject w = new JsonObject();
        w.addProperty("account", me.id);
        w.addProperty("money", amount.setScale(2).toPlainString());
        w.addProperty("bank", bank);
        w.addProperty("cardNo", cardNo);
        w.addProperty("time", now());
        w.addProperty("wallet", xpt ? "XPT" : "PORT");
        store.table("portWithdrawals").insert(w);
        return okMsg("提现申请已提交", str(b, "balance"));
    }

    /** The broker's money movements (TradeDeatilItem): the cash-outs, kept as asked for. */
    Reply tradeDetail(Account me) {
        JsonArray out = new JsonArray();
        for (JsonObject w : store.table("portWithdrawals").all()) {
            if (me.id.equals(str(w, "account"))) {
                JsonObject o = new JsonObject();
                o.addProperty("type", "提现");
                o.addProperty("money", "-" + str(w, "money"));
                o.addProperty("dealTime", str(w, "time"));
                o.addProperty("dealNo", str(w, "id"));
                o.addProperty("detail", str(w, "bank") + " " + str(w, "cardNo"));
                o.addProperty("status", "提现处理中");
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    Reply flyIndex(Account me) {
        JsonObject o = new JsonObject();
        o.addProperty("sfCode", "SF" + me.id);
        o.addProperty("valid", true);
        o.addProperty("cityHasActivity", true);
        List<JsonObject> apprentices = apprentices(me.id);
        int grand = 0;
        StringBuilder heads = new StringBuilder();
        for (JsonObject a : apprentices) {
            grand += apprentices(str(a, "id")).size();
            heads.append(heads.length() == 0 ? "" : ";").append(str(a, "headerImage"));
        }
        o.addProperty("tdCount", String.valueOf(apprentices.size()));
        o.addProperty("ftdCount", String.valueOf(grand));
        o.addProperty("tdlist", heads.toString());
        o.addProperty("sfRank", String.valueOf(rankOf(me)));
        return Reply.ok(o);
    }

    /** The brokers whose master is the broker (field "master" of portBrokers), in the order kept. */
    private List<JsonObject> apprentices(String masterId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject b : store.table("portBrokers").all()) {
            if (masterId.equals(str(b, "master"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** My apprentices (TDItem), pages of 15 counted from 1: since when, and the listings each has published. */
    Reply tdList(Request req, Account me) {
        JsonArray out = new JsonArray();
        for (JsonObject a : page(apprentices(me.id), pageNumber(req.param("currentPage"), 1), 1, 15)) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(a, "name"));
            o.addProperty("phone", str(a, "phone"));
            o.addProperty("createTime", str(a, "masterTime"));
            o.addProperty("url", str(a, "headerImage"));
            int published = 0;
            for (JsonObject r : store.table("portRooms").all()) {
                if (str(a, "id").equals(str(r, "account"))) {
                    published++;
                }
            }
            o.addProperty("count", String.valueOf(published));
            out.add(o);
        }
        return Reply.ok(out);
    }

    private int rankOf(Account me) {
        List<JsonObject> all = rankList();
        for (int i = 0; i < all.size(); i++) {
            if (me.id.equals(str(all.get(i), "id"))) {
                return i + 1;
            }
        }
        return all.size() + 1;
    }

    private List<JsonObject> rankList() {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (Account a : store.accounts()) {
            if (a.has(EntryModule.PORT)) {
                all.add(broker(a));
            }
        }
        java.util.Collections.sort(all, new java.util.Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return new BigDecimal(str(y, "balance")).compareTo(new BigDecimal(str(x, "balance")));
            }
        });
        return all;
    }

    /** Brokers ranked by their money. */
    Reply sfRank(Account me) {
        JsonArray list = new JsonArray();
        for (JsonObject b : rankList()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", str(b, "name"));
            o.addProperty("money", str(b, "balance"));
            list.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("rankList", list);
        o.addProperty("myMoney", str(broker(me), "balance"));
        o.addProperty("myRank", String.valueOf(rankOf(me)));
        return Reply.ok(o);
    }

    // ---- private customers

    private JsonObject myCustomer(String id, Account me) {
        JsonObject c = id == null ? null : store.table("portCustomers").get(id);
        if (c == null || !me.id.equals(str(c, "account"))) {
            throw new Reply.Halt(Reply.fail("客户不存在"));
        }
        return c;
    }

    /** My private customers, newest first, filtered by the request (demand) and name or phone. */
    Reply customers(Request req, Account me, String keyWord) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        String demand = req.param("request");
        for (JsonObject c : store.table("portCustomers").all()) {
            if (me.id.equals(str(c, "account"))
                    && (demand == null || demand.isEmpty() || "不限".equals(demand) || demand.equals(str(c, "fintentionId")))
                    && (keyWord == null || str(c, "fname").contains(keyWord) || str(c, "fphone").contains(keyWord))) {
                found.add(0, c);
            }
        }
        JsonArray out = new JsonArray();
        List<JsonObject> shown = keyWord != null ? found
                : page(found, pageNumber(req.param("currentPage"), 0), 0, pageNumber(req.param("pageSize"), 15));
        for (JsonObject c : shown) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "fname", "fphone", "femail", "fintentionId", "fintentionName", "fupdateDate", "guestMsg"}) {
                o.addProperty(k, str(c, k));
            }
            out.add(o);
        }
        return Reply.ok(out);
    }

    Reply customer(Request req, Account me) {
        JsonObject c = myCustomer(req.param("guestId"), me).deepCopy();
        c.remove("account");
        JsonArray follows = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("follows")) {
            JsonObject f = new JsonObject();
            f.addProperty("fmessage", str(e.getAsJsonObject(), "content"));
            f.addProperty("fupdateDate", str(e.getAsJsonObject(), "createTime"));
            follows.add(f);
        }
        c.remove("follows");
        c.add("followList", follows);
        return Reply.ok(c);
    }

    /** Adds (no id) or updates a private customer; name and phone are required. */
    Reply saveCustomer(Request req, Account me) {
        String name = req.param("name");
        String phone = req.param("phone");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("请输入客户姓名");
        }
        if (phone == null || !phone.matches("1\\d{10}")) {
            return Reply.fail("请输入正确的手机号");
        }
        String id = req.param("id");
        JsonObject c = id == null || id.isEmpty() || "null".equals(id) ? new JsonObject() : myCustomer(id, me);
        c.addProperty("account", me.id);
        c.addProperty("fname", name.trim());
        c.addProperty("fphone", phone);
        c.addProperty("femail", nullToEmpty(req.param("email")));
        // "intention" is the request (求购, 求租...), "demand" the customer's intention (强, 中, 弱)
        String request = nullToEmpty(req.param("intention"));
        c.addProperty("fintentionId", request);
        c.addProperty("fintentionName", name("customerRequest", request));
        JsonObject fintention = new JsonObject();
        fintention.addProperty("fintentionId", request);
        fintention.addProperty("fintentionName", name("customerRequest", request));
        c.add("fintention", fintention);
        String[][] parts = {{"demand", "fdemand", "customerIntention"}, {"datasource", "fdatasource", "customerOrigin"},
                {"roomType", "froomtype", "customerRoomType"}};
        for (String[] p : parts) {
            JsonObject v = new JsonObject();
            v.addProperty(p[1] + "Id", nullToEmpty(req.param(p[0])));
            v.addProperty(p[1] + "Name", name(p[2], nullToEmpty(req.param(p[0]))));
            c.add(p[1], v);
        }
        for (String[] f : new String[][]{{"priceFrom", "fpricefrom"}, {"priceTo", "fpriceto"},
                {"acreageFrom", "facreagefrom"}, {"acreageTo", "facreageto"}, {"parentAreaId", "fParentId"}, {"areaId", "fareaId"}}) {
            c.addProperty(f[1], nullToEmpty(req.param(f[0])));
        }
        c.addProperty("guestMsg", str(fintention, "fintentionName"));
        c.addProperty("fupdateDate", now());
        if (!c.has("follows")) {
            c.add("follows", new JsonArray());
        }
        store.table("portCustomers").insert(c);
        return okMsg("保存成功", str(c, "id"));
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    Reply addFollow(Request req, Account me) {
        JsonObject c = myCustomer(req.param("guestId"), me);
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("请输入跟进内容");
        }
        JsonObject f = new JsonObject();
        f.addProperty("content", content.trim());
        f.addProperty("createTime", now());
        c.getAsJsonArray("follows").add(f);
        c.addProperty("fupdateDate", now());
        return okMsg("跟进成功", "");
    }

    // ---- new-homes (XPT) wallet: bank cards and cash-out

    private List<JsonObject> myCards(Account me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("bankCards").all()) {
            if (me.id.equals(str(c, "account"))) {
                out.add(c);
            }
        }
        return out;
    }

    Reply xptWallet(Request req, Account me) {
        String action = req.path.substring(Request.normalize("xpt/wallet/").length());
        if (action.startsWith("deleteBankCard/")) {
            JsonObject c = store.table("bankCards").get(action.substring("deleteBankCard/".length()));
            if (c == null || !me.id.equals(str(c, "account"))) {
                return Reply.fail("银行卡不存在");
            }
            store.table("bankCards").remove(str(c, "id"));
            return okMsg("删除成功", "");
        }
        if (action.startsWith("getCities/")) {
            for (JsonElement p : enums.getAsJsonArray("bankProvinces")) {
                if (str(p.getAsJsonObject(), "id").equals(action.substring("getCities/".length()))) {
                    return Reply.ok(areas(p.getAsJsonObject().getAsJsonArray("cities")));
                }
            }
            return Reply.ok(new JsonArray());
        }
        switch (action) {
            case "getProvinces":
                return Reply.ok(areas(enums.getAsJsonArray("bankProvinces")));
            case "queryWallet": {
                JsonObject w = new JsonObject();
                w.addProperty("balance", str(broker(me), "balance"));
                w.addProperty("applyMoney", str(broker(me), "balance"));
                w.addProperty("lockMoney", "0.00");
                return Reply.ok(w);
            }
            case "queryBankCard": {
                // The broker holds one card (BankCardInfo); none answers no data.
                for (JsonObject c : myCards(me)) {
                    JsonObject o = c.deepCopy();
                    o.remove("account");
                    return Reply.ok(o);
                }
                return Reply.ok(JsonNull.INSTANCE);
            }
            case "getBanks": {
                JsonArray out = new JsonArray();
                for (JsonElement e : enums.getAsJsonArray("banks")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("bankName", str(e.getAsJsonObject(), "name"));
                    o.addProperty("bankCode", str(e.getAsJsonObject(), "code"));
                    out.add(o);
                }
                return Reply.ok(out);
            }
            case "addBankCard":
                return addBankCard(req, me);
            case "applicationWithdrawal":
                return withdraw(req.param("applyMoney"), req.param("bankName"), req.param("bankAccount"), me, true);
            default:
                return Reply.ok(new JsonArray());
        }
    }

    /** Provinces or cities where a bank card is opened, as ProvinceInfo / CityInfo_2 read them. */
    private static JsonArray areas(JsonArray seed) {
        JsonArray out = new JsonArray();
        for (JsonElement e : seed) {
            JsonObject o = new JsonObject();
            o.addProperty("id", e.getAsJsonObject().get("id").getAsInt());
            o.addProperty("areaName", str(e.getAsJsonObject(), "name"));
            out.add(o);
        }
        return out;
    }

    /** The name of the bank with the code (portEnums banks), or null. */
    private String bankName(String code) {
        for (JsonElement e : enums.getAsJsonArray("banks")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    /** Keeps a bank card of the broker: holder, card number (digits), bank (its code, as BankInfo gives it). */
    Reply addBankCard(Request req, Account me) {
        String holder = req.param("accountName");
        String number = req.param("bankAccount");
        String bank = req.param("bankName");
        if (holder == null || holder.trim().isEmpty()) {
            return Reply.fail("请输入持卡人姓名");
        }
        if (number == null || !number.replace(" ", "").matches("\\d{12,19}")) {
            return Reply.fail("请输入正确的银行卡号");
        }
        if (bank == null || bankName(bank.trim()) == null) {
            return Reply.fail("请选择银行");
        }
        JsonObject c = new JsonObject();
        c.addProperty("account", me.id);
        c.addProperty("accountName", holder.trim());
        c.addProperty("bankAccount", number.replace(" ", ""));
        c.addProperty("bankCode", bank.trim());
        c.addProperty("bankName", bankName(bank.trim()));
        for (String k : Arrays.asList("bankProvince", "bankProvinceId", "bankCity", "bankCityId")) {
            c.addProperty(k, nullToEmpty(req.param(k)));
        }
        for (JsonObject old : myCards(me)) {
            // The card added replaces the one held before (AddBankCardActivity asks so).
            store.table("bankCards").remove(str(old, "id"));
        }
        store.table("bankCards").insert(c);
        return okMsg("添加成功", str(c, "id"));
    }
}
