package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valtavan.constant.ERPUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in server (see BackendServer). Viewings of customers (带看: a time,
 * the houses shown, the broker's feedback), the viewing history of a house computed from them,
 * online bookings, and the follow-ups of online public customers.
 */
public class ViewingModule implements Module {

    private Store store;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        String[] paths = {ERPUrls.EDIT_APPOINTMENT_SEE, ERPUrls.GET_LEADS_BY_CUSTOMER, ERPUrls.GET_CUSTOMER_LEAD,
                ERPUrls.GET_LEAD_LIST, ERPUrls.GET_ONLINE_APPOINTMENT, ERPUrls.QUERY_VALTAVAN_CUSTOMER_FOLLOW_LIST,
                ERPUrls.SAVE_VALTAVAN_CUSTOMER_FOLLOW};
        for (final String path : paths) {
            router.on(path, new Handler() {
                @Override
                public Reply handle(Request req) {
                    return call(path, req, ViewingModule.this.store.requireSession(req).account);
                }
            });
        }
    }

    Reply call(String path, Request req, Account me) {
        if (path.equals(ERPUrls.EDIT_APPOINTMENT_SEE)) {
            return saveLead(req, me);
        } else if (path.equals(ERPUrls.GET_LEADS_BY_CUSTOMER)) {
            List<JsonObject> leads = new ArrayList<JsonObject>();
            for (JsonObject lead : store.table("leads").all()) {
                if (CustomerModule.str(lead, "customerId").equals(req.param("customerId"))) {
                    leads.add(0, lead);
                }
            }
            return Reply.ok(leads);
        } else if (path.equals(ERPUrls.GET_CUSTOMER_LEAD)) {
            JsonObject lead = store.table("leads").get(req.param("id"));
            return lead == null ? Reply.fail("带看记录不存在") : Reply.ok(lead);
        } else if (path.equals(ERPUrls.GET_LEAD_LIST)) {
            return Reply.ok(CustomerModule.page(req, houseLeads(req.param("houseId"))));
        } else if (path.equals(ERPUrls.GET_ONLINE_APPOINTMENT)) {
            JsonObject booking = store.table("onlineBookings").get(req.param("reserveId"));
            return booking == null ? Reply.fail("预约不存在") : Reply.ok(booking);
        } else if (path.equals(ERPUrls.QUERY_VALTAVAN_CUSTOMER_FOLLOW_LIST)) {
            List<JsonObject> follows = new ArrayList<JsonObject>();
            for (JsonObject f : store.table("onlineFollows").all()) {
                if (CustomerModule.str(f, "valtavanCustomerId").equals(req.param("valtavanCustomerId"))) {
                    follows.add(0, f);
                }
            }
            return Reply.ok(follows);
        } else {
            String content = req.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail("跟进内容不能为空");
            }
            JsonObject f = new JsonObject();
            f.addProperty("valtavanCustomerId", req.param("valtavanCustomerId"));
            f.addProperty("content", content.trim());
            f.addProperty("personName", me.name);
            f.addProperty("storeName", me.department);
            f.addProperty("createTime", CustomerModule.now());
            store.table("onlineFollows").insert(f);
            return Reply.ok("");
        }
    }

    /**
     * platCustomerLead/saveLead: a new viewing of the customer, or with "id" an edit of one. Kept
     * in both shapes the app reads: the edit form's (customerId, leadTime, feedback, items) and
     * the list's (leadPersonName, leadItems, leadComment).
     */
    private Reply saveLead(Request req, Account me) {
        JsonObject customer = store.table("customers").get(req.param("customerId"));
        if (customer == null) {
            return Reply.fail("客户不存在");
        }
        String leadTime = req.param("leadTime");
        JsonArray items = JsonParser.parseString(req.param("items") == null ? "[]" : req.param("items")).getAsJsonArray();
        if (leadTime == null || leadTime.trim().isEmpty()) {
            return Reply.fail("请填写带看时间");
        }
        if (items.size() == 0) {
            return Reply.fail("请选择带看房源");
        }
        Table leads = store.table("leads");
        JsonObject lead = req.param("id") == null ? new JsonObject() : leads.get(req.param("id"));
        if (lead == null) {
            return Reply.fail("带看记录不存在");
        }
        lead.addProperty("customerId", CustomerModule.str(customer, "id"));
        lead.addProperty("leadTime", leadTime.trim());
        lead.addProperty("feedback", req.param("feedback"));
        lead.add("items", items);
        lead.addProperty("leadPersonId", me.personId);
        lead.addProperty("leadPersonName", me.name);
        lead.addProperty("leadAccompanyNames", "");
        JsonArray leadItems = new JsonArray();
        for (JsonElement e : items) {
            JsonObject house = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"houseId", "gardenName", "buildingName", "roomNum", "roomPattern",
                    "houseState", "houseStateDesc", "salePrice", "rentPrice", "newHouse", "newHouseId"}) {
                if (house.has(field)) {
                    item.add(field, house.get(field));
                }
            }
            if ("RENT_SALE".equals(CustomerModule.str(house, "houseState"))) {
                item.addProperty("housePrice", CustomerModule.str(house, "salePrice") + "万/"
                        + CustomerModule.str(house, "rentPrice") + "元/月");
            }
            item.addProperty("housePatternStr", CustomerModule.str(house, "roomPattern"));
            item.addProperty("houseArea", CustomerModule.number(CustomerModule.str(house, "houseArea")).intValue());
            leadItems.add(item);
        }
        lead.add("leadItems", leadItems);
        JsonObject comment = new JsonObject();
        comment.addProperty("personName", me.name);
        comment.addProperty("time", CustomerModule.now());
        comment.addProperty("content", req.param("feedback"));
        lead.add("leadComment", comment);
        return Reply.ok(leads.insert(lead));
    }

    /** houseLead/leadList: per viewing of the house, newest first: date, broker, houses shown. */
    private List<JsonObject> houseLeads(String houseId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject lead : store.table("leads").all()) {
            for (JsonElement e : lead.getAsJsonArray("items")) {
                if (CustomerModule.str(e.getAsJsonObject(), "houseId").equals(houseId)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("leadDate", CustomerModule.str(lead, "leadTime"));
                    row.addProperty("leadTime", CustomerModule.str(lead, "leadTime"));
                    row.addProperty("leadCount", lead.getAsJsonArray("items").size());
                    JsonObject person = new JsonObject();
                    person.addProperty("id", CustomerModule.str(lead, "leadPersonId"));
                    person.addProperty("name", CustomerModule.str(lead, "leadPersonName"));
                    row.add("leadPerson", person);
                    list.add(0, row);
                    break;
                }
            }
        }
        return list;
    }
}
