/*
 * Shows one property listing in detail and lets the user act on it. onResume reloads the listing
 * every time the screen returns, through loadHouse, whose response goes through parseData into
 * setHouse and setImageData and replaces the shared bean field. Every action reads that bean.
 * onClick starts the owner-call chain (permission check, remaining-count query, owner list panel,
 * then a direct dial or a server-issued number), the favorite toggle, follow-up records and the
 * share panel. The layout-bound handlers open editing, process operations, the garden page and the
 * picture viewer. Bottom panels are inflated into llRef and top actions live in llTopOperate, and
 * onBackPressed closes these before it leaves the screen.
 */
package com.valtavan.erp.house;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.adapter.HouseFollowAdapter;
import com.valtavan.erp.adatper.HouseImageAdapter;
import com.valtavan.erp.adatper.OwnerAdapter;
import com.android.bean.HouseBean;
import com.android.bean.HouseFollowBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.AnimationStatus;
import com.android.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.common.util.MyLogger;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.erp.garden.GardenDetail;
import com.valtavan.follow.FollowActivity;
import com.valtavan.erp.activity.PersonalPictures;
import com.valtavan.port.ReleaseHomesActivity;
import com.valtavan.workmate.WorkmateDetailActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 房源详情界面
 */
public class HouseDetail extends BaseActivity implements View.OnClickListener {
	private final static String tag = HouseDetail.class.getName();
	/**
	 * Container for the bottom pop-up panels that CallAndRecom inflates; a tap on it or a back
	 * press closes the open panel through hideBotomControl.
	 */
	private LinearLayout llRef;
	private LayoutInflater inflater; // 布局加载器
	/**
	 * Current listing: set from the intent in init, then replaced by each successful load. While
	 * it is null, onClick refuses every action with a toast.
	 */
	private HouseBean bean;// 房源 实体
	private Button btnSubmit;// 编辑按钮
	private Button btnCall; // 拨打电话
	private Button btnCollect; // 收藏按钮
	private Button btnFollow; // 跟进记录
	private Button btnRecommand; // 推荐按钮
	/**
	 * Read from the intent's ENUM_KEY; RENT switches labels, follow type, share text and publish
	 * type to rent, and any other value, null included, takes the sale branch.
	 */
	private HouseState houseState; // 挂牌状态（租房/二手房）
	ViewPager pager; // 轮播控件
	/**
	 * Remaining owner-contact count stored by getCallCellCount and printed in the call panel text.
	 */
	int callCellCount;

	/**
	 * Icons for the not-followed and followed states; setHouse picks one by bean.isFavorite.
	 */
	Drawable drawableFavorite;
	Drawable drawableFavorited;
	
	//微信分享
	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * Created and registered in init; used to check that the chat app is installed and to send
	 * share requests.
	 */
	private IWXAPI api;
	
	//这里接收一条String (房源id)的数据
	String id;
	
	ArrayList<HouseFollowBean> houseList = null;
	HouseFollowAdapter adapter = null;

