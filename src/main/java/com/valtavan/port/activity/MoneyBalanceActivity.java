/*
 * Shows the user's wallet, which is the current balance plus a paged list of trades, and reloads
 * both whenever a broadcast with the withdraw-success action arrives. onCreate reads the audit
 * status from the intent, binds views, registers the receiver and then fires both requests.
 * onDestroy unregisters the receiver. The withdraw button only opens the withdraw screen for one
 * audit status and shows a toast for the others. Each trade row colours its amount and status by
 * the trade's status text, and tapping a row opens a detail screen with that trade item.
 */
package com.valtavan.port.activity;

import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.operate.GetBalanceHelper;
import com.valtavan.port.util.PortUtil;
import com.valtavan.service.WithdrawSuccessReceiver;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoneyBalanceActivity extends TopBaseActivity implements View.OnClickListener {
    /**
     * Kept in a field so onDestroy can unregister the same instance that setRecevier registered.
     */
    private WithdrawSuccessReceiver receiver;
    private TextView balanceText;

    /**
     * Comes from the "auditStatus" intent extra and is null when the extra is absent, which
     * gotoWithdrawActivity treats as a failed status fetch.
     */
    private String auditStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_balance);
        PortUtil.onPortAnalysis(this);
        // initViews must run before doRequest, because the balance callback writes to balanceText,
        // which is only assigned here.
        initViews();
        setRecevier();
        doRequest();
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running when setRecevier never completed, since unregistering a
        // receiver that was never registered throws.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.my_wallet);
    }

    private void initViews() {
        auditStatus = (String) getIntent().getSerializableExtra("auditStatus");

        findViewById(R.id.btn_withdraw).setOnClickListener(this);
        balanceText = (TextView) findViewById(R.id.tv_account_blance);
    }

    private void setRecevier() {
        receiver = new WithdrawSuccessReceiver(new WithdrawSuccessReceiver.WithdrawSuccessListener() {
            @Override
            public void onWithdrawSuccess() {
                doRequest();
            }
        });

        // Only broadcasts with exactly this action string trigger the refresh.
        registerReceiver(receiver,new IntentFilter("com.android.qfangjoin.withdraw_sucess"));
    }
    /**
     * Each call, including one from the broadcast, runs both requests independently, and
     * reqestTradeDetail builds a new list wrapper and click listener every time.
     */
    private void doRequest() {
        requestBalance();
        reqestTradeDetail();

    }

    private void requestBalance() {
        new GetBalanceHelper(this, 0, new GetBalanceHelper.GetBalanceListener() {
            @Override
            public void onSuccess(String money) {
                balanceText.setText(getString(R.string.yuan_format, ("" + money)));
            }

            // On failure the balance text keeps whatever it last showed.
            @Override
            public void onFail() {
            }
        }).doRequest();
    }

    private void gotoWithdrawActivity() {
        // "2" opens the withdraw screen. "99" or "3" ask the user to complete their profile first.
        // "1" and any other non-empty value give the same under-review message. A null or empty
        // status asks the user to retry later.
        if (!TextUtils.isEmpty(auditStatus)) {
            if (auditStatus.equals("2")) {
                SystemUtil.gotoActivity(this, WithdrawMoneyActivity.class, false);
            } else if (auditStatus.equals("99") || auditStatus.equals("3")) {
                ToastHelper.ToastSht("请先完善资料，再提现", getApplicationContext());
            } else if (auditStatus.equals("1")) {
                ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", getApplicationContext());
            } else {
                ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", getApplicationContext());
            }
        } else {
            ToastHelper.ToastSht("获取状态失败, 请稍候重试", getApplicationContext());
        }
    }

    private void reqestTradeDetail() {
        XListView listView = (XListView) findViewById(R.id.lv_trade);
        final PortXListView<ModelWrapper.TradeDeatilItem> xlist = new PortXListView<ModelWrapper.TradeDeatilItem>(this, listView) {

            @Override
            public Type getParseType() {
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse
                // the response wrapper together with its list of trade items.
                Type type = new TypeToken<PortReturnResult<List<ModelWrapper.TradeDeatilItem>>>() {
                }.getType();
                return type;
            }

            @Override
            public String genUrl() {
                return BaseActivity.portIp + PortUrls.GET_TRADE_DETAIL;
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                // getPage() is read on every call, so each load requests whatever page the wrapper
                // is currently on.
                params.put("currentPage", String.valueOf(getPage()));
                return params;
            }

            @Override
            public CustomerListAdapter<ModelWrapper.TradeDeatilItem> genListViewAdapter() {

                // Passes 0 as the layout because getView inflates item_trade_detail itself.
                return new CustomerListAdapter<ModelWrapper.TradeDeatilItem>(getApplicationContext(), 0) {

                    @Override
                    public View getView(final int position, View convertView, ViewGroup parent) {
                        ViewHolder holder = null;
                        // Standard view recycling: a new row is inflated and its four text views
                        // are cached once, and recycled rows get them back from the tag.
                        if (convertView == null) {
                            holder = new ViewHolder();
                            convertView = mInflater.inflate(R.layout.item_trade_detail, null);
                            holder.tradeType = (TextView) convertView.findViewById(R.id.tv_trade_type);
                            holder.tradeDate = (TextView) convertView.findViewById(R.id.tv_trade_date);
                            holder.tradeMoney = (TextView) convertView.findViewById(R.id.tv_trade_money);
                            holder.tradeMsg = (TextView) convertView.findViewById(R.id.tv_trade_msg);
                            convertView.setTag(holder);
                        } else {
                            holder = (ViewHolder) convertView.getTag();
                        }

                        ModelWrapper.TradeDeatilItem item = getItem(position);
                        // Any "-" in the amount leaves it unchanged, and everything else gets a
                        // plus sign: "-50" shows as "-50", "50" shows as "+50".
                        holder.tradeMoney.setText(item.money.indexOf("-")!=-1 ? item.money : "+"+item.money);
                        holder.tradeType.setText(item.type);
                        holder.tradeDate.setText(item.dealTime);
                        // The status line is shown only for the withdrawal trade type. INVISIBLE
                        // rather than GONE keeps its space, so every row has the same height.
                        if(item.type.equals("提现")){
                            holder.tradeMsg.setVisibility(View.VISIBLE);
                            holder.tradeMsg.setText(item.status);
                        }else{
                            holder.tradeMsg.setVisibility(View.INVISIBLE);
                        }

                        // Withdrawal succeeded: black amount, red message. Processing: red amount.
                        // Failed and refunded: green amount. Any other status: both black. Every
                        // branch sets both colours, so a recycled row never keeps the previous
                        // row's colours.
                        if(item.status.equals("提现成功")){
                            holder.tradeMoney.setTextColor(Color.BLACK);
                            holder.tradeMsg.setTextColor(Color.RED);
                        }else if(item.status.equals("提现处理中")){
                            holder.tradeMoney.setTextColor(Color.RED);
                            holder.tradeMsg.setTextColor(Color.BLACK);
                        }else if(item.status.equals("提现失败(已退款)")){
                            holder.tradeMoney.setTextColor(Color.GREEN);
                            holder.tradeMsg.setTextColor(Color.BLACK);
                        }else{
                            holder.tradeMoney.setTextColor(Color.BLACK);
                            holder.tradeMsg.setTextColor(Color.BLACK);
                        }
                        return convertView;
                    }
                };
            }
        };

        xlist.setListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the list has a header row, so item positions are shifted by one
                ModelWrapper.TradeDeatilItem item =  xlist.getmAdapter().getmObjects().get(position-1);
                // The trade item is handed to the detail screen as a Serializable under
                // "tradeDetailData".
                Map<String, Serializable> params = new HashMap<String, Serializable>();
                params.put("tradeDetailData", item);
                SystemUtil.gotoActivity(MoneyBalanceActivity.this, IASDetailAcitivity.class, false, params);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_withdraw:
                gotoWithdrawActivity();
                break;
            default:
                break;
        }
    }
    /**
     * Holds one row's four text views and is attached to the row view's tag, so findViewById runs
     * only when a row is first inflated.
     */
    class ViewHolder {
        private TextView tradeType;
        private TextView tradeDate;
        private TextView tradeMoney;
        private TextView tradeMsg;
    }
}
