/*
 * Collects the details of a new property listing and submits them to the server. Choices come from
 * activities started for a result (garden search, receiving person, room-number modeling) or from
 * picker fragments swapped into the shared llWheel container. Each picker's OK callback copies the
 * pick into the activity's fields, and each cancel callback only hides the container. Selections
 * form a chain: a garden must be chosen before a use type or building, and a building before a
 * room number, and changing the garden or building clears the choices after it. On save, the text
 * inputs are copied into fields, validate() checks them in a fixed order, and AddHouseAsyncTask
 * posts everything and closes the screen on success.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.BuildingsFragment;
import com.valtavan.erp.fragment.EquityFragment;
import com.valtavan.erp.fragment.FitmentFragment;
import com.valtavan.erp.fragment.GardenTypeFragment;
import com.valtavan.erp.fragment.HouseSourceFragment;
import com.valtavan.erp.fragment.OrientationFragment;
import com.valtavan.erp.fragment.RoomFormatFragment;
import com.valtavan.erp.fragment.RoomsFragment;
import com.valtavan.erp.fragment.UseTypeFragment;
import com.valtavan.erp.model.BaseModel;
import com.valtavan.erp.model.GardenBean;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ManagerRecord;
import com.valtavan.erp.model.NumberBean;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.RoomNumber;
import com.valtavan.erp.model.RoomNumberBean;
import com.valtavan.erp.model.UseTypeBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseSourceEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.valtavan.erp.qenum.QuickOperate;
import com.valtavan.erp.qenum.TowardsEnum;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.MyScrollView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements one OK/cancel listener pair for each picker fragment. Every picker is placed into
 * R.id.llWheel, so at most one picker is visible at a time. The OK handlers write the chosen value
 * into the fields below, and validate() and AddHouseAsyncTask read those fields rather than the
 * widgets.
 */
