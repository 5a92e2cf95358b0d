/*
 * Shows a contact's details: the name, a distance when the local contact record has a location,
 * and a list of houses the person has looked at, fetched from the server. The person id comes from
 * the intent and is used to read the local contact and to decide whether the add-customer button
 * is hidden. The button opens one of two entry screens depending on whether the login has ERP
 * permission. The screen stays registered on EventBus between onCreate and onDestroy, so a
 * customer refresh event re-checks the button.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Extras;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.adatper.InterestHouseAdapter;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.im.model.ECContacts;
import com.valtavan.port.activity.SikeAddActivity;
import com.valtavan.port.util.PortUtil;
import com.valtavan.xinpantong.manager.BaiduManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ValtavanCustomerDetail extends BaseActivity implements View.OnClickListener {
    /**
     * Person id taken from the intent under STRING_KEY; it stays null when that extra is absent.
     */
    String qcharPersonID;
    Button btnAddCustomer;
    ListView lvResult;
    ECContacts contacts;
    final int rc_add_customer = 0x0e;

    //感兴趣的房源
    public class QUserLookedHistory {
        private String area;
        private String bizType;
        private String gardenName;
        private String houseStyle;
        private String price;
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
         * Empty parts are skipped and each kept part ends with a space. For example, style S, area
         * 89, type SALE and price 300 give "S 89平米 300万元 ". Any type other than SALE shows the
         * price per month.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_valtavan_customer_detail);
        // Must be paired with the unregister in onDestroy; events reach onEventMainThread on the
        // main thread.
        EventBus.getDefault().register(this);
        TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("客户详情");
        btnAddCustomer = (Button) findViewById(R.id.btnAddCustomer);
        btnAddCustomer.setOnClickListener(this);
        lvResult = (ListView) findViewById(R.id.lvResult);
        loadInterestHouses();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 客户刷新事件，重新设置添加客户按钮的状态
     */
    public void onEventMainThread(EventMessage.CustomerRefreshEvent event) {
        // setAdd can only hide the button, so a refresh never shows it again.
        setAdd();
    }

    /**
     * 已添加为客户时隐藏 btnAddCustomer
     */
    private void setAdd() {
        try {
            // A database error is printed and the button is left as it was.
            if (ContactSqlManager.isAddCustomer(qcharPersonID)) {
                findViewById(R.id.btnAddCustomer).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInterestHouses() {
        // Without the STRING_KEY extra nothing is loaded: no name, location or request.
        if (getIntent().hasExtra(Extras.STRING_KEY)) {
            qcharPersonID = getIntent().getStringExtra(Extras.STRING_KEY);
            String userName = getIntent().getStringExtra(Extras.STRING_KEY1);
            TextView tvName = (TextView) findViewById(R.id.tvName);
            tvName.setText(userName);

            // An empty id skips the database lookup, leaving contacts null, which hides the
            // location row and drops the id parameter from the request.
            if (!TextUtils.isEmpty(qcharPersonID)) {
                try {
                    contacts = ContactSqlManager.getContact(qcharPersonID);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both coordinates must be positive for the distance row to appear.
            if (contacts != null && contacts.getLongitude() > 0 && contacts.getLititude() > 0) {
                findViewById(R.id.ll_loc).setVisibility(View.VISIBLE);
                BaiduManager.getInstance().displayPointDistance((TextView) findViewById(R.id.tv_distance), contacts.getLongitude(), contacts.getLititude());
            } else {
                findViewById(R.id.ll_loc).setVisibility(View.GONE);
            }


            setAdd();

            // Method 1 is POST in Volley's Request.Method.
            StringRequest request = new StringRequest(1, portIp+PortUrls.quser_looked_history_url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            parseData(response);
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors become failure JSON strings, so parseData handles network failures
                    // and server replies the same way.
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
                    // The server gets the contact's user id from the local record, not the intent
                    // id. It is omitted when there is no contact or that id is empty.
                    if (contacts != null && !TextUtils.isEmpty(contacts.getContactUserId())) {
                        maps.put("qcharPersonID", contacts.getContactUserId());
                    }
                    maps.put("appsessionid", loginData.appsessionid);
                    return maps;
                }
            };
            // 15 second timeout, zero retries and a backoff multiplier of 1.
            request.setRetryPolicy(new DefaultRetryPolicy(15 * 1000, 0, 1f));
            mQueue.add(request);
        }
    }

    private void parseData(String response) {
        MyLogger.getLogger().i(response);
        // preParse turns the JSON into a typed result; success fills a new adapter, and failure
        // shows the result's prompt instead.
        ReturnResult<ArrayList<QUserLookedHistory>> result = ERPUtil.preParse(this, response, new TypeToken<ReturnResult<ArrayList<QUserLookedHistory>>>() {
        }.getType());
        if (result.isSucceed()) {
            InterestHouseAdapter adapter = new InterestHouseAdapter(getApplicationContext());
            adapter.addList(result.getData());
            lvResult.setAdapter(adapter);
        } else {
            result.showPromptAndSkip(this);
        }
        // The empty view is set on both paths, so a failed or empty result shows the empty
        // placeholder.
        lvResult.setEmptyView(findViewById(R.id.list_empty));
        canceRequestDialog();
    }

    @Override
    public void onClick(View v) {
        // Users with ERP permission get the full customer entry screen; others get the simpler add
        // screen. Both receive the person id.
        if (v.getId() == btnAddCustomer.getId()) {
            Intent intent;
            if (PortUtil.hasERPPermission(loginData)) {
                intent = new Intent(this, CustomerEntryActivity.class);
            } else {
                intent = new Intent(this, SikeAddActivity.class);
            }

            intent.putExtra(Extras.STRING_KEY, (qcharPersonID));
            startActivity(intent);
        }
    }

    public void onToAddCustomer(View view) {
        if (PortUtil.hasERPPermission(loginData)) {
            Intent intent = new Intent(this, CustomerEntryActivity.class);
            intent.putExtra(Extras.STRING_KEY, qcharPersonID);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, SikeAddActivity.class);
            intent.putExtra(Extras.STRING_KEY, qcharPersonID);
            startActivity(intent);
        }

    }
}
