/*
 * Shows the agent's port dashboard. On creation it stores the screen size and starts a location
 * client whose listener writes the latest longitude and latitude into shared static fields. It
 * also wires four tiles so that each opens another screen. Each time the screen resumes,
 * GetMyInfoTask fetches the agent's counts in the background, and initDatas writes them into the
 * text views. The firstRun flag is read from the launching intent in onCreate, used by the first
 * onResume to show a loading dialog, and then cleared so that later resumes refresh silently.
 */
package com.valtavan.port;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.Constant;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.MyLogger;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valtavan.port.model.AgentInfo;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.helper.PortService;

/**
 * Q房端口主界面
 */

public class PortMainActivity extends TopBaseActivity {
	public static final String Item = "item";
	private TextView tvRefleshCount,tvRentCount,tvSaleCount,tvStatus;
	private TextView tvClickCount,tvSurplusUpCount;

	// 返回此界面后重新启动定位的请求码
	private static final int code = 3089;
	private MyLogger mylogger = MyLogger.getLogger();
	/**
	 * Set from the intent extra in onCreate, which runs before the first onResume; onResume clears
	 * it after one use.
	 */
	private boolean firstRun = false ;
	@Override
	public String getTopTitle() {
		return "Q房端口";
	}
	
	@Override
	protected void onResume() {
		// Runs on every resume, so the counts are fetched again whenever the user comes back to
		// this screen; only the first call can pass true and get a loading dialog.
		new GetMyInfoTask(firstRun).execute() ;
		firstRun = false;
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_port_main);
		mylogger.setTag(getString(com.edmodo.cropper.R.string.app_name));
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		firstRun = getIntent().getBooleanExtra("firstRun", false) ;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mylogger.i("宽度  :: " + dm.widthPixels);
		mylogger.i("高度  :: " + dm.heightPixels);
		mylogger.i("displayDensity  :: " + dm.density);
		mylogger.i("scaledDensity  :: " + dm.scaledDensity);
		mylogger.i("densityDpi  :: " + dm.densityDpi);
		
		// The pixel size is kept in shared static fields of Constant rather than on this activity.
		Constant.widthPixels = dm.widthPixels ;
		Constant.heightPixels = dm.heightPixels ;
		
		tvRefleshCount = (TextView) findViewById(R.id.tvRefleshCount);
		tvRentCount = (TextView) findViewById(R.id.tvRentCount);
		tvSaleCount = (TextView) findViewById(R.id.tvSaleCount);
		
		tvStatus = (TextView) findViewById(R.id.tvStatus);
		tvClickCount = (TextView) findViewById(R.id.tvClickCount);
		tvSurplusUpCount = (TextView) findViewById(R.id.tvSurplusUpCount);
		 
				
		mLocationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		mLocationClient.registerLocationListener( myListener );    //注册监听函数
		// The options ask for GPS, full address data, gcj02 coordinates, no cached fix, and at
		// most one point of interest within a distance of 1000.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("gcj02");
		option.disableCache(true);
		option.setPoiNumber(1);
		option.setPoiDistance(1000);
		option.setPoiExtraInfo(false);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		// Makes one immediate request on top of start; the listener below stores whatever fix
		// arrives.
		if(mLocationClient!=null&&mLocationClient.isStarted())
		mLocationClient.requestLocation();
		
		// Each tile uses the animated touch listener instead of a click listener, so its action
		// runs only after the release animation ends. The sale and rent lists share
		// MyHousesActivity and differ only by the roomType extra.
		findViewById(R.id.pktFabu).setOnTouchListener( getOnTouchListener(new Runnable() {
				public void run() {
					Intent intent = new Intent(self, ChooseReleaseTypeActivity.class);
					startActivity(intent);
				}
			}));
		fixRepeatSubmit(findViewById(R.id.pktFabu));
		
		findViewById(R.id.pktFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
			public void run() {
				Intent intent = new Intent(self, MyHousesActivity.class);
				intent.putExtra("roomType", "sale");
				startActivity(intent);
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktFangyuan));
		
