/*
 * Edits an existing customer passed in through the launching Intent, with a form filled from that
 * CustomerBean. Each picker row opens a fragment in the shared llWheel container. The fragment
 * reports back through one of the listener callbacks at the end of the class, which update the
 * request fields and the row label and then hide the container. Source and use-type lists are
 * fetched once through the Volley queue and cached, and the house format comes from a separate
 * activity for result. Save runs validate, which starts an AsyncTask that posts the collected
 * fields. On success that task records a VoIP contact, broadcasts a refresh event and closes the
 * screen.
 */
package com.valtavan.erp.activity;

import android.content.Context;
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
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.AreaFragment;
import com.valtavan.erp.fragment.CustomerSourceFragment;
import com.valtavan.erp.fragment.CustomerUseTypeFragment;
import com.valtavan.erp.fragment.DistrictFragment;
import com.valtavan.erp.fragment.PriceFragment;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.SourceBean;
import com.valtavan.erp.model.UseTypeBean;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseAreaEnum;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.im.db.ContactSqlManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements every picker listener itself, so each fragment is created with this activity as its
 * callback target.
 */
public class CustomerEdit extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener,
        AreaFragment.OnAreaClickLinstner, PriceFragment.OnPriceClickLinstner,
        CustomerSourceFragment.OnSourceClickLinstner, DistrictFragment.OnDistrictClickLinstner,
        CustomerUseTypeFragment.OnCustomerUseTypeClickLinstner {
    /**
     * Row labels that double as selection state: validate compares their text with the placeholder
     * strings to decide whether a choice was made.
     */
    private TextView tvUseType, tvDistrict,tvSource;
    /**
     * llWheel is the single container that every picker fragment replaces in turn; its visibility
     * decides whether a picker is open.
     */
    private LinearLayout llUseType,llDistrict, llWheel;
    private EditText etCustomerName;
    private EditText etTel;
    private EditText etRemark;
    private LinearLayout llPrice, llHouseFormat, llHouseArea, llSource;
    private TextView tvPrice, tvHouseFormat, tvHouseArea;
    private RadioGroup rgType;
    FragmentManager fm;
    /**
     * Working copies of the form values, sent by getAddParameters; empty strings mean not chosen,
     * and intentionType holds "BUY" or "RENT" once the bean or the radio group sets it.
     */
    String district = "", beginBuildArea = "", endBuildArea = "", propertyType = "", roomNum = "", beginPrice = "",
            endPrice = "", name = "", mobile = "", source = "", areaType = "GEOGRAPHY", need = "", customerSourceId = "",
            SourceName = "", areaId = "", districtId = "", intentionType = null;
    /**
     * The customer being edited; getAddParameters and setContactList read it without a null check,
     * so this screen expects it in the Intent.
     */
    private CustomerBean bean = null;
    HouseAreaEnum houseAreaEnum = HouseAreaEnum.UNLIMIT;
    HouseRentEnum houseRentEnum = HouseRentEnum.UNLIMIT;
    HouseSaleEnum houseSaleEnum = HouseSaleEnum.UNLIMIT;
    ArrayList<SourceBean> sourceList;
    UseTypeBean useTypeBean;
    ArrayList<UseTypeBean> useTypeList;
    /**
     * Request code that lets onActivityResult recognise the house-format activity's reply.
     */
    final int requestCode_roomFormat = 3;
    String parentFormat = "";
    String formatValues = "";
    /**
     * Set only in onActivityResult, so the combined room type is sent only after the format is
     * picked again on this screen.
     */
    String houseFormat;
    /**
     * District ids from the bean or the district picker; onClick passes "" for either when empty.
     */
    String parentDistrictId,childDistrictId,typeValue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_entry);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户编辑");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        // The submit button gets no case of its own in onClick; it falls through to the default
        // branch.
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        fm = getSupportFragmentManager();
        // init must run after setContentView, because it looks up the views before filling them.
        init();
    }

    /**
     * Wires all picker rows to onClick and hides the picker container so the form starts with no
     * picker open.
     */
    private void initView() {
        tvUseType = (TextView) findViewById(R.id.tvUseType);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvPrice = (TextView) findViewById(R.id.tvPrice);
        tvHouseArea = (TextView) findViewById(R.id.tvHouseArea);
        tvHouseFormat = (TextView) findViewById(R.id.tvHouseFormat);
        etCustomerName = (EditText) findViewById(R.id.etCustomerName);
        etTel = (EditText) findViewById(R.id.etTel);
        llDistrict = (LinearLayout) findViewById(R.id.llDistrict);
        llPrice = (LinearLayout) findViewById(R.id.llPrice);
        llHouseFormat = (LinearLayout) findViewById(R.id.llHouseFormat);
        llHouseArea = (LinearLayout) findViewById(R.id.llHouseArea);
        llSource = (LinearLayout) findViewById(R.id.llSource);
        llUseType = (LinearLayout) findViewById(R.id.llUseType);
        llUseType.setOnClickListener(this);
        llDistrict.setOnClickListener(this);
        llPrice.setOnClickListener(this);
        llHouseFormat.setOnClickListener(this);
        llHouseArea.setOnClickListener(this);
        llSource.setOnClickListener(this);
        llWheel = (LinearLayout) findViewById(R.id.llWheel);
        llWheel.setVisibility(View.GONE);
        etRemark = (EditText) findViewById(R.id.etRemark);
        rgType = (RadioGroup) findViewById(R.id.rgSaleRent);
        // The listener is set before setCustomer runs, so the rgType.check call there also fires
        // onCheckedChanged.
        rgType.setOnCheckedChangeListener(this);

    }

    /**
     * Views are bound before the bean is read, since setCustomer writes straight into them.
     */
    private void init() {
        initView();
        bean = (CustomerBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        setCustomer();
    }

    @Override
    public void onClick(View v) {
        // Only the house-format branch uses this Intent; other branches ignore it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.llDistrict:
                hideInput();
                // replace swaps out whatever picker was open before, so only one picker sits in
                // llWheel at a time.
                fm.beginTransaction()
                        .replace(R.id.llWheel, DistrictFragment.newInstance(this, sessionId, TextUtils.isEmpty
                                        (parentDistrictId)?"":parentDistrictId,
                                TextUtils.isEmpty(childDistrictId)?"":childDistrictId,ip, mQueue))
                        .commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llPrice:
                hideInput();
                fm.beginTransaction()
                        .replace(R.id.llWheel, PriceFragment.newInstance(this, getFormatPrice(),intentionType)).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llSource:
                hideInput();
                // The first tap fetches the list, and the response handler opens the picker; later
                // taps reuse the cached list.
                if (sourceList == null) {
                    loadCustomerSource();
                } else {
                    setSourceData();
                }
                break;
            case R.id.llUseType:
                hideInput();
                if (useTypeList == null) {
                    loadUseType();
                } else {
                    setUseType();
                }
                break;
            case R.id.llHouseArea:
                hideInput();
                fm.beginTransaction().replace(R.id.llWheel, AreaFragment.newInstance(this, houseAreaEnum.getName()))
                        .commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            // House format is chosen in a separate activity, seeded with the current type and
            // values; the answer comes back in onActivityResult.
            case R.id.llHouseFormat:
                intent.setClass(this, CustomerHouseFormatActivity.class);
                intent.putExtra(Extras.STRING_KEY, parentFormat);
                intent.putExtra(Extras.STRING_KEY1, formatValues);
                startActivityForResult(intent, requestCode_roomFormat);
                break;
            default:
                // Reached by the submit button, the only other view registered with this listener.
                validate();
                break;
        }

    }

    /**
     * Builds the current price range as display text for the price picker. Example: BUY with "100"
     * and "200" gives "100-200万". BUY with beginPrice "1500" and any end gives "1500万以上", and RENT
     * with "15000" gives "15000元以上". When endPrice is empty, only beginPrice is returned, with no
     * unit.
     */
    public String getFormatPrice() {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(beginPrice)) {
            sb.append(beginPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            sb.append("-").append(endPrice);
            if ("BUY".equals(intentionType)) {
                if ("1500".equals(beginPrice)) {
                    return "1500万以上";
                }
                sb.append("万");
            } else {
                if ("15000".equals(beginPrice)) {
                    return "15000元以上";
                }
                sb.append("元");
            }
        }
        return sb.toString();
    }

    /**
     * Opens the source picker with the bean's current source name preselected; sourceList must
     * already be loaded.
     */
    private void setSourceData() {
        fm.beginTransaction().replace(R.id.llWheel, CustomerSourceFragment.newInstance(this, bean.getCustomerSource(),sourceList)).commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Posts a list query for customer sources. The reply is parsed through ERPUtil.preParse, and
     * on success the list is cached before the picker opens. On failure the result shows its own
     * prompt.
     */
    public void loadCustomerSource() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {


            @Override
            public void onResponse(String s) {
                MyLogger.getLogger().i(s);
                ReturnResult<ArrayList<SourceBean>> result = ERPUtil.preParse(CustomerEdit.this,s, new TypeToken<ReturnResult<ArrayList<SourceBean>>>() {
                }.getType());
                if (result.isSucceed()) {
                    sourceList = result.getData();
                    setSourceData();
                } else {
                    result.showPromptAndSkip(CustomerEdit.this);
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getCustomerSourceInfo");
                requestBean.setQueryType(CommonQueryType.LIST);
                return requestBean.toMap();
            }
        };
        mQueue.add(stringRequest);
    }


    /**
     * Preselects the current use type by name, or nothing when none has been chosen.
     */
    private void setUseType() {
        fm.beginTransaction().replace(R.id.llWheel, CustomerUseTypeFragment.newInstance(this, useTypeBean == null?"":useTypeBean.getName(),useTypeList)).commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as loadCustomerSource, but the query code is for customer types and the reply is
     * parsed with a plain Gson instance.
     */
    public void loadUseType() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {


            @Override
            public void onResponse(String s) {
                MyLogger.getLogger().i(s);
                Gson gson = new Gson();
                ReturnResult<ArrayList<UseTypeBean>> result = gson.fromJson(s, new TypeToken<ReturnResult<ArrayList<UseTypeBean>>>() {
                }.getType());
                if(result.isSucceed()){
                    useTypeList = result.getData();
                    setUseType();
                }else{
                    result.showPromptAndSkip(CustomerEdit.this);
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getCustomerType");
                requestBean.setQueryType(CommonQueryType.LIST);
                return requestBean.toMap();
            }
        };
        mQueue.add(stringRequest);
    }

    /**
     * Reads the text fields, then checks the rules in order and stops at the first failure with a
     * toast. The rules are: a name of 1 to 10 characters, an 11-character phone, a chosen source
     * and use type, an area and a price, and a house format. Only when all pass does it set
     * intentionType and start the save.
     */
    private void validate() {
        need = etRemark.getText().toString();
        name = etCustomerName.getText().toString().trim();
        mobile = etTel.getText().toString().trim();

        if (name.equals("")) {
            Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
        } else if (name.length() > 10) {
            Toast.makeText(this, "姓名长度不能超过10位", Toast.LENGTH_SHORT).show();
        } else if (mobile.equals("")) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
        } else if (mobile.length() != 11) {
            Toast.makeText(this, "手机号码必须为11位", Toast.LENGTH_SHORT).show();
        } else if ("请选择来源".equals(tvSource.getText().toString().trim())) {
            Toast.makeText(this, "请选择来源", Toast.LENGTH_SHORT).show();
        }else if ("请选择意向类型".equals(tvUseType.getText().toString().trim())) {
            Toast.makeText(this, "请选择意向类型", Toast.LENGTH_SHORT).show();
        }else if ((beginBuildArea.equals("0") || endBuildArea.equals("0")) &&
                "请选择意向面积".equals(tvHouseArea.getText().toString().trim())) {
            Toast.makeText(this, "请选择意向面积", Toast.LENGTH_SHORT).show();
        } else if ((beginPrice.equals("0") || endPrice.equals("0")) && "请选择意向价格".equals(tvPrice.getText().toString().trim
                ())) {
            Toast.makeText(this, "请选择意向价格", Toast.LENGTH_SHORT).show();
        } else if ("请选择意向房型".equals(tvHouseFormat.getText().toString().trim())) {
            Toast.makeText(this, "请选择意向房型", Toast.LENGTH_SHORT).show();
        }  else {
            // Any checked id other than the Buy button, including none, is treated as RENT.
            if (rgType.getCheckedRadioButtonId() == R.id.IntentionTypeBuy) {
                intentionType = "BUY";
            } else {
                intentionType = "RENT";
            }
            // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the task is sent
            // to FULL_TASK_EXECUTOR instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new AddCustomerAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
            } else {
                new AddCustomerAsyncTask(this).execute();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled format activity leaves the previous format state untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_roomFormat:
                    String formats = data.getStringExtra("formats");
                    parentFormat = data.getStringExtra("parentFormat");
                    formatValues = data.getStringExtra("formatValues");
                    String parentFormatValue = data.getStringExtra("parentFormatValue");
                    // Keeps roomNum and propertyType in step with the newly picked values.
                    setRoomFormat(formatValues, parentFormatValue);
                    tvHouseFormat.setText(parentFormat + ":" + formats);
                    StringBuffer sb = new StringBuffer();
                    // Joins the type value and the chosen values with a comma. Example: type value
                    // "A" with values "1,2" gives "A,1,2", sent as combinedRoomType.
                    houseFormat = sb.append(parentFormatValue).append(",").append(formatValues).toString();
                    break;
            }
        }
    }

    /**
     * Copies the bean into the fields and views. intentionType is set before rgType.check, so the
     * onCheckedChanged that check fires sees the same type and keeps the bean's prices. It still
     * resets the price label, which is why the label is written again afterwards.
     */
    private void setCustomer() {
        if (bean != null) {
            source = bean.getCustomerSource();
            customerSourceId = bean.getCustomerSourceId();
            intentionType = bean.getIntentionType();
            if (!TextUtils.isEmpty(bean.getCustomerUserTypeId())&&
                    !TextUtils.isEmpty(bean.getCustomerUserType())) {
                useTypeBean = new UseTypeBean(bean.getCustomerUserTypeId(), bean.getCustomerUserType());
            }
            parentDistrictId = bean.getAreaId();
            childDistrictId = bean.getSubAreaId();
            typeValue = bean.getSubAreaValue();
            // DecimalFormat "#" drops the fraction, so a stored 150.0 becomes "150", matching the
            // strings the price pickers produce.
            beginPrice = new DecimalFormat("#").format(bean.getPriceFrom());
            endPrice = new DecimalFormat("#").format(bean.getPriceTo());
            beginBuildArea = String.valueOf(bean.getAreaFrom());
            endBuildArea = String.valueOf(bean.getAreaTo());
            houseAreaEnum = HouseAreaEnum.getEnumByName(bean.getFormatArea());
            parentFormat = bean.getPropertyTypeStr();
            formatValues = bean.getLayout();

            tvSource.setText(TextUtils.isEmpty(source) ? "请选择来源" : source);
            // Only "RENT" selects the rent button and rent ranges; any other intention type is
            // shown as buy.
            if (bean.getIntentionType().equals("RENT")) {
                rgType.check(R.id.IntentionTypeRent);
                houseRentEnum = HouseRentEnum.getEnumByName(bean.getFormatPrice());
            } else {
                rgType.check(R.id.IntentionTypeBuy);
                houseSaleEnum = HouseSaleEnum.getEnumByName(bean.getFormatPrice());
            }
            tvUseType.setText(useTypeBean == null||TextUtils.isEmpty(useTypeBean.getName()) ?
                            "请选择意向类型":useTypeBean.getName());
            tvDistrict.setText(TextUtils.isEmpty(bean.getFormatDistrict()) ? "请选择意向区域" : bean.getFormatDistrict());
            // Runs after rgType.check so the bean's price label replaces the placeholder written
            // by onCheckedChanged.
            tvPrice.setText(TextUtils.isEmpty(bean.getFormatPrice()) ? "请选择意向价格" : bean.getFormatPrice());
            tvHouseArea.setText(TextUtils.isEmpty(bean.getFormatArea()) ? "请选择意向面积" : bean.getFormatArea());
            tvHouseFormat.setText(TextUtils.isEmpty(bean.getFormatHouseFormat()) ? "请选择意向房型" : bean.getFormatHouseFormat());
            etCustomerName.setText(bean.getName());
            etRemark.setText(bean.getNeed());
            etTel.setText(bean.getCell());
        }

    }

    /**
     * Saves the edited customer off the main thread and handles the reply on the main thread. It
     * reads the activity's fields when doInBackground runs, so validate must have filled them
     * first.
     */
    class AddCustomerAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public AddCustomerAsyncTask(Context context) {
            mContext = context;
        }

        /**
         * Builds the save request around the bean's id. Optional values are left out when empty,
         * and area and price go only as complete pairs. prePrice and floor bounds are always sent
         * as "0", and the contact list goes as a JSON string.
         */
        private Map<String, String> getAddParameters() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("addCustomer");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("phone", mobile);
            maps.put("name", name);
            maps.put("intentionType", intentionType);
            if (!TextUtils.isEmpty(customerSourceId)) {
                maps.put("customerSource", customerSourceId);
            }
            if(useTypeBean != null&& !TextUtils.isEmpty(useTypeBean.getId())) {
                maps.put("customerUserType", useTypeBean.getId());
            }
            if (!TextUtils.isEmpty(parentDistrictId)) {
                maps.put("cityArea", parentDistrictId);
            }
            if (!TextUtils.isEmpty(childDistrictId)) {
                maps.put("subArea", childDistrictId);
            }
            if (!TextUtils.isEmpty(typeValue)) {
                maps.put("typeValue", typeValue);
            }

            if (!TextUtils.isEmpty(houseFormat)) {
                maps.put("combinedRoomType", houseFormat);
            }
            maps.put("prePriceFrom", "0");
            maps.put("prePriceTo", "0");
            maps.put("floorFrom", "0");
            maps.put("floorTo", "0");
            maps.put("contactJson", setContactList());
            // Both bounds must be non-empty, so a half-set range is left out entirely rather than
            // sent with one side.
            if (!TextUtils.isEmpty(beginBuildArea) && !TextUtils.isEmpty(endBuildArea)) {
                maps.put("areaFrom", beginBuildArea);
                maps.put("areaTo", endBuildArea);
            }
            if (!TextUtils.isEmpty(beginPrice) && !TextUtils.isEmpty(endPrice)) {
                maps.put("priceFrom", beginPrice);
                maps.put("priceTo", endPrice);
            }
            maps.put("need", need);
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {

            NetHelper netHelper = new NetHelper();
            String url = ip + ERPUrls.customer_add_uri;
            String josnResult = netHelper.getPostString(url, mContext, getAddParameters());

            MyLogger.getLogger().i("run--josnResult：" + josnResult);

            ReturnResult<Boolean> result = new Gson().fromJson(josnResult,
                    new TypeToken<ReturnResult<Boolean>>() {
                    }.getType());
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a progress dialog before the request; onPostExecute dismisses it in both
            // outcomes.
            showRequestDialog("保存客户信息...");
        }

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            // On success, the local VoIP contact is saved with the new name, other screens are
            // told to refresh, and the activity closes; on failure it stays open with the server's
            // prompt.
            if (result.isSucceed()) {
                UmengAnalysisUtil.onEvent(CustomerEdit.this, "CustomerEdit");
                Toast.makeText(CustomerEdit.this, "保存成功", Toast.LENGTH_LONG).show();
                if (!TextUtils.isEmpty(bean.getQtalkAccount())) {
                    // A failure writing the local contact is only logged, so the refresh event and
                    // finish still happen.
                    try {
                        ContactSqlManager.insertVoipInfo(new VoipInfo(bean.getQtalkAccount(), name, 1));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                EventBus.getDefault().post(new EventMessage.CustomerRefreshEvent());
                finish();
            } else {
                result.showPrompt(CustomerEdit.this);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open picker is closed first instead of leaving the screen
        if (llWheel.getVisibility() == View.VISIBLE) {
            llWheel.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    /**
     * Wraps the current name and phone, plus the bean's landline and contact id, in a one-element
     * JSON array. If building it throws, the empty string is returned.
     */
    private String setContactList() {
        String json = "";
        try {
            JSONArray contact = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("name", name);
            object.put("phone", mobile);
            object.put("tel", bean.getTel());
            if (bean != null) {
                object.put("id", bean.getContactId());
            }
            contact.put(object);
            json = contact.toString();
            MyLogger.getLogger().i(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Stores the picked format values and parent value in roomNum and propertyType;
     * onActivityResult passes them in that order.
     */
    private void setRoomFormat(String formats, String parentFormat) {
        roomNum = formats;
        propertyType = parentFormat;
    }

    /**
     * Buy and rent use different ranges (HouseSaleEnum vs HouseRentEnum), so the price label goes
     * back to the placeholder. beginPrice and endPrice are reset to "0" when the type changes, so a
     * new price must be picked.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.IntentionTypeBuy:
                // Prices are reset only on a real type change; re-selecting the same type keeps
                // them, though the label is still reset.
                if (!"BUY".equals(intentionType)) {
                    beginPrice = "0";
                    endPrice = "0";
                }
                tvPrice.setText("请选择意向价格");
                intentionType = "BUY";
                break;
            default:
                if (!"RENT".equals(intentionType)) {
                    beginPrice = "0";
                    endPrice = "0";
                }
                tvPrice.setText("请选择意向价格");
                intentionType = "RENT";
                break;
        }
    }

    @Override
    public void onAreaCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * Maps the picked label to a HouseAreaEnum and takes its from and to as the area bounds, so
     * the stored range always matches the label.
     */
    @Override
    public void onAreaOkClick(String text) {
        houseAreaEnum = HouseAreaEnum.getEnumByName(text);
        beginBuildArea = String.valueOf(houseAreaEnum.getFrom());
        endBuildArea = String.valueOf(houseAreaEnum.getTo());
        tvHouseArea.setText(text);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onPriceCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * Any type other than "RENT" is priced with the sale ranges. The bounds are formatted the same
     * way as in setCustomer, so both paths give the same strings.
     */
    @Override
    public void onPriceOkClick(String text) {
        if ("RENT".equals(intentionType)) {
            houseRentEnum = HouseRentEnum.getEnumByName(text);
            beginPrice = new DecimalFormat("#").format(houseRentEnum.getFrom());
            endPrice = new DecimalFormat("#").format(houseRentEnum.getTo());
            tvPrice.setText(text);
        } else {
            houseSaleEnum = HouseSaleEnum.getEnumByName(text);
            beginPrice = new DecimalFormat("#").format(houseSaleEnum.getFrom());
            endPrice = new DecimalFormat("#").format(houseSaleEnum.getTo());
            tvPrice.setText(text);
        }

        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onSourceCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * The argument is an index into the cached sourceList. The local variable named bean hides the
     * customer field, so the customer being edited is not changed.
     */
    @Override
    public void onSourceOkClick(int text) {
        SourceBean bean = sourceList.get(text);
        tvSource.setText(bean.getName());
        source = bean.getName();
        customerSourceId = bean.getId();

        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onDistrictCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onDistrictOkClick(String text,String parentDistrictId
            ,String childDistrictId, String typeValue) {
        tvDistrict.setText(text);
        this.parentDistrictId = parentDistrictId;
        this.childDistrictId = childDistrictId;
        this.typeValue = typeValue;
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCustomerUseTypeCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onCustomerUseTypeOkClick(int text) {
        UseTypeBean bean = useTypeList.get(text);
        tvUseType.setText(bean.getName());
        useTypeBean = bean;
        llWheel.setVisibility(View.GONE);
    }

}
