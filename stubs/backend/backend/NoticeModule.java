package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). The broker's notices and the audits
 * waiting for a manager: the ERP system notices and daily house reports (count, list, mark read up
 * to an id), the port notices, and the audit requests (to-do count and list, the detail of each
 * kind, approving or refusing a house change, its pictures one by one, or a customer cooperation).
 * Notices are kept in table "notices" (ERP, by personId) and "portNotices" (by account id); audit
 * requests in table "audits" (by the approver's personId, status WAIT, RELEASE or REJECTED): the
 * seeded ones and those an agent makes (addAudit), each for the store manager of the agent's store.
 * Approving a key or receive-person change makes the applicant that person of the house; deciding
 * a cooperation gives its records the decision.
 * Notice times are epoch milliseconds as text (the app reads them so); audit times are
 * "yyyy-MM-dd HH:mm:ss".
 */
public class NoticeModule implements Module {

    /** The notice types ErpSystemNotificationActivity lists when no mType is asked for. */
    private static final List<String> SYSTEM_TYPES = Arrays.asList("HOUSE", "CUSTOMER");
    private static final String WAIT = "WAIT";
    /** The house field an approved application (applyType) gives to the applicant. */
    private static final Map<String, String> APPLIED = new HashMap<String, String>();

    static {
        APPLIED.put("CHANGEKEYPERSON", "keyPersonId");
        APPLIED.put("CHANGESALEPERSON", "saleReceivePersonId");
        APPLIED.put("CHANGERENTPERSON", "rentReceivePersonId");
    }

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        router.on(ERPUrls.get_MobileNotify_Count, handler("count"));
        router.on(ERPUrls.get_MobileNotify, handler("list"));
        router.on(ERPUrls.read_MobileNotifys, handler("read"));
        router.on(PortUrls.GET_CHECK_NOTIFY, handler("portCount"));
        router.on(PortUrls.GET_NEW_NOTIFY, handler("portList"));
        router.on(PortUrls.READ_NOTIFY, handler("portRead"));
        router.on(ERPUrls.examineApply_uri, handler("examineApply"));
        router.on(ERPUrls.approverImages_uri, handler("approverImages"));
        router.on(ERPUrls.accept_uri, handler("accept"));
        router.on(ERPUrls.refuseTransCooperation_uri, handler("refuseTransCooperation"));
        String[] codes = {"getApplyMessage", "queryManagerApproverInfos", "getApproverHouseDetail",
                "getWaitApproverImages", "getApproverCustomerCooperationDetail", "getTradedCompanies"};
        QueryDispatch query = QueryDispatch.of(router);
        for (String code : codes) {
            query.on(code, handler(code));
        }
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
            case "count":
                return notifyCount(notices(me, req.param("mType")));
            case "list":
                return Reply.ok(notices(me, req.param("mType")));
            case "read":
                return markRead(notices(me, req.param("mType")), req.param("notifyId"));
            case "portCount":
                return portCount(portNotices(me));
            case "portList":
                return Reply.ok(newerThan(portNotices(me), req.param("notifyId")));
            case "portRead":
                return markRead(portNotices(me), req.param("notifyId"));
            case "getApplyMessage":
                return applyMessage(waiting(me));
            case "queryManagerApproverInfos":
                return Reply.ok(toBeans(waiting(me)));
            case "getApproverHouseDetail":
            case "getApproverCustomerCooperationDetail":
                return detail(audit(me, req.param("id")));
            case "getWaitApproverImages":
                return waitImages(audit(me, req.param("roomId")));
            case "getTradedCompanies":
                return Reply.ok(Store.data("tradedCompanies.json"));
            case "examineApply":
                return decide(audit(me, req.param("id")), req.param("applyStatus"));
            case "approverImages":
                return decideImage(me, req.param("imageIds"), req.param("isView"));
            case "accept":
                return decide(audit(me, req.param("id")), "RELEASE");
            case "refuseTransCooperation":
                return decide(audit(me, req.param("id")), "REJECTED");
            default:
                return Reply.fail("no such call: " + name);
        }
    }

    // ---- ERP notices

    /** The person's notices of the type (HOUSE and CUSTOMER when none is given), newest first. */
    private List<JsonObject> notices(Account me, String mType) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : store.table("notices").all()) {
            String type = str(n, "mType");
            boolean typeOk = mType == null || mType.isEmpty() ? SYSTEM_TYPES.contains(type) : mType.equals(type);
            if (typeOk && me.personId != null && me.personId.equals(str(n, "personId"))) {
                n.addProperty("messageId", str(n, "id"));
                n.addProperty("fflag", isRead(n) ? 1 : 0);
                found.add(0, n);
            }
        }
        return found;
    }

    /** ErpNotification: the unread count and the newest notice. */
    private static Reply notifyCount(List<JsonObject> notices) {
        JsonObject count = new JsonObject();
        int unread = 0;
        for (JsonObject n : notices) {
            if (!isRead(n)) {
                unread++;
            }
        }
        count.addProperty("unReadNum", unread);
        count.addProperty("basetype", "NOTIFY");
        if (!notices.isEmpty()) {
            JsonObject newest = notices.get(0);
            count.addProperty("tittle", str(newest, "tittle"));
            count.addProperty("recentMessage", str(newest, "msg"));
            count.addProperty("dateCreated", str(newest, "createTime"));
        }
        return Reply.ok(count);
    }

    /** Marks the notices up to the id (the highest the app has shown) as read. */
    private static Reply markRead(List<JsonObject> notices, String notifyId) {
        int upTo = toInt(notifyId);
        if (upTo < 0) {
            return Reply.fail("缺少消息id");
        }
        for (JsonObject n : notices) {
            if (n.get("notifyId").getAsInt() <= upTo) {
                n.addProperty("read", true);
            }
        }
        return Reply.ok("");
    }

    private static boolean isRead(JsonObject n) {
        return n.has("read") && n.get("read").getAsBoolean();
    }

    // ---- port notices

    private List<JsonObject> portNotices(Account me) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : store.table("portNotices").all()) {
            if (me.id.equals(str(n, "accountId"))) {
                n.addProperty("messageId", str(n, "id"));
                n.addProperty("fflag", isRead(n) ? 1 : 0);
                found.add(0, n);
            }
        }
        return found;
    }

    /** PortNotification: the unread count (mnum) and the newest unread notice. */
    private static Reply portCount(List<JsonObject> notices) {
        JsonObject count = new JsonObject();
        int unread = 0;
        for (JsonObject n : notices) {
            if (!isRead(n)) {
                if (unread++ == 0) {
                    count.addProperty("title", str(n, "title"));
                    count.addProperty("msg", str(n, "msg"));
                    count.addProperty("msgTime", str(n, "time"));
                    count.addProperty("createTime", str(n, "time"));
                    count.addProperty("basetype", str(n, "basetype"));
                }
            }
        }
        count.addProperty("mnum", unread);
        return Reply.ok(count);
    }

    /** The notices after the last one the app holds (all when it holds none). */
    private static List<JsonObject> newerThan(List<JsonObject> notices, String notifyId) {
        int last = Math.max(toInt(notifyId), 0);
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject n : notices) {
            if (n.get("notifyId").getAsInt() > last) {
                found.add(n);
            }
        }
        return found;
    }

    // ---- audits

    /** The audit requests waiting for this approver, newest first. */
    private List<JsonObject> waiting(Account me) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject a : store.table("audits").all()) {
            if (WAIT.equals(str(a, "status")) && me.personId != null
                    && me.personId.equals(str(a, "approverPersonId"))) {
                found.add(0, a);
            }
        }
        return found;
    }

    /** The approver's audit of the id, or a failure answer. */
    private JsonObject audit(Account me, String id) {
        JsonObject a = store.table("audits").get(id);
        if (a == null || me.personId == null || !me.personId.equals(str(a, "approverPersonId"))) {
            throw new Reply.Halt(Reply.fail("审核申请不存在"));
        }
        return a;
    }

    /** SystemNotification: how many wait, and the newest one. */
    private static Reply applyMessage(List<JsonObject> waiting) {
        JsonObject m = new JsonObject();
        m.addProperty("messageCount", waiting.size());
        if (!waiting.isEmpty()) {
            m.addProperty("title", str(waiting.get(0), "title"));
            m.addProperty("applyTime", str(waiting.get(0), "createTime"));
        }
        return Reply.ok(m);
    }

    /** NotificationBean rows. */
    private static JsonArray toBeans(List<JsonObject> audits) {
        JsonArray beans = new JsonArray();
        for (JsonObject a : audits) {
            JsonObject b = new JsonObject();
            for (String key : new String[]{"id", "createTime", "applyPeopleId", "applyPeopleName", "shopName",
                    "title", "messageType", "houseId"}) {
                b.addProperty(key, str(a, key));
            }
            beans.add(b);
        }
        return beans;
    }

    /** The audit's detail, with the applicant and time the list shows. */
    private static Reply detail(JsonObject a) {
        JsonObject d = a.has("detail") ? a.getAsJsonObject("detail").deepCopy() : new JsonObject();
        d.addProperty("houseId", str(a, "houseId"));
        d.addProperty("applyTime", str(a, "createTime"));
        d.addProperty("operatorTime", str(a, "createTime"));
        d.addProperty("applyPerson", str(a, "applyPeopleName"));
        d.addProperty("applyPersonId", str(a, "applyPeopleId"));
        d.addProperty("orgName", str(a, "shopName"));
        d.addProperty("transCooperationId", str(a, "id"));
        return Reply.ok(d);
    }

    /** The pictures of a picture audit not yet decided. */
    private static Reply waitImages(JsonObject a) {
        JsonArray found = new JsonArray();
        JsonObject d = a.has("detail") ? a.getAsJsonObject("detail") : new JsonObject();
        for (JsonElement e : a.has("images") ? a.getAsJsonArray("images") : new JsonArray()) {
            JsonObject img = e.getAsJsonObject();
            if (!img.has("isView")) {
                JsonObject row = img.deepCopy();
                row.addProperty("houseId", str(a, "houseId"));
                row.addProperty("houseType", str(d, "houseType"));
                row.addProperty("gardenName", str(d, "gardenInfo"));
                row.addProperty("upLoadPerson", str(a, "applyPeopleName"));
                row.addProperty("uploadOrg", str(a, "shopName"));
                row.addProperty("lastUploadTime", str(a, "createTime"));
                found.add(row);
            }
        }
        return Reply.ok(found);
    }

    /**
     * A new audit of the agent's application, waiting for the store manager of the agent's store,
     * in the shape of the seeded rows.
     */
    static JsonObject addAudit(Store store, Account me, String type, String title, String houseId, JsonObject detail) {
        JsonObject a = new JsonObject();
        a.addProperty("messageType", type);
        a.addProperty("title", title);
        a.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.addProperty("applyPeopleId", me.personId);
        a.addProperty("applyPeopleName", me.name);
        a.addProperty("shopName", me.department);
        a.addProperty("houseId", houseId);
        for (Account m : store.accounts()) {
            if ("STOREMANAGER".equals(m.bizType) && m.orgId.equals(me.orgId)) {
                a.addProperty("approverPersonId", m.personId);
            }
        }
        a.addProperty("status", WAIT);
        a.add("detail", detail);
        store.table("audits").insert(a);
        return a;
    }

    /**
     * Approves (RELEASE) or refuses (REJECTED) a waiting audit; an approved key or receive-person
     * change makes the applicant that person of the house, a cooperation's records take the decision.
     */
    private Reply decide(JsonObject a, String status) {
        if (!"RELEASE".equals(status) && !"REJECTED".equals(status)) {
            return Reply.fail("审核结果不正确");
        }
        if (!WAIT.equals(str(a, "status"))) {
            return Reply.fail("该申请已处理");
        }
        a.addProperty("status", status);
        JsonObject h = store.table("houses").get(str(a, "houseId"));
        if ("RELEASE".equals(status) && h != null && APPLIED.containsKey(str(a, "applyType"))) {
            h.addProperty(APPLIED.get(str(a, "applyType")), str(a, "applyPeopleId"));
        }
        JsonObject d = a.has("detail") ? a.getAsJsonObject("detail") : new JsonObject();
        for (JsonElement r : d.has("transCooperations") ? d.getAsJsonArray("transCooperations") : new JsonArray()) {
            r.getAsJsonObject().addProperty("status", "RELEASE".equals(status) ? "同意" : "不同意");
        }
        return Reply.ok(true);
    }

    /**
     * Approves ("1") or refuses ("3") one picture, which the house then shows or never shows; the
     * audit is done (RELEASE) when no picture waits any more.
     */
    private Reply decideImage(Account me, String imageId, String isView) {
        if (!"1".equals(isView) && !"3".equals(isView)) {
            return Reply.fail("审核结果不正确");
        }
        for (JsonObject a : waiting(me)) {
            boolean found = false;
            boolean rest = false;
            for (JsonElement e : a.has("images") ? a.getAsJsonArray("images") : new JsonArray()) {
                JsonObject img = e.getAsJsonObject();
                if (!img.has("isView") && str(img, "id").equals(imageId)) {
                    img.addProperty("isView", isView);
                    JsonObject kept = store.table("houseImages").get(imageId); // the seeded audits' have none
                    if (kept != null) {
                        kept.addProperty("isView", isView);
                        if ("1".equals(isView)) {
                            store.table("houses").get(str(kept, "houseId")).addProperty("houseImage", true); // the list's 有图 filter
                        }
                    }
                    found = true;
                } else if (!img.has("isView")) {
                    rest = true;
                }
            }
            if (found) {
                if (!rest) {
                    a.addProperty("status", "RELEASE");
                }
                return Reply.ok(true);
            }
        }
        return Reply.fail("图片不存在或已审核");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
