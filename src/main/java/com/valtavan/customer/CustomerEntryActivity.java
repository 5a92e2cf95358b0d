/*
 * Collects a new customer's name, phone, source, intention type, district, price, area and room
 * format on one form, then posts them to the server as an add-customer request. Each picker except
 * room format is a fragment swapped into one shared container, `llWheel`; the fragment calls back
 * into this activity, which copies the choice into plain string fields and hides the container
 * again. The source and use-type lists are fetched on first use with a Volley POST and cached in
 * fields. Room format comes from a separate activity started for a result. The submit button runs
 * `validate`, which starts an `AsyncTask` that builds the request from those fields and closes the
 * screen on success.
 */
package com.valtavan.customer;

import android.app.Activity;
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

import com.android.bean.HouseBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.erp.model.SourceBean;
import com.valtavan.erp.model.UseTypeBean;
import com.android.bean.VoipInfo;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.db.CCPSqliteManager;
import com.android.fragment.AreaFragment;
import com.android.fragment.CustomerSourceFragment;
import com.android.fragment.CustomerUseTypeFragment;
import com.android.fragment.DistrictFragment;
import com.android.fragment.PriceFragment;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseAreaEnum;
import com.valtavan.erp.qenum.HouseRentEnum;
import com.valtavan.erp.qenum.HouseSaleEnum;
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
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one OK/cancel listener interface per picker fragment, so each fragment can report its
 * choice to this activity, or ask it to close the picker.
 */
