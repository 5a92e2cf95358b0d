/*
 * Edits one house listing passed in through the launching intent. init copies the listing's values
 * into fields and widgets, and setHouseByHouseStatus shows the price and responsible-person rows
 * that fit the current state. Pickers hosted in the shared llWheelView container write their
 * choices back through the listener callbacks this activity implements. The state picker's options
 * come from a Volley POST made on first use and cached in houseStatusList. Saving reads the
 * visible price fields and runs validate; when every check passes, an AsyncTask posts all fields,
 * returns the result to the caller and finishes the screen.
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
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.BuildingsFragment;
import com.valtavan.erp.fragment.DecorationFragment;
import com.valtavan.erp.fragment.EquityFragment;
import com.valtavan.erp.fragment.HouseSourceFragment;
import com.valtavan.erp.fragment.RoomFormatFragment;
import com.valtavan.erp.fragment.RoomPatternFragment;
import com.valtavan.erp.fragment.TowardsFragment;
import com.valtavan.erp.model.BaseModel;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.ManagerRecord;
import com.valtavan.erp.model.OwnerBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.DecorationEnum;
import com.valtavan.erp.qenum.HouseSourceEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PropertyStatusEnum;
import com.valtavan.erp.qenum.RoomPatternEnum;
import com.valtavan.erp.qenum.TowardsEnum;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.erp.widget.MyScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑房源
 */
