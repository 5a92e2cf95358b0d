/*
 * Base screen for the app. onCreate binds to the application, loads the saved login from the
 * "prefs" preferences, creates a Volley request queue, decides whether pictures may be shown,
 * locks portrait, and registers one broadcast receiver for IM offline, exit and media events. The
 * static fields ip, portIp, tag and the three executors are shared by every subclass instance, and
 * each getCurrentUser call overwrites ip and may overwrite portIp. onStop dismisses the request
 * dialog and cancels this screen's requests. onDestroy stops the queue and unregisters the
 * receiver, so it relies on onCreate having registered it. Subclasses hook in through
 * handleBackInBase and onReceiveBroadcast.
 */
package com.android.qfangjoin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.bean.LoginBean;
import com.android.bean.PortLoginBean;
import com.android.interfaces.ReInitInterface;
import com.valtavan.callback.onDownedListener;
import com.valtavan.common.util.DialogFactory;
import com.valtavan.erp.util.FileCache;
import com.valtavan.common.util.MyLogger;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.android.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hisun.phone.core.voice.util.Log4Util;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.app.CCPApplication;
import com.valtavan.app.MyApplication;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.activity.ERPMainActivity;
import com.valtavan.port.util.PortUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseActivity extends FragmentActivity implements  ReInitInterface ,onDownedListener{
	/**
	 * Static, and reassigned in onCreate to the subclass's simple name, so it holds the name of
	 * the most recently created screen for all instances.
	 */
	public static String tag = BaseActivity.class.getSimpleName();
	public MyApplication app ;
	protected SharedPreferences spCache ;
	/**
	 * Static copy of the "ip" preference, refreshed by every getCurrentUser. It defaults to the
	 * URL prefix of PortUrls.BASE_URL, and getIp returns it without reloading.
	 */
	public static String ip;
	public String sessionId;
	public LoginBean loginBean;
	public PortLoginBean portBean;//登陆成功后 返回的信息
	public Dialog mDialog = null;
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public RequestQueue mQueue;
	/**
	 * Replaced in getCurrentUser only when a port login object is stored; if that object later
	 * disappears, the last value stays.
	 */
	public static String portIp = PortUtil.getUrlPrefix(PortUrls.BASE_URL);// 未登录端口时: 设置 PortUrls.BASE_URL 所指的服务器
	public boolean showPicture = false;
	 /**
	  * Static pools shared by all activities; FeedbackActivity submits its upload task to
	  * FULL_TASK_EXECUTOR.
	  */
	 protected static ExecutorService SINGLE_TASK_EXECUTOR =  Executors.newSingleThreadExecutor();

	 protected static ExecutorService LIMITED_TASK_EXECUTOR =  Executors.newFixedThreadPool(7);

	 public static ExecutorService FULL_TASK_EXECUTOR =  Executors.newCachedThreadPool();
	 /**
	  * Alias for the outer instance, used as the Context when reading the stored port login
	  * object.
	  */
	 protected BaseActivity self = BaseActivity.this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MyApplication) getApplication();
		// Hands this activity to the application as its onDownedListener, whose callback is
		// onAutoInstall below.
		app.setDownedListener(this);
		spCache = getSharedPreferences("prefs", MODE_PRIVATE);
		
		// Must come after spCache is set, since getCurrentUser and getShowPicture both read it.
		getCurrentUser();
		// A fresh instance has no queue yet, so each activity gets its own queue, which is stopped
		// in onDestroy.
		if(mQueue == null){
			mQueue = Volley.newRequestQueue(getApplicationContext());
			mQueue.start();
		}
		getShowPicture();
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		tag = getClass().getSimpleName();
		// Media actions are split into their own filter with the "file" scheme, because media
		// mount broadcasts carry file data and would not match a filter without a scheme.
		registerReceiver(new  String[]{ "com.voice.demo.INTENT_KICKEDOFF","com.voice.demo.INTENT_INVALIDPROXY",Intent.ACTION_MEDIA_MOUNTED,Intent.ACTION_MEDIA_REMOVED,"valtavan.com.im.receive.exit"});
	}
	
	/**得到当前的信息 */
	public void getCurrentUser(){
		String loginJson = spCache.getString("login_response", null) ;
		ip = spCache.getString("ip", PortUtil.getUrlPrefix(PortUrls.BASE_URL));
		ValtaVanLog.i(tag, "loginJson:"+ loginJson);
		try {
			String loginJsons = spCache.getString("login_response", null);
			Gson gson = new Gson();
			// Gson returns null for a null string, so with no saved login loginBean is null and
			// sessionId keeps its earlier value. A parse failure is only logged.
			loginBean = gson.fromJson(loginJsons, new TypeToken<LoginBean>(){}.getType());
			if(loginBean !=null){
				sessionId = loginBean.getSessionId();
			}
		} catch (Exception e) {
			ValtaVanLog.i(tag, "Exception:"+ e.toString());
		}
		portBean = PreferencesObjectUtils.getObject(self, "port_login_response", (PortLoginBean) null);
		if(portBean !=null){
			portIp = "http://"+portBean.valtavanIpPort+"/";
		}
		
		MyLogger.getLogger().d("获取到的登录返回的端口相关信息   == "+ portBean);
	}
	public static String getIp(){
		
		return ip;
	}
	
	/**
	 * Pictures are shown only when image_show is on. If g3_4_show is also on, Wi-Fi is required as
	 * well, so with both flags set on mobile data showPicture stays false.
	 */
	private void getShowPicture() {
		boolean picture =  spCache.getBoolean("image_show", false);
		if(picture){
			boolean g3_4 = spCache.getBoolean("g3_4_show", false);
			if(g3_4){
				if(Utils.isWifi(this))
					showPicture = true;
			}else{
				showPicture = true;
			}
		}
	
	}
	
	
	/**
	 * 长时间Toast
	 * 
	 * @param content
	 */
	public void ToastLg(String content)
	{
		ToastHelper.ToastLg(content, this);
	}

	/**
	 * 长时间Toast
	 * 
	 * @param resId
	 */
	public void ToastLg(int resId)
	{
		ToastHelper.ToastLg(resId, this);
	}

	/**
	 * 短时间Toast
	 * 
	 * @param content
	 */
	public void ToastSht(String content)
	{
		ToastHelper.ToastSht(content, this);
	}

	/**
	 * 短时间Toast
	 * 
	 * @param resId
	 */
	public void ToastSht(int resId)
	{
		ToastHelper.ToastSht(resId, this);

	}
	/**
	 * Subclasses return false to keep the screen open when the back view is clicked.
	 */
	public boolean handleBackInBase() {
		return true;
	}

	public void onBackClick(View v) {
		if (handleBackInBase()) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// The dialog is dismissed before stopping, and cancelAll(this) drops pending requests
		// whose tag is this activity.
		canceRequestDialog();
		super.onStop();
		mQueue.cancelAll(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQueue.stop();
		unregisterReceiver(internalReceiver);
	}
	
	/**
	 * Keeps at most one request dialog by dismissing the previous one. This variant silently
	 * ignores failures while creating or showing the dialog.
	 */
	public void showRequestDialog(String notice) {
		try {
				if (mDialog != null) {
					mDialog.dismiss();
					mDialog = null;
				}
					mDialog = DialogFactory.creatRequestDialog(this, notice);
					mDialog.show();
		} catch (Exception e) {
		}
	}
	
	public void showRequestDialog(Context context , String notice) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
			mDialog = DialogFactory.creatRequestDialog(context, notice);
			mDialog.show();
	}
	
	public void showRequestDialog(int resId) {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
			mDialog = DialogFactory.creatRequestDialog(this,
					getResources().getString(resId));
			mDialog.show();
	}
	
	/**
	 * Only a dialog that is showing is dismissed and released; a dialog that exists but is hidden
	 * keeps its reference.
	 */
	public void canceRequestDialog() {
		try {
			if (null!=mDialog&&mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		} catch (Exception e) {
		}
	}
	
	protected void hideInput(){
		// peekDecorView returns null before the window's decor exists, and in that case there is
		// no keyboard to hide.
		View view =getWindow().peekDecorView();  
		if (view != null) {
			InputMethodManager inputmanger=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0); 
		}
	}
	
	
	
	@Override
	public void ReInit() {
		ValtaVanLog.i(tag, "BaseActivity Reinit");
	}
	@Override
	public void onAutoInstall() {
		
		// Looks for "<app_name>.apk" in the FileCache "download" folder and, if it is present,
		// opens it with the package installer view.
		String app_name=getResources().getString(R.string.app_name) + ".apk";
		FileCache file = new FileCache(this, "download");

		File test = new File(file.getUriFromFile(app_name).getPath());	
		if(test != null && test.exists()){		
			Uri uri = Uri.fromFile(test);
		       Intent intent = new Intent(Intent.ACTION_VIEW);
		       intent.setDataAndType(uri, "application/vnd.android.package-archive");
		       startActivity(intent);
		}
		
	}
	
	//点击后 1秒钟内才可以  再次点击
	public void fixRepeatSubmit(final View v){
		// Disables the view for 1000 ms so repeated taps are ignored. A call on a view that is
		// already disabled does nothing.
		if(v.isEnabled()){
			v.setEnabled(false);
			v.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					v.setEnabled(true);
				}
			},1000);
		}	
	}

	/**
	 * 注册广播
	 * @param  actionArray 要注册的 广播信息
	 */
	public void registerReceiver(String actionArray[]){
		if(actionArray !=null){
			// The base filter always includes exit_demo and the CCP connect and disconnect
			// actions, whatever is passed in.
			IntentFilter intentfilter =  new IntentFilter("exit_demo");
			intentfilter.addAction("com.voice.demo.INTENT_CONNECT_CCP");
			intentfilter.addAction("com.voice.demo.INTENT_DISCONNECT_CCP");
			IntentFilter mediaFilter = new IntentFilter();
			mediaFilter.addDataScheme("file");
			for (String action : actionArray) {
				if (Intent.ACTION_MEDIA_MOUNTED.equals(action) || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
					mediaFilter.addAction(action);
				} else {
					intentfilter.addAction(action);
				}
			}
			// One receiver object serves both filters, and later calls register that same object
			// again.
			if(internalReceiver == null){
				internalReceiver = new ImInternalReceiver();
			}
			// From API 33 a dynamically registered receiver must state whether it is exported.
			// Here it is limited to broadcasts the app itself can deliver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(internalReceiver, intentfilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(internalReceiver, intentfilter);
			}
			// The media filter is registered only if at least one media action was passed.
			if (mediaFilter.countActions() > 0) {
				registerReceiver(internalReceiver, mediaFilter);
			}
		}
	}
	ImInternalReceiver internalReceiver = null;
	
	/**
	 *IM模块 自定以的广播接收器  
	 	*/
	class ImInternalReceiver extends BroadcastReceiver{
		Context mContext ;
		boolean mExternalStorageAvailable = false;
		boolean mExternalStorageWriteable = false;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Kept so that the dialog and the storage toast use the receiving context.
			mContext = context;
	    	if(intent != null){
	    		 // The three offline actions share one dialog and differ only in the message.
	    		 if("com.voice.demo.INTENT_KICKEDOFF".equals(intent.getAction())
						||"com.voice.demo.INTENT_INVALIDPROXY".equals(intent.getAction()) || "valtavan.com.im.receive.exit".equals(intent.getAction())
						){
	    			String message = "您的账号在其他设备已经登录";
	    			if("com.voice.demo.INTENT_INVALIDPROXY".equals(intent.getAction())){
	    				message = "无效的代理,与云通讯服务器断开";
		    		}
	    			if("valtavan.com.im.receive.exit".equals(intent.getAction())){
		    			message =  "IM离线，请重新登录";
		    		}
					Dialog dialog = new   AlertDialog.Builder(mContext)
					.setTitle("下线通知")
					.setIcon(R.drawable.navigation_bar_help_icon)
					.setMessage(message)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							// Confirming exits IM and clears pwd and login_response; putting null
							// removes the key, so the next getCurrentUser finds no login.
							// CLEAR_TOP then returns to ERPMainActivity and finishes any
							// activities above it in the task.
							CCPUtil.exitCCPDemo();
							/**清除登录用户名密码*/
							getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("pwd", null).commit();
		        			getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().putString("login_response", null).commit();
		        			
							Intent intentOut = new Intent(BaseActivity.this , ERPMainActivity.class);
							intentOut.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intentOut);
						
						}

					})
					.create();
					dialog.show();
		    	}else if(intent != null && "exit_demo".equals(intent.getAction())){
					Log4Util.d("=================","Launcher destory." );
					CCPUtil.exitCCPDemo();
					
				}else if(intent != null && !TextUtils.isEmpty(intent.getAction())){
					// Media events only update the storage state. Any other non-empty action, such
					// as the CCP connect actions, goes to onReceiveBroadcast.
					if (Intent.ACTION_MEDIA_REMOVED.equalsIgnoreCase(intent.getAction())
						|| Intent.ACTION_MEDIA_MOUNTED.equalsIgnoreCase(intent.getAction())) {
						updateExternalStorageState();
						return;
					}
					onReceiveBroadcast(intent);
				}
		    		
		    	
	    	}
		}
		
		/**
		 * A mounted card is readable and writable, a read-only card is readable only, and any
		 * other state is neither.
		 */
		void updateExternalStorageState() {
			String state = Environment.getExternalStorageState();
			//判断外部存储设备是否可用（通常是SDCard）
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				/** 如果SDCard已经创建 */
				mExternalStorageWriteable = true;
				mExternalStorageAvailable = true;
			} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
				/** 如果SDCard只有读权限 */
				mExternalStorageAvailable = true;
				mExternalStorageWriteable = false;
			} else {
				/** 除此之外，设备既不可读也不可写 */
				mExternalStorageWriteable = false;
				mExternalStorageAvailable = false;
			}
			handleExternalStorageState(mExternalStorageAvailable, mExternalStorageWriteable);
		}

		/**
		 * Only full read-write access reaches getVoiceStore; a read-only card also triggers the
		 * toast.
		 */
		void handleExternalStorageState(boolean externalStorageAvailable, boolean externalStorageWriteable) {
			if (externalStorageAvailable == true && externalStorageWriteable == true) {
				CCPApplication.getInstance().getVoiceStore();
			} else {
				Toast.makeText(mContext, "储存卡已拔出，Demo语音功能将暂时不可用", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 接收到聊天消息的页面  需要重写
	 * @param intent
	 */
	protected void onReceiveBroadcast(Intent intent){}
}
