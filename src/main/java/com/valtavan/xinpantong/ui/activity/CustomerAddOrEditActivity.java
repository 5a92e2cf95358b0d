/*
 * Runs a form for adding or editing a customer and saves it to the server. All choices collect in
 * one shared CustomerInfo, mCustomerInfo, which may come prefilled from the starting intent.
 * Tapping a row opens a picker activity for a result; onActivityResult copies the pick into
 * mCustomerInfo and updates that row's label. save checks name and mobile, writes them into
 * mCustomerInfo, then starts or restarts loader 140. onCreateLoader shows a progress dialog and
 * builds the save URL from mCustomerInfo, and onLoadFinished returns the customer to the caller,
 * posts it on EventBus and finishes.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.CustomerChangedEvent;
import com.valtavan.xinpantong.loader.SaveCustomerLoader;
import com.valtavan.xinpantong.pojo.AreaInfo;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.HouseLayoutInfo;
import com.valtavan.xinpantong.pojo.OriginsInfo;
import com.valtavan.xinpantong.pojo.PriceInfo;
import com.valtavan.xinpantong.pojo.ProportionInfo;
import com.valtavan.xinpantong.result.SaveCustomerResult;
import com.valtavan.xinpantong.ui.fragment.dialogfragment.ProgressDialogFragment;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.UmengUtil;
import com.valtavan.xinpantong.util.UrlParasUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 添加客户
 */
public class CustomerAddOrEditActivity extends BaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<SaveCustomerResult> {

