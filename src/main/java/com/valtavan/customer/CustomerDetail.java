/*
 * Shows one customer's details, fetched by the id passed in the launching intent, and offers
 * follow-up, cooperation, call or SMS, and chat actions. onCreate calls init, which reads the id,
 * wires the views through initView and then starts the POST in initData. The reply goes through
 * parseData, which stores the customer in bean and fills the screen in setCustomer. bean is the
 * state every action reads, so onClick does nothing until a load succeeds. The call and
 * cooperation choices are inflated into the llRef container as sliding panels, and hideLLRef
 * removes them again; the back key also uses it.
 */
package com.valtavan.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.bean.CustomerBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.VoipInfo;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.android.db.CCPSqliteManager;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.AnimationUtil;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.follow.FollowActivity;
import com.valtavan.im.IMChatActivity;
import com.umeng.analytics.MobclickAgent;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class CustomerDetail extends BaseActivity implements
        View.OnClickListener {

    private static final String tag = CustomerDetail.class.getName();

    /**
     * Customer loaded from the server; null until the first successful parseData, and replaced on
     * every reload.
     */
    private CustomerBean bean;

    /**
     * Match-parent size used for both sliding panels when they are added to llRef.
     */
    private ViewGroup.LayoutParams mParams;

    /**
     * Customer id from the launching intent, sent as the "id" parameter of both the detail query
     * and the cooperation check.
     */
    private String id;

    private Button btnFollow;

    private Button btnCooperateBootom;
    
	private Button btnChat;

    private Button btnCall;

    /**
     * Container the sliding panels are added into; hideLLRef and onBackPressed test its visibility
     * to decide whether a panel is open.
     */
    private LinearLayout llRef;

    /**
     * 用于加载弹出布局的实例
     */
    private LayoutInflater inflater;

    // 用于编辑的跳转
    final int requestCode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_detail);

        MobclickAgent.onEvent(this, "CustomerDetail");
        ((TextView) findViewById(R.id.tvTopTitle)).setText("客户详情");

        ((Button) findViewById(R.id.btnSubmit)).setText("编辑");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // init must run after setContentView, since initView looks the buttons up in the inflated
        // layout.
        init();
    }

    private void initView() {

        btnCall = (Button) findViewById(R.id.btnCall);
        btnCall.setOnClickListener(this);

        btnFollow = (Button) findViewById(R.id.btnFollow);
        btnFollow.setOnClickListener(this);

        btnCooperateBootom = (Button) findViewById(R.id.btnCooperateBootom);
        btnCooperateBootom.setOnClickListener(this);
        
        // No listener is set here; setCustomer shows or hides this button depending on whether the
        // customer has a chat account.
        btnChat = (Button) findViewById(R.id.btnChat);

        llRef = (LinearLayout) findViewById(R.id.ll_ref);
        llRef.setOnClickListener(this);

        // 获得布局加载实例
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Order matters: id is read before the request is queued so getParams can send it, and
     * initView runs first so btnChat and llRef exist when setCustomer and the panels use them.
     */
    private void init() {
        mParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        id = getIntent().getStringExtra(Extras.STRING_KEY);

        initView();

        initData();
    }

    /**
     * Also called from onActivityResult, so each call shows the loading dialog again and queues a
     * fresh request; parseData closes the dialog.
     */
    private void initData() {
        showRequestDialog("加载客户详情...");
        StringRequest getRequest = new StringRequest(Request.Method.POST, String.valueOf(ip).concat(ERPUrls.query_uri),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String json) {
                        parseData(json);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors become a failure payload sent through parseData like a normal reply, so
                // the prompt and the dialog dismissal share one path; a timeout gets its own
                // message and anything else a generic network message.
                if (TimeoutError.class.isInstance(volleyError)) {
                    parseData(Utils.setFailStr("读取数据超时"));
                } else {
                    parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                }
            }
        }) {
            // Built when the request is sent: the session id, the query code getCustomerById with
            // an object result type, and a params map holding only the customer id.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                requestBean.setCode("getCustomerById");
                requestBean.setQueryType(CommonQueryType.OBJECT);
                Map<String, Object> maps = new HashMap<>();
                maps.put("id", id);
                requestBean.setParams(maps);
                return requestBean.toMap();
            }
        };

        // A 15000 ms timeout with 0 retries, so a slow server produces one TimeoutError after 15
        // seconds rather than repeated attempts.
        getRequest.setRetryPolicy(new DefaultRetryPolicy(
                15000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(getRequest);
    }

    /**
     * On success it keeps the data in bean and refreshes the labels; otherwise the result object
     * shows its own prompt and bean keeps its previous value.
     */
    private void parseData(String json) {
        ValtaVanLog.i(tag, json);

        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds CustomerBean
        // as the data type instead of a plain map.
        ReturnResult<CustomerBean> result = new Gson().fromJson(json,
                new TypeToken<ReturnResult<CustomerBean>>() {
                }.getType());

        if (result.isSucceed()) {
            ValtaVanLog.i(tag, json);
            bean = result.getData();
            setCustomer();
        } else {
            result.showPromptAndSkip(this);
        }

        // Runs after either branch, closing the dialog that initData opened.
        canceRequestDialog();
    }

    @Override
    public void onClick(View view) {
        // Every button, including edit, is ignored until a customer has been loaded, because the
        // actions depend on the loaded data.
        if (bean != null) {

            switch (view.getId()) {
                case R.id.btnFollow:
                    //客户跟进
                    Intent intentFollow = new Intent(this, FollowActivity.class);
                    intentFollow.putExtra(Extras.STRING_KEY, id);
                    intentFollow.putExtra(Extras.ENUM_KEY, FollowActivity.FollowTypeEnum.CustomerFollow);
                    startActivity(intentFollow);
                    break;
                case R.id.btnCooperateBootom:
                    //客户合作
                    showAddCooperateView();

                    break;
                case R.id.btnCall:
                    //拨打电话
                    showCallView();

                    break;
                // Tapping the container itself closes the open panel.
                case R.id.ll_ref:
                    //隐藏界面滑动窗
                    hideLLRef();
                    break;
                // Opens the editor with the loaded customer; the request code matches the one
                // onActivityResult checks, so the details are reloaded afterwards.
                case R.id.btnSubmit:
                    if (bean != null) {
                        Intent intent = new Intent(this, CustomerEdit.class);
                        intent.putExtra(Extras.OBJECT_KEY, bean);
                        startActivityForResult(intent, requestCode);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 显示拨打电话界面
     */
    private void showCallView() {
        //显示电话呼出界面
        LinearLayout llRefCall = (LinearLayout) inflater.inflate(
                R.layout.ll_call_customer, null);

        // Adds the panel and makes the container visible; hideLLRef later removes all children, so
        // each opening inflates a fresh panel.
        llRef.addView(llRefCall, mParams);
        llRef.setVisibility(View.VISIBLE);

        AnimationUtil.setAnimation(this, llRefCall,
                R.anim.translate_bottom_show, null);//显示窗显示动画

        Button btnCance = (Button) llRefCall.findViewById(R.id.btnCance);

        Button btnCall = (Button) llRefCall.findViewById(R.id.btnCall);

        Button btnMMs = (Button) llRefCall.findViewById(R.id.btnMMs);

        // This btnCall is the panel's local button and shadows the field of the same name;
        // ACTION_CALL places the call to the customer's cell directly rather than only opening the
        // dialer.
        btnCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //拨打电话
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse(
                                "tel:" + bean.getCell()));
                startActivity(intent);
                hideLLRef();
                MobclickAgent.onEvent(CustomerDetail.this, "ContactCustomerCall");
            }
        });

        // smsto with the cell number opens a messaging app addressed to the customer, with an
        // empty body preset through the sms_body extra.
        btnMMs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发送信息
                Uri uri = Uri.parse("smsto:" + bean.getCell());
                Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                intent.putExtra("sms_body", "");
                hideLLRef();
                MobclickAgent.onEvent(CustomerDetail.this, "ContactCustomerMms");
                startActivity(intent);
            }
        });
        btnCance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏窗口
                hideLLRef();
            }
        });
    }

    /**
     * 显示合作选项界面
     */
    private void showAddCooperateView() {

        // Same panel pattern as showCallView: inflate, add to llRef, animate in, then wire the
        // detail, cooperate and cancel buttons.
        final LinearLayout llRefCooperate = (LinearLayout) inflater.inflate(R.layout.ll_cooperate,
                null);

        llRef.addView(llRefCooperate, mParams);
        llRef.setVisibility(View.VISIBLE);
        AnimationUtil.setAnimation(this,
                llRefCooperate, R.anim.translate_bottom_show, null);
        Button btnDetail = (Button) llRefCooperate.findViewById(R.id.btnDetail);
        Button btnCance = (Button) llRefCooperate.findViewById(R.id.btnCance);

        Button btnCooperate = (Button) llRefCooperate.findViewById(R.id.btnCooperate);

        btnDetail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CustomerDetail.this, CooperateRecordActivity.class);
                        intent.putExtra(Extras.STRING_KEY, bean.getId());
                        startActivity(intent);
                        hideLLRef();
                    }
                });

        // Closes the panel before starting the server check; the cooperation form opens only if
        // that check allows it.
        btnCooperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideLLRef();
                new CooperateAsyncTast(CustomerDetail.this).execute();
            }
        });

        btnCance.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideLLRef();
                    }
                });
    }

    /**
     * 隐藏当前界面中显示的横滑动窗
     *
     * @return，false不继续执行物理返回，true继续执行物理返回
     */
    private boolean hideLLRef() {
        // Returns false when a panel was open, so onBackPressed consumes the key to close it;
        // returns true when nothing was open, so the normal back handling runs.
        boolean redult = false;
        if (llRef.getVisibility() == View.VISIBLE) {
            // Only the first child is animated out, and removal and hiding wait for the end
            // callback, so until then the container stays visible and a second call still sees a
            // panel open.
            AnimationUtil.setAnimation(this, llRef.getChildAt(0),
                    R.anim.translate_bottom_hide, new AnimationUtil.AnimationListner() {
                        @Override
                        public void endAnimation() {
                            llRef.removeAllViews();
                            llRef.setVisibility(View.GONE);
                        }
                    });
        } else {
            redult = true;
        }
        return redult;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's code 1 is handled, and the reload happens for any result code, a
        // cancelled edit included.
        switch (requestCode) {
            case 1:

                initData();

                break;

            default:
                break;
        }
    }

    /**
     * A first back press closes an open panel; the default handling runs only when none is open.
     */
    @Override
    public void onBackPressed() {
        if (hideLLRef()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Copies the loaded fields into the labels, using the bean's formatted getters for intention,
     * district, price, layout and area.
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
        if(TextUtils.isEmpty(bean.getQtalkAccount())){
        	btnChat.setVisibility(View.GONE);
        }else{
        	btnChat.setVisibility(View.VISIBLE);
		}
    }
    
    /**
     * Opens the cooperation form with the loaded customer and the split ratio returned by the
     * cooperation check.
     */
    private void jumpActivity(int radio){
        Intent intent = new Intent(this, CooperateAddActivity.class);
        intent.putExtra(Extras.INT_KEY, radio);
        intent.putExtra(Extras.OBJECT_KEY, bean);
        startActivity(intent);        	
    }
    
	/**
	 * The onClick switch has no case for the chat button. When an account exists, this stores the
	 * account and name as a local contact record before opening chat. A SQLException there is only
	 * printed, and the chat still opens.
	 */
	public void onQChatClick(View view){
		if (!TextUtils.isEmpty(bean.getQtalkAccount())) {
			try {
				CCPSqliteManager.getInstance().insertVoipInfo(
						new VoipInfo(bean.getQtalkAccount(),bean.getName(),1),false);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		Intent intent = new Intent(this, IMChatActivity.class);
		intent.putExtra("VoipId", bean.getQtalkAccount());
		startActivity(intent);
	}
    
    /**
     * Runs the cooperation check off the main thread through NetHelper instead of the Volley
     * queue; onPostExecute then acts on the result on the main thread.
     */
    class CooperateAsyncTast extends AsyncTask<Void, Void, ReturnResult<ValidateBean>> {
        
    	private Context mContext;
    
    	public CooperateAsyncTast(Context context){
    		mContext = context;
    	}
    	
    	/**
    	 * Same request shape as the detail query's body, but with the code canCustomerCooperation.
    	 */
    	private Map<String, String> getCustomerStatus() {
    		RequestBean requestBean = new RequestBean();
    		requestBean.setSessionId(sessionId);
    		requestBean.setCode("canCustomerCooperation");
    		requestBean.setQueryType(CommonQueryType.OBJECT);
    		Map<String, Object> maps = new HashMap<>();
    		maps.put("id", id);
    		requestBean.setParams(maps);
    		return requestBean.toMap();
    	}
    	
        @Override
        protected ReturnResult<ValidateBean> doInBackground(Void... params) {
        	// Stays null if the request or the JSON parsing throws, and onPostExecute then shows
        	// a network error toast.
        	ReturnResult<ValidateBean> resultBean = null;
            try {
            	NetHelper netHelper = new NetHelper();
             	String josnResult = netHelper
             			.getPostString(String.valueOf(ip).concat(ERPUrls.query_uri),mContext,
             					getCustomerStatus());	
                // The raw reply is logged before parsing, so a body that fails to parse can still
                // be seen in the log.
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult,new TypeToken<ReturnResult<ValidateBean>>(){}.getType());	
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
        protected void onPostExecute(ReturnResult<ValidateBean> returnbean) {
            super.onPostExecute(returnbean);
            // 请求或解析失败时没有结果
            if (returnbean == null) {
                ToastSht("网络连接出错，请稍后重试");
                return;
            }
            // There are two levels of result. isSucceed reports whether the query ran, and ret in
            // the data decides whether cooperation is allowed: ret 1 opens the form with radio,
            // and any other ret shows getToast's message.
            if(returnbean.isSucceed()){
            	if(returnbean.getData().getRet() == 1)
            		jumpActivity(returnbean.getData().getRadio());
            	else {
					ToastSht(returnbean.getData().getToast());
				}         	
            }else {
				returnbean.showPrompt(CustomerDetail.this);
			}
        }

    }
    
    /**
     * Data part of the cooperation check reply, filled by Gson from the fields ret and radio.
     */
    public class ValidateBean{
    	private int ret;
    	private int radio;
    	
        /**
         * @return 1---可合作，其它值---不能合作
         */
        public int getRet(){
        	return ret;
        }
        
        /**
         * @return 可合作时的合作分成比例
         */
        public int getRadio(){
        	return radio;
        }
        
        /**
         * Maps a refusing ret to a message: 0 gives the pending-application text, 2 the agent-only
         * text, and every other value, for example 3, falls to the owner-only text. onPostExecute
         * never calls this for ret 1.
         */
        public String getToast()
        {
        	StringBuffer sb = new StringBuffer();
        	if (ret == 0) {
        		sb.append("存在未完成的申请,暂时不能执行此操作!");
			}else if(ret == 2){
				sb.append("经纪人才能进行客户合作!");
			}else {
				sb.append("客户所有人才能进行客户合作!");
			}
        	return sb.toString();
        }
    }
}
