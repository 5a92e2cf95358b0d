/*
 * Chat screen for one private conversation with the contact whose id comes in the "VoipId" extra.
 * Stored messages for that contact are loaded from IMessageSqlManager by IMListyncTask and shown
 * through IMGroupChatItemAdapter. A reload follows each broadcast from this contact and each send
 * callback. The footer widget calls back for text, house listings, photos and voice. A voice
 * recording passes through onRecordInit (recorder and level-polling thread start), onRecordStart
 * (60-second limit checks on mHandler), then onRecordOver, onRecordCancle or the time limit, which
 * stop the recorder and build and send a VoiceMessage. Every outgoing message starts from
 * createMessage and goes out through RongIMClient.
 */
package com.valtavan.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PathUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.CustomerEntryActivity;
import com.valtavan.erp.activity.ValtavanCustomerDetail;
import com.valtavan.im.db.ContactSqlManager;
import com.valtavan.im.db.ConversationSqlManager;
import com.valtavan.im.db.IMessageSqlManager;
import com.valtavan.im.db.ImgInfoSqlManager;
import com.valtavan.im.model.ECContacts;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.model.ImgInfo;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.im.util.DemoUtils;
import com.valtavan.im.util.ECNotificationManager;
import com.valtavan.im.util.ECPFileUtils;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.im.util.LogUtil;
import com.valtavan.im.util.RongCloudIMUtils;
import com.valtavan.im.widget.IMGroupChatItemAdapter;
import com.valtavan.im.widget.ValtaVanChatFooter;
import com.valtavan.port.activity.ChoosePortHousesActivity;
import com.valtavan.port.activity.SikeAddActivity;
import com.valtavan.port.model.PortAgentBaseInfo;
import com.valtavan.port.util.PortManager;
import com.valtavan.port.util.PortUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 聊天主页面
 * 
 */
