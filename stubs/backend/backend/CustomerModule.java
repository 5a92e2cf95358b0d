package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.LeadIntentTypeEnum;
import com.valtavan.erp.qenum.PropertyTypeEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Part of the backend stand-in server (see BackendServer). The ERP customers (list, search,
 * detail, entry and edit, their enums), the follow-ups of customers and houses, customer
 * cooperation, viewings (appointments) and the address book of workmates, which are the ERP
 * accounts of backend/accounts.json.
 */
public class CustomerModule implements Module {

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        String[] codes = {"customerList", "getCustomerById", "getCustomerSourceInfo", "getCustomerType",
                "canCustomerCooperation", "getCooperationPerson", "buildCooperationList", "buildCooperationListNew",
                "customerFolowList", "getFollowupByHouseID", "addressBookList", "getCompanyAllOrgs",
                "addressBookDetail"};
        QueryDispatch query = QueryDispatch.of(router);
        for (String code : codes) {
            query.on(code, handler(code));
        }
        router.on(ERPUrls.customer_add_uri, handler("addCustomer"));
        router.on(ERPUrls.customer_follow_add_uri, handler("addCustomerFollow"));
        router.on(ERPUrls.house_follow_add_uri, handler("addHouseFollow"));
        router.on(ERPUrls.add_ooperation_uri, handler("addTransCooperation"));
        router.on(ERPUrls.four_hundred_uri, handler("callRecordList"));
        router.on(ERPUrls.getNonPrivateCount, handler("getNonPrivateCount"));
        router.on(ERPUrls.is_exist_customer, handler("isExistCustomer"));
        router.on(ERPUrls.QUERY_VALTAVAN_CUSTOMER_LIST, handler("queryValtavanCustomerList"));
        router.on(ERPUrls.VIEW_VALTAVAN_CUSTOMER_CELL, handler("viewValtavanCustomerCell"));
        router.on(ERPUrls.TO_PRIVATE_CHECK, handler("toPrivateCheck"));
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
            case "customerList":
                return Reply.ok(page(req, customers(req, me)));
            case "getCustomerById":
                JsonObject c = store.table("customers").get(req.param("id"));
                return c == null ? Reply.fail("客户不存在") : Reply.ok(detail(c, me));
            case "getCustomerSourceInfo":
                return Reply.ok(Store.data("customerSources.json"));
            case "getCustomerType":
                return Reply.ok(Store.data("customerTypes.json"));
            case "addCustomer":
                return saveCustomer(req, me);
            case "canCustomerCooperation":
                return canCooperate(req.param("id"), me);
            case "getCooperationPerson":
                List<JsonObject> partners = workmates(req.param("pname"), null);
                partners.remove(workmate(me));
                return Reply.ok(page(req, partners));
            case "buildCooperationList":
            case "buildCooperationListNew": // the cooperation tab of the customer's detail
                return Reply.ok(rows("cooperations", "customerId", req.param("customerId")));
            case "addTransCooperation":
                return addCooperation(req, me);
            case "customerFolowList":
                return Reply.ok(page(req, rows("customerFollows", "customerId", req.param("customerId"))));
            case "getFollowupByHouseID":
                JsonObject follows = page(req, rows("houseFollows", "houseId", req.param("houseId")));
                JsonObject other = new JsonObject();
                other.addProperty("prohibitSwitch", false);
                follows.add("otherValue", other);
                return Reply.ok(follows);
            case "addCustomerFollow":
                return addFollow("customerFollows", "customerId", req, me);
            case "addHouseFollow":
                return addFollow("houseFollows", "houseId", req, me);
            case "addressBookList":
                return Reply.ok(page(req, workmates(req.param("name"), req.param("orgId"))));
            case "getCompanyAllOrgs":
                return Reply.ok(Reply.GSON.toJson(orgs()));
            case "addressBookDetail":
                Account a = person(req.param("id"));
                return a == null ? Reply.fail("同事不存在") : Reply.ok(workmate(a));
            case "callRecordList":
                return Reply.ok(page(req, rows("calls400", "personId", me.personId)).get("items"));
            case "getNonPrivateCount":
                JsonObject expire = new JsonObject();
                expire.addProperty("expireDay", EXPIRE_DAYS);
                return Reply.ok(expire);
            case "isExistCustomer":
                return Reply.ok(existing(req.param("phones"), me));
            case "queryValtavanCustomerList":
                List<JsonObject> online = new ArrayList<JsonObject>();
                for (JsonObject o : store.table("onlineCustomers").all()) {
                    if (matches(o, "customerLevel", req.param("customerLevel"))) {
                        online.add(o);
                    }
                }
                return Reply.ok(page(req, online).get("items"));
            case "viewValtavanCustomerCell":
            case "toPrivateCheck":
                JsonObject o = store.table("onlineCustomers").get(req.param("valtavanCustomerId"));
                if (o == null) {
                    return Reply.fail("客户不存在");
                }
                return Reply.ok("viewValtavanCustomerCell".equals(name) ? str(o, "cell") : "true");
            default:
                return Reply.fail("未知的请求: " + name);
        }
    }

    // ---- customers

    /**
     * The customers the list shows: filtered by name or phone (search), intention, type (PRIVATE =
     * the broker's own, OTHER = those of workmates) and category; newest first.
     */
    private List<JsonObject> customers(Request req, Account me) {
        String key = req.param("name");
        String type = req.param("cooperationTransType");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : store.table("customers").all()) {
            boolean mine = me.personId.equals(str(c, "ownerPersonId"));
            if ((key == null || key.isEmpty() || str(c, "name").contains(key) || str(c, "cell").contains(key))
                    && matches(c, "intentionType", req.param("intentionType"))
                    && matches(c, "customerImportType", req.param("customerImportType"))
                    && (type == null || "PRIVATE".equals(type) == mine)) {
                list.add(0, c);
            }
        }
        return list;
    }

    /**
     * A customer's detail: the record as kept, its own id as the main customer the viewings are
     * kept under, and whether the broker may enter viewings (the owner only).
     */
    private JsonObject detail(JsonObject c, Account me) {
        JsonObject d = c.deepCopy();
        if (!d.has("mainCustomerId")) {
            d.addProperty("mainCustomerId", str(c, "id"));
        }
        JsonObject editLead = new JsonObject();
        editLead.addProperty("show", me.personId.equals(str(c, "ownerPersonId")));
        d.add("editLeadBtn", editLead);
        return d;
    }

    /** customer/addCustomer: a new customer, or with "id" an edit of one the broker owns. */
    private Reply saveCustomer(Request req, Account me) {
        String name = req.param("name");
        String phone = req.param("phone");
        if (name == null || name.trim().isEmpty()) {
            return Reply.fail("姓名不能为空");
        }
        if (phone == null || !phone.matches("\\d{11}")) {
            return Reply.fail("手机号码必须为11位");
        }
        Table table = store.table("customers");
        String id = req.param("id");
        JsonObject c;
        if (id != null && !id.isEmpty()) {
            c = table.get(id);
            if (c == null) {
                return Reply.fail("客户不存在");
            }
            if (!me.personId.equals(str(c, "ownerPersonId"))) {
                return Reply.fail("客户所有人才能编辑客户");
            }
        } else {
            c = new JsonObject();
            c.addProperty("ownerPersonId", me.personId);
            c.addProperty("customerImportType", "BASE");
        }
        c.addProperty("name", name.trim());
        c.addProperty("cell", phone);
        c.addProperty("tel", phone);
        c.addProperty("intentionType", "RENT".equals(req.param("intentionType")) ? "RENT" : "BUY");
        c.addProperty("need", req.param("need"));
        c.addProperty("qtalkAccount", req.param("qtalkAccount"));
        setNamed(c, "customerSourceId", "customerSource", "customerSources.json", req.param("customerSource"));
        setNamed(c, "customerUserTypeId", "customerUserType", "customerTypes.json", req.param("customerUserType"));
        c.addProperty("areaId", req.param("cityArea"));
        c.addProperty("subAreaId", req.param("subArea"));
        c.addProperty("areaFrom", number(req.param("areaFrom")).intValue());
        c.addProperty("areaTo", number(req.param("areaTo")).intValue());
        c.addProperty("priceFrom", number(req.param("priceFrom")));
        c.addProperty("priceTo", number(req.param("priceTo")));
        setRoomType(c, req.param("combinedRoomType"));
        c.addProperty("lastUpdateTime", now());
        table.insert(c);
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** Sets the id and the name of the enum row (seed file of {id, name}) with that id. */
    private static void setNamed(JsonObject c, String idField, String nameField, String file, String id) {
        if (id == null || id.isEmpty()) {
            return;
        }
        c.addProperty(idField, id);
        for (JsonElement e : Store.data(file).getAsJsonArray()) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                c.addProperty(nameField, e.getAsJsonObject().get("name").getAsString());
            }
        }
    }

    /** combinedRoomType "APARTMENT,DOUBLE,THREE": the property type, then the room patterns. */
    private static void setRoomType(JsonObject c, String combined) {
        if (combined == null || combined.isEmpty()) {
            return;
        }
        String[] parts = combined.split(",");
        c.addProperty("propertyType", parts[0]);
        c.addProperty("propertyTypeStr", PropertyTypeEnum.valueOf(parts[0]).getDesc());
        StringBuilder values = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (int i = 1; i < parts.length; i++) {
            if (parts[i].isEmpty()) {
                continue;
            }
            values.append(values.length() > 0 ? "," : "").append(parts[i]);
            names.append(names.length() > 0 ? "," : "").append(RoomPatternEnum.valueOf(parts[i]).getDesc());
        }
        c.addProperty("layout", values.toString());
        c.addProperty("layoutStr", names.toString());
    }

    /** Days a 400 call may stay unconverted before it goes to the company (FourHundredFragment). */
    private static final int EXPIRE_DAYS = 7;

    /** customer/isExistCustomer: per phone of the call log, how many of the broker's customers have it. */
    private JsonArray existing(String phones, Account me) {
        JsonArray list = new JsonArray();
        for (String phone : (phones == null ? "" : phones).split(",")) {
            if (phone.isEmpty()) {
                continue;
            }
            int count = 0;
            for (JsonObject c : store.table("customers").all()) {
                if (phone.equals(str(c, "cell")) && me.personId.equals(str(c, "ownerPersonId"))) {
                    count++;
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("phoneNumber", phone);
            record.addProperty("number", count);
            list.add(record);
        }
        return list;
    }

    // ---- cooperation

    /** ret 1 (with the ratio left to share) when the broker owns the customer and has no open request. */
    private Reply canCooperate(String customerId, Account me) {
        JsonObject c = store.table("customers").get(customerId);
        if (c == null) {
            return Reply.fail("客户不存在");
        }
        JsonObject v = new JsonObject();
        int ret = me.personId.equals(str(c, "ownerPersonId")) ? 1 : 3;
        for (JsonObject r : rows("cooperations", "customerId", customerId)) {
            if ("待处理".equals(str(r, "status"))) {
                ret = 0;
            }
        }
        v.addProperty("ret", ret);
        v.addProperty("radio", 100);
        return Reply.ok(v);
    }

    /**
     * customer/addTransCooperation: one request per partner of "json" [{personId, ratio}]; they
     * wait for the store manager as one CUSTOMER_COOPERATION audit, whose decision they take.
     */
    private Reply addCooperation(Request req, Account me) {
        JsonObject c = store.table("customers").get(req.param("customerId"));
        if (c == null) {
            return Reply.fail("客户不存在");
        }
        JsonArray partners = JsonParser.parseString(req.param("json") == null ? "[]" : req.param("json")).getAsJsonArray();
        if (partners.size() == 0) {
            return Reply.fail("请选择合作对象");
        }
        JsonArray records = new JsonArray();
        for (JsonElement e : partners) {
            JsonObject p = e.getAsJsonObject();
            Account partner = person(str(p, "personId"));
            if (partner == null) {
                return Reply.fail("合作对象不存在");
            }
            JsonObject r = new JsonObject();
            r.addProperty("customerId", str(c, "id"));
            r.addProperty("operatorTime", now());
            r.addProperty("personName", me.name);
            r.addProperty("objectPersonName", partner.name);
            r.addProperty("personRatio", req.param("ratio"));
            r.addProperty("objectPersonRatio", str(p, "ratio"));
            r.addProperty("status", "待处理");
            store.table("cooperations").insert(r);
            records.add(r);
        }
        JsonObject d = new JsonObject();
        d.addProperty("customerName", str(c, "name"));
        for (String f : new String[]{"priceFrom", "priceTo", "areaFrom", "areaTo", "layoutStr"}) {
            d.add(f, c.get(f));
        }
        d.addProperty("intentionType", LeadIntentTypeEnum.valueOf(str(c, "intentionType")).getDesc());
        d.add("transCooperations", records);
        NoticeModule.addAudit(store, me, "CUSTOMER_COOPERATION", "客户 " + str(c, "name") + " 的合作申请", "", d);
        return Reply.ok(true);
    }

    // ---- follow-ups

    private Reply addFollow(String table, String key, Request req, Account me) {
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("跟进内容不能为空");
        }
        JsonObject f = new JsonObject();
        f.addProperty(key, req.param("id"));
        f.addProperty("personId", me.personId);
        f.addProperty("personName", me.name);
        f.addProperty("orgName", me.department);
        f.addProperty("personOrgName", me.department);
        f.addProperty("content", content.trim());
        f.addProperty("time", now());
        store.table(table).insert(f);
        return Reply.ok(JsonNull.INSTANCE);
    }

    // ---- workmates

    /** The ERP accounts as WorkmateBean, filtered by name or phone and by org. */
    private List<JsonObject> workmates(String key, String orgId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (Account a : store.accounts()) {
            if (!a.has(EntryModule.ERP) || (orgId != null && !orgId.isEmpty() && !orgId.equals(a.orgId))
                    || (key != null && !key.isEmpty() && !a.name.contains(key) && !a.phone.contains(key))) {
                continue;
            }
            list.add(workmate(a));
        }
        return list;
    }

    /** The account as WorkmateBean (and as the cooperation partner CooperateObjectBean). */
    private static JsonObject workmate(Account a) {
        JsonObject w = new JsonObject();
        w.addProperty("id", a.personId);
        w.addProperty("name", a.name);
        w.addProperty("cell", a.phone);
        w.addProperty("orgName", a.department);
        w.addProperty("positionName", "STOREMANAGER".equals(a.bizType) ? "店长" : "经纪人");
        w.addProperty("position", w.get("positionName").getAsString());
        w.addProperty("bizType", a.bizType);
        w.addProperty("photo", a.photoUrl);
        w.addProperty("city", a.cityName);
        w.addProperty("shortNumber", a.phone.substring(a.phone.length() - 4));
        w.add("personImages", new JsonArray());
        return w;
    }

    /** The orgs of the ERP accounts as CompanyOrg trees (one level: the stores). */
    private List<JsonObject> orgs() {
        List<JsonObject> list = new ArrayList<JsonObject>();
        List<String> seen = new ArrayList<String>();
        for (Account a : store.accounts()) {
            if (a.has(EntryModule.ERP) && !seen.contains(a.orgId)) {
                seen.add(a.orgId);
                JsonObject o = new JsonObject();
                o.addProperty("id", a.orgId);
                o.addProperty("name", a.department);
                o.add("children", new JsonArray());
                list.add(o);
            }
        }
        return list;
    }

    private Account person(String personId) {
        for (Account a : store.accounts()) {
            if (a.has(EntryModule.ERP) && a.personId.equals(personId)) {
                return a;
            }
        }
        return null;
    }

    // ---- helpers

    /** The records of the table whose field equals the value, newest first. */
    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(table).all()) {
            if (str(r, field).equals(value)) {
                list.add(0, r);
            }
        }
        return list;
    }

    /** One page (form fields currentPage, pageSize) of the list in the ERP paging shape. */
    static JsonObject page(Request req, List<JsonObject> all) {
        int size = Math.max(1, number(req.param("pageSize")).intValue() > 0 ? number(req.param("pageSize")).intValue() : 10);
        int current = Math.max(1, number(req.param("currentPage")).intValue());
        JsonArray items = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(all.size(), current * size); i++) {
            items.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.add("items", items);
        p.addProperty("currentPage", current);
        p.addProperty("pageSize", size);
        p.addProperty("recordCount", all.size());
        p.addProperty("pageCount", (all.size() + size - 1) / size);
        return p;
    }

    private static boolean matches(JsonObject c, String field, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(str(c, field));
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static Double number(String s) {
        try {
            return s == null || s.isEmpty() ? 0d : Double.valueOf(s);
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
