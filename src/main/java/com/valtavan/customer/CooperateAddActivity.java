/*
 * Lets the user split a customer's commission ratio among up to five cooperation partners and
 * submit the split to the ERP server. The customer and the ratio that can be shared arrive in the
 * launching Intent. Each partner slot opens a CooperateObject picker for a result, and
 * onActivityResult records the chosen id for that slot. On submit, validate checks that every
 * visible slot has a partner and a ratio and that something is left over. A
 * SaveCooperationAsyncTask then sends the customer id, the remaining ratio and a JSON list of
 * partner ratios.
 */
package com.valtavan.customer;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.erp.adatper.CooperatAdapter;
import com.android.bean.CustomerBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CooperateAddActivity extends BaseActivity implements View.OnClickListener {
	private static final String tag = CooperateAddActivity.class
			.getSimpleName();
	private ImageView ivAdd;
	private LinearLayout llRecord;
	private TextView tvCustomerName;
	private TextView tvSponsor;
	private TextView tvBalance;
	private EditText etBalance;
	private EditText etBalance1;
	private EditText etBalance2;
	private EditText etBalance3;
	private EditText etBalance4;
	private TextView tvObject;
	private TextView tvObject1;
	private TextView tvObject2;
	private TextView tvObject3;
	private TextView tvObject4;
	private LinearLayout llAdd1;
	private LinearLayout llAdd2;
	private LinearLayout llAdd3;
	private LinearLayout llAdd4;
	private LinearLayout llObject;
	private LinearLayout llObject1;
	private LinearLayout llObject2;
	private LinearLayout llObject3;
	private LinearLayout llObject4;
	private ImageView ivDelete;
	private CustomerBean bean;
	private ArrayList<String> widList=new ArrayList<String>();
	private String customerId;
	/**
	 * Chosen partner id for each slot, indexed 0 to 4 like wId to wId4. isHave scans it to reject
	 * duplicates. A null entry means the slot is empty.
	 */
	private String[] parentFormats=new String[5];
	private String customerName;
	/**
	 * Number of extra partner rows shown beyond the first, from 0 to 4. Slot count is current + 1,
	 * so the validation and JSON switches read it that way: current 2 means slots 0, 1 and 2 take
	 * part.
	 */
	private int current=0; 
	private int defaultBalance=0;//默认的比例
	private int lastBalance=0;//最后剩余的比例
	private String wId;
	private String wId1;
	private String wId2;
	private String wId3;
	private String wId4;
	private String balance;
	private String balance1;
	private String balance2;
	private String balance3;
	private String balance4;
	/**
	 * Request codes for the picker, one per slot. rc_first maps to slot 0 and rc_five to slot 4 in
	 * onActivityResult.
	 */
	final int rc_first = 0x1;
	final int rc_second = 0x2;
	final int rc_third = 0x3;
	final int rc_forth = 0x4;
	final int rc_five = 0x5;
	/**
	 * Shows the submit button and routes its clicks through onClick before init reads the Intent
	 * and fills the views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rove_cooperate);
		TextView tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("添加合作");
		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setVisibility(View.VISIBLE);
		btnSubmit.setOnClickListener(this);
		init();

	}
	/**
	 * Looks up the views and wires click listeners. The four extra partner rows start hidden, and
	 * ivAdd reveals them one at a time. The sponsor label shows the logged-in user's name from
	 * loginBean.
	 */
	private void initView(){
		ivAdd = (ImageView) findViewById(R.id.ivAdd);
		ivAdd.setOnClickListener(this);
		llRecord = (LinearLayout) findViewById(R.id.llRecord);
		llRecord.setOnClickListener(this);
		tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
		tvSponsor = (TextView) findViewById(R.id.tvSponsor);
		tvSponsor.setText(loginBean.getName());
		tvBalance = (TextView) findViewById(R.id.tvBalance);
		etBalance = (EditText) findViewById(R.id.etBalance);
		etBalance1 = (EditText) findViewById(R.id.etBalance1);
		etBalance2 = (EditText) findViewById(R.id.etBalance2);
		etBalance3 = (EditText) findViewById(R.id.etBalance3);
		etBalance4 = (EditText) findViewById(R.id.etBalance4);
		tvObject = (TextView) findViewById(R.id.tvObject);
		tvObject1 = (TextView) findViewById(R.id.tvObject1);
		tvObject2 = (TextView) findViewById(R.id.tvObject2);
		tvObject3 = (TextView) findViewById(R.id.tvObject3);
		tvObject4 = (TextView) findViewById(R.id.tvObject4);
		llAdd1 = (LinearLayout) findViewById(R.id.llAdd1);
		llAdd2 = (LinearLayout) findViewById(R.id.llAdd2);
		llAdd3 = (LinearLayout) findViewById(R.id.llAdd3);
		llAdd4 = (LinearLayout) findViewById(R.id.llAdd4);
		llAdd1.setVisibility(View.GONE);
		llAdd2.setVisibility(View.GONE);
		llAdd3.setVisibility(View.GONE);
		llAdd4.setVisibility(View.GONE);
		llObject = (LinearLayout) findViewById(R.id.llObject);
		llObject1 = (LinearLayout) findViewById(R.id.llObject1);
		llObject2 = (LinearLayout) findViewById(R.id.llObject2);
		llObject3 = (LinearLayout) findViewById(R.id.llObject3);
		llObject4 = (LinearLayout) findViewById(R.id.llObject4);
		llObject.setOnClickListener(this);
		llObject1.setOnClickListener(this);
		llObject2.setOnClickListener(this);
		llObject3.setOnClickListener(this);
		llObject4.setOnClickListener(this);
		ivDelete = (ImageView) findViewById(R.id.ivDelete);
		ivDelete.setOnClickListener(this);
	}
	/**
	 * Expects a CustomerBean under Extras.OBJECT_KEY. The shareable ratio comes from
	 * Extras.INT_KEY and defaults to 0. Both ratio fields start equal to it. initData has to run
	 * after initView because it writes into the views looked up there.
	 */
	private void init() {
		bean = (CustomerBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		customerName=bean.getName();
		lastBalance=defaultBalance=getIntent().getIntExtra(Extras.INT_KEY, 0);
		customerId=bean.getId();
		initView();
		initData();

	}

	private void initData() {
		tvBalance.setText(defaultBalance+"%");
		tvCustomerName.setText(customerName);
	}

	/**
	 * Handles submit, the record link, adding and removing rows, and opening the picker for each
	 * slot.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// The task only starts once validate has passed. Validation also fills the balance
			// fields and lastBalance that the request reads.
			if(validate()){
				SaveCooperationAsyncTask task=new SaveCooperationAsyncTask(this);
				task.execute();
			}
			break;
		//合作记录
		case R.id.llRecord:
			Intent intent=new Intent(this,CooperateRecordActivity.class);
			intent.putExtra(Extras.STRING_KEY, customerId);
			startActivity(intent);
			break;
			//添加合作对象
		case R.id.ivAdd:
			// current 4 means all five slots are already visible.
			if (current == 4) {
				Toast.makeText(this, "最多只能添加五个合作对象",
						Toast.LENGTH_LONG).show();
			} else {
				// Shows the row for the next slot. For example, with current 1, llAdd2 becomes
				// visible and current becomes 2.
				if (current == 0) {
					llAdd1.setVisibility(View.VISIBLE);
				} else if(current==1){
					llAdd2.setVisibility(View.VISIBLE);
				}else if(current==2){
					llAdd3.setVisibility(View.VISIBLE);
				}else{
					llAdd4.setVisibility(View.VISIBLE);
				}
				current++;

			}

			break;
		case R.id.llObject:
			Intent in = new Intent(this,
					CooperateObject.class);
			startActivityForResult(in, rc_first);
			break;
			//移除合作对象
		case R.id.ivDelete:
			// Only the last extra row is removed. After the decrement, current names the row being
			// cleared, plus one. For example, 3 becomes 2, which clears slot 3's id and label and
			// hides llAdd3.
			if(current==0){
				break;
			}
			current--;
			if(current==0){
				parentFormats[1]=null;
				wId1=null;
				tvObject1.setText("选择合作对象");
				llAdd1.setVisibility(View.GONE);
			}else if(current==1){
				parentFormats[2]=null;
				wId2=null;
				tvObject2.setText("选择合作对象");
				llAdd2.setVisibility(View.GONE);

			}else if(current==2){
				parentFormats[3]=null;
				wId3=null;
				tvObject3.setText("选择合作对象");
				llAdd3.setVisibility(View.GONE);
			}else{
				parentFormats[4]=null;
				wId4=null;
				tvObject4.setText("选择合作对象");
				llAdd4.setVisibility(View.GONE);
			}
			break;

		// Each extra row opens the same picker. Only the request code differs, and it tells
		// onActivityResult which slot to fill.
		case R.id.llObject1:
			Intent in1 = new Intent(this,
					CooperateObject.class);
			startActivityForResult(in1, rc_second);
			break;
		case R.id.llObject2:
			Intent in2 = new Intent(this,
					CooperateObject.class);
			startActivityForResult(in2, rc_third);
			break;
		case R.id.llObject3:
			Intent in3 = new Intent(this,
					CooperateObject.class);
			startActivityForResult(in3, rc_forth);
			break;
		case R.id.llObject4:
			Intent in4 = new Intent(this,
					CooperateObject.class);
			startActivityForResult(in4, rc_five);
			break;
		default:
			break;
		}
	}

	/**
	 * Reads the picked partner from the result Intent. It returns the partner's id, or null when
	 * the pick is refused. The caller stores that return value as the slot's id. A refusal
	 * therefore empties the slot's id while its label keeps the earlier name.
	 */
	private String setdata(TextView tv,Intent data){
		//合作对象
		CooperatAdapter.CooperateObjectBean cb=(CooperatAdapter.CooperateObjectBean) data.getSerializableExtra(Extras.OBJECT_KEY);
		String name=cb.getName();
		String id=cb.getId();
		// Refuses the logged-in user as their own partner.
		if(loginBean!=null&&id.equals(loginBean.getId())){
			Toast.makeText(this, "合作对象不能为自己", Toast.LENGTH_LONG).show();
			id=null;
		}else if(isHave(parentFormats,id)){
			Toast.makeText(this, "合作对象中已存在此人", Toast.LENGTH_LONG).show();
			id=null;
		}else{
			tv.setText(name);
			widList.add(id);
		}
		return id;
	}

	/**
	 * Linear scan for s among the entries. Null entries never match, because equals is called on
	 * s.
	 */
	public static boolean isHave(String[] strs,String s){  
		for (int i=0;i<strs.length;i++){  
			if (s.equals(strs[i])){  
				return true;  
			}  
		}  
		return false;  
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the slot as it was.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case rc_first:

				wId = setdata(tvObject, data);
				parentFormats[0]=wId;
				break;
			case rc_second:

				wId1 = setdata(tvObject1, data);
				parentFormats[1]=wId1;
				break;
			case rc_third:
				wId2 = setdata(tvObject2, data);
				parentFormats[2]=wId2;
				break;
			case rc_forth:
				wId3 = setdata(tvObject3, data);
				parentFormats[3]=wId3;
				break;
			case rc_five:
				wId4 = setdata(tvObject4, data);
				parentFormats[4]=wId4;
				break;

			}
		}
	}

	//验证合作对象是否全部选择
	private boolean validateObject(){
		boolean br=false;
		// Every slot from 0 through current needs a non-empty id. Slots above current are ignored
		// even if they were once filled.
		switch (current) {
		case 0:

			if(Utils.isValidString(wId))br=true;
			break;
		case 1:
			if(Utils.isValidString(wId)&&Utils.isValidString(wId1))br=true;
			break;
		case 2:
			if(Utils.isValidString(wId)&&Utils.isValidString(wId1)&&Utils.isValidString(wId2))br=true;
			break;
		case 3:
			if(Utils.isValidString(wId)&&Utils.isValidString(wId1)&&Utils.isValidString(wId2)&&Utils.isValidString(wId3))br=true;
			break;
		default:
			if(Utils.isValidString(wId)&&Utils.isValidString(wId1)&&Utils.isValidString(wId2)&&Utils.isValidString(wId3)&&Utils.isValidString(wId4))br=true;
			break;
		}
		return br;
	}
	/**
	 * Checks run in order, and the first failure shows its own toast. validateLast runs only after
	 * every visible ratio field is known to be non-empty, so it always parses a full set.
	 */
	private boolean validate(){
		if(!validateObject()){
			Toast.makeText(this, "请确保全部选择了合作对象",
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if(!validateBalance()){
			Toast.makeText(this, "请确保都填写了合作比例",
					Toast.LENGTH_LONG).show();
			return false;
		}
		else if(!validateLast()){
			Toast.makeText(this, "合作对象所占比例必须小于可分配总比例",
					Toast.LENGTH_LONG).show();
			return false;
		}

		return true;
	}
	/**
	 * Copies the text of all five ratio fields into the balance fields. setCoopParams later reads
	 * them. Only the fields for slots 0 through current must be non-empty.
	 */
	private boolean validateBalance() {
		balance = etBalance.getText().toString();
		balance1 = etBalance1.getText().toString();
		balance2 = etBalance2.getText().toString();
		balance3 = etBalance3.getText().toString();
		balance4 = etBalance4.getText().toString();
		boolean br=false;
		switch (current) {
		case 0:
			if(Utils.isValidString(balance))br=true;
			break;
		case 1:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1))br=true;
			break;
		case 2:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2))br=true;
			break;
		case 3:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2)
					&&Utils.isValidString(balance3))br=true;
			break;
		default:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2)
					&&Utils.isValidString(balance3)&&Utils.isValidString(balance4))br=true;
			break;
		}
		return br;
	}
	/**
	 * Recomputes what the sponsor keeps: the shareable ratio minus the sum of the visible partner
	 * ratios. For example, with a default of 60 and ratios 20 and 30 (current 1), the result is
	 * 10. The label shows 10% and the check passes.
	 */
	private boolean validateLast() {
		lastBalance=defaultBalance;
		balance = etBalance.getText().toString();
		balance1 = etBalance1.getText().toString();
		balance2 = etBalance2.getText().toString();
		balance3 = etBalance3.getText().toString();
		balance4 = etBalance4.getText().toString();
		switch (current) {
		case 0:
			if(Utils.isValidString(balance))lastBalance-=Integer.parseInt(balance);
			break;
		case 1:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1))lastBalance-=Integer.parseInt(balance)+Integer.parseInt(balance1);
			break;
		case 2:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2))lastBalance-=Integer.parseInt(balance)+Integer.parseInt(balance1)
			+Integer.parseInt(balance2);
			break;
		case 3:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2)
					&&Utils.isValidString(balance3))lastBalance-=Integer.parseInt(balance)+Integer.parseInt(balance1)
					+Integer.parseInt(balance2)+Integer.parseInt(balance3);
			break;
		default:
			if(Utils.isValidString(balance)&&Utils.isValidString(balance1)&&Utils.isValidString(balance2)
					&&Utils.isValidString(balance3)&&Utils.isValidString(balance4))lastBalance-=Integer.parseInt(balance)+Integer.parseInt(balance1)
					+Integer.parseInt(balance2)+Integer.parseInt(balance3)+Integer.parseInt(balance4);
			break;
		}
		tvBalance.setText(lastBalance+"%");
		// The remainder must stay above zero. For example, 60 minus 30 and 30 leaves 0, which
		// fails. lastBalance is then reset to the default so a later request never carries a
		// non-positive value.
		if(lastBalance<=0){
			lastBalance=defaultBalance;
			return false;
		}
		else return true;
	}
	/**
	 * Builds a JSON array with one object per visible slot, in slot order. Each object holds
	 * personId from wId* and ratio as the raw text from the balance fields. The array is stored
	 * under the key "json". It depends on validate having run, because that fills the balance
	 * fields.
	 */
	private void setCoopParams(Map<String, Object> params){

		JSONArray body=new JSONArray();
		String jsonS = null;
		try {
			if (current == 0) {
				JSONObject one = new JSONObject();
				one.put("personId", wId);
				one.put("ratio", balance);
				body.put(one);

			} else if (current == 1) {
				JSONObject one = new JSONObject();
				one.put("personId", wId);
				one.put("ratio", balance);
				JSONObject two = new JSONObject();
				two.put("personId", wId1);  
				two.put("ratio", balance1);
				body.put(one);
				body.put(two);
				jsonS=body.toString();
				ValtaVanLog.i(tag, jsonS);
				params.put("", jsonS);
			} else if (current == 2) {
				JSONObject one = new JSONObject();
				one.put("personId", wId);
				one.put("ratio", balance);
				JSONObject two = new JSONObject();
				two.put("personId", wId1);  
				two.put("ratio", balance1);
				JSONObject three = new JSONObject(); 
				three.put("personId", wId2); 
				three.put("ratio", balance2);
				body.put(one);
				body.put(two);
				body.put(three);
				jsonS=body.toString();
				params.put("", jsonS);
			} else if (current == 3) {
				JSONObject one = new JSONObject();
				one.put("personId", wId);
				one.put("ratio", balance);
				JSONObject two = new JSONObject();
				two.put("personId", wId1);     
				two.put("ratio", balance1);
				JSONObject three = new JSONObject(); 
				three.put("personId", wId2); 
				three.put("ratio", balance2);
				JSONObject four = new JSONObject();
				four.put("personId", wId3); 
				four.put("ratio", balance3);
				body.put(one);
				body.put(two);
				body.put(three);
				body.put(four);
				jsonS=body.toString();
				params.put("", jsonS);
			} else {
				JSONObject one = new JSONObject();
				one.put("personId", wId);
				one.put("ratio", balance);
				JSONObject two = new JSONObject();
				two.put("personId", wId1);     
				two.put("ratio", balance1);
				JSONObject three = new JSONObject(); 
				three.put("personId", wId2); 
				three.put("ratio", balance2);
				JSONObject four = new JSONObject();
				four.put("personId", wId3); 
				four.put("ratio", balance3);
				JSONObject five = new JSONObject();
				five.put("personId", wId4); 
				five.put("ratio", balance4);
				body.put(one);
				body.put(two);
				body.put(three);
				body.put(four);
				body.put(five);

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The array is serialised even if a put threw partway. In that case it holds only the
		// objects added before the failure.
		jsonS=body.toString();
		ValtaVanLog.i(tag,"json:" + jsonS);
		if(Utils.isValidString(jsonS))
		params.put("json", jsonS);
	}

	/**
	 * Sends the cooperation split off the main thread behind a progress dialog. It closes the
	 * activity on success.
	 */
	class SaveCooperationAsyncTask extends AsyncTask<Void, Void, ReturnResult<Boolean>> {

		private Context mContext;

		public SaveCooperationAsyncTask(Context context) {
			this.mContext = context;
		}

		/**
		 * Performs a GET to the cooperation URI on the server at ip and parses the reply into
		 * ReturnResult<Boolean>. Any exception, whether from the network or from parsing, leaves
		 * the result null.
		 */
		@Override
		protected ReturnResult<Boolean> doInBackground(Void... params) {
			ReturnResult<Boolean> rr = null;
			try {
				NetHelper netHelper = new NetHelper();
				String josnResult = netHelper.getStringByGet(
						ip + ERPUrls.add_ooperation_uri, mContext,
						getParameters());
				ValtaVanLog.i(tag,"run--josnResult：" + josnResult);

				Gson gson = new Gson();
				rr = gson.fromJson(josnResult,
						new TypeToken<ReturnResult<Boolean>>() {
				}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return rr;
		}

		/**
		 * Wraps the session, the request code and an OBJECT query type around the customer id, the
		 * sponsor's remaining ratio and the partner JSON. It returns the RequestBean's map form,
		 * which the GET sends.
		 */
		private Map<String,String> getParameters(){

			RequestBean rb=new RequestBean();
			rb.setSessionId(sessionId);
			rb.setCode("validateCanTransCooperation");
			rb.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> params =new HashMap<String,Object>();
			params.put("customerId", customerId);
			// lastBalance holds the remainder worked out by validateLast during the same submit.
			// It is not the original shareable ratio.
			params.put("ratio", String.valueOf(lastBalance));
			setCoopParams(params);
			rb.setParams(params);
			return rb.toMap();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("保存客户合作...");
		}

		/**
		 * On success it logs an analytics event, confirms with a toast and finishes. A failed
		 * reply shows its own prompt, and a null result shows nothing. The dialog is dismissed in
		 * all three cases.
		 */
		@Override
		protected void onPostExecute(ReturnResult<Boolean> rr) {
			super.onPostExecute(rr);
			if (rr != null && rr.isSucceed()) {
				MobclickAgent.onEvent(CooperateAddActivity.this, "CustomerCooperateAdd");
				Toast.makeText(CooperateAddActivity.this, "添加成功",
						Toast.LENGTH_SHORT).show();
				finish();

			} else if (rr != null) {
				rr.showPromptAndSkip(mContext);
			}
			canceRequestDialog();
		}
	}

}
