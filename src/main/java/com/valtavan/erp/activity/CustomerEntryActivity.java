/*
 * Collects a new customer's details on a form and posts them to the ERP server as one addCustomer
 * request. Tapping a row swaps a picker fragment into the shared llWheel container and shows it.
 * The fragment reports back through the matching OkClick or CanceClick callback, which stores the
 * choice in fields and hides the container. Source and use-type lists are fetched with Volley on
 * first use and cached. Room format comes back from a separate activity. The save button runs
 * validate, and only after every check passes does AddCustomerAsyncTask read the stored fields,
 * post them, and finish the screen on success.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements each picker fragment's listener interface so every fragment can hand its selection
 * straight back to this activity.
 */
public class CustomerEntryActivity extends BaseActivity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener, AreaFragment.OnAreaClickLinstner, PriceFragment.OnPriceClickLinstner,
		CustomerSourceFragment.OnSourceClickLinstner, DistrictFragment.OnDistrictClickLinstner,
		CustomerUseTypeFragment.OnCustomerUseTypeClickLinstner {

	private LinearLayout llDistrict;
	private LinearLayout llPrice;
	private LinearLayout llSource;
	private LinearLayout llUseType;
	private LinearLayout llHouseFormat;
	private LinearLayout llHouseArea;
	private TextView tvDistrict;
	private TextView tvPrice;
	private TextView tvSource;
	private TextView tvUseType;
	private TextView tvHouseFormat;
	private EditText etTel;
	/**
	 * Single container that hosts whichever picker fragment was last attached; its visibility also
	 * serves as the "picker open" state that onBackPressed checks.
	 */
	private LinearLayout llWheel;
	private EditText etCustomerName;
	private EditText etRemark;
	private RadioGroup rgType;
	private TextView tvHouseArea;
	/**
	 * Used by every picker row to replace the contents of llWheel; set in onCreate before any
	 * click can arrive.
	 */
	FragmentManager fm;

	String district = ""; // 区域位置
	/**
	 * Area bounds are kept as strings; while both are "0" and the label still shows its prompt,
	 * validate treats area as not chosen.
	 */
	String beginBuildArea = "0"; // 面积开始
	String endBuildArea = "0"; // 面积结束
	String propertyType = ""; // 物业类型
	String roomNum = ""; // 居室个数
	/**
	 * Price bounds are reset to "0" whenever the buy/rent choice changes, because the two price
	 * lists differ.
	 */
	String beginPrice = "0"; // 价格开始
	String endPrice = "0"; // 价格结束
	String name = ""; // 姓名
	String mobile = ""; // 联系电话
	String source = ""; // 客源渠道
	String customerSourceId = ""; // 客源渠道 id
	String areaType = "GEOGRAPHY"; // 地区的类型 默认写死
	String need = ""; // 客户需求
	String areaId = ""; // 区id
	String districtId = ""; // 板块区域id
	/**
	 * Kept in sync by onCheckedChanged and re-read from the radio group in validate just before
	 * submitting; it also decides which price enum onPriceOkClick uses.
	 */
	String intentionType = "BUY"; // 意向类型 BUY 购买 RENT 租

	/**
	 * Remembers the last area pick; its name is passed to AreaFragment when the picker reopens.
	 */
	HouseAreaEnum houseAreaEnum = HouseAreaEnum.UNLIMIT;
	HouseRentEnum houseRentEnum = HouseRentEnum.UNLIMIT;
	HouseSaleEnum houseSaleEnum = HouseSaleEnum.UNLIMIT;

	/**
	 * Both lists stay null until their first successful fetch; onClick uses null to decide between
	 * loading and reopening.
	 */
	ArrayList<SourceBean> sourceList;
	ArrayList<UseTypeBean> useTypeList;
	/**
	 * Selected use type: its name is passed back to the picker on reopen, and its id is sent as
	 * customerUserType.
	 */
	UseTypeBean useTypeBean;
	/**
	 * Set only when the screen is started with the STRING_KEY extra; it is then sent as
	 * qtalkAccount and stored locally after a successful save.
	 */
	String voipId;
	/**
	 * District ids arrive from DistrictFragment, are passed back into it on reopen, and are sent
	 * as cityArea and subArea.
	 */
	String parentDistrictId = "";
	String childDistrictId = "";
	String typeValue;
	final int requestCode_roomFormat = 0x3;
	/**
	 * Stays null until the room-format activity returns OK, and validate refuses to submit while
	 * it is empty.
	 */
	String houseFormat;
	/**
	 * Returned to CustomerHouseFormatActivity as extras so the format screen receives the previous
	 * selection.
	 */
	String parentFormat = "";
	String formatValues = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_entry);
		((TextView) findViewById(R.id.tvTopTitle)).setText("录入客户");
		((Button) findViewById(R.id.btnSubmit)).setText("保存");
		((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		// The save button shares this click listener; its id matches no case in onClick, so it
		// falls to the default branch and runs validate.
		findViewById(R.id.btnSubmit).setOnClickListener(this);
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
		// When the STRING_KEY extra is present, the source label is preset and the row gets no
		// click listener, so the source cannot be changed. customerSourceId then stays empty and
		// no customerSource parameter is sent.
		if (getIntent().hasExtra(Extras.STRING_KEY)) {
			tvSource.setText("示例在线咨询");
			voipId = getIntent().getStringExtra(Extras.STRING_KEY);
		} else {
			llSource.setOnClickListener(this);
		}

		llWheel = (LinearLayout) findViewById(R.id.llWheel);
		// The picker container starts hidden until a row is tapped.
		llWheel.setVisibility(View.GONE);
		etRemark = (EditText) findViewById(R.id.etRemark);
		rgType = (RadioGroup) findViewById(R.id.rgSaleRent);
		rgType.setOnCheckedChangeListener(this); // 监听 售，租
		
	}

	private void init() {
		initView();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.llDistrict:
			hideInput();
			// Passes the stored parent and child district ids back in, along with session, server
			// address and request queue.
			fm.beginTransaction().replace(R.id.llWheel,
					DistrictFragment.newInstance(this, sessionId,parentDistrictId,childDistrictId,ip, mQueue)).commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
		case R.id.llPrice:
			hideInput();
			// The price list depends on intentionType; an empty string goes where the other
			// pickers pass their current selection.
			fm.beginTransaction()
					.replace(R.id.llWheel,
							PriceFragment.newInstance(this, "", intentionType))
					.commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
		case R.id.llSource:
			hideInput();
			// The first tap fetches the list and opens the picker when the response arrives. If
			// that fetch fails, sourceList stays null and the next tap tries again.
			if (sourceList == null) {
				loadCustomerSource();
			} else {
				setSourceData();
			}

			break;
		case R.id.llUseType: // 意向类型
			hideInput();
			if (useTypeList == null) {
				loadUseType();
			} else {
				setUseType();
			}
			break;
		case R.id.llHouseArea: // 意向面积
			hideInput();
			fm.beginTransaction()
					.replace(R.id.llWheel,
							AreaFragment.newInstance(this, houseAreaEnum.getName()))
					.commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
		// Request code requestCode_roomFormat routes the reply to onActivityResult, which fills
		// houseFormat.
		case R.id.llHouseFormat:
			intent.setClass(this, CustomerHouseFormatActivity.class);
			intent.putExtra(Extras.STRING_KEY, parentFormat);
			intent.putExtra(Extras.STRING_KEY1, formatValues);
			startActivityForResult(intent, requestCode_roomFormat);
			break;
		default:
			validate();
			break;
		}
	}

	/**
	 * Joins the price bounds with a dash, skipping an empty part: "100" and "200" give "100-200",
	 * an empty begin with "200" gives "-200", and the defaults give "0-0".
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
	 * Opens the source picker with the cached list and the current source name as the selection.
	 */
	private void setSourceData() {
		fm.beginTransaction()
				.replace(R.id.llWheel,
						CustomerSourceFragment.newInstance(this, source, sourceList))
				.commit();
		llWheel.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载客户渠道
	 * */
	public void loadCustomerSource() {
		// Posts a LIST query with code getCustomerSourceInfo. On success the list is cached and
		// the picker opens; otherwise the result's own prompt is shown and the list stays null.
		StringRequest strRequest = new StringRequest(Request.Method.POST,
				ip + ERPUrls.query_uri, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) { // 加载完成
						ReturnResult<ArrayList<SourceBean>> result = ERPUtil
								.preParse(
										CustomerEntryActivity.this,
										response,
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

			// Volley calls this to build the form body: the session id, query code and query type
			// converted to a map by RequestBean.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getCustomerSourceInfo");
				requestBean.setQueryType(CommonQueryType.LIST);
				return requestBean.toMap();
			}

		};

		mQueue.add(strRequest);
	}

	/**
	 * Passes an empty name when no use type has been chosen yet.
	 */
	private void setUseType() {
		fm.beginTransaction()
				.replace(R.id.llWheel,
						CustomerUseTypeFragment.newInstance(this, useTypeBean == null ? ""
								: useTypeBean.getName(), useTypeList))
				.commit();
		llWheel.setVisibility(View.VISIBLE);
	}

	/**
	 * 加载意向类型
	 * */
	public void loadUseType() {
		// Same flow as loadCustomerSource, but the query code is getCustomerType, the response is
		// logged, and the result fills useTypeList.
		StringRequest strRequest = new StringRequest(Request.Method.POST,
				ip + ERPUrls.query_uri, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) { // 加载完成
						MyLogger.getLogger().i(response);
						ReturnResult<ArrayList<UseTypeBean>> result = ERPUtil
								.preParse(
										CustomerEntryActivity.this,
										response,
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
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getCustomerType");
				requestBean.setQueryType(CommonQueryType.LIST);
				return requestBean.toMap();
			}

		};

		mQueue.add(strRequest);
	}

	// 数据规则校验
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
		}  else if ("请选择来源".equals(tvSource.getText().toString().trim())) {
			Toast.makeText(this, "请选择来源", Toast.LENGTH_SHORT).show();
		}  else if ("请选择意向类型".equals(tvUseType.getText().toString().trim())) {
			Toast.makeText(this, "请选择意向类型", Toast.LENGTH_SHORT).show();
		}  else if (beginBuildArea.equals("0") && endBuildArea.equals("0")  && "请选择意向面积".equals(tvHouseArea.getText().toString().trim())) {
			Toast.makeText(this, "请选择意向面积", Toast.LENGTH_SHORT).show();
		}  else if ((beginPrice.equals("0") || endPrice.equals("0"))  && "请选择意向价格".equals(tvPrice.getText().toString().trim())) {
			Toast.makeText(this, "请选择意向价格", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(houseFormat)) {
			Toast.makeText(this, "请选择意向房型", Toast.LENGTH_SHORT).show();
        }else {
			if (rgType.getCheckedRadioButtonId() == R.id.IntentionTypeBuy) { // 判断选中项
				intentionType = "BUY"; // 购买
			} else {
				intentionType = "RENT"; // 租
			}
			// From API 11 the task runs on the base activity's FULL_TASK_EXECUTOR; older versions
			// use plain execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new AddCustomerAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
			}else{
				new AddCustomerAsyncTask(this).execute();
	     	}
		}
	}
	
	/**
	 * Inner class, so getAddParameters reads the activity's fields on the background thread at
	 * execution time, after validate has filled name, mobile, need and intentionType.
	 */
	class AddCustomerAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		//该变量用于保存上下文
		private Context mContext;
		public AddCustomerAsyncTask(Context context) {
			mContext = context;
		}
		/**
		 * Builds an addCustomer OBJECT request. Phone, name, intention, need, contact list and the
		 * fixed zero pairs are always included. Other keys are added only when their value is
		 * non-empty.
		 */
		private Map<String, String> getAddParameters() {
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("addCustomer");
			requestBean.setQueryType(CommonQueryType.OBJECT); // 添加是OBJECT		
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("phone", mobile);
			maps.put("name", name);
			maps.put("intentionType", intentionType); // 意向
			if (!TextUtils.isEmpty(customerSourceId)) {
				maps.put("customerSource", customerSourceId);
			}
			if (null != useTypeBean && !TextUtils.isEmpty(useTypeBean.getId())) {
				maps.put("customerUserType", useTypeBean.getId());
			}
			if (!TextUtils.isEmpty(parentDistrictId)) {
				maps.put("cityArea", parentDistrictId);
			}
			if (!TextUtils.isEmpty(childDistrictId)) {
				maps.put("subArea", childDistrictId);
			}

			// TextUtils.isEmpty returns true for null, so an unset typeValue or houseFormat is
			// simply left out.
			if (!TextUtils.isEmpty(typeValue)) {
				maps.put("typeValue", typeValue);
			}
			
			if (!TextUtils.isEmpty(houseFormat)) {
				maps.put("combinedRoomType", houseFormat);
			}
			
			// These prePrice and floor bounds are always sent as "0"; the chosen price goes in
			// priceFrom and priceTo.
			maps.put("prePriceFrom", "0");
			maps.put("prePriceTo", "0");
			
			maps.put("floorFrom", "0"); // 楼层
			maps.put("floorTo", "0"); // 楼层
			
			maps.put("contactJson", setContactList()); // 自己的手机号
			// Each bound pair is sent only when both ends are non-empty, so the server never
			// receives half of a range.
			if (!TextUtils.isEmpty(beginBuildArea) && !TextUtils.isEmpty(endBuildArea)) {
				maps.put("areaFrom", beginBuildArea);
				maps.put("areaTo", endBuildArea);
			}
			if (!TextUtils.isEmpty(beginPrice) && !TextUtils.isEmpty(endPrice)) {
				maps.put("priceFrom", beginPrice);
				maps.put("priceTo", endPrice);
			}
			maps.put("need", need); // 客户需求
			if (!TextUtils.isEmpty(voipId)) {
				maps.put("qtalkAccount", voipId);
			}

			requestBean.setParams(maps);
			return requestBean.toMap();
		}
		
		/**
		 * Posts synchronously through NetHelper off the UI thread, logs the raw reply, and parses
		 * it with Gson into a ReturnResult of Boolean.
		 */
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
		
		/**
		 * Runs on the UI thread before the post and shows a progress dialog, which onPostExecute
		 * closes before acting on the result.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("保存客户信息...");
		}
		
		/**
		 * On success it records an analytics event, stores the voip id with the customer name,
		 * shows a toast, posts CustomerRefreshEvent so subscribers can reload, and finishes. A
		 * failure reported by the server keeps the form open and shows the server's prompt.
		 */
		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			if (result.isSucceed()) {
				UmengAnalysisUtil.onEvent(CustomerEntryActivity.this,"CustomerAdd");
				if (!TextUtils.isEmpty(voipId)) {
					// Exceptions from the local insert are printed and swallowed, so the save
					// still completes.
					try {
						ContactSqlManager.insertVoipInfo(new VoipInfo(voipId, name, 1));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Toast.makeText(CustomerEntryActivity.this, "保存成功", Toast.LENGTH_LONG).show();
				EventBus.getDefault().post(new EventMessage.CustomerRefreshEvent());
				finish();
			} else {
				result.showPromptAndSkip(CustomerEntryActivity.this);
			}
		}
		
	}

	

	/**
	 * Results other than RESULT_OK are ignored, leaving the previous format untouched. Format
	 * values such as "p" and "x" become houseFormat "p,x", while the label shows parentFormat, a
	 * colon, then formats.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestCode_roomFormat:
				String formats = data.getStringExtra("formats");
				parentFormat = data.getStringExtra("parentFormat");
				formatValues = data.getStringExtra("formatValues");
				String parentFormatValue = data.getStringExtra("parentFormatValue");
				setRoomFormat(formatValues, parentFormatValue);
				tvHouseFormat.setText(parentFormat+":"+formats);
				StringBuffer sb = new StringBuffer();
				houseFormat = sb.append(parentFormatValue).append(",").append(formatValues).toString();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Back first closes an open picker; only when llWheel is hidden does it leave the screen.
	 */
	@Override
	public void onBackPressed() {
		if (llWheel.getVisibility() == View.VISIBLE) {
			llWheel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}

	}

	/**
	 * Builds a one-element JSON array that lists the customer as their own SELF contact, with
	 * mobile used for both phone and tel and an empty id. A JSONException leaves the result as an
	 * empty string.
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
			MyLogger.getLogger().i(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * 设置房型居室
	 * */
	private void setRoomFormat(String formats, String parentFormat) {
		roomNum = formats;
		propertyType = parentFormat;
	}
	@Override
	public void onPause() {
		super.onPause();
		hideInput();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) { // 监听 购买 和 租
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

	/**
	 * Every cancel callback only hides the container and keeps whatever was stored before.
	 */
	@Override
	public void onAreaCanceClick() {
		llWheel.setVisibility(View.GONE);
	}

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

	@Override
	public void onPriceOkClick(String text) {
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
	public void onDistrictOkClick(String text, String parentDistrictId,
			String childDistrictId, String typeValue) {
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
