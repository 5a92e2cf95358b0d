/*
 * Shows one customer's details, fetched by the id in the launching intent, and offers follow-up,
 * call or SMS, cooperation, chat, edit and record-tab actions on that customer. initData posts a
 * "getCustomerById" query with Volley, and parseData turns the JSON reply into a
 * ReturnResult<CustomerBean>, stores it in bean and fills the views. Clicks do nothing while bean
 * is still null. The call and cooperation panels slide into the shared llRef overlay, and
 * hideLLRef slides them out again; the back key closes an open overlay before it leaves the
 * screen. The cooperation check runs in an AsyncTask, and a CustomerRefreshEvent from EventBus
 * reloads the whole record.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.CustomerFragmentFactory;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.VoipInfo;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.FollowTypeEnum;
import com.valtavan.im.activity.IMChatActivity;
import com.valtavan.im.db.ContactSqlManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.util.HashMap;
import java.util.Map;

public class CustomerDetail extends BaseActivity implements View.OnClickListener {

    private LayoutInflater inflater;
    /**
     * Customer id from the Extras.STRING_KEY extra; it is sent as the "id" parameter of both
     * server queries and passed on to FollowActivity.
     */
    private String id;
    private Button btnCall, btnFollow, btnCooperateBootom, btnChat;
    /**
     * Overlay container that holds the call panel or the cooperation panel while one is shown; a
     * tap on it goes through onClick and closes the panel.
     */
    private LinearLayout llRef;
    /**
     * Match-parent size given to each panel added to llRef.
     */
    private ViewGroup.LayoutParams mParams;
    /**
     * Null until the first successful load; onClick checks it before acting on any button.
     */
    private CustomerBean bean;
    /** The loaded customer, as the record tabs (FollowUpFragment, CooperationFragment) read it. */
    public CustomerBean mCustomerBean;
    final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);
        // Registered here and unregistered in onDestroy, so refresh events reach this screen only
        // while it exists.
        EventBus.getDefault().register(this);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户详情");
        ((Button) findViewById(R.id.btnSubmit)).setText("编辑");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        // The title-bar button is labelled edit; onClick handles it in its btnSubmit case.
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // Must run after setContentView, because initView looks up views in that layout.
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers this on the main thread, so initData can show its dialog and queue a new
     * request straight away.
     */
    public void onEventMainThread(EventMessage.CustomerRefreshEvent customerRefreshEvent) {
        initData();
    }

    private void initView() {
        btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);
        btnFollow = (Button) findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(this);
        btnCooperateBootom = (Button) findViewById(R.id.btnCooperateBootom);
        btnCooperateBootom.setOnClickListener(this);
        btnChat = (Button) findViewById(R.id.btnChat);
        llRef = (LinearLayout) findViewById(R.id.ll_ref);
        llRef.setOnClickListener(this);
        findViewById(R.id.btnRecordFollow).setOnClickListener(this);
        findViewById(R.id.btnRecordSee).setOnClickListener(this);
        findViewById(R.id.btnRecordCooperation).setOnClickListener(this);
        findViewById(R.id.btnRecordHistory).setOnClickListener(this);
        // Used to inflate the call and cooperation panels each time one is opened.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void init() {
        mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Read before initData, whose request parameters use this field.
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        initView();
        initData();
    }

    private void initData() {
        // The dialog is closed at the end of parseData, which the success listener and both error
        // paths call.
        showRequestDialog("加载客户详情...");
        StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        parseData(s);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are turned into a failure JSON string by Utils.setFailStr, so parseData
                // reports them the same way as a failed server reply; a timeout gets its own
                // message.
                if (TimeoutError.class.isInstance(volleyError)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getCustomerById");
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("id", id);
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };
        // Waits 15000 ms with zero retries, so the POST is sent once and a slow server ends in
        // TimeoutError.
        request.setRetryPolicy(
                new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }

    private void parseData(String s) {
        MyLogger.getLogger().i(s);
        Gson gson = new Gson();
        // The TypeToken keeps the generic type, so data is parsed as a CustomerBean and not as a
        // plain map.
        ReturnResult<CustomerBean> result = gson.fromJson(s,
                new TypeToken<ReturnResult<CustomerBean>>() {
                }.getType());
        if (result.isSucceed()) {
          UmengAnalysisUtil.onEvent(this,"CustomerDetail");
            MyLogger.getLogger().i(s);
            bean = result.getData();
            // Kept in step with bean so that other classes can read the loaded customer through
            // the public field.
            mCustomerBean = bean;
            setCustomer();
        } else {
            result.showPromptAndSkip(this);
        }
        // Runs after both the success and the failure branch, so the loading dialog never stays
        // open after a reply.
        canceRequestDialog();
    }

    @Override
    public void onClick(View v) {
        if (bean != null) {
            switch (v.getId()) {
                case R.id.btnFollow:
                    Intent intentFollow = new Intent(this, FollowActivity.class);
                    intentFollow.putExtra(Extras.STRING_KEY, id);
                    intentFollow.putExtra(Extras.ENUM_KEY, FollowTypeEnum.CustomerFollow);
                    startActivity(intentFollow);
                    break;
                case R.id.btnCooperateBootom:
                    showAddCooperateView();
                    break;
                case R.id.btnCall:
                    showCallView();
                    break;
                // Closes an open panel when the area around it is tapped.
                case R.id.ll_ref:
                    hideLLRef();
                    break;
                case R.id.btnRecordFollow:
                    showRecord(CustomerFragmentFactory.CustomerRecordEnum.FOLLOWUP);
                    break;
                case R.id.btnRecordSee:
                    showRecord(CustomerFragmentFactory.CustomerRecordEnum.SEE);
                    break;
                case R.id.btnRecordCooperation:
                    showRecord(CustomerFragmentFactory.CustomerRecordEnum.COOPERATION);
                    break;
                case R.id.btnRecordHistory:
                    showRecord(CustomerFragmentFactory.CustomerRecordEnum.QFANGHISTORY);
                    break;
                // Hands the loaded bean to CustomerEdit under Extras.OBJECT_KEY.
                case R.id.btnSubmit:
                    if (bean != null) {
                        Intent intent = new Intent(this, CustomerEdit.class);
                        intent.putExtra(Extras.OBJECT_KEY, bean);
                        startActivity(intent);
					}
                    break;
            }
        }
    }

    /** Shows the customer's record tab (CustomerFragmentFactory) below the details. */
    private void showRecord(CustomerFragmentFactory.CustomerRecordEnum record) {
        // The factory gets the invite id, the main customer id and a flag that is true only when
        // editLeadBtn is present and set to show; a null editLeadBtn gives false.
        Fragment fragment = CustomerFragmentFactory.getFragment(record, bean.beInviteId, bean.mainCustomerId,
                bean.editLeadBtn != null && bean.editLeadBtn.show);
        fragment.setUserVisibleHint(true); // the tabs load once shown, as a ViewPager tells them
        // replace swaps out the previous tab, so the container holds one record fragment at a
        // time. commitAllowingStateLoss lets the commit go through even after the state is saved,
        // though that change may then be lost on restore.
        findViewById(R.id.flRecord).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.flRecord, fragment).commitAllowingStateLoss();
    }

    /**
     * 打电话和发短信的布局
     */
    private void showCallView() {
        // A new panel is inflated and added each time, then slides in from the bottom; hideLLRef
        // removes it again.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.ll_call_customer,
                null);
        llRef.addView(layout, mParams);
        llRef.setVisibility(View.VISIBLE);
        AnimationUtil.setAnimation(this, layout, R.anim.translate_bottom_show, null);
        Button button = (Button) layout.findViewById(R.id.btnCance);
        Button btnCall = (Button) layout.findViewById(R.id.btnCall);
        Button btnMMs = (Button) layout.findViewById(R.id.btnMMs);
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials the customer's cell number directly rather than opening the
                // dialer, which needs the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + bean.getCell()));
                startActivity(intent);
                hideLLRef();
              UmengAnalysisUtil.onEvent(CustomerDetail.this,"ContactCustomerCall");
            }
        });
        btnMMs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // smsto: plus the cell number opens a messaging app addressed to the customer,
                // with an empty body prefilled.
                Uri uri = Uri.parse("smsto:" + bean.getCell());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "");
                hideLLRef();
              UmengAnalysisUtil.onEvent(CustomerDetail.this,"ContactCustomerMms");
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideLLRef();
            }
        });

    }

    /**
     * 创建合作详情、发起合作和取消的按钮布局
     */
    private void showAddCooperateView() {
        // Built like the call panel: inflated fresh, added to llRef with mParams and animated in.
        LinearLayout llRefCooperate = (LinearLayout) inflater.inflate(
                R.layout.ll_cooperate, null);
        llRef.addView(llRefCooperate, mParams);
        llRef.setVisibility(View.VISIBLE);
        AnimationUtil.setAnimation(this, llRefCooperate, R.anim.translate_bottom_show, null);
        Button btnDetail = (Button) llRefCooperate
                .findViewById(R.id.btnDetail);
        Button btnCance = (Button) llRefCooperate
                .findViewById(R.id.btnCance);
        Button btnCooperate = (Button) llRefCooperate
                .findViewById(R.id.btnCooperate);

        btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomerDetail.this, CooperateRecordActivity.class);
                intent.putExtra(Extras.STRING_KEY, bean.getId());
                startActivity(intent);
                hideLLRef();
            }
        });
        btnCooperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLLRef();
                // The overlay is hidden first, then the server decides whether cooperation is
                // allowed; onPostExecute either opens CooperateAddActivity or shows a message.
                new CooperateAsyncTast(CustomerDetail.this).execute();
            }
        });

        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLLRef();
            }
        });
    }

    /**
     * Returns true when no overlay is showing, so the caller may go on, and false when a hide has
     * started. Only the first child is animated; all children are removed and the container is set
     * to GONE only when the animation ends.
     */
    private boolean hideLLRef() {
        if (llRef.getVisibility() == View.VISIBLE) {
            AnimationUtil.setAnimation(CustomerDetail.this, llRef.getChildAt(0),
                    R.anim.translate_bottom_hide, new AnimationUtil.AnimationListner() {

                        @Override
                        public void endAnimation() {
                            llRef.removeAllViews();
                            llRef.setVisibility(View.GONE);
                        }
                    });
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open panel; only a press with no panel showing leaves the
        // screen.
        if (hideLLRef()) {
            super.onBackPressed();
        }
    }


    /**
     * The radio value comes from the server's ValidateBean and goes to CooperateAddActivity under
     * INT_KEY, together with the customer.
     */
    private void jumpActivity(int radio) {
        Intent intent = new Intent(CustomerDetail.this, CooperateAddActivity.class);
        intent.putExtra(Extras.INT_KEY, radio);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        startActivity(intent);
    }

    /**
     * An inner class, so it uses the activity's ip, sessionId, id and helper methods directly.
     */
    class CooperateAsyncTast extends AsyncTask<Void, Void, ReturnResult<ValidateBean>> {

        private Context mContext;

        public CooperateAsyncTast(Context clsActivity) {
            this.mContext = clsActivity;
        }

        /**
         * Built the same way as the request in initData, but with the code
         * "canCustomerCooperation".
         */
        private Map<String, String> getCustomerStatus() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("canCustomerCooperation");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", id);
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<ValidateBean> doInBackground(Void... params) {
            // Any network or parsing exception leaves this null. onPostExecute then shows a
            // network error prompt.
            ReturnResult<ValidateBean> resultBean = null;
            try {
                NetHelper net = new NetHelper();
                // getPostString returns the reply body directly, which is why it is called here,
                // off the main thread.
                String josnResult = net.getPostString(
                        ip + ERPUrls.query_uri, mContext, getCustomerStatus());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                Gson gson = new Gson();
                resultBean = gson.fromJson(
                        josnResult, new TypeToken<ReturnResult<ValidateBean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(ReturnResult<ValidateBean> result) {
            super.onPostExecute(result);
            // request or parsing failed in the background
            if (result == null) {
                ToastSht("网络连接出错，请稍后重试");
                return;
            }
            if (result.isSucceed()) {
                // ret 1 means cooperation is allowed; any other value is turned into a message by
                // getToast.
                if (result.getData().getRet() == 1) {
                    jumpActivity(result.getData().getRadio());
                } else {
                    ToastSht(result.getData().getToast());
                }
            } else {
                result.showPrompt(CustomerDetail.this);
            }
        }
    }

    /**
     * Gson fills ret and radio by matching the JSON keys to these field names.
     */
    public class ValidateBean {
        private int ret;
        private int radio;

        public int getRet() {
            return ret;
        }

        public int getRadio() {
            return radio;
        }

        /**
         * Maps ret to a message: 0 means an unfinished application exists, 2 means only brokers
         * may cooperate, and any other value, for example 3, gives the customer-owner message. ret
         * 1 never reaches here from onPostExecute.
         */
        public String getToast() {
            StringBuffer sb = new StringBuffer();
            if (ret == 0) {
                sb.append("存在未完成的申请,暂时不能执行此操作!");
            } else if (ret == 2) {
                sb.append("经纪人才能进行客户合作!");
            } else {
                sb.append("客户所有人才能进行客户合作!");
            }
            return sb.toString();
        }
    }

    /**
     * Q聊click
     *
     * @param view
     */
    public void onQChatClick(View view) {
        // 同步更新数据库
        if (!TextUtils.isEmpty(bean.getQtalkAccount())) {
            // Stores the account with the customer's name and type 1 before the chat opens; if the
            // insert throws, the stack trace is printed and the chat still opens.
            try {
                ContactSqlManager.insertVoipInfo(new VoipInfo(bean.getQtalkAccount(), bean.getName(),1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Q聊
        Intent intent = new Intent(this, IMChatActivity.class);
        // The chat screen receives the customer's chat account under the "VoipId" key.
        intent.putExtra("VoipId", bean.getQtalkAccount());
        startActivity(intent);
    }

    /**
     * Called only after a successful load, so bean is set here; it copies the formatted customer
     * fields into the detail views.
     */
    private void setCustomer() {
        ((TextView) findViewById(R.id.tvCustomerName)).setText(bean.getName());
        ((TextView) findViewById(R.id.tvTel)).setText(bean.getCell());
        ((TextView) findViewById(R.id.tvSource)).setText(bean.getCustomerSource());
        ((TextView) findViewById(R.id.tvIntentionType)).setText(bean.getFormatIntentionType());
        ((TextView) findViewById(R.id.tvDistrict)).setText(bean.getFormatDistrict());
        ((TextView) findViewById(R.id.tvPrice)).setText(bean.getFormatPrice());
        ((TextView) findViewById(R.id.tvRoomFormat)).setText(bean.getFormatHouseFormat());
        ((TextView) findViewById(R.id.tvHouseArea)).setText(bean.getFormatArea());
        ((TextView) findViewById(R.id.tvRemark)).setText(bean.getNeed());
        ((TextView) findViewById(R.id.tvUseType)).setText(bean.getCustomerUserType());
        // The chat button is shown only when the customer has a chat account.
        if (TextUtils.isEmpty(bean.getQtalkAccount())) {
            btnChat.setVisibility(View.GONE);
        } else {
            btnChat.setVisibility(View.VISIBLE);
        }
        // The browsing history is only kept for a customer invited from the web site.
        findViewById(R.id.btnRecordHistory).setVisibility(TextUtils.isEmpty(bean.beInviteId) ? View.GONE : View.VISIBLE);

    }
}
