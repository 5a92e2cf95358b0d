package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the backend stand-in server (see BackendServer). A broker's account as kept in
 * backend/accounts.json: login (phone, password as the app sends it: plain), the product
 * permissions (QFP001 ERP, QFP002 new homes, QFP003 Port) and the ERP person data.
 */
public class Account {

    /** Account link id (also the chat user id). */
    public String id;
    public String phone;
    public String password;
    public String name;
    public String personId;
    public String orgId;
    public String department;
    /** SALESMAN, STOREMANAGER, DIRECTOR, VICEPRISIDENT, GENERALMANAGER */
    public String bizType;
    public String cityMode;
    public String city;
    public String cityName;
    public String photoUrl;
    public List<String> products = new ArrayList<String>();

    public boolean has(String productId) {
        return products != null && products.contains(productId);
    }
}