	/**
	 * Request codes given to startActivityForResult; both lead to a reload when the child returns
	 * RESULT_OK.
	 */
	final int rc_edit = 1;//编辑房源
	final int rc_follow = 2;//跟进
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_house_detail);
		MobclickAgent.onEvent(this, "HouseDetail");
		
		((TextView) findViewById(R.id.tvTopTitle)).setText("房源详情");
		((ImageButton) findViewById(R.id.iBtnTopAdd)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.iBtnTopAdd)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.iBtnTopAdd)).setImageResource(R.drawable.btn_submit);
		// init runs after setContentView because it looks views up; the house itself is not
		// fetched here but in onResume.
		init();
	}

	private void init() {
		initView();
		api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		// A passed object wins; the string id is read only when no object was passed, and
		// loadHouse sends whichever one is present.
		bean = (HouseBean) this.getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		if(bean == null){
			this.id = this.getIntent().getStringExtra(Extras.STRING_KEY);
		}
	    houseState = (HouseState) this.getIntent().getSerializableExtra(Extras.ENUM_KEY);
	    
	    // The change-receiver button's tag names the process type that jumpToProgressOperate later
	    // parses back into an ApplicationTypeEnum: the rent person change for RENT, the sale
	    // person change otherwise.
	    if(HouseState.RENT.equals(houseState)){
	    	this.findViewById(R.id.btnChangeReceive).setTag(ApplicationTypeEnum.CHANGERENTPERSON);
	    }else{
	    	this.findViewById(R.id.btnChangeReceive).setTag(ApplicationTypeEnum.CHANGESALEPERSON);
	    }
	    
	    //收藏跟取消收藏的图片
	    drawableFavorite = getResources().getDrawable(R.drawable.collect_bg);
	    drawableFavorited = getResources().getDrawable(R.drawable.cance_collect_bg);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume refreshes the page after returning from any child screen, not
		// only from edit and follow.
		loadHouse();
	}

	/**
	 * 绑定控件
	 */
	private void initView() {
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		btnCall = (Button) findViewById(R.id.btnCall);//打电话按钮
		btnCall.setOnClickListener(this);
		btnCollect = (Button) findViewById(R.id.btnCollect);//收藏
		btnCollect.setOnClickListener(this);
		btnFollow = (Button) findViewById(R.id.btnFollow1);//跟进记录
		btnFollow.setOnClickListener(this);
		btnRecommand = (Button) findViewById(R.id.btnRecommand);//推荐
		btnRecommand.setOnClickListener(this);
		// Clicks on the container itself reach onClick as a request to close whatever panel is
		// open.
		llRef = (LinearLayout) findViewById(R.id.ll_ref);//，用来装要填充的组件
		llRef.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//需要刷新房源情况
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case rc_edit :
			case rc_follow:
				loadHouse();
				break;
			}
		}
		
	}
	/*
	 * 取得房源详情
	 */
	private void loadHouse() {
		// The dialog opened here is closed at the end of parseData, which both listeners below
		// call.
		showRequestDialog("加载详情...");
		StringRequest request = new StringRequest(
				Request.Method.POST, ip + ERPUrls.query_uri, 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors are wrapped as a failure payload and fed to parseData, so
						// the prompt and dialog cleanup follow the same path as a failure reported
						// by the server.
						if(TimeoutError.class.isInstance(error)){
							parseData(Utils.setFailStr("读取数据超时"));
						}else {
							parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getHouseById");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				
				Map<String, Object> maps = new HashMap<String, Object>();
				
			    // Uses the passed object's id when one exists, otherwise the id string read from
			    // the intent.
			    if(bean == null){
			    	maps.put("id", id);
			    }else{
			    	maps.put("id", bean.getId());
			    }
				// Sends the state's string form, or the text "null" when no state was passed.
				maps.put("houseState", String.valueOf(houseState));
				String portId = "";
				String portStatus = "";
				// The two portal session fields fall back to empty strings when portBean or its
				// fields are null, so both keys are always in the request.
				if(portBean != null) {
					portId = portBean.valtavanJsessionId != null ? portBean.valtavanJsessionId : "";
					portStatus = portBean.valtavanStatus != null ? portBean.valtavanStatus : "";
				}
				maps.put("valtavanJsessionId",portId);//Q房网缓存id
				maps.put("valtavanStatus",portStatus);//Q房网登入状态
				requestBean.setParams(maps);
				// 只记录房源参数，不记录会话id
				MyLogger.getLogger().d("加盟获取房源详情请求参数：：" + maps.get("id") + ", " + maps.get("houseState"));
				return requestBean.toMap();
			}
		};
		// Fifteen-second timeout with zero retries, so a slow server surfaces once as a
		// TimeoutError and reaches the timeout message above.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}

	/**
	 * Parses the standard result wrapper; on success the returned bean replaces the current one
	 * and the page is refilled, otherwise the wrapper shows its own prompt.
	 */
	private void parseData(String json) {
		ValtaVanLog.i(tag, json);
		@SuppressWarnings("unchecked")
		ReturnResult<HouseBean> result = new Gson().fromJson(json,
				new TypeToken<ReturnResult<HouseBean>>() {}.getType());
		if (result.isSucceed()) {
			ValtaVanLog.i(tag, json);
			this.bean = result.getData();
			setHouse();// 设置房源内容
		} else {
			result.showPromptAndSkip(this);
		}
		// Reached on both branches, so the loading dialog from loadHouse is dismissed after a
		// success and after a failure.
		canceRequestDialog();
	}

	/**
	 * 跳转小区详情
	 */
	public void onGardenDetailClick(View view) {
		// Does nothing until a house has been passed in or loaded.
		if (bean != null) {
			Intent intent = new Intent(HouseDetail.this, GardenDetail.class);
			intent.putExtra(Extras.STRING_KEY, bean.getId());
			startActivity(intent);
		}
	}

	/*
	 * 跳转到接盘人员
	 */
	public void onReceiveClick(View view) {
		if(bean!=null){
        Intent intent = new Intent(this,WorkmateDetailActivity.class);//跳转到个人详情
        intent.putExtra(Extras.BOOLEAN_KEY, false);//是否为自己
        intent.putExtra(Extras.STRING_KEY, bean.getReceivePersonId());//接盘人主键
        startActivity(intent);
		}
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// Every action below needs the house, so all of them are blocked with a toast until one is
		// available.
		if(bean == null){
			Toast.makeText(this, "房源对象为空，无法继续操作", Toast.LENGTH_SHORT).show();
			return;
		}
		switch (v.getId()) {

		// First step of the owner-call chain: the server decides whether this user may contact the
		// owner; true moves on to getCallCellCount, false shows a refusal toast.
		case R.id.btnCall:// 打电话
			ToastSht("正在验证权限，请稍候...");
			StringRequest requestVerify = new StringRequest(
					Request.Method.POST, ip + ERPUrls.get_verify, 
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							ValtaVanLog.i(tag, response);
							@SuppressWarnings("unchecked")
							ReturnResult<Boolean> result = new Gson().fromJson(response, new TypeToken<ReturnResult<Boolean>>() {}.getType());
							if (result.isSucceed()) {
								if(result.getData()){
									getCallCellCount();
								}else{
									ToastSht("权限外盘源，不能联系业主");
								}
							} else {
								result.showPromptAndSkip(HouseDetail.this);
							}
						}
					}, null) {
				@Override
				protected Map<String, String> getParams()
						throws AuthFailureError {
					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					requestBean.setCode("verifyHousePermission");
					requestBean.setQueryType(CommonQueryType.OBJECT);
					Map<String,Object> maps = new HashMap<String,Object>();
					maps.put("houseId", bean.getId());
					requestBean.setParams(maps);
					return requestBean.toMap();
				}
			};
			mQueue.add(requestVerify);
			
			break;
		// Tapping the container closes the open panel; when it is already hidden the tap is
		// ignored.
		case R.id.ll_ref:// 隐藏底部弹出层
			if(llRef.getVisibility() == View.VISIBLE)
				hideBotomControl();	
			break;
		case R.id.btnFollow1:
			if(bean != null){
				Intent intentFollow = new Intent(HouseDetail.this, FollowActivity.class);// 跟进记录页面
				intentFollow.putExtra(Extras.STRING_KEY, bean.getId());// 房源主键
				// Rent listings open rent follow-ups, anything else sale follow-ups; the
				// five-years, exclusive and red flags travel along as three boolean extras.
				if (HouseState.RENT.equals(houseState))
					intentFollow.putExtra(Extras.ENUM_KEY, FollowActivity.FollowTypeEnum.RentFollow);// 跟进类型
				else
					intentFollow.putExtra(Extras.ENUM_KEY, FollowActivity.FollowTypeEnum.SaleFollow);// 跟进类型
				intentFollow.putExtra(Extras.BOOLEAN_KEY, bean.isFiveYears());
				intentFollow.putExtra(Extras.BOOLEAN_KEY1, bean.isExclusive());
				intentFollow.putExtra(Extras.BOOLEAN_KEY2, bean.isRed());
				// When the follow screen returns RESULT_OK, onActivityResult reloads the house.
				startActivityForResult(intentFollow, rc_follow);
			}
			break;
		case R.id.btnRecommand:// 推荐
			CallAndRecom(v.getId());
			break;
		// Toggles the follow state on the server; on success the page reloads, so the button icon
		// and text follow the new bean.isFavorite.
		case R.id.btnCollect:// 收藏
			ToastSht("正在提交修改...");
			StringRequest request = new StringRequest(Request.Method.POST, ip+ERPUrls.house_favorite_uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							ValtaVanLog.i(tag, response);
							@SuppressWarnings("unchecked")
							ReturnResult<HouseBean> result = new Gson().fromJson(
									response,new TypeToken<ReturnResult<HouseBean>>()  {}.getType());
							if (result.isSucceed()) {
								ValtaVanLog.i(tag, response);
								ToastSht("操作成功...");
								loadHouse();
							} else {
								result.showPromptAndSkip(HouseDetail.this);
							}
						}
					}, null) {
				protected Map<String, String> getParams()
						throws AuthFailureError {
					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					requestBean.setQueryType(CommonQueryType.OBJECT);
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("houseId", bean.getId());// 房源Id
					// favoriteId is sent only when the bean has a non-empty one, so a house not
					// yet followed sends houseId alone.
					if(!TextUtils.isEmpty(bean.getFavoriteId()))
						maps.put("favoriteId", bean.getFavoriteId());// 收藏id
					requestBean.setParams(maps);
					return requestBean.toMap();
				}
			};
			mQueue.add(request);
			break;
		// Toggles the top action bar: when visible it rotates the button back and slides the bar
		// out, otherwise it rotates the button open and slides the bar in.
		case R.id.iBtnTopAdd:
            LinearLayout llOperate = (LinearLayout) findViewById(R.id.llTopOperate);
            if(llOperate.getVisibility() == View.VISIBLE){
                Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_end);
                v.startAnimation(anim);
                AnimationUtil.setTranslateHide(this, llOperate, R.anim.translate_hide);
            }else{
                Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_begin);
                v.startAnimation(anim);
                AnimationUtil.setTranslateShow(this, llOperate, R.anim.translate_show);
            }
			break;
		default:
			break;
		}
	}

	/**
	 * Animates the first panel out and only after the animation ends removes every child and hides
	 * llRef; with no child present nothing changes.
	 */
	private void hideBotomControl(){
		if(llRef.getChildCount() > 0){
			int anima_id;
			// The share panel shrinks, mirroring the grow animation that opened it; any other
			// panel, such as the owner list, slides down.
			if(llRef.getChildAt(0).getId() == R.id.llRecommend)
				 anima_id = R.anim.scale_share_littlie;
			else 
				 anima_id = R.anim.translate_bottom_hide;
			AnimationUtil.setAnimation(this, llRef.getChildAt(0), anima_id, new AnimationUtil.AnimationListner() {
				
				@Override
				public void endAnimation() {
					llRef.removeAllViews();
					llRef.setVisibility(View.GONE);
				}
			});
		}
	}
	/**
	 * 编辑房源
	 * @param view
	 */
	public void onEditClick(final View view){
		// After the tapped view's scale animation, editable houses open HouseEdit for result with
		// the bean and state, others get a toast; in both cases the action bar then slides away.
		if (bean != null) {
			Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_end);
            findViewById(R.id.iBtnTopAdd).startAnimation(anim);
            AnimationUtil.setAnimation(this ,view, R.anim.scale, new AnimationUtil.AnimationListner() {
				
				@Override
				public void endAnimation() {
					if(bean.isCanEditHouse()){
						Intent intentEdit = new Intent(HouseDetail.this,HouseEdit.class);
						intentEdit.putExtra(Extras.OBJECT_KEY, bean);// 房源
						intentEdit.putExtra(Extras.ENUM_KEY, houseState);// 房源类别 租房，二手房
						startActivityForResult(intentEdit, rc_edit);
					}else{
						ToastSht("此盘源不能修改");
					}
					AnimationUtil.setTranslateHide(HouseDetail.this, (View)view.getParent(), R.anim.translate_hide);
				}
			});
			
		}
	}
	/**
	 * 关闭顶部横栏
	 * @param view
	 */
	public void onHideClick(final View view){
	    // Closes the top action bar only if it is showing, rotating the toggle button back to
	    // match.
	    LinearLayout llOperate = (LinearLayout) findViewById(R.id.llTopOperate);
	    if(llOperate.getVisibility() == View.VISIBLE){
	        Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_end);
	        findViewById(R.id.iBtnTopAdd).startAnimation(anim);
	        AnimationUtil.setTranslateHide(HouseDetail.this, llOperate, R.anim.translate_hide);
	    }
	}
    @Override
    public void onBackPressed() {
        // Back closes the open bottom panel first, then the top action bar, and leaves the screen
        // only when neither is showing.
        if(llRef.getVisibility() == View.VISIBLE)
            hideBotomControl();
        else if( ((LinearLayout) findViewById(R.id.llTopOperate)).getVisibility() == View.VISIBLE){
            Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_end);
            findViewById(R.id.iBtnTopAdd).startAnimation(anim);
            AnimationUtil.setTranslateHide(HouseDetail.this, (LinearLayout) findViewById(R.id.llTopOperate), R.anim.translate_hide);
        }else{
            super.onBackPressed();
        }
    }
	/**
	 * Asks the server for a dialable number matching an owner's cornet off the main thread, then
	 * dials it on the main thread.
	 */
	class CallAsyncTask  extends AsyncTask<Void, Void, ReturnResult<String>>{

		private Context mContext;
		private String conert; //业主短号

		public CallAsyncTask(Context context,String conert){
			mContext = context;
			this.conert = conert;
		}
		
		/**
		 * Runs on the worker thread and reads bean at that moment, so it uses whichever house is
		 * loaded when the task starts.
		 */
		private Map<String, String> getAddParameters(){
			RequestBean requestBean = new RequestBean();
			requestBean.setSessionId(sessionId);
			requestBean.setCode("mobileCallOwner");
			requestBean.setQueryType(CommonQueryType.OBJECT);
			Map<String, Object> maps = new HashMap<String, Object>();
			maps.put("cornet", conert);
			maps.put("houseId", bean.getId());// 房源Id
			requestBean.setParams(maps);
			return requestBean.toMap();
		}

		@Override
		protected ReturnResult<String> doInBackground(
				Void... params) {
			NetHelper netHelper = new NetHelper();
			// Posts to the same query endpoint as loadHouse; the mobileCallOwner code selects the
			// operation.
			String url = ip + ERPUrls.query_uri;
			String josnResult = netHelper.getPostString(url, mContext,
					getAddParameters());
			ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
			@SuppressWarnings("unchecked")
			ReturnResult<String> result = new Gson().fromJson(josnResult,
					new TypeToken<ReturnResult<String>>()  {}.getType());
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ToastSht("正在请求号码...");
		}

		@Override
		protected void onPostExecute(ReturnResult<String> result) {
			super.onPostExecute(result);
			if (result.isSucceed()) {
				// A successful result with an empty number ends quietly without dialling.
				if(!TextUtils.isEmpty(result.getData())){
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:"+result.getData()));
					startActivity(intent);
				}
			} else {
				result.showPromptAndSkip(HouseDetail.this);
			}
		}
	}
	/**
	 * 拨打业主电话
	 * @param conert　业主短号
	 */
	private void callCell(String conert){
		// executeOnExecutor exists only from Honeycomb on, where the task runs on
		// FULL_TASK_EXECUTOR; earlier releases fall back to plain execute.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
			new CallAsyncTask(this,conert).executeOnExecutor(FULL_TASK_EXECUTOR,
					new Void[0]);  
		} else{  
			new CallAsyncTask(this,conert).execute(new Void[0]);  
		}
	}
	/**
	 * 获取可拨打业主号码次数
	 */
	private void getCallCellCount(){
		// Second step after the permission check: stores the remaining count, then opens the owner
		// list panel that prints it.
		StringRequest request = new StringRequest(Request.Method.POST, ip+ERPUrls.validate_phone_uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ValtaVanLog.i(tag, response);
						@SuppressWarnings("unchecked")
						ReturnResult<Integer> result = new Gson().fromJson(
								response,new TypeToken<ReturnResult<Integer>>()  {}.getType());
						if (result.isSucceed()) {
							callCellCount = result.getData();//获取可拨打号码的次数
							CallAndRecom(R.id.btnCall);
						} else {
							result.showPromptAndSkip(HouseDetail.this);
						}
					}
				}, null) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("houseId", bean.getId());// 房源Id
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}
	/**
	 * 记录业主拨打次数
	 * @param ownerId 业主ID
	 */
	private void putRecordCount(final String ownerId){
		// Reports a direct dial to the given owner; the response is only logged.
		StringRequest request = new StringRequest(Request.Method.POST, ip+ERPUrls.put_call_record_uri,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						ValtaVanLog.i(tag, response);
					}
				}, null) {
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("houseId", bean.getId());// 房源Id
				maps.put("ownerId", ownerId);// 业主id
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}
	/**
	 * 提供拨打电话 分享推荐
	 * @param id 业主按钮 id 推荐按钮id
	 */
	private void CallAndRecom(int id) {
		// Each call inflates a fresh panel into llRef, which hideBotomControl or the share
		// options' handlers remove again.
		ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		switch (id) {
		case R.id.btnCall: // 拨打电话
			LinearLayout layout1 = (LinearLayout) inflater.inflate(R.layout.ll_call1, null);
			// The call panel opens only when the house has at least one owner; a missing or empty
			// list shows a toast instead.
			if (bean.getOwnerList() != null && bean.getOwnerList().size() > 0) {
				MobclickAgent.onEvent(this, "ContactYezhu");
				llRef.addView(layout1, mParams);
				llRef.setVisibility(View.VISIBLE);
				AnimationUtil.setAnimation(HouseDetail.this, layout1, R.anim.translate_bottom_show, null);
					// 取消按钮
					Button btnCance = (Button) layout1.findViewById(R.id.btnCance);
					// 显示能拨打次数
					TextView tvCount = (TextView) layout1.findViewById(R.id.tvCount);
					tvCount.setText("今天还可以联系" + callCellCount+"套房源");
					// 业主列表
					ListView lv = (ListView) layout1.findViewById(R.id.lvYezhu);
					lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// With the owner-call switch on, the server supplies the number for
							// the owner's cornet through callCell; otherwise the stored mobile is
							// dialled directly and the call is recorded with putRecordCount.
							if (bean.isCallOwnerSwitch()) {
								callCell(bean.getOwnerList().get(position)
										.getCornet());
							} else {
								Intent intent = new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:"
														+ bean.getOwnerList()
																.get(position).getMobile()));
								startActivity(intent);
								putRecordCount(bean.getOwnerList()
										.get(position).getId());
							}
							// Closes the panel through the cancel button's handler after either
							// dial path.
							btnCance.performClick();
						}
					});
					OwnerAdapter adapter = new OwnerAdapter(this,
							bean.getOwnerList());
					lv.setAdapter(adapter);
					btnCance.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							hideBotomControl();	
						}
					});
			} else {
				Toast.makeText(HouseDetail.this, "对不起，系统暂无此业主信息", Toast.LENGTH_SHORT).show();
			}
			break;
		default: // 推荐
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.ll_recommend, null);
			llRef.addView(layout, mParams);
			llRef.setVisibility(View.VISIBLE);
			AnimationUtil.setAnimation(HouseDetail.this, layout, R.anim.scale_share_big, null);

			LinearLayout llWeixin = (LinearLayout) layout.findViewById(R.id.llWeixin);// 微信
			llWeixin.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When the chat app is present the panel is cleared at once, without the exit
					// animation, before sharing.
					if (api.isWXAppInstalled()) {
						llRef.removeAllViews();
						llRef.setVisibility(View.GONE);
						sentToWeiXin(false);
					} else
						Toast.makeText(HouseDetail.this, "微信不可用", Toast.LENGTH_LONG).show();
					
				}
			});
			LinearLayout llFriend = (LinearLayout) layout.findViewById(R.id.llFriend);// 朋友圈
			llFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (api.isWXAppInstalled()) {
						llRef.removeAllViews();
						llRef.setVisibility(View.GONE);
						sentToWeiXin(true);
					} else
						Toast.makeText(HouseDetail.this, "朋友圈不可用", Toast.LENGTH_LONG).show();
				}
			});
			LinearLayout llMMS = (LinearLayout) layout.findViewById(R.id.llMsg);// 短信
			llMMS.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					llRef.removeAllViews();
					llRef.setVisibility(View.GONE);
					MobclickAgent.onEvent(HouseDetail.this, "ContactYezhuByMMS");
					Uri uri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
					intent.putExtra("sms_body", getShareContent());
					startActivity(intent);
				}
			});
			LinearLayout llValtavan = (LinearLayout) layout.findViewById(R.id.llValtavan);// Q房网
			// The portal option shows only if the house can be published and portBean's status
			// equals the string "5"; every other case hides it.
			if(bean != null && bean.isCanPublish() && portBean != null){
				if("5".equals(portBean.valtavanStatus)){
					llValtavan.setVisibility(View.VISIBLE);
				}else{
					llValtavan.setVisibility(View.GONE);
				}
			}else{
				llValtavan.setVisibility(View.GONE);
			}
			llValtavan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					llRef.removeAllViews();
					llRef.setVisibility(View.GONE);
					// Rechecks publishability on click; the type sent is "sale" unless the state
					// is RENT, with the house id as the room id.
					if(bean != null && bean.isCanPublish()){
						String mJoinBizType = "sale";
						if(HouseState.RENT.equals(houseState))
							mJoinBizType = "rent";
						Intent intent = new Intent(self, ReleaseHomesActivity.class);
						intent.putExtra(Extras.BOOLEAN_KEY_FROM_JOIN, true);
						intent.putExtra("joinRoomId", bean.getId());
						intent.putExtra("mJoinBizType", mJoinBizType);
						MyLogger.getLogger().d("选择的房源的id为 ：：" + bean.getId());
						startActivity(intent);
					}else{
						ToastSht("该套房源不能发布到Q房网.");
					}
				}
			});
			Button btnCance1 = (Button) layout.findViewById(R.id.btnCance);
			btnCance1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This cancel button hides llRef through Utils.setAnimation rather than
					// hideBotomControl.
					Utils.setAnimation(AnimationStatus.HIDE, llRef, HouseDetail.this);
				}
			});
			break;
		}

	}

	/**
	 * 分享给朋友以及分享朋友圈公用的部分
	 */
	private void sentToWeiXin(boolean blFriend) {
		WXTextObject textObj = new WXTextObject();
		textObj.text = getShareContent();
		
		// 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = getShareContent();

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Example: buildTransaction("text") at millisecond time 12345 gives "text12345".
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// true posts to the timeline scene, false to a single chat; both send the same share text
		// as body and description.
		if(blFriend){
			MobclickAgent.onEvent(this, "ContactYezhuByWeiXin");
			req.scene = SendMessageToWX.Req.WXSceneTimeline;// 发送朋友圈 
		}else{
			MobclickAgent.onEvent(this, "ContactYezhuByFriend");
			req.scene = SendMessageToWX.Req.WXSceneSession;// 发送好友
		}

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
	/*
	 * 拼接分享内容
	 */
	private String getShareContent(){
		// Example for a rent listing: lines for garden name, rent price, area and layout, each
		// ending in a newline, then agent name and phone when loginBean is set; the last line has
		// no trailing newline.
		StringBuffer sb = new StringBuffer();
		sb.append("小区名称："+bean.getGardenName()
				+"\n");
		if(HouseState.RENT.equals(houseState))
			sb.append("租价："+bean.getFormatPrice(houseState)
					+"\n");
		else
			sb.append("售价："+bean.getFormatPrice(houseState)
					+"\n");
		sb.append("面积："+bean.getFormatArea()
				+"\n");
		sb.append("房型："+bean.getFormatHouse()
				+"\n");
		if(loginBean != null){
			sb.append("经纪人："+loginBean.getName()
					+"\n");
			sb.append("电话："+loginBean.getCell());
        }
		return sb.toString();
	}
	private String buildTransaction(String type) {
		// A null type yields the bare millisecond time as the id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}	
	/**
	 * PrcessOperateActivity 个人过程流程 以及跟换接盘人 
	 * @param view 
	 */
	public void jumpToProgressOperate(final View view){
		Animation anim =  AnimationUtils.loadAnimation(this,R.anim.rotate_house_oprate_end);
        findViewById(R.id.iBtnTopAdd).startAnimation(anim);
        // After the tap animation the checks run in order: the house must be editable, the user
        // must be a salesman, and a key-person change needs a key number that is neither empty nor
        // "无"; only then does ProcessOperateActivity open.
        AnimationUtil.setAnimation(this, view, R.anim.scale, new AnimationUtil.AnimationListner() {
			
			@Override
			public void endAnimation() {
				AnimationUtil.setTranslateHide(HouseDetail.this, (View) view.getParent(), R.anim.translate_hide);
				if (!bean.isCanEditHouse()) {
					ToastSht("此盘源不能修改");
				}else if(!loginBean.isSalesMan()){
					ToastSht("只有经纪人才能发起此项操作");
				}
				else if ((TextUtils.isEmpty(bean.getKeyNumber())||bean.getKeyNumber().equals("无"))&&"CHANGEKEYPERSON".equals(view.getTag().toString())){
					ToastSht("此房源无钥匙编号无法发起改钥匙人操作");
				} else {
					Intent intent = new Intent(HouseDetail.this,
							ProcessOperateActivity.class);
					intent.putExtra(Extras.ENUM_KEY,
							ApplicationTypeEnum.valueOf(view.getTag().toString()));
					intent.putExtra(Extras.STRING_KEY, bean.getId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * 填充属性
	 */
	private void setHouse() {
		// 轮播控件
		setImageData();
		// 填充价格等信息
		if (HouseState.RENT == houseState) {
			((TextView) findViewById(R.id.tvPriceType)).setText("租价");
			((TextView) findViewById(R.id.tvUnitPrice)).setVisibility(View.GONE);
		}else {
			((TextView) findViewById(R.id.tvPriceType)).setText("售价");
		}
		((TextView) findViewById(R.id.tvPrice)).setText(bean.getFormatPrice(houseState));
		((TextView) findViewById(R.id.tvHouse)).setText(bean.getGardenName());
		((TextView) findViewById(R.id.tvUnitPrice)).setText(bean.getFormatUnitPrice());
		// 楼层 面积 房型
		((TextView) findViewById(R.id.tvFloor)).setText(bean.getFormatFloor());
		((TextView) findViewById(R.id.tvHouseArea)).setText(bean.getFormatArea());
		((TextView) findViewById(R.id.tvHouseFormat)).setText(bean.getFormatHouse());
		// 信息填充
		((TextView) findViewById(R.id.tvBuilding)).setText(bean.getBuildingName());
		((TextView) findViewById(R.id.tvHouseRoomNum)).setText(bean.getRoomNumber());
		((TextView) findViewById(R.id.tvTowards)).setText(bean.getFormatTowardname());
		((TextView) findViewById(R.id.tvBuildType)).setText(bean.getFormatFitmentStandard());
		((TextView) findViewById(R.id.tvProperType)).setText(bean.getFormatPropertyType());
		((TextView) findViewById(R.id.tvKeyNumber)).setText(bean.getKeyNumber());
		((TextView) findViewById(R.id.tvPerson)).setText(bean.getFormatRecive());
		// 设置单 五
		if (bean.isExclusive()) {
			// Each badge is shown or hidden explicitly, so a reload also clears a flag that the
			// new data no longer carries.
			findViewById(R.id.ivAlone).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.ivAlone).setVisibility(View.GONE);

		if (bean.isFiveYears()) {
			findViewById(R.id.ivFive).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.ivFive).setVisibility(View.GONE);

		if (bean.isRed()) {
			findViewById(R.id.ivRed).setVisibility(View.VISIBLE);
		} else
			findViewById(R.id.ivRed).setVisibility(View.GONE);
		// Icon and text follow the favorite state, and the collect click sends the matching
		// request.
		if (bean.isFavorite()) {
			btnCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawableFavorited, null, null);
			btnCollect.setText("取消关注");
		} else {
			btnCollect.setCompoundDrawablesWithIntrinsicBounds(null, drawableFavorite, null, null);
			btnCollect.setText("关注");
		}
	}

	private void setImageData() {
		// Pictures are set up only when showPicture is on; otherwise the pager is left as the
		// layout defines it.
		if (showPicture) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.house_detail_image_default) 
					.showImageForEmptyUri(R.drawable.house_detail_image_default)
					.showImageOnFail(R.drawable.house_detail_image_default) 
					.cacheInMemory(true)
					.cacheOnDisc(true) 
					.considerExifParams(true)
					.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
					.build(); // 创建配置过得DisplayImageOption对象
			HouseImageAdapter imageAdapter;
			if(bean.getMedias() != null && bean.getMedias().size() > 0){
				imageAdapter = new HouseImageAdapter(this, options, imageLoader, bean.getMedias());
			}else{
				ArrayList<String> imageList = new ArrayList<String>();
				imageList.add("drawable://" + R.drawable.house_detail_image_default);
				imageAdapter = new HouseImageAdapter(this, options, imageLoader, imageList);
			}
			pager = (ViewPager) findViewById(R.id.imageViewPage);
			pager.setVisibility(View.VISIBLE);
			pager.setAdapter(imageAdapter);
		}
	}
	/**
	 * 显示图片
	 */
	public void onPagerClick(View view) {
		ToastLg("dddddddd");
		Intent intent = new Intent(this,PersonalPictures.class);
		// Passes the visible page index and the media list, so the viewer can open at the same
		// picture.
		intent.putExtra("IMAGE_POSITION", pager.getCurrentItem());
		intent.putExtra(Extras.LIST_KEY, bean.getMedias());
		startActivity(intent);
	}
}
