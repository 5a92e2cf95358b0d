/*
 * Lets the user pick a floor, and a room on it, of one building and returns the choice to the
 * calling screen as an activity result. On start it posts a viewRoomsAll query; the necessaryData
 * extra picks the mode: with "floor" only floors are listed and the room number is typed,
 * otherwise the selected floor's rooms fill a grid. Tapped rooms and typed numbers, the latter
 * checked by a validateRepeatHouse request, both end in detectStatus. The selected list position
 * is kept in the SELECT_LOU_CENG preference, reset to -1 on start and read as 0 while still -1.
 */
package com.valtavan.erp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.Preferences;
import com.valtavan.erp.adatper.RoomNumberGridAdapter;
import com.valtavan.erp.adatper.RoomNumberListAdapter;
import com.valtavan.erp.model.FloorNumberBean;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.InputRoomNumber;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.RoomNumber;
import com.valtavan.erp.model.RoomNumberBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.ERPUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房号入口
 */
public class RoomNumberModelingActivity extends BaseActivity {

	/**
	 * Result codes passed to setResult: REPUT_HOUSE when a free room is chosen,
	 * INVALID_REPUT_HOUSE when an invalid house is re-put; INVALID_REPUT_HOUSE is also the request
	 * code for the house detail screen.
	 */
	public static final int REPUT_HOUSE = 1;
	public static final int INVALID_REPUT_HOUSE = 2;
	public static final int INPUT_HOUSE = 3;
	private ListView lvRoomNumber;
	private GridView gvRoomNumber;
	private EditText etInputRoomNumber;
	private Button btnInputRoomNumber;

	/**
	 * Floor labels shown in the list, one per bean and in bean order, so a list position is also
	 * an index into floorNumberBeanList or roomNumberBeanList.
	 */
	ArrayList<String> roomNumberList = new ArrayList<String>();
	/**
	 * Rooms of the currently selected floor, rebuilt on each floor tap; grid positions index this
	 * list.
	 */
	ArrayList<RoomNumber> roomNumberGrid = new ArrayList<RoomNumber>();
	private RoomNumberListAdapter listAdapter;
	private RoomNumberGridAdapter gridAdapter;
	/**
	 * Passed to RoomNumberListAdapter each time a list adapter is built; it is set true once data
	 * arrives.
	 */
	private boolean isFirst;

