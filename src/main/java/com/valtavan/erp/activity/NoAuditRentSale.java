/*
 * Shows one pending request to change a listing's status and lets the approver either approve it,
 * with edits, or reject it. onCreate reads the notification from the intent and starts
 * LoadNoAuditRentSale, which fetches the request detail into contentBean; setViewData then seeds
 * the fields and form, and setView shows only the sections that fit the house status. Approving
 * checks the form with valid(), then runs EditHouseAsyncTask to save the house and chains Operate
 * with RELEASE. Rejecting runs Operate with REJECTED directly. Picker fragments for house status,
 * property right and traded company share the llWheel container and report back through the three
 * listener interfaces.
 */
package com.valtavan.erp.activity;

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

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.CompanyFragment;
import com.valtavan.erp.fragment.EquityFragment;
import com.valtavan.erp.fragment.HouseStatusFragment;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.SourceBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.HouseStatusEnum;
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.valtavan.erp.util.ERPUtil;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for all three wheel pickers, so each picker's OK or cancel callback lands
 * here and hides the shared container.
 */
public class NoAuditRentSale extends BaseActivity implements EquityFragment.OnEquityClickLinstner, HouseStatusFragment.OnHouseStatusClickLinstner, CompanyFragment.OnCompanyClickLinstner {

