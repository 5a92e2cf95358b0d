/*
 * Shows one customer's details: their name, falling back to their id when no name is given, and a
 * list of houses they have looked at, fetched from the server. The customer id and name arrive as
 * intent extras. The id is mapped to a user id through the local SQLite manager, then a Volley
 * POST sends that user id with the session id. Success and error responses both go through
 * parseData, which fills the list or shows a prompt. The add button opens CustomerEntryActivity,
 * and on return a static flag on MyApplication decides whether to recheck the database and hide
 * the button.
 */
package com.valtavan.im;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.valtavan.erp.adatper.InterestHouseAdapter;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.android.db.CCPSqliteManager;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.customer.CustomerEntryActivity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ValtavanCustomerDetail extends BaseActivity implements View.OnClickListener {
    String qcharPersonID;
    String userName;
    String userId;
    /**
     * Request code passed to startActivityForResult from onClick.
     */
    final int rc_add_customer = 14;
    Button btnAddCustomer;
    ListView lvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtavan_customer_detail);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户详情");
        btnAddCustomer = (Button) findViewById(R.id.btnAddCustomer);
        btnAddCustomer.setOnClickListener(this);
        lvResult = (ListView) findViewById(R.id.lvResult);
        loadInterestHouses();
    }

    /**
     * Hides the add button once the local database reports this customer as added. On SQLException
     * the trace is printed and the button stays visible.
     */
    private void setAdd() {
        try {
            if (CCPSqliteManager.getInstance().isAddCustomer(qcharPersonID)) {
                findViewById(R.id.btnAddCustomer).setVisibility(View.GONE);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the customer's id and the session id to load the houses the customer has looked at.
     */
    private void loadInterestHouses() {
        // Without this extra no request is sent and the list is never filled.
        if (getIntent().hasExtra(Extras.STRING_KEY)) {
            qcharPersonID = getIntent().getStringExtra(Extras.STRING_KEY);
            userName = getIntent().getStringExtra(Extras.STRING_KEY1);
            if (!TextUtils.isEmpty(userName)) {
                ((TextView) findViewById(R.id.tvName)).setText(userName);
            } else {
                ((TextView) findViewById(R.id.tvName)).setText(qcharPersonID);

            }
            // The user id is looked up only for a non-empty customer id. If this lookup is skipped
            // or fails, userId stays null and getParams leaves it out.
            if (!TextUtils.isEmpty(qcharPersonID))
                try {
                    userId = CCPSqliteManager.getInstance().getUserId(qcharPersonID);
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            // Runs after the id is read, because setAdd looks up qcharPersonID.
            setAdd();
            StringRequest request = new StringRequest(Request.Method.POST, portIp + PortUrls.quser_looked_history_url, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    parseData(response);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors become failure strings in the same format as a server reply, so
                    // parseData can prompt and dismiss the dialog the same way as on success.
                    if (TimeoutError.class.isInstance(error)) {
                        parseData(Utils.setFailStr("读取数据超时"));
                    } else {
                        parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                    }
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> maps = new HashMap<String, String>();
                    if (!TextUtils.isEmpty(userId))
                        maps.put("qcharPersonID", userId);
                    maps.put("appsessionid", loginBean.getValtavanJsessionId());
                    return maps;
                }
            };
            // Allows 15 seconds per attempt with zero retries, so one slow reply ends in the
            // timeout message instead of a resend.
            request.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
                    1.0f));
            mQueue.add(request);
        }
    }

    public class QUserLookedHistory {
        private String gardenName;
        private String houseStyle;
        private String area;
        private String price;
        private String bizType;
        private String roomCommentId;

        public String getRoomCommentId() {
            return roomCommentId;
        }

        public String getArea() {
            return area;
        }

        public String getPrice() {
            return price;
        }

        public String getHouseStyle() {
            return houseStyle;
        }

        public String getGardenName() {
            return gardenName;
        }

        public String getBizType() {
            return bizType;
        }

        /**
         * Joins the parts that are present, each followed by a space. For houseStyle "3室", area
         * "89", bizType "SALE" and price "200", the result is "3室 89平米 200万元 ". Any bizType other
         * than "SALE", including null, gives the price a monthly rent unit, such as "3500元/月 ".
         */
        public String getFormatDescription() {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(houseStyle)) {
                sb.append(houseStyle).append(" ");
            }
            if (!TextUtils.isEmpty(area)) {
                sb.append(area).append("平米 ");
            }
            if ("SALE".equals(bizType)) {
                if (!TextUtils.isEmpty(price)) {
                    sb.append(price).append("万元 ");
                }
            } else {
                if (!TextUtils.isEmpty(price)) {
                    sb.append(price).append("元/月 ");
                }
            }
            return sb.toString();
        }
    }

    /**
     * Deserializes the reply into a ReturnResult that wraps a list of looked-at houses. Only on
     * success is a new adapter built and set; otherwise the result shows its own prompt.
     */
    private void parseData(String response) {
        ValtaVanLog.i(tag, response);
        Gson gson = new Gson();
        ReturnResult<ArrayList<com.valtavan.erp.activity.ValtavanCustomerDetail.QUserLookedHistory>> result = gson.fromJson(response, new TypeToken<ReturnResult<ArrayList<com.valtavan.erp.activity.ValtavanCustomerDetail.QUserLookedHistory>>>() {
        }.getType());
        if (result.isSucceed()) {
            InterestHouseAdapter adapter = new InterestHouseAdapter(getApplicationContext());
            adapter.addList(result.getData());
            lvResult.setAdapter(adapter);
        } else {
            result.showPromptAndSkip(this);
        }
        // The empty view is set on both paths, so a failure or an empty list shows the
        // placeholder.
        lvResult.setEmptyView(findViewById(R.id.list_empty));
        // Dismisses the request dialog after either the success path or the error path.
        canceRequestDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnAddCustomer.getId()) {
            Intent intent = new Intent(this, CustomerEntryActivity.class);
            intent.putExtra(Extras.STRING_KEY, qcharPersonID);
            startActivityForResult(intent, rc_add_customer);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (MyApplication.customerRefresh) {
            MyApplication.customerRefresh = false;
            setAdd();
        }
    }

    /**
     * Opens the same entry screen as onClick, but without asking for a result. onActivityResult
     * does not run on return, so the add button is not rechecked after this path.
     */
    public void onToAddCustomer(View view) {
        Intent intent = new Intent(this, CustomerEntryActivity.class);
        intent.putExtra(Extras.STRING_KEY, qcharPersonID);
        startActivity(intent);
    }
}