public class IMChatActivity extends ChatBaseActivity implements
		View.OnClickListener, ValtaVanChatFooter.OnChattingLinstener {
	/**
	 * Message list; its adapter is replaced on each full reload in IMListyncTask.onPostExecute.
	 */
	ListView mIMGroupListView;
	IMGroupChatItemAdapter mIMGroupApapter;

	/**
	 * Id of the other party, read once from the intent; it is the target id of every sent message,
	 * the session query key and the filter for incoming broadcasts.
	 */
	String voipId;
	String voipName;
	String fileName;
	/**
	 * Image loading options, built in onCreate before the first load because onPostExecute hands
	 * them to the adapter.
	 */
	DisplayImageOptions options;
	private File voiceFile;

	static final int rc_sale = 9;
	static final int rc_rent = 10;

	private boolean isRecordAndSend = false;

	private ValtaVanChatFooter mChatFooter = null;
	private MediaRecorder mRecorder = null;
	private int BASE = 1;
	/**
	 * Polling interval in milliseconds used by recordRun between amplitude reads.
	 */
	private int SPACE = 200;

	/**
	 * RECORD only redraws the level meter. WHAT_ON_COMPUTATION_TIME, posted by
	 * onRecordStart, checks the recording time limit. Every other what value
	 * reloads the message list.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case RECORD:
				mChatFooter.displayAmplitude(voiceValue);
				break;
			case WHAT_ON_COMPUTATION_TIME:
				// Ends the timer chain once recording has stopped by another path, such as a
				// finger lift or onPause.
				if (getRecordState() != RECORD_ING) {
					break;
				}
				// While promptRecordTime returns true, the check repeats every 200 ms; once it
				// returns false the 60 s limit is reached and the recording is finished and sent
				// as if the finger were lifted.
				if (promptRecordTime()) {
					sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
				} else {
					handleMotionEventActionUp(false);
				}
				break;
			default:
				handleIMChanged();
				break;
			}
		}
	};
	/**
	 * Recording states kept in mRecordState; RECORD is used only as a message code for mHandler,
	 * not as a state.
	 */
	public static final int RECORD_NO = 0;
	public static final int RECORD_ING = 1;
	public static final int RECORD_ED = 2;
	public static final int RECORD = 4;
	private static final int WHAT_ON_COMPUTATION_TIME = 10000;
	/**
	 * Written on the main thread and read by the recordRun thread to decide whether to keep
	 * polling.
	 */
	public int mRecordState = 0;

	/** 计时开始 */
	private long computationTime = -1;
	String uniqueId = null;
	private Runnable recordRun = new Runnable() {

		@Override
		public void run() {
			// Polls the recorder every SPACE ms (200) for as long as the state stays RECORD_ING.
			// The loop also ends once mRecorder is set to null after the recorder is stopped.
			while (getRecordState() == RECORD_ING) {

				try {
					Thread.sleep(SPACE);
				} catch (InterruptedException e) {

					e.printStackTrace();
				}
				if (mRecorder == null)
					break;
				try {
					// getMaxAmplitude gives the peak since the previous call; a nonzero peak is
					// turned into 10*log10(x), e.g. x = 1000 gives 10*3 = 30, and posted to the
					// footer meter.
					int x = mRecorder.getMaxAmplitude();
					if (x != 0) {
						voiceValue = (int) (10 * Math.log(x) / Math.log(10));
						Log.d("经纪人人平台", "分贝值：" + voiceValue);
						mHandler.sendEmptyMessage(RECORD);
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	};
	/**
	 * Written by the polling thread, read by mHandler for the meter, and reset to 0 when the
	 * recorder is stopped.
	 */
	private static double voiceValue = 0.0;
	private TextView tvState;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvToAddCustomer:// 新增客户
			onToAddCustomer(v);
			break;
		case R.id.tvState:// 跳转网络设置
			SystemUtil.gotoNetworkSetting(this);
			break;
		default:
			break;
		}
	}

	/**
	 * Called on pause, on destroy and before a recording starts; the null check covers the time
	 * before the first load and after onDestroy clears the adapter.
	 */
	private void releaseAudio() {
		if (mIMGroupApapter != null)
			mIMGroupApapter.releaseVoiceAnim(-1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Quitting the looper ends the HandlerThread started in initRecord, so read-status writes
		// posted afterwards are not run.
		if (mVoiceHandler != null) {
			mVoiceHandler.getLooper().quit();
		}
		try {
			releaseAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIMGroupApapter = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		HideSoftKeyboard();

		if (mChatFooter != null) {
			// Pausing during a recording ends it: with the footer in cancel state the file is
			// deleted, otherwise it is sent if long enough; when not recording this returns at
			// once.
			handleMotionEventActionUp(mChatFooter.isVoiceRecordCancle());
		}
		// The "chat_widow" flag is true only between onResume and onPause.
		spCache.edit().putBoolean("chat_widow", false).commit();
		releaseAudio();
	}

	public int getRecordState() {
		return mRecordState;
	}

	public void setRecordState(int recordState) {
		this.mRecordState = recordState;
	}

	/**
	 * Session id for voipId, used to mark this session's messages as read.
	 */
	private long mThread;

	public static HashMap<String, Boolean> voiceMessage = new HashMap<String, Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_chat_demo);
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		if (intent.hasExtra("VoipId"))
			voipId = intent.getStringExtra("VoipId");
		// Only non-public conversations get the details button; voipName is filled by setVoipName
		// during initRecord, before any click can happen.
		if (!CCPUtil.isQChatPublic(voipId)) {// 不是Q房公共号，设置详情
			((Button) findViewById(R.id.btnSubmit)).setText("详情");
			findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
			findViewById(R.id.btnSubmit).setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(
									getApplicationContext(),
									ValtavanCustomerDetail.class);
							intent.putExtra(Extras.STRING_KEY, voipId);
							intent.putExtra(Extras.STRING_KEY1, voipName);
							startActivity(intent);
						}
					});

		}
		// Must follow reading voipId, since the session is looked up by it.
		mThread = ConversationSqlManager.querySessionIdForBySessionId(voipId);
		registerReceiver(new String[] { "com.valtavan.agent.INTENT_IM_RECIVE" });

		// initRecord runs before the first handleIMChanged because it creates mVoiceHandler, used
		// by updateReadStatus in the task, and the list view that onPostExecute fills.
		initRecord();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		handleIMChanged();
	}

	private void initRecord() {
		mChatFooter = (ValtaVanChatFooter) findViewById(R.id.nav_footer);
		mChatFooter.setOnChattingLinstener(this);
		mIMGroupListView = (ListView) findViewById(R.id.lvResult);

		// Keeps the list scrolled to the newest message whenever items are added.
		mIMGroupListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		mIMGroupListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HideSoftKeyboard();
				return false;
			}
		});
		
		tvState = (TextView) findViewById(R.id.tvState);
		addCustomerText = (TextView) findViewById(R.id.tvToAddCustomer);
		tvState.setOnClickListener(this);
		addCustomerText.setOnClickListener(this);
		// For non-public chats the own name, id and photo are sent to the peer; the port userID is
		// used when non-empty, else loginData.accountLinkId.
		if (!CCPUtil.isQChatPublic(voipId)) {
			PortAgentBaseInfo info = PortManager.getInstance()
					.getPortUserInfo();
			String userId = info == null ? null : info.userID;
			sendVoipInfoMsg(loginData.name,
					TextUtils.isEmpty(userId) ? loginData.accountLinkId
							: userId, loginData.photoUrl, voipId);
		}

		// Needs tvState and addCustomerText, which are looked up above.
		setVoipName();
		// The read-status writes run on this thread, off the main thread.
		HandlerThread thread = new HandlerThread("ChattingVoiceRecord",
				Thread.MAX_PRIORITY);
		thread.start();
		mVoiceHandler = new Handler(thread.getLooper());
	}


	private void setVoipName() {
		// The public account gets a fixed title and never shows the add-customer link.
		if (CCPUtil.isQChatPublic(voipId)) {

			((TextView) findViewById(R.id.tvTopTitle)).setText(getString(R.string.valtavan_public));
			addCustomerText.setVisibility(View.GONE);
		} else {
			try {
				// Returns the stored contact name; when empty, a name is made from "用户" plus a
				// hash of voipId.
				voipName = ContactSqlManager.isExistsVoipId(voipId);
				if (TextUtils.isEmpty(voipName)) {
					voipName = "用户"
							+ com.valtavan.common.util.Utils.genHashCode(voipId);
				}
				((TextView) findViewById(R.id.tvTopTitle)).setText(voipName);
				// The link stays hidden once the contact is recorded as a customer;
				// CustomerRefreshEvent reruns this check.
				if (ContactSqlManager.isAddCustomer(voipId)) {
					addCustomerText.setVisibility(View.GONE);

				} else {
					addCustomerText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The offline banner is shown when no network is available.
		tvState.setVisibility(Utils
				.isNetworkAvailable(getApplicationContext()) ? View.GONE
				: View.VISIBLE);
	}

	final int rc_add_customer = 14;

	/**
	 * Users with ERP permission go to CustomerEntryActivity, others to SikeAddActivity; both get
	 * voipId.
	 */
	public void onToAddCustomer(View view) {
		if (PortUtil.hasERPPermission(loginData)) {
			Intent intent = new Intent(this, CustomerEntryActivity.class);
			intent.putExtra(Extras.STRING_KEY, voipId);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, SikeAddActivity.class);
			intent.putExtra(Extras.STRING_KEY, voipId);
			startActivity(intent);
		}
	}

	/**
	 * EventBus delivers this on the main thread, so the title and link views can be updated
	 * directly.
	 */
	public void onEventMainThread(EventMessage.CustomerRefreshEvent event) {
		setVoipName();
	}

	private TextView addCustomerText;

	/**
	 * Starts a new task each call; with a single parameter it rebuilds the whole list.
	 */
	protected void handleIMChanged() {

		new IMListyncTask().execute(voipId);
		
	}

	private void sendbroadcast() {
		// Sent after every load that does not take the append path, carrying this conversation's
		// VoipId.
		Intent intent = new Intent("com.valtavan.agent.INTENT_IM_CHANAGED");
		intent.putExtra("VoipId", voipId);
		sendBroadcast(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		spCache.edit().putBoolean("chat_widow", true).commit();
		ECNotificationManager.getInstance().forceCancelNotification();// 取消通知
	}

	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent == null) {
			return;
		}
		String action = intent.getAction();
		// Only broadcasts from the current peer are handled: with a messageId the new rows are
		// appended, without one the whole list is reloaded.
		if ("com.valtavan.agent.INTENT_IM_RECIVE".equals(action)) {
			// 只刷新当前会话对象发来的消息
			if (!intent.hasExtra("VoipId")) {
				return;
			}
			String sender = intent.getStringExtra("VoipId");
			String newMessageId = null;
			if (intent.hasExtra("messageId")) {
				newMessageId = intent.getStringExtra("messageId");
			}
			if (!TextUtils.isEmpty(sender) && sender.equals(voipId)) {
				if (TextUtils.isEmpty(newMessageId)) {
					new IMListyncTask().execute(voipId);
				} else {
					new IMListyncTask().execute(voipId, newMessageId);
				}
			}
		} else if ("com.valtavan.agent.INTENT_CONNECT_CCP".equals(action)) {
			MyLogger.getLogger().i("已连接到融云服务器");
			// connectCpp drives the offline banner through setOnLineState.
			connectCpp = true;
			setOnLineState();
		} else if ("com.valtavan.agent.INTENT_DISCONNECT_CCP".equals(action)) {
			MyLogger.getLogger().i("融云服务器断开连接,请检查你的网络或稍后重试");
			connectCpp = false;
			setOnLineState();
		}
	}

	private void setOnLineState() {
		if (connectCpp) {
			tvState.setVisibility(View.GONE);
		} else {
			tvState.setVisibility(View.VISIBLE);
		}
	}

	private void updateReadStatus() {
		// Runs on the HandlerThread from initRecord, keeping the database write off the main
		// thread.
		mVoiceHandler.post(new Runnable() {
			@Override
			public void run() {
				IMessageSqlManager.setIMessageNomalThreadRead(mThread);
			}
		});
	}

	class IMListyncTask extends
			AsyncTask<String, Void, ArrayList<Message>> {
		/**
		 * Set when a second parameter is passed; only its presence matters, the query always uses
		 * params[0].
		 */
		boolean isReceiveNewMessage = false;

		@Override
		protected ArrayList<Message> doInBackground(
				String... params) {
			// No parameters give a null result, so onPostExecute leaves the list unchanged but
			// still broadcasts.
			if (params == null || params.length <= 0) {
				return null;
			} else {
				try {
					if(params.length>1){
						isReceiveNewMessage=true;
					}
					// Marks the session read, once posted to mVoiceHandler and once on this worker
					// thread, then queries every stored message for the peer.
					updateReadStatus();
					IMessageSqlManager.setIMessageNomalThreadRead(mThread);
					return IMessageSqlManager.queryIMMessagesListBySessionId(
							params[0]);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<Message> result) {
			super.onPostExecute(result);
			if (result != null && !result.isEmpty()) {
				// The query returns the whole session, so rows from the adapter's current count
				// onward are new; e.g. with 20 shown and 22 returned, rows 20 and 21 are appended.
				// This path returns without broadcasting.
				if (isReceiveNewMessage && mIMGroupApapter != null){
                    Message message;
                    for (int i = mIMGroupApapter.getCount(), len = result.size(); i < len; i++) {
                        message = result.get(i);
                        mIMGroupApapter.insert(message, mIMGroupApapter.getCount());
                    }
                    return;
				} else {
					ECContacts contact = ContactSqlManager.getContact(voipId);
					mIMGroupApapter = new IMGroupChatItemAdapter(
							result, IMChatActivity.this, options,
							imageLoader,mHandler, contact == null ? null : contact.getHeadUrl(), voipId);
					mIMGroupListView.setAdapter(mIMGroupApapter);
			    }
			}

			// Reached after a full rebuild or a null or empty result.
			sendbroadcast();
		}

	}

	/**
	 * A new polling thread per recording; it ends when the state leaves RECORD_ING or mRecorder
	 * becomes null.
	 */
	void record() {
		recordThread = new Thread(recordRun);
		recordThread.start();
	}

	/**
	 * Minimum voice length in milliseconds; shorter recordings are not sent.
	 */
	private static final int MIX_TIME = 1000;

	private void readyOperation() {
		// Resetting the start time and toast makes promptRecordTime count this recording from
		// zero.
		computationTime = -1;
		mRecordTipsToast = null;
		// 动画提示声音
		playTone(ToneGenerator.TONE_PROP_BEEP, 200);// 由于声音和震动会有延迟，故此处降低声音与震动的时间
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// Stops the 200 ms beep after 200 ms; the 50 ms vibration runs alongside.
				stopTone();
			}
		}, 200);
		vibrate(50);// 震动
	}

	private boolean promptRecordTime() {
		// The first check of a recording fixes the start time, so timing starts with the first
		// WHAT_ON_COMPUTATION_TIME message, about 200 ms after onRecordStart.
		if (computationTime == -1) {
			computationTime = SystemClock.elapsedRealtime();
		}
		// 从当前时间到开始时间的差值（毫秒）
		long second = SystemClock.elapsedRealtime() - computationTime;

		// 最后10秒提示剩余录音时间
		if (second >= 50000 && second <= 60000) {
			// One toast is made per recording and its text is updated on later checks.
			if (mRecordTipsToast == null) {
				vibrate(50);
				// 距离60秒的剩余时间(一秒等于1000毫秒)
				int time = (int) ((60000 - second) / 1000);
				LogUtil.d("The remaining recording time :" + time);
				mRecordTipsToast = Toast
						.makeText(getApplicationContext(), getString(
								R.string.chatting_rcd_time_limit, time),
								Toast.LENGTH_SHORT);
			}
			if (mRecordTipsToast != null) {
				// Whole seconds left, rounded down: at 53400 ms elapsed, (60000 - 53400) / 1000 =
				// 6.
				int time = (int) ((60000 - second) / 1000);
				LogUtil.d("The remaining recording time :" + time);
				mRecordTipsToast.setText(getString(R.string.chatting_rcd_time_limit,
						time));
				mRecordTipsToast.show();
			}
			return true;
		}
		// Below 50 s this is true; past 60 s it is false and recording ends.
		return second < 60000;
	}

	private void doProcesOperationRecordOver(boolean isCancleSend) {
		if (getRecordState() != RECORD_ING) {
			return;
		}
		boolean isVoiceToShort = false;
		int mRecordTime = 0;
		File mRecordFile = new File(mAmrPathName);
		// getRecordTime is compared after multiplying by 1000, so it is in seconds: 0 is too
		// short, 1 gives 1000 and passes. A missing file also counts as too short.
		if (mRecordFile.exists()) {
			try {
				mRecordTime = (int) DemoUtils.getRecordTime(mRecordFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (mRecordTime * 1000 < MIX_TIME) {
				isVoiceToShort = true;
			}
		} else {
			isVoiceToShort = true;
		}
		// The state is cleared before the UI work so the polling loop and timer checks stop.
		setRecordState(RECORD_NO);

		if (mChatFooter != null) {
			// A too-short, non-cancelled recording shows the warning and sends nothing; a
			// cancelled one only closes the popup.
			if (isVoiceToShort && !isCancleSend) {
				mChatFooter.tooShortPopuWindow();
				return;
			} else {
				mChatFooter.removePopuWindow();
			}
		}

		Message message = createMessage();
		VoiceMessage voiceMessage = VoiceMessage.obtain(
				Uri.fromFile(mRecordFile), mRecordTime);
		message.setContent(voiceMessage);
		// The voice message is built in both cases but sent only when not cancelled.
		if (!isCancleSend && message != null) {
			sendVoiceMessage(message);
		}
	}

	private Handler mVoiceHandler;

	/**
	 * The recorder is stopped first on the calling thread, and the record-over handling runs
	 * after it.
	 */
	private void handleMotionEventActionUp(boolean isCancle) {
		if (getRecordState() != RECORD_ING) {
			return;
		}
		doVoiceRecordAction(isCancle);
		doProcesOperationRecordOver(isCancle);
		LogUtil.d("handleMotionEventActionUp");
	}

	private Thread recordThread;

	private void doVoiceRecordAction(final boolean isCancle) {
		if (isCancle) {
			// On cancel the file is deleted before the recorder is stopped.
			File mRecordFile = new File(mAmrPathName);
			if (mRecordFile.exists()) {
				mRecordFile.delete();
			}
		}
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
		}
		voiceValue = 0;
		// Setting mRecorder to null also ends the polling loop in recordRun.
		mRecorder = null;
	}

	@Override
	public void onRecordInit() {
		// Each press gets a new millisecond-stamped .amr file in the external cache dir.
		String filename = System.currentTimeMillis() + ".amr";
		mAmrPathName = getExternalCacheDir() +"/"+ filename;
		voiceFile = new File(mAmrPathName);
		// A second init while already recording does not start another recorder.
		if (getRecordState() != RECORD_ING) {
			setRecordState(RECORD_ING);
			releaseAudio();
			readyOperation();
			View llParent = findViewById(R.id.llParent);
			// The voice dialog gets the parent's height minus the footer's height.
			mChatFooter.showVoiceDialog(llParent.getHeight()
					- mChatFooter.getHeight());
			mRecorder = new MediaRecorder();
			// Narrowband AMR at 8 kHz, matching the .amr file name.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(voiceFile.getPath());
			mRecorder.setAudioSamplingRate(8000);
			try {
				mRecorder.prepare();
			} catch (IOException e) {
				LogUtil.e("录音prepare()错误" + e.getMessage(), e);
				mRecorder.release();
				mRecorder = null;
				setRecordState(RECORD_NO);
				mChatFooter.removePopuWindow();
				return;
			}
			mRecorder.start();
			// The state is already RECORD_ING here, so the polling loop starts running.
			record();
		}
	}

	@Override
	public void onRecordStart() {
		// Removing pending checks first keeps a single timer chain.
		mHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
		mHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
	}

	@Override
	public void onRecordCancle() {
		handleMotionEventActionUp(true);
	}

	@Override
	public void onRecordOver() {
		handleMotionEventActionUp(false);
	}

	@Override
	public void onSendTextMesage(String text) {
		handleSendTextMessage(text);
	}

	@Override
	public void onSelectFile() {

	}

	@Override
	public void onSelectVideo() {

	} 

	@Override
	public void onSelectSaleHouse() {

		// Request codes 9 (sale) and 10 (rent) are both routed to sendHouseMessage in
		// onActivityResult; "roomType" tells the chooser which list to show.
		Intent intent = new Intent(this, ChoosePortHousesActivity.class);

		intent.putExtra("roomType", "sale");
		startActivityForResult(intent, 9);
	}

	@Override
	public void onSelectRentHouse() {
		Intent intent = new Intent(this, ChoosePortHousesActivity.class);
		intent.putExtra("roomType", "rent");
		startActivityForResult(intent, 10);
	}

	/** 拍照 */
	public final static int REQUEST_CODE_TAKE_PICTURE = 11;
	/** 本地图片 */
	protected final static int REQUEST_CODE_SELECT_PICTURE = 14;
	private File takepicfile;

	@Override
	public void onTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to this file, which is read back for REQUEST_CODE_TAKE_PICTURE.
		takepicfile = CCPUtil.TackPicFilePath();

		if (null != takepicfile) {
			Uri u = Uri.fromFile(takepicfile);
			if (u != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
			}
		}
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	@Override
	public void onSelectPhoto() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		innerIntent.setType("image/*");
		innerIntent.putExtra("return-data", false);
		startActivityForResult(innerIntent, REQUEST_CODE_SELECT_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The footer mode is set before the result code is checked, so it also happens on a
		// cancelled result.
		mChatFooter.setMode(1);
		LogUtil.d("[IMChatActivity] onActivityResult: requestCode="
				+ requestCode + ", resultCode=" + resultCode + ", data=" + data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		String fileName = null;
		String filePath = null;

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE: // 本地图片
		if(data!=null){
			// PathUtils turns the picked content Uri into a file path; an empty path leads to the
			// toast below.
			filePath = PathUtils.getPath(this, data.getData());
		}else{
			return ;
		}
			break;
		case REQUEST_CODE_TAKE_PICTURE: // 拍摄图片
			if (takepicfile == null || !takepicfile.exists()) {
				return;
			}
			// A missing or unwritten camera file ends handling without a message.
			filePath = takepicfile.getAbsolutePath();
			break;
		case 10:
		case 9:
			// House results skip the image checks and are sent directly.
			sendHouseMessage(data);
			return;
		default:
			break;
		}

		if (TextUtils.isEmpty(filePath)) {
			Toast.makeText(this, R.string.toast_file_exist, Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (!hasThisFormat(filePath)) {
			Toast.makeText(this, R.string.toast_no_format, Toast.LENGTH_SHORT)
					.show();
			return;
		}

		fileName = TextUtils.isEmpty(fileName) ? new File(filePath).getName()
				: fileName;

		// Sending waits for checkeDeviceHelper to pass.
		if (checkeDeviceHelper()) {
			handleSendImageMessage(filePath);
		}
	}

	private boolean hasThisFormat(String filePath) {

		// Lower-casing makes the suffix check case-insensitive: "IMG.PNG" passes, "a.webp" does
		// not.
		if (filePath.toLowerCase().endsWith(".jpg")
				|| filePath.toLowerCase().endsWith(".png")
				|| filePath.toLowerCase().endsWith(".gif")
				|| filePath.toLowerCase().endsWith(".jpeg")) {
			return true;
		}
		return false;
	}

	private void sendHouseMessage(Intent data) {
		MobclickAgent.onEvent(this, "IMSendHouse");
		// The chosen house is wrapped in an IMMessage of type 2 and sent as JSON inside a
		// TextMessage; plain text uses type 1, so receivers tell them apart by the type field.
		HouseMessage houseMessage = (HouseMessage) data
				.getSerializableExtra(Extras.OBJECT_KEY);

		IMMessage mGroupTextMessage = new IMMessage();
		mGroupTextMessage.setType(2);
		mGroupTextMessage.setHosue(houseMessage);

		if (checkeDeviceHelper()) {
			Message message = createMessage();
			TextMessage textMessage = new TextMessage(new Gson()
					.toJson(mGroupTextMessage));
			message.setContent(textMessage);
			sendTextMessage(message);
		}
	}

	private String mAmrPathName;// 录音文件的保存路径

	private Toast mRecordTipsToast;

	/**
	 * 发送消息
	 * 
	 * @param message
	 */
	private void sendTextMessage(final Message message) {
		// Text is stored only after the send outcome, with SENT or FAILED status, then the list
		// reloads to show it.
		RongIMClient.getInstance().sendMessage(message, "推送消息", "",
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer messageId) {
						LogUtil.d("RC文本消息发送成功...");
						message.setSentStatus(Message.SentStatus.SENT);
						IMessageSqlManager.insertRCMessage(message, 4);
						handleIMChanged();
					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						LogUtil.w("RC文本消息发送失败...");
						message.setSentStatus(Message.SentStatus.FAILED);
						IMessageSqlManager.insertRCMessage(message, 4);
						handleIMChanged();
					}

				});
	}

	private void sendIMGMessage(final Message message) {
		// Images are stored in onAttached, before upload, and later only their status is updated
		// by message id; image info is linked to the local message id only when the insert does
		// not return -1.
		RongIMClient.getInstance().sendImageMessage(message, "推送消息", "",
				new RongIMClient.SendImageMessageCallback() {

					@Override
					public void onAttached(Message message) {
						ImgInfo info = ImgInfoSqlManager.getInstance()
								.createImgInfo(
										(((ImageMessage) message.getContent())
												.getLocalUri().toString()));
						
						if (IMessageSqlManager.insertRCMessage(message, 4) != -1) {
							info.setMsglocalid(message.getMessageId() + "");
							ImgInfoSqlManager.getInstance().insertImageInfo(
									info);
						}
					}

					@Override
					public void onProgress(Message message, int progress) {

					}

					@Override
					public void onSuccess(Message message) {
						LogUtil.d("RC图片消息发送成功...");
						IMessageSqlManager.setIMessageSendStatus(
								message.getMessageId() + "",
								Message.SentStatus.SENT.ordinal());
						handleIMChanged();
					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {
						LogUtil.d("RC图片消息发送失败...");
						IMessageSqlManager.setIMessageSendStatus(
								message.getMessageId() + "",
								Message.SentStatus.FAILED.ordinal());
						handleIMChanged();
					}
				});

	}

	private void sendVoiceMessage(final Message message) {
		// Same flow as sendTextMessage, with "语音消息" as the push content.
		RongIMClient.getInstance().sendMessage(message, "语音消息", "",
				new RongIMClient.SendMessageCallback() {

					@Override
					public void onSuccess(Integer messageId) {
						LogUtil.d("RC语音消息发送成功...");
						message.setSentStatus(Message.SentStatus.SENT);
						IMessageSqlManager.insertRCMessage(message, 4);
						handleIMChanged();

					}

					@Override
					public void onError(Integer messageId, RongIMClient.ErrorCode errorCode) {
						LogUtil.w("RC语音消息发送失败...");
						message.setSentStatus(Message.SentStatus.FAILED);
						IMessageSqlManager.insertRCMessage(message, 4);
						handleIMChanged();
					}

				});
	}

	private void handleSendTextMessage(CharSequence text) {

		// Empty or whitespace-only text shows a toast and sends nothing.
		if (TextUtils.isEmpty(text.toString().trim())) {
			Toast.makeText(this, "随便说点啥", Toast.LENGTH_SHORT).show();
		} else {
			IMMessage imMessage = new IMMessage();
			imMessage.setType(1);
			imMessage.setMessage(text.toString());

			Message message = createMessage();
			TextMessage textMessage = new TextMessage(new Gson()
					.toJson(imMessage));
			message.setContent(textMessage);
			sendTextMessage(message);
		}
	}

	/**
	 * 构建IM消息
	 * 
	 * @return
	 */
	private Message createMessage() {
		// Private conversation message from the current user to voipId, stamped with the current
		// time; callers set the content.
		Message message = new Message();
		message.setSenderUserId(RongCloudIMUtils.getQChatCurrentUserId());
		message.setTargetId(voipId);
		message.setConversationType(Conversation.ConversationType.PRIVATE);
		message.setSentTime(System.currentTimeMillis());
		message.setMessageDirection(Message.MessageDirection.SEND);
		return message;
	}

	/**
	 * 发送图片信息
	 * 
	 * @param filePath
	 */
	public void handleSendImageMessage(String filePath) {

		String newmFileName, thumbFileName;
		// The full image and thumbnail share one millisecond stamp: "<t>.jpg" and "<t>thumb.jpg"
		// in the image directory.
		long curentTime = System.currentTimeMillis();
		newmFileName = curentTime + ".jpg";
		thumbFileName = curentTime + "thumb" + ".jpg";
		File newSource = new File(FileAccessor.getImagePathName(),
				newmFileName);
		File newThumb = new File(FileAccessor.getImagePathName(),
				thumbFileName);

		if (!ECPFileUtils.checkFile(filePath)) {
			return;
		}

		if (FileAccessor.getImagePathName() == null) {
			return;
		}
		BitmapFactory.Options options = DemoUtils.getBitmapOptions(filePath);
		String dir = FileAccessor.getImagePathName().getAbsolutePath();

		// 当前发送的图片不超过200K并且分辨率不超过960*960，则把原始文件copy一份到新图片
		if (ECPFileUtils.decodeFileLength(filePath) > 200 * 1024
				|| (options != null && (options.outHeight > 960 || options.outWidth > 960))) {
			File dirFile = new File(dir);
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// 生成新图
			boolean isScall = DemoUtils.createThumbnailFromOrig(filePath, 960,
					960, Bitmap.CompressFormat.JPEG, 70, FileAccessor
							.getImagePathName().getAbsolutePath(), newmFileName);
			if (!isScall) {
				return;
			}
		} else {
			// 存储当前的图片数据到SD卡中
			byte[] file = ECPFileUtils.readFlieToByte(filePath, 0,
					ECPFileUtils.decodeFileLength(filePath));
			ECPFileUtils.copyFile(dir, newmFileName, ".jpg", file);
		}

		// 生成缩略图
		boolean isThumbnail = DemoUtils.createThumbnailFromOrig(dir
				+ File.separator + newmFileName, 100, 100,
				Bitmap.CompressFormat.JPEG, 60, dir, thumbFileName);
		if (!isThumbnail) {
			return;
		}

		Message imgMessage = createMessage();
		// The message carries the thumbnail Uri first and the full image Uri second.
		ImageMessage imgMsg = ImageMessage.obtain(Uri.fromFile(newThumb),
				Uri.fromFile(newSource));

		imgMessage.setContent(imgMsg);
		sendIMGMessage(imgMessage);
	}

}