    /**
     * Notification from the intent extras; its id, houseId and message type name are the keys for
     * both the detail load and the final approve or reject call.
     */
    NotificationBean bean;
    /**
     * Holds whichever picker fragment is open; each picker replaces the previous one, so at most
     * one shows at a time.
     */
    LinearLayout llWheel;
    FragmentManager fm;
    /**
     * Null until the detail loads; setView, valid and getEditParameters all switch on it, so it
     * must be set before any of them runs.
     */
    HouseStatusEnum houseStatusEnum;
    PropertyStatusEnum propertyStatusEnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_rent_sale);
        // The cast assumes the caller put a NotificationBean under OBJECT_KEY; without it, bean is
        // null and the load task fails when it builds its parameters.
        bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        llWheel = (LinearLayout) findViewById(R.id.llWheel);
        // The picker area starts hidden and only appears when a row is tapped.
        llWheel.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("申请修改盘源状态");
        fm = getSupportFragmentManager();
        findViewById(R.id.llHouseStatus).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Ignores taps until the detail has loaded, because the picker is opened with the
                // current status alias as its starting value.
                if (houseStatusEnum == null)
                    return;
                // replace rather than add, so tapping several rows in a row never stacks fragments
                // in the container.
                fm.beginTransaction().replace(R.id.llWheel, HouseStatusFragment.newInstance(NoAuditRentSale.this, houseStatusEnum.getAlias())).commit();
                llWheel.setVisibility(View.VISIBLE);
            }
        });
        findViewById(R.id.llHouseProperty).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the soft keyboard first, since a price field may still have focus when
                // the picker slides up.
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
                // The company list is fetched once and cached in companyList; later taps reopen
                // the picker from the cache without a new request.
                if (companyList == null) {
                    loadCompany();
                } else
                    setCompany();
            }
        });
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditRentSale.this);
                builder.setTitle("提示");
                builder.setMessage("同意修改盘源信息");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Prices are read from the inputs only at confirm time, overwriting the
                        // values setViewData seeded, so valid() and the request see what the user
                        // typed.
                        rent = ((EditText) findViewById(R.id.etRentPrice)).getText().toString();
                        price = ((EditText) findViewById(R.id.etSalePrice)).getText().toString();
                        // On API 11 and above, execute() runs tasks one at a time, so the task is
                        // sent to FULL_TASK_EXECUTOR instead; older releases run execute() in
                        // parallel anyway.
                        if (valid()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                                new EditHouseAsyncTask(NoAuditRentSale.this).executeOnExecutor(FULL_TASK_EXECUTOR);
                            else
                                new EditHouseAsyncTask(NoAuditRentSale.this).execute();

                        }

                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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
                    public void onClick(DialogInterface dialog, int which) {
                        // Rejecting skips the house edit entirely and only records the decision.
                        applyStatus = "REJECTED";
                        new Operate(NoAuditRentSale.this).execute();
                    }

                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }

                });
                builder.show();
            }
        });
        // Starts the detail load; until it succeeds, contentBean and houseStatusEnum stay null and
        // most controls do nothing.
        new LoadNoAuditRentSale(this).execute();
    }

    /**
     * 加载
     */
    class LoadNoAuditRentSale extends AsyncTask<Void, Void, ReturnResult<Bean>> {

        private Context mContext;

        public LoadNoAuditRentSale(Context context) {
            mContext = context;
        }

        /**
         * Builds an OBJECT query named getApproverHouseDetail, keyed by the notification id, its
         * house id and the message type name.
         */
        private Map<String, String> getMaps() {
            RequestBean mRequestBean = new RequestBean();

            mRequestBean.setSessionId(sessionId);

            mRequestBean.setCode("getApproverHouseDetail");

            mRequestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("id", bean.getId());

            map.put("houseId", bean.getHouseId());

            map.put("type", bean.getMessageType().getName());

            mRequestBean.setParams(map);

            return mRequestBean.toMap();
        }

        /**
         * Any network or parse exception is printed and yields null, which onPostExecute treats as
         * a silent failure after closing the dialog.
         */
        @Override
        protected ReturnResult<Bean> doInBackground(Void... params) {
            NetHelper netHelper = null;
            String josnResult = null;
            ReturnResult<Bean> result = null;
            try {
                netHelper = new NetHelper();
                josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                Gson gson = new Gson();
                result = gson.fromJson(josnResult, new TypeToken<ReturnResult<Bean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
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
                // Stores the detail before filling the views, because setViewData and later clicks
                // read it from contentBean.
                contentBean = result.getData();
                setViewData();
            } else
                result.showPrompt(mContext);
        }

    }

    /**
     * 保存
     */
    class EditHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public EditHouseAsyncTask(Context context) {
            mContext = context;
        }

        /**
         * Builds the editHouse request from the loaded ids plus the edited values; only the fields
         * relevant to the chosen status are sent.
         */
        private Map<String, String> getEditParameters() {
            RequestBean mRequestBean = new RequestBean();
            mRequestBean.setSessionId(sessionId);
            mRequestBean.setCode("editHouse");
            mRequestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("houseId", contentBean.getHouseId());
            map.put("gardenId", contentBean.getGardenId());
            map.put("buildingId", contentBean.getBuildingId());
            map.put("floorId", contentBean.getFloorId());
            map.put("roomId", contentBean.getRoomId());
            map.put("fromMsg", "updateType");
            map.put("applyPersonId", contentBean.getApplyPersonId());
            // Which edited fields are sent depends on the status. Outside sold sends price and
            // company, outside rented sends rent and company, sale sends price, property and
            // year5, rent-and-sale sends rent, price, property and year5, and rent sends rent and
            // property. For example, RENT with rent "3500" sends rent=3500 and propertyState, but
            // no price.
            switch (houseStatusEnum) {
                case OUTSIDE_SALED:
                    map.put("price", price);
                    map.put("tradedCompaniesType", company);
                    break;
                case OUTSIDE_RENTED:
                    map.put("rent", rent);
                    map.put("tradedCompaniesType", company);
                    break;
                case SALE:
                    map.put("price", price);
                    map.put("propertyState", propertyStatusEnum);
                    // Reads the five-year radio group directly from the layout, as setViewData
                    // checked it from the loaded value and the user may have changed it since.
                    if (((RadioGroup) findViewById(R.id.rgFivie)).getCheckedRadioButtonId() == R.id.rdYes)
                        map.put("year5", "YES");
                    else
                        map.put("year5", "NO");
                    break;
                case RENT_SALE:
                    map.put("rent", rent);
                    map.put("price", price);
                    map.put("propertyState", propertyStatusEnum);
                    if (((RadioGroup) findViewById(R.id.rgFivie)).getCheckedRadioButtonId() == R.id.rdYes)
                        map.put("year5", "YES");
                    else
                        map.put("year5", "NO");
                    break;
                case RENT:
                    map.put("rent", rent);
                    map.put("propertyState", propertyStatusEnum);
                    break;
                default:
                    break;
            }
            // houseState is added for every status, including ones that fall through to default.
            map.put("houseState", houseStatusEnum);
            mRequestBean.setParams(map);
            return mRequestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {

            NetHelper netHelper = null;
            // Starts as an empty result, so a thrown exception returns this object rather than
            // null.
            ReturnResult<Boolean> resultBean = new ReturnResult<Boolean>();
            String josnResult = null;
            try {
                netHelper = new NetHelper();
                josnResult = netHelper.getPostString(ip + ERPUrls.house_edi_uri, mContext,
                        getEditParameters());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                Gson gson = new Gson();
                resultBean = gson.fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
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

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            // On success the request dialog stays up, because Operate opens its own dialog and
            // closes it when the RELEASE call finishes; the save is only one half of approval.
            if (result.isSucceed()) {
                applyStatus = "RELEASE";
                new Operate(NoAuditRentSale.this).execute();
            } else {
                canceRequestDialog();
                result.showPrompt(NoAuditRentSale.this);
            }
        }
    }

    /**
     * Opens the house detail screen for the notification's house; it does nothing until the detail
     * has loaded, because houseType comes from contentBean.
     */
    public void onGardenClick(View view) {
        if (contentBean == null)
            return;
        Intent intent = new Intent(this, HouseDetail.class);
        intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
        HouseState state = null;
        // Maps the detail's houseType text to a HouseState; any other value leaves state null, and
        // null is still passed in the extras.
        if ("RENT".equals(contentBean.getHouseType())) {
            state = HouseState.RENT;
        } else if ("SALE".equals(contentBean.getHouseType())) {
            state = HouseState.SALE;
        } else if ("RENT_SALE".equals(contentBean.getHouseType())) {
            state = HouseState.RENT_SALE;
        }
        // The same state goes under two keys, so a reader of either key receives it.
        intent.putExtra(Extras.ENUM_KEY, state);
        intent.putExtra(Extras.HOUSE_STATE, state);
        startActivity(intent);
    }

    /**
     * 出售
     */
    private String price;
    /**
     * 出租
     */
    private String rent;
    /**
     * 成交公司
     */
    private String company;
    /**
     * Null until loadCompany succeeds; onCompanyOkClick indexes into it with the picker's
     * position.
     */
    ArrayList<SourceBean> companyList;


    /**
     * Records the approver's decision on the notification. applyStatus must be set before
     * execute(), because getMaps reads it on the background thread.
     */
    class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public Operate(Context context) {
            mContext = context;
        }

        private Map<String, String> getMaps() {
            RequestBean mRequestBean = new RequestBean();

            mRequestBean.setSessionId(sessionId);

            mRequestBean.setCode("examineApply_uri");

            mRequestBean.setQueryType(CommonQueryType.OBJECT);

            Map<String, Object> map = new HashMap<String, Object>();

            map.put("id", bean.getId());

            // RELEASE when sent after a successful edit, REJECTED when sent from the reject
            // button.
            map.put("applyStatus", applyStatus);

            map.put("type", bean.getMessageType().getName());

            mRequestBean.setParams(map);

            return mRequestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            NetHelper netHelper = null;
            String josnResult = null;
            ReturnResult<Boolean> result = null;
            try {
                netHelper = new NetHelper();
                josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri, mContext, getMaps());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                Gson gson = new Gson();
                result = gson.fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("提交中...");
        }

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            if (result == null)
                return;
            if (result.isSucceed()) {
                ToastSht("操作成功");
                // Raises the app-wide flag and closes this screen, so the notification list can
                // refresh and drop the handled item.
                MyApplication.notificationRefresh = true;
                finish();
            } else
                result.showPrompt(mContext);
        }

    }

    /**
     * Set just before each Operate run; no default is sent.
     */
    String applyStatus;// 是否同意（RELEASE通过,REJECTED拒绝）

    /**
     * 加载成交公司
     */
    public void loadCompany() {
        // Volley POST with no error listener, so a network failure leaves the company picker
        // unopened and shows nothing.
        StringRequest mapReq = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Type type = new TypeToken<ReturnResult<ArrayList<SourceBean>>>() {
                        }.getType();
                        // preParse turns the raw response into the typed result; on failure
                        // showPromptAndSkip handles the message.
                        ReturnResult<ArrayList<SourceBean>> bean = ERPUtil.preParse(NoAuditRentSale.this, response, type);
                        if (bean.isSucceed()) {
                            companyList = bean.getData();
                            setCompany();
                        } else {
                            bean.showPromptAndSkip(NoAuditRentSale.this);
                        }
                    }
                }, null) {
            // Volley calls this to build the form body: a LIST query named getTradedCompanies
            // carrying the session id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("getTradedCompanies");
                bean.setQueryType(CommonQueryType.LIST);
                return bean.toMap();
            }

        };
        // Queued on the shared Volley queue; the response listener runs on the main thread, so
        // setCompany can touch the fragment manager.
        mQueue.add(mapReq);
    }

    private void setCompany() {
        // Passes the current company name along with the cached list, so the picker is built with
        // the present selection.
        fm.beginTransaction().replace(R.id.llWheel, CompanyFragment.newInstance(this, company, companyList))
                .commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onHouseStatusCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onHouseStatusOkClick(String text) {
        // Turns the picker's display text back into an enum; the form depends on the status, so
        // setView must run again.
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
        // The property choice does not change which sections are visible, so there is no setView
        // call here.
        propertyStatusEnum = PropertyStatusEnum.getEnumByName(text);
        ((TextView) findViewById(R.id.tvProperty)).setText(text);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCompanyCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCompanyOkClick(int which) {
        // Only the company name is kept; the list index itself is not stored.
        company = companyList.get(which).getName();
        ((TextView) findViewById(R.id.tvOriginalOfferer)).setText(company);
        llWheel.setVisibility(View.GONE);
    }

    /**
     * 验证
     */
    private boolean valid() {
        // Checks the fields the current status needs, in order, and reports only the first missing
        // one. For example, RENT_SALE with rent and price both empty shows only the rent prompt.
        // Statuses without a case pass.
        boolean result = true;
        if (houseStatusEnum == null) {
            ToastSht("数据未加载，请稍后重试");
            return false;
        }
        switch (houseStatusEnum) {
            case OUTSIDE_SALED:
                if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入成交售价");
                    result = false;
                } else if (TextUtils.isEmpty(company)) {
                    ToastSht("请选择成交公司");
                    result = false;
                }
                break;
            case OUTSIDE_RENTED:
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入成交租价");
                    result = false;
                } else if (TextUtils.isEmpty(company)) {
                    ToastSht("请选择成交公司");
                    result = false;
                }
                break;
            case SALE:
                if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入成交售价");
                    result = false;
                } else if (propertyStatusEnum == null) {
                    ToastSht("请选择产权");
                    result = false;
                }
                break;
            case RENT:
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入租价");
                    result = false;
                }
                break;
            case RENT_SALE:
                if (TextUtils.isEmpty(rent)) {
                    ToastSht("请输入租价");
                    result = false;
                } else if (TextUtils.isEmpty(price)) {
                    ToastSht("请输入售价");
                    result = false;
                } else if (propertyStatusEnum == null) {
                    ToastSht("请选择产权");
                    result = false;
                }
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Null until the detail loads; onGardenClick guards on it, and EditHouseAsyncTask relies on
     * valid() having run after the load.
     */
    Bean contentBean;

    private void setViewData() {
        // Seeds the fields from the server, so confirming without touching the pickers still sends
        // the loaded company.
        company = contentBean.getTradedCompaniesType();
        rent = contentBean.getRent();
        price = contentBean.getPrice();
        ((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
        ((TextView) findViewById(R.id.tvPerson)).setText(contentBean.getApplyPerson());
        ((TextView) findViewById(R.id.tvBranch)).setText(contentBean.getOrgName());
        ((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
        ((TextView) findViewById(R.id.tvReason)).setText(contentBean.getReason());
        // Re-derives the status enum from the server's text; the pickers and setView work from
        // this enum.
        houseStatusEnum = HouseStatusEnum.getEnumByName(contentBean.getHouseStatus());
        // An empty property state falls back to SEAL; any other value must match an enum constant
        // name exactly, or valueOf throws IllegalArgumentException.
        if (TextUtils.isEmpty(contentBean.getPropertyState()))
            propertyStatusEnum = PropertyStatusEnum.SEAL;
        else
            propertyStatusEnum = PropertyStatusEnum.valueOf(contentBean.getPropertyState());
        ((TextView) findViewById(R.id.tvProperty)).setText(propertyStatusEnum.getAlias());
        ((TextView) findViewById(R.id.tvHouseStatus)).setText(houseStatusEnum.getAlias());
        ((TextView) findViewById(R.id.tvOriginalOfferer)).setText(TextUtils.isEmpty(contentBean
                .getTradedCompaniesType()) ? "请选择成交公司" : contentBean.getTradedCompaniesType());
        ((EditText) findViewById(R.id.etSalePrice)).setText(contentBean.getPrice());
        ((EditText) findViewById(R.id.etRentPrice)).setText(contentBean.getRent());
        // The radio group always has one button checked after load, so getEditParameters always
        // sends YES or NO.
        if (contentBean.isYear5())
            ((RadioGroup) findViewById(R.id.rgFivie)).check(R.id.rdYes);
        else
            ((RadioGroup) findViewById(R.id.rgFivie)).check(R.id.rdNo);
        // Runs last, after houseStatusEnum is set, because the section layout depends on it.
        setView();
    }

    private void setView() {
        // Hides all six sections first so that changing status never leaves a stale one visible.
        // It then shows company and sold price for outside sold, company and rented price for
        // outside rented, sale and property for sale, rent alone for rent, and rent, sale and
        // property for rent-and-sale.
        findViewById(R.id.llRented).setVisibility(View.GONE);
        findViewById(R.id.llSaled).setVisibility(View.GONE);
        findViewById(R.id.llRent).setVisibility(View.GONE);
        findViewById(R.id.llSale).setVisibility(View.GONE);
        findViewById(R.id.llCompany).setVisibility(View.GONE);
        findViewById(R.id.llProperty).setVisibility(View.GONE);
        switch (houseStatusEnum) {
            case OUTSIDE_SALED:
                findViewById(R.id.llCompany).setVisibility(View.VISIBLE);
                findViewById(R.id.llSaled).setVisibility(View.VISIBLE);
                break;
            case OUTSIDE_RENTED:
                findViewById(R.id.llCompany).setVisibility(View.VISIBLE);
                findViewById(R.id.llRented).setVisibility(View.VISIBLE);
                break;
            case SALE:
                findViewById(R.id.llSale).setVisibility(View.VISIBLE);
                findViewById(R.id.llProperty).setVisibility(View.VISIBLE);
                break;
            case RENT:
                findViewById(R.id.llRent).setVisibility(View.VISIBLE);
                break;
            case RENT_SALE:
                findViewById(R.id.llRent).setVisibility(View.VISIBLE);
                findViewById(R.id.llSale).setVisibility(View.VISIBLE);
                findViewById(R.id.llProperty).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Gson-filled detail of the request; field names must match the response keys, and absent keys
     * keep Java defaults: null, false or 0.
     */
    public class Bean {

        private String houseId;

        private String houseType;

        private String houseStatus;

        private String gardenInfo;

        private String orgName;

        private String tradedCompaniesType;

        private String applyPerson;

        private String reason;

        private String applyTime;

        private String gardenId;

        private String buildingId;

        private String floorId;

        private String roomId;

        private String applyPersonId;

        /**
         * Defaults to false if the response omits it, which checks the No button on load.
         */
        private boolean year5;

        private String propertyState;

        public String getApplyPersonId() {
            return applyPersonId;
        }

        /**
         * Kept as a number and only exposed as a formatted string, so callers never see the raw
         * double.
         */
        private double price;

        private double rent;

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

        public String getPrice() {
            // Formats with at most one decimal place and no grouping, for example 2500.0 gives
            // "2500" and 99.56 gives "99.6". A missing price yields "0", not an empty string, so
            // the empty checks in valid() only fail after the user clears the field. The decimal
            // separator follows the default locale.
            return new DecimalFormat("#.#").format(price).toString();
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getRent() {
            return new DecimalFormat("#.#").format(rent).toString();
        }

        public void setRent(double rent) {
            this.rent = rent;
        }
    }
}
