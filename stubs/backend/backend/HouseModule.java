package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.HouseState;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static backend.CustomerModule.number;
import static backend.CustomerModule.page;
import static backend.CustomerModule.str;

/**
 * Part of the backend stand-in server (see BackendServer). The houses of the ERP: the house lists
 * with their filters (querySaleHouse), a house's detail (getHouseById), entering a house (the
 * garden, property-type, building and room lookups, house/addHouse), editing it and changing its
 * state (house/editHouse, house/applyUpdateHouse), favourite, maintainer, key, owner contact, and
 * the gardens (search, detail, main gardens), and the pictures uploaded of a house. Gardens, buildings, rooms and houses are seeded from
 * backend/gardens.json, buildings.json, rooms.json and houses.json; what is posted is kept in the
 * tables "houses", "rooms", "houseFavorites", "houseCalls", "houseViews", "houseImages" (pictures, their files in "uploads") and "mainGardens";
 * an application on a house (state, key or receive person) and the pictures an agent uploads wait
 * as audits of NoticeModule.
 */
public class HouseModule implements Module {

    /** Owner contacts one broker may look up a day. */
    static final int CONTACTS_PER_DAY = 20;

    private Store store;

    public HouseModule() {
    }

    /** The houses' answers over the store (for the modules that hand a house on). */
    HouseModule(Store store) {
        this.store = store;
    }

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        String[] codes = {"querySaleHouse", "getHouseById", "getGardenInfoByKey", "getGardenPageListByGroup",
                "getPropertyTypeMenus", "getBuildings", "viewRooms", "viewRoomsAll", "validateRepeatHouse",
                "getGardenDetailByHouseId", "getCityAreaAndSubArea", "getGardenMainSetList", "removeGardenMainById",
                "queryGardeForMap"};
        QueryDispatch query = QueryDispatch.of(router);
        for (String code : codes) {
            query.on(code, handler(code));
        }
        router.on(ERPUrls.house_add_uri, handler("addHouse"));
        router.on(ERPUrls.house_edi_uri, handler("editHouse"));
        router.on(ERPUrls.house_status_uri, handler("getHouseStatusEnums"));
        router.on(ERPUrls.operate_uri, handler("applyUpdateHouse"));
        router.on(ERPUrls.get_validate_repaet, handler("validateRepaetApply"));
        router.on(ERPUrls.get_verify, handler("verifyHousePermission"));
        router.on(ERPUrls.validate_phone_uri, handler("checkContactOwnerNumber"));
        router.on(ERPUrls.put_call_record_uri, handler("recordLookOwnerPhone"));
        router.on(ERPUrls.house_favorite_uri, handler("favorite"));
        router.on(ERPUrls.maintain_uri, handler("grabMaintain"));
        router.on(ERPUrls.is_open_maintain_uri, handler("isMainTainOpen"));
        router.on(ERPUrls.keys_uri, handler("getKeys"));
        router.on(ERPUrls.maintain_key_uri, handler("addKey"));
        router.on(ERPUrls.query_sale_person, handler("getReceivePersons"));
        router.on(ERPUrls.save_MainGarden_uri, handler("saveMainGarden"));
        router.on(ERPUrls.get_image_enums, handler("getImageEnums"));
        router.on(ERPUrls.house_edit_picture_upload, handler("uploadRoomImage"));
        router.on(ERPUrls.house_edit_save_pic, handler("saveImages"));
        router.on(ERPUrls.write_chaoxiang, handler("updateHouseToward"));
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
            case "querySaleHouse":
                return houseList(req, me);
            case "getHouseById": {
                JsonObject h = store.table("houses").get(req.param("id"));
                if (h != null) {
                    recordView(h, me);
                }
                return h == null ? Reply.fail("房源不存在") : Reply.ok(detail(h, me));
            }
            case "getGardenInfoByKey":
                return Reply.ok(gardensByKey(req.param("key")));
            case "getGardenPageListByGroup": {
                JsonArray groups = new JsonArray();
                for (JsonObject g : gardensByKey(req.param("key"))) {
                    JsonObject group = new JsonObject();
                    group.addProperty("id", str(g, "id"));
                    group.addProperty("groupId", str(g, "name"));
                    groups.add(group);
                }
                return Reply.ok(groups);
            }
            case "getPropertyTypeMenus": {
                JsonElement menus = Store.data("propertyTypeMenus.json").getAsJsonObject().get(req.param("propertyType"));
                return Reply.ok(menus == null ? new JsonArray() : menus);
            }
            case "getBuildings":
                return Reply.ok(rows("buildings", "gardenId", req.param("gardenId")));
            case "viewRooms":
                return Reply.ok(roomsOfBuilding(req.param("buildingId")));
            case "viewRoomsAll":
                return Reply.ok(floors(req.param("buildingId")));
            case "validateRepeatHouse":
                return validateRoom(req);
            case "getGardenDetailByHouseId":
                return gardenDetail(req.param("id"));
            case "queryGardeForMap": {
                JsonArray list = new JsonArray();
                for (JsonObject g : store.table("gardens").all()) {
                    JsonObject m = new JsonObject();
                    m.addProperty("id", str(g, "id"));
                    m.addProperty("name", str(g, "name"));
                    m.addProperty("houseCount", rows("houses", "gardenId", str(g, "id")).size());
                    list.add(m);
                }
                return Reply.ok(list);
            }
            case "getCityAreaAndSubArea":
                return Reply.ok(Store.data("cityAreas.json"));
            case "addHouse":
                return addHouse(req, me);
            case "editHouse":
                return editHouse(req, me);
            case "getHouseStatusEnums":
                return statusEnums(req.param("houseId"));
            case "applyUpdateHouse":
                return apply(req, me);
            case "validateRepaetApply":
                return validateApply(req);
            case "verifyHousePermission":
                return Reply.ok(store.table("houses").get(req.param("houseId")) != null);
            case "checkContactOwnerNumber":
                return Reply.ok(Math.max(0, CONTACTS_PER_DAY - callsToday(me)));
            case "recordLookOwnerPhone":
                return recordCall(req, me);
            case "favorite":
                return favorite(req, me);
            case "grabMaintain":
                return grabMaintain(req, me);
            case "isMainTainOpen": {
                JsonObject open = new JsonObject();
                open.addProperty("isMainTainOpen", true);
                return Reply.ok(open);
            }
            case "getKeys":
                return Reply.ok(keys());
            case "addKey":
                return addKey(req, me);
            case "getReceivePersons":
                return Reply.ok(receivePersons(req.param("cellOrName")));
            case "getGardenMainSetList":
                return Reply.ok(rows("mainGardens", "personId", me.personId));
            case "removeGardenMainById":
                return store.table("mainGardens").remove(req.param("gardenMainId")) == null
                        ? Reply.fail("主营小区不存在") : Reply.ok("");
            case "saveMainGarden":
                return saveMainGardens(req, me);
            case "getImageEnums":
                return Reply.ok(Store.data("houseImageTypes.json"));
            case "uploadRoomImage":
                return uploadImage(req);
            case "saveImages":
                return saveImages(req, me);
            case "updateHouseToward":
                return updateToward(req.param("roomId"), req.param("toward"));
            default:
                return Reply.fail("未知的请求: " + name);
        }
    }

    // ---- house lists

    /**
     * querySaleHouse: the houses of the state asked for (SALE and RENT take in RENT_SALE houses;
     * the panels DATA, SALED and RENTED the end states), narrowed by the panel type (RECEIVE,
     * FAVORITE, keyPerson, maintainPerson), keyword, garden, building, room, layout, area, price,
     * district, purpose, fitment and tags; newest first unless sorted.
     */
    private Reply houseList(Request req, Account me) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject h : store.table("houses").all()) {
            if (inState(str(h, "houseState"), req.param("houseState")) && inPanel(h, req.param("type"), me)
                    && matchesFilters(h, req)) {
                list.add(0, detail(h, me));
            }
        }
        sort(list, req.param("sort"), req.param("dir"));
        JsonObject result = page(req, list);
        JsonObject other = new JsonObject();
        other.addProperty("saleCount", String.valueOf(countState("SALE")));
        other.addProperty("rentCount", String.valueOf(countState("RENT")));
        // houses are published through the O2O screens in the cities of O2O mode
        other.addProperty("o2oPublish", "O2O".equals(me.cityMode));
        result.add("otherValue", other);
        return Reply.ok(result);
    }

    private static boolean inState(String state, String wanted) {
        if (wanted == null || wanted.isEmpty() || "null".equals(wanted)) {
            return true;
        }
        switch (wanted) {
            case "SALE":
                return "SALE".equals(state) || "RENT_SALE".equals(state);
            case "RENT":
                return "RENT".equals(state) || "RENT_SALE".equals(state);
            case "SALED":
                return "COMPANY_SALED".equals(state) || "OUTSIDE_SALED".equals(state);
            case "RENTED":
                return "COMPANY_RENTED".equals(state) || "OUTSIDE_RENTED".equals(state);
            default:
                return wanted.equals(state);
        }
    }

    private boolean inPanel(JsonObject h, String type, Account me) {
        if (type == null || type.isEmpty() || "ALL".equals(type)) {
            return true;
        }
        switch (type) {
            case "RECEIVE":
                return me.personId.equals(str(h, "saleReceivePersonId")) || me.personId.equals(str(h, "rentReceivePersonId"));
            case "FAVORITE":
                return favoriteOf(str(h, "id"), me) != null;
            case "keyPerson":
                return me.personId.equals(str(h, "keyPersonId"));
            case "maintainPerson":
                return me.personId.equals(str(h, "mainTainPersonId"));
            default:
                return false;
        }
    }

    private boolean matchesFilters(JsonObject h, Request req) {
        JsonObject g = store.table("gardens").get(str(h, "gardenId"));
        String key = req.param("appKeyWord");
        if (key != null && !key.isEmpty()) {
            String text = gardenName(h) + " " + buildingName(h) + " " + roomName(h) + " " + str(h, "keyNumber");
            if (!text.contains(key)) {
                return false;
            }
        }
        String gardenIds = req.param("gardenId");
        if (gardenIds != null && !gardenIds.isEmpty() && !Arrays.asList(gardenIds.split(",")).contains(str(h, "gardenId"))) {
            return false;
        }
        if (!contains(buildingName(h), req.param("building")) || !contains(roomName(h), req.param("roomNo"))
                || !same(str(h, "buildingId"), req.param("buildingId"))) {
            return false;
        }
        if (!layoutMatches(h, req.param("roomPattern"))) {
            return false;
        }
        if (!inRange(h, "buildArea", req.param("areaFrom"), req.param("areaTo"))
                || !inRange(h, "price", req.param("spriceFrom"), req.param("spriceTo"))
                || !inRange(h, "rent", req.param("rpriceFrom"), req.param("rpriceTo"))) {
            return false;
        }
        if (g != null && (!same(str(g, "cityArea"), req.param("cityArea")) || !same(str(g, "subArea"), req.param("subArea")))) {
            return false;
        }
        String purpose = req.param("crTypeValue");
        if (purpose != null && !purpose.isEmpty() && !purpose.equals(str(h, "propertyType"))
                && !purpose.equals(parentType(str(h, "propertyType")))) {
            return false;
        }
        if (!same(str(h, "fitmentStandard"), req.param("fitment"))) {
            return false;
        }
        String special = req.param("special");
        if (special != null && !special.isEmpty()) {
            for (String tag : special.split(",")) {
                if (!hasTag(h, tag)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || value.contains(wanted);
    }

    private static boolean same(String value, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** roomPattern: ONE 单身公寓 (1 room, no living room), SINGLE 一房 ... FIVE 五房及以上. */
    private static boolean layoutMatches(JsonObject h, String pattern) {
        if (pattern == null || pattern.isEmpty() || "UNLIMIT".equals(pattern)) {
            return true;
        }
        int bed = number(str(h, "bedRoom")).intValue();
        int living = number(str(h, "livingRoom")).intValue();
        switch (pattern) {
            case "ONE":
                return bed == 1 && living == 0;
            case "SINGLE":
                return bed == 1 && living > 0;
            case "DOUBLE":
                return bed == 2;
            case "THREE":
                return bed == 3;
            case "FOUR":
                return bed == 4;
            case "FIVE":
                return bed >= 5;
            default:
                return false;
        }
    }

    /** A range filter; an upper bound of 0 means none. */
    private static boolean inRange(JsonObject h, String field, String from, String to) {
        double upper = number(to);
        if (upper <= 0) {
            return true;
        }
        double v = number(str(h, field));
        return v >= number(from) && v <= upper;
    }

    private static boolean hasTag(JsonObject h, String tag) {
        switch (tag) {
            case "HAVEKEYNUMBER":
                return !str(h, "keyNumber").isEmpty();
            case "RED":
                return "RED".equals(str(h, "propertyStateName"));
            case "EXCLUSIVE":
                return "YES".equals(str(h, "exclusive"));
            case "ROOMIMAGE":
                return h.has("houseImage") && h.get("houseImage").getAsBoolean();
            default:
                return false;
        }
    }

    private static void sort(List<JsonObject> list, final String field, String dir) {
        if (field == null || field.isEmpty()) {
            return;
        }
        final String key = "newReceivedate".equals(field) ? "recDate" : field;
        Comparator<JsonObject> byField = new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(a, key).compareTo(str(b, key));
            }
        };
        Collections.sort(list, "desc".equals(dir) ? Collections.reverseOrder(byField) : byField);
    }

    private int countState(String state) {
        int n = 0;
        for (JsonObject h : store.table("houses").all()) {
            if (inState(str(h, "houseState"), state)) {
                n++;
            }
        }
        return n;
    }

    // ---- one house

    /**
     * The house as the app's HouseBean reads it: the stored record with the names of its garden,
     * building, room, receive persons, maintainer and key person, its floor, the property-type
     * parent, the favourite of this broker, and the company's rates of each role (houseRoleRates.json).
     */
    private JsonObject detail(JsonObject h, Account me) {
        JsonObject d = h.deepCopy();
        JsonObject room = store.table("rooms").get(str(h, "roomId"));
        JsonObject garden = store.table("gardens").get(str(h, "gardenId"));
        d.addProperty("gardenName", gardenName(h));
        d.addProperty("buildingName", buildingName(h));
        d.addProperty("roomNumber", roomName(h));
        if (room != null) {
            d.addProperty("floorId", str(room, "floorId"));
            d.addProperty("floorNum", str(room, "floorNumber").replace("层", ""));
            d.addProperty("totalFloor", totalFloor(str(room, "buildingId")));
        }
        if (garden != null) {
            d.addProperty("gardenAreaName", str(garden, "area"));
        }
        d.addProperty("propertyTypeParent", parentType(str(h, "propertyType")));
        d.addProperty("necessaryData", necessaryData(str(h, "propertyType")));
        d.addProperty("propertyState", "RED".equals(str(h, "propertyStateName")) ? "YES" : "NO");
        putPerson(d, "saleReceivePerson", "saleOrgName", "saleReceivePersonId");
        putPerson(d, "rentReceivePerson", "rentOrgName", "rentReceivePersonId");
        putPerson(d, "mtName", "mtOrgName", "mainTainPersonId");
        putPerson(d, "kpName", "kpOrgName", "keyPersonId");
        JsonObject rates = Store.data("houseRoleRates.json").getAsJsonObject();
        for (String rate : rates.keySet()) {
            d.add(rate, rates.get(rate));
        }
        JsonObject fav = favoriteOf(str(h, "id"), me);
        d.addProperty("favorite", fav != null);
        d.addProperty("favoriteId", fav == null ? "" : str(fav, "id"));
        JsonArray images = new JsonArray();
        for (JsonObject i : rows("houseImages", "houseId", str(h, "id"))) {
            if ("1".equals(str(i, "isView"))) { // approved by the store manager
                images.add(i);
            }
        }
        // the house's pictures by kind (the detail's thumbnails; the port publishing hands them on)
        JsonObject images2 = new JsonObject();
        images2.add("checkImageList", new JsonArray());
        images2.add("otherImageList", images);
        d.add("images2", images2);
        d.addProperty("canEditHouse", true);
        d.addProperty("isMainTainOpen", true);
        d.addProperty("canMaintain", str(h, "mainTainPersonId").isEmpty() ? "YES" : "NO");
        d.addProperty("mainTainRules", "");
        d.addProperty("callOwnerSwitch", h.has("callOwnerSwitch") && h.get("callOwnerSwitch").getAsBoolean());
        if (d.has("ownerList")) {
            for (JsonElement o : d.getAsJsonArray("ownerList")) {
                // OwnerBean reads the owner's number as "mobile"
                o.getAsJsonObject().addProperty("mobile", str(o.getAsJsonObject(), "mobileTel"));
            }
        }
        return d;
    }

    /** The floors of the building: the highest floor of its rooms. */
    String totalFloor(String buildingId) {
        int top = 0;
        for (JsonObject r : rows("rooms", "buildingId", buildingId)) {
            top = Math.max(top, number(str(r, "floorNumber").replace("层", "")).intValue());
        }
        return String.valueOf(top);
    }

    /** The direction of the houses of the room, as the port publishing writes it back (house/updateHouseToward). */
    private Reply updateToward(String roomId, String toward) {
        List<JsonObject> houses = rows("houses", "roomId", roomId);
        if (roomId == null || houses.isEmpty()) {
            return Reply.fail("房源不存在");
        }
        for (JsonObject h : houses) {
            h.addProperty("towardname", toward);
        }
        return Reply.ok("");
    }

    /** Puts the person's name and department beside the id field, from the accounts. */
    private void putPerson(JsonObject d, String nameField, String orgField, String idField) {
        String personId = str(d, idField);
        for (Account a : store.accounts()) {
            if (!personId.isEmpty() && personId.equals(a.personId)) {
                d.addProperty(nameField, a.name);
                d.addProperty(orgField, a.department);
            }
        }
    }

    String gardenName(JsonObject h) {
        JsonObject g = store.table("gardens").get(str(h, "gardenId"));
        return g == null ? "" : str(g, "name");
    }

    /** The detail an audit of the house starts with: where the house is, and its state. */
    private JsonObject auditDetail(JsonObject h) {
        JsonObject d = new JsonObject();
        d.addProperty("gardenInfo", gardenName(h) + " " + buildingName(h) + " " + roomName(h));
        d.addProperty("houseType", str(h, "houseState"));
        return d;
    }

    private String buildingName(JsonObject h) {
        JsonObject b = store.table("buildings").get(str(h, "buildingId"));
        return b == null ? "" : str(b, "name");
    }

    private String roomName(JsonObject h) {
        JsonObject r = store.table("rooms").get(str(h, "roomId"));
        return r == null ? str(h, "room") : str(r, "name");
    }

    /** The property-type menu entry of a subclass (id), searched over all parents. */
    private static JsonObject menuEntry(String propertyType) {
        JsonObject menus = Store.data("propertyTypeMenus.json").getAsJsonObject();
        for (String parent : menus.keySet()) {
            for (JsonElement e : menus.getAsJsonArray(parent)) {
                if (str(e.getAsJsonObject(), "id").equals(propertyType)) {
                    JsonObject entry = e.getAsJsonObject().deepCopy();
                    entry.addProperty("parent", parent);
                    return entry;
                }
            }
        }
        return null;
    }

    private static String parentType(String propertyType) {
        JsonObject e = menuEntry(propertyType);
        return e == null ? "" : str(e, "parent");
    }

    private static String necessaryData(String propertyType) {
        JsonObject e = menuEntry(propertyType);
        return e == null ? "room" : str(e, "necessaryData");
    }

    // ---- entering and editing

    /** house/addHouse: a new house in a free room; data = the new house's id. */
    private Reply addHouse(Request req, Account me) {
        String state = req.param("houseState");
        if (store.table("gardens").get(req.param("gardenId")) == null) {
            return Reply.fail("请选择小区");
        }
        if (store.table("buildings").get(req.param("buildingId")) == null) {
            return Reply.fail("请选择座落");
        }
        if (store.table("rooms").get(req.param("roomId")) == null) {
            return Reply.fail("请选择房号");
        }
        for (JsonObject h : store.table("houses").all()) {
            if (str(h, "roomId").equals(req.param("roomId")) && isValid(str(h, "houseState"))
                    && !str(h, "id").equals(req.param("houseId"))) {
                return Reply.fail("该房号已放盘");
            }
        }
        if (("SALE".equals(state) || "RENT_SALE".equals(state)) && number(req.param("price")) <= 0) {
            return Reply.fail("请输入售价");
        }
        if ("RENT".equals(state) && number(req.param("rent")) <= 0) {
            return Reply.fail("请输入租价");
        }
        if (number(req.param("buildArea")) <= 0) {
            return Reply.fail("请输入面积");
        }
        JsonArray owners = owners(req.param("ownerList"));
        if (owners.size() == 0) {
            return Reply.fail("请输入业主姓名");
        }
        String houseId = req.param("houseId");
        JsonObject h = houseId == null || houseId.isEmpty() ? null : store.table("houses").get(houseId);
        if (h == null) {
            h = new JsonObject();
        }
        h.addProperty("houseState", state);
        h.addProperty("gardenId", req.param("gardenId"));
        h.addProperty("buildingId", req.param("buildingId"));
        h.addProperty("roomId", req.param("roomId"));
        setHouseFields(h, req);
        h.add("ownerList", owners);
        h.addProperty("recDate", now());
        h.addProperty("createPersonId", me.personId);
        String id = store.table("houses").insert(h);
        return Reply.ok(id);
    }

    /** house/editHouse: the fields of the edit form; data = the house as it is now. */
    private Reply editHouse(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        // A partial edit (an approved change request sends only the fields it changes) keeps the area.
        if (req.param("buildArea") != null && number(req.param("buildArea")) <= 0) {
            return Reply.fail("面积不能为空");
        }
        String state = req.param("houseState");
        if (state != null && !state.isEmpty()) {
            h.addProperty("houseState", state);
        }
        String oldPrice = str(h, "price");
        String oldRent = str(h, "rent");
        setHouseFields(h, req);
        recordPriceChange(h, "price", oldPrice, "changeSalePriceHistory", me);
        recordPriceChange(h, "rent", oldRent, "changeRentPriceHistory", me);
        copy(h, req, "tradedCompaniesType", "tradedCompaniesType");
        if (req.param("ownerList") != null) {
            h.add("ownerList", owners(req.param("ownerList")));
        }
        // The audit screens (fromMsg) read the answer as a Boolean.
        return req.param("fromMsg") != null ? Reply.ok(true) : Reply.ok(detail(h, me));
    }

    /**
     * A changed price (or rent) is kept in the house's record of changes, newest first, as the
     * detail's ChangePriceRecordDialog reads it: the new price, up or down, who and when.
     */
    private static void recordPriceChange(JsonObject h, String field, String old, String history, Account me) {
        double before = number(old);
        double after = number(str(h, field));
        if (old.isEmpty() || before == after) {
            return;
        }
        JsonObject change = new JsonObject();
        change.addProperty("TARGETPRICE", new BigDecimal(str(h, field)).stripTrailingZeros().toPlainString());
        change.addProperty("changePriceStatus", after > before);
        change.addProperty("NAME", me.name);
        change.addProperty("ORGNAME", me.department);
        change.addProperty("FOLLOWDATE", now());
        JsonArray list = new JsonArray();
        list.add(change);
        if (h.has(history)) {
            list.addAll(h.getAsJsonArray(history));
        }
        h.add(history, list);
    }

    /** The fields house/addHouse and house/editHouse share (a field not sent stays as it was). */
    private static void setHouseFields(JsonObject h, Request req) {
        for (String f : new String[]{"price", "rent", "buildArea"}) {
            if (req.param(f) != null && !req.param(f).isEmpty()) {
                h.addProperty(f, number(req.param(f)));
            }
        }
        for (String f : new String[]{"bedRoom", "livingRoom", "bathRoom", "balcony"}) {
            if (req.param(f) != null && !req.param(f).isEmpty()) {
                h.addProperty(f, number(req.param(f)).intValue());
            }
        }
        copy(h, req, "propertyType", "propertyType");
        copy(h, req, "toward", "towardname");
        copy(h, req, "fitment", "fitmentStandard");
        copy(h, req, "propertyState", "propertyStateName");
        copy(h, req, "xYear", "xYear");
        copy(h, req, "uniqueEstate", "uniqueEstate");
        copy(h, req, "ownerSource", "ownerSource");
        copy(h, req, "roomPattern", "roomPattern");
        copy(h, req, "saleReceivePersonId", "saleReceivePersonId");
        copy(h, req, "rentReceivePersonId", "rentReceivePersonId");
    }

    private static void copy(JsonObject h, Request req, String param, String field) {
        String v = req.param(param);
        if (v != null && !v.isEmpty() && !"null".equals(v)) {
            h.addProperty(field, v);
        }
    }

    /** The owners posted as a JSON array text; each needs a name and an 11-digit phone. */
    private static JsonArray owners(String text) {
        JsonArray owners = new JsonArray();
        if (text == null || text.isEmpty()) {
            return owners;
        }
        for (JsonElement e : JsonParser.parseString(text).getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "name").trim().isEmpty() || !str(o, "mobileTel").matches("\\d{11}") && !o.has("id")) {
                throw new Reply.Halt(Reply.fail("请输入业主姓名和11位联系方式"));
            }
            if (!o.has("id")) {
                o.addProperty("id", "O" + Long.toString(System.nanoTime(), 36));
            }
            owners.add(o);
        }
        return owners;
    }

    private static boolean isValid(String state) {
        return "SALE".equals(state) || "RENT".equals(state) || "RENT_SALE".equals(state);
    }

    /** house/getHouseStatusEnums: the states a house may be changed to from its own. */
    private Reply statusEnums(String houseId) {
        JsonObject h = store.table("houses").get(houseId);
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        JsonArray list = new JsonArray();
        for (String s : nextStates(str(h, "houseState"))) {
            JsonObject e = new JsonObject();
            e.addProperty("id", s);
            e.addProperty("name", s);
            e.addProperty("value", s);
            list.add(e);
        }
        return Reply.ok(list);
    }

    private static List<String> nextStates(String state) {
        switch (state) {
            case "SALE":
                return Arrays.asList("RENT", "RENT_SALE", "OUTSIDE_SALED", "DATA");
            case "RENT":
                return Arrays.asList("SALE", "RENT_SALE", "OUTSIDE_RENTED", "DATA");
            case "RENT_SALE":
                return Arrays.asList("SALE", "RENT", "OUTSIDE_SALED", "OUTSIDE_RENTED", "DATA");
            default:
                return Arrays.asList("SALE", "RENT", "RENT_SALE");
        }
    }

    /**
     * house/applyUpdateHouse: the application waits as an audit for the store manager, with the
     * reason and what is asked (CHANGESTATE: the state, as CHANGE_HOUSE; CHANGEKEYPERSON: the key
     * person, as CHANGE_KEY; the receive persons as CHANGE_OFFEREE); the house stays as it is. A
     * state change answers the house, the others the audit's id.
     */
    private Reply apply(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        String type = req.param("applyType");
        JsonObject shown = detail(h, me);
        JsonObject d = auditDetail(h);
        d.addProperty("reason", req.param("applyDesc"));
        if ("CHANGESTATE".equals(type)) {
            String to = req.param("applyChangeStatus");
            if (!nextStates(str(h, "houseState")).contains(to)) {
                return Reply.fail("不能改为该状态");
            }
            d.addProperty("houseStatus", HouseState.valueOf(to).getValue());
            for (String f : new String[]{"gardenId", "buildingId", "floorId", "roomId", "price", "rent", "tradedCompaniesType"}) {
                d.add(f, shown.get(f));
            }
            d.addProperty("propertyState", str(h, "propertyStateName"));
            NoticeModule.addAudit(store, me, "CHANGE_HOUSE", str(d, "gardenInfo") + " 申请改为" + str(d, "houseStatus"),
                    str(h, "id"), d).addProperty("applyType", type);
            return Reply.ok(shown);
        }
        boolean key = "CHANGEKEYPERSON".equals(type);
        d.addProperty("owerName", str(shown, key ? "kpName" : "CHANGERENTPERSON".equals(type) ? "rentReceivePerson" : "saleReceivePerson"));
        JsonObject a = NoticeModule.addAudit(store, me, key ? "CHANGE_KEY" : "CHANGE_OFFEREE",
                str(d, "gardenInfo") + (key ? " 申请改接钥匙人" : " 申请改接盘人"), str(h, "id"), d);
        a.addProperty("applyType", type);
        return Reply.ok(str(a, "id"));
    }

    /**
     * house/validateRepaetApply: code "1000" when the house has no audit waiting of the type (or
     * types, comma separated) (the app reads the code itself), else the reason.
     */
    private Reply validateApply(Request req) {
        List<String> types = Arrays.asList(String.valueOf(req.param("applyType")).split(","));
        for (JsonObject a : store.table("audits").all()) {
            if (str(a, "houseId").equals(req.param("houseId")) && types.contains(str(a, "applyType"))
                    && "WAIT".equals(str(a, "status"))) {
                return Reply.fail("该房源已有相同的申请在审核中");
            }
        }
        JsonObject ok = new JsonObject();
        ok.addProperty("code", "1000");
        ok.addProperty("msg", "");
        return Reply.json(200, ok);
    }

    // ---- building and room lookups

    private JsonArray roomsOfBuilding(String buildingId) {
        JsonArray list = new JsonArray();
        for (JsonObject r : rows("rooms", "buildingId", buildingId)) {
            JsonObject n = new JsonObject();
            n.addProperty("id", str(r, "id"));
            n.addProperty("name", str(r, "name"));
            n.addProperty("floorId", str(r, "floorId"));
            n.addProperty("floor", number(str(r, "floorNumber").replace("层", "")).intValue());
            list.add(n);
        }
        return list;
    }

    /**
     * viewRoomsAll: the building's floors, each with its rooms; a room carries the house in it
     * (status "valid" for a house on sale or rent, "invalid" for one that is not, none when free).
     */
    private JsonArray floors(String buildingId) {
        JsonArray floors = new JsonArray();
        for (JsonObject r : rows("rooms", "buildingId", buildingId)) {
            JsonObject floor = null;
            for (JsonElement f : floors) {
                if (str(f.getAsJsonObject(), "floorId").equals(str(r, "floorId"))) {
                    floor = f.getAsJsonObject();
                }
            }
            if (floor == null) {
                floor = new JsonObject();
                floor.addProperty("floorId", str(r, "floorId"));
                floor.addProperty("floorNumber", str(r, "floorNumber").replace("层", "")); // the app adds the unit
                floor.add("roomList", new JsonArray());
                floors.add(floor);
            }
            floor.getAsJsonArray("roomList").add(roomStatus(r));
        }
        return floors;
    }

    private JsonObject roomStatus(JsonObject r) {
        JsonObject n = new JsonObject();
        n.addProperty("id", str(r, "id"));
        n.addProperty("name", str(r, "name"));
        n.addProperty("floorId", str(r, "floorId"));
        JsonObject house = houseInRoom(str(r, "id"));
        if (house != null) {
            n.addProperty("houseId", str(house, "id"));
            n.addProperty("housestate", str(house, "houseState"));
            n.addProperty("status", isValid(str(house, "houseState")) ? "valid" : "invalid");
        }
        return n;
    }

    /** The valid house of the room, else its last house, else null. */
    private JsonObject houseInRoom(String roomId) {
        JsonObject found = null;
        for (JsonObject h : store.table("houses").all()) {
            if (str(h, "roomId").equals(roomId) && (found == null || isValid(str(h, "houseState")))) {
                found = h;
            }
        }
        return found;
    }

    /**
     * validateRepeatHouse: a room number typed on a floor; the room is added to the floor when
     * the building has none of that name.
     */
    private Reply validateRoom(Request req) {
        String number = req.param("roomNumber");
        if (number == null || number.trim().isEmpty()) {
            return Reply.fail("请输入房号");
        }
        JsonObject room = null;
        for (JsonObject r : rows("rooms", "buildingId", req.param("buildingId"))) {
            if (str(r, "name").equals(number.trim())) {
                room = r;
            }
        }
        if (room == null) {
            room = new JsonObject();
            room.addProperty("buildingId", req.param("buildingId"));
            room.addProperty("floorId", req.param("floorId"));
            room.addProperty("floorNumber", req.param("floorNumber"));
            room.addProperty("name", number.trim());
            store.table("rooms").insert(room);
        }
        JsonObject status = roomStatus(room);
        JsonObject result = new JsonObject();
        result.addProperty("roomId", str(room, "id"));
        result.addProperty("houseId", str(status, "houseId"));
        result.addProperty("houseState", str(status, "housestate"));
        if (status.has("status")) {
            result.addProperty("status", str(status, "status"));
        }
        return Reply.ok(result);
    }

    // ---- gardens

    private List<JsonObject> gardensByKey(String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject g : store.table("gardens").all()) {
            if (key == null || key.isEmpty() || str(g, "name").contains(key) || str(g, "address").contains(key)) {
                list.add(g);
            }
        }
        return list;
    }

    /** getGardenDetailByHouseId: the garden of the house, with the counts of its houses on sale and rent. */
    private Reply gardenDetail(String houseId) {
        JsonObject h = store.table("houses").get(houseId);
        JsonObject g = h == null ? null : store.table("gardens").get(str(h, "gardenId"));
        if (g == null) {
            return Reply.fail("小区不存在");
        }
        JsonObject d = g.deepCopy();
        int sale = 0;
        int rent = 0;
        for (JsonObject o : rows("houses", "gardenId", str(g, "id"))) {
            sale += inState(str(o, "houseState"), "SALE") ? 1 : 0;
            rent += inState(str(o, "houseState"), "RENT") ? 1 : 0;
        }
        d.addProperty("saleCount", sale);
        d.addProperty("rentCount", rent);
        return Reply.ok(d);
    }

    /** house/saveMainGarden: the broker's main gardens (gardenIds, comma separated) are added; data = all of them. */
    private Reply saveMainGardens(Request req, Account me) {
        String ids = req.param("gardenIds");
        if (ids == null || ids.isEmpty()) {
            return Reply.fail("请选择小区");
        }
        for (String id : ids.split(",")) {
            JsonObject g = store.table("gardens").get(id.trim());
            if (g == null || mainGarden(me, g) != null) {
                continue;
            }
            JsonObject m = new JsonObject();
            m.addProperty("personId", me.personId);
            m.addProperty("gardenId", str(g, "id"));
            m.addProperty("gardenName", str(g, "name"));
            m.addProperty("name", str(g, "name"));
            m.addProperty("gardenMainId", store.table("mainGardens").insert(m));
        }
        return Reply.ok(rows("mainGardens", "personId", me.personId));
    }

    private JsonObject mainGarden(Account me, JsonObject g) {
        for (JsonObject m : rows("mainGardens", "personId", me.personId)) {
            if (str(m, "gardenId").equals(str(g, "id"))) {
                return m;
            }
        }
        return null;
    }

    /** The broker's view of a house, kept in "houseViews" (an earlier view of it gives way, so the newest is last). */
    private void recordView(JsonObject h, Account me) {
        for (JsonObject v : rows("houseViews", "personId", me.personId)) {
            if (str(v, "houseId").equals(str(h, "id"))) {
                store.table("houseViews").remove(str(v, "id"));
            }
        }
        JsonObject v = new JsonObject();
        v.addProperty("personId", me.personId);
        v.addProperty("houseId", str(h, "id"));
        v.addProperty("time", now());
        store.table("houseViews").insert(v);
    }

    // ---- pictures

    /** image/roomImage/upload: keeps the picture of the multipart body; answers its urls. */
    private Reply uploadImage(Request req) {
        ReportModule.Part file = ReportModule.filePart(req);
        if (file == null || file.data.length == 0) {
            return Reply.fail("没有上传的图片");
        }
        return ReportModule.keepUpload(store, req, file);
    }

    /**
     * house/saveImages: the uploaded pictures (roomImageList, each with url and roomType) wait for
     * the store manager as an ADD_HOUSE_PICTURE audit; each joins the house's once approved.
     */
    private Reply saveImages(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        String list = req.param("roomImageList");
        JsonArray images = list == null || list.isEmpty() ? new JsonArray() : JsonParser.parseString(list).getAsJsonArray();
        if (images.size() == 0) {
            return Reply.fail("请选择图片上传");
        }
        for (JsonElement e : images) {
            String type = str(e.getAsJsonObject(), "roomType");
            if (imageTypeName(type) == null || str(e.getAsJsonObject(), "url").isEmpty()) {
                return Reply.fail("请选择图片类型");
            }
        }
        JsonArray audited = new JsonArray();
        for (JsonElement e : images) {
            JsonObject i = new JsonObject();
            i.addProperty("houseId", str(h, "id"));
            i.addProperty("url", str(e.getAsJsonObject(), "url"));
            i.addProperty("smallUrl", str(e.getAsJsonObject(), "url"));
            i.addProperty("roomPictureType", str(e.getAsJsonObject(), "roomType"));
            i.addProperty("roomPictureTypeName", imageTypeName(str(e.getAsJsonObject(), "roomType")));
            i.addProperty("pictureType", str(e.getAsJsonObject(), "roomType"));
            i.addProperty("pictureTypeName", imageTypeName(str(e.getAsJsonObject(), "roomType")));
            i.addProperty("personId", me.personId);
            i.addProperty("personName", me.name);
            i.addProperty("uploadTime", now());
            JsonObject waiting = new JsonObject();
            waiting.addProperty("id", store.table("houseImages").insert(i));
            waiting.addProperty("url", str(i, "url"));
            audited.add(waiting);
        }
        JsonObject d = auditDetail(h);
        NoticeModule.addAudit(store, me, "ADD_HOUSE_PICTURE", str(d, "gardenInfo") + " 上传图片", str(h, "id"), d)
                .add("images", audited);
        return Reply.ok("");
    }

    private static String imageTypeName(String roomType) {
        for (JsonElement e : Store.data("houseImageTypes.json").getAsJsonArray()) {
            if (str(e.getAsJsonObject(), "roomType").equals(roomType)) {
                return str(e.getAsJsonObject(), "desc");
            }
        }
        return null;
    }

    // ---- favourite, maintainer, keys, contacts

    private JsonObject favoriteOf(String houseId, Account me) {
        for (JsonObject f : rows("houseFavorites", "houseId", houseId)) {
            if (str(f, "personId").equals(me.personId)) {
                return f;
            }
        }
        return null;
    }

    /** house/favorite: with favoriteId the favourite is removed, else the house becomes one. */
    private Reply favorite(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        String favoriteId = req.param("favoriteId");
        if (favoriteId != null && !favoriteId.isEmpty()) {
            store.table("houseFavorites").remove(favoriteId);
        } else if (favoriteOf(str(h, "id"), me) == null) {
            JsonObject f = new JsonObject();
            f.addProperty("houseId", str(h, "id"));
            f.addProperty("personId", me.personId);
            store.table("houseFavorites").insert(f);
        }
        return Reply.ok(detail(h, me));
    }

    /** house/grabMaintain: the broker becomes the maintainer of a house that has none. */
    private Reply grabMaintain(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        if (!str(h, "mainTainPersonId").isEmpty()) {
            return Reply.fail("该房源已有维护人");
        }
        h.addProperty("mainTainPersonId", me.personId);
        h.addProperty("maintainDate", now());
        return Reply.ok(detail(h, me));
    }

    private JsonArray keys() {
        JsonArray list = new JsonArray();
        for (JsonObject k : store.table("houseKeys").all()) {
            JsonObject e = k.deepCopy();
            e.addProperty("use", !str(k, "roomAddress").isEmpty());
            list.add(e);
        }
        return list;
    }

    /** house/addKey: the key number is given to the house (the key becomes used), the broker keeps it. */
    private Reply addKey(Request req, Account me) {
        JsonObject h = store.table("houses").get(req.param("houseId"));
        if (h == null) {
            return Reply.fail("房源不存在");
        }
        for (JsonObject k : store.table("houseKeys").all()) {
            if (str(k, "keyNumber").equals(req.param("keyNumber"))) {
                if (!str(k, "roomAddress").isEmpty()) {
                    return Reply.fail("该钥匙已被使用");
                }
                k.addProperty("roomAddress", gardenName(h) + " " + buildingName(h) + " " + roomName(h));
                h.addProperty("keyNumber", str(k, "keyNumber"));
                h.addProperty("keyPersonId", me.personId);
                return Reply.ok(str(h, "id"));
            }
        }
        return Reply.fail("钥匙不存在");
    }

    private int callsToday(Account me) {
        String today = now().substring(0, 10);
        int n = 0;
        for (JsonObject c : rows("houseCalls", "personId", me.personId)) {
            n += str(c, "time").startsWith(today) ? 1 : 0;
        }
        return n;
    }

    private Reply recordCall(Request req, Account me) {
        JsonObject c = new JsonObject();
        c.addProperty("houseId", req.param("houseId"));
        c.addProperty("ownerId", req.param("ownerId"));
        c.addProperty("personId", me.personId);
        c.addProperty("time", now());
        return Reply.ok(store.table("houseCalls").insert(c));
    }

    /** house/getReceivePersons: the ERP brokers whose name or phone holds the text. */
    private JsonArray receivePersons(String cellOrName) {
        JsonArray list = new JsonArray();
        for (Account a : store.accounts()) {
            if (a.has(EntryModule.ERP) && (cellOrName == null || a.name.contains(cellOrName) || a.phone.contains(cellOrName))) {
                JsonObject p = new JsonObject();
                p.addProperty("id", a.personId);
                p.addProperty("name", a.name);
                p.addProperty("orgName", a.department);
                p.addProperty("cell", a.phone);
                list.add(p);
            }
        }
        return list;
    }

    // ---- helpers

    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(table).all()) {
            if (str(r, field).equals(value)) {
                list.add(r);
            }
        }
        return list;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
