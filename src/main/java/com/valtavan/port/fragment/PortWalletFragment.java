/*
 * Shows the port wallet: a balance line, a withdraw button and a paged list of trade records.
 * Opening the view reads the audit status, builds the list helper and its loading box, and then
 * requests the balance. Both balance callbacks go on to load the trade list, so the list always
 * follows the balance. A withdraw-success event from EventBus reruns that same chain. Withdrawal
 * is gated first by permissions, then by audit status, then by the balance text shown on screen.
 */
package com.valtavan.port.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.activity.IASDetailAcitivity;
import com.valtavan.port.activity.WithdrawMoneyActivity;
import com.valtavan.port.model.ModelWrapper.PermissionSet;
import com.valtavan.port.model.ModelWrapper.TradeDeatilItem;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.operate.GetBalanceHelper;
import com.valtavan.port.operate.GetBalanceHelper.GetBalanceListener;
import com.valtavan.port.util.PortManager;
import com.valtavan.port.util.PortUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortWalletFragment extends Fragment implements View.OnClickListener {


    private TextView balanceText;

    private AutoLoading box;
    private XListView xListView;

    /**
     * Built in buildXListView; its adapter backs both the item click lookup and the reset in
     * onEmptyData, so it must exist before any request callback runs.
     */
    PortXListView<TradeDeatilItem> xListViewHelper;

    private BaseActivity mActivty;

    private String auditStatus;

    public static Fragment newInstance() {

        Fragment fragment = new PortWalletFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must be a BaseActivity, or this cast throws ClassCastException.
        mActivty = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PortUtil.onPortAnalysis(mActivty);
        // Paired with the unregister in onDestroy; without that unregister, EventBus would keep a
        // reference to this fragment after it is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this event on the main thread, which the UI updates in the balance
     * callbacks need; after a withdrawal it refreshes the balance and then the trade list.
     */
    public void onEventMainThread(EventMessage.PortWithdrawSuccessEvent event) {
        doRequest();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_port_wallet, null);
        // Order matters: initViews must create balanceText and the list helper before doRequest,
        // because its callbacks write to both.
        initData();
        initViews(contentView);
        doRequest();
        return contentView;
    }

    private void initData() {
        // Defaults to "2", the withdrawable status, and keeps it when there is no port user or the
        // user's status is empty; otherwise the stored status replaces it.
        auditStatus = "2";
        if (PortManager.getInstance().getPortUserInfo() != null &&
                !TextUtils.isEmpty(PortManager.getInstance().getPortUserInfo().auditStatus)) {
            MyLogger.getLogger().i("current port user auditStatus: " + PortManager.getInstance().getPortUserInfo().auditStatus);
            auditStatus = PortManager.getInstance().getPortUserInfo().auditStatus;
        }
    }

    private void initViews(View parentView) {
        parentView.findViewById(R.id.btn_withdraw).setOnClickListener(this);
        balanceText = (TextView) parentView.findViewById(R.id.tv_account_blance);
        xListView = (XListView) parentView.findViewById(R.id.lv_trade);
        buildXListView(xListView);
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
     * 提现状态说明
     * 99、3-需先完善资料，不可提现
     * 1的时候为审核中，2的时候可提现
     */
    private void gotoWithdrawActivity() {
        PermissionSet set = PortUtil.getPermission(mActivty.loginData);
        //只要是三方佣金其中之一，可以提现
        if (set.hasERP || set.hasXPT) {
            goRealWallet();
            return;
        }
        if (!TextUtils.isEmpty(auditStatus)) {
            // Status routing: "2" goes on to the balance check, "99" or "3" asks the user to
            // complete their profile, and "1" or any other value shows the under-review message.
            if (auditStatus.equals("2")) {
                goRealWallet();
            } else if (auditStatus.equals("99") || auditStatus.equals("3")) {
                ToastHelper.ToastSht("请先完善资料，再提现", mActivty.getApplicationContext());
            } else if (auditStatus.equals("1")) {
                ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", mActivty.getApplicationContext());
            } else {
                ToastHelper.ToastSht("您的个人资料正在审核中，审核通过后才可提现款", mActivty.getApplicationContext());
            }
        } else {
            ToastHelper.ToastSht("获取状态失败, 请稍候重试", mActivty.getApplicationContext());
        }
    }

    private void goRealWallet() {
        // The balance is read back from the text set by requestBalance, so only an empty text or
        // exactly "0元" stops here; any other text opens WithdrawMoneyActivity.
        String money = balanceText.getText().toString();
        if (TextUtils.isEmpty(money) || TextUtils.equals("0元", money)) {
            ToastHelper.ToastSht("余额不足，暂不能提现!", mActivty.getApplicationContext());
            return;
        }
        SystemUtil.gotoActivity(mActivty, WithdrawMoneyActivity.class, false);

    }

    private void doRequest() {
        requestBalance();
    }

    /**
     * 获取账户余额
     */
    private void requestBalance() {
        // Both outcomes fill the balance text, the failure case with "0", and then load the trade
        // list, so a failed balance call does not block the list.
        new GetBalanceHelper(mActivty, 0, new GetBalanceListener() {

            @Override
            public void onSuccess(String money) {
                balanceText.setText(mActivty.getString(R.string.yuan_format, "" + money));
                reqestTradeDetail();
            }

            @Override
            public void onFail() {
                balanceText.setText(mActivty.getString(R.string.yuan_format, "0"));
                reqestTradeDetail();
            }

        }).doRequest();
    }


    private void buildXListView(XListView listView) {
        // Each new view of the fragment gets a loading box around its own list view.
        box = new AutoLoading(mActivty, xListView, true);
        // The loading layout stays up until onLoadDataComplete, handleException or onEmptyData
        // replaces it.
        box.showLoadingLayout();

        // Anonymous helper subclass: it supplies the request URL, the page parameter, the Gson
        // parse type and the row adapter, and routes network, server and empty results into box.
        xListViewHelper = new PortXListView<TradeDeatilItem>(mActivty, listView) {

            @Override
            public Type getParseType() {
                // The TypeToken subclass keeps the full generic type
                // PortReturnResult<List<TradeDeatilItem>> at runtime, which Gson needs to parse
                // the nested list.
                return new TypeToken<PortReturnResult<List<TradeDeatilItem>>>() {
                }.getType();
            }

            @Override
            public String genUrl() {
                return BaseActivity.portIp + PortUrls.GET_TRADE_DETAIL;
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The page number comes from the helper's own getPage, so each page request
                // carries its currentPage.
                params.put("currentPage", String.valueOf(getPage()));
                return params;
            }

            @Override
            protected boolean isShowEmptyView() {
                // Turned off so the helper shows no empty view of its own; emptiness is shown
                // through box by onEmptyData instead.
                return false;
            }

            @Override
            protected void handleException(Exception ex) {
                box.hideAll();
                super.handleException(ex);
            }

            @Override
            protected void onNetUnavailable() {
                // Network-off and server errors both end in onEmptyData with a retry button;
                // onEmptyData may still swap in the no-network prompt.
                onEmptyData(mActivty.getString(R.string.network_error), R.drawable.im_no_network, true);
            }

            @Override
            protected void onVolleyError(VolleyError error) {
                onEmptyData(mActivty.getString(R.string.server_error), R.drawable.im_no_network, true);
            }

            @Override
            protected void onLoadDataComplete(List<TradeDeatilItem> newItems) {
                // super runs first so the adapter already holds newItems; the check then looks at
                // the whole adapter list, so an empty later page keeps the box hidden while
                // earlier items remain.
                super.onLoadDataComplete(newItems);
                List<TradeDeatilItem> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    //确定显示空视图,刷新数据已经完成
                    onEmptyData(mActivty.getString(R.string.empty_port_wallet), R.drawable.im_no_data, false);
                }
            }

            @Override
            public CustomerListAdapter<TradeDeatilItem> genListViewAdapter() {
                return new CustomerListAdapter<TradeDeatilItem>(mActivty.getApplicationContext(), 0) {

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        ViewHolder holder;
                        // Rows are recycled: a new row is inflated and its ViewHolder tagged only
                        // when convertView is null; otherwise the tagged holder is reused.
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
                        TradeDeatilItem item = getItem(position);
                        // Any "-" in the amount keeps it as sent; otherwise a plus sign is added,
                        // so "-20" stays "-20" and "20" becomes "+20".
                        holder.tradeMoney.setText(item.money.indexOf("-") != -1 ? item.money : "+" + item.money);
                        holder.tradeType.setText(item.type);
                        holder.tradeDate.setText(item.dealTime);
                        // Both branches set visibility because a recycled row may still carry a
                        // withdrawal row's state; INVISIBLE keeps the row's space.
                        if (item.type.equals("提现")) {
                            holder.tradeMsg.setVisibility(View.VISIBLE);
                            holder.tradeMsg.setText(item.status);
                        } else {
                            holder.tradeMsg.setVisibility(View.INVISIBLE);
                        }
                        return convertView;
                    }
                };
            }
        };
        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions are one ahead of the adapter list, so position 1 maps to item 0.
                TradeDeatilItem item = xListViewHelper.getmAdapter().getmObjects().get(position - 1);
                Map<String, Serializable> params = new HashMap<>();
                // The map's value type is Serializable, so TradeDeatilItem must implement it for
                // this put to compile.
                params.put("tradeDetailData", item);
                SystemUtil.gotoActivity(mActivty, IASDetailAcitivity.class, false, params);
            }
        });
    }

    class ViewHolder {
        private TextView tradeType;
        private TextView tradeDate;
        private TextView tradeMoney;
        private TextView tradeMsg;
    }

    /**
     * Clears the adapter, then shows an error page in box. With no network it always shows the
     * settings prompt and ignores reason and imgResId; otherwise it shows the given reason and
     * image with a retry that reruns doRequest.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        xListViewHelper.getmAdapter().reset();
        if (!Utils.isNetworkAvailable(mActivty)) {
            //没有网络
            box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_data, true);
            box.setExceptionButtonText("点击设置");
            box.setClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.gotoSetupMethod(mActivty);
                }

            });
            box.showExceptionLayout();
            return;

        }
        box.setEmptyData(reason, imgResId, showRetry);
        box.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doRequest();
            }

        });
        box.showExceptionLayout();

    }

    /**
     * Called only from the balance callbacks, so the trade list request never starts before the
     * balance request has finished.
     */
    private void reqestTradeDetail() {
        xListViewHelper.setListView();
    }


}
