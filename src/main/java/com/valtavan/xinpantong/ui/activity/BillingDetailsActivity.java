/*
 * Shows one bill entry passed in as the serializable extra "BillingDetailsListItemInfo". onCreate
 * binds four text views, and initViewData fills them with the category, status, order number and a
 * signed amount. It then tints the status text according to its value.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.pojo.BillingDetailsListItemInfo;
import com.valtavan.xinpantong.util.TextViewUtil;
import com.valtavan.xinpantong.util.Utils;
import com.valtavan.xinpantong.util.ViewUtility;

/**
 *账单详情
 */
public class BillingDetailsActivity extends BaseActivity {

    /**
     * 交易金额
     */
    TextView money_tv;

    /**
     * 交易类目
     */
    TextView transactionTypeName_tv;
    /**
     * 交易状态
     */
    TextView status_tv;
    /**
     * 交易单号
     */
    TextView orderId_tv;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_billingdetails);
        transactionTypeName_tv = ViewUtility.findViewById(this, R.id.transactionTypeName_tv);
        money_tv = ViewUtility.findViewById(this, R.id.money_tv);
        status_tv = ViewUtility.findViewById(this, R.id.status_tv);
        orderId_tv = ViewUtility.findViewById(this, R.id.orderId_tv);
       setTitleName("账单详情");
        setShowBack();
        // The extra must be present, because initViewData calls getters on it without a null
        // check.
        BillingDetailsListItemInfo billingDetailsListItemInfo =(BillingDetailsListItemInfo) getIntent().getSerializableExtra("BillingDetailsListItemInfo");
        initViewData(billingDetailsListItemInfo);
    }
    private void initViewData(BillingDetailsListItemInfo billingDetailsListItemInfo) {
        //交易类目显示
        String transactionTypeName=billingDetailsListItemInfo.getTransactionTypeName();
        TextViewUtil.textInitData(transactionTypeName_tv,billingDetailsListItemInfo.getTransactionTypeName());
        TextViewUtil.textInitData(status_tv,billingDetailsListItemInfo.getStatus());
        TextViewUtil.textInitData(orderId_tv,billingDetailsListItemInfo.getOrderId());
        //根据交易类目显示 “-”或者“+”
        String stringmoney=Utils.floatFormat(billingDetailsListItemInfo.getMoney());
        // Only the category "账户提现" gets a minus sign; any other category, including null, gets a
        // plus. If floatFormat returns "50.00", a withdrawal shows "-50.00元".
        if ("账户提现".equals(transactionTypeName)) {
            TextViewUtil.textInitData(money_tv, "-" + stringmoney + "元");
        } else {
            TextViewUtil.textInitData(money_tv, "+" + stringmoney + "元");
        }
        String status = billingDetailsListItemInfo.getStatus();
        //根据状态显示有色字体
        if (!TextUtils.isEmpty(status)) {
           // The empty check also guards against null, since a switch on a null String throws; a
           // status other than the three listed keeps the layout's default color.
           switch (status) {
                   case "交易成功":
                       status_tv.setTextColor(getResources().getColor(R.color.xpt_2ec9a7));
                       break;
                   case "交易失败":
                       status_tv.setTextColor(getResources().getColor(R.color.xpt_ff8463));
                       break;
                   case "交易中":
                       status_tv.setTextColor(getResources().getColor(R.color.xpt_ffa200));
                       break;
               }
        }
    }
}