	private String propertyType;
	private String buildingId;
	private String gardenId;
	private String buildingName;
	// 判断楼层还是房号
	private String necessaryData;
	private ArrayList<FloorNumberBean> floorNumberBeanList;
	private ArrayList<RoomNumberBean> roomNumberBeanList;
	private LinearLayout llInputRoomNumber;
	private TextView tvTopTitle;
	private HouseBean rePutHouseBean;
	private ImageButton btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_number);
		initView();

		initData();
		initListener();
	}

	private void initView() {
		lvRoomNumber = (ListView) findViewById(R.id.lvRoomNumber);
		gvRoomNumber = (GridView) findViewById(R.id.gvRoomNumber);
		llInputRoomNumber = (LinearLayout) findViewById(R.id.llInputRoomNumber);
		etInputRoomNumber = (EditText) findViewById(R.id.etInputRoomNumber);
		btnInputRoomNumber = (Button) findViewById(R.id.btnInputRoomNumber);
		tvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("房号");
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtil.goBack(RoomNumberModelingActivity.this);
			}
		});
	}

	/**
	 * Reads the building and mode extras, clears any earlier floor selection and starts the load;
	 * the extras must be set before the request builds its parameters.
	 */
	private void initData() {
		buildingId = getIntent().getStringExtra("buildingId");
		gardenId = getIntent().getStringExtra("gardenId");
		buildingName = getIntent().getStringExtra("buildingName");
		necessaryData = getIntent().getStringExtra("necessaryData");
		propertyType = getIntent().getStringExtra("propertyType");

		SharedPreferences sharedPreferences = getSharedPreferences("prefs", MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		// -1 marks "no floor tapped yet"; every reader turns it into position 0, matching the grid
		// that shows the first floor's rooms first.
		editor.putInt(Preferences.SELECT_LOU_CENG, -1).commit();
		loadRoomNumberModelingData();
	}

	private void loadRoomNumberModelingData() {
		// ip, sessionId and mQueue are not declared here and come from BaseActivity; the reply is
		// parsed on the main thread by Volley's listener.
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseRoomNumberData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A timeout gets its own message; any other Volley failure shows the generic
				// network error, and nothing is retried or shown in the list.
				if (TimeoutError.class.isInstance(error)) {
					Toast.makeText(getApplicationContext(), "读取数据超时", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络连接出错，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> parms = new HashMap<String, String>();
				parms.put("sessionId", sessionId);
				parms.put("code", "viewRoomsAll");
				parms.put("queryType", CommonQueryType.LIST.name());
				// The filter fields are encoded as one JSON string under "params" rather than as
				// separate form fields.
				Map<String, String> jsonParms = new HashMap<String, String>();
				jsonParms.put("buildingId", buildingId);
				jsonParms.put("propertyType", propertyType);
				parms.put("params", new Gson().toJson(jsonParms));
				return parms;
			}
		};
		// 超时时间：15s，默认尝试次数：0，默认退避乘数：1
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
		mQueue.add(request);
	}

	private void parseRoomNumberData(String response) {
		MyLogger.getLogger().i(response);
		// The reply's data type depends on the mode: a list of FloorNumberBean in floor mode, a
		// list of RoomNumberBean otherwise.
		if ("floor".equals(necessaryData)) {
			ReturnResult<ArrayList<FloorNumberBean>> result = ERPUtil.preParse(
					RoomNumberModelingActivity.this, response,
					new TypeToken<ReturnResult<ArrayList<FloorNumberBean>>>() {
					}.getType());
			if (result.isSucceed()) {
				// 有楼层数据
				floorNumberBeanList = result.getData();
				// 没有楼层数据
				if (floorNumberBeanList == null
						|| floorNumberBeanList.size() <= 0) {
					ToastSht("该物业用途没有对应的楼层");
				}
				// Still called for an empty result; initLvGvData then leaves the list and grid
				// untouched, so only the toast shows.
				initLvGvData();
			}
		} else {
			// Room mode parses the reply directly with Gson instead of through ERPUtil.preParse as
			// floor mode does.
			ReturnResult<ArrayList<RoomNumberBean>> result = new Gson().fromJson(
					response, new TypeToken<ReturnResult<ArrayList<RoomNumberBean>>>() {
			}.getType());
			if (result.isSucceed()) {
				// 有房号数据
				roomNumberBeanList = result.getData();
				// 没有房号数据
				if (roomNumberBeanList == null
						|| roomNumberBeanList.size() <= 0) {
					ToastSht("没有房号");
				}
				initLvGvData();
			}
		}
	}

	/**
	 * Appends one label per floor to roomNumberList and sets a fresh list adapter; in floor mode
	 * the grid is hidden and the input row shown, in room mode the grid shows the rooms of bean 0.
	 */
	private void initLvGvData() {
		if ("floor".equals(necessaryData)) {
			if (floorNumberBeanList != null && floorNumberBeanList.size() > 0) {
				for (int i = 0; i < floorNumberBeanList.size(); i++) {
					roomNumberList.add(floorNumberBeanList.get(i).floorNumber);
				}
				isFirst = true;
				listAdapter = new RoomNumberListAdapter(
						RoomNumberModelingActivity.this, roomNumberList, isFirst);
				lvRoomNumber.setAdapter(listAdapter);
				gvRoomNumber.setVisibility(View.GONE);
				llInputRoomNumber.setVisibility(View.VISIBLE);
			}
		} else {
			if (roomNumberBeanList != null && roomNumberBeanList.size() > 0) {
				for (int i = 0; i < roomNumberBeanList.size(); i++) {
					// Room beans carry their own floor label, so the list still shows floors and
					// the rooms appear only in the grid.
					roomNumberList.add(roomNumberBeanList.get(i).floorNumber);
				}
				isFirst = true;
				listAdapter = new RoomNumberListAdapter(
						RoomNumberModelingActivity.this, roomNumberList, isFirst);
				lvRoomNumber.setAdapter(listAdapter);

				roomNumberGrid.clear();
				// Loads the first floor's rooms, matching the default position 0 used while
				// SELECT_LOU_CENG is -1.
				for (int j = 0; j < roomNumberBeanList.get(0).roomList.size(); j++) {
					roomNumberGrid.add(roomNumberBeanList.get(0).roomList.get(j));
				}
				// A floor with no rooms swaps the grid for the input row so a room number can be
				// typed for it.
				if (roomNumberGrid != null && roomNumberGrid.size() > 0) {
					gvRoomNumber.setVisibility(View.VISIBLE);
					llInputRoomNumber.setVisibility(View.GONE);
					gridAdapter = new RoomNumberGridAdapter(
							RoomNumberModelingActivity.this, roomNumberGrid);
					gvRoomNumber.setAdapter(gridAdapter);
				} else {
					gvRoomNumber.setVisibility(View.GONE);
					llInputRoomNumber.setVisibility(View.VISIBLE);
				}

			}
		}
	}

	/**
	 * Wires floor selection, room selection, typed input and a focus handler that rebuilds the
	 * list adapter.
	 */
	private void initListener() {
		lvRoomNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"prefs", 0);
				Editor editor = sharedPreferences.edit();
				// Stores the tapped position, e.g. tapping the third floor stores 2, so later
				// requests and results use floor bean 2.
				editor.putInt(Preferences.SELECT_LOU_CENG, position).commit();
				((TextView)(((LinearLayout) view).getChildAt(0))).setBackgroundResource(R.color.white);
				listAdapter.notifyDataSetChanged();

				// Only room mode has per-floor rooms; the grid list is rebuilt from the tapped
				// floor's roomList.
				if (!"floor".equals(necessaryData)) {
					roomNumberGrid.clear();
					for (int j = 0; j < roomNumberBeanList.get(position).roomList
							.size(); j++) {
						roomNumberGrid.add(roomNumberBeanList.get(position).roomList
								.get(j));
					}
				}

				if ("floor".equals(necessaryData)) {
					gvRoomNumber.setVisibility(View.GONE);
					llInputRoomNumber.setVisibility(View.VISIBLE);
				} else {
					if (roomNumberGrid != null && roomNumberGrid.size() > 0) {
						gvRoomNumber.setVisibility(View.VISIBLE);
						llInputRoomNumber.setVisibility(View.GONE);
						gridAdapter = new RoomNumberGridAdapter(
								RoomNumberModelingActivity.this, roomNumberGrid);
						gvRoomNumber.setAdapter(gridAdapter);
					} else {
						gvRoomNumber.setVisibility(View.GONE);
						llInputRoomNumber.setVisibility(View.VISIBLE);
					}
				}

			}
		});

		gvRoomNumber.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A room's status decides the flow in detectStatus: null means free, "valid"
				// already listed, "invalid" an invalid house.
				String status = roomNumberGrid.get(position).status;
				detectStatus(roomNumberGrid.get(position), status);
			}
		});

		// Empty or blank input only shows a toast; other text is checked on the server before any
		// result is returned.
		btnInputRoomNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String inputRoomNumber = etInputRoomNumber.getText().toString().trim();
				if(TextUtils.isEmpty(inputRoomNumber)){
					Toast.makeText(RoomNumberModelingActivity.this, "请输入房号", Toast.LENGTH_SHORT).show();
				}else{
					loadInputRoomNumber(inputRoomNumber); //inputRoomNumber加入方法，判断房号的正确性
				}
			}
		});

		etInputRoomNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override public void onFocusChange(View v, boolean hasFocus) {
				// Once data has loaded, focusing the input field rebuilds the list adapter with
				// the same labels.
				if(isFirst && hasFocus){
					isFirst = true;
					listAdapter = new RoomNumberListAdapter(RoomNumberModelingActivity.this, roomNumberList, isFirst);
					lvRoomNumber.setAdapter(listAdapter);
				}
			}
		});

	}

	/**
	 * Shared end point for tapped and typed rooms; a status other than null, "valid" or "invalid"
	 * does nothing.
	 */
	private void detectStatus(final RoomNumber floorRoomNumber, final String status) {
		if (status == null) {//空房号，房号数据
			Intent intent = new Intent();
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
			String floorNum;
			// Falls back to the first floor so a room picked without a floor tap is tied to floor
			// 0.
			int pos = sharedPreferences.getInt(Preferences.SELECT_LOU_CENG, -1);
			if (pos == -1) { // 用户没有点过楼层
				pos = 0;
			}
			if ("floor".equals(necessaryData)) {
				floorNum = floorNumberBeanList.get(pos).floorNumber;
			} else {
				floorNum = roomNumberBeanList.get(pos).floorNumber;
			}
			intent.putExtra(Extras.FLOOR_ROOM_NUMBER, floorRoomNumber);
			// Strips the floor suffix from the label, e.g. "12层" is returned as "12".
			intent.putExtra(Extras.FLOOR_NUM, floorNum.replace("层", ""));
			// The caller receives REPUT_HOUSE with the room and floor number and this screen
			// closes.
			setResult(REPUT_HOUSE, intent);
			finish();
		} else if ("valid".equals(status)) {// 已重复
			// Listed room: confirming opens its house detail, cancelling closes the request
			// dialog.
			DialogHelper.showRoomNumberYiFangPan(RoomNumberModelingActivity.this,"消息", "房号已放盘", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					CheckHouseDetail(floorRoomNumber);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					canceRequestDialog();
				}
			});
		} else if ("invalid".equals(status)) {// 无效房号
			// Maps the invalid house's state to a label for the dialog; a state not listed here
			// leaves the label empty.
			String housestate = floorRoomNumber.housestate;
			String state = "";
			if ("DATA".equals(housestate)) {
				state = "资料盘";
			} else if ("STOP".equals(housestate)) {
				state = "暂停盘";
			} else if ("COMPANY_SALED".equals(housestate) || "OUTSIDE_SALED".equals(housestate)) {
				state = "已售盘";
			} else if ("COMPANY_RENTED".equals(housestate) || "OUTSIDE_RENTED".equals(housestate)) {
				state = "已租盘";
			}
			DialogHelper.showRoomNumberWuXiaoPan(RoomNumberModelingActivity.this, "消息", "房号为" + state + ",是否重新放盘?", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					RePutHouse(floorRoomNumber);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					canceRequestDialog();
				}
			});
			}
	}

	/**
	 * Asks the server whether the typed number in the selected floor is already a house; the reply
	 * goes to parseInputData with the typed number.
	 */
	protected void loadInputRoomNumber(final String roomNumber) {
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseInputData(response, roomNumber);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					Toast.makeText(getApplicationContext(), "读取数据超时", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络连接出错，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("validateRepeatHouse");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> params = new HashMap<String, Object>();
				params.put("buildingId", buildingId); // 楼栋Id
				params.put("necessaryData", necessaryData); // 楼层还是房号
				params.put("gardenId", gardenId); // 小区Id
				params.put("buildingName", buildingName); // 楼栋口头称呼
				params.put("roomNumber", roomNumber); // 房号

				String floorRoomNumber = "";
				String floorId = "";
				SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
				// Uses the same position fallback as detectStatus so the floor sent here matches
				// the floor later returned.
				int pos = sharedPreferences.getInt(Preferences.SELECT_LOU_CENG, -1);
				if (pos == -1) { // 用户没有点过楼层
					pos = 0;
				}
				if ("floor".equals(necessaryData)) {
					floorRoomNumber = floorNumberBeanList.get(pos).floorNumber;
					floorId = floorNumberBeanList.get(pos).floorId;
					params.put("floorNumber", floorRoomNumber); // 楼层
					params.put("floorId", floorId); // 楼层Id
				} else {
					floorRoomNumber = roomNumberBeanList.get(pos).floorNumber;
					floorId = roomNumberBeanList.get(pos).floorId;
					params.put("floorNumber", floorRoomNumber); // 楼层
					params.put("floorId", floorId); // 楼层Id
				}

				// Session values from loginData default to empty strings when it or its fields are
				// null, so the map never holds null for them.
				String valtavanJsessionId = "";
				String valtavanStatus = "";
				if (loginData != null) {
					if (loginData.appsessionid != null) {
						valtavanJsessionId = loginData.appsessionid;
					}
					if (loginData != null && loginData.valtavanStatus != null) {
						valtavanStatus = loginData.valtavanStatus;
					}
				}
				params.put("valtavanJsessionId", valtavanJsessionId);// valtavanJsessionId
				params.put("valtavanStatus", valtavanStatus);       // valtavanStatus

				requestBean.setParams(params);
				// RequestBean.toMap turns the session, code, query type and params into the form
				// fields posted.
				return requestBean.toMap();
			}
		};
		// 超时时间：15s，默认尝试次数：0，默认退避乘数：1
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
		mQueue.add(request);
	}

	/**
	 * Builds a RoomNumber from the validation reply, the typed number and the selected floor's id,
	 * then routes it through detectStatus as a tapped room would be.
	 */
	protected void parseInputData(String response, String roomNumber) {
		MyLogger.getLogger().i(response);
		ReturnResult<InputRoomNumber> result = ERPUtil.preParse(this, response, new TypeToken<ReturnResult<InputRoomNumber>>() {}.getType());
		if (result.isSucceed()) {
			InputRoomNumber inputRoomNumber = result.getData();
			RoomNumber floorRoomNumber = new RoomNumber();
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
			int pos = sharedPreferences.getInt(Preferences.SELECT_LOU_CENG, -1);
			if (pos == -1) { // 用户没有点过楼层
				pos = 0;
			}
			if ("floor".equals(necessaryData)) {
				floorRoomNumber.floorId = floorNumberBeanList.get(pos).floorId; // 楼层id
			} else {
				floorRoomNumber.floorId = roomNumberBeanList.get(pos).floorId; // 楼层id
			}
			floorRoomNumber.houseId = inputRoomNumber.houseId;
			floorRoomNumber.name = roomNumber;
			floorRoomNumber.id = inputRoomNumber.roomId; // 房间Id
			floorRoomNumber.housestate = inputRoomNumber.houseState; // 房源状态
			// The server status picks the flow exactly as for a grid room, e.g. a null status
			// returns REPUT_HOUSE at once.
			detectStatus(floorRoomNumber, inputRoomNumber.status);
		}
	}

	/**
	 * Opens the house detail for a listed room, passing the state both as house data and as an
	 * enum.
	 */
	protected void CheckHouseDetail(RoomNumber floorRoomNumber) {
		Intent intent = new Intent(this, HouseDetail.class);
		// Matched against each state's string form; RENT_SALE is sent as SALE, and a state with no
		// match leaves houseState null.
		HouseState houseState = null;
		// 设置状态,是已售、已租还是放盘。
		if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.RENT))) {
			houseState = HouseState.RENT;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.SALE))) {
			houseState = HouseState.SALE;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.RENT_SALE))) {
			houseState = HouseState.SALE;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.DATA))) {
			houseState = HouseState.DATA;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.STOP))) {
			houseState = HouseState.STOP;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.NEW))) {
			houseState = HouseState.NEW;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.COMPANY_SALED))) {
			houseState = HouseState.COMPANY_SALED;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.COMPANY_RENTED))) {
			houseState = HouseState.COMPANY_RENTED;
		}else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.OUTSIDE_SALED))) {
			houseState = HouseState.OUTSIDE_SALED;
		} else if (floorRoomNumber.housestate.equals(String.valueOf(HouseState.OUTSIDE_RENTED))) {
			houseState = HouseState.OUTSIDE_RENTED;
		}
		// Carries the room, floor and house ids so the detail screen can find the house.
		HouseBean houseBean = new HouseBean();
		houseBean.setRoomId(floorRoomNumber.id);
		houseBean.setFloorId(floorRoomNumber.floorId);
		houseBean.setRoomNumber(floorRoomNumber.name);
		houseBean.houseState = floorRoomNumber.housestate;
		houseBean.setId(floorRoomNumber.houseId);

		intent.putExtra(Extras.OBJECT_KEY, houseBean);
		intent.putExtra(Extras.HOUSE_STATE, houseState);
		intent.putExtra(Extras.ENUM_KEY, houseState);
		// The detail screen's result comes back with request code INVALID_REPUT_HOUSE.
		startActivityForResult(intent, INVALID_REPUT_HOUSE);
	}

	/**
	 * Fetches the invalid house by id and state so it can be re-put; parseReputData handles the
	 * reply.
	 */
	private void RePutHouse(final RoomNumber floorRoomNumber) {
		// 无效房源重新放盘，直接查询房源
		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseReputData(response, floorRoomNumber);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					Toast.makeText(getApplicationContext(), "读取数据超时", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "网络连接出错，请稍后重试", Toast.LENGTH_SHORT).show();
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId); // sessionId
				requestBean.setCode("getHouseById"); // code
				requestBean.setQueryType(CommonQueryType.OBJECT); // queryType
				Map<String, Object> maps = new HashMap<String, Object>();
				// houseId and housestate come from the grid room or from the validation reply
				// built in parseInputData.
				maps.put("id", floorRoomNumber.houseId); // houseId
				maps.put("houseState", floorRoomNumber.housestate); // houseState
				String valtavanJsessionId = "";
				String valtavanStatus = "";
				if (loginData != null) {
					if (loginData.appsessionid != null) {
						valtavanJsessionId = loginData.appsessionid;
					}
					if (loginData != null && loginData.valtavanStatus != null) {
						valtavanStatus = loginData.valtavanStatus;
					}
				}
				maps.put("valtavanJsessionId", valtavanJsessionId);// valtavanJsessionId
				maps.put("valtavanStatus", valtavanStatus);       // valtavanStatus
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// 超时时间：15s，默认尝试次数：0，默认退避乘数：1
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
		mQueue.add(request);
	}

	/**
	 * Returns the house to re-put, with its room and floor, as the activity result.
	 */
	private void parseReputData(String response, RoomNumber floorRoomNumber) {
		MyLogger.getLogger().i(response);
		ReturnResult<HouseBean> result = ERPUtil.preParse(this, response, new TypeToken<ReturnResult<HouseBean>>() {
		}.getType());
		if (result.isSucceed()) {
			// Kept in a field and sent back to the caller with the room.
			rePutHouseBean = result.getData(); // 重新放盘数据
			Intent intent = new Intent();
			SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("prefs", MODE_PRIVATE);
			String floorNum;
			int pos = sharedPreferences.getInt(Preferences.SELECT_LOU_CENG, -1);
			if (pos == -1) { // 用户没有点过楼层
				pos = 0;
			}
			if ("floor".equals(necessaryData)) {
				floorNum = floorNumberBeanList.get(pos).floorNumber;
			} else {
				floorNum = roomNumberBeanList.get(pos).floorNumber;
			}
			intent.putExtra(Extras.INVALID_REPUT_HOUSE, rePutHouseBean);
			intent.putExtra(Extras.FLOOR_ROOM_NUMBER, floorRoomNumber);
			// Same floor label handling as detectStatus: the selected floor's label with its
			// suffix removed.
			intent.putExtra(Extras.FLOOR_NUM, floorNum.replace("层", ""));
			// Returns INVALID_REPUT_HOUSE with the fetched house, the room and the floor number,
			// then closes.
			setResult(INVALID_REPUT_HOUSE, intent);
			finish();
		}
	}
}
