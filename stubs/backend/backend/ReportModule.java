package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.ComplaintCommData;
import com.valtavan.erp.qenum.QuantifyTypeEnum;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the backend stand-in server (see BackendServer). The broker's reports and the work
 * around them: deal reports with their comments (tables "billReports", "billReportComments"),
 * trade reports and the overdue ones (table "tradeReports"), complaints and appeals with their
 * evidence pictures (tables "complaints", "uploads"; the reasons of each complaint type in
 * complaintReasons.json), the house circle feed (the follow-ups kept in "houseFollows", grouped
 * by house, and the operation records in "structOperations"), the recommended houses and
 * cooperation requests with their likes, favourites and comments (tables "recommends",
 * "recommendUps", "recommendFavorites", "recommendComments") and the performance figures, which
 * are summed from the work records in "workRecords" and the trade reports of the period asked.
 */
public class ReportModule implements Module {

    /** A trade report whose commission is still unpaid this many days after the deal is overdue. */
    static final int OVERDUE_DAYS = 30;
    private static final String UPLOAD_PATH = "uploads/";

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        QueryDispatch query = QueryDispatch.of(router);
        query.on("getBillReports", handler("getBillReports"));
        query.on("getBillReportComments", handler("getBillReportComments"));
        String[][] paths = {
                {ERPUrls.clinch_record_comment_add_uri, "saveBillReportComment"},
                {ERPUrls.trade_report, "tradeReports"},
                {ERPUrls.trade_report_detail, "tradeReportDetail"},
                {ERPUrls.GET_REPORT_TYPE, "complaintTypes"},
                {ERPUrls.GET_COMPLAIN_MAN_LIST, "beComplaintPersons"},
                {ERPUrls.POST_COMPLAIN_SAVE, "saveComplaint"},
                {ERPUrls.COMPLAIN_TBILL_LIST, "complaintList"},
                {ERPUrls.GET_COMPLAIN_DETAIL, "complaintDetail"},
                {ERPUrls.SAVE_APPEAL_BILL, "appeal"},
                {ERPUrls.house_complain_uri, "houseComplain"},
                {ERPUrls.GET_HOUSE_CIRLE_FOLLOW_LIST, "newestFollows"},
                {ERPUrls.GET_OPERATION_LIST, "structOperations"},
                {ERPUrls.HOUSE_RECOMMEND_LIST, "recommendList"},
                {ERPUrls.HOUSE_RECOMMENT_DETAIL, "recommendDetail"},
                {ERPUrls.ADD_RECOMMENT_COMMENT, "recommendComment"},
                {ERPUrls.ADD_HOUSE_RECOMMENT, "publishRecommend"},
                {ERPUrls.DEL_RECOMMEND, "deleteRecommend"},
                {ERPUrls.ADD_UP_COUNT, "up"},
                {ERPUrls.CANCEL_UP_COUNT, "cancelUp"},
                {ERPUrls.SAVE_FAVORITE, "favorite"},
                {ERPUrls.CANCEL_FAVORITE, "cancelFavorite"},
                {ERPUrls.GET_MY_FAVORITES, "myFavorites"},
                {ERPUrls.GET_MY_PUBLISHES, "myPublishes"},
                {ERPUrls.GET_QUANTITIES, "quantities"},
                {ERPUrls.QUANTIFY_INDEX, "quantifyIndex"},
                {ERPUrls.QUANTIFY_OVERALL, "quantifyOverall"},
                {ERPUrls.QUANTIFY_QUANTIFY_RANK, "quantifyRank"},
                {ERPUrls.QUANTIFY_NEXT_DATA, "quantifyNext"}};
        for (String[] p : paths) {
            router.on(p[0], handler(p[1]));
        }
        router.on(ERPUrls.GET_COMPLAIN_UPLOAD_EVIDENT, new Handler() {
            @Override
            public Reply handle(Request req) {
                return uploadComplaintImage(req);
            }
        });
        router.onPrefix(UPLOAD_PATH, new Handler() {
            @Override
            public Reply handle(Request req) {
                JsonObject file = store.table("uploads").get(req.path.substring(UPLOAD_PATH.length()));
                return file == null ? new Reply(404, Reply.JSON, new byte[0])
                        : new Reply(200, str(file, "type"), Base64.getDecoder().decode(str(file, "data")));
            }
        });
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
            case "getBillReports":
                return Reply.ok(page(req, newestFirst(store.table("billReports").all(), "date")));
            case "getBillReportComments":
                return Reply.ok(page(req, newestFirst(rows("billReportComments", "billReportId", req.param("billReportId")), "date")));
            case "saveBillReportComment":
                return saveBillReportComment(req, me);
            case "tradeReports":
                return Reply.ok(tradeReports(req, me));
            case "tradeReportDetail":
                JsonObject report = store.table("tradeReports").get(req.param("reportId"));
                return report == null ? Reply.fail("成交报告不存在") : Reply.ok(tradeReport(report));
            case "complaintTypes":
                JsonElement reasons = Store.data("complaintReasons.json").getAsJsonObject().get(req.param("complaintType"));
                return Reply.ok(reasons == null ? new JsonArray() : reasons);
            case "beComplaintPersons":
                return beComplaintPersons(req.param("houseId"), me);
            case "saveComplaint":
                return saveComplaint(req, me);
            case "complaintList":
                return complaintList(req, me);
            case "complaintDetail":
                return complaintDetail(req.param("billId"), me);
            case "appeal":
                return appeal(req, me);
            case "houseComplain":
                return houseComplain(req, me);
            case "newestFollows":
                return newestFollows(req);
            case "structOperations":
                return structOperations(req);
            case "recommendList":
                return recommendList(req, me);
            case "recommendDetail":
                return recommendDetail(req.param("id"), me);
            case "recommendComment":
                return recommendComment(req, me);
            case "publishRecommend":
                return publishRecommend(req, me);
            case "deleteRecommend":
                return deleteRecommend(req.param("id"), me);
            case "up":
                return mark("recommendUps", req.param("id"), me, "upCountId");
            case "cancelUp":
                return unmark("recommendUps", req.param("id"), me);
            case "favorite":
                return mark("recommendFavorites", req.param("id"), me, "favoriteId");
            case "cancelFavorite":
                return unmark("recommendFavorites", req.param("id"), me);
            case "myFavorites":
                return myFavorites(req, me);
            case "myPublishes":
                return myPublishes(req, me);
            case "quantities":
                return quantities(me);
            case "quantifyIndex":
                return quantifyIndex(req, me);
            case "quantifyOverall":
                return quantifyOverall(req, me);
            case "quantifyRank":
                return quantifyRank(req, me);
            case "quantifyNext":
                return quantifyNext(req, me);
            default:
                return Reply.fail("未知的请求: " + name);
        }
    }

    // ---- deal reports

    private Reply saveBillReportComment(Request req, Account me) {
        JsonObject report = store.table("billReports").get(req.param("billReportId"));
        if (report == null) {
            return Reply.fail("战报不存在");
        }
        String content = req.param("content");
        if (content == null || content.isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("billReportId", str(report, "id"));
        comment.addProperty("name", me.name);
        comment.addProperty("orgName", me.department);
        comment.addProperty("content", content);
        comment.addProperty("date", now());
        store.table("billReportComments").insert(comment);
        report.addProperty("commentsCount", rows("billReportComments", "billReportId", str(report, "id")).size());
        return Reply.ok("");
    }

    // ---- trade reports

    /** The broker's trade reports, newest deal first; OVERDUE_NORECEIVABLE keeps the overdue ones. */
    private List<JsonObject> tradeReports(Request req, Account me) {
        boolean overdueOnly = "OVERDUE_NORECEIVABLE".equals(req.param("earlyWarnerEnum"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(rows("tradeReports", "personId", me.personId), "transactionDate")) {
            if (!overdueOnly || isOverdue(r)) {
                found.add(tradeReport(r));
            }
        }
        return slice(req, found);
    }

    static boolean isOverdue(JsonObject report) {
        Date deal = parse(str(report, "transactionDate"), "yyyy-MM-dd");
        return !"RECEIVED".equals(str(report, "onCommission")) && deal != null
                && System.currentTimeMillis() - deal.getTime() > OVERDUE_DAYS * 24L * 3600 * 1000;
    }

    private static JsonObject tradeReport(JsonObject r) {
        JsonObject t = r.deepCopy();
        t.addProperty("transactionDateStr", str(r, "transactionDate"));
        t.addProperty("onCommissionDesc", "RECEIVED".equals(str(r, "onCommission")) ? "已收佣"
                : isOverdue(r) ? "逾期未收佣" : "未收佣");
        return t;
    }

    // ---- complaints

    /** The brokers tied to the house: its *PersonId fields, its follow-ups and operation records. */
    private Reply beComplaintPersons(String houseId, Account me) {
        if (houseId == null || houseId.isEmpty()) {
            return Reply.fail("请选择投诉房源");
        }
        List<String> personIds = new ArrayList<String>();
        JsonObject house = store.table("houses").get(houseId);
        if (house != null) {
            for (Map.Entry<String, JsonElement> e : house.entrySet()) {
                if (e.getKey().endsWith("PersonId") && e.getValue().isJsonPrimitive()) {
                    personIds.add(e.getValue().getAsString());
                }
            }
        }
        for (JsonObject f : rows("houseFollows", "houseId", houseId)) {
            personIds.add(str(f, "personId"));
        }
        for (JsonObject o : store.table("structOperations").all()) {
            if (houseId.equals(str(o.getAsJsonObject("house"), "houseId"))) {
                personIds.add(str(o.getAsJsonObject("person"), "personId"));
            }
        }
        JsonArray persons = new JsonArray();
        for (Account a : store.accounts()) {
            if (a.personId != null && !a.personId.isEmpty() && !a.personId.equals(me.personId) && personIds.contains(a.personId)) {
                JsonObject p = new JsonObject();
                p.addProperty("personId", a.personId);
                p.addProperty("personName", a.name);
                p.addProperty("orgName", a.department);
                persons.add(p);
            }
        }
        return persons.size() == 0 ? Reply.fail("该房源没有可投诉的经纪人") : Reply.ok(persons);
    }

    private Reply saveComplaint(Request req, Account me) {
        JsonObject p = req.params;
        String type = str(p, "complaintType");
        String subType = str(p, "complaintSubType");
        String houseId = str(p, "houseId");
        JsonArray persons = p.has("complaintPersons") && p.get("complaintPersons").isJsonArray()
                ? p.getAsJsonArray("complaintPersons") : new JsonArray();
        if (type.isEmpty()) {
            return Reply.fail("请选择投诉类型");
        }
        if (subType.isEmpty()) {
            return Reply.fail("请填写投诉原因");
        }
        if (houseId.isEmpty()) {
            return Reply.fail("请选择投诉房源");
        }
        if (persons.size() == 0) {
            return Reply.fail("请选择被投诉人");
        }
        Account be = accountByPerson(str(persons.get(0).getAsJsonObject(), "personId"));
        if (be == null) {
            return Reply.fail("被投诉人不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("number", "TS" + System.currentTimeMillis());
        c.addProperty("complaintTypeName", type);
        c.addProperty("complaintTypeDesc", ComplaintCommData.ComplaintTypeEnum.getDescById(type));
        c.addProperty("complaintSubTypeName", subType);
        c.addProperty("complaintSubTypeDesc", reasonDesc(type, subType));
        c.addProperty("houseId", houseId);
        c.addProperty("roomAddress", houseAddress(houseId));
        c.addProperty("creatorId", me.personId);
        c.addProperty("creatorName", me.name);
        c.addProperty("beComplaintPersonId", be.personId);
        c.addProperty("beComplaintPersonName", be.name);
        c.addProperty("remark", str(p, "remark"));
        c.addProperty("createdAt", now());
        c.addProperty("complaintBillStatusName", ComplaintCommData.ComplaintBillStatusEnum.UN_PROCESS.name());
        c.addProperty("complaintBillStatusDesc", ComplaintCommData.ComplaintBillStatusEnum.UN_PROCESS.getDesc());
        c.addProperty("amercementStateName", ComplaintCommData.AmercementStateEnum.NO_SEND_RP.name());
        c.add("complaintImages", images(str(p, "imgs")));
        c.add("videos", p.has("videos") ? p.get("videos") : new JsonArray());
        c.add("audios", p.has("audios") ? p.get("audios") : new JsonArray());
        store.table("complaints").insert(c);
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** launch: the complaints I made; beComplaint: the ones against me. Newest first. */
    private Reply complaintList(Request req, Account me) {
        String field = "beComplaint".equals(req.param("searchType")) ? "beComplaintPersonId" : "creatorId";
        return Reply.ok(slice(req, newestFirst(rows("complaints", field, me.personId), "createdAt")));
    }

    private Reply complaintDetail(String billId, Account me) {
        JsonObject c = store.table("complaints").get(billId);
        if (c == null || !(me.personId.equals(str(c, "creatorId")) || me.personId.equals(str(c, "beComplaintPersonId")))) {
            return Reply.fail("投诉单不存在");
        }
        JsonObject d = c.deepCopy();
        d.addProperty("isBeComplaint", me.personId.equals(str(c, "beComplaintPersonId")));
        return Reply.ok(d);
    }

    /** Only the broker complained about appeals, once, with a reason. */
    private Reply appeal(Request req, Account me) {
        JsonObject c = store.table("complaints").get(req.param("billId"));
        if (c == null || !me.personId.equals(str(c, "beComplaintPersonId"))) {
            return Reply.fail("只有被投诉人可以申诉");
        }
        String desc = req.param("appealDesc");
        if (desc == null || desc.trim().isEmpty()) {
            return Reply.fail("请输入申诉内容");
        }
        if (!str(c, "appealStateName").isEmpty()) {
            return Reply.fail("该投诉单已申诉");
        }
        c.addProperty("appealId", "SS" + System.currentTimeMillis());
        c.addProperty("appealDesc", desc.trim());
        c.addProperty("appealStateName", ComplaintCommData.AppealStateEnum.UN_PROCESS.name());
        c.addProperty("appealStateDesc", ComplaintCommData.AppealStateEnum.UN_PROCESS.getDesc());
        c.add("appealImages", images(req.param("imgs")));
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** ComplainActivity: a complaint about a house's data, kept as written (10 to 300 characters). */
    private Reply houseComplain(Request req, Account me) {
        String text = req.param("text");
        if (text == null || text.trim().isEmpty()) {
            return Reply.fail("请输入投诉原因");
        }
        if (text.length() < 10 || text.length() > 300) {
            return Reply.fail("投诉原因限输入10-300字符");
        }
        JsonObject c = new JsonObject();
        c.addProperty("text", text);
        c.addProperty("personId", me.personId);
        c.addProperty("createdAt", now());
        store.table("houseComplaints").insert(c);
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** Keeps the part "file" of the multipart body; answers its url. */
    private Reply uploadComplaintImage(Request req) {
        Map<String, Part> parts = multipart(req);
        Part session = parts.get("sessionId");
        if (session == null || store.session(new String(session.data, StandardCharsets.UTF_8)) == null) {
            store.requireSession(req);
        }
        Part file = parts.get("file");
        if (file == null || file.data.length == 0) {
            return Reply.fail("没有上传的图片");
        }
        return keepUpload(store, req, file);
    }

    /** Keeps an uploaded file in the table uploads (served under UPLOAD_PATH); answers its url. */
    static Reply keepUpload(Store store, Request req, Part file) {
        String url = keep(store, req, file);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", url);
        answer.addProperty("smallUrl", url);
        answer.addProperty("bigUrl", url);
        return Reply.ok(answer);
    }

    /** The part of a multipart body that carries a file (the last one), or null. */
    static Part filePart(Request req) {
        Part file = null;
        for (Part p : multipart(req).values()) {
            file = p.fileName != null ? p : file;
        }
        return file;
    }

    /** Keeps an uploaded file in the table uploads; the url it is served under. */
    static String keep(Store store, Request req, Part file) {
        JsonObject row = new JsonObject();
        row.addProperty("name", file.fileName);
        row.addProperty("type", file.type == null ? "image/jpeg" : file.type);
        row.addProperty("data", Base64.getEncoder().encodeToString(file.data));
        String id = store.table("uploads").insert(row);
        return "http://" + req.ownAddress() + "/" + UPLOAD_PATH + id;
    }

    private static JsonArray images(String urls) {
        JsonArray images = new JsonArray();
        if (urls != null) {
            for (String url : urls.split(",")) {
                if (!url.trim().isEmpty()) {
                    JsonObject image = new JsonObject();
                    image.addProperty("url", url.trim());
                    images.add(image);
                }
            }
        }
        return images;
    }

    private static String reasonDesc(String type, String subType) {
        JsonElement reasons = Store.data("complaintReasons.json").getAsJsonObject().get(type);
        if (reasons != null) {
            for (JsonElement r : reasons.getAsJsonArray()) {
                if (subType.equals(str(r.getAsJsonObject(), "id"))) {
                    return str(r.getAsJsonObject(), "name");
                }
            }
        }
        return subType;
    }

    // ---- house circle

    /** The house's summary (HouseBase): from table "houses", else from an operation record. */
    private JsonObject houseBase(String houseId) {
        JsonObject house = store.table("houses").get(houseId);
        if (house != null) {
            JsonObject base = house.deepCopy();
            base.addProperty("houseId", houseId);
            // the houses module keeps a house's garden, building and room by id
            base.addProperty("gardenName", name("gardens", str(house, "gardenId")));
            base.addProperty("buildingName", name("buildings", str(house, "buildingId")));
            base.addProperty("roomNum", store.table("rooms").get(str(house, "roomId")) != null
                    ? name("rooms", str(house, "roomId")) : str(house, "room"));
            return base;
        }
        for (JsonObject o : store.table("structOperations").all()) {
            if (houseId.equals(str(o.getAsJsonObject("house"), "houseId"))) {
                return o.getAsJsonObject("house").deepCopy();
            }
        }
        JsonObject base = new JsonObject();
        base.addProperty("houseId", houseId);
        return base;
    }

    private String name(String table, String id) {
        JsonObject row = store.table(table).get(id);
        return row == null ? "" : str(row, "name");
    }

    private String houseAddress(String houseId) {
        JsonObject h = houseBase(houseId);
        String address = (str(h, "gardenName") + " " + str(h, "buildingName") + " " + str(h, "roomNum")).trim();
        return address.isEmpty() ? "房源" + houseId : address;
    }

    /** The houses with follow-ups, the one followed most recently first, each with its newest follow-ups. */
    private Reply newestFollows(Request req) {
        Map<String, List<JsonObject>> byHouse = new LinkedHashMap<String, List<JsonObject>>();
        for (JsonObject f : newestFirst(store.table("houseFollows").all(), "time")) {
            String houseId = str(f, "houseId");
            if (!byHouse.containsKey(houseId)) {
                byHouse.put(houseId, new ArrayList<JsonObject>());
            }
            JsonObject follow = f.deepCopy();
            follow.addProperty("followDate", str(f, "time"));
            byHouse.get(houseId).add(follow);
        }
        List<JsonObject> houses = new ArrayList<JsonObject>();
        for (Map.Entry<String, List<JsonObject>> e : byHouse.entrySet()) {
            JsonObject item = new JsonObject();
            item.add("house", houseBase(e.getKey()));
            item.add("follows", Reply.GSON.toJsonTree(e.getValue()));
            houses.add(item);
        }
        List<JsonObject> pageItems = slice(req, houses);
        JsonObject answer = new JsonObject();
        answer.add("allFollows", Reply.GSON.toJsonTree(pageItems));
        JsonObject pageInfo = new JsonObject();
        pageInfo.addProperty("lastHouseId", pageItems.isEmpty() ? "" : str(pageItems.get(pageItems.size() - 1).getAsJsonObject("house"), "houseId"));
        pageInfo.addProperty("currentRealPage", String.valueOf(currentPage(req)));
        answer.add("pageInfo", pageInfo);
        return Reply.ok(answer);
    }

    /** Operation records, newest first, of one field group (StructOperationFieldParentEnum) or all. */
    private Reply structOperations(Request req) {
        String type = req.param("type");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject o : newestFirst(store.table("structOperations").all(), "createdAt")) {
            if (type == null || type.isEmpty() || type.equals(str(o, "type"))) {
                found.add(o);
            }
        }
        return Reply.ok(slice(req, found));
    }

    // ---- recommended houses and cooperation

    private Reply recommendList(Request req, Account me) {
        String keyword = req.param("keyword");
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(rows("recommends", "recommendType", req.param("recommendType")), "fmtDate")) {
            if (keyword == null || keyword.isEmpty() || str(r, "title").contains(keyword)
                    || str(r, "description").contains(keyword) || str(r, "inputGardenName").contains(keyword)) {
                found.add(recommend(r, me));
            }
        }
        return Reply.ok(page(req, found));
    }

    /** The recommendation with its counts and this broker's like and favourite ids. */
    private JsonObject recommend(JsonObject r, Account me) {
        JsonObject out = r.deepCopy();
        String id = str(r, "id");
        List<JsonObject> ups = rows("recommendUps", "recommendId", id);
        List<JsonObject> favorites = rows("recommendFavorites", "recommendId", id);
        out.addProperty("upCount", ups.size());
        out.addProperty("favoriteCount", favorites.size());
        out.addProperty("messageCount", rows("recommendComments", "recommendId", id).size());
        out.addProperty("imageCount", r.has("images") ? r.getAsJsonArray("images").size() : 0);
        out.addProperty("upCountId", idOfMine(ups, me));
        out.addProperty("favoriteId", idOfMine(favorites, me));
        out.addProperty("saleRentDesc", "RENT".equals(str(r, "saleRent")) ? "出租" : "出售");
        return out;
    }

    private Reply recommendDetail(String id, Account me) {
        JsonObject r = store.table("recommends").get(id);
        if (r == null) {
            return Reply.fail("推荐不存在");
        }
        JsonObject d = recommend(r, me);
        JsonArray comments = new JsonArray();
        for (JsonObject c : rows("recommendComments", "recommendId", id)) {
            if (str(c, "pid").isEmpty()) {
                JsonObject comment = c.deepCopy();
                JsonArray replies = new JsonArray();
                for (JsonObject reply : rows("recommendComments", "rootId", str(c, "id"))) {
                    JsonObject rr = new JsonObject();
                    rr.addProperty("id", str(reply, "id"));
                    rr.addProperty("name", str(reply, "personName"));
                    rr.addProperty("replyName", str(reply, "replyName"));
                    rr.addProperty("content", str(reply, "content"));
                    replies.add(rr);
                }
                comment.add("replies", replies);
                comment.addProperty("replySize", replies.size());
                comments.add(comment);
            }
        }
        d.add("items", comments);
        return Reply.ok(d);
    }

    /** A comment on the recommendation, or (with pid) a reply to a comment or to a reply. */
    private Reply recommendComment(Request req, Account me) {
        String id = req.param("id");
        if (store.table("recommends").get(id) == null) {
            return Reply.fail("推荐不存在");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("recommendId", id);
        c.addProperty("personId", me.personId);
        c.addProperty("personName", me.name);
        c.addProperty("branchName", me.department);
        c.addProperty("photo", me.photoUrl);
        c.addProperty("content", content.trim());
        c.addProperty("fmtDate", now());
        String pid = req.param("pid");
        if (pid != null && !pid.isEmpty()) {
            JsonObject parent = store.table("recommendComments").get(pid);
            if (parent == null) {
                return Reply.fail("评论不存在");
            }
            c.addProperty("pid", pid);
            c.addProperty("rootId", str(parent, "rootId").isEmpty() ? pid : str(parent, "rootId"));
            c.addProperty("replyName", str(parent, "personName"));
        }
        store.table("recommendComments").insert(c);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply publishRecommend(Request req, Account me) {
        JsonObject vo = req.params;
        if (str(vo, "title").isEmpty()) {
            return Reply.fail("请输入标题");
        }
        if (str(vo, "description").isEmpty()) {
            return Reply.fail("请输入描述");
        }
        JsonObject r = vo.deepCopy();
        r.remove("id");
        r.addProperty("recommendType", str(vo, "recommendType").isEmpty() ? "HOUSE" : str(vo, "recommendType"));
        r.addProperty("personId", me.personId);
        r.addProperty("personName", me.name);
        r.addProperty("branchName", me.department);
        r.addProperty("photo", me.photoUrl);
        r.addProperty("fmtDate", now());
        if (!r.has("images")) {
            r.add("images", new JsonArray());
        }
        return Reply.ok(store.table("recommends").insert(r));
    }

    private Reply deleteRecommend(String id, Account me) {
        JsonObject r = store.table("recommends").get(id);
        if (r == null || !me.personId.equals(str(r, "personId"))) {
            return Reply.fail("只能删除自己发布的推荐");
        }
        store.table("recommends").remove(id);
        return Reply.ok(JsonNull.INSTANCE);
    }

    /** A like or favourite of the broker; answers its id under the key given. */
    private Reply mark(String table, String recommendId, Account me, String key) {
        if (store.table("recommends").get(recommendId) == null) {
            return Reply.fail("推荐不存在");
        }
        String existing = idOfMine(rows(table, "recommendId", recommendId), me);
        JsonObject answer = new JsonObject();
        if (!existing.isEmpty()) {
            answer.addProperty(key, existing);
            return Reply.ok(answer);
        }
        JsonObject m = new JsonObject();
        m.addProperty("recommendId", recommendId);
        m.addProperty("personId", me.personId);
        m.addProperty("date", now());
        answer.addProperty(key, store.table(table).insert(m));
        return Reply.ok(answer);
    }

    private Reply unmark(String table, String id, Account me) {
        JsonObject m = store.table(table).get(id);
        if (m == null || !me.personId.equals(str(m, "personId"))) {
            return Reply.fail("记录不存在");
        }
        store.table(table).remove(id);
        return Reply.ok(JsonNull.INSTANCE);
    }

    private Reply myFavorites(Request req, Account me) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject f : newestFirst(rows("recommendFavorites", "personId", me.personId), "date")) {
            JsonObject r = store.table("recommends").get(str(f, "recommendId"));
            if (r != null && str(r, "recommendType").equals(req.param("recommendType"))) {
                found.add(recommend(r, me));
            }
        }
        return Reply.ok(page(req, found));
    }

    private Reply myPublishes(Request req, Account me) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : newestFirst(rows("recommends", "personId", me.personId), "fmtDate")) {
            if (str(r, "recommendType").equals(req.param("recommendType"))) {
                found.add(recommend(r, me));
            }
        }
        return Reply.ok(page(req, found));
    }

    private Reply quantities(Account me) {
        int[] counts = new int[4];
        for (JsonObject f : rows("recommendFavorites", "personId", me.personId)) {
            JsonObject r = store.table("recommends").get(str(f, "recommendId"));
            if (r != null) {
                counts["CUSTOMER".equals(str(r, "recommendType")) ? 1 : 0]++;
            }
        }
        for (JsonObject r : rows("recommends", "personId", me.personId)) {
            counts["CUSTOMER".equals(str(r, "recommendType")) ? 3 : 2]++;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("favoriteHouses", counts[0]);
        answer.addProperty("favoriteCustomers", counts[1]);
        answer.addProperty("publishHouses", counts[2]);
        answer.addProperty("publishCustomers", counts[3]);
        return Reply.ok(answer);
    }

    // ---- performance

    /** The work records of the type in [begin, end] (dates yyyy-MM-dd) summed per person of the broker's org. */
    private Map<String, Double> sums(String orgId, String type, String begin, String end) {
        Map<String, Double> sums = new LinkedHashMap<String, Double>();
        for (Account a : orgPersons(orgId)) {
            sums.put(a.personId, 0d);
        }
        for (JsonObject w : store.table("workRecords").all()) {
            String date = str(w, "date");
            if (type.equals(str(w, "type")) && sums.containsKey(str(w, "personId"))
                    && (begin == null || date.compareTo(begin) >= 0) && date.compareTo(end) <= 0) {
                sums.put(str(w, "personId"), sums.get(str(w, "personId")) + w.get("count").getAsDouble());
            }
        }
        return sums;
    }

    /** 1 + the number of persons with a larger sum. */
    private static int rank(Map<String, Double> sums, String personId) {
        Double mine = sums.get(personId);
        int rank = 1;
        for (Double v : sums.values()) {
            if (mine != null && v > mine) {
                rank++;
            }
        }
        return rank;
    }

    /**
     * Each index: the new amount of the period and the total up to its end, for the broker (a
     * salesman) or the whole org (a manager; AVG divides by its persons), with the broker's rank.
     */
    private Reply quantifyIndex(Request req, Account me) {
        String begin = req.param("begin");
        String end = req.param("end");
        if (begin == null || end == null || begin.compareTo(end) > 0) {
            return Reply.fail("统计时间不正确");
        }
        boolean manager = !"SALESMAN".equals(me.bizType);
        boolean avg = "AVG".equals(req.param("rankDimension"));
        String[][] fields = {{"house", "HOUSE"}, {"survey", "SURVEY"}, {"maintain", "MAINTAIN"}, {"key", "KEY"},
                {"entrust", "ENTRUST"}, {"publish", "PUBLISH"}, {"privateCustomer", "PRIVATECUSTOMER"},
                {"customerLead", "CUSTOMER_LEAD"}, {"cornet", "CALLIN"}};
        JsonObject answer = new JsonObject();
        answer.addProperty("resp", manager);
        answer.addProperty("role", manager ? "MANAGER" : "SALESMAN");
        answer.addProperty("rankDimension", avg ? "AVG" : "TOTAL");
        int persons = Math.max(1, orgPersons(me.orgId).size());
        for (String[] f : fields) {
            Map<String, Double> added = sums(me.orgId, f[1], begin, end);
            Map<String, Double> total = sums(me.orgId, f[1], null, end);
            JsonObject target = new JsonObject();
            double add = manager ? sum(added) : value(added, me.personId);
            double all = manager ? sum(total) : value(total, me.personId);
            if (manager && avg) {
                add /= persons;
                all /= persons;
            }
            target.addProperty("add", add);
            target.addProperty("total", all);
            int rank = rank(added, me.personId);
            target.addProperty("branchRank", rank);
            target.addProperty("areaRank", 1);
            target.addProperty("regionRank", 1);
            target.addProperty("companyRank", 1);
            answer.add(f[0], target);
        }
        return Reply.ok(answer);
    }

    /**
     * The org's deals of the period (trade reports by deal date): their count, the commissions
     * (in 10 000 yuan) and how many of its brokers made none.
     */
    private Reply quantifyOverall(Request req, Account me) {
        String begin = req.param("begin");
        String end = req.param("end");
        if (begin == null || end == null || begin.compareTo(end) > 0) {
            return Reply.fail("统计时间不正确");
        }
        List<Account> persons = orgPersons(me.orgId);
        List<String> withDeals = new ArrayList<String>();
        double count = 0, house = 0, customer = 0, mentor = 0;
        for (JsonObject t : store.table("tradeReports").all()) {
            String date = str(t, "transactionDate");
            Account a = accountByPerson(str(t, "personId"));
            if (a != null && me.orgId.equals(a.orgId) && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                count++;
                house += t.get("houseCommission").getAsDouble();
                customer += t.get("customerCommission").getAsDouble();
                mentor += t.get("mentorCommission").getAsDouble();
                withDeals.add(a.personId);
            }
        }
        double divisor = "AVG".equals(req.param("rankDimension")) ? Math.max(1, persons.size()) : 1;
        JsonObject answer = new JsonObject();
        answer.addProperty("volumeCount", count / divisor);
        answer.addProperty("houseCommission", house / 10000 / divisor);
        answer.addProperty("customerCommission", customer / 10000 / divisor);
        answer.addProperty("mentorCommission", mentor / 10000 / divisor);
        answer.addProperty("totalCommission", (house + customer + mentor) / 10000 / divisor);
        int noBill = 0;
        for (Account a : persons) {
            if (!withDeals.contains(a.personId)) {
                noBill++;
            }
        }
        answer.addProperty("onGuardPersonCount", persons.size());
        answer.addProperty("newPersonCount", 0);
        answer.addProperty("leftPersonCount", 0);
        answer.addProperty("noOpenBillPersonCount", noBill);
        answer.addProperty("areaRank", 1);
        answer.addProperty("regionRank", 1);
        answer.addProperty("companyRank", 1);
        answer.addProperty("branchRank", 1);
        return Reply.ok(answer);
    }

    /** The org's brokers ranked by the index's new amount in the period. */
    private Reply quantifyRank(Request req, Account me) {
        final Map<String, Double> added = sums(me.orgId, req.param("type"), req.param("begin"), req.param("end"));
        List<String> ids = new ArrayList<String>(added.keySet());
        Collections.sort(ids, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Double.compare(added.get(b), added.get(a));
            }
        });
        JsonArray items = new JsonArray();
        for (String id : ids) {
            Account a = accountByPerson(id);
            JsonObject item = new JsonObject();
            item.addProperty("personId", id);
            item.addProperty("personName", a.name);
            item.addProperty("orgId", a.orgId);
            item.addProperty("orgName", a.department);
            item.addProperty("total", added.get(id).intValue());
            item.addProperty("avg", added.get(id));
            item.addProperty("branchRank", rank(added, id));
            items.add(item);
        }
        JsonObject pagination = new JsonObject();
        pagination.add("items", items);
        pagination.addProperty("currentPage", 1);
        pagination.addProperty("pageCount", 1);
        pagination.addProperty("recordCount", items.size());
        JsonObject answer = new JsonObject();
        answer.addProperty("type", req.param("type"));
        answer.addProperty("rankType", req.param("rankType"));
        answer.add("pagination", pagination);
        return Reply.ok(answer);
    }

    /** Each broker of the org: new houses, keys and surveys of the period, ranked by new houses. */
    private Reply quantifyNext(Request req, Account me) {
        String begin = req.param("begin");
        String end = req.param("end");
        Map<String, Double> houses = sums(me.orgId, QuantifyTypeEnum.HOUSE.name(), begin, end);
        Map<String, Double> keys = sums(me.orgId, QuantifyTypeEnum.KEY.name(), begin, end);
        Map<String, Double> surveys = sums(me.orgId, QuantifyTypeEnum.SURVEY.name(), begin, end);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (String id : houses.keySet()) {
            Account a = accountByPerson(id);
            JsonObject item = new JsonObject();
            item.addProperty("brokerId", id);
            item.addProperty("brokerName", a.name);
            item.addProperty("storeName", a.department);
            item.addProperty("newHouse", houses.get(id));
            item.addProperty("newKey", keys.get(id));
            item.addProperty("surveyAll", surveys.get(id));
            item.addProperty("rank", rank(houses, id));
            list.add(item);
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return a.get("rank").getAsInt() - b.get("rank").getAsInt();
            }
        });
        return Reply.ok(list);
    }

    private List<Account> orgPersons(String orgId) {
        List<Account> persons = new ArrayList<Account>();
        for (Account a : store.accounts()) {
            if (orgId != null && !orgId.isEmpty() && orgId.equals(a.orgId) && a.has(EntryModule.ERP)) {
                persons.add(a);
            }
        }
        return persons;
    }

    private static double sum(Map<String, Double> sums) {
        double s = 0;
        for (Double v : sums.values()) {
            s += v;
        }
        return s;
    }

    private static double value(Map<String, Double> sums, String personId) {
        Double v = sums.get(personId);
        return v == null ? 0 : v;
    }

    // ---- helpers

    private Account accountByPerson(String personId) {
        for (Account a : store.accounts()) {
            if (personId != null && !personId.isEmpty() && personId.equals(a.personId)) {
                return a;
            }
        }
        return null;
    }

    private static String idOfMine(List<JsonObject> marks, Account me) {
        for (JsonObject m : marks) {
            if (me.personId.equals(str(m, "personId"))) {
                return str(m, "id");
            }
        }
        return "";
    }

    private List<JsonObject> rows(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject r : store.table(table).all()) {
            if (value != null && value.equals(str(r, field))) {
                found.add(r);
            }
        }
        return found;
    }

    /** Sorted by the text field (dates as yyyy-MM-dd[ HH:mm]), largest first; equal ones newest kept first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, final String field) {
        List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
        Collections.reverse(sorted);
        Collections.sort(sorted, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, field).compareTo(str(a, field));
            }
        });
        return sorted;
    }

    private static int currentPage(Request req) {
        return Math.max(1, (int) number(req.param("currentPage")));
    }

    private static int pageSize(Request req) {
        int size = (int) number(req.param("pageSize"));
        return size > 0 ? size : 10;
    }

    /** The request's page of the rows. */
    private static List<JsonObject> slice(Request req, List<JsonObject> all) {
        int size = pageSize(req);
        int from = (currentPage(req) - 1) * size;
        return from >= all.size() ? new ArrayList<JsonObject>() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A paged payload: {items, currentPage, pageCount, pageSize, recordCount}. */
    private static JsonObject page(Request req, List<JsonObject> all) {
        int size = pageSize(req);
        JsonObject p = new JsonObject();
        p.add("items", Reply.GSON.toJsonTree(slice(req, all)));
        p.addProperty("currentPage", currentPage(req));
        p.addProperty("pageSize", size);
        p.addProperty("recordCount", all.size());
        p.addProperty("pageCount", (all.size() + size - 1) / size);
        return p;
    }

    static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double number(String s) {
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static Date parse(String text, String format) {
        try {
            return new SimpleDateFormat(format).parse(text);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    // ---- multipart bodies (uploads)

    static class Part {
        String fileName;
        String type;
        byte[] data;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, Part> multipart(Request req) {
        Map<String, Part> parts = new LinkedHashMap<String, Part>();
        String contentType = req.header("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = req.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            part.data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
            String name = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            if (name != null) {
                parts.put(name, part);
            }
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String key) {
        int i = header.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int from = i + key.length() + 4;
        return header.substring(from, header.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
