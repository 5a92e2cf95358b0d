package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.PortUrls;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Part of the backend stand-in server (see BackendServer). The entry calls: login (LoginHelper),
 * the ERP person data of the login (getUserInfor), SMS validation code, register, forgotten
 * password, the cities open to registration (RegisterActivity) and logout (LogoutUtils). The SMS
 * is printed on the server's console.
 */
public class EntryModule implements Module {

    /** Product ids of the permission list: ERP, new homes (XPT), Port. */
    static final String ERP = "QFP001";
    static final String XPT = "QFP002";
    static final String PORT = "QFP003";

    private final SecureRandom random = new SecureRandom();
    private Store store;
    private JsonArray cities;

    @Override
    public void register(Router router, Store store) {
        this.store = store;
        this.cities = Store.data("cities.json").getAsJsonArray();
        router.on(PortUrls.LOGIN, new Handler() {
            @Override
            public Reply handle(Request req) {
                return login(req);
            }
        });
        router.on(ERPUrls.QUERY_USER_INFO, new Handler() {
            @Override
            public Reply handle(Request req) {
                return userInfo(req);
            }
        });
        router.on(PortUrls.SEND_ValidateCode, new Handler() {
            @Override
            public Reply handle(Request req) {
                return sendValidateCode(req);
            }
        });
        router.on(PortUrls.REGISTER, new Handler() {
            @Override
            public Reply handle(Request req) {
                return register(req);
            }
        });
        router.on(PortUrls.FORGET_PWD, new Handler() {
            @Override
            public Reply handle(Request req) {
                return forgetPassword(req);
            }
        });
        router.on(PortUrls.CAN_REGISTER_CITIES, new Handler() {
            @Override
            public Reply handle(Request req) {
                return Reply.ok(cities);
            }
        });
        router.on(PortUrls.jpush_logout, new Handler() {
            @Override
            public Reply handle(Request req) {
                store.endSession(Store.sessionId(req));
                return Reply.ok("");
            }
        });
    }

    /** Checks phone and password; answers LoginData with a new session. */
    Reply login(Request req) {
        String phone = req.param("phone");
        String password = req.param("password");
        Account a = phone == null ? null : store.account(phone);
        if (a == null) {
            return Reply.fail("该手机号未注册");
        }
        if (password == null || !password.equals(a.password)) {
            return Reply.fail("密码错误");
        }
        Session s = store.openSession(a);
        JsonObject city = city(a.cityName);
        JsonObject data = new JsonObject();
        data.addProperty("sessionId", s.id);
        data.addProperty("ERPHost", req.ownAddress());
        data.addProperty("QFPortHost", req.ownAddress());
        data.addProperty("accountLinkId", a.id);
        data.addProperty("city", a.city);
        data.addProperty("cityName", a.cityName);
        data.addProperty("region", "open");
        if (city != null && city.has("valtavanStatus")) {
            data.addProperty("valtavanStatus", city.get("valtavanStatus").getAsString());
            data.addProperty("valtavanStatusDesc", city.get("valtavanStatusDesc").getAsString());
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("rcToken", s.chatToken);
        chat.addProperty("rcUserId", a.id);
        chat.addProperty("viewId", a.id);
        data.add("qchatAccount", chat);
        JsonArray permissions = new JsonArray();
        for (String product : a.products) {
            JsonObject p = new JsonObject();
            p.addProperty("productId", product);
            p.addProperty("status", "ACTIVATED");
            permissions.add(p);
        }
        data.add("productPermissionList", permissions);
        return Reply.ok(data);
    }

    /** The ERP person data (ERPData) of the session's account. */
    Reply userInfo(Request req) {
        Account a = store.requireSession(req).account;
        if (!a.has(ERP)) {
            return Reply.fail("没有开通ERP权限");
        }
        JsonObject data = new JsonObject();
        data.addProperty("orgId", a.orgId);
        data.addProperty("personId", a.personId);
        data.addProperty("name", a.name);
        data.addProperty("cell", a.phone);
        data.addProperty("photoUrl", a.photoUrl);
        data.addProperty("bizType", a.bizType);
        data.addProperty("cityMode", a.cityMode);
        data.addProperty("cityName", a.cityName);
        data.addProperty("department", a.department);
        return Reply.ok(data);
    }

    /** Makes a 6-digit code for the phone and "sends" it: prints it on the console. */
    Reply sendValidateCode(Request req) {
        String phone = req.param("phone");
        if (phone == null || phone.isEmpty()) {
            return Reply.fail("请输入手机号");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        store.saveValidateCode(phone, code);
        System.out.println("SMS to " + phone + ": code " + code);
        return Reply.ok("");
    }

    /** Creates a Port account for a new phone; answers the host to log in at. */
    Reply register(Request req) {
        String phone = req.param("phone");
        String password = req.param("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) {
            return Reply.fail("请输入手机号和密码");
        }
        if (store.account(phone) != null) {
            return Reply.fail("该手机号已注册");
        }
        JsonObject city = city(req.param("city"));
        if (city == null) {
            return Reply.fail("该城市暂未开放注册");
        }
        if (!store.useValidateCode(phone, req.param("verificationCode"))) {
            return Reply.fail("验证码错误");
        }
        Account a = new Account();
        a.phone = phone;
        a.password = password;
        a.name = "";
        a.city = city.get("value").getAsString();
        a.cityName = city.get("name").getAsString();
        a.products = new ArrayList<String>(Arrays.asList(PORT));
        store.addAccount(a);
        return host(req);
    }

    /** Sets a new password after checking the code sent to the phone. */
    Reply forgetPassword(Request req) {
        String phone = req.param("phone");
        String password = req.param("password");
        Account a = phone == null ? null : store.account(phone);
        if (a == null) {
            return Reply.fail("该手机号未注册");
        }
        if (password == null || password.isEmpty()) {
            return Reply.fail("请输入新密码");
        }
        if (!store.useValidateCode(phone, req.param("verificationCode"))) {
            return Reply.fail("验证码错误");
        }
        a.password = password;
        return host(req);
    }

    private static Reply host(Request req) {
        JsonObject host = new JsonObject();
        host.addProperty("host", req.ownAddress());
        return Reply.ok(host);
    }

    /** The city of cities.json with the given name, or null. */
    private JsonObject city(String name) {
        for (JsonElement e : cities) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("name").getAsString().equals(name)) {
                return c;
            }
        }
        return null;
    }
}
