/*
 * Shows the user's exposure booking: either the slot already held for today or a countdown to when
 * slots open, plus a grid of time slots to grab. Every onResume posts a request for the current
 * state, stores the parsed ExposureItem in exposureItem and calls initData, which rebuilds the
 * grid adapter and picks which of the two panels is visible. When the countdown ends, its listener
 * marks the item as open and refreshes the grid. Tapping a slot calls rushExposure; picking a room
 * on the recommend screen comes back through onActivityResult into recommendHouse. After either
 * request succeeds, loadExposure runs again so the screen shows what the server now holds.
 */
package com.valtavan.port;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valtavan.erp.model.ReturnResult;
import com.valtavan.constant.PortUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.common.util.MyLogger;
import com.android.util.ToastHelper;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.countdowntimer.CountDownTimerView;
import com.valtavan.port.adapter.ExposureAdapter;
import com.valtavan.port.model.ExposureItem;
import com.valtavan.port.net.GsonRequest;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 抢曝光页面
 * */
public class ExposureActivity extends TopBaseActivity {
	// 倒计时
	private View llayTimer;
	// 曝光信息
	private View llayExposure;

	// 倒计时时间类
	private ExposureItem exposureItem;
	private TextView tvExposureTime;
	private TextView tvexposureRoom;
	private TextView tvExposureNotice;
	private MyAutoFitGridView gridview_exposure_time;
	/**
	 * Runs the countdown to the opening time. It is started in initData and stopped in onStop so
	 * it does not keep ticking while the screen is hidden.
	 */
	private CountDownTimerView timerView;
	private ExposureAdapter adapter;
	private MyLogger mylogger = MyLogger.getLogger();

	@Override
	public String getTopTitle() {
		return "抢曝光";
	}

	/**
	 * Reloading here, and not only in onCreate, refreshes the data each time the user returns from
	 * the detail, choose or notice screens.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadExposure();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exposure);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		initView();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (timerView != null) {
			timerView.stopCountDown();
		}
	}

	private void initView() {
		llayTimer = findViewById(R.id.llayTimer);
		llayExposure = findViewById(R.id.llayExposure);

		tvExposureTime = (TextView) findViewById(R.id.tvExposureTime);
		tvexposureRoom = (TextView) findViewById(R.id.tvexposureRoom);
		tvExposureNotice = (TextView) findViewById(R.id.tvExposureNotice);
		
		tvexposureRoom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
		tvexposureRoom.getPaint().setAntiAlias(true);//抗锯齿
		
		
		gridview_exposure_time = (MyAutoFitGridView) findViewById(R.id.gridview_exposure_time);
		timerView = (CountDownTimerView) findViewById(R.id.timerView);

		// The listener fires when the countdown reaches zero. It updates the shared item in place
		// so the adapter, which was built on that same object, can show the slots as open without
		// another network call.
		timerView.setOnTimeToListener(new CountDownTimerView.OnTimeToListener() {

			@Override
			public void handleTimeToEvent() {
				mylogger.w("时间到了，可以开抢...");
				// Either field can still be null if the countdown ends before the first load
				// response arrives; in that case nothing is refreshed.
				if (exposureItem != null && null != adapter) {
					exposureItem.setCountdownComeTo(true);
					exposureItem.setDateTime(0);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * Runs after each successful load. It builds a new adapter for the grid every time, so the
	 * grid always reflects the latest exposureItem.
	 */
	private void initData() {

		if (exposureItem != null) {
			mylogger.i("处理网络返回数据  == " + exposureItem);
			adapter = new ExposureAdapter(self, exposureItem,
					new ExposureAdapter.ExposureCallback() {

						@Override
						public void handleEvent(String timeTypeId) {
							rushExposure(timeTypeId);
						}
					});
			gridview_exposure_time.setAdapter(adapter);

			// True means a slot is already held today: show its time and room and hide the
			// countdown. False means show the countdown.
			if (exposureItem.IsthisDayExposure) {
				llayExposure.setVisibility(View.VISIBLE);
				llayTimer.setVisibility(View.GONE);
				tvExposureTime.setText(exposureItem.exposureTime);
				// An empty room id means no room is attached to the held slot yet, so a
				// placeholder label and a notice are shown in place of the room description.
				if (exposureItem.exposureRoomCommentId == null
						|| "".equals(exposureItem.exposureRoomCommentId)) {
					tvexposureRoom.setText("推荐房源");
					tvExposureNotice.setVisibility(View.VISIBLE);
				} else {
					tvexposureRoom.setText(exposureItem.exposureRoomDesc);
					tvExposureNotice.setVisibility(View.GONE);
				}

			} else {
				llayExposure.setVisibility(View.GONE);
				llayTimer.setVisibility(View.VISIBLE);
				// 设置倒计时
				if (exposureItem.dateTime > 0) {
					// The timer is only started when dateTime is positive; with zero or less the
					// countdown panel is shown but stays idle.
					try {
						timerView.setTime(exposureItem.dateTime);
						timerView.startCountDown();
					} catch (Exception e) {
						ToastHelper.ToastSht("倒计时时间有误.", self);
						e.printStackTrace();
					}
				}
			}

		}

	}

