/*
 * Shows a customer's full profile, taken from the serializable "CustomerInfo" extra, and opens an
 * edit screen from the title bar. initData formats each field and writes DEFAULTVALUE where a
 * value is missing. When the editor is started through onRightTitleBarClick and returns RESULT_OK
 * with data, onActivityResult runs initData again on the customer it returns. mCustomerInfo holds
 * the customer currently shown, so a second edit starts from the edited data.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.AreaInfo;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.pojo.HouseLayoutInfo;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

/**
 * 分销 - 查看客户详情
 */
public class CustomerMoreDetailActivity extends BaseActivity {
    /**
     * Placeholder text written into any field whose value is missing or zero.
     */
    public static final String DEFAULTVALUE = "不限";
    /**
     * Ties the editor's result to onActivityResult.
     */
    public static final int REQUESTCODE = 1;
    private CustomerInfo mCustomerInfo;

    private TextView customer_name, customer_mobile, customer_guestOrigin,
            customer_intention_area, customer_intention_priceFrom,
            customer_intention_layout, customer_intention_proportionFrom,
            customer_other_require;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xpt_activity_customer_detail_more);
        // This local shadows the field; the field only gets set inside initData.
        CustomerInfo mCustomerInfo = (CustomerInfo) getIntent().getExtras()
                .getSerializable("CustomerInfo");

        // initView must run first, because initData writes into the views it finds.
        initView();
        initData(mCustomerInfo);
        setTitleName("客户资料");
        setRightText("编辑");
        setShowBack();
    }

    /**
     * Requires a non-null customer, since every branch reads from it directly.
     */
    private void initData(CustomerInfo mCustomerInfo) {
        this.mCustomerInfo = mCustomerInfo;
        TextViewUtil.textInitData(customer_name, mCustomerInfo.getName(), DEFAULTVALUE);
        TextViewUtil.textInitData(customer_mobile, mCustomerInfo.getMobile(), DEFAULTVALUE);
        TextViewUtil.textInitData(customer_guestOrigin, mCustomerInfo.getOriginName(), DEFAULTVALUE);

        // Shows the parent area plus only the first child area; for example, parent "A" with
        // children [B, C] gives "A-B", and with no children just "A".
        if (mCustomerInfo.getArea() != null) {
            StringBuffer area_sb = new StringBuffer(mCustomerInfo.getArea().getName());
            List<AreaInfo> areaInfos = mCustomerInfo.getChildAreas();
            if (!ArrayUtils.isEmpty(areaInfos)) {
                AreaInfo areaInfo = areaInfos.get(0);
                area_sb.append("-");
                area_sb.append(areaInfo.getName());
            }
            TextViewUtil.textInitData(customer_intention_area, area_sb.toString(), DEFAULTVALUE);
        } else {
            TextViewUtil.textInitData(customer_intention_area, DEFAULTVALUE);
        }
        // The label is built from getPriceTo as an upper bound, and 0 means no limit; for example,
        // 300 shows "300万以内".
        int PriceFrom = mCustomerInfo.getPriceTo();
        TextViewUtil.textInitData(customer_intention_priceFrom, PriceFrom == 0 ? DEFAULTVALUE : (PriceFrom + "万以内"), DEFAULTVALUE);

        List<HouseLayoutInfo> layoutInfos = mCustomerInfo.getLayout();
        // Each layout description is followed by a space, so "X" and "Y" give "X Y ", with a
        // trailing space.
        if (!ArrayUtils.isEmpty(layoutInfos)) {
            StringBuilder layoutBuilder = new StringBuilder();
            for (HouseLayoutInfo layoutInfo : layoutInfos) {
                layoutBuilder.append(layoutInfo.getDesc());
                layoutBuilder.append(" ");
            }
            customer_intention_layout.setText(layoutBuilder.toString());
        } else
            customer_intention_layout.setText(DEFAULTVALUE);

        // Builds "from-to平米" from the size range; for example, 80 and 120 give "80-120". If only
        // the upper bound is present the text starts with "-". If both are empty the suffix is
        // skipped and DEFAULTVALUE is shown.
        String PropertyFrom = mCustomerInfo.getProportionFrom();
        String PropertyTo = mCustomerInfo.getProportionTo();
        StringBuilder PropertyBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(PropertyFrom))
            PropertyBuilder.append(PropertyFrom);
        if (!TextUtils.isEmpty(PropertyTo)) {
            PropertyBuilder.append("-");
            PropertyBuilder.append(PropertyTo);
        }
        String PropertyStr = PropertyBuilder.toString();
        if (!TextUtils.isEmpty(PropertyStr)) {
            PropertyStr += "平米";
        }
        TextViewUtil.textInitData(customer_intention_proportionFrom, PropertyStr, DEFAULTVALUE);

        // Uses the two-argument overload, without this screen's DEFAULTVALUE.
        TextViewUtil.textInitData(customer_other_require, mCustomerInfo.getRequire());
    }

    private void initView() {
        customer_name = (TextView) ViewUtility.findViewById(this, R.id.customer_name);
        customer_mobile = (TextView) ViewUtility.findViewById(this, R.id.customer_mobile);
        customer_guestOrigin = (TextView) ViewUtility.findViewById(this, R.id.customer_guestOrigin);
        customer_intention_area = (TextView) ViewUtility.findViewById(this, R.id.customer_intention_area);
        customer_intention_priceFrom = (TextView) ViewUtility.findViewById(this, R.id.customer_intention_priceFrom);
        customer_intention_layout = (TextView) ViewUtility.findViewById(this, R.id.customer_intention_layout);
        customer_intention_proportionFrom = (TextView) ViewUtility.findViewById(this, R.id.customer_intention_proportionFrom);
        customer_other_require = (TextView) ViewUtility.findViewById(this, R.id.customer_other_require);
    }

    @Override
    protected void onRightTitleBarClick() {
        super.onRightTitleBarClick();

        Intent intent = new Intent(this, CustomerAddOrEditActivity.class);
        intent.putExtra("CustomerInfo", mCustomerInfo);
        // getInt yields 0 when "cityid" is absent, whereas the previous screen leaves the extra
        // out entirely in that case.
        intent.putExtra("cityid", getIntent().getExtras().getInt("cityid"));
        // Started for a result so that saved edits come back to onActivityResult.
        startActivityForResult(intent, REQUESTCODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with this request code and non-null data re-renders the screen; any other
        // result keeps the old display.
        switch (resultCode) {
            case RESULT_OK: {
                if (REQUESTCODE == requestCode && data != null) {
                    // initData reads this object directly, so the editor must return a
                    // CustomerInfo under this key.
                    final CustomerInfo CustomerInfo = (CustomerInfo) data.getSerializableExtra("CustomerInfo");
                    initData(CustomerInfo);
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This path copies all current extras and starts the editor without a result, so edits
            // made from it are not shown when the user returns here.
            case R.id.titlebar_right_imageview: {
                Intent intent = new Intent(this, CustomerAddOrEditActivity.class);
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
            }
        }
    }
}
