/*
 * An Android chat screen for one conversation with a single contact, whose VoIP id comes from the
 * "VoipId" intent extra. Text, house listings (wrapped in IMMessage and serialized with Gson),
 * photos and voice recordings are sent through the base class's device helper, stored with
 * CCPSqliteManager, and shown in a ListView backed by IMGroupChatItemAdapter. The footer reports
 * user actions through the OnChattingLinstener callbacks. A recording runs onRecordInit, then
 * onRecordStart, then onRecordOver or onRecordCancle, and mRecordState blocks a second start.
 * Amplitude, record-end and send-result events arrive on mIMChatHandler, and "INTENT_IM_RECIVE"
 * broadcasts for this contact reload the list through IMListyncTask.
 */
package com.valtavan.im;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtavan.constant.Extras;
import com.android.db.CCPSqliteManager;
import com.valtavan.app.CCPApplication;
import com.valtavan.im.model.HouseMessage;
import com.valtavan.im.model.IMMessage;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.hisun.phone.core.voice.model.im.IMAttachedMsg;
import com.hisun.phone.core.voice.model.im.IMTextMsg;
import com.hisun.phone.core.voice.model.im.InstanceMsg;
import com.hisun.phone.core.voice.util.Log4Util;
import com.hisun.phone.core.voice.util.VoiceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.customer.CustomerEntryActivity;
import com.valtavan.im.base.ChatBaseActivity;
import com.valtavan.im.ui.ValtaVanChatFooter;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.port.ChoosePortHousesActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements the footer's callback interface, so the footer drives every send and record action.
 * The click listener itself does nothing.
 */