public class HouseEdit extends BaseActivity implements View.OnClickListener, DecorationFragment.OnDecorationClickLinstner,
        TowardsFragment.OnTowadsClickLinstner, RoomFormatFragment.OnRoomFormatClickLinstner, EquityFragment.OnEquityClickLinstner ,RoomPatternFragment.OnRoomPatternClickLinstner ,HouseSourceFragment.OnHouseSourceClickLinstner,
        BuildingsFragment.OnBuildingClickLinstner{

    /**
     * Used by every picker row to replace the content of llWheelView with a fresh picker fragment.
     */
    FragmentManager fm;
    /**
     * Shared container for all picker fragments: a picker is shown by replacing its content and
     * making it visible, and each OK or cancel callback hides it again.
     */
    LinearLayout llWheelView;
    LinearLayout llZhuanxiu;
    LinearLayout llTowards;
    LinearLayout llHouseFormat;

    /**
     * Listing being edited, read from the intent in init; init dereferences it at once, so the
     * launching intent must carry it.
     */
    private HouseBean houseBean;
    EditText etPrice;
    EditText etSalePrice;
    EditText etRentPrice;
    EditText etHouseArea;

    TextView tvDecoration;
    TextView tvHouseFormat;
    TextView tvGardenName;
    TextView tvTowards;
    TextView tvProperty;
    TextView tvPriceType;
    TextView tvSource;

    LinearLayout llProperty;

    /**
     * llHouseProperty opens the property picker; llRentSalePrice holds the single etPrice field
     * used by sale-type and rent-type states.
     */
    LinearLayout llHouseProperty;
    LinearLayout llRentSalePrice;
    /**
     * Working values sent on save. They start from houseBean, the pickers overwrite toward,
     * fitmentStandard, propertyState and houseSource, and submit overwrites area, price and rent
     * from the edit fields.
     */
    String buildArea = "";
    String price = "";
    String rent = "";
    String toward = "";
    String fitmentStandard = "";
    String propertyState = "";//产权
    String houseSource = "";//来源

    /**
     * Display names of the responsible persons; the ids actually sent are kept in
     * saleReceivePersonId and rentReceivePersonId.
     */
    String salePerson="";
    String rentPerson="";

    /**
     * Room counts edited by the room-format picker and sent as strings; validate requires bedRoom
     * above zero for a room whose format can be updated.
     */
    int bathRoom = 0;
    int livingRoom = 0;
    int bedRoom = 0;
    int balcony = 0;
    String houseName;

    /**
     * Tax and uniqueness flags. The listeners in initView stop two-year and five-year from both
     * being checked by clicks, and getEditParameters turns them into the xYear value.
     */
    CheckBox ckUnique;
    CheckBox ckFiveYear;
    CheckBox ckTwoYear;

    /**
     * tvStatus shows the label of houseState; llHouseStatus opens the state picker.
     */
    TextView tvStatus;
    LinearLayout llHouseStatus;

    /**
     * Sets the title and shows the save button before init; fm must be assigned before any click
     * can open a picker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_edit);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("房源编辑");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        fm = getSupportFragmentManager();
        // init relies on the layout being set, because initView looks up every view by id.
        init();
    }

    /**
     * Current state of the listing. It decides which price rows are shown, which fields submit
     * reads and validate checks, and which prices are sent; it starts from houseBean and changes
     * when a state is picked.
     */
    HouseState houseState;
    /**
     * Defaults kept when the bean has no value for the matching field; init replaces each with the
     * constant named by the bean's stored string.
     */
    DecorationEnum decorationEnum = DecorationEnum.BLANK;
    TowardsEnum towardsEnum = TowardsEnum.EAST;
    RoomPatternEnum roomPatternEnum = RoomPatternEnum.ONE;
    HouseSourceEnum houseSourceEnum = HouseSourceEnum.OTHER;
    PropertyStatusEnum propertyStatusEnum = PropertyStatusEnum.NOTRED;

    /**
     * Holds the separate sale and rent price fields used only in the RENT_SALE state.
     */
    LinearLayout llPrice;

    /**
     * Binds every view and registers this activity as click listener of the rows that open pickers
     * or the person selector. It must run before init, which writes bean values into these views.
     */
    private void initView(){
        etPrice = (EditText) findViewById(R.id.etPrice);
        etRentPrice = (EditText) findViewById(R.id.etRentPrice);
        etSalePrice = (EditText) findViewById(R.id.etSalePrice);
        etHouseArea = (EditText) findViewById(R.id.etHouseArea);
        llHouseFormat = (LinearLayout) findViewById(R.id.llHouseFormat);
        llRentSalePrice = (LinearLayout) findViewById(R.id.llRentSalePrice);
        llPrice = (LinearLayout) findViewById(R.id.llPrice);

        llZhuanxiu = (LinearLayout) findViewById(R.id.llZhuanxiu);

        llTowards = (LinearLayout) findViewById(R.id.llTowards);
        llWheelView = (LinearLayout) findViewById(R.id.llWheelView);
        llZhuanxiu.setOnClickListener(this);
        llTowards.setOnClickListener(this);
        llHouseFormat.setOnClickListener(this);

        llHouseProperty = (LinearLayout) findViewById(R.id.llHouseProperty);
        llHouseProperty.setOnClickListener(this);

        llSource = (LinearLayout) findViewById(R.id.llSource);
        llSource.setOnClickListener(this);

        llHouseStatus = (LinearLayout) findViewById(R.id.llHouseStatus);
        llHouseStatus.setOnClickListener(this);

        llProperty = (LinearLayout) findViewById(R.id.llProperty);
        llProperty.setOnClickListener(this);

        llSalePerson = (LinearLayout) findViewById(R.id.llSalePerson);
        llSalePerson.setOnClickListener(this);
        llRentPerson = (LinearLayout) findViewById(R.id.llRentPerson);
        llRentPerson.setOnClickListener(this);

        tvSalePerson = (TextView)findViewById(R.id.tvSalePerson);
        tvRentPerson = (TextView)findViewById(R.id.tvRentPerson);

        tvHouseFormat = (TextView) findViewById(R.id.tvHouseFormat);
        tvGardenName = (TextView) findViewById(R.id.tvGardenName);
        tvDecoration = (TextView) findViewById(R.id.tvDecoration);
        tvTowards = (TextView) findViewById(R.id.tvTowards);
        tvPriceType = (TextView) findViewById(R.id.tvPriceType);
        tvProperty = (TextView) findViewById(R.id.tvProperty);
        tvSource = (TextView) findViewById(R.id.tvSource);
        tvStatus = (TextView) findViewById(R.id.tvHouseStatus);

        ckUnique = (CheckBox) findViewById(R.id.ckUnique);
        ckFiveYear = (CheckBox) findViewById(R.id.ckFiveYear);
        ckTwoYear = (CheckBox) findViewById(R.id.ckTwoYear);

        ivRightRentPerson = (ImageView)findViewById(R.id.ivRightRentPerson);
        ivRightSalePerson = (ImageView)findViewById(R.id.ivRightSalePerson);

        // the two-year and five-year boxes exclude each other
        ckTwoYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checking clears the other box; unchecking leaves both unchecked, which is
                // later sent as xYear 0.
                if(ckTwoYear.isChecked()){
                    ckFiveYear.setChecked(false);
                }
            }
        });
        ckFiveYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ckFiveYear.isChecked()){
                    ckTwoYear.setChecked(false);
                }
            }
        });
    }

    /**
     * Loads the listing from the intent and fills fields and widgets from it. Enum fields come
     * from valueOf on the bean's strings, so a stored string naming no constant throws
     * IllegalArgumentException; empty strings keep the defaults.
     */
    private void init(){
        initView();
        houseBean = (HouseBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        // houseState must name a HouseState constant, since valueOf throws on an unknown name or
        // null.
        houseState = HouseState.valueOf(houseBean.houseState);
        bedRoom = houseBean.getBedRoom();
        livingRoom = houseBean.getLivingRoom();
        bathRoom = houseBean.getBathRoom();
        balcony = houseBean.getBalcony();
        houseName = houseBean.getGardenName();

        tvStatus.setText(houseState.getValue());
        // For a listing both for rent and for sale, the state row is locked unless the logged-in
        // person is the rent or the sale responsible person. This runs after initView because
        // setOnClickListener makes a view clickable again.
        if(houseState==houseState.RENT_SALE && !loginData.personId.equals(houseBean.rentReceivePersonId) && !loginData.personId.equals(houseBean.saleReceivePersonId)){
            findViewById(R.id.ivHouseStatusRight).setVisibility(View.GONE);
            llHouseStatus.setClickable(false);
        }
        // The format row is shown only when the listing allows its format to be updated.
        if (houseBean.canUpdateFormat()){
            llHouseFormat.setVisibility(View.VISIBLE);
        } else {
            llHouseFormat.setVisibility(View.GONE);
        }
        // A room shows its formatted layout text and edits four counts; any other listing shows
        // and edits a single RoomPatternEnum chosen by its description.
        if (houseBean.isRoom()){
            tvHouseFormat.setText(!TextUtils.isEmpty(houseBean.getFormatHouse1()) ? houseBean.getFormatHouse1() : "请选择户型" );
        }else {
            if (!TextUtils.isEmpty(houseBean.getRoomPattern())) {
                roomPatternEnum = RoomPatternEnum.valueOf(houseBean.getRoomPattern());
                tvHouseFormat.setText(roomPatternEnum.getDesc());
            }
        }

        // toward holds the enum name that is sent; the label uses the bean's formatted text, or a
        // prompt when that is empty.
        toward = houseBean.getTowardname();
        if (!TextUtils.isEmpty(toward))
            towardsEnum = TowardsEnum.valueOf(toward);
        tvTowards.setText(!TextUtils.isEmpty(houseBean.getFormatTowardname()) ? houseBean.getFormatTowardname() : "请选择朝向" );

        fitmentStandard = houseBean.getFitmentStandard();
        if (!TextUtils.isEmpty(fitmentStandard))
            decorationEnum = DecorationEnum.valueOf(fitmentStandard);
        tvDecoration.setText(!TextUtils.isEmpty(houseBean.getFormatFitmentStandard()) ? houseBean.getFormatFitmentStandard() : "请选择装修类型" );

        buildArea = houseBean.getBuildArea();
        etHouseArea.setText(buildArea);
        // Title line built from a format resource with garden name, building name and room number.
        tvGardenName.setText(String.format(getResources().getString(R.string.fmt_house_edit_title), houseName, houseBean.getBuildingName(), houseBean.getRoomNumber()));
        // Shows the rows for the initial state and fills price, rent and the responsible persons
        // from the bean.
        setHouseByHouseStatus();
        // The enum is looked up from propertyStateName, while whether its alias or a prompt is
        // shown depends on getPropertyState being non-empty.
        propertyState = houseBean.propertyStateName;
        if (!TextUtils.isEmpty(propertyState)){
            propertyStatusEnum = PropertyStatusEnum.valueOf(propertyState);
        }
        tvProperty.setText(!TextUtils.isEmpty(houseBean.getPropertyState()) ? propertyStatusEnum.getAlias(): "请选择产权");

        houseSource = houseBean.getOwnerSource();
        if (!TextUtils.isEmpty(houseSource)){
            houseSourceEnum = HouseSourceEnum.valueOf(houseSource);
        }
        tvSource.setText(!TextUtils.isEmpty(houseBean.getOwnerSource()) ? houseSourceEnum.getValue(): "请选择来源");
        ckUnique.setChecked(houseBean.isUnique());
        ckFiveYear.setChecked(houseBean.isFiveYear());
        ckTwoYear.setChecked(houseBean.isTwoYear());

        // setCustomersView draws one editable row for each owner in ownerList.
        ownerList = houseBean.getOwnerList();
        setCustomersView();
    }

    /**
     * Resets every state-dependent row to hidden and both person rows to selectable, then shows
     * the rows for houseState. It runs from init and again after each state change, so the reset
     * stops rows of the previous state from lingering. DATA, STOP and any other unlisted state
     * show none of these rows.
     */
    private void setHouseByHouseStatus() {
        llProperty.setVisibility(View.GONE);
        llSalePerson.setVisibility(View.GONE);
        llRentPerson.setVisibility(View.GONE);
        llPrice.setVisibility(View.GONE);
        llRentSalePrice.setVisibility(View.GONE);
        llHouseProperty.setVisibility(View.GONE);
        llRentPerson.setClickable(true);
        ivRightRentPerson.setVisibility(View.VISIBLE);
        llSalePerson.setClickable(true);
        ivRightSalePerson.setVisibility(View.VISIBLE);
        if (HouseState.RENT_SALE == houseState) {

            llHouseProperty.setVisibility(View.VISIBLE);
            llPrice.setVisibility(View.VISIBLE);
            // Each call refills the fields from houseBean, so a state change replaces any price
            // typed before it.
            price = houseBean.getPrice();
            etSalePrice.setText(price);
            rent = houseBean.getRent();
            etRentPrice.setText(rent);

            llProperty.setVisibility(View.VISIBLE);
            llSalePerson.setVisibility(View.VISIBLE);
            llRentPerson.setVisibility(View.VISIBLE);

            // An existing responsible person on a valid listing is fixed: shown, with the row
            // locked and its arrow hidden. Otherwise the logged-in person is preselected and can
            // be changed through SalePersonActivity.
            if (houseBean.hasSalePerson()&&houseBean.isValidHouse()){
                salePerson = houseBean.saleReceivePerson;
                saleReceivePersonId = houseBean.saleReceivePersonId;
                tvSalePerson.setText(salePerson);
                llSalePerson.setClickable(false);
                ivRightSalePerson.setVisibility(View.GONE);
            }else{
                llSalePerson.setVisibility(View.VISIBLE);
                salePerson = loginData.name;
                saleReceivePersonId = loginData.personId;
                tvSalePerson.setText(loginData.name);
            }

            if (houseBean.hasRentPerson()&&houseBean.isValidHouse()){
                rentPerson = houseBean.rentReceivePerson;
                rentReceivePersonId = houseBean.rentReceivePersonId;
                tvRentPerson.setText(rentPerson);
                llRentPerson.setClickable(false);
                ivRightRentPerson.setVisibility(View.GONE);
            }else{
                llRentPerson.setVisibility(View.VISIBLE);
                rentPerson = loginData.name;
                rentReceivePersonId = loginData.personId;
                tvRentPerson.setText(loginData.name);
            }

        } else if (HouseState.SALE == houseState) {

            // Uses the single price field as sale price; the sale person row follows the same
            // fixed-or-preselected rule as RENT_SALE.
            setSaleView();

            llSalePerson.setVisibility(View.VISIBLE);
            if(houseBean.hasSalePerson()&&houseBean.isValidHouse()){
                llSalePerson.setClickable(false);
                ivRightSalePerson.setVisibility(View.GONE);
                salePerson = houseBean.saleReceivePerson;
                saleReceivePersonId = houseBean.saleReceivePersonId;
                tvSalePerson.setText(salePerson);
            }else{
                llSalePerson.setVisibility(View.VISIBLE);
                salePerson = loginData.name;
                saleReceivePersonId = loginData.personId;
                tvSalePerson.setText(loginData.name);
            }
        } else if (HouseState.RENT == houseState){

            // Uses the single price field as rent; the rent person row follows the same
            // fixed-or-preselected rule as RENT_SALE.
            setRentView();

            llRentPerson.setVisibility(View.VISIBLE);
            if(houseBean.hasRentPerson()&&houseBean.isValidHouse()){
                llRentPerson.setClickable(false);
                ivRightRentPerson.setVisibility(View.GONE);
                rentPerson = houseBean.rentReceivePerson;
                rentReceivePersonId = houseBean.rentReceivePersonId;
                tvRentPerson.setText(rentPerson);
            }else{
                llRentPerson.setVisibility(View.VISIBLE);
                rentPerson = loginData.name;
                rentReceivePersonId = loginData.personId;
                tvRentPerson.setText(loginData.name);
            }
        } else if(HouseState.OUTSIDE_SALED == houseState || HouseState.COMPANY_SALED == houseState) {

            // Sold states show the sale price and property rows but no responsible-person row.
            setSaleView();

        } else if (HouseState.OUTSIDE_RENTED == houseState || HouseState.COMPANY_RENTED == houseState) {

            // Rented states show the rent field but no responsible-person row.
            setRentView();
        } else if(HouseState.DATA == houseState){

        }else if(HouseState.STOP == houseState){

        }
    }

    /**
     * Reuses etPrice for the rent and sets its type and unit labels; setSaleView reuses the same
     * field for the sale price, so submit decides from houseState which value the field holds.
     */
    private void setRentView(){
        llRentSalePrice.setVisibility(View.VISIBLE);
        tvPriceType.setText("租价");
        rent = houseBean.getRent();
        etPrice.setText(rent);
        ((TextView)findViewById(R.id.tvPrice)).setText("元/月");
    }

    /**
     * Besides the sale price in etPrice, shows both property rows, which only the sale-side states
     * and RENT_SALE display.
     */
    private void setSaleView(){
        llHouseProperty.setVisibility(View.VISIBLE);
        llRentSalePrice.setVisibility(View.VISIBLE);
        tvPriceType.setText("售价");
        price = houseBean.getPrice();
        etPrice.setText(price);
        ((TextView)findViewById(R.id.tvPrice)).setText("万元");

        llProperty.setVisibility(View.VISIBLE);
    }

    LinearLayout llSource;


    /**
     * Picker rows hide the soft keyboard, put a fresh picker fragment preselected with the current
     * value into llWheelView and show it; the matching OK callback stores the choice. The property
     * row does not call hideInput.
     */
    @Override
    public void onClick(View v) {
        int customerClickBtn = v.getId();
        switch (customerClickBtn) {
            case R.id.llSource:
                hideInput();
                fm.beginTransaction().replace(R.id.llWheelView, HouseSourceFragment.newInstance(this, houseSourceEnum.getValue())).commit();
                llWheelView.setVisibility(View.VISIBLE);
                break;
            case R.id.llHouseFormat://户型
                hideInput();
                // Rooms pick four counts; other listings pick one pattern by its description.
                if (houseBean.isRoom()) {
                    fm.beginTransaction()
                            .replace(R.id.llWheelView, RoomFormatFragment.newInstance(this, bedRoom, livingRoom, bathRoom, balcony))
                            .commit();
                }else {
                    fm.beginTransaction()
                            .replace(R.id.llWheelView, RoomPatternFragment.newInstance(this, roomPatternEnum.getDesc()))
                            .commit();
                }

                llWheelView.setVisibility(View.VISIBLE);
                break;
            case R.id.llHouseProperty://产权
                fm.beginTransaction().replace(R.id.llWheelView, EquityFragment.newInstance(this, propertyStatusEnum.getAlias())).commit();
                llWheelView.setVisibility(View.VISIBLE);
                break;
            case R.id.llHouseStatus:
                hideInput();
                // The state list is fetched only while none is cached; loaHouseStatus opens the
                // picker itself once the response arrives, later clicks open it directly.
                if (houseStatusList == null || houseStatusList.size() == 0) {
                    loaHouseStatus();
                } else {
                    setHouseStatus();
                }
                break;
            case R.id.llZhuanxiu:
                hideInput();
                fm.beginTransaction().replace(R.id.llWheelView, DecorationFragment.newInstance(this, decorationEnum.getName())).commit();
                llWheelView.setVisibility(View.VISIBLE);
                break;
            case R.id.llTowards:
                hideInput();
                fm.beginTransaction().replace(R.id.llWheelView, TowardsFragment.newInstance(this, towardsEnum.getName())).commit();
                llWheelView.setVisibility(View.VISIBLE);
                break;
            // Both person rows open the same activity; the request code tells onActivityResult
            // which person to replace.
            case R.id.llSalePerson:
                Intent salePersonIntent = new Intent(HouseEdit.this,SalePersonActivity.class);
                startActivityForResult(salePersonIntent,rc_sale_person);
                break;
            case R.id.llRentPerson:
                Intent rentPersonIntent = new Intent(HouseEdit.this,SalePersonActivity.class);
                startActivityForResult(rentPersonIntent,rc_rent_person);

                break;
            // Only the fields shown for the current state are read, so hidden values keep what
            // init or the last state change set. For example in the RENT state etPrice goes into
            // rent and price stays as loaded; validate then decides whether to save.
            case R.id.btnSubmit:
                buildArea = etHouseArea.getText().toString();
                if (HouseState.RENT_SALE == houseState) {
                    price = etSalePrice.getText().toString();
                    rent = etRentPrice.getText().toString();
                } else if (HouseState.SALE == houseState || HouseState.COMPANY_SALED == houseState
                        || HouseState.OUTSIDE_SALED == houseState) {
                    price = etPrice.getText().toString();
                } else if (HouseState.RENT == houseState || HouseState.COMPANY_RENTED == houseState
                        || HouseState.OUTSIDE_RENTED == houseState) {
                    rent = etPrice.getText().toString();
                }
                validate();
                break;
        }
    }

    /**
     * Request codes that route the person picker's result to the sale or the rent person.
     */
    final int rc_sale_person = 0x07;
    final int rc_rent_person = 0x08;
    /**
     * 租售负责人
     */
    LinearLayout llSalePerson;
    LinearLayout llRentPerson;
    TextView tvSalePerson;
    TextView tvRentPerson;
    ImageView ivRightRentPerson,ivRightSalePerson;
    String rentReceivePersonId = "";
    String saleReceivePersonId = "";
    /**
     * Any non-null returned intent is taken as a chosen person, read from the SALE_PERSON extra in
     * both cases; a null intent leaves the current person and id unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case rc_sale_person:
                if(data!=null){
                    ManagerRecord managerRecord = (ManagerRecord) data.getSerializableExtra(Extras.SALE_PERSON);
                    salePerson = managerRecord.name;
                    tvSalePerson.setText(salePerson);
                    saleReceivePersonId = managerRecord.id;
                }
                break;
            case rc_rent_person:
                if(data!=null){
                    ManagerRecord managerRecord = (ManagerRecord) data.getSerializableExtra(Extras.SALE_PERSON);
                    rentPerson = managerRecord.name;
                    tvRentPerson.setText(rentPerson);
                    rentReceivePersonId = managerRecord.id;
                }
                break;
            default:

                break;
        }
    }

    /**
     * houseStatusName preselects the state picker and is null before the first choice;
     * houseStatusValue is the name of the chosen HouseState constant.
     */
    String houseStatusName;
    String houseStatusValue;

    /**
     * Opens the state picker with the loaded options; when the list is missing or empty, including
     * when the server returned no states, only a toast is shown.
     */
    private void setHouseStatus(){
        if (houseStatusList != null && houseStatusList.size() > 0) {
            fm.beginTransaction().replace(R.id.llWheelView, BuildingsFragment.newInstance(this, houseStatusName, houseStatusList)).commit();
            llWheelView.setVisibility(View.VISIBLE);
        } else {
            ToastSht("不能修改");
            return;
        }
    }

    /**
     * Options returned by the server, cached after the first load; onBuildingOkClick indexes into
     * it with the picked position.
     */
    ArrayList<BaseModel> houseStatusList;

    /**
     * Posts a getHouseStatusEnums list query for this house. On success it caches the options and
     * opens the picker; on failure it shows the result's prompt. No error listener is passed to
     * the request.
     */
    public void loaHouseStatus() {
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.house_status_uri, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                MyLogger.getLogger().i(response);
                ReturnResult<ArrayList<BaseModel>> result = ERPUtil.preParse(HouseEdit.this, response, new TypeToken<ReturnResult<ArrayList<BaseModel>>>() {
                }.getType());
                if (result.isSucceed()) {
                    houseStatusList = result.getData();

                    setHouseStatus();
                } else {
                    result.showPromptAndSkip(HouseEdit.this);
                }
            }
        }, null) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getHouseStatusEnums");
                requestBean.setQueryType(CommonQueryType.LIST);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("houseId", houseBean.getId());
                requestBean.setParams(maps);
                return requestBean.toMap();
            };
        };

        // Volley delivers onResponse on the main thread, so the response handler may touch views
        // directly.
        mQueue.add(request);
    }

    /**
     * Each cancel callback only hides the picker; the values chosen before stay as they were.
     */
    @Override
    public void onEquityCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    /**
     * Looks up the constant by the displayed alias and keeps its string form in propertyState for
     * sending; the label shows the picked text.
     */
    @Override
    public void onEquityOkClick(String text){
        propertyState = PropertyStatusEnum.getEnumByName(text).toString();
        tvProperty.setText(text);
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onHouseSourceCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onHouseSourceOkClick(String text){
        // Looks up the constant by the displayed value and keeps its string form in houseSource
        // for sending.
        houseSource = HouseSourceEnum.getEnumByValue(text).toString();
        tvSource.setText(text);
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onBuildingCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    /**
     * Receives the picked position in houseStatusList, switches houseState to the constant named
     * by that entry's value and redraws the state-dependent rows. valueOf throws if the server
     * sends a name HouseState lacks.
     */
    @Override
    public void onBuildingOkClick(int text) {
        houseStatusName = houseStatusList.get(text).getName();
        houseStatusValue = houseStatusList.get(text).getValue();
        houseState = HouseState.valueOf(houseStatusValue);
        tvStatus.setText(houseState.getValue());
        setHouseByHouseStatus();
        llWheelView.setVisibility(View.GONE);
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast: area present, the
     * prices the state needs present, area numeric within 5 to 5000, prices within the Utils
     * ranges, bedroom count, then owners. Only when all pass is the save task started; for example
     * an area of 4.5 passes the presence check, fails the range and nothing is sent.
     */
    private void validate() {
        if (!Utils.isValidString(buildArea)) {
            Toast.makeText(this, "面积不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else {
            if (houseState == HouseState.RENT_SALE) {
                if (!Utils.isValidString(price)) {
                    Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!Utils.isValidString(rent)) {
                    Toast.makeText(this, "租价不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (HouseState.SALE == houseState || HouseState.COMPANY_SALED == houseState
                    || HouseState.OUTSIDE_SALED == houseState) {
                if (!Utils.isValidString(price)) {
                    Toast.makeText(this, "售价不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (HouseState.RENT == houseState || HouseState.COMPANY_RENTED == houseState
                    || HouseState.OUTSIDE_RENTED == houseState) {
                if (!Utils.isValidString(rent)) {
                    Toast.makeText(this, "租价不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A value that does not parse, such as 12a, throws NumberFormatException and gets the
            // same range message as an out-of-range number.
            try {
                float intTest = Float.parseFloat(buildArea);
                if (!(intTest >= 5 && intTest <= 5000)) {
                    Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
                    return;
                }
            } catch (Exception e) {
                Toast.makeText(this, "面积标准范围[5-5000]平米", Toast.LENGTH_LONG).show();
                return;
            }

            // Price ranges are checked by Utils; the toast texts state the ranges they enforce.
            if (houseState == HouseState.RENT_SALE) {
                if (!Utils.validateSalePrice(price)) {
                    Toast.makeText(this, "标准售价范围[5-50000]万", Toast.LENGTH_LONG).show();
                    return;
                } else if (!Utils.validateRentPrice(rent)) {
                    Toast.makeText(this, "标准租价范围[100-999999]元", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (HouseState.SALE == houseState || HouseState.COMPANY_SALED == houseState
                    || HouseState.OUTSIDE_SALED == houseState) {
                if (!Utils.validateSalePrice(price)) {
                    Toast.makeText(this, "标准售价范围[5-50000]万", Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (HouseState.RENT == houseState || HouseState.COMPANY_RENTED == houseState
                    || HouseState.OUTSIDE_RENTED == houseState) {
                if (!Utils.validateRentPrice(rent)) {
                    Toast.makeText(this, "标准租价范围[100-999999]元", Toast.LENGTH_LONG).show();
                    return;
                }
            }
            // The bedroom count is required only for a room whose format row is shown because the
            // format can be updated.
            if (houseBean.canUpdateFormat()&&houseBean.isRoom() && bedRoom <= 0) {
                Toast.makeText(this, "请选择房型", Toast.LENGTH_SHORT).show();
                return;
            }
            if(!validateOwners()){
                return;
            }

            // From API 11 the task runs on FULL_TASK_EXECUTOR through executeOnExecutor; older
            // releases fall back to execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new EditHouseAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
            } else {
                new EditHouseAsyncTask(this).execute();
            }
        }
    }

    @Override
    public void onDecorationCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    /**
     * Maps the displayed name back to its enum and keeps the enum's string form in
     * fitmentStandard, which is what gets sent.
     */
    @Override
    public void onDecorationOkClick(String decorationText) {
        decorationEnum = DecorationEnum.getEnumByName(decorationText);
        tvDecoration.setText(decorationText);
        fitmentStandard =   String.valueOf(decorationEnum);
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onTowadsCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onTowadsOkClick(String text) {
        // Maps the displayed name back to its enum and keeps its string form in toward for
        // sending.
        towardsEnum = TowardsEnum.getEnumByName(text);
        tvTowards.setText(text);
        toward =   String.valueOf(towardsEnum);
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onRoomPatternCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }
    @Override
    public void onRoomPatternOkClick(String text) {
        // Only roomPatternEnum changes; it is sent as roomPattern for non-room listings.
        roomPatternEnum = RoomPatternEnum.getEnumByDesc(text);
        tvHouseFormat.setText(text);
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatCanceClick() {
        llWheelView.setVisibility(View.GONE);
    }

    @Override
    public void onRoomFormatOkClick(String text, int bedRoom, int livingRoom, int bathRoom, int balcony) {
        // Stores the four counts from the picker; text is used only for the label.
        this.bedRoom = bedRoom;
        this.livingRoom = livingRoom;
        this.bathRoom = bathRoom;
        this.balcony = balcony;
        tvHouseFormat.setText(text);
        llWheelView.setVisibility(View.GONE);
    }

    /**
     * Saves the edit in the background and handles the reply on the main thread. getEditParameters
     * runs inside doInBackground and reads the activity's fields and check boxes at that moment,
     * not when validate ran.
     */
    class EditHouseAsyncTask extends AsyncTask<Void, Void, ReturnResult<HouseBean>> {
        private Context mContext;

        public EditHouseAsyncTask(Context context) {
            this.mContext = context;
        }

        /**
         * Builds the editHouse envelope with every editable field. Prices go in only for the
         * states whose fields validate checked: both for RENT_SALE, price for sale-type states and
         * rent for rent-type states.
         */
        private Map<String, String> getEditParameters() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("editHouse");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> parameters = new HashMap<String, Object>();

            if (TextUtils.isEmpty(houseStatusValue)) {
                parameters.put("houseState", houseStatusValue);
            }

            // Puts the current state, replacing any value already stored under this key.
            parameters.put("houseState", houseState);
            parameters.put("houseId", houseBean.getId());
            if (HouseState.RENT_SALE == houseState) {
                parameters.put("price", price);
                parameters.put("rent", rent);
            } else if (HouseState.SALE == houseState || HouseState.COMPANY_SALED == houseState
                    || HouseState.OUTSIDE_SALED == houseState) {
                parameters.put("price", price);
            } else if (HouseState.RENT == houseState || HouseState.COMPANY_RENTED == houseState
                    || HouseState.OUTSIDE_RENTED == houseState) {
                parameters.put("rent", rent);
            }
            // Non-room listings send their pattern; the four counts are sent for every listing.
            if (!houseBean.isRoom()){
                parameters.put("roomPattern", String.valueOf(roomPatternEnum));
            }

            // The later put wins, so if both boxes were checked the value 5 would be sent; with
            // neither checked, 0 is sent.
            if (ckTwoYear.isChecked()) {
                parameters.put("xYear", "2");
            }
            if (ckFiveYear.isChecked()) {
                parameters.put("xYear", "5");
            }
            if (!ckFiveYear.isChecked() && !ckTwoYear.isChecked()) {
                parameters.put("xYear", "0");
            }
            // uniqueEstate is left out entirely when the box is unchecked.
            if (ckUnique.isChecked()) {
                parameters.put("uniqueEstate", "YES");
            }
            parameters.put("buildArea", buildArea);

            parameters.put("bedRoom", String.valueOf(bedRoom));
            parameters.put("livingRoom", String.valueOf(livingRoom));
            parameters.put("bathRoom", String.valueOf(bathRoom));
            parameters.put("balcony", String.valueOf(balcony));

            parameters.put("fitment", fitmentStandard);
            parameters.put("toward", toward);
            parameters.put("necessaryData", houseBean.getNecessaryData());
            parameters.put("ownerSource", houseSource);
            parameters.put("propertyState", propertyState);

            parameters.put("gardenId", houseBean.getGardenId());
            parameters.put("buildingId", houseBean.getBuildingId());
            parameters.put("floorId", houseBean.getFloorId());
            parameters.put("roomId", houseBean.getRoomId());

            // Owners go as one JSON string built by Gson; a null list becomes the text null.
            parameters.put("ownerList",new Gson().toJson(ownerList));

            // Person ids are left out when empty; they are filled by setHouseByHouseStatus or the
            // person picker.
            if(!TextUtils.isEmpty(rentReceivePersonId)){
                parameters.put("rentReceivePersonId",rentReceivePersonId);
            }

            if(!TextUtils.isEmpty(saleReceivePersonId)){
                parameters.put("saleReceivePersonId",saleReceivePersonId);
            }

            requestBean.setParams(parameters);

            return requestBean.toMap();
        }

        /**
         * Makes the blocking POST through NetHelper off the main thread and parses the reply into
         * a ReturnResult of HouseBean; an empty reply also parses to null.
         */
        @Override
        protected ReturnResult<HouseBean> doInBackground(Void... params) {

            // If the request or parsing throws, onPostExecute receives null.
            ReturnResult<HouseBean> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.house_edi_uri, mContext, getEditParameters());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<HouseBean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultBean;
        }

        /**
         * Shows the progress dialog on the main thread before the request; every branch of
         * onPostExecute dismisses it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("保存中");
        }

        /**
         * On success sets the refresh flag on MyApplication, logs an analytics event keyed by the
         * state the listing had when opened, and returns RESULT_OK. ENUM_KEY is SALE for SALE and
         * OUTSIDE_SALED, RENT for RENT and OUTSIDE_RENTED, and absent for other states such as
         * RENT_SALE or COMPANY_SALED.
         */
        @Override
        protected void onPostExecute(ReturnResult<HouseBean> result) {
            super.onPostExecute(result);
            if (result == null) {
                canceRequestDialog();
                Toast.makeText(mContext, "保存失败", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.isSucceed()) {
                canceRequestDialog();
                UmengAnalysisUtil.onEvent(HouseEdit.this, UmengAnalysisUtil.getHouseEditEventId(
                        houseBean != null && houseBean.houseState != null ? houseBean.houseState : null) );
                MyApplication.houseRefresh=true;
                Toast.makeText(mContext, "保存成功", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                if (houseState == HouseState.SALE || houseState == HouseState.OUTSIDE_SALED) {
                    intent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
                }
                if (houseState == HouseState.RENT || houseState == HouseState.OUTSIDE_RENTED) {
                    intent.putExtra(Extras.ENUM_KEY, HouseState.RENT);
                }
                // The room id from the reply is passed back only when the reply carries a
                // non-empty one.
                if (result.getData() != null && !TextUtils.isEmpty(result.getData().getRoomId())) {
                    intent.putExtra(Extras.STRING_KEY, result.getData().getRoomId());
                }
                setResult(RESULT_OK, intent);
                finish();
            } else {
                result.showPrompt(HouseEdit.this);
                canceRequestDialog();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Back first closes an open picker and leaves the screen only when none is open.
     */
    @Override
    public void onBackPressed() {
        if (llWheelView.getVisibility() == View.VISIBLE) {
            llWheelView.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Owners being edited; the text watchers in setCustomersView write into these beans. index
     * only mirrors the current loop position.
     */
    ArrayList<OwnerBean> ownerList;
    int index;
    /**
     * Checks owners in order and stops at the first with an empty name, an empty phone, or a phone
     * whose length is not 11; the toast gives its 1-based position, so a 5-character phone on the
     * second owner names owner 2. Owners where isServer is true skip the length check. A null list
     * passes.
     */
    private boolean validateOwners(){
        if (ownerList == null) {
            return true;
        }
        for (int i = 0; i < ownerList.size(); i++) {
            index=i;
            OwnerBean bean = ownerList.get(index);
            if (TextUtils.isEmpty(bean.getName())){
                Toast.makeText(this, "请输入第" + (i + 1) + "个业主姓名", Toast.LENGTH_SHORT).show();
                return false;
            }else if (TextUtils.isEmpty(bean.getMobileTel())){
                Toast.makeText(this, "请输入第" + (i + 1) + "个业主联系方式", Toast.LENGTH_SHORT).show();
                return false;
            }else if(!bean.isServer() && bean.getMobileTel().length()!=11){
                Toast.makeText(this, "请确保第" + (i + 1) + "个业主联系方式的长度为11位", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /**
     * Appends a blank owner only when fewer than 10 exist and all current owners pass
     * validateOwners, then redraws the rows. The button sits on row 0, which setCustomersView
     * draws only when ownerList has an entry.
     */
    View.OnClickListener add = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(ownerList.size() >= 10){
                ToastSht("最多只能添加10个客户联系人");
            }else{
                if (ownerList==null || ownerList.size()==0)
                    ownerList = new ArrayList<OwnerBean>();
                if(validateOwners()){
                    OwnerBean bean = new OwnerBean();
                    ownerList.add(bean);
                    setCustomersView();
                    // The scroll is posted so it runs after this click handler returns, once the
                    // new row has been added to the container.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            MyScrollView sv = (MyScrollView) HouseEdit.this.findViewById(R.id.sv);
                            sv.fullScroll(View.FOCUS_DOWN);
                        }
                    });

                }
            }
        }

    };

    View.OnClickListener del = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is parsed to an int so remove(int) drops by position, not by object. Tags
            // match list positions because every change redraws all rows.
            ownerList.remove(Integer.parseInt(v.getTag().toString()));
            setCustomersView();
        }
    };

    /**
     * Rebuilds the owner rows from scratch: clears the container, then inflates one row per owner.
     * Each row is bound to its own bean, so typing updates ownerList without any save step.
     */
    private void setCustomersView() {
        LayoutInflater mInflater = LayoutInflater.from(this);
        LinearLayout llCustomers = (LinearLayout) findViewById(R.id.llCustomer);
        llCustomers.removeAllViews();
        if (ownerList == null || ownerList.size() <= 0){
            return;
        }
        for (int i = 0; i < ownerList.size(); i++) {
            index = i;
            final OwnerBean bean = ownerList.get(index);
            LinearLayout llCustomer = (LinearLayout) mInflater.inflate(R.layout.layout_customer, null);
            final ImageView iv = (ImageView) llCustomer.findViewById(R.id.ivDel);
            EditText etName = (EditText) llCustomer.findViewById(R.id.etName);
            EditText etMobileTel = (EditText) llCustomer.findViewById(R.id.etMobileTel);
            iv.setTag(i);
            // A server owner's phone field is disabled and its button hidden; on row 0 the branch
            // below makes the add button visible again.
            if (bean.isServer()){
                iv.setVisibility(View.INVISIBLE);
                etMobileTel.setEnabled(false);
            }
            // the first row carries the add button, the others a delete button
            if (i == 0) {
                iv.setImageResource(R.drawable.add_cooperate_bg);
                iv.setOnClickListener(add);
                iv.setVisibility(View.VISIBLE);
            }else {
                iv.setImageResource(R.drawable.delete_cooperate_bg);
                iv.setOnClickListener(del);
            }
            // setText runs before the watcher is added, so filling the field does not write back
            // into the bean.
            etName.setText(bean.getName());
            etName.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bean.setName(s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {}
            });
            etMobileTel.setText(bean.getMobileTel());
            etMobileTel.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    bean.setMobileTel(s.toString());
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {}
            });
            android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            // setMargins takes pixels, so these margins are not scaled by screen density.
            lp.setMargins(30, 10, 30, 0);
            llCustomer.setLayoutParams(lp);
            llCustomers.addView(llCustomer);
        }
    }
}