    /**
     * Request codes for the pickers; onActivityResult branches on them and each branch also
     * requires its own result code (100, 300, 400, 301 or 302) before reading the returned extras.
     */
    public static final int    SELECTAREA_REQUESTCODE  = 10;
    public static final int    PRICE_REQUESTCODE       = 20;
    public static final int    TYPEHOUSE               = 30;
    public static final int    PROPORTION              = 40;
    public static final int    ORIGINS                 = 50;
    /**
     * Placeholder text shown when a field has no value.
     */
    public static final String DEFAULTVALUE            = "不限";
    /**
     * Created and shown in onCreateLoader, dismissed in onLoadFinished.
     */
    ProgressDialogFragment dialog;
    /**
     * Never null after onCreate; the pickers' results and the typed fields are copied into it, and
     * it is the object serialized into the save URL and sent back as the result.
     */
    private CustomerInfo mCustomerInfo;//传递过来的客户信息，包含城市和行政片区的信息
    private TextView     customer_name_tv;
    private TextView     customer_mobile_tv;
    private TextView     customer_guestOrigin_tv;
    private TextView     customer_intention_area_tv;
    private TextView     customer_intention_priceFrom_tv;
    private TextView     customer_intention_layout_tv;
    private TextView     customer_intention_proportionFrom_tv;
    private TextView     customer_other_require_tv;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_customer_add);
        initView();
        //参数处理
        Bundle bundle = getIntent().getExtras();
        // With a "CustomerInfo" extra the form is prefilled for editing; otherwise a fresh object
        // is created so the setters in save and onActivityResult have a target.
        if (bundle != null && bundle.containsKey("CustomerInfo")) {
            mCustomerInfo = (CustomerInfo) bundle.getSerializable("CustomerInfo");
            initData(mCustomerInfo);
        } else {
            mCustomerInfo = new CustomerInfo();
        }

        // The title, right-hand "完成" text and back icon are set the same way whether adding or
        // editing.
        setTitleName("添加客户");
        setRightText("完成");
        setLeftImageSrc(R.drawable.xpt_baseback_select);
    }

    private void initData(CustomerInfo customerInfo) {
        if (customerInfo != null) {
            TextViewUtil.textInitData(customer_name_tv, customerInfo.getName(),DEFAULTVALUE);
            TextViewUtil.textInitData(customer_mobile_tv, customerInfo.getMobile(),DEFAULTVALUE);

            TextViewUtil.textInitData(customer_guestOrigin_tv, customerInfo.getOriginName(), DEFAULTVALUE);

            //区域
            if (customerInfo.getArea() != null) {
                // The label is the area name, with "-" and the first child area's name appended
                // when there are child areas, e.g. area "A" with children [B, C] gives "A-B";
                // later children are not shown.
                StringBuffer area = new StringBuffer(customerInfo.getArea().getName());
                List<AreaInfo> list = customerInfo.getChildAreas();//行政片区
                if (!ArrayUtils.isEmpty(list)) {
                    AreaInfo childAreaInfo = list.get(0);
                    area.append("-").append(childAreaInfo.getName());
                }
                TextViewUtil.textInitData(customer_intention_area_tv, area.toString(),DEFAULTVALUE);
            } else {//未选择区域
                TextViewUtil.textInitData(customer_intention_area_tv, DEFAULTVALUE);
            }


            //TextView pricefrom
            int PriceFrom = customerInfo.getPriceTo();
            // The label is built from the upper price bound: 0 counts as unset and shows
            // DEFAULTVALUE, otherwise e.g. 300 shows "300万以内".
            TextViewUtil.textInitData(customer_intention_priceFrom_tv,  PriceFrom == 0 ? DEFAULTVALUE : PriceFrom + "万以内",DEFAULTVALUE);
            //TextView layout
            List<HouseLayoutInfo> rooms = customerInfo.getLayout();
            // Each layout's description is followed by a space, so two layouts "a" and "b" give "a
            // b ".
            if (!ArrayUtils.isEmpty(rooms)) {
                StringBuilder builder = new StringBuilder();
                for (HouseLayoutInfo info : rooms) {
                    builder.append(info.getDesc()).append(" ");
                }

                customer_intention_layout_tv.setText(builder.toString());
            } else {
                customer_intention_layout_tv.setText(DEFAULTVALUE);
            }
            //TextView 面积
            String proportionFrom=customerInfo.getProportionFrom();
            String proportionTo=customerInfo.getProportionTo();
            StringBuilder builder=new StringBuilder();
            // Builds the area range from its bounds: from "50" and to "90" gives "50-90平米"; only
            // to "90" gives "-90平米". With neither set the string stays empty, no unit is added,
            // and DEFAULTVALUE is passed as the fallback.
            if(!TextUtils.isEmpty(proportionFrom))
            {
                builder.append(proportionFrom);
            }
            if(!TextUtils.isEmpty(proportionTo))
            {
                builder.append("-").append(proportionTo);
            }

            String proportion=builder.toString();
            if(!TextUtils.isEmpty(proportion))
            {
                proportion+="平米";
            }

            TextViewUtil.textInitData(customer_intention_proportionFrom_tv, proportion,DEFAULTVALUE);
            //TextView 其他要求
            TextViewUtil.textInitData(customer_other_require_tv, customerInfo.getRequire());

        }
    }

    /**
     * Only the text views are kept in fields; the five row containers are looked up with this
     * activity passed in, and their ids are the ones onClick switches on.
     */
    private void initView() {
        customer_name_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_name);
        customer_mobile_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_mobile);
        customer_guestOrigin_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_guestOrigin_tv);
        customer_intention_area_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_intention_area);
        customer_intention_priceFrom_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_intention_pricefrom);
        customer_intention_layout_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_intention_layout);
        customer_intention_proportionFrom_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_intention_proportionfrom);
        customer_other_require_tv = (TextView) ViewUtility.findViewById(this, R.id.addcustomer_other_require);
        ViewUtility.findViewById(this, R.id.addcustomer_guestOrigin, this);
        ViewUtility.findViewById(this, R.id.addcustomer_intention_area_ll, this);
        ViewUtility.findViewById(this, R.id.addcustomer_intention_pricefrom_ll, this);
        ViewUtility.findViewById(this, R.id.addcustomer_intention_layout_ll, this);
        ViewUtility.findViewById(this, R.id.addcustomer_intention_proportionfrom_ll, this);
    }

    @Override
    protected void onRightTitleBarClick() {
        // The right title-bar action saves the form.
        super.onRightTitleBarClick();
        save();
    }

    @Override
    public void onClick(final View v) {
        // Each row opens its picker for a result; only the area picker receives the current
        // mCustomerInfo and the "cityid" extra from this activity's own intent, which defaults to
        // 0 when absent.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.addcustomer_guestOrigin:
                Intent originsIntent = new Intent(this, SelectOriginsActivity.class);
                startActivityForResult(originsIntent, ORIGINS);
                break;
            case R.id.addcustomer_intention_area_ll: {
                Intent areaIntent = new Intent(this, SelectAreaActivity.class);
                areaIntent.putExtra("CustomerInfo", mCustomerInfo);
                int cityid = getIntent().getIntExtra("cityid", 0);
                areaIntent.putExtra("cityid", cityid);

                startActivityForResult(areaIntent, SELECTAREA_REQUESTCODE);
            }
            break;
            case R.id.addcustomer_intention_pricefrom_ll: {
                Intent priceIntent = new Intent(this, SelectPriceActivity.class);
                startActivityForResult(priceIntent, PRICE_REQUESTCODE);
            }
            break;
            case R.id.addcustomer_intention_layout_ll: {
                Intent layoutIntent = new Intent(this, SelectTypeHouseActivity.class);
                startActivityForResult(layoutIntent, TYPEHOUSE);
            }
            break;
            case R.id.addcustomer_intention_proportionfrom_ll: {
                Intent proportionIntent = new Intent(this, SelectProprotionActivity.class);
                startActivityForResult(proportionIntent, PROPORTION);
            }
            break;
            // The right title-bar image view also triggers save.
            case R.id.titlebar_right_imageview:
                save();
                break;
            default:
                break;
        }
    }

    private void save() {
        // Name and mobile are trimmed before checking, but the other-requirements text is sent as
        // typed.
        String customer_name = customer_name_tv.getText().toString().trim();
        String customer_mobile = customer_mobile_tv.getText().toString().trim();
        String customer_other_requireString = customer_other_require_tv.getText().toString();
        //验证信息
        if (TextUtils.isEmpty(customer_name)) {
            KToast.showShort(getApplicationContext(), "请填写客户姓名");
        } else if (TextUtils.isEmpty(customer_mobile)) {
            KToast.showShort(getApplicationContext(), "请填写客户手机号码");
        } else {
            // These values must be in mCustomerInfo before the loader starts, because
            // onCreateLoader reads the object when it builds the URL.
            mCustomerInfo.setName(customer_name);
            mCustomerInfo.setMobile(customer_mobile);
            mCustomerInfo.setRequire(customer_other_requireString);

            //使用异步加载
            if ((Loader) (getSupportLoaderManager().getLoader(140)) == null) {
                getSupportLoaderManager().initLoader(140, null, this);
            } else {
                getSupportLoaderManager().restartLoader(140, null, this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the loader under the same id save uses.
        getSupportLoaderManager().destroyLoader(140);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECTAREA_REQUESTCODE:
                // Unlike the other branches, this one replaces mCustomerInfo with the object the
                // area picker returned rather than copying single fields into it.
                if (resultCode == 100) {
                    Bundle bundle = data.getExtras();
                    CustomerInfo customerInfo = (CustomerInfo) bundle.getSerializable("CustomerInfo");//从返回的intent中取出
                    if (customerInfo != null) {//用户选择了区域，此时的customerInfo中包含了区域的信息
                        mCustomerInfo = customerInfo;
                        List<AreaInfo> areaInfo_childs = mCustomerInfo.getChildAreas();
                        if (!ArrayUtils.isEmpty(areaInfo_childs)) {
                            // Same label rule as initData: area name, plus "-" and the first child
                            // area's name when child areas exist.
                            customer_intention_area_tv.setText(mCustomerInfo.getArea().getName() + "-" + mCustomerInfo.getChildAreas().get(0).getName());
                        } else {
                            customer_intention_area_tv.setText(mCustomerInfo.getArea().getName());
                        }
                    }
                }
                break;
            case PRICE_REQUESTCODE:
                // Both price bounds are stored, but the label uses the picker's display name
                // rather than the initData format.
                if (resultCode == 300) {
                    PriceInfo priceInfo = (PriceInfo) data.getExtras().getSerializable("priceinfo");
                    if (priceInfo != null) {
                        mCustomerInfo.setPriceFrom(priceInfo.getPriceFrom());
                        mCustomerInfo.setPriceTo(priceInfo.getPriceTo());
                        customer_intention_priceFrom_tv.setText(priceInfo.getPriceDisplayName());
                    }
                }
                break;
            case TYPEHOUSE:
                // The rooms list is stored as the layout; the label is the picked item's
                // description followed by each room's, e.g. desc "X" with rooms "a" and "b" gives
                // "X a b".
                if (resultCode == 400) {
                    HouseLayoutInfo houseLayoutInfo = (HouseLayoutInfo) data.getExtras().getSerializable("houselayout");
                    if (houseLayoutInfo != null) {
                        mCustomerInfo.setLayout(houseLayoutInfo.getRooms());
                        List<HouseLayoutInfo> rooms = houseLayoutInfo.getRooms();
                        if (rooms == null) {
                            customer_intention_layout_tv.setText(houseLayoutInfo.getDesc());
                        } else {
                            StringBuilder builder = new StringBuilder();
                            builder.append(houseLayoutInfo.getDesc());
                            for (HouseLayoutInfo houselayoutInfo : rooms) {
                                builder.append(" ").append(houselayoutInfo.getDesc());
                            }
                            customer_intention_layout_tv.setText(builder.toString());
                        }
                    }
                }
                break;
            case PROPORTION:
                // Stores both area bounds and shows the picker's display name as the label.
                if (resultCode == 301) {
                    ProportionInfo proportionInfo = (ProportionInfo) data.getExtras().getSerializable("proportion");
                    if (proportionInfo != null) {
                        mCustomerInfo.setProportionFrom(proportionInfo.getProportionFrom());
                        mCustomerInfo.setProportionTo(proportionInfo.getProportionTo());
                        customer_intention_proportionFrom_tv.setText(proportionInfo.getProportionDisplayName());
                    }
                }
                break;
            case ORIGINS:
                // Stores the origin id and name; the name also becomes the label.
                if (resultCode == 302) {
                    OriginsInfo originsInfo = (OriginsInfo) data.getExtras().getSerializable("origins");
                    if (originsInfo != null) {
                        mCustomerInfo.setOriginId(originsInfo.getId());
                        mCustomerInfo.setOriginName(originsInfo.getName());
                        customer_guestOrigin_tv.setText(originsInfo.getName());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<SaveCustomerResult> onCreateLoader(final int id, final Bundle args) {

        // The progress dialog appears each time a loader is created, which is on every save since
        // save always initializes or restarts it.
        dialog = ProgressDialogFragment.newInstance("正在提交...");
        dialog.show(getSupportFragmentManager(), "pro");

        // The query string is built from mCustomerInfo as it stands now, after save has copied in
        // the typed fields.
        String paras = UrlParasUtils.getSaveCustomerParaString(mCustomerInfo);

        String url = UrlConstant.BASE + "customer/save?" + paras;

        return new SaveCustomerLoader(getApplicationContext(), url);
    }

    @Override
    public void onLoadFinished(final Loader<SaveCustomerResult> loader, final SaveCustomerResult data) {
        if (dialog != null) {
            // dismissAllowingStateLoss lets the dialog close even if the activity's state has
            // already been saved, where a plain dismiss would throw.
            dialog.dismissAllowingStateLoss();
        }

        // On success the updated customer is set as the RESULT_OK result, posted on EventBus for
        // other screens, the activity finishes and a Umeng event is counted. A null or failed
        // result only shows a long toast and keeps the form open for another try.
        if (data != null && data.isSuccess()) {

            Intent intent = new Intent();
            intent.putExtra("CustomerInfo", mCustomerInfo);
            setResult(RESULT_OK, intent);
            //发布出去
            EventBus.getDefault().post(mCustomerInfo);
            EventBus.getDefault().post(CustomerChangedEvent.class);
            finish();
            UmengUtil.onEvent(getApplicationContext(), UmengUtil.guest_add_times);
        } else {
            KToast.showLong(getApplicationContext(), "修改失败");
        }
    }

    /**
     * Nothing here keeps a reference to the loader's data, so there is nothing to release on
     * reset.
     */
    @Override
    public void onLoaderReset(final Loader<SaveCustomerResult> loader) {

    }

    /**
     * Only delegates to the base class.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

}