	/* 房源点击 */
	public void onExposureRoomClick(View view) {
		// There are three outcomes: open the attached room's details, let the user choose a room
		// to recommend, or show a notice screen with port status 8.
		if (exposureItem != null) {
			if (exposureItem.exposureRoomCommentId != null
					&& !"".equals(exposureItem.exposureRoomCommentId)) {
				Intent intent = new Intent(self, FangyuanDetailActivity.class);
				intent.putExtra("roomCommentId",
						exposureItem.exposureRoomCommentId);
				intent.putExtra("bizType", "sale");
				intent.putExtra("isRecommend", "1");
				startActivity(intent);
			} else {
				// isUpRoom decides whether the user may attach a room; if not, they are sent to
				// the notice screen.
				if (exposureItem.isUpRoom) {
					// 选择推荐房源，结果在 onActivityResult 中处理
					Intent intent = new Intent(self,
							ChooseRecommendHouseActivity.class);
					// Request code 107 is used here, and onActivityResult reacts to a result code
					// of 107.
					startActivityForResult(intent, 107);

				} else {
					Intent intent = new Intent(self, PortNoticeActivity.class);
					intent.putExtra("portStatus", 8);
					startActivity(intent);
				}

			}

		}
	}

	/** 获取曝光信息 */
	private void loadExposure() {
		// The dialog is closed in both the success and the error listener, so it does not stay on
		// screen after the request ends.
		showRequestDialog("获取曝光信息...");

		GsonRequest<ReturnResult<ExposureItem>> mGsonRequest = new GsonRequest<ReturnResult<ExposureItem>>(
				self, Method.POST, portIp + PortUrls.get_exposure_url,
				new Response.Listener<ReturnResult<ExposureItem>>() {
					@Override
					public void onResponse(
							ReturnResult<ExposureItem> returnResult) {
						canceRequestDialog();
						// On failure the result object shows its own prompt, and exposureItem
						// keeps its previous value.
						if (returnResult.isSucceed()) {
							ExposureActivity.this.exposureItem = returnResult
									.getData();
							// 获取数据正常

							initData();
						} else {
							returnResult.showPromptAndSkip(self);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						canceRequestDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Sends only the parameters the base request already supplies; no
				// exposure-specific field is added.
				Map<String, String> mParams = super.getParams();
				return mParams;
			}

			@Override
			public Type getDefineType() {
				// The anonymous TypeToken subclass keeps the full generic type ReturnResult of
				// ExposureItem, so Gson can build the nested data object and not a raw map.
				return new TypeToken<ReturnResult<ExposureItem>>() {
				}.getType();
			}

		};

		// 30000 ms timeout, zero retries and a backoff multiplier of 1.0, so each request is
		// attempted exactly once.
		mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		mQueue.add(mGsonRequest);
	}

	/** 抢曝光 */
	private void rushExposure(final String timeTypeId) {
		// Called from the grid adapter's callback with the id of the tapped time slot.
		showRequestDialog("正在抢曝光时间段...");

		GsonRequest<ReturnResult> mGsonRequest = new GsonRequest<ReturnResult>(
				self, Method.POST, portIp + PortUrls.rush_exposure_url,
				new Response.Listener<ReturnResult>() {
					@Override
					public void onResponse(ReturnResult returnResult) {
						canceRequestDialog();
						// Reloading after success makes the grid and panels show the slot the user
						// just gained.
						if (returnResult.isSucceed()) {
							// 获取数据正常
							loadExposure();
							ToastHelper.ToastSht("抢曝光成功！", self);

						} else {
							returnResult.showPromptAndSkip(self);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						canceRequestDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> mParams = super.getParams();
				// The server identifies the slot being grabbed by this timeTypeId.
				mParams.put("timeTypeId", timeTypeId);
				return mParams;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<ReturnResult>() {
				}.getType();
			}
		};

		mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		mQueue.add(mGsonRequest);
	}

	/** 推荐房源 */
	private void recommendHouse(final String roomCommentId) {
		// Posts the room the user picked on the recommend screen. Its flow matches rushExposure
		// except for the URL and the roomCommentId parameter.
		showRequestDialog("正在抢曝光时间段...");

		GsonRequest<ReturnResult> mGsonRequest = new GsonRequest<ReturnResult>(
				self, Method.POST, portIp + PortUrls.recommend_room_url,
				new Response.Listener<ReturnResult>() {
					@Override
					public void onResponse(ReturnResult returnResult) {
						canceRequestDialog();
						if (returnResult.isSucceed()) {
							// 获取数据正常
							loadExposure();
							ToastHelper.ToastSht("抢曝光成功！", self);

						} else {
							returnResult.showPromptAndSkip(self);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						canceRequestDialog();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> mParams = super.getParams();
				// The room id is the one read from the recommend screen's result intent in
				// onActivityResult.
				mParams.put("roomCommentId", roomCommentId);
				return mParams;
			}

			@Override
			public Type getDefineType() {
				return new TypeToken<ReturnResult>() {
				}.getType();
			}
		};

		mGsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		mQueue.add(mGsonRequest);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		// The branch is chosen by the result code, not the request code. The returned intent is
		// expected to carry a roomCommentId extra.
		if (107 == resultcode) {
			String roomCommentId = data.getExtras().getString("roomCommentId");
			mylogger.w("得到的推荐房源roomCommentId == " + roomCommentId);
			recommendHouse(roomCommentId);

		}
	}
}
