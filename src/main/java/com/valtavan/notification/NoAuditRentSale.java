/*
 * Shows one pending request to change a house's type, opened from a notification, and lets the
 * approver accept it with edited values or reject it. On creation the activity loads the request
 * detail in the background and fills the form. It keeps the house status, property status,
 * company, rent and price in fields: the wheel pickers overwrite them, and the validation and
 * submit code read them. Approving validates those fields and posts a house edit; only if that
 * edit succeeds does it post an examine call with status RELEASE. Rejecting posts the examine call
 * directly with REJECTED, and a successful examine call sets a refresh flag and closes the screen.
 */
package com.valtavan.notification;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.erp.model.SourceBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.fragment.CompanyFragment;
import com.android.fragment.EquityFragment;
import com.android.fragment.HouseStatusFragment;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.HouseStatusEnum;
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.erp.house.HouseDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NoAuditRentSale extends BaseActivity implements EquityFragment.OnEquityClickLinstner, HouseStatusFragment.OnHouseStatusClickLinstner, CompanyFragment.OnCompanyClickLinstner {

    /**
     * Notification passed in the launching intent; its id, house id and message type identify the
     * request in both the detail load and the examine call.
     */
    NotificationBean bean;

    /**
     * Request detail from the server; stays null until the load task succeeds, so the handlers
     * that depend on it only work after that.
     */
    Bean contentBean;

    FragmentManager fm;

    /**
     * Shared container for every picker fragment; each picker replaces its content and each OK or
     * cancel callback hides it again.
     */
    LinearLayout llWheel;

    /**
     * Current house status; it decides which input groups setView shows, which checks valid runs
     * and which fields the edit request sends.
     */
    HouseStatusEnum houseStatusEnum;

    PropertyStatusEnum propertyStatusEnum;

    /**
     * Name of the traded company, either from the detail or from the company picker; the two
     * outside-deal statuses require it.
     */
    String company;

    /**
     * Rent and price hold text: first the formatted server values, then whatever is in the edit
     * fields when the approval dialog is confirmed.
     */
    String rent;

    /**
     * Outcome sent by Operate, set just before each Operate run: REJECTED from the reject dialog,
     * RELEASE after a successful edit.
     */
    String applyStatus;

    String price;

    /**
     * Company choices, fetched on the first company click and reused on later clicks.
     */
    ArrayList<SourceBean> companyList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_rent_sale);
        bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        llWheel = (LinearLayout) findViewById(R.id.llWheel);
        // Pickers start hidden and appear only after a picker row is tapped.
        llWheel.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("申请修改盘源类型");
        fm = getSupportFragmentManager();
        findViewById(R.id.llHouseStatus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the detail arrives there is no current status to preselect, so the tap is
                // ignored.
                if (houseStatusEnum == null)
                    return;
                // The current alias is passed so the picker can start on the selected value; the
                // choice comes back through onHouseStatusOkClick.
                fm.beginTransaction().replace(R.id.llWheel, HouseStatusFragment.newInstance(NoAuditRentSale.this, houseStatusEnum.getAlias())).commit();
                llWheel.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.llHouseProperty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                if (propertyStatusEnum == null)
                    return;
                fm.beginTransaction().replace(R.id.llWheel, EquityFragment.newInstance(NoAuditRentSale.this, propertyStatusEnum.getAlias())).commit();
                llWheel.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.llCompany).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
                // The first tap fetches the list, and loadCompany opens the picker when the list
                // arrives; later taps open the picker at once.
                if (companyList == null) {
                    loadCompany();
                } else {
                    setCompany();
                }
            }
        });
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Approval asks for confirmation first; the values are read and checked only after
                // the positive button is pressed.
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditRentSale.this);
                builder.setTitle("提示");
                builder.setMessage("同意修改盘源信息");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // The edit fields are read only on confirm, so typing needs no listeners;
                        // valid then checks these values against the current status.
                        rent = ((EditText) findViewById(R.id.etRentPrice)).getText().toString();
                        price = ((EditText) findViewById(R.id.etSalePrice)).getText().toString();
                        if (valid()) {
                            // executeOnExecutor exists only from API 11, so older devices fall
                            // back to the default execute.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                                new EditHouseAsyncTask(NoAuditRentSale.this).executeOnExecutor(FULL_TASK_EXECUTOR, (Void[]) null);
                            } else {
                                new EditHouseAsyncTask(NoAuditRentSale.this).execute((Void[]) null);
                            }
                        }
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
                builder.show();


            }
        });
        ((Button) findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditRentSale.this);
                builder.setTitle("提示");
                builder.setMessage("驳回修改盘源信息");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Rejection skips the edit request and goes straight to the examine call.
                        applyStatus = "REJECTED";
                        new Operate(NoAuditRentSale.this).execute((Void[]) null);
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                    }
                });
                builder.show();
            }
        });
        // The rest of the screen depends on this load; until it succeeds, the pickers, validation
        // and garden link do nothing.
        new LoadNoAuditRentSale(this).execute((Void[]) null);
    }

    /**
     * Opens the house detail for the notification's house. Only the house types RENT and SALE map
     * to a HouseState; any other value, including null, opens as SALE.
     */
    public void onGardenClick(View view) {
        if (contentBean == null)
            return;
        Intent intent = new Intent(this, HouseDetail.class);
        intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
        intent.putExtra(Extras.ENUM_KEY, "RENT".equals(contentBean.getHouseType()) || "SALE".equals(contentBean.getHouseType()) ? HouseState.valueOf(contentBean.getHouseType()) : HouseState.SALE);
        startActivity(intent);
    }

    /**
     * The picker gets the current company name so it can preselect it, and it reports an index
     * back through onCompanyOkClick.
     */
    private void setCompany() {
        fm.beginTransaction().replace(R.id.llWheel, CompanyFragment.newInstance(this, company, companyList)).commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a list query with Volley. A successful response stores the list before opening the
     * picker, so later clicks skip the request. A server-side failure goes to showPromptAndSkip.
     * The error listener is null, so a network failure leaves the picker closed without a message.
     */
    public void loadCompany() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                ReturnResult<ArrayList<SourceBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<SourceBean>>>() {
                }.getType());
                if (result.isSucceed()) {
                    companyList = result.getData();
                    setCompany();
                } else {
                    result.showPromptAndSkip(NoAuditRentSale.this);
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getTradedCompanies");
                requestBean.setQueryType(CommonQueryType.LIST);
                return requestBean.toMap();
            }
        };
        mQueue.add(request);
    }

    /**
     * Checks only the inputs that the current status shows, stopping at the first missing one in
     * each case so that one toast appears. For example, with RENT_SALE, rent filled and price
     * empty, only the price toast shows. A null status means the detail never loaded. A status not
     * in the switch passes.
     */
    private boolean valid() {
        boolean isValid = true;
        if (houseStatusEnum == null) {
            ToastSht("数据未加载，请稍后重试");
            return false;
        }
        switch (houseStatusEnum) {
            case RENT:
                // RENT checks only the rent, although the edit request also sends the property
                // state.
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入租价");
                    isValid = false;
                }
                break;
            case SALE:
                if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入成交售价");
                    isValid = false;
                } else if (propertyStatusEnum == null) {
                    ToastSht("请选择产权");
                    isValid = false;
                }
                break;
            case RENT_SALE:
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入租价");
                    isValid = false;
                } else if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入售价");
                    isValid = false;
                } else if (propertyStatusEnum == null) {
                    ToastSht("请选择产权");
                    isValid = false;
                }
                break;
            case OUTSIDE_SALED:
                if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入成交售价");
                    isValid = false;
                } else if (TextUtils.isEmpty(company)) {
                    ToastSht("请选择成交公司");
                    isValid = false;
                }
                break;
            case OUTSIDE_RENTED:
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入成交租价");
                    isValid = false;
                } else if (TextUtils.isEmpty(company)) {
                    ToastSht("请选择成交公司");
                    isValid = false;
                }
                break;
        }
        return isValid;
    }

    /**
     * Copies the loaded detail into fields and views. Rent and price come through Bean's
     * formatting, so a missing amount decoded as 0.0 shows as "0" and does not count as empty in
     * valid.
     */
    private void setViewData() {
        company = contentBean.getTradedCompaniesType();
        rent = contentBean.getRent();
        price = contentBean.getPrice();

        ((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
        ((TextView) findViewById(R.id.tvPerson)).setText(contentBean.getApplyPerson());
        ((TextView) findViewById(R.id.tvBranch)).setText(contentBean.getOrgName());
        ((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
        ((TextView) findViewById(R.id.tvReason)).setText(contentBean.getReason());
        // The status name is mapped to the enum before setView, which switches on it.
        houseStatusEnum = HouseStatusEnum.getEnumByName(contentBean.getHouseStatus());
        // An empty property state defaults to SEAL. A non-empty one must match a constant name
        // exactly, or valueOf throws IllegalArgumentException.
        if (TextUtils.isEmpty(contentBean.getPropertyState())) {
            propertyStatusEnum = PropertyStatusEnum.SEAL;
        } else {
            propertyStatusEnum = PropertyStatusEnum.valueOf(contentBean.getPropertyState());
        }
        ((TextView) findViewById(R.id.tvProperty)).setText(propertyStatusEnum.getAlias());
        ((TextView) findViewById(R.id.tvHouseStatus)).setText(houseStatusEnum.getAlias());
        ((TextView) findViewById(R.id.tvOriginalOfferer)).setText(TextUtils.isEmpty(contentBean.getTradedCompaniesType()) ? "请选择成交公司" : contentBean.getTradedCompaniesType());
        ((EditText) findViewById(R.id.etSalePrice)).setText(contentBean.getPrice());
        ((EditText) findViewById(R.id.etRentPrice)).setText(contentBean.getRent());
        // The radio state is read back only when SALE or RENT_SALE is submitted.
        if (contentBean.isYear5()) {
            ((RadioGroup) findViewById(R.id.rgFivie)).check(R.id.rdYes);
        } else {
            ((RadioGroup) findViewById(R.id.rgFivie)).check(R.id.rdNo);
        }
        setView();
    }

    /**
     * Hides all six optional groups first and then shows the ones for the status, so a change of
     * status never leaves an old group visible. For OUTSIDE_SALED, for example, the company and
     * sold-price groups show; a status not in the switch shows none.
     */
    private void setView() {
        findViewById(R.id.llRented).setVisibility(View.GONE);
        findViewById(R.id.llSaled).setVisibility(View.GONE);
        findViewById(R.id.llRent).setVisibility(View.GONE);
        findViewById(R.id.llSale).setVisibility(View.GONE);
        findViewById(R.id.llCompany).setVisibility(View.GONE);
        findViewById(R.id.llProperty).setVisibility(View.GONE);
        switch (houseStatusEnum) {
            case RENT:
                findViewById(R.id.llRent).setVisibility(View.VISIBLE);
                break;
            case SALE:
                findViewById(R.id.llSale).setVisibility(View.VISIBLE);
                findViewById(R.id.llProperty).setVisibility(View.VISIBLE);
                break;
            case RENT_SALE:
                findViewById(R.id.llRent).setVisibility(View.VISIBLE);
                findViewById(R.id.llSale).setVisibility(View.VISIBLE);
                findViewById(R.id.llProperty).setVisibility(View.VISIBLE);
                break;
            case OUTSIDE_SALED:
                findViewById(R.id.llCompany).setVisibility(View.VISIBLE);
                findViewById(R.id.llSaled).setVisibility(View.VISIBLE);
                break;
            case OUTSIDE_RENTED:
                findViewById(R.id.llCompany).setVisibility(View.VISIBLE);
                findViewById(R.id.llRented).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onHouseStatusCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onHouseStatusOkClick(String text) {
        // The picker returns the alias text, which is mapped back to the enum before the form is
        // rebuilt for it. Values already typed stay in fields that may now be hidden.
        houseStatusEnum = HouseStatusEnum.getEnumByName(text);
        ((TextView) findViewById(R.id.tvHouseStatus)).setText(text);
        llWheel.setVisibility(View.GONE);
        setView();
    }

    @Override
    public void onEquityCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onEquityOkClick(String text) {
        // Same alias-to-enum mapping as the status picker; no layout change is needed because the
        // property row's visibility depends only on the house status.
        propertyStatusEnum = PropertyStatusEnum.getEnumByName(text);
        ((TextView) findViewById(R.id.tvProperty)).setText(text);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCompanyCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCompanyOkClick(int text) {
        // The picker returns an index into companyList; only the name at that index is kept, shown
        // and later sent.
        company = companyList.get(text).getName();
        ((TextView) findViewById(R.id.tvOriginalOfferer)).setText(company);
        llWheel.setVisibility(View.GONE);
    }

    /**
     * 提交修改房源信息
     */
    class EditHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public EditHouseAsyncTask(Context context) {
            mContext = context;
        }

        /**
         * Builds the editHouse request from the loaded detail's identifiers plus the values for
         * the current status. RENT sends rent and property state. SALE sends price and property
         * state; RENT_SALE adds rent to these. Both of them add a YES or NO flag from the radio.
         * The outside statuses send one amount and the company. houseState is added after the
         * switch, so every status carries it.
         */
        private Map<String, String> getEditParameters() {

            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("editHouse");
            requestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("houseId", contentBean.getHouseId());
            parameters.put("gardenId", contentBean.getGardenId());
            parameters.put("buildingId", contentBean.getBuildingId());
            parameters.put("floorId", contentBean.getFloorId());
            parameters.put("roomId", contentBean.getRoomId());

            // Fixed marker sent with every edit made from this screen.
            parameters.put("fromMsg", "updateType");

            parameters.put("applyPersonId", contentBean.getApplyPersonId());

            switch (houseStatusEnum) {
                case RENT:
                    parameters.put("rent", rent);
                    parameters.put("propertyState", propertyStatusEnum);
                    break;
                case SALE:
                    parameters.put("price", price);
                    parameters.put("propertyState", propertyStatusEnum);
                    if (((RadioGroup) findViewById(R.id.rgFivie)).getCheckedRadioButtonId() == R.id.rdYes) {
                        parameters.put("year5", "YES");
                    } else {
                        parameters.put("year5", "NO");
                    }
                    break;
                case RENT_SALE:
                    parameters.put("rent", rent);
                    parameters.put("price", price);
                    parameters.put("propertyState", propertyStatusEnum);
                    if (((RadioGroup) findViewById(R.id.rgFivie)).getCheckedRadioButtonId() == R.id.rdYes) {
                        parameters.put("year5", "YES");
                    } else {
                        parameters.put("year5", "NO");
                    }
                    break;
                case OUTSIDE_SALED:
                    parameters.put("price", price);
                    parameters.put("tradedCompaniesType", company);
                    break;
                case OUTSIDE_RENTED:
                    parameters.put("rent", rent);
                    parameters.put("tradedCompaniesType", company);
                    break;
            }
            parameters.put("houseState", houseStatusEnum);

            requestBean.setParams(parameters);

            return requestBean.toMap();
        }

        /**
         * Unlike the other two tasks, this result starts as an empty ReturnResult, so a failure
         * caught here hands onPostExecute that empty object instead of null.
         */
        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            ReturnResult<Boolean> resultBean = new ReturnResult<Boolean>();
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.house_edi_uri, mContext, getEditParameters());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("提交中...");
        }

        /**
         * On success the progress dialog stays up for Operate, whose onPostExecute dismisses it.
         * On failure it is dismissed here, the server prompt is shown and no examine call is made.
         */
        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            if (result.isSucceed()) {
                applyStatus = "RELEASE";
                new Operate(NoAuditRentSale.this).execute((Void[]) null);
            } else {
                canceRequestDialog();
                result.showPrompt(NoAuditRentSale.this);
            }
        }
    }

    /**
     * 获取列表详细数据
     */
    class LoadNoAuditRentSale extends AsyncTask<Void, Void, ReturnResult<Bean>> {
        private Context mContext;

        public LoadNoAuditRentSale(Context context) {
            mContext = context;
        }

        /**
         * Identifies the request by the notification's id, house id and message type name.
         */
        private Map<String, String> getMaps() {

            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("getApproverHouseDetail");
            requestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("houseId", bean.getHouseId());
            maps.put("type", bean.getMessageType().getName());
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Bean> doInBackground(Void... params) {
            // Stays null on any failure; onPostExecute then just closes the dialog and leaves the
            // form unfilled.
            ReturnResult<Bean> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Bean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("加载中");
        }

        @Override
        protected void onPostExecute(ReturnResult<Bean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            if (result == null)
                return;
            if (result.isSucceed()) {
                // contentBean is assigned before setViewData, which reads it throughout.
                contentBean = result.getData();
                setViewData();
            } else {
                result.showPrompt(mContext);
            }
        }
    }

    /**
     * Shape of the detail data that Gson decodes into these fields. Price and rent are stored as
     * doubles and turned into text by their getters.
     */
    public class Bean {
        private String applyTime;

        private String applyPerson;

        private String reason;

        private String orgName;

        private String gardenInfo;

        private String houseStatus;

        private String houseId;

        private double price;

        private double rent;

        private String tradedCompaniesType;

        private String houseType;

        private String buildingId;
        private String floorId;
        private String roomId;
        private boolean year5;
        private String gardenId;
        private String propertyState;
        private String applyPersonId;

        public String getApplyPersonId() {
            return applyPersonId;
        }

        public String getHouseType() {
            return houseType;
        }

        public boolean isYear5() {
            return year5;
        }

        public String getGardenId() {
            return gardenId;
        }

        public String getBuildingId() {
            return buildingId;
        }

        public String getFloorId() {
            return floorId;
        }

        public String getRoomId() {
            return roomId;
        }


        public String getPropertyState() {
            return propertyState;
        }

        public String getHouseId() {
            return houseId;
        }

        public String getTradedCompaniesType() {
            return tradedCompaniesType;
        }

        public void setTradedCompaniesType(String tradedCompaniesType) {
            this.tradedCompaniesType = tradedCompaniesType;
        }

        public String getGardenInfo() {
            return gardenInfo;
        }

        public String getApplyTime() {
            return applyTime;
        }

        public String getHouseStatus() {
            return houseStatus;
        }

        public String getReason() {
            return reason;
        }

        public String getApplyPerson() {
            return applyPerson;
        }

        public String getOrgName() {
            return orgName;
        }

        /**
         * Formats with at most one decimal and no trailing zero: 1234.56 gives "1234.6" and 3000.0
         * gives "3000".
         */
        public String getPrice() {
            return new DecimalFormat("#.#").format(price).toString();
        }

        public void setPrice(double price) {
            this.price = price;
        }

        /**
         * Same formatting as getPrice; for example 2500.0 gives "2500".
         */
        public String getRent() {
            return new DecimalFormat("#.#").format(rent).toString();
        }

        public void setRent(double rent) {
            this.rent = rent;
        }

    }

    /**
     * 提交操作实体
     */
    class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public Operate(Context context) {
            mContext = context;
        }

        /**
         * Sends the notification id, the applyStatus field and the message type name, so
         * applyStatus must be set before the task runs.
         */
        private Map<String, String> getMaps() {

            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("examineApply_uri");
            requestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("applyStatus", applyStatus);
            maps.put("type", bean.getMessageType().getName());
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            // Stays null on failure, which onPostExecute treats as a silent stop after closing the
            // dialog.
            ReturnResult<Boolean> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri, mContext, getMaps());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("提交中...");
        }

        /**
         * Only a successful result closes the screen. A failure shows the server prompt and keeps
         * the screen open, so the approver can try again.
         */
        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            if (result == null)
                return;
            if (result.isSucceed()) {
                ToastSht("操作成功");
                // Sets the application-wide notificationRefresh flag before finish closes this
                // screen, so code that reads the flag can reload its data.
                MyApplication.notificationRefresh = true;
                finish();
            } else {
                result.showPrompt(mContext);
            }
        }
    }
}