public class CustomerEntryActivity extends BaseActivity implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, AreaFragment.OnAreaClickLinstner, PriceFragment.OnPriceClickLinstner,
    CustomerSourceFragment.OnSourceClickLinstner, DistrictFragment.OnDistrictClickLinstner,
    CustomerUseTypeFragment.OnCustomerUseTypeClickLinstner {
  private static final String tag = CustomerEntryActivity.class.getSimpleName();

  private LinearLayout llDistrict;
  private LinearLayout llPrice;
  private LinearLayout llHouseFormat;
  private LinearLayout llSource;
  private LinearLayout llHouseArea;
  private LinearLayout llUseType;
  /**
   * Holds whichever picker fragment is open. It is visible only while a picker is shown, and the
   * back key hides it before it can leave the screen.
   */
  private LinearLayout llWheel;

  private TextView    tvDistrict;
  private TextView    tvPrice;
  private TextView    tvHouseFormat;
  private TextView    tvHouseArea;
  private TextView    tvSource;
  private TextView    tvUseType;
  private RadioGroup rgType;
  // 客户姓名
  private EditText etCustomerName;
  // 电话
  private EditText etTel;
  // 其他需求
  private EditText etRemark;
  // 片区
  String            district         = "";
  /**
   * Area bounds are kept as strings, with "0" meaning nothing has been picked yet. `validate`
   * treats the "0"/"0" pair together with the untouched label as a missing choice.
   */
  String            beginBuildArea   = "0";
  String            endBuildArea     = "0";
  String            propertyType     = "";
  String            roomNum          = "";
  /**
   * Price bounds use the same "0" default. They are reset to "0" whenever buy/rent is switched.
   */
  String            beginPrice       = "0";
  String            endPrice         = "0";
  String            name             = "";
  String            mobile           = "";
  String            source           = "";
  String            areaType         = "GEOGRAPHY";
  String            need             = "";
  /**
   * Stays empty unless a source is picked, and it is sent as `customerSource` only when non-empty.
   */
  String            customerSourceId = "";
  String            SourceName       = "";
  String            areaId           = "";
  String            districtId       = "";
  /**
   * Null until the room-format activity returns a result. `validate` refuses to submit while it is
   * empty.
   */
  String            houseFormat;
  // 意向类型
  String            intentionType    = "BUY";// 购或者租
  /**
   * The area enum's name is handed to `AreaFragment` so the picker can open on the last choice.
   * The rent and sale enums keep the last price choice for each mode.
   */
  HouseAreaEnum     houseAreaEnum    = HouseAreaEnum.UNLIMIT;
  HouseRentEnum     houseRentEnum    = HouseRentEnum.UNLIMIT;
  HouseSaleEnum     houseSaleEnum    = HouseSaleEnum.UNLIMIT;
  /**
   * `voipId` is set only when the activity is started with the `Extras.STRING_KEY` extra. The
   * district ids and `typeValue` come from `onDistrictOkClick`.
   */
  String            parentDistrictId, childDistrictId, typeValue, voipId, useTypeId, useType;

  /**
   * 房型选择的请求码及结果，结果第一次进来的时候为空。
   */
  final int         requestCode_roomFormat = 3;
  /**
   * Both values are returned by the room-format activity and passed back to it on the next launch,
   * so it can restore the previous selection.
   */
  String            parentFormat           = "";
  String            formatValues           = "";
  FragmentManager   fm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_customer_entry);

    ((TextView) findViewById(R.id.tvTopTitle)).setText("录入客户");
    ((Button) findViewById(R.id.btnSubmit)).setText("保存");
    ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
    // The submit button has no case of its own in `onClick`; it reaches `validate` through the
    // default branch.
    findViewById(R.id.btnSubmit).setOnClickListener(this);
    // Must be set before any picker opens, because every picker case uses `fm` to replace the
    // fragment in `llWheel`.
    fm = getSupportFragmentManager();
    init();
  }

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
    // When launched with a consulting id, the source label is fixed and `llSource` gets no click
    // listener, so the source cannot be changed. `customerSourceId` stays empty, but the label no
    // longer matches the prompt, so `validate` still passes the source check.
    if (getIntent().hasExtra(Extras.STRING_KEY)) {// 来自在线咨询，来源固定
      tvSource.setText("示例房在线咨询");
      voipId = getIntent().getStringExtra(Extras.STRING_KEY);
    } else {
      llSource.setOnClickListener(this);
    }
    llWheel = (LinearLayout) findViewById(R.id.llWheel);
    // The picker container starts hidden until a row is tapped.
    llWheel.setVisibility(View.GONE);

    etRemark = (EditText) findViewById(R.id.etRemark);
    rgType = (RadioGroup) findViewById(R.id.rgSaleRent);
    rgType.setOnCheckedChangeListener(this);
  }

  private void init() {
    initView();
  }

  @Override
  public void onClick(View v) {
    // Only the room-format case uses this intent.
    Intent intent = new Intent();
    switch (v.getId()) {

      case R.id.llDistrict:
        hideInput();
        // `replace` keeps at most one picker in `llWheel`, so opening one picker discards
        // whichever was shown before.
        fm.beginTransaction()
            .replace(
                R.id.llWheel,
                DistrictFragment.newInstance(this, sessionId, parentDistrictName,
                    childDistrictName, ip, mQueue)).commit();
        llWheel.setVisibility(View.VISIBLE);
        break;
      case R.id.llPrice:
        hideInput();
        // Passes the current range as text, for example "0-0" before any price has been picked.
        fm.beginTransaction().replace(R.id.llWheel, PriceFragment.newInstance(this, getFormatPrice(), intentionType))
            .commit();
        llWheel.setVisibility(View.VISIBLE);
        break;

      // 来源
      case R.id.llSource:
        hideInput();
        // The first tap fetches the list and opens the picker from the response callback. Later
        // taps reuse the cached list without another request.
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
        fm.beginTransaction().replace(R.id.llWheel, AreaFragment.newInstance(this, houseAreaEnum.getName())).commit();
        llWheel.setVisibility(View.VISIBLE);

        break;
      case R.id.llHouseFormat:// 房型
        // Passes the previous selection to the format activity. Its result arrives in
        // `onActivityResult` under `requestCode_roomFormat`.
        intent.setClass(this, CustomerHouseFormatActivity.class);
        intent.putExtra(Extras.STRING_KEY, this.parentFormat);
        intent.putExtra(Extras.STRING_KEY1, this.formatValues);
        startActivityForResult(intent, requestCode_roomFormat);
        break;

      // Every view that registers this listener has its own case except `btnSubmit`, so only the
      // submit button reaches this branch.
      default:
        validate();
        break;

    }
  }

  /**
   * Joins the bounds as "begin-end", skipping any empty part. With the defaults it returns "0-0";
   * with an empty begin and an end of "500" it would return "-500".
   */
  public String getFormatPrice() {
    StringBuffer sb = new StringBuffer();
    if (!TextUtils.isEmpty(beginPrice)) {
      sb.append(beginPrice);
    }
    if (!TextUtils.isEmpty(endPrice)) {
      sb.append("-").append(endPrice);
    }
    return sb.toString();
  }

  /**
   * 客户来源选择
   */
  ArrayList<SourceBean> sourceList;

  private void setSourceData() {
    // Passes the current `source` value together with the cached list to the fragment.
    fm.beginTransaction().replace(R.id.llWheel, CustomerSourceFragment.newInstance(this, source, sourceList)).commit();
    llWheel.setVisibility(View.VISIBLE);
  }

  /**
   * Posts to the shared query URL with the code `getCustomerSourceInfo` and a LIST query type.
   * Gson parses the reply into a `ReturnResult` holding a `SourceBean` list. On success the list
   * is cached and the picker opened; otherwise the result shows its own prompt.
   */
  public void loadCustomerSource() {

    StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        ReturnResult<ArrayList<SourceBean>> result = new Gson().fromJson(response,
            new TypeToken<ReturnResult<ArrayList<SourceBean>>>() {
            }.getType());
        if (result.isSucceed()) {
          sourceList = result.getData();
          setSourceData();
        } else {
          result.showPromptAndSkip(CustomerEntryActivity.this);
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
    // Volley delivers `onResponse` on the main thread, so the fragment transaction inside it runs
    // on the UI thread.
    mQueue.add(request);

  }

  ArrayList<UseTypeBean> useTypeList;

  private void setUseType() {
    fm.beginTransaction().replace(R.id.llWheel, CustomerUseTypeFragment.newInstance(this, source, useTypeList)).commit();
    llWheel.setVisibility(View.VISIBLE);
  }

  /**
   * Follows the same pattern as `loadCustomerSource`, but uses the code `getCustomerType` and logs
   * the raw reply before parsing it.
   */
  public void loadUseType() {

    StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        ValtaVanLog.i(tag, response);
        ReturnResult<ArrayList<UseTypeBean>> result = new Gson().fromJson(response,
            new TypeToken<ReturnResult<ArrayList<UseTypeBean>>>() {
            }.getType());
        if (result.isSucceed()) {
          useTypeList = result.getData();
          setUseType();
        } else {
          result.showPromptAndSkip(CustomerEntryActivity.this);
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
    mQueue.add(request);

  }

  /**
   * Runs the checks in order and shows a toast for the first one that fails, then stops. Name and
   * phone are trimmed first; the name may be at most 10 characters and the phone must be exactly
   * 11 characters long. The source, use-type, area and price checks compare each label with its
   * prompt text, so any picked value passes. For price, a choice whose lower bound is 0 still
   * passes because its label has changed.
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
    } else if ("请选择意向类型".equals(tvUseType.getText().toString().trim())) {
      Toast.makeText(this, "请选择意向类型", Toast.LENGTH_SHORT).show();
    } else if (beginBuildArea.equals("0") && endBuildArea.equals("0")
        && "请选择意向面积".equals(tvHouseArea.getText().toString().trim())) {
      Toast.makeText(this, "请选择意向面积", Toast.LENGTH_SHORT).show();
    } else if ((beginPrice.equals("0") || endPrice.equals("0"))
        && "请选择意向价格".equals(tvPrice.getText().toString().trim())) {
      Toast.makeText(this, "请选择意向价格", Toast.LENGTH_SHORT).show();
    } else if (TextUtils.isEmpty(houseFormat)) {
      Toast.makeText(this, "请选择意向房型", Toast.LENGTH_SHORT).show();
    }

    else {
      // 判断意向类型
      if (this.rgType.getCheckedRadioButtonId() == R.id.IntentionTypeBuy) {
        this.intentionType = "BUY";
      } else {
        this.intentionType = "RENT";
      }

      // From API 11 on, plain `execute()` runs tasks one at a time on a shared serial thread, so
      // the executor is given explicitly there; older versions only offer `execute()`.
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
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case requestCode_roomFormat:
          // Reads four extras from the format activity. `parentFormat` and `formats` build the
          // label, and `parentFormatValue` and `formatValues` build the submitted value.
          String formats = data.getStringExtra("formats");

          parentFormat = data.getStringExtra("parentFormat");
          formatValues = data.getStringExtra("formatValues");
          String parentFormatValue = data.getStringExtra("parentFormatValue");
          setRoomFormat(formatValues, parentFormatValue);
          this.tvHouseFormat.setText(parentFormat + ":" + formats);
          StringBuffer sb = new StringBuffer();
          // Joins the two values with a comma; for example, a `parentFormatValue` of "P" and
          // `formatValues` of "x" give "P,x", which is sent as `combinedRoomType`.
          houseFormat = sb.append(parentFormatValue).append(",").append(formatValues).toString();
          break;

        default:
          break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open picker and stays on the form; a second press leaves the screen.
    if (llWheel.getVisibility() == View.VISIBLE) {
      llWheel.setVisibility(View.GONE);
      return;
    }
    super.onBackPressed();
  }

  /**
   * Builds a JSON array holding one contact, the customer, with `mobile` used for both phone and
   * tel and an empty id. It returns "" if JSON building throws.
   */
  private String setContactList() {
    String json = "";
    try {
      JSONArray contact = new JSONArray();
      JSONObject object = new JSONObject();
      object.put("name", name);
      object.put("phone", mobile);
      object.put("tel", mobile);
      object.put("relation", "SELF");
      object.put("country", "MAINLAND");
      object.put("id", "");
      contact.put(object);
      json = contact.toString();

      ValtaVanLog.i(tag, json);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return json;
  }

  /**
   * 设置房型选择结果
   */
  private void setRoomFormat(String formats, String parentFormat) {
    // Called with `formatValues` as the first argument and `parentFormatValue` as the second, so
    // `roomNum` gets the format values and `propertyType` gets the parent value.
    roomNum = formats;
    propertyType = parentFormat;
  }

  /**
   * 友盟统计
   */
  @Override
  public void onResume() {
    super.onResume();
    // The analytics agent's resume and pause calls are paired with the activity lifecycle so it
    // can measure time on this screen.
    MobclickAgent.onResume(this);

  }

  @Override
  public void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  /**
   * Runs the add-customer POST off the UI thread. `onPreExecute` shows a progress dialog, and
   * `onPostExecute` closes it and acts on the parsed result.
   */
  class AddCustomerAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
    /**
     * The activity itself, handed to `NetHelper` for the POST.
     */
    private Context mContext;

    public AddCustomerAsyncTask(Context context) {
      mContext = context;
    }

    /**
     * 获取添加客户的参数
     */
    private Map<String, String> getAddParameters() {
      RequestBean requestBean = new RequestBean();
      requestBean.setSessionId(sessionId);
      requestBean.setCode("addCustomer");
      requestBean.setQueryType(CommonQueryType.OBJECT);
      Map<String, Object> maps = new HashMap<String, Object>();

      maps.put("phone", mobile);
      maps.put("name", name);
      maps.put("intentionType", intentionType);

      if (!TextUtils.isEmpty(customerSourceId)) {
        maps.put("customerSource", customerSourceId);
      }
      if (!TextUtils.isEmpty(useTypeId)) {
        maps.put("customerUserType", useTypeId);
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
      // Wraps the single contact array built from the name and phone.
      maps.put("contactJson", setContactList());

      if (!TextUtils.isEmpty(beginBuildArea)
          && !TextUtils.isEmpty(endBuildArea)) {
        maps.put("areaFrom", beginBuildArea);
        maps.put("areaTo", endBuildArea);
      }

      if (!TextUtils.isEmpty(beginPrice)
          && !TextUtils.isEmpty(endPrice)) {
        maps.put("priceFrom", beginPrice);
        maps.put("priceTo", endPrice);
      }

      maps.put("need", need);
      // Links the new customer to the consulting account that launched this screen.
      if (!TextUtils.isEmpty(voipId)) {// 在线咨询用户
        maps.put("qtalkAccount", voipId);
      }
      requestBean.setParams(maps);
      return requestBean.toMap();
    }

    @Override
    protected ReturnResult<Boolean> doInBackground(Void... params) {
      NetHelper netHelper = new NetHelper();
      String url = ip + ERPUrls.customer_add_uri;
      String josnResult = netHelper.getPostString(url, mContext,
          getAddParameters());

      ValtaVanLog.i(tag, "run--josnResult：" + josnResult);

      ReturnResult<Boolean> result = new Gson().fromJson(josnResult,
          new TypeToken<ReturnResult<Boolean>>() {
          }.getType());
      return result;
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // The dialog stays up until `onPostExecute` cancels it.
      showRequestDialog("保存客户信息...");
    }

    @Override
    protected void onPostExecute(ReturnResult<Boolean> result) {
      super.onPostExecute(result);
      canceRequestDialog();
      // On success it logs an analytics event and, for a consulting customer, stores the id and
      // name in the local database. It then sets the application-wide `customerRefresh` flag,
      // shows a toast and closes the screen.
      if (result.isSucceed()) {
        MobclickAgent.onEvent(CustomerEntryActivity.this, "CustomerAdd");
        if (!TextUtils.isEmpty(voipId)) {
          try {
            CCPSqliteManager.getInstance().insertVoipInfo(
                new VoipInfo(voipId, name, 1), false);
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }

        Toast.makeText(CustomerEntryActivity.this, "保存成功", Toast.LENGTH_LONG)
            .show();
        MyApplication.customerRefresh = true;
        finish();
      } else {
        result.showPromptAndSkip(CustomerEntryActivity.this);
      }
    }
  }

  /**
   * Changing buy/rent puts the price prompt back on the label, because a sale price and a rent
   * price come from different enums (see onPriceOkClick). beginPrice and endPrice are reset too.
   */
  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Clears both bounds, so `validate` falls back to the price label, which is reset below.
    beginPrice = "0";
    endPrice = "0";
    switch (checkedId) {
      case R.id.IntentionTypeBuy:
        tvPrice.setText("请选择意向价格");

        intentionType = "BUY";
        break;

      default:
        intentionType = "RENT";
        tvPrice.setText("请选择意向价格");
        break;
    }

  }

  @Override
  public void onAreaCanceClick() {
    llWheel.setVisibility(View.GONE);
  }

  @Override
  public void onAreaOkClick(String text) {
    // Maps the label back to its enum and takes the bounds from it. The label is shown as picked,
    // so the area check in `validate` passes.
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

  @Override
  public void onPriceOkClick(String text) {
    // Sale and rent ranges come from different enums, so the same label text is looked up in the
    // enum that matches the current intention.
    if ("RENT".equals(intentionType)) {
      houseRentEnum = HouseRentEnum.getEnumByName(text);
      beginPrice = String.valueOf(houseRentEnum.getFrom());
      endPrice = String.valueOf(houseRentEnum.getTo());
      tvPrice.setText(text);
    } else {
      houseSaleEnum = HouseSaleEnum.getEnumByName(text);
      beginPrice = String.valueOf(houseSaleEnum.getFrom());
      endPrice = String.valueOf(houseSaleEnum.getTo());
      tvPrice.setText(text);
    }
    llWheel.setVisibility(View.GONE);

  }

  @Override
  public void onSourceCanceClick() {
    llWheel.setVisibility(View.GONE);
  }

  @Override
  public void onSourceOkClick(int text) {
    // The argument is a position in the cached `sourceList`, not text; the bean's id is what gets
    // submitted.
    SourceBean bean = sourceList.get(text);
    this.tvSource.setText(bean.getName());
    customerSourceId = bean.getId();
    llWheel.setVisibility(View.GONE);

  }

  /**
   * Handed to `DistrictFragment` when the district picker opens.
   */
  String childDistrictName, parentDistrictName;

  @Override
  public void onDistrictCanceClick() {
    llWheel.setVisibility(View.GONE);
  }

  @Override
  public void onDistrictOkClick(String text, String parentDistrictId, String childDistrictId, String typeValue) {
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
    // The argument indexes the cached `useTypeList`, and the bean's id is sent as
    // `customerUserType`.
    UseTypeBean bean = useTypeList.get(text);
    this.tvUseType.setText(bean.getName());
    useTypeId = bean.getId();
    llWheel.setVisibility(View.GONE);
  }

}