public class HouseEntryActivity extends BaseActivity implements View.OnClickListener,
        UseTypeFragment.OnUseTypeClickLinstner, BuildingsFragment.OnBuildingClickLinstner,
        RoomsFragment.OnRoomClickLinstner, EquityFragment.OnEquityClickLinstner,
        RoomFormatFragment.OnRoomFormatClickLinstner, GardenTypeFragment.OnGardenTypeClickLinstner,
        OrientationFragment.OnOrientationClickLinstner, FitmentFragment.OnFitmentClickLinstner,
        HouseSourceFragment.OnHouseSourceClickLinstner {

    String id = "";// 房源id
    String name = "";// 业主姓名
    String tel = "";// 业主电话
    String gardenId = "";// 小区id
    String buildArea = "";// 面积
    /**
     * Starts as SALE, so until another listing type is picked, validate() demands a sale price and
     * a sale receiving person, and the request carries price and saleReceivePersonId.
     */
    HouseState houseState = HouseState.SALE;// 盘源类型
    int bathRoom = 0;// 卫数
    int livingRoom = 0;// 厅数
    int bedRoom = 0;// 室数
    int balcony = 0;// 阳台
    String price = "";// 标准售价
    String rent = "";// 标准租价
    /**
     * Holds the PropertyStatusEnum string form set by onEquityOkClick, or the model's
     * propertyStateName for a re-listed house; it is empty until one of these runs.
     */
    String propertyState = "";// 房源产权类型
    /**
     * Preset to a value code rather than a label, so the fitment check in validate() passes
     * without a pick. setFitment() looks this code up in DecorationEnum to preselect the wheel.
     */
    String fitment = "SIMPLE";// 装修情况
    String salePerson = "";// 售接盘人
    String rentPerson = "";// 租接盘人
    /**
     * Holds the HouseSourceEnum string form chosen in the source picker. It is sent as ownerSource
     * and is looked up again when the picker is reopened.
     */
    String houseSource = "";// 房源来源

    /**
     * Both IDs are seeded with the logged-in person's ID in initData() and replaced by the id of
     * the ManagerRecord returned from SalePersonActivity.
     */
    String rentReceivePersonId = "";// 租接盘人ID
    String saleReceivePersonId = "";// 售接盘人ID

    /**
     * Set to true when the room-number screen returns result code 1, which lets validate() skip
     * the roomId check. Changing the garden or building, or receiving a re-listed house (result
     * code 2), resets it to false.
     */
    boolean isInputHouse = false;// 是否直接录入房源

    /**
     * Stays null unless the room-number screen returns a house id; it is put into the request as
     * is, null included.
     */
    String houseId;// 指定houseId

    String propertyTypeParent;// 小区楼盘物业类型
    GardenBean gardenBean;// 已选小区
    ArrayList<UseTypeBean> useTypeList;// 用途列表
    String useTypeId;// 所选用途ID
    String useType;// 所选用途
    /**
     * Taken from the selected UseTypeBean and forwarded unchanged to RoomNumberModelingActivity
     * together with the building and garden ids.
     */
    String necessaryData;
    ArrayList<BaseModel> buildingList;// 座落列表
    String buildingId;// 所选座落ID
    String buildingName;// 所选座落名字
    ArrayList<NumberBean> roomList;// 房源编号列表
    String roomName;// 所选房号名字
    String roomId;// 所选房号ID
    String floorId;// 所选房号楼层ID
    /**
     * Set from NumberBean.getFloor() in onRoomOkClick, or parsed from the FLOOR_NUM string extra
     * for room-number results.
     */
    int floorNum;
    /**
     * The request codes must stay distinct from each other and from 0, which the room-number
     * screen uses; onActivityResult switches on them.
     */
    final int rc_garden = 3;// 选择小区

    final int rc_garden_type = 6;// 选择盘源类型

    final int rc_sale_person = 7;// 选择售接盘人
    final int rc_rent_person = 8;// 选择租接盘人

    final int rc_orientation = 9;// 选择朝向
    final int rc_fitment = 10;// 选择装修

    File test = null;

    private TextView tvGardenType;
    private TextView tvGardenName;
    private TextView tvUseType;
    private EditText etSalePrice;
    private EditText etRentPrice;
    private TextView tvProperty;
    private TextView tvSalePerson;
    private TextView tvRentPerson;
    private TextView tvBuilding;
    private TextView tvRoomNumber;
    private LinearLayout llGardenName;
    private LinearLayout llBuilding;
    private LinearLayout llSalePerson;
    // 盘源来源
    private LinearLayout llSource;
    private TextView tvSource;
    private LinearLayout llRentPerson;
    private LinearLayout llRoomFormat;
    private LinearLayout llNumber;
    // 租接盘人标题
    private TextView tvRentReceivePerson;
    // 售接盘人标题
    private TextView tvSaleReceivePerson;
    private LinearLayout llOrientation;
    private LinearLayout llFitment;
    private LinearLayout llRent;
    private LinearLayout llSale;
    private LinearLayout llGardenType;
    private LinearLayout llUseType;
    private LinearLayout llProperty;
    private EditText etHouseArea;
    private TextView tvRoomFormat;
    private TextView tvOrientation;
    private TextView tvFitment;
    private EditText etName;
    private EditText etMobileTel;
    private LinearLayout llHouseProperty;
    CheckBox ckTwoYear;
    CheckBox ckFiveYear;
    CheckBox ckUnique;

    FragmentManager fm;
    private LinearLayout llWheel;

    /**
     * Order matters, because onGardenTypeOkClick indexes this array with the wheel position and
     * then compares the label text literally to pick the HouseState.
     */
    String[] gardenTypes = new String[]{"售", "租", "租售", "资料盘"};

    /**
     * onOrientationOkClick resolves the chosen label with TowardsEnum.getEnumByName and
     * dereferences the result, so every label here must be a name that enum knows.
     */
    String[] orientations = new String[]{"东", "南", "西", "北", "东北", "东南", "东西", "南北", "西北",
            "西南"};

    /**
     * As with orientations, each label must match a DecorationEnum name, because onFitmentOkClick
     * calls getValue() on the lookup result without a null check.
     */
    String[] fitments = new String[]{"豪华装修", "精致装修", "普通装修", "毛坯"};

    /**
     * Copied from a re-listed house model. When it is true, that house's owner list is adopted as
     * ownerList.
     */
    boolean isPermission;
    /**
     * Holds the TowardsEnum value code, not the visible label. validate() requires it for every
     * listing type.
     */
    String toward;

    private String roomFormatText;

    private MyScrollView sv;

    private ArrayList<RoomNumberBean> roomNumberList;

    /**
     * When it is non-empty, entry 0 fills the main name and phone fields, entries 1 and up are
     * shown as rows without a delete button, and only customerList entries past its size are
     * editable rows that can be removed.
     */
    ArrayList<OwnerBean> ownerList;// 公盘时的业主列表
    /**
     * The list serialized to JSON as ownerList in the save request. Index 0 is the main contact,
     * which is shown in the top name and phone fields instead of in a row.
     */
    ArrayList<OwnerBean> customerList = new ArrayList<OwnerBean>();// 业主列表

    private ArrayList<String> dataList;

    /**
     * True while customerList and the main fields hold owners copied from a re-listed house. The
     * garden, building and room handlers clear those owners only when this flag is set, so owners
     * typed by hand survive those changes.
     */
    boolean isInvalidOwer;// 是否是失效业主

    /**
     * Read from the starting intent. onPostExecute uses it to decide what result to hand back
     * after a successful save.
     */
    private String selectHouseType;

    private ArrayList<LocalFile> localFileList;


    private LinearLayout llCustomers;

    /**
     * initView() must run before initData(), because initData() writes the logged-in name into
     * tvSalePerson and tvRentPerson, which initView() looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_entry);
        // Records an analytics event each time the entry screen is created.
        MobclickAgent.onEvent(this, "AddHouse");
        ((TextView) findViewById(R.id.tvTopTitle)).setText("盘源录入");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        fm = getSupportFragmentManager();
        initView();
        initData();
        // Restores the room-number list saved by onSaveInstanceState when the activity is
        // recreated.
        if (savedInstanceState != null && (ArrayList<RoomNumberBean>) savedInstanceState.getSerializable("roomNumberList") != null) {
            roomNumberList = (ArrayList<RoomNumberBean>) savedInstanceState.getSerializable("roomNumberList");
        }
    }

    /**
     * Defaults both receiving persons to the logged-in user, so a new listing passes the
     * receiving-person check without a visit to SalePersonActivity. If no login data is available,
     * the names stay empty and validate() stops at that check.
     */
    private void initData() {
        // 获取登陆信息
        ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
        if (data != null) {
            rentReceivePersonId = data.personId;
            saleReceivePersonId = data.personId;
            salePerson = data.name;
            rentPerson = data.name;
            tvSalePerson.setText(data.name);
            tvRentPerson.setText(data.name);
        }

        selectHouseType = getIntent().getStringExtra("selectHouseType");
    }

    /**
     * Looks up and wires every form widget. llWheel starts hidden and serves as the host for every
     * picker fragment that onClick and the set* methods swap in.
     */
    private void initView() {
        llSource = (LinearLayout) findViewById(R.id.llSource);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvBuilding = (TextView) findViewById(R.id.tvBuilding);
        tvRoomNumber = (TextView) findViewById(R.id.tvNumber);
        tvProperty = (TextView) findViewById(R.id.tvProperty);
        tvGardenName = (TextView) findViewById(R.id.tvGardenName);
        tvRoomFormat = (TextView) findViewById(R.id.tvRoomFormat);
        tvUseType = (TextView) findViewById(R.id.tvUseType);
        tvGardenType = (TextView) findViewById(R.id.tvGardenType);
        tvOrientation = (TextView) findViewById(R.id.tvOrientation);
        tvFitment = (TextView) findViewById(R.id.tvFitment);
        // 售接盘人
        tvSaleReceivePerson = (TextView) findViewById(R.id.tvSaleReceivePerson);
        tvSalePerson = (TextView) findViewById(R.id.tvSalePerson);
        // 租接盘人
        tvRentReceivePerson = (TextView) findViewById(R.id.tvRentReceivePerson);
        tvRentPerson = (TextView) findViewById(R.id.tvRentPerson);
        etSalePrice = (EditText) findViewById(R.id.etSalePrice);
        etRentPrice = (EditText) findViewById(R.id.etRentPrice);
        etHouseArea = (EditText) findViewById(R.id.etHouseArea);
        etMobileTel = (EditText) findViewById(R.id.etMobileTel);
        etName = (EditText) findViewById(R.id.etName);
        llWheel = (LinearLayout) findViewById(R.id.llWheel);
        llWheel.setVisibility(View.GONE);
        llBuilding = (LinearLayout) findViewById(R.id.llBuilding);
        llBuilding.setOnClickListener(this);
        llNumber = (LinearLayout) findViewById(R.id.llNumber);
        llNumber.setOnClickListener(this);

        llRoomFormat = (LinearLayout) findViewById(R.id.llRoomFormat);
        llRoomFormat.setOnClickListener(this);
        llGardenName = (LinearLayout) findViewById(R.id.llGardenName);
        llGardenName.setOnClickListener(this);
        llRent = (LinearLayout) findViewById(R.id.llRent);
        llSale = (LinearLayout) findViewById(R.id.llSale);
        llGardenType = (LinearLayout) findViewById(R.id.llGardenType);
        llGardenType.setOnClickListener(this);
        llSalePerson = (LinearLayout) findViewById(R.id.llSalePerson);
        llSalePerson.setOnClickListener(this);
        llRentPerson = (LinearLayout) findViewById(R.id.llRentPerson);
        llRentPerson.setOnClickListener(this);
        llOrientation = (LinearLayout) findViewById(R.id.llOrientation);
        llOrientation.setOnClickListener(this);
        llFitment = (LinearLayout) findViewById(R.id.llFitment);
        llFitment.setOnClickListener(this);
        llHouseProperty = (LinearLayout) findViewById(R.id.llHouseProperty);
        llHouseProperty.setOnClickListener(this);
        llProperty = (LinearLayout) findViewById(R.id.llProperty);
        llSource.setOnClickListener(this);
        ckUnique = (CheckBox) findViewById(R.id.ckUnique);
        ckFiveYear = (CheckBox) findViewById(R.id.ckFiveYear);
        ckTwoYear = (CheckBox) findViewById(R.id.ckTwoYear);
        // The two-year and five-year boxes act as a pair where checking one unchecks the other;
        // both may still be left unchecked, and the unique-home box is independent.
        ckTwoYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckTwoYear.isChecked()) {
                    ckFiveYear.setChecked(false);
                }
            }
        });
        ckFiveYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ckFiveYear.isChecked()) {
                    ckTwoYear.setChecked(false);
                }
            }
        });
        llUseType = (LinearLayout) findViewById(R.id.llUseType);
        llUseType.setOnClickListener(this);
        sv = (MyScrollView) findViewById(R.id.sv);
    }

    /**
     * Back first closes an open picker and only leaves the screen when no picker is showing.
     */
    @Override
    public void onBackPressed() {
        if (llWheel.getVisibility() == View.VISIBLE) {
            llWheel.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llSource:
                hideInput();
                // Preselects OTHER when nothing has been chosen yet. Otherwise the stored
                // houseSource string is mapped back through HouseSourceEnum, and its name() is
                // handed to the fragment.
                HouseSourceEnum houseState = HouseSourceEnum.OTHER; // 默认其他

                if (!TextUtils.isEmpty(houseSource)) {
                    houseState = HouseSourceEnum.getEnumByValue(houseSource);
                }

                fm.beginTransaction().replace(R.id.llWheel, HouseSourceFragment.newInstance(this, houseState.name())).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llUseType:
                // Use types are fetched from the server once per garden. The garden result handler
                // nulls useTypeList, so a newly chosen garden triggers a fresh loadUseTypes().
                if (gardenBean == null) {
                    ToastSht("请先选择小区");
                } else {
                    if (useTypeList == null || useTypeList.size() == 0) {
                        loadUseTypes();
                    } else {
                        setUseTypes();
                    }
                }
                break;
            case R.id.llHouseProperty:
                // propertyState stores the enum string form, but the equity picker expects the
                // alias used as its label, so the value is converted before preselection. An
                // unknown value leaves no preselection.
                String houseState_1 = null;
                if (!TextUtils.isEmpty(propertyState)) {
                    PropertyStatusEnum pState = PropertyStatusEnum.getEnumByValue(propertyState);
                    if (pState != null)
                        houseState_1 = pState.getAlias();
                }
                fm.beginTransaction().replace(R.id.llWheel, EquityFragment.newInstance(this, houseState_1)).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llSalePerson:
                // Sale and rent receiving persons use the same selection activity; only the
                // request code tells onActivityResult which pair of fields to fill.
                Intent intent = new Intent(HouseEntryActivity.this, SalePersonActivity.class);
                startActivityForResult(intent, rc_sale_person);
                break;
            case R.id.llRentPerson:
                intent = new Intent(HouseEntryActivity.this, SalePersonActivity.class);
                startActivityForResult(intent, rc_rent_person);
                break;
            case R.id.llGardenType:
                setGardenTypes();
                break;
            case R.id.llGardenName:
                Intent intentGarden = new Intent(HouseEntryActivity.this, SearchGardenActivity.class);
                intentGarden.putExtra(Extras.ENUM_KEY, QuickOperate.Garden);
                startActivityForResult(intentGarden, rc_garden);
                break;
            case R.id.llBuilding:
                // A building needs both a garden and a use type, because loadBuildings() queries
                // by gardenId and the room screen later needs useTypeId as propertyType.
                if (gardenBean == null) {
                    ToastSht("请先选择小区");
                } else {
                    if (TextUtils.isEmpty(useTypeId)) {
                        ToastSht("请先选择用途");
                    } else {
                        if (buildingList == null || buildingList.size() == 0) {
                            loadBuildings();
                        } else {
                            setBuildings();
                        }
                    }
                }
                break;
            case R.id.llNumber:
                if (gardenBean == null) {
                    ToastSht("请先选择小区");
                } else {
                    if (TextUtils.isEmpty(buildingId)) {
                        ToastSht("请先选择座落");
                    } else {
                        // Uses request code 0, which matches no requestCode case in
                        // onActivityResult. Its outcome is handled purely by the resultCode switch
                        // (1 for a local room, 2 for a re-listed house).
                        Intent roomNumberIntent = new Intent(this, RoomNumberModelingActivity.class);
                        roomNumberIntent.putExtra("buildingId", buildingId);
                        roomNumberIntent.putExtra("gardenId", gardenId);
                        roomNumberIntent.putExtra("buildingName", buildingName);
                        roomNumberIntent.putExtra("necessaryData", necessaryData);
                        roomNumberIntent.putExtra("propertyType", useTypeId);
                        startActivityForResult(roomNumberIntent, 0);
                    }
                }
                break;
            case R.id.llRoomFormat:
                hideInput();
                // Passes the current counts so the picker opens on the last chosen layout; all
                // four counts are 0 on a fresh form.
                fm.beginTransaction().replace(R.id.llWheel, RoomFormatFragment.newInstance(this, bedRoom, livingRoom, bathRoom, balcony)).commit();
                llWheel.setVisibility(View.VISIBLE);
                break;
            case R.id.llOrientation:
                setOrientation();
                break;
            case R.id.llFitment:
                setFitment();
                break;
            case R.id.btnSubmit:
                // The text inputs are copied into fields only here, so validate() and
                // getAddParameters() see values as of the moment Save was pressed.
                buildArea = etHouseArea.getText().toString();
                price = etSalePrice.getText().toString();
                rent = etRentPrice.getText().toString();
                name = etName.getText().toString();
                tel = etMobileTel.getText().toString();
                validate();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only roomNumberList is saved. The other selections and fetched lists live in plain
        // fields and are not written to the bundle here.
        outState.putSerializable("roomNumberList", roomNumberList);
    }

    public void setUseTypes() {
        // Shows the use-type picker preselected on the current useType, or a toast when the
        // fetched list is empty.
        if (useTypeList != null && useTypeList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, UseTypeFragment.newInstance(this, useType, useTypeList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有用途");
        }
    }

    // 设置盘源类型
    public void setGardenTypes() {
        // gardenTypes is a fixed non-empty array, so in practice this always opens the
        // listing-type picker.
        if (gardenTypes != null && gardenTypes.length > 0) {
            fm.beginTransaction().replace(R.id.llWheel, GardenTypeFragment.newInstance(this, gardenTypes)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有用途");
        }
    }

    private void setOrientation() {
        // Converts the stored value code back to its display name so the orientation wheel opens
        // on the current choice. An empty or unknown code opens with no preselection.
        String oriState = null;
        if (!TextUtils.isEmpty(toward)) {
            TowardsEnum towState = TowardsEnum.getEnumByValue(toward);
            if (towState != null)
                oriState = towState.getName();
        }
        fm.beginTransaction().replace(R.id.llWheel, OrientationFragment.newInstance(this, orientations, oriState)).commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    private void setFitment() {

        // With the default "SIMPLE" code, this preselects whichever fitment name DecorationEnum
        // maps that code to.
        String fitmentState = null;
        if (!TextUtils.isEmpty(fitment)) {
            DecorationEnum datafitmentState = DecorationEnum.getEnumByValue(fitment);
            if (datafitmentState != null)
                fitmentState = datafitmentState.getName();
        }
        fm.beginTransaction().replace(R.id.llWheel, FitmentFragment.newInstance(this, fitments, fitmentState)).commit();
        llWheel.setVisibility(View.VISIBLE);
    }

    public void loadUseTypes() {
        // POSTs a LIST query with code getPropertyTypeMenus. On success it stores the use types
        // and opens the picker right away; on a server-side failure it shows the returned prompt.
        // The error listener is null, so a network failure produces no message.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLogger.getLogger().i(response);
                Type type = new TypeToken<ReturnResult<ArrayList<UseTypeBean>>>() {
                }.getType();
                ReturnResult<ArrayList<UseTypeBean>> bean = ERPUtil.preParse(HouseEntryActivity.this, response, type);
                if (bean.isSucceed()) {

                    useTypeList = bean.getData();
                    setUseTypes();
                } else {
                    bean.showPromptAndSkip(HouseEntryActivity.this);

                }
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("getPropertyTypeMenus");
                bean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                // Volley calls getParams() when the request is sent, so the garden's property type
                // is read at that moment; a "3.0" version value goes with it.
                maps.put("propertyType", gardenBean.getPropertyType());
                maps.put("version", "3.0");
                bean.setParams(maps);
                return bean.toMap();
            }

        };
        mQueue.add(mStringRequest);
    }

    private void setBuildings() {
        // Opens the building picker preselected on buildingName, or a toast when the garden has no
        // buildings.
        if (buildingList != null && buildingList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, BuildingsFragment.newInstance(this, buildingName, buildingList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有座落");
        }
    }

    public void loadBuildings() {
        // POSTs a LIST query with code getBuildings for the current gardenId. A successful
        // response is cached in buildingList, so later clicks reuse it until the garden changes.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLogger.getLogger().i(response);
                Type type = new TypeToken<ReturnResult<ArrayList<BaseModel>>>() {
                }.getType();
                ReturnResult<ArrayList<BaseModel>> bean = ERPUtil.preParse(HouseEntryActivity.this, response, type);
                if (bean.isSucceed()) {
                    buildingList = bean.getData();
                    setBuildings();
                } else {
                    bean.showPromptAndSkip(HouseEntryActivity.this);

                }
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("getBuildings");
                bean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("gardenId", gardenId);
                bean.setParams(maps);
                return bean.toMap();
            }

        };
        mQueue.add(mStringRequest);
    }

    private void setRooms() {
        // Opens the room picker preselected on roomName, or a toast when the list is empty.
        if (roomList != null && roomList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheel, RoomsFragment.newInstance(this, roomName, roomList)).commit();
            llWheel.setVisibility(View.VISIBLE);
        } else {
            ToastSht("没有房号");
        }
    }

    public void loadRooms() {
        // POSTs a LIST query with code viewRooms for the current buildingId. A successful response
        // feeds RoomsFragment, whose OK callback fills the room, floor id and floor number.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                MyLogger.getLogger().i(response);
                Type type = new TypeToken<ReturnResult<ArrayList<NumberBean>>>() {
                }.getType();
                ReturnResult<ArrayList<NumberBean>> bean = ERPUtil.preParse(HouseEntryActivity.this, response, type);
                if (bean.isSucceed()) {
                    roomList = bean.getData();
                    setRooms();
                } else {
                    bean.showPromptAndSkip(HouseEntryActivity.this);

                }
            }
        }, null) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean bean = new RequestBean();
                bean.setSessionId(sessionId);
                bean.setCode("viewRooms");
                bean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("buildingId", buildingId);
                bean.setParams(maps);
                return bean.toMap();
            }

        };
        mQueue.add(mStringRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent switches run on every result. The first matches the request code for the
        // garden, listing-type, person, orientation and fitment screens. The second matches the
        // result code returned by the room-number screen.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case rc_garden:
                if (data != null) {
                    // A new garden invalidates everything chosen from the old one: the cached use
                    // types, building and room lists, and all their ids and labels are reset, and
                    // the labels return to their prompts.
                    gardenBean = (GardenBean) data.getSerializableExtra(Extras.OBJECT_KEY);
                    tvGardenName.setText(gardenBean.getName());
                    gardenId = gardenBean.getId();
                    // 小区改变后清空用途，座落，房号，任意一个，就清空后面所有
                    useTypeList = null;
                    propertyTypeParent = "";
                    useTypeId = "";
                    useType = "";
                    buildingList = null;
                    buildingId = "";
                    buildingName = "";
                    roomList = null;
                    roomName = "";
                    roomId = "";
                    houseId = null;
                    floorId = "";
                    isInputHouse = false;
                    tvUseType.setText("请选择用途");
                    tvBuilding.setText("请选择座落");
                    tvRoomNumber.setText("请选择房号");
                    // 清空业主
                    if (isInvalidOwer) {
                        customerList.clear();
                        isInvalidOwer = false;
                        etName.setText("");
                        etMobileTel.setText("");
                        etMobileTel.setEnabled(true);
                        if (llCustomers != null) {
                            llCustomers.removeAllViews();
                        }

                    }
                }
                break;

            case rc_garden_type:
                if (data != null) {
                    // Maps the returned label to a HouseState. Any text outside the five labels
                    // leaves houseState unchanged.
                    String result = data.getStringExtra(Extras.GARDEN_TYPE);
                    tvGardenType.setText(result);
                    if (result.equals("租")) {
                        houseState = HouseState.RENT;
                    } else if (result.equals("售")) {
                        houseState = HouseState.SALE;
                    } else if (result.equals("租售")) {
                        houseState = HouseState.RENT_SALE;
                    } else if (result.equals("资料盘")) {
                        houseState = HouseState.DATA;
                    } else if (result.equals("暂停盘")) {
                        houseState = HouseState.STOP;
                    }

                }
                break;

            case rc_rent_person:
                if (data != null) {
                    // Only the rent pair (name and ID) is updated; the sale receiving person is
                    // left as it was.
                    ManagerRecord managerRecord = (ManagerRecord) data.getSerializableExtra(Extras.SALE_PERSON);
                    rentPerson = managerRecord.name;
                    tvRentPerson.setText(rentPerson);
                    rentReceivePersonId = managerRecord.id;
                }

                break;
            case rc_sale_person:
                if (data != null) {
                    ManagerRecord managerRecord = (ManagerRecord) data.getSerializableExtra(Extras.SALE_PERSON);
                    salePerson = managerRecord.name;
                    tvSalePerson.setText(salePerson);
                    saleReceivePersonId = managerRecord.id;
                }
                break;
            case rc_orientation:
                if (data != null) {
                    tvOrientation.setText(data.getStringExtra(Extras.GARDEN_TYPE));
                }
                break;
            case rc_fitment:
                if (data != null) {
                    tvFitment.setText(data.getStringExtra(Extras.GARDEN_TYPE));
                }
                break;
        }
        // Result code 1 means a local room was picked. Only a non-empty room name is accepted, and
        // then the room, floor and house ids are taken from the returned RoomNumber.
        switch (resultCode) {
            case 1:
                // 本地房源
                RoomNumber floorRoomNumber = (RoomNumber) data.getSerializableExtra(Extras.FLOOR_ROOM_NUMBER);

                if (floorRoomNumber != null && !TextUtils.isEmpty(floorRoomNumber.name)) {

                    tvRoomNumber.setText(floorRoomNumber.name);

                    houseId = floorRoomNumber.houseId;
                    floorId = floorRoomNumber.floorId;
                    roomId = floorRoomNumber.id;
                    // FLOOR_NUM arrives as a string. Integer.parseInt throws on a missing or
                    // non-numeric value, for example "3" becomes 3 but "3F" throws.
                    floorNum = Integer.parseInt(data.getStringExtra(Extras.FLOOR_NUM));

                    roomName = floorRoomNumber.name;

                    if (isInvalidOwer) {
                        customerList.clear();
                        isInvalidOwer = false;
                        etName.setText("");
                        etMobileTel.setText("");
                        etMobileTel.setEnabled(true);
                        if (llCustomers != null) {
                            llCustomers.removeAllViews();
                        }

                    }
                    // 直接录入房源
                    isInputHouse = true;
                }
                break;
            case 2:
                // Result code 2 carries a previously invalidated house to re-list. Its ids,
                // prices, area, layout, orientation, fitment, property state, checkboxes and
                // possibly owners are copied into the form.
                if (data != null) {
                    // 失效房源
                    HouseBean model = (HouseBean) data.getSerializableExtra(Extras.INVALID_REPUT_HOUSE);
                    RoomNumber _floorRoomNumber = (RoomNumber) data.getSerializableExtra(Extras.FLOOR_ROOM_NUMBER);

                    gardenId = model.getGardenId();
                    buildingId = model.getBuildingId();
                    floorId = model.getFloorId();
                    houseId = model.getId();
                    roomId = model.getRoomId();
                    roomName = model.getRoomNumber();
                    floorNum = Integer.parseInt(data.getStringExtra(Extras.FLOOR_NUM));
                    isPermission = model.isPermission;


                    if (_floorRoomNumber != null && !TextUtils.isEmpty(_floorRoomNumber.name)) {

                        tvRoomNumber.setText(_floorRoomNumber.name);
                    }

                    // 价格 售价租价
                    if (HouseState.RENT.equals(houseState)) {// 租
                        if (TextUtils.isEmpty(model.rent + "")) {
                            etRentPrice.setText("0");
                            etRentPrice.setSelection(1);
                        } else if ("0.0".equals(model.rent + "")) {
                            etRentPrice.setText("0");
                            etRentPrice.setSelection(1);
                        } else {
                            etRentPrice.setText(model.getRent());
                            etRentPrice.setSelection(model.getRent().length());
                        }

                    } else if (HouseState.SALE.equals(houseState)) {// 售
                        if (TextUtils.isEmpty(model.price + "")) {
                            etSalePrice.setText("0");
                            etSalePrice.setSelection(1);
                        } else if ("0.0".equals(model.price + "") || "0".equals(model.price + "")) {
                            etSalePrice.setText("0");
                            etSalePrice.setSelection(1);
                        } else {
                            etSalePrice.setText(model.getPrice());
                            etSalePrice.setSelection(model.getPrice().length());
                        }

                    } else if (HouseState.RENT_SALE.equals(houseState)) {// 售租
                        // For RENT_SALE both prices are copied directly, without the zero handling
                        // of the single-type branches.
                        etRentPrice.setText(model.getRent());
                        etSalePrice.setText(model.getPrice());
                        etRentPrice.setSelection(model.getRent().length());
                        etSalePrice.setSelection(model.getPrice().length());
                    }

                    if (!TextUtils.isEmpty(model.getBuildArea())) {
                        etHouseArea.setText(model.getBuildArea());// 面積
                    }

                    bedRoom = model.getBedRoom();
                    livingRoom = model.getLivingRoom();
                    bathRoom = model.getBathRoom();
                    balcony = model.getBalcony();

                    // Builds the layout label from the four counts; for example 3, 2, 1, 1 gives
                    // "3室2厅1卫1阳台".
                    roomFormatText = bedRoom + "室" + livingRoom + "厅" + bathRoom + "卫" + balcony + "阳台";

                    tvRoomFormat.setText(roomFormatText);// 戶型

                    if (!TextUtils.isEmpty(model.getTowardname())) {
                        // The model carries a display name, so it is resolved by name and the
                        // enum's value code is stored in toward. An unknown name leaves both the
                        // label and toward untouched.
                        TowardsEnum towardsEnum = TowardsEnum.getEnumByName(model.getTowardname());
                        if (towardsEnum != null) {
                            tvOrientation.setText(towardsEnum.getName());
                            toward = towardsEnum.getValue();
                        }
                    }// 朝向

                    if (!TextUtils.isEmpty(model.getFitmentStandard())) {
                        DecorationEnum decorationEnum = DecorationEnum.getEnumByName(model.getFitmentStandard());
                        if (decorationEnum != null) {
                            tvFitment.setText(decorationEnum.getName());
                            fitment = decorationEnum.getValue();
                        }
                    }// 装修

                    // 房源产权类型
                    if (!TextUtils.isEmpty(model.propertyStateName)) {
                        PropertyStatusEnum pState = PropertyStatusEnum.getEnumByName(model.propertyStateName);
                        if (pState != null) {
                            tvProperty.setText(pState.getAlias());// 产权
                            // Stores the model's name string rather than the enum's string form
                            // that onEquityOkClick stores.
                            propertyState = model.propertyStateName;
                        }
                    }


                    // The checkboxes are only ever ticked here, never cleared, so a tick made
                    // earlier stays even if the model does not have that flag.
                    if (model.isTwoYear()) {// 满两年
                        ckTwoYear.setChecked(true);
                    }


                    if (model.isUnique()) {// 唯一住宅
                        ckUnique.setChecked(true);
                    }

                    // 售接盘人
                    if (!TextUtils.isEmpty(model.getReceivePerson())) {
                        if (HouseState.SALE == houseState) {
                            tvSalePerson.setText(loginData.name);
                            salePerson = loginData.name;
                        } else if (HouseState.RENT == houseState) {
                            tvRentPerson.setText(loginData.name);
                            rentPerson = loginData.name;

                        } else if (HouseState.RENT_SALE == houseState) {
                            tvSalePerson.setText(loginData.name);
                            salePerson = loginData.name;
                            tvRentPerson.setText(loginData.name);
                            rentPerson = loginData.name;
                        }
                    }


                    // Clears owners from an earlier re-listed house before the new house's owners
                    // are loaded.
                    if (isInvalidOwer) {
                        customerList.clear();
                        isInvalidOwer = false;

                        etName.setText("");
                        etMobileTel.setText("");
                        etMobileTel.setEnabled(true);

                        if (llCustomers != null) {
                            llCustomers.removeAllViews();
                        }
                    }

                    // ownerList is replaced only when the house grants permission. Otherwise it
                    // keeps whatever it held before, which the check below then uses.
                    if (isPermission) {
                        ownerList = model.getOwnerList();
                    }


                    if (ownerList != null && ownerList.size() > 0) {
                        customerList.clear();
                        isInvalidOwer = true;

                        // With up to 10 owners, the first fills the main fields, and edits to the
                        // name are written back into that OwnerBean through the watcher. A known
                        // phone is shown and locked. Every owner is copied into customerList,
                        // sharing the same objects.
                        if (ownerList.size() <= 10) {

                            // 先设置主联系人的信息
                            final OwnerBean bean = ownerList.get(0);// 默认第一个为主联系人
                            etName.setText(bean.getName());
                            etName.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    bean.setName(s.toString());
                                }

                                @Override
                                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {

                                }
                            });

                            if (!TextUtils.isEmpty(bean.getMobileTel())) {
                                etMobileTel.setText(bean.getMobileTel());
                                etMobileTel.setEnabled(false);
                            }


                            for (int j = 0; j < ownerList.size(); j++) {
                                customerList.add(ownerList.get(j));
                            }

                            setCustomersView();

                        } else if (ownerList.size() > 10) {

                            // 进行一个循环，一共10个数据
                            if (!TextUtils.isEmpty(ownerList.get(0).getName())) {
                                etName.setText(ownerList.get(0).getName());
                            }


                            if (!TextUtils.isEmpty(ownerList.get(0).getMobileTel())) {
                                etMobileTel.setText(ownerList.get(0).getMobileTel());
                                etMobileTel.setEnabled(false);
                            }

                            for (int j = 0; j < 10; j++) {
                                customerList.add(ownerList.get(j));
                            }

                            setCustomersView();
                        }
                    } else {
                        setCustomersView();
                    }
                    // A re-listed house still needs roomId, which was copied from the model above,
                    // so direct-entry mode is switched off.
                    isInputHouse = false;
                }
                break;
        }
    }

    @Override
    public void onHouseSourceCanceClick() {
        // Like every other cancel callback, this only hides the picker and keeps the previous
        // value.
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onHouseSourceOkClick(String enName) {
        // Stores the enum's string form for the request and shows the text received from the
        // picker.
        houseSource = HouseSourceEnum.getEnumByValue(enName).toString();
        tvSource.setText(enName);
        llWheel.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and returns, so the user
     * sees one problem at a time. AddHouseAsyncTask starts only if every check and
     * validateOwners() pass.
     */
    private void validate() {

        if (!Utils.isValidString(gardenId)) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isValidString(useTypeId)) {
            Toast.makeText(this, "请选择用途", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isValidString(buildingId)) {
            Toast.makeText(this, "请选择座落", Toast.LENGTH_SHORT).show();
            return;
        }

        // 如果是直接录入房源就不需要选择房号了
        // 还有本地房源也不用选择房号
        if (!isInputHouse) {
            if (!Utils.isValidString(roomId)) {
                Toast.makeText(this, "请选择房号", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The price rules follow houseState: SALE and RENT_SALE need a sale price in the range
        // checked by volidatePrice, RENT needs a rent, and DATA and STOP need neither.
        if (HouseState.SALE == houseState || HouseState.RENT_SALE == houseState) {
            if (!Utils.isValidString(price)) {
                Toast.makeText(this, "请输入售价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidatePrice()) {
                    return;
                }
            }
        } else if (HouseState.RENT == houseState) {
            if (!Utils.isValidString(rent)) {
                Toast.makeText(this, "请输入租价", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (!volidateRent()) {
                    return;
                }
            }
        }

        if (!Utils.isValidString(buildArea)) {
            Toast.makeText(this, "请输入面积", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (!volidateArea()) {
                return;
            }
            // 房型可见时才需要选择房型
            if (llRoomFormat.getVisibility() == View.VISIBLE) {
                if (bedRoom <= 0) {
                    Toast.makeText(this, "请选择房型", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        if (!Utils.isValidString(toward)) {
            Toast.makeText(this, "请选择朝向", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!Utils.isValidString(fitment)) {
            Toast.makeText(this, "请选择装修", Toast.LENGTH_SHORT).show();
            return;
        }

        // DATA and STOP listings hide the property picker, so they are the only types excused from
        // choosing a property state.
        if (HouseState.DATA != houseState && HouseState.STOP != houseState) {
            if (!Utils.isValidString(propertyState)) {
                Toast.makeText(this, "请选择产权", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        if (HouseState.SALE == houseState || HouseState.RENT_SALE == houseState) {
            if (!Utils.isValidString(salePerson)) {
                Toast.makeText(this, "请选择售接盘人", Toast.LENGTH_SHORT).show();
                return;
            }

        } else if (HouseState.RENT == houseState) {
            if (!Utils.isValidString(rentPerson)) {
                Toast.makeText(this, "请选择租接盘人", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // The main name and phone are checked here only when there is no ownerList. In that case
        // the phone must be exactly 11 characters; only the length is checked, not which
        // characters are used.
        if (ownerList == null || ownerList != null && ownerList.size() <= 0) {

            if (!Utils.isValidString(name)) {
                Toast.makeText(this, "请输入业主姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            // 电话
            if (!Utils.isValidString(tel)) {
                Toast.makeText(this, "请输入业主联系方式", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (tel.length() != 11) {
                    Toast.makeText(this, "请确保业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }

        // 如果只是添加了一个主要联系人，而其他的没有添加任何东西
        if (customerList == null || customerList.size() == 0) {
            OwnerBean bean = new OwnerBean();
            bean.setName(name);
            bean.setMobileTel(tel);
            customerList.add(bean);
        }

        if (validateOwners()) {
            // 添加房源
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                new AddHouseAsyncTask(this).execute();
            } else {
                new AddHouseAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
            }
        }
    }

    // 租价必须是100-999999之间
    private boolean volidateRent() {
        boolean flag = true;
        // Returns false and shows a long toast when Utils.validateRentPrice rejects the rent text.
        if (!Utils.validateRentPrice(rent)) {
            Toast.makeText(this, "标准租价范围[100-999999]元", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    // 售价必须是5-50000之间
    private boolean volidatePrice() {
        boolean flag = true;
        // Returns false and shows a long toast when Utils.validateSalePrice rejects the price
        // text, which is entered in units of 10,000 according to the toast.
        if (!Utils.validateSalePrice(price)) {
            Toast.makeText(this, "标准售价范围[5-50000]万", Toast.LENGTH_LONG).show();
            flag = false;
        }
        return flag;
    }

    // 面积必须是5-5000之间
    private boolean volidateArea() {
        boolean flag = true;
        // Parses the area as a float and accepts 5 through 5000 inclusive. For example "4.9" and
        // "5000.1" are rejected, "5" is accepted, and non-numeric text such as "abc" ends in the
        // catch with the same toast.
        try {
            float intTest = Float.parseFloat(buildArea);
            if (intTest >= 5 && intTest <= 5000) {
                flag = true;
            } else {
                Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
                flag = false;
            }
        } catch (Exception e) {
            Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
            flag = false;
        }

        return flag;
    }

    /**
     * Stores the four counts and builds the same label as the re-listing path, for callers that
     * pass raw counts instead of a finished label.
     */
    public void setRoomFormat(int bedRoom, int livingRoom, int bathRoom, int balcony) {
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.bathRoom = bathRoom;
        this.balcony = balcony;
        roomFormatText = bedRoom + "室" + livingRoom + "厅" + bathRoom + "卫" + balcony + "阳台";
        tvRoomFormat.setText(roomFormatText);
    }


    /**
     * Appends one blank contact row, up to 10 entries in customerList including the main contact.
     * Without an ownerList, the main fields must hold a valid name and an 11-character phone
     * first. For example, with an empty list the main contact becomes entry 0 and the blank row
     * entry 1.
     */
    public void onAddCustomerClick(View view) {

        if (customerList.size() >= 10) {
            ToastSht("最多只能添加10个客户联系人");
            return;
        }

        if (ownerList == null || ownerList != null && ownerList.size() <= 0) {
            name = etName.getText().toString();
            tel = etMobileTel.getText().toString();

            if (!Utils.isValidString(name)) {
                Toast.makeText(this, "请输入业主姓名", Toast.LENGTH_SHORT).show();
                return;
            }

            if (!Utils.isValidString(tel)) {
                Toast.makeText(this, "请输入业主联系方式", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (tel.length() != 11) {
                    Toast.makeText(this, "请确保业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

        }

        // 如果只是添加了一个主要联系人，而其他的没有添加任何东西
        if (customerList == null || customerList.size() == 0) {
            OwnerBean bean = new OwnerBean();
            bean.setName(name);
            bean.setMobileTel(tel);
            customerList.add(bean);
        }

        // 校验输入数据是否合法
        if (validateOwners()) {
            OwnerBean bean = new OwnerBean();
            customerList.add(bean);
            setCustomersView();

            // The scroll is posted so it runs after the rebuilt rows have been laid out; scrolling
            // right away would stop above the new row.
            new Handler().post(new Runnable() {
                public void run() {
                    sv.fullScroll(MyScrollView.FOCUS_DOWN);
                }
            });
        }
    }


    // 校验业主列表
    int index;

    /**
     * Copied owners need only a name, since their phones come from the server. Rows added beyond
     * ownerList need a name and an 11-character phone. Without an ownerList every entry is
     * checked, including 0. For example, with 3 owners and 5 entries, indexes 3 and 4 are checked
     * and reported as "第4个" and "第5个".
     */
    private boolean validateOwners() {

        boolean validate = false;

        if (ownerList != null && ownerList.size() > 0) {
            for (int i = 0; i < ownerList.size(); i++) {
                index = i;

                OwnerBean bean = ownerList.get(index);
                if (TextUtils.isEmpty(bean.getName())) {
                    Toast.makeText(this, "请输入第" + (i + 1) + "个业主姓名", Toast.LENGTH_SHORT).show();
                    return validate;
                }
            }

        }

        // 公盘
        if (ownerList != null && ownerList.size() > 0 && customerList.size() > ownerList.size()) {

            for (int i = ownerList.size(); i < customerList.size(); i++) {
                index = i;

                OwnerBean bean = customerList.get(index);
                if (TextUtils.isEmpty(bean.getName())) {
                    Toast.makeText(this, "请输入第" + (i + 1) + "个业主姓名", Toast.LENGTH_SHORT).show();
                    return validate;
                } else if (TextUtils.isEmpty(bean.getMobileTel())) {
                    Toast.makeText(this, "请输入第" + (i + 1) + "个业主联系方式", Toast.LENGTH_SHORT).show();
                    return validate;
                } else {
                    if (bean.getMobileTel().length() != 11) {
                        Toast.makeText(this, "请确保第" + (i + 1) + "个业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                        return validate;
                    }
                }
            }

        } else if (ownerList == null || ownerList != null && ownerList.size() <= 0) {// 盘源

            // 默认customerList的集合数量大于0
            for (int i = 0; i < customerList.size(); i++) {
                index = i;

                OwnerBean bean = customerList.get(index);
                if (TextUtils.isEmpty(bean.getName())) {
                    Toast.makeText(this, "请输入第" + (i + 1) + "个业主姓名", Toast.LENGTH_SHORT).show();
                    return validate;
                } else if (TextUtils.isEmpty(bean.getMobileTel())) {
                    Toast.makeText(this, "请输入第" + (i + 1) + "个业主联系方式", Toast.LENGTH_SHORT).show();
                    return validate;
                } else {
                    if (bean.getMobileTel().length() != 11) {
                        Toast.makeText(this, "请确保第" + (i + 1) + "个业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                        return validate;
                    }
                }
            }
        }

        return true;
    }

    /**
     * 多个业主信息输入框
     */
    private void setCustomersView() {

        LayoutInflater mInflater = LayoutInflater.from(this);

        llCustomers = (LinearLayout) findViewById(R.id.llCustomer);

        llCustomers.removeAllViews();

        // 有公盘的数据，作为第一条是不可以显示出来的

        if (ownerList != null && ownerList.size() > 0) {
            // Copied owners get rows without a delete button and with a locked phone, but the name
            // stays editable and writes back to the shared OwnerBean, which is also in
            // customerList.
            for (int i = 1; i < ownerList.size(); i++) {
                index = i;
                final OwnerBean bean = ownerList.get(index);
                LinearLayout llCustomer = (LinearLayout) mInflater.inflate(R.layout.layout_customer_no_delete, null);
                ImageView view = (ImageView) llCustomer.findViewById(R.id.ivDel);

                EditText etName = (EditText) llCustomer.findViewById(R.id.etName);
                etName.setText(bean.getName());

                etName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setName(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                EditText etMobileTel = (EditText) llCustomer.findViewById(R.id.etMobileTel);
                etMobileTel.setText(bean.getMobileTel());
                etMobileTel.setEnabled(false);

                // setMargins takes pixels, so these 30 and 10 margins do not scale with screen
                // density.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(30, 10, 30, 0);
                llCustomer.setLayoutParams(lp);
                llCustomers.addView(llCustomer);
            }


            // Rows added after the copied owners are fully editable. Each delete icon is tagged
            // with its customerList index, so no copied owner can be removed.
            for (int i = ownerList.size(); i < customerList.size(); i++) {
                index = i;
                final OwnerBean bean = customerList.get(index);
                LinearLayout llCustomer = (LinearLayout) mInflater.inflate(R.layout.layout_customer, null);
                ImageView iv = (ImageView) llCustomer.findViewById(R.id.ivDel);
                iv.setTag(i);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The tag is parsed to an int so remove() deletes by position. After the
                        // rebuild the tags are renumbered; for example, deleting tag 4 makes the
                        // former entry 5 carry tag 4.
                        customerList.remove(Integer.parseInt(v.getTag().toString()));
                        setCustomersView();
                    }
                });

                EditText etName = (EditText) llCustomer.findViewById(R.id.etName);
                etName.setText(bean.getName());
                etName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setName(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                EditText etMobileTel = (EditText) llCustomer.findViewById(R.id.etMobileTel);
                etMobileTel.setText(bean.getMobileTel());
                etMobileTel.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setMobileTel(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(30, 10, 30, 0);
                llCustomer.setLayoutParams(lp);
                llCustomers.addView(llCustomer);
            }
        } else {
            // Without an ownerList, every entry from index 1 becomes an editable, deletable row,
            // and its name and phone watchers write straight into the bean in customerList.
            for (int i = 1; i < customerList.size(); i++) {

                index = i;

                final OwnerBean bean = customerList.get(index);
                LinearLayout llCustomer = (LinearLayout) mInflater.inflate(R.layout.layout_customer, null);
                ImageView iv = (ImageView) llCustomer.findViewById(R.id.ivDel);
                iv.setTag(i);
                iv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        customerList.remove(Integer.parseInt(v.getTag().toString()));
                        setCustomersView();
                    }
                });

                EditText etName = (EditText) llCustomer.findViewById(R.id.etName);
                etName.setText(bean.getName());
                etName.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setName(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


                EditText etMobileTel = (EditText) llCustomer.findViewById(R.id.etMobileTel);
                etMobileTel.setText(bean.getMobileTel());
                etMobileTel.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        bean.setMobileTel(s.toString());
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(30, 10, 30, 0);
                llCustomer.setLayoutParams(lp);
                llCustomers.addView(llCustomer);
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows a progress dialog, posts the listing synchronously on a background thread, and on the
     * main thread either closes the screen with a result or shows the server's prompt.
     */
    class AddHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<String>> {

        private Context mContext;

        public AddHouseAsyncTask(Context context) {
            mContext = context;
        }

        /**
         * Builds an OBJECT request with code addCustomer from the activity's fields. Prices and
         * receiving-person ids are included only for the listing types that use them, so a DATA or
         * STOP listing sends neither. The contacts go as one Gson-serialized JSON string.
         */
        private Map<String, String> getAddParameters() {
            RequestBean bean = new RequestBean();
            bean.setSessionId(sessionId);
            bean.setCode("addCustomer");
            bean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> paraMap = new HashMap<String, Object>();

            paraMap.put("gardenId", gardenId);
            paraMap.put("houseState", houseState);
            paraMap.put("buildingId", buildingId);
            paraMap.put("roomId", roomId);
            paraMap.put("room", roomName);
            paraMap.put("floorNum", floorNum);
            paraMap.put("floorId", floorId);

            paraMap.put("buildArea", buildArea);

            paraMap.put("bedRoom", String.valueOf(bedRoom));// 卧室
            paraMap.put("bathRoom", String.valueOf(bathRoom));// 卫生间

            paraMap.put("livingRoom", String.valueOf(livingRoom));// 客厅
            paraMap.put("balcony", String.valueOf(balcony));// 阳台

            paraMap.put("propertyType", useTypeId);
            paraMap.put("ownerList", new Gson().toJson(customerList));

            if (HouseState.SALE == houseState) {
                paraMap.put("price", price);
            } else if (HouseState.RENT == houseState) {
                paraMap.put("rent", rent);
            } else if (HouseState.RENT_SALE == houseState) {
                paraMap.put("price", price);
                paraMap.put("rent", rent);
            }
            paraMap.put("propertyState", propertyState);
            paraMap.put("fitment", fitment);

            paraMap.put("toward", toward);


            // When neither box is ticked, xYear is left out. If both were ticked, "5" would
            // replace "2", though the checkbox listeners keep them exclusive.
            if (ckTwoYear.isChecked()) {// 满两年
                paraMap.put("xYear", "2");
            }
            if (ckFiveYear.isChecked()) {// 满五年
                paraMap.put("xYear", "5");
            }
            if (ckUnique.isChecked()) {
                paraMap.put("uniqueEstate", "YES");
            }

            if (HouseState.SALE == houseState) {
                paraMap.put("saleReceivePersonId", saleReceivePersonId);// 售接盘人ID
            } else if (HouseState.RENT == houseState) {
                paraMap.put("rentReceivePersonId", rentReceivePersonId);// 租接盘人ID
            } else if (HouseState.RENT_SALE == houseState) {
                paraMap.put("rentReceivePersonId", rentReceivePersonId);// 租接盘人ID
                paraMap.put("saleReceivePersonId", saleReceivePersonId);// 售接盘人ID
            }
            paraMap.put("houseId", houseId);
            paraMap.put("ownerSource", houseSource);// 房源来源
            bean.setParams(paraMap);
            return bean.toMap();
        }


        @Override
        protected ReturnResult<String> doInBackground(Void... params) {
            ReturnResult<String> resultBean = null;
            try {
                NetHelper net = new NetHelper();
                // 执行请求
                String josnResult = net.getPostString(ip + ERPUrls.house_add_uri, mContext, getAddParameters());
                // 解析Json数据到JsonBean
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<String>>() {
                }.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showSaveDialog("正在提交,请稍候");
        }

        @Override
        protected void onPostExecute(ReturnResult<String> result) {
            super.onPostExecute(result);
            // A null result means the request or parse failed. The dialog is dismissed and the
            // screen stays open for another try.
            if (result == null) {
                canceRequestDialog();
                Toast.makeText(mContext, "房源保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.isSucceed()) {


                id = result.getData();
                canceRequestDialog();

                // Raises the application-wide houseRefresh flag so that other screens reading it
                // can reload their house lists.
                MyApplication.houseRefresh = true;
                // 友盟统计
                UmengAnalysisUtil.onEvent(HouseEntryActivity.this, "addHouseInfo");


                Toast.makeText(mContext, "房源保存成功", Toast.LENGTH_SHORT).show();


                // 保存成功后，页面跳回
                if (!TextUtils.isEmpty(selectHouseType)) { // 如果从所有盘、我的盘进来的，需要带回保存成功的状态

                    if ("所有盘".equals(selectHouseType) || "我的盘".equals(selectHouseType)) {
                        Intent intent = new Intent();
                        intent.putExtra("saveHouseSuccess", true);
                        setResult(RESULT_OK, intent);
                    }

                } else {
                    setResult(RESULT_OK);
                }
                finish();
            } else {
                result.showPrompt(HouseEntryActivity.this);
                canceRequestDialog();
            }
        }

    }


    @Override
    public void onGardenTypeCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * The label chosen at this wheel position sets houseState and decides which price,
     * receiving-person and property sections are shown. validate() and the request follow
     * houseState, not this visibility, apart from the layout row.
     */
    @Override
    public void onGardenTypeOkClick(int index) {
        tvGardenType.setText(gardenTypes[index]);
        llWheel.setVisibility(View.GONE);
        // 根据盘源类型显示或隐藏售价、租价、接盘人和产权
        if ("资料盘".equals(tvGardenType.getText().toString().trim())) {
            // DATA hides both prices, both receiving persons and the property picker, which
            // matches validate() skipping those checks for DATA.
            houseState = HouseState.DATA;
            llRent.setVisibility(View.GONE);
            llSale.setVisibility(View.GONE);

            llSalePerson.setVisibility(View.GONE);
            llRentPerson.setVisibility(View.GONE);

            llHouseProperty.setVisibility(View.GONE);
            llProperty.setVisibility(View.VISIBLE);

        } else if ("暂停盘".equals(tvGardenType.getText().toString().trim())) {
            houseState = HouseState.STOP;

            llRent.setVisibility(View.GONE);
            llSale.setVisibility(View.GONE);

            llSalePerson.setVisibility(View.GONE);
            llRentPerson.setVisibility(View.GONE);

            llHouseProperty.setVisibility(View.GONE);
            llProperty.setVisibility(View.VISIBLE);

        } else if ("租".equals(tvGardenType.getText().toString().trim())) {
            // RENT shows only the rent price and the rent receiving person, and hides llProperty.
            houseState = HouseState.RENT;
            llRent.setVisibility(View.VISIBLE);
            llSale.setVisibility(View.GONE);

            llSalePerson.setVisibility(View.GONE);
            llRentPerson.setVisibility(View.VISIBLE);

            llHouseProperty.setVisibility(View.VISIBLE);

            tvRentReceivePerson.setText("租接盘人");

            llProperty.setVisibility(View.GONE);
        } else if ("售".equals(tvGardenType.getText().toString().trim())) {
            houseState = HouseState.SALE;
            llSale.setVisibility(View.VISIBLE);
            llRent.setVisibility(View.GONE);

            llSalePerson.setVisibility(View.VISIBLE);
            llRentPerson.setVisibility(View.GONE);

            llHouseProperty.setVisibility(View.VISIBLE);

            tvRentReceivePerson.setText("售接盘人");

            llProperty.setVisibility(View.VISIBLE);
        } else if ("租售".equals(tvGardenType.getText().toString().trim())) {

            houseState = HouseState.RENT_SALE;// 售租
            llRent.setVisibility(View.VISIBLE);
            llSale.setVisibility(View.VISIBLE);

            llSalePerson.setVisibility(View.VISIBLE);
            llRentPerson.setVisibility(View.VISIBLE);

            llHouseProperty.setVisibility(View.VISIBLE);

            tvRentReceivePerson.setText("租接盘人");
            tvSaleReceivePerson.setText("售接盘人");

            llProperty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onUseTypeCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * Besides storing the use type, this passes necessaryData on to the room screen and shows or
     * hides the layout row. That visibility decides whether validate() demands a bedroom count.
     */
    @Override
    public void onUseTypeOkClick(int index) {
        UseTypeBean bean = useTypeList.get(index);
        useType = bean.getName();
        useTypeId = bean.getId();
        necessaryData = bean.getNecessaryData();
        tvUseType.setText(useType);
        llWheel.setVisibility(View.GONE);

        if (!bean.canUpdateFormat()) {
            llRoomFormat.setVisibility(View.GONE);
        } else {
            llRoomFormat.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBuildingCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    /**
     * A new building invalidates only the room-level choice and any owners copied from a re-listed
     * house; the garden and use type stay.
     */
    @Override
    public void onBuildingOkClick(int index) {
        buildingName = buildingList.get(index).getName();
        buildingId = buildingList.get(index).getId();
        // 座落改变，清空房号
        roomList = null;
        roomName = "";
        roomId = "";
        houseId = null;
        floorId = "";
        isInputHouse = false;
        tvBuilding.setText(buildingName);
        llWheel.setVisibility(View.GONE);
        tvRoomNumber.setText("请选择房号");

        // 清空业主
        if (isInvalidOwer) {
            customerList.clear();
            isInvalidOwer = false;
            etName.setText("");
            etMobileTel.setText("");
            etMobileTel.setEnabled(true);
            if (llCustomers != null) {
                llCustomers.removeAllViews();
            }

        }
    }

    @Override
    public void onRoomCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomOkClick(int index) {
        // The floor id and floor number come from the same NumberBean, so the floor stays
        // consistent with the chosen room.
        roomName = roomList.get(index).getName();
        roomId = roomList.get(index).getId();

        // 下面这个楼层ID决定当前房间的楼层
        floorId = roomList.get(index).getFloorId();
        // 楼层需要一起保存
        floorNum = roomList.get(index).getFloor();

        tvRoomNumber.setText(roomName);
        llWheel.setVisibility(View.GONE);

    }

    @Override
    public void onEquityCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onEquityOkClick(String index) {

        // The picker returns the alias label, which is resolved by name and stored as the enum's
        // string form; an unknown label would make toString() throw.
        propertyState = PropertyStatusEnum.getEnumByName(index).toString();
        tvProperty.setText(index);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatOkClick(String roomFormatText, int bedRoom, int livingRoom, int bathRoom, int balcony) {
        // The label is taken from the fragment as given and is not rebuilt from the four counts.
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.bathRoom = bathRoom;
        this.balcony = balcony;
        tvRoomFormat.setText(roomFormatText);
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onOrientationCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onOrientationOkClick(int index) {
        tvOrientation.setText(orientations[index]);

        // The visible label is shown, but the TowardsEnum value code is what gets stored in toward
        // and sent to the server.
        TowardsEnum towardsEnum = TowardsEnum.getEnumByName(orientations[index]);
        toward = towardsEnum.getValue();
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onFitmentCanceClick() {
        llWheel.setVisibility(View.GONE);
    }

    @Override
    public void onFitmentOkClick(int index) {
        tvFitment.setText(fitments[index]);

        // Same pattern as orientation: the label goes to the screen and the DecorationEnum value
        // code goes into fitment.
        DecorationEnum fitmentEnum = DecorationEnum.getEnumByName(fitments[index]);
        fitment = fitmentEnum.getValue();
        llWheel.setVisibility(View.GONE);
    }

}
