/*
 * Edits an existing customer record that arrives in the launching intent. setCustomer copies the
 * CustomerBean into string fields and fills the form. Each picker row either swaps a wheel
 * fragment into llWheel or starts the house-format activity for a result, and the picker callbacks
 * write the chosen values back into those shared fields. Source and use-type lists are fetched by
 * POST on first use and kept for later taps. The submit button runs validate, which on success
 * starts AddCustomerAsyncTask to post the fields; that task then sets the refresh flag and closes
 * the screen.
 */
package com.valtavan.customer;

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

import com.android.bean.CustomerBean;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户编辑
 */
public class CustomerEdit extends BaseActivity implements	View.OnClickListener,
															RadioGroup.OnCheckedChangeListener,
															AreaFragment.OnAreaClickLinstner,
															PriceFragment.OnPriceClickLinstner,
															CustomerSourceFragment.OnSourceClickLinstner,
															DistrictFragment.OnDistrictClickLinstner,
															CustomerUseTypeFragment.OnCustomerUseTypeClickLinstner {

	/**
	 * Log tag used for the raw server responses and the contact JSON.
	 */
	private static final String tag = CustomerEdit.class.getSimpleName();

	String district = "";
	/**
	 * Area bounds kept as strings: taken from the bean in setCustomer, replaced by the chosen
	 * HouseAreaEnum bounds in onAreaOkClick, and sent as areaFrom/areaTo only when both are
	 * non-empty.
	 */
	String beginBuildArea = "";
	String endBuildArea = "";

	
	/**
	 * Filled only by setRoomFormat when the house-format activity returns.
	 */
	String propertyType = "";// 物业类型
	String roomNum = "";// 房间数目
	/**
	 * 起始价格
	 */
	String beginPrice = "";
	/**
	 * 结束价格
	 */
	String endPrice = "";

	/**
	 * Trimmed copies of the form fields, written by validate; getAddParameters and setContactList
	 * read them, so validate must run before the task is built.
	 */
	String name = "";
	String mobile = "";

	String source = "";
	String areaType = "GEOGRAPHY";
	String need = "";

	/**
	 * Starts as the bean's source id and is replaced in onSourceOkClick; it is sent as
	 * customerSource only when non-empty.
	 */
	String customerSourceId = "";
	
	String SourceName = "";

	String areaId = "";
	String districtId = "";

	/**
	 * Holds "BUY" or "RENT". It stays null until setCustomer copies the bean's value, and it
	 * decides which price enum, unit and special case apply. validate re-reads it from the radio
	 * group just before submitting.
	 */
	String intentionType = null;

	/**
	 * The customer being edited. Most methods dereference it directly, so the launching intent
	 * must carry it under Extras.OBJECT_KEY.
	 */
	private CustomerBean bean = null;
	
	/**
	 * Current picker selections, starting at UNLIMIT. The area enum's name preselects the area
	 * wheel, and the rent and sale enums supply the price bounds.
	 */
	HouseAreaEnum houseAreaEnum = HouseAreaEnum.UNLIMIT;
	HouseRentEnum houseRentEnum = HouseRentEnum.UNLIMIT;
	HouseSaleEnum houseSaleEnum = HouseSaleEnum.UNLIMIT;
	
	/**
	 * Used to swap the active picker fragment into the llWheel container.
	 */
	FragmentManager fm;
	
	private TextView tvUseType;
	private TextView tvDistrict;
	private TextView tvSource;
	private TextView tvPrice;
	private TextView tvHouseArea;
	private TextView tvHouseFormat;
	private EditText etCustomerName;
	private EditText etTel;
	private LinearLayout llDistrict;
	private LinearLayout llPrice;
	private LinearLayout llHouseFormat;
	private LinearLayout llHouseArea;
	private LinearLayout llSource;
	private LinearLayout llUseType;
	/**
	 * Container for whichever picker fragment is open; every ok or cancel callback hides it again,
	 * and so does the back key.
	 */
	private LinearLayout llWheel;
	
	//客户备注
	private EditText etRemark;
	private RadioGroup rgType;

	//意向区域
	String parentDistrictName;
	/**
	 * The district names come from the bean and preselect the district wheel. The district ids are
	 * set only in onDistrictOkClick, so an untouched district leaves cityArea, subArea and
	 * typeValue out of the request.
	 */
	String childDistrictName;
	//意向区域Id
	String parentDistrictId;
	String childDistrictId;
	String typeValue;
	
	//用户来源
	ArrayList<SourceBean> sourceList;
	//意向类型
	ArrayList<UseTypeBean> useTypeList;
	String useType;
	/**
	 * Set only in onCustomerUseTypeOkClick, so customerUserType is sent only when the user picks a
	 * use type in this session.
	 */
	String useTypeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The entry layout is reused here, and the title and submit button are relabelled for
		// editing.
		setContentView(R.layout.activity_customer_entry);
		
		((TextView) findViewById(R.id.tvTopTitle)).setText("客户编辑");
		
		((Button)findViewById(R.id.btnSubmit)).setText("保存");
		((Button)findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
		findViewById(R.id.btnSubmit).setOnClickListener(this);
		
		fm=getSupportFragmentManager();
		//页面加载完成后
		init();
	}

	/**
	 * Looks up the form views and registers this activity on the six picker rows; init must call
	 * it before setCustomer writes into these views.
	 */
	private void initView(){
		tvUseType=(TextView)findViewById(R.id.tvUseType);
		tvDistrict=(TextView)findViewById(R.id.tvDistrict);
		tvSource=(TextView)findViewById(R.id.tvSource);
		tvPrice=(TextView)findViewById(R.id.tvPrice);
		tvHouseArea=(TextView)findViewById(R.id.tvHouseArea);
		tvHouseFormat=(TextView)findViewById(R.id.tvHouseFormat);
		etCustomerName=(EditText)findViewById(R.id.etCustomerName);
		etTel=(EditText)findViewById(R.id.etTel);
		llDistrict=(LinearLayout)findViewById(R.id.llDistrict);
		llPrice=(LinearLayout)findViewById(R.id.llPrice);
		llHouseFormat=(LinearLayout)findViewById(R.id.llHouseFormat);
		llHouseArea=(LinearLayout)findViewById(R.id.llHouseArea);
		llSource=(LinearLayout)findViewById(R.id.llSource);
		llUseType=(LinearLayout)findViewById(R.id.llUseType);
		llUseType.setOnClickListener(this);
		llDistrict.setOnClickListener(this);
		llPrice.setOnClickListener(this);
		llHouseFormat.setOnClickListener(this);
		llHouseArea.setOnClickListener(this);
		llSource.setOnClickListener(this);
		
		llWheel = (LinearLayout)findViewById(R.id.llWheel);
		// No picker is open when the screen first appears.
		llWheel.setVisibility(View.GONE);
		
		etRemark=(EditText)findViewById(R.id.etRemark);
		rgType=(RadioGroup)findViewById(R.id.rgSaleRent);
		// The listener is registered before setCustomer, so rgType.check for a RENT customer can
		// run onCheckedChanged during setup; bean is already assigned by then, and because the
		// intentions match, the saved price is reloaded.
		rgType.setOnCheckedChangeListener(this);
	}
	
	private void init() {
		initView();
		
		bean = (CustomerBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		//设置信息
		setCustomer();
	}

	@Override
	public void onClick(View v) {
		// The intent is only used by the house-format branch.
		Intent intent = new Intent();
		
		// The default branch handles btnSubmit, the only other view that has this click listener.
		switch (v.getId()) {
		case R.id.llDistrict:
			hideInput();
			// replace keeps at most one picker in llWheel. The district picker gets the current
			// names for preselection, plus the session, ip and queue for its own loading.
			fm.beginTransaction().replace(R.id.llWheel, DistrictFragment.newInstance(this, sessionId, parentDistrictName, childDistrictName, ip, mQueue)).commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
		case R.id.llPrice:
			hideInput();
			// The price picker receives the current formatted range and intention so it can
			// preselect a row from the matching table.
			fm.beginTransaction().replace(R.id.llWheel, PriceFragment.newInstance(this, getFormatPrice(), intentionType)).commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
		case R.id.llHouseFormat:
			intent.setClass(CustomerEdit.this, CustomerHouseFormatActivity.class);
			intent.putExtra(Extras.STRING_KEY, parentFormat);
			intent.putExtra(Extras.STRING_KEY1, formatValues);
			
			// The result comes back in onActivityResult under requestCode_roomFormat.
			startActivityForResult(intent, requestCode_roomFormat);
			break;
		case R.id.llHouseArea:
			hideInput();
			fm.beginTransaction().replace(R.id.llWheel, AreaFragment.newInstance(this, houseAreaEnum.getName())).commit();
			llWheel.setVisibility(View.VISIBLE);
			break;
			
		case R.id.llSource:
			hideInput();
			// The first tap fetches the list and opens the picker from the response callback;
			// later taps reuse the cached list.
			if(sourceList==null){
				loadCustomerSource();
			}else{
				setSourceData();
			}
			break;
		case R.id.llUseType:
			hideInput();
			if(useTypeList==null){
				loadUseType();
			}else{
				setUseType();
			}
			break;
		default:
			validate();
			break;
		}
	}
	
	/**
	 * 
	 * 获得价格
	 * 
	 * @return
	 */
	public String getFormatPrice() {
		// Builds a label from the two price strings. For example, BUY with 200 and 300 gives
		// "200-300万". RENT with a begin price of 15000 returns "15000元以上" at once. An empty end
		// price gives the begin price with no unit, and both empty give "".
		StringBuffer value = new StringBuffer();
		
		if (!TextUtils.isEmpty(beginPrice)) {
			value.append(beginPrice);
		}
		if (!TextUtils.isEmpty(endPrice)) {
			value.append("-").append(endPrice);
			
			// A null or RENT intention falls into the else branch and uses the 元 unit.
			if ("BUY".equals(intentionType)) {
						
				if ("1500".equals(beginPrice)) {
					return "1500万以上";
				}

				value.append("万");
			} else {
				if ("15000".equals(beginPrice)) {
					return "15000元以上";
				}

				value.append("元");
			}
		}
		
		return value.toString();
	}
	
	private void setSourceData(){
		// Preselects using the bean's original source text, not a value picked in this session.
		fm.beginTransaction().replace(R.id.llWheel, CustomerSourceFragment.newInstance(this, bean.getCustomerSource(),sourceList)).commit();
		llWheel.setVisibility(View.VISIBLE);
	}
	public void loadCustomerSource() {
		StringRequest jsonRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ValtaVanLog.i(tag, response);
				// The TypeToken keeps the generic element type, so Gson builds SourceBean objects
				// instead of plain maps.
				ReturnResult<ArrayList<SourceBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<SourceBean>>>() {
				}.getType());
				if (result.isSucceed()) {
					sourceList = result.getData();
					setSourceData();
				} else {
					// On failure sourceList stays null, so the next tap on the row requests the
					// list again.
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

		mQueue.add(jsonRequest);
	}
	
	private void setUseType(){
		fm.beginTransaction().replace(R.id.llWheel, CustomerUseTypeFragment.newInstance(this, source, useTypeList)).commit();
		llWheel.setVisibility(View.VISIBLE);
	}
	public void loadUseType() {
		StringRequest jsonRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				ValtaVanLog.i(tag, response);
				// The use-type list works the same way as the source list: on failure it stays
				// null and the next tap retries.
				ReturnResult<ArrayList<UseTypeBean>> result = new Gson().fromJson(response, new TypeToken<ReturnResult<ArrayList<UseTypeBean>>>() {
				}.getType());
				if (result.isSucceed()) {
					useTypeList = result.getData();
					setUseType();
				} else {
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

		mQueue.add(jsonRequest);
	}
	
	/**
	 * Checks run in order, and only the first failure shows a toast. Unpicked rows are detected by
	 * their placeholder text. The area and price checks fire only when a bound is "0" and the
	 * label still shows its placeholder. For example, after switching intention, onCheckedChanged
	 * sets both prices to "0" and shows the price placeholder, so saving is blocked until a new
	 * price is picked.
	 */
	private void validate() {

		// The remark is taken untrimmed, unlike the name and phone.
		need = etRemark.getText().toString();
		
		name = etCustomerName.getText().toString().trim();
		mobile = etTel.getText().toString().trim();

		if (name.equals("")) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
		}else if (name.length()>10) {
			Toast.makeText(this, "姓名长度不能超过10位", Toast.LENGTH_SHORT).show();
		}else if (mobile.equals("")) {
			Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
		}else if(mobile.length()!=11){
			Toast.makeText(this, "手机号码必须为11位", Toast.LENGTH_SHORT).show();
		}else if("请选择来源".equals(tvSource.getText().toString().trim())){
			Toast.makeText(this, "请选择来源", Toast.LENGTH_SHORT).show();
		}else if("请选择意向类型".equals(tvUseType.getText().toString().trim())){
			Toast.makeText(this, "请选择意向类型", Toast.LENGTH_SHORT).show();
		}else if((beginBuildArea.equals("0")||endBuildArea.equals("0"))&&"请选择意向面积".equals(tvHouseArea.getText().toString().trim())){
			Toast.makeText(this, "请选择意向面积", Toast.LENGTH_SHORT).show();
		}else if((beginPrice.equals("0")||endPrice.equals("0"))&&"请选择意向价格".equals(tvPrice.getText().toString().trim())){
			Toast.makeText(this, "请选择意向价格", Toast.LENGTH_SHORT).show();
		}
		else{
			// A house format is required unless the bean already carries a formatted one.
			if (TextUtils.isEmpty(houseFormat) && TextUtils.isEmpty(bean.getFormatHouseFormat())) {
				Toast.makeText(this, "请选择意向房型", Toast.LENGTH_SHORT).show();
			} else{
				if (rgType
						.getCheckedRadioButtonId() == R.id.IntentionTypeBuy) {
					intentionType = "BUY";
				} else {
					intentionType = "RENT";
				}
				
				// On API 11 and later the task runs on FULL_TASK_EXECUTOR; earlier platforms have
				// no executeOnExecutor, so plain execute is used.
				if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
					new AddCustomerAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
				else
					new AddCustomerAsyncTask(this).execute();
			}
		}

	}
	
	/**
	 * Set only when the house-format activity returns, so combinedRoomType is omitted if the user
	 * never opens it.
	 */
	String houseFormat;
	
	final int requestCode_roomFormat = 3;
	String parentFormat = "";

	String formatValues = "";

	// 设置房型
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored, so data is read only when the result is RESULT_OK.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 设置房型
			case requestCode_roomFormat:
				String formats = data.getStringExtra("formats");
				parentFormat = data.getStringExtra("parentFormat");
				formatValues = data.getStringExtra("formatValues");

				String parentFormatValue = data.getStringExtra("parentFormatValue");

				// Stores the raw values in roomNum and propertyType, while the label below shows
				// the readable names.
				setRoomFormat(formatValues, parentFormatValue);

				tvHouseFormat.setText(parentFormat + ":" + formats);

				StringBuffer sb = new StringBuffer();
				// Joins the parent value and the room values with a comma; for example, parent p
				// and values v give "p,v".
				houseFormat = sb.append(parentFormatValue).append(",").append(formatValues).toString();
				
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Does nothing when no bean was passed, which leaves every row at its empty default.
	 */
	private void setCustomer() {
		if (bean != null) {
			intentionType = bean.getIntentionType();
			customerSourceId = bean.getCustomerSourceId();  
			parentFormat = bean.getPropertyTypeStr();
			formatValues=bean.getLayout();
			
			beginBuildArea = String.valueOf(bean.getAreaFrom());
			endBuildArea = String.valueOf(bean.getAreaTo());
			
			// DecimalFormat("#") renders the price as a whole number without grouping; for
			// example, 1500.0 becomes "1500".
			beginPrice = new DecimalFormat("#").format(bean.getPriceFrom());
			endPrice = new DecimalFormat("#").format(bean.getPriceTo());
			
			parentDistrictName=bean.getAreaName();
			childDistrictName=bean.getSubArea();
			houseAreaEnum = HouseAreaEnum.getEnumByName(bean.getFormatArea());
			// Empty fields fall back to placeholders. validate compares against these exact
			// strings, so the two places must stay in sync.
			tvSource.setText(TextUtils.isEmpty(bean.getCustomerSource())? "请选择来源": bean.getCustomerSource());
			tvUseType.setText(TextUtils.isEmpty(bean.getCustomerUserType())? "请选择意向类型": bean.getCustomerUserType());
			tvDistrict.setText(TextUtils.isEmpty(bean.getFormatDistrict())? "请选择意向区域": bean.getFormatDistrict());
			tvHouseArea.setText(TextUtils.isEmpty(bean.getFormatArea())? "请选择意向面积": bean.getFormatArea());
			tvHouseFormat.setText(TextUtils.isEmpty(bean.getFormatHouseFormat())? "请选择意向房型": bean.getFormatHouseFormat());
			tvPrice.setText(TextUtils.isEmpty(bean.getFormatPrice())? "请选择意向价格": bean.getFormatPrice());
			etCustomerName.setText(bean.getName());
			etRemark.setText(bean.getNeed());
			etTel.setText(bean.getCell());
			// A RENT customer gets the rent button checked and a rent price enum; any other
			// intention keeps the layout's default button and uses the sale table.
			if(bean.getIntentionType().equals("RENT")){
				rgType.check(R.id.IntentionTypeRent);
				houseRentEnum = HouseRentEnum.getEnumByName(bean.getFormatPrice());
			}else{
				houseSaleEnum=HouseSaleEnum.getEnumByName(bean.getFormatPrice());
			}
		}
	}

	
	@Override
	public void onBackPressed() {
		// Back first closes an open picker and leaves the activity only when no picker is showing.
		if (llWheel.getVisibility() == View.VISIBLE) {
			llWheel.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Builds a one-element JSON array holding the contact's name, phone, tel and contact id. It
	 * returns "" if a JSONException occurs.
	 */
	private String setContactList() {
		String result = "";
		JSONObject contactInfo = null;
		try {
			JSONArray array = new JSONArray();
			contactInfo = new JSONObject();
			contactInfo.put("name", name);
			contactInfo.put("phone", mobile);
			contactInfo.put("tel", bean.getTel());
			if (bean != null)
				contactInfo.put("id", bean.getContactId());
			array.put(contactInfo);
			result = array.toString();
			ValtaVanLog.i(tag, result);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 
	 * 根据房型设置
	 * 
	 */
	private void setRoomFormat(String formatValues, String parentFormatValue) {

		// 房间数目
		roomNum = formatValues;
		// 房间类型
		propertyType = parentFormatValue;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session tracking, paired with onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Switching intention shows the saved price only when it matches the intention stored on
		// bean; otherwise the placeholder asks for a new price and the old range is cleared.
		intentionType = checkedId == R.id.IntentionTypeBuy ? "BUY" : "RENT";
		if (intentionType.equals(bean.getIntentionType())) {
			beginPrice = new DecimalFormat("#").format(bean.getPriceFrom());
			endPrice = new DecimalFormat("#").format(bean.getPriceTo());
		} else {
			beginPrice = "0";
			endPrice = "0";
		}
		switch (checkedId) {
		case R.id.IntentionTypeBuy:
			if(bean.getIntentionType().equals("BUY")){
				tvPrice.setText(bean.getFormatPrice());
			}else{
				tvPrice.setText("请选择意向价格");
			}
			break;
		default:
			if(bean.getIntentionType().equals("RENT")){
				tvPrice.setText(bean.getFormatPrice());
			}else{
				tvPrice.setText("请选择意向价格");
			}
			break;
		}
	}
	@Override
	public void onAreaCanceClick() {
		llWheel.setVisibility(View.GONE);
	}
	
	@Override
	public void onAreaOkClick(String text) {
		// The chosen label is mapped back to its enum, whose bounds become the area strings that
		// are sent.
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
		// The price table follows the currently selected intention.
		if("RENT".equals(intentionType)){
			houseRentEnum = HouseRentEnum.getEnumByName(text);
			// Rent and sale bounds go through the same whole-number formatting as in setCustomer.
			beginPrice = new DecimalFormat("#").format(houseRentEnum.getFrom());
			endPrice = new DecimalFormat("#").format(houseRentEnum.getTo());
			tvPrice.setText(text);
		}else{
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
	@Override
	public void onSourceOkClick(int index) {
		// The index points into the cached list; this picker only opens after sourceList has
		// loaded.
		SourceBean sourceBean = sourceList.get(index);
		tvSource.setText(sourceBean.getName());
		customerSourceId = sourceBean.getId();
		llWheel.setVisibility(View.GONE);
	}
	
	@Override
	public void onDistrictCanceClick() {
		llWheel.setVisibility(View.GONE);
	}
	@Override
	public void onDistrictOkClick(String parentDistrict,String parentDistrictId, String childDistrictId,String typeValue) {
		// Only the parent name is shown, while all three ids are stored for the request.
		tvDistrict.setText(parentDistrict);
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
	public void onCustomerUseTypeOkClick(int index) {
		// The index points into the cached useTypeList, which exists before this picker can open.
		UseTypeBean obj = useTypeList.get(index);
		tvUseType.setText(obj.getName());
		useTypeId = obj.getId();
		llWheel.setVisibility(View.GONE);
	}
	

	/**
	 * Posts the edited customer off the main thread. A progress dialog opens in onPreExecute and
	 * closes in onPostExecute, which then acts on the result.
	 */
	class AddCustomerAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
		private Context mContext;

		public AddCustomerAsyncTask(Context context) {
			mContext = context;
		}

		/**
		 * Runs inside doInBackground and reads the activity fields as they stood when validate
		 * passed. Optional values go in only when non-empty, and both area and price bounds are
		 * added only as pairs.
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
			maps.put("intentionType", intentionType);//意向类型
			if (!TextUtils.isEmpty(customerSourceId))
				maps.put("customerSource", customerSourceId);//来源
			if (!TextUtils.isEmpty(useTypeId))
				maps.put("customerUserType", useTypeId);//意向用途
			
			//区域
			if (!TextUtils.isEmpty(parentDistrictId))
				maps.put("cityArea", parentDistrictId);
			if (!TextUtils.isEmpty(childDistrictId))
				maps.put("subArea", childDistrictId);
			if (!TextUtils.isEmpty(typeValue))
				maps.put("typeValue", typeValue);
			//房型
			if (!TextUtils.isEmpty(houseFormat))
				maps.put("combinedRoomType", houseFormat);
			
			// The pre-price and floor ranges are always sent as fixed zeros.
			maps.put("prePriceFrom", "0");
			maps.put("prePriceTo", "0");
			maps.put("floorFrom", "0");
			maps.put("floorTo", "0");

			// The contact array goes in as a JSON string under contactJson.
			maps.put("contactJson", setContactList());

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
			String josnResult = "";
			NetHelper netHelper = new NetHelper();

			String url = ip + ERPUrls.customer_add_uri;
			// A blocking network call, made on the task's worker thread.
			josnResult = netHelper.getPostString(url, mContext, this.getAddParameters());
			ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
			ReturnResult<Boolean> appInfo = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>() {
			}.getType());
			return appInfo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("保存客户信息...");
		}

		@Override
		protected void onPostExecute(ReturnResult<Boolean> result) {
			super.onPostExecute(result);
			canceRequestDialog();
			// On success the task logs an analytics event, shows a toast, optionally stores the
			// VoIP entry, flags the list for refresh and closes the screen; otherwise the result
			// shows its own prompt.
			if (result.isSucceed()) {
				MobclickAgent.onEvent(CustomerEdit.this, "CustomerEdit");
				
				Toast.makeText(CustomerEdit.this, "保存成功", Toast.LENGTH_LONG).show();

				// Runs only when the bean has an account. It stores that account with the edited
				// name in the local database, and a SQLException is only printed, so the screen
				// still closes.
				if (!TextUtils.isEmpty(bean.getQtalkAccount())) {

					try {
						CCPSqliteManager.getInstance().insertVoipInfo(
							new VoipInfo(bean.getQtalkAccount(), name, 1), false);
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
				
				// Sets the application-wide flag so the customer list can reload after this edit.
				MyApplication.customerRefresh = true;
				
				CustomerEdit.this.finish();
			} else {
				result.showPrompt(CustomerEdit.this);
			}
		}
	}
	

}