public class IMChatActivity extends ChatBaseActivity implements
		View.OnClickListener, ValtaVanChatFooter.OnChattingLinstener {
	/**
	 * Created in initRecord. Transcript mode keeps the newest row visible as rows are appended.
	 */
	ListView mIMGroupListView;

	/**
	 * Stays null until IMListyncTask returns a non-empty list or notifyGroupDateChange adds the
	 * first message. Both paths create it when it is missing.
	 */
	IMGroupChatItemAdapter mIMGroupApapter;

	/* package */static final int rc_sale = 9;

	/* package */static final int rc_rent = 10;

	/* package */final int rc_add_customer = 14;

	/**
	 * Reset to null by readyOperation, so each recording builds and vibrates for its own countdown
	 * toast once.
	 */
	private Toast mRecordTipsToast;

	/**
	 * Timestamp-based ".amr" name set in onRecordInit. getCurrentVoicePath resolves it against the
	 * application's voice store.
	 */
	private String currentRecName;

	String fileName;

	/**
	 * Passed to startVoiceRecording. When true, the short-recording check and the separate
	 * sendInstanceMessage call in doProcesOperationRecordOver are skipped.
	 */
	private boolean isRecordAndSend = false;

	private ValtaVanChatFooter mChatFooter = null;

	/**
	 * Dispatches the events posted by CCPHelper and the recording timer. msg.obj is unpacked only
	 * when it is a Bundle.
	 */
	private Handler mIMChatHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = null;
			if (msg.obj instanceof Bundle) {
				data = (Bundle) msg.obj;
			}
			switch (msg.what) {
			// Forwards the recording amplitude to the footer's level display.
			case 8221: {
				// recording amplitude update
				double amp = data.getDouble("com.ccp.phone.amplitude");
				if (mChatFooter != null) {
					mChatFooter.displayAmplitude(amp);
				}
				break;
			}
			// Ends the recording as if released without cancel. It has an effect only while the
			// state is still RECORD_ING.
			case 8234:
				doProcesOperationRecordOver(false);
				break;

			// Send result. Reason 0 marks the stored row as sent (1) and any other reason marks it
			// failed (2). The row is matched by message id, then a broadcast makes the screen
			// reload.
			case 8330:
				// instance message send result
				if (data != null) {
					try {
						int reason = data.getInt("com.ccp.phone.reason");
						InstanceMsg iMsg = (InstanceMsg) data.getSerializable("com.ccp.phone.mediamsg");
						if (iMsg == null) {
							break;
						}
						int sendType = 2;
						String messageId = null;
						if (iMsg instanceof IMAttachedMsg) {
							IMAttachedMsg rMediaInfo = (IMAttachedMsg) iMsg;
							messageId = rMediaInfo.getMsgId();
							if (reason == 0) {
								sendType = 1;
								try {
									CCPUtil.playNotifycationMusic(getApplicationContext(),
											"voice_message_sent.mp3");
								} catch (IOException e) {
									e.printStackTrace();
								}
							} else {
								// Reason 230007 while the footer's cancel flag is set means a
								// cancelled recording. The flag is cleared and break leaves the
								// switch, skipping the status update and the broadcast.
								if (reason == 230007 && mChatFooter != null
										&& mChatFooter.isVoiceRecordCancle()) {
									mChatFooter.setCancle(false);
									break;
								}
								// Ids in voiceMessage come from startVoiceRecording. A failure for
								// one of them only clears isRecordAndSend and stores no status.
								if (voiceMessage.containsKey(rMediaInfo.getMsgId())) {
									Log4Util.e("=================", "isRecordAndSend");
									isRecordAndSend = false;
									break;
								}
								sendType = 2;
								Toast.makeText(getApplicationContext(),
										R.string.toast_voice_send_failed, 0).show();
							}
						} else if (iMsg instanceof IMTextMsg) {
							IMTextMsg imTextMsg = (IMTextMsg) iMsg;
							messageId = imTextMsg.getMsgId();
							if (reason == 0) {
								sendType = 1;
							} else {
								sendType = 2;
							}
						}
						CCPSqliteManager.getInstance().updateIMMessageSendStatusByMessageId(messageId, sendType);
					} catch (SQLException e) {
						e.printStackTrace();
					}
					sendbroadcast();
				}
				break;

			// Stops any voice playback animation through releaseAudio.
			case 8236:
				releaseAudio();
				break;

			case 8332:
				onPause();
				break;

			// Timer tick, re-posted every 200 ms while recording. The chain ends when
			// promptRecordTime reports the 60 s limit or the state leaves RECORD_ING.
			case WHAT_ON_COMPUTATION_TIME:
				if (promptRecordTime()) {
					if (getRecordState() == RECORD_ING) {
						sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
					}
				}
				break;
			}
		};
	};

	/**
	 * Minimum accepted duration in milliseconds, compared with getVoiceDuration. For example, 800
	 * ms is rejected as too short.
	 */
	private static final int MIX_TIME = 1000;

	/**
	 * What-code for the timer tick. It is posted by onRecordStart and re-posted by the handler.
	 */
	private static final int WHAT_ON_COMPUTATION_TIME = 10000;

	String voipId;

	String voipName;

	/**
	 * Static, so it is shared by every instance. Keys are recording ids put in onRecordInit and
	 * removed in doProcesOperationRecordOver when isRecordAndSend is set.
	 */
	public static HashMap<String, Boolean> voiceMessage = new HashMap<String, Boolean>();

	public static final int RECORD_NO = 0;

	public static final int RECORD_ING = 1;

	public static final int RECORD_ED = 2;

	/**
	 * Moves from RECORD_NO to RECORD_ING in onRecordInit and back in doProcesOperationRecordOver.
	 * RECORD_ED is not assigned here.
	 */
	public int mRecordState = RECORD_NO;

	/**
	 * The handler is registered and initRecord starts loading before options is built. This works
	 * because onPostExecute, which uses options, runs on the main thread only after onCreate
	 * returns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat_demo);
		((Button) findViewById(R.id.btnSubmit)).setText("详情");
		findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
		// Opens the customer detail screen for this contact, passing the id and the resolved
		// display name.
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ValtavanCustomerDetail.class);
				intent.putExtra(Extras.STRING_KEY, voipId);
				intent.putExtra(Extras.STRING_KEY1, voipName);
				startActivity(intent);
			}
		});
		CCPHelper.getInstance().setHandler(mIMChatHandler);
		registerReceiver(new String[] { "com.voice.demo.INTENT_IM_RECIVE" });
		initRecord();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.house_list_image_default)
				.showImageForEmptyUri(R.drawable.house_list_image_default)
				.showImageOnFail(R.drawable.house_list_image_default)
				.cacheInMemory(true).cacheOnDisc(true)
				.considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
	}

	private void initRecord() {
		mChatFooter = (ValtaVanChatFooter) this.findViewById(R.id.nav_footer);
		mChatFooter.setOnChattingLinstener(this);
		mIMGroupListView = (ListView) this.findViewById(R.id.lvResult);
		mIMGroupListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Returning false hides the keyboard but still lets the list handle the touch and scroll.
		mIMGroupListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				HideSoftKeyboard();
				return false;
			}
		});

		Intent intent = getIntent();
		// If the extra is missing, voipId stays null and every later lookup and send uses null.
		if (intent.hasExtra("VoipId")) {
			voipId = intent.getStringExtra("VoipId");
		}
		sendVoipInfoMsg(loginBean.getName(), loginBean.getValtavanPersonId(),
				voipId);
		setVoipName();
		// A single parameter loads the full history and marks the session read.
		new IMListyncTask().execute(voipId);
	}

	/**
	 * Shows the stored contact name, or the raw voipId when no name is found, and hides the
	 * add-customer link for known customers. It runs again from onActivityResult when
	 * MyApplication.customerRefresh is set.
	 */
	private void setVoipName() {
		try {
			voipName =CCPSqliteManager.getInstance().isExistsVoipId(voipId);
			if (TextUtils.isEmpty(voipName)) {
				((TextView) findViewById(R.id.tvTopTitle)).setText(voipId);
			} else {
				((TextView) findViewById(R.id.tvTopTitle)).setText(voipName);
			}
			if (CCPSqliteManager.getInstance().isAddCustomer(voipId)) {
				findViewById(R.id.tvToAddCustomer).setVisibility(View.GONE);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts customer entry with request code 14. The title refreshes later through the
	 * customerRefresh flag in onActivityResult.
	 */
	public void onToAddCustomer(View view) {
		Intent intent = new Intent(this, CustomerEntryActivity.class);
		intent.putExtra(Extras.STRING_KEY, voipId);
		startActivityForResult(intent, rc_add_customer);
	}

	/**
	 * Carries only VoipId and no messageId, so a receiver on this session does a full reload.
	 */
	protected void sendbroadcast() {
		Intent intent = new Intent("com.voice.demo.INTENT_IM_RECIVE");
		intent.putExtra("VoipId", voipId);
		sendBroadcast(intent);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Records in the cache that the chat window is in front. onPause writes false.
		spCache.edit().putBoolean("chat_widow", true).commit();
	}

	@Override
	protected void onReceiveBroadcast(Intent intent) {
		super.onReceiveBroadcast(intent);
		if (intent != null && "com.voice.demo.INTENT_IM_RECIVE".equals(intent.getAction())) {
			if (intent == null
					|| TextUtils.isEmpty(intent.getAction())
					|| !intent.hasExtra("VoipId")) {
				return;
			}
			String voipId = intent.getStringExtra("VoipId");
			String messageId = null;
			if (intent.hasExtra("messageId")) {
				messageId = intent.getStringExtra("messageId");
			}
			if (TextUtils.isEmpty(voipId) || !voipId.equals(this.voipId)) {
				return;
			}
			if (TextUtils.isEmpty(messageId)) {
				new IMListyncTask().execute(this.voipId);
			} else {
				new IMListyncTask().execute(this.voipId, messageId);
			}
		}
		else if (intent != null && "com.voice.demo.INTENT_CONNECT_CCP".equals(intent.getAction())) {
			ValtaVanLog.i(tag, "已连接到云通讯服务器");
			connectCpp = true;
			setOnLineState();
		} else if (intent != null && "com.voice.demo.INTENT_DISCONNECT_CCP".equals(intent.getAction())) {
			ValtaVanLog.i(tag, "与云通讯服务器断开连接,请检查你的网络或稍后重试");
			connectCpp = false;
			setOnLineState();
		}
	}

	/**
	 * The banner is hidden while connected and shown with the disconnect text otherwise.
	 */
	private void setOnLineState() {
		TextView tvState = (TextView) findViewById(R.id.tvState);
		if (connectCpp) {
			tvState.setVisibility(View.GONE);
		} else {
			tvState.setVisibility(View.VISIBLE);
			tvState.setText("与云通讯服务器断开连接,请检查你的网络或稍后重试");
		}
	}

	/**
	 * Marks every message of the session as read. It is called from IMListyncTask's background
	 * thread.
	 */
	private void updateReadStatus() {
		try {
			CCPSqliteManager.getInstance().updateIMMessageUnreadStatusToReadBySessionId(voipId, 1);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * -1 means "not started". The first promptRecordTime call sets it, and readyOperation resets
	 * it.
	 */
	private long computationTime = -1;

	/**
	 * Shows the remaining time during the last 10 seconds of a 60 second
	 * recording; returns false once the limit is reached.
	 */
	private boolean promptRecordTime() {
		if (computationTime == -1)
			computationTime = SystemClock.elapsedRealtime();
		long mixTime = SystemClock.elapsedRealtime() - computationTime;
		// Between 50 s and 60 s every 200 ms tick updates and shows the toast. At 53,400 ms, for
		// example, the remainder is (60000-53400)/1000 = 6 by integer division. Exactly 60,000
		// still returns true, and only later values return false.
		if (mixTime >= 50000
				&& mixTime <= 60000) {
			if (mRecordTipsToast == null) {
				vibrate(50);
				int remainder = (int) ((60000 - mixTime) / 1000);
				Log4Util.i("=================", "The remaining recording time :" + remainder);
				mRecordTipsToast = Toast.makeText(
						getApplicationContext(),
						getString(R.string.chatting_rcd_time_limit, remainder),
						Toast.LENGTH_SHORT);
			}
			if (mRecordTipsToast != null) {
				int remainder = (int) ((60000 - mixTime) / 1000);
				Log4Util.i("=================", "The remaining recording time :" + remainder);
				mRecordTipsToast.setText(getString(
						R.string.chatting_rcd_time_limit, remainder));
				mRecordTipsToast.show();
			}
		} else if (mixTime >= 60000) {
			return false;
		}
		return true;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Does nothing before the adapter exists. Otherwise it delegates to the adapter's
	 * releaseVoiceAnim.
	 */
	private void releaseAudio() {
		if (mIMGroupApapter != null) {
			mIMGroupApapter.releaseVoiceAnim(-1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			releaseAudio();
		} catch (Exception e) {
			e.printStackTrace();
		}
		mIMGroupApapter = null;
		if (mIMChatHandler != null)
			mIMChatHandler = null;
	}

	/**
	 * Besides clearing the front-window flag, this stops playback animation whenever the screen
	 * leaves the foreground, including when handler code 8332 calls it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		spCache.edit().putBoolean("chat_widow", false).commit();
		releaseAudio();
	}

	public int getRecordState() {
		return mRecordState;
	}

	public void setRecordState(int state) {
		this.mRecordState = state;
	}

	/**
	 * Clears the timer and the toast so the countdown starts at zero. It plays tone 24, posts
	 * stopTone after 200 ms, and vibrates for 50 ms.
	 */
	private void readyOperation() {
		computationTime = -1;
		mRecordTipsToast = null;
		playTone(24, 200);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				stopTone();
			}
		}, 200);
		vibrate(50);
	}

	/**
	 * Ignored while already recording. The state is set before the worker thread starts, so a
	 * repeated call returns early. uniqueId is cleared here and written later from the worker
	 * thread.
	 */
	public void onRecordInit() {
		if (getRecordState() == RECORD_ING) {
			return;
		}
		setRecordState(RECORD_ING);
		releaseAudio();
		readyOperation();
		// The voice dialog gets the parent layout's height minus the footer's height.
		mChatFooter.showVoiceDialog(findViewById(R.id.llParent).getHeight()
				- mChatFooter.getHeight());
		currentRecName = System.currentTimeMillis() + ".amr";
		uniqueId = null;
		final File file = getCurrentVoicePath();
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (checkeDeviceHelper()) {
					try {
						uniqueId = getDeviceHelper().startVoiceRecording(voipId,
								file.getAbsolutePath(), isRecordAndSend,
								voipId);
						voiceMessage.put(uniqueId, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}).start();

	}

	private File getCurrentVoicePath() {
		return new File(CCPApplication.getInstance().getVoiceStore(),
				currentRecName);
	}

	/**
	 * Removing pending ticks first keeps a single timer chain. The first tick comes after 200 ms.
	 */
	public void onRecordStart() {
		mIMChatHandler.removeMessages(WHAT_ON_COMPUTATION_TIME);
		mIMChatHandler.sendEmptyMessageDelayed(WHAT_ON_COMPUTATION_TIME, 200);
	}

	/**
	 * Acts only while recording. A missing file or a duration under MIX_TIME counts as too short.
	 * The state is reset before any UI change, so later calls do nothing until the next
	 * onRecordInit.
	 */
	private void doProcesOperationRecordOver(boolean isCancleSend) {
		if (getRecordState() == RECORD_ING) {
			boolean shortly = false;
			if (getCurrentVoicePath() != null
					&& new File(getCurrentVoicePath().getAbsolutePath())
							.exists() && checkeDeviceHelper()) {
				recodeTime = getDeviceHelper().getVoiceDuration(
						getCurrentVoicePath().getAbsolutePath());
				if (!isRecordAndSend && recodeTime < MIX_TIME) {
					shortly = true;
				}
			} else {
				shortly = true;
			}
			setRecordState(RECORD_NO);
			if (mChatFooter != null) {
				// A too-short, non-cancelled recording shows the warning and returns without
				// storing anything. A cancel removes the popup and also stores nothing.
				if (shortly && !isCancleSend) {
					mChatFooter.tooShortPopuWindow();
					return;
				} else {
					mChatFooter.removePopuWindow();
				}
			}
			// Builds a type-3 row, the same type onActivityResult gives ".amr" files, and points
			// it at the recorded file.
			if (!isCancleSend) {
				// 录音发送结束
				IMChatMessageDetail mVoicechatMessageDetail = IMChatMessageDetail
						.getGroupItemMessage(3,
								0, voipId,
								loginBean.getVoipAccount());
				mVoicechatMessageDetail.setFilePath(getCurrentVoicePath()
						.getAbsolutePath());
				// Normally the file is sent now and uniqueId is replaced by the send id. Otherwise
				// the recording id is removed from voiceMessage and reused as the row's id.
				if (!isRecordAndSend && checkeDeviceHelper()) {
					uniqueId = getDeviceHelper().sendInstanceMessage(voipId,
							null, getCurrentVoicePath().getAbsolutePath(),
							voipId);
				} else {
					voiceMessage.remove(uniqueId);
				}
				try {
					mVoicechatMessageDetail.setMessageId(uniqueId);
					mVoicechatMessageDetail.setUserData(voipId);
					mVoicechatMessageDetail.setFileExt("amr");
					CCPSqliteManager.getInstance().insertIMMessage(mVoicechatMessageDetail);
					notifyGroupDateChange(mVoicechatMessageDetail);
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
		// Reset on every call, whether or not a recording was in progress.
		recodeTime = 0;
	}

	/**
	 * With no adapter yet, it creates one holding just this row. Otherwise it appends the row.
	 * Selecting index getCount() scrolls to the end.
	 */
	private void notifyGroupDateChange(IMChatMessageDetail imDetail) {
		if (mIMGroupApapter == null) {
			ArrayList<IMChatMessageDetail> iChatMsg = new ArrayList<IMChatMessageDetail>();
			iChatMsg.add(imDetail);
			mIMGroupApapter = new IMGroupChatItemAdapter(iChatMsg, this, options, imageLoader);
			mIMGroupListView.setAdapter(mIMGroupApapter);
		} else {
			mIMGroupApapter.insert(imDetail, mIMGroupApapter.getCount());
		}
		mIMGroupListView.setSelection(mIMGroupListView.getCount());
	}

	private long recodeTime = 0;

	/**
	 * Runs only while recording. Cancel discards the helper's recording and stop finalizes it,
	 * then the shared end handling runs with the same flag.
	 */
	private void handleMotionEventActionUp(boolean doCancle) {
		if (getRecordState() == RECORD_ING) {
			if (checkeDeviceHelper()) {
				if (doCancle)
					getDeviceHelper().cancelVoiceRecording();
				else
					getDeviceHelper().stopVoiceRecording();
			}
			doProcesOperationRecordOver(doCancle);
			Log4Util.d("=================", "handleMotionEventActionUp");
		}
	}

	@Override
	public void onRecordCancle() {
		handleMotionEventActionUp(true);
	}

	@Override
	public void onRecordOver() {
		handleMotionEventActionUp(false);
	}

	String uniqueId = null;

	/**
	 * Blank text only shows a hint. When the helper returns no id, the row is flagged failed
	 * (state 2) but not stored. When it returns an id, the row is stored and the broadcast
	 * triggers a full reload that displays it.
	 */
	@Override
	public void onSendTextMesage(String text) {
		if (TextUtils.isEmpty(text)) {
			Toast.makeText(this, "随便说点啥", Toast.LENGTH_SHORT).show();
		} else {
			IMMessage message = new IMMessage();
			message.setType(1);
			message.setMessage(text);
			IMChatMessageDetail chatMessageDetail = IMChatMessageDetail.getGroupItemMessage(1, 0, voipId, loginBean.getVoipAccount());
			chatMessageDetail.setMessageContent(new Gson().toJson(message));
			if (checkeDeviceHelper()) {
				try {
					String uniqueID = getDeviceHelper().sendInstanceMessage(
							voipId, new Gson().toJson(message), null,
							voipId);
					if (TextUtils.isEmpty(uniqueID)) {
						Toast.makeText(CCPApplication.getInstance(), R.string.toast_send_group_message_failed, Toast.LENGTH_SHORT).show();
						chatMessageDetail.setImState(2);
					} else {
						chatMessageDetail.setMessageId(uniqueID);
						chatMessageDetail.setUserData(voipId);
						CCPSqliteManager.getInstance()
								.insertIMMessage(chatMessageDetail);
						sendbroadcast();
					}

				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSelectFile() {

	}

	@Override
	public void onSelectVideo() {

	}

	/**
	 * The chosen listing comes back under request code rc_sale and goes to sendHouseMessage.
	 */
	@Override
	public void onSelectSaleHouse() {
		Intent intent = new Intent(this, ChoosePortHousesActivity.class);
		intent.putExtra("roomType", "sale");
		startActivityForResult(intent, rc_sale);
	}

	@Override
	public void onSelectRentHouse() {
		Intent intent = new Intent(this, ChoosePortHousesActivity.class);
		intent.putExtra("roomType", "rent");
		startActivityForResult(intent, rc_rent);
	}

	public static final int REQUEST_CODE_TAKE_PICTURE = 11;

	private File takepicfile;

	/**
	 * The target file is kept in takepicfile for onActivityResult. If no file path is available,
	 * the result is dropped because the file check fails.
	 */
	@Override
	public void onTakePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		takepicfile = CCPUtil.TackPicFilePath();
		if (takepicfile != null) {
			Uri uri = Uri.fromFile(takepicfile);
			if (uri != null) {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
		}
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}

	protected static final int REQUEST_CODE_SELECT_PICTURE = 0x0e;

	@Override
	public void onSelectPhoto() {
		Intent innerIntent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(innerIntent, REQUEST_CODE_SELECT_PICTURE);
	}

	/**
	 * The footer goes back to mode 1 on every result. Non-OK results send nothing. House picks are
	 * sent as JSON, and photo picks resolve to a path before going through the shared file-send
	 * path below.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mChatFooter.setMode(1);
		Log4Util.d("=================", "[IMChatActivity] onActivityResult: requestCode=" + requestCode
				+ ", resultCode=" + resultCode + ", data=" + data);
		if (MyApplication.customerRefresh) {
			MyApplication.customerRefresh = false;
			setVoipName();
		}
		if (resultCode != RESULT_OK) {

		} else {
			String filePath = null;
			// This local shadows the field and is always null here, so the name is always taken
			// from the path's last segment.
			String fileName = null;
			switch (requestCode) {
			case REQUEST_CODE_TAKE_PICTURE:
				File file = null;
				file = takepicfile;
				if (file != null && file.exists()) {
					filePath = file.getAbsolutePath();
				} else {
					return;
				}
				break;
			case rc_sale:
				sendHouseMessage(data);
				return;
			case rc_rent:
				sendHouseMessage(data);
				return;
			case REQUEST_CODE_SELECT_PICTURE:
				if (data != null) {
					Uri selectedImage = data.getData();
					if (selectedImage != null) {
						// Turns the gallery content URI into a file path through the MediaStore
						// DATA column. A missing column leaves filePath null, which leads to the
						// toast below.
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor c = getContentResolver().query(selectedImage,
								filePathColumn, null, null, null);
						if (c != null) {
							c.moveToFirst();
							int columnIndex = c
									.getColumnIndex(filePathColumn[0]);
							if (columnIndex != -1) {
								filePath = c.getString(columnIndex);
							}
							c.close();
						} else {
							return;
						}
					}
				} else {
					return;
				}
				break;
			}
			if (TextUtils.isEmpty(filePath)) {
				Toast.makeText(this, R.string.toast_file_exist, Toast.LENGTH_SHORT).show();
			} else {
				if (TextUtils.isEmpty(fileName)) {
					fileName = new File(filePath).getName();
				}
				// Files are type 2 unless the extension is "amr", which makes them type 3. Unlike
				// text, the row is appended directly instead of through a broadcast.
				IMChatMessageDetail chatMessageDetail = IMChatMessageDetail.getGroupItemMessage(2, 0, voipId, loginBean.getVoipAccount());
				chatMessageDetail.setMessageContent(fileName);
				chatMessageDetail.setFilePath(filePath);
				String extensionName = VoiceUtil.getExtensionName(fileName);
				if ("amr"
						.equals(extensionName))
					chatMessageDetail
							.setMessageType(3);
				chatMessageDetail.setFileExt(extensionName);
				if (checkeDeviceHelper()) {
					try {
						String uniqueID = getDeviceHelper().sendInstanceMessage(
								voipId, null, filePath, voipId);
						chatMessageDetail.setMessageId(uniqueID);
						chatMessageDetail.setUserData(voipId);
						CCPSqliteManager.getInstance().insertIMMessage(chatMessageDetail);
						notifyGroupDateChange(chatMessageDetail);
					} catch (SQLException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Logs an analytics event, reads the HouseMessage from OBJECT_KEY, and wraps it as IMMessage
	 * type 2. From there it follows the same send, store and broadcast steps as text.
	 */
	private void sendHouseMessage(Intent data) {
		MobclickAgent.onEvent(this, "IMSendHouse");
		HouseMessage house = (HouseMessage) data
				.getSerializableExtra(Extras.OBJECT_KEY);
		IMMessage message = new IMMessage();
		message.setType(2);
		message.setHosue(house);
		IMChatMessageDetail chatMessageDetail = IMChatMessageDetail
				.getGroupItemMessage(1,
						0, voipId,
						loginBean.getVoipAccount());
		chatMessageDetail.setMessageContent(new Gson().toJson(message));
		if (checkeDeviceHelper()) {
			try {
				String uniqueID = getDeviceHelper().sendInstanceMessage(voipId,
						new Gson().toJson(message), null, voipId);
				if (TextUtils.isEmpty(uniqueID)) {
					Toast.makeText(CCPApplication.getInstance(), R.string.toast_send_group_message_failed, Toast.LENGTH_SHORT).show();
					chatMessageDetail.setImState(2);
				} else {
					chatMessageDetail.setMessageId(uniqueID);
					chatMessageDetail.setUserData(voipId);
					CCPSqliteManager.getInstance().insertIMMessage(chatMessageDetail);
					sendbroadcast();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Built in onCreate and passed to every adapter this screen creates.
	 */
	DisplayImageOptions options;

	/**
	 * One parameter loads the full session history after marking it read. A second parameter,
	 * whose value is not read, switches to fetching only new messages, marking those read, and
	 * appending them.
	 */
	class IMListyncTask extends
			AsyncTask<String, Void, ArrayList<IMChatMessageDetail>> {
		boolean isReceiveNewMessage = false;

		@Override
		protected ArrayList<IMChatMessageDetail> doInBackground(String... params) {
			if (params != null && params.length > 0) {
				try {
					if (params.length > 1) {
						ArrayList<IMChatMessageDetail> list = CCPSqliteManager
								.getInstance().queryNewIMMessagesBySessionId(
										params[0]);
						CCPSqliteManager.getInstance()
								.updateIMMessageUnreadStatusToRead(list, 1);
						isReceiveNewMessage = true;
						return list;
					} else {
						updateReadStatus();
						return CCPSqliteManager.getInstance()
								.queryIMMessagesBySessionId(params[0]);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<IMChatMessageDetail> result) {
			super.onPostExecute(result);
			// A null or empty result leaves the list unchanged.
			if (result != null && !result.isEmpty()) {
				// If new messages arrive before any adapter exists, the else branch builds the
				// adapter from just those messages.
				if (isReceiveNewMessage && mIMGroupApapter != null) {
					for (IMChatMessageDetail imCMessageDetail : result) {
						mIMGroupApapter.insert(imCMessageDetail,
								mIMGroupApapter.getCount());
					}
				} else {

					mIMGroupApapter = new IMGroupChatItemAdapter(result,
							IMChatActivity.this, options, imageLoader);
					mIMGroupListView.setAdapter(mIMGroupApapter);
				}
			}
		}
	}

}