		findViewById(R.id.pktRentFangyuan).setOnTouchListener(getOnTouchListener(new Runnable() {
			public void run() {
				Intent intent = new Intent(self, MyHousesActivity.class);
				intent.putExtra("roomType", "rent");
				startActivity(intent);
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktRentFangyuan));
		
		
		findViewById(R.id.pktPortInfo).setOnTouchListener(getOnTouchListener(new Runnable() {
			public void run() {
				startActivity(new Intent(self, PortInfoActivity.class));
			}
		}));
		fixRepeatSubmit(findViewById(R.id.pktPortInfo));
		
	}
	
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListener();
	
	class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix is ignored, so the previous coordinates stay in place; the values are
			// stored as decimal strings.
			if (location != null) {
				Constant.longitude = String.valueOf(location.getLongitude());
				Constant.latitude = String.valueOf(location.getLatitude());
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	/**
	 * 曝光Q店
	 * @param view
	 */
	public void onExposureClick(View view){
		Intent intent = new Intent(self, ExposureActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		// Only results carrying the request code held in code restart the location client; all
		// other results are ignored.
		if (requestCode == code) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client is stopped so that neither outlives this
		// activity.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		super.onDestroy();
	}
	
	/**
	 * Builds a touch listener that plays a shrink animation on press and a restore animation on
	 * release, then runs run when the restore animation ends, but only if the finger was lifted
	 * inside the view. For a view 200 pixels wide, lifting at x = 150 runs the action, while x =
	 * -5 or x = 230 cancels it. It returns true for every event, so the view consumes the whole
	 * gesture; events other than down and up, such as cancel, start no animation.
	 */
	public View.OnTouchListener getOnTouchListener(final Runnable run){
		return new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					Animation scaleInAnim=AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_in);
					v.startAnimation(scaleInAnim);
					break;
				case MotionEvent.ACTION_UP:
					// Bounds are in view-local coordinates, from 0 to the measured size. The value
					// is final so the animation callback can read it once the animation ends.
					final boolean isCanceled=( event.getX()<0 || event.getX()>v.getMeasuredWidth()
							|| event.getY()<0 || event.getY()>v.getMeasuredHeight());
					Animation scaleOutAnim=AnimationUtils.loadAnimation(v.getContext(), R.anim.common_scale_out);
					scaleOutAnim.setAnimationListener(new Animation.AnimationListener() {	
						@Override
						public void onAnimationStart(Animation animation) {}
						@Override
						public void onAnimationRepeat(Animation animation) {}
						@Override
						public void onAnimationEnd(Animation animation) {
							if (!isCanceled) {
								run.run();
							}
						}
					});
					v.startAnimation(scaleOutAnim);
					
					break;
				default:
					break;
				}
				return true;
			}
		};
		
	}
	
	/**
	 * Fills the count views from agentinfo and maps exposureStatus to a label. "1" and "2" each
	 * get their own label, while "0", null and any other value give the default label. A null
	 * agentinfo leaves every view as it was.
	 */
	private void initDatas(AgentInfo agentinfo){
		String status = "（即将开抢）" ;
		mylogger.i("" + agentinfo);
		if(agentinfo != null){
			 tvRefleshCount.setText(agentinfo.getSurplusRefurbishCount() + "");
			 tvRentCount.setText(agentinfo.getRentUpCount() + "");
			 tvSaleCount.setText(agentinfo.getSaleUpCount() + "");
			 tvClickCount.setText(agentinfo.yesterdayClickTotalCount + "");
			 tvSurplusUpCount.setText(agentinfo.getSurplusUpCount() + "");
			 
			if("0".equals(agentinfo.exposureStatus)){
				status = "（即将开抢）" ;
			}else if("1".equals(agentinfo.exposureStatus)){
				status = "（已开抢）" ;
			}else if("2".equals(agentinfo.exposureStatus)){
				status = "（已抢光）" ;
			}
			 tvStatus.setText(status);
			
		}
		
		
	}
	
	/**
	 * Fetches AgentInfo off the main thread through PortService and applies it on the main thread.
	 * isFirst only controls whether a loading dialog is shown and dismissed around the request,
	 * and the no-argument constructor leaves it false.
	 */
	class GetMyInfoTask extends AsyncTask<String, Void, AgentInfo>{
		private boolean isFirst ;
		
		public GetMyInfoTask() {
			super();
		}

		public GetMyInfoTask(boolean isFirst) {
			super();
			this.isFirst = isFirst;
		}

		@Override
		protected void onCancelled() {
			// 当异步任务被取消的时候调用；在异步任务被取消后，onPostExecute()不会被调用
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mylogger.i(" isFirst == " + isFirst) ;
			if(isFirst)
				showRequestDialog("数据加载中...") ;
		}

		@Override
		protected AgentInfo doInBackground(String... params) {
			PortService service = new PortService();
			AgentInfo data = service.getAgentInfo();
			return data;
		}

		@Override
		protected void onPostExecute(AgentInfo data) {
			if(isFirst)
				canceRequestDialog() ;
			if(data != null){
				// Only the code C0000 counts as success; any other code is handed, with its
				// message, to ReturnResult to show to the user.
				if("C0000".equals(data.getCode())){
					initDatas(data);
				}else{
					new ReturnResult(data.getCode(), data.getMsg()).showPromptAndSkip(self) ;
				}
			}else{
				// A null result means no response could be read.
				Toast.makeText(self, "操作失败", Toast.LENGTH_SHORT).show() ;
			}
		}
	}

}
