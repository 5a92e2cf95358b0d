/*
 * A chat footer that inflates a text-input row, a tools strip, an emoji panel and a hold-to-talk
 * button, and reports every user action to one OnChattingLinstener. Typing swaps the tools toggle
 * for an animated send button, and the content-mode icon switches between the text row and the
 * voice button. A voice gesture runs through onTouch (DOWN calls onRecordInit, UP or CANCEL calls
 * onRecordOver or onRecordCancle), while showVoiceDialog, displayAmplitude, tooShortPopuWindow and
 * removePopuWindow drive a popup whose child views are cached in fields. The fields isCancle,
 * doReocrdAction and currentTimeMillis are shared between the touch handler and the popup methods.
 */
package com.valtavan.im.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.hisun.phone.core.voice.util.Log4Util;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.im.widget.AppPanel;
import com.valtavan.im.widget.CCPEditText;
import com.valtavan.im.widget.EmojiGrid;
import com.valtavan.im.widget.RecordPopupWindow;

import java.io.File;

/**
 * 底部发送消息 控件
 */
public class ValtaVanChatFooter extends LinearLayout implements View.OnTouchListener,
		View.OnClickListener, EmojiGrid.OnEmojiItemClickListener {

	/**
	 * Bounds for amplitude bands: a value in [ampValue[i], ampValue[i+1]) picks ampIcon[i], so
	 * this array must stay one longer than ampIcon. For example, 50 falls in 45..60, which is
	 * index 3, voice_interphone04; a value of 100 or more, or below 0, matches no band and keeps
	 * the previous icon.
	 */
	private static final int[] ampValue = new int[] { 0, 20, 30, 45, 60, 85,
			100 };

	private static final int[] ampIcon = new int[] { R.drawable.voice_interphone01, R.drawable.voice_interphone02,
			R.drawable.voice_interphone03, R.drawable.voice_interphone04,
			R.drawable.voice_interphone05, R.drawable.voice_interphone06 };

	/**
	 * Pixel offset of the finger's raw Y from the button's top on screen; anything below -60 means
	 * the finger is more than 60 px above the button and marks the recording as cancelled.
	 */
	private static final int CANCLE_DANSTANCE = -60;
	private static final String LOG_TAG = "=================";
	private static final int WHAT_UI_VOICE_AMPLITUDE = 8221;
	private static final int WHAT_UI_VRCD_DISMISS_POP = 8266;
	/**
	 * Bundle key under which a WHAT_UI_VOICE_AMPLITUDE message must carry its double amplitude.
	 */
	private static final String KEY_VOICE_AMPLITUDE = "com.ccp.phone.amplitude";
	private RecordPopupWindow popupWindow = null;
	private Context mContext;
	private LayoutInflater mInflater;
	// root layout
	private View mLayoutRoot;
	// 输入框最外面父布局
	private LinearLayout mChatPanel;
	// 输入框所在的布局
	private LinearLayout llInput;
	// 语音录制View
	private Button mVoiceReocrding;
	// 语音录制提示框内录音状态
	private View mVoiceRecRy;
	// 语音录制取消提示文字
	private TextView rVoiceCancleText;
	// 语音录制提示框内取消icon
	private View mCancleIcon;
	// 语音录制提示框内loading条
	private View mVoiceLoading;
	// 语音录制提示框内语音时长过短
	private View mVoiceShortLy;
	// 语音录制提示框内语音震幅
	private ImageView ampImage;
	// 输入框
	private CCPEditText mImEditText;
	// 工具栏切换按钮
	private ImageView mIMsend;
	// 工具栏
	private LinearLayout mToolsStub;
	// 聊天输入框下边的表情
	private AppPanel mAppPanel;
	// 处理器
	private ValtaVanChatFooterHandle mHandle = new ValtaVanChatFooterHandle();;
	/**
	 * May be null; every callback site checks it before calling.
	 */
	private OnChattingLinstener mRecordingLinstener;
	/**
	 * Refreshed on every accepted touch event from the button's on-screen top, not from where the
	 * finger went down.
	 */
	private float mTouchStartY = 0;
	private float mDistance = 0;
	/**
	 * Set by drag distance on MOVE, forced true by CANCEL, and cleared on DOWN only when a
	 * listener is registered.
	 */
	private boolean isCancle = false;
	/**
	 * True from an accepted DOWN until the delayed reset in removePopuWindow, so an UP with no
	 * accepted DOWN before it reports nothing.
	 */
	private boolean doReocrdAction = false;
	private int mode;
	
	public boolean isInEditMode (){  
        return super.isInEditMode();  
     }  


	public ValtaVanChatFooter(Context context) {
		this(context, null);
	}

	public ValtaVanChatFooter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * defStyle is not passed on. The input method manager and handler are set before
	 * initChatFooter because its final setMode call hides the keyboard through the manager.
	 */
	public ValtaVanChatFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		mContext = context;
		mInputMethodManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInflater = LayoutInflater.from(getContext());
		mHandle = new ValtaVanChatFooterHandle();
		initChatFooter();
	}

	/**
	 * Time stamp for the 300 ms touch guard in onTouch; it is set after a popup is removed and on
	 * each rejected touch, and cleared to 0 in onDistory.
	 */
	long currentTimeMillis = 0;

	private void initChatFooter() {
		// root layout
		mLayoutRoot = inflate(mContext, R.layout.qf_chatting_footer, this);
		// 输入框最外面父布局
		mChatPanel = (LinearLayout) mLayoutRoot.findViewById(R.id.chatting_bottom_panel);
		llInput = (LinearLayout) mLayoutRoot.findViewById(R.id.llInput);
		// 输入框
		mImEditText = (CCPEditText) mLayoutRoot.findViewById(R.id.im_content_et);
		// Touching the text box switches to input mode, which collapses tools and emoji and shows
		// the keyboard; returning false lets the EditText still take the touch.
		mImEditText.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				setMode(ValtaVanChatFooter.MODE_INPUT);
				return false;
			}
		});

		mImEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The watcher reads btnSend and mIMsend, which are looked up further down this
				// method, only when the text changes. Checking visibility first keeps the scale
				// animation from restarting on every keystroke; INVISIBLE keeps the toggle's space
				// while the send button is shown.
				String content = mImEditText.getText().toString();
				if (TextUtils.isEmpty(content)) {
					if (btnSend.getVisibility() == View.VISIBLE) {
						mIMsend.setVisibility(View.VISIBLE);
						AnimationUtil.setAnimation(mContext, btnSend,
								R.anim.qf_scale_little,
								new AnimationUtil.AnimationListner() {
									@Override
									public void endAnimation() {
										btnSend.setVisibility(View.GONE);
									}
								});
					}
				} else {
					if (btnSend.getVisibility() != View.VISIBLE) {
						mIMsend.setVisibility(View.INVISIBLE);
						btnSend.setVisibility(View.VISIBLE);
						AnimationUtil.setAnimation(mContext, btnSend,
								R.anim.qf_scale_large,
								new AnimationUtil.AnimationListner() {
									@Override
									public void endAnimation() {
									}
								});
					}
				}
			}
		});

		// 工具栏切换按钮
		mIMsend = (ImageView) mLayoutRoot.findViewById(R.id.im_send_btn);
		mIMsend.setOnClickListener(this);

		btnSend = (Button) mLayoutRoot.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);

		// 初始化Toolsbar
		initToolsBar();
	}

	private InputMethodManager mInputMethodManager;

	private Button btnSale;
	private Button btnRent;
	private Button btnTakePhoto;
	private Button btnSelectPhoto;
	private Button btnSend;
	private ImageView ivBiaoQing;
	private ImageView ivContentModel;

	/**
	 * Binds every tool control to this class as listener, then starts in input mode with tools,
	 * emoji and keyboard all hidden.
	 */
	private void initToolsBar() {
		mToolsStub = (LinearLayout) mLayoutRoot.findViewById(R.id.tools_stub);
		mVoiceReocrding = (Button) mLayoutRoot.findViewById(R.id.btnVoice);
		mVoiceReocrding.setOnTouchListener(this);

		btnSale = (Button) mLayoutRoot.findViewById(R.id.btnSale);
		btnSale.setOnClickListener(this);
		btnRent = (Button) mLayoutRoot.findViewById(R.id.btnRent);
		btnRent.setOnClickListener(this);
		btnTakePhoto = (Button) mLayoutRoot.findViewById(R.id.btnTakePhoto);
		btnTakePhoto.setOnClickListener(this);
		btnSelectPhoto = (Button) mLayoutRoot.findViewById(R.id.btnSelectPhoto);
		btnSelectPhoto.setOnClickListener(this);

		ivBiaoQing = (ImageView) mLayoutRoot.findViewById(R.id.ivBiaoQing);
		ivBiaoQing.setOnClickListener(this);

		ivContentModel = (ImageView) mLayoutRoot
				.findViewById(R.id.ivContentModel);
		ivContentModel.setOnClickListener(this);

		// 表情控件
		mAppPanel = (AppPanel) findViewById(R.id.chatting_app_panel);
		mAppPanel.setOnEmojiItemClickListener(this);
		setMode(ValtaVanChatFooter.MODE_INPUT,false);

	}

	/**
	 * 创建录音小窗口
	 */
	public void showVoiceDialog(int height) {
		// Converts 180 dp to pixels: at 480 dpi that is 180*480/160 = 540 px, so with a height of
		// 1920 the popup top sits at (1920-540)/2 = 690 px plus the metric offset. The popup and
		// its child views are built once and reused; every call resets them to the loading state,
		// which displayAmplitude later reads as the start signal.
		int densityDpi = getResources().getDisplayMetrics().densityDpi;

		int sourcedpi = Math.round(180 * densityDpi / 160.0f);
		int offset = CCPUtil.getMetricsDensity(getContext(), 50);
		if (null == popupWindow) {
			View view = mInflater.inflate(R.layout.voice_rec_dialog, null);
			popupWindow = new RecordPopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			ampImage = (ImageView) popupWindow.getContentView().findViewById(
					R.id.dialog_img);
			mCancleIcon = (ImageView) popupWindow.getContentView()
					.findViewById(R.id.voice_rcd_cancle_icon);
			rVoiceCancleText = (TextView) popupWindow.getContentView()
					.findViewById(R.id.voice_rcd_cancel);
			mVoiceLoading = popupWindow.getContentView().findViewById(
					R.id.voice_rcd_hint_loading);
			mVoiceRecRy = popupWindow.getContentView().findViewById(
					R.id.voice_rcd_rl);
			mVoiceShortLy = popupWindow.getContentView().findViewById(
					R.id.voice_rcd_tooshort);
		}
		mVoiceLoading.setVisibility(View.VISIBLE);
		mVoiceShortLy.setVisibility(View.GONE);
		mVoiceRecRy.setVisibility(View.GONE);
		ampImage.setVisibility(View.VISIBLE);
		ampImage.setBackgroundResource(ampIcon[0]);
		mCancleIcon.setVisibility(View.GONE);
		popupWindow.showAtLocation(this, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				(height - sourcedpi) / 2 + offset);
	}

	/**
	 * Dismisses the popup and restores its child views to their recording defaults, then, 100 ms
	 * later on the handler, re-enables the voice button, reattaches the touch listener removed on
	 * UP, clears doReocrdAction and stamps the time so onTouch rejects touches for the next 300
	 * ms.
	 */
	public synchronized void removePopuWindow() {
		if (null != popupWindow) {
			popupWindow.dismiss();
			mVoiceRecRy.setVisibility(View.VISIBLE);
			ampImage.setVisibility(View.VISIBLE);
			mCancleIcon.setVisibility(View.GONE);
			mVoiceLoading.setVisibility(View.GONE);
			mVoiceShortLy.setVisibility(View.GONE);
			rVoiceCancleText.setText(R.string.voice_cancel_rcd);
		}
		mVoiceReocrding.setText("按住 说话");
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				mVoiceReocrding.setEnabled(true);
				mVoiceReocrding.setOnTouchListener(ValtaVanChatFooter.this);
				doReocrdAction = false;
				currentTimeMillis = System.currentTimeMillis();
				Log4Util.d(LOG_TAG,
						"ValtaVanChatFooter remove recording window , set enable true");
			}
		}, 100);

	}

	/**
	 * Disables the button and shows the too-short view. Any pending dismissal is removed first, so
	 * repeated calls leave exactly one removePopuWindow call, run 500 ms after the last one.
	 */
	public synchronized void tooShortPopuWindow() {
		Log4Util.d(LOG_TAG,
				"ValtaVanChatFooter voice to short , then set enable false");
		mVoiceReocrding.setEnabled(false);
		if (null != popupWindow) {
			mVoiceShortLy.setVisibility(View.VISIBLE);
			mVoiceLoading.setVisibility(View.GONE);
			mVoiceRecRy.setVisibility(View.GONE);
			popupWindow.update();
		}
		if (null != mHandle) {
			mHandle.removeMessages(WHAT_UI_VRCD_DISMISS_POP);
			mHandle.sendEmptyMessageDelayed(
					WHAT_UI_VRCD_DISMISS_POP, 500);
		}
	}

	/**
	 * Mode values for setMode; any other value only makes the footer visible.
	 */
	private final static int MODE_INPUT = 0x0001;
	private final static int MODE_TOOLS = 0x0002;
	private final static int MODE_EMOJI = 0x0003;

	/**
	 * 显示震幅
	 * 
	 * @param amplitude
	 */
	public void displayAmplitude(double amplitude) {

		// Does nothing until showVoiceDialog has created the popup views. The first call after a
		// dialog is shown finds the loading view visible, fires onRecordStart and hides it, so the
		// start callback fires once per dialog.
		if (null == mVoiceLoading) {
			return;
		}
		if (View.VISIBLE == mVoiceLoading.getVisibility()) {
			if (null != mRecordingLinstener) {
				mRecordingLinstener.onRecordStart();
			}
		}
		mVoiceRecRy.setVisibility(View.VISIBLE);
		mVoiceLoading.setVisibility(View.GONE);
		mVoiceShortLy.setVisibility(View.GONE);
		for (int i = 0; i < ampValue.length - 1; i++) {
			if (amplitude >= ampValue[i] && amplitude < ampValue[i + 1]) {
				ampImage.setBackgroundResource(ampIcon[i]);
				break;
			}
		}
	}

	/**
	 * 释放View
	 */
	public void onDistory() {
		if (mAppPanel != null) {
			mAppPanel.releaseAppPanel();
			mAppPanel = null;
		}
		currentTimeMillis = 0;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnSelectPhoto:
			if (null != mRecordingLinstener) {
				mRecordingLinstener.onSelectPhoto();
			}
			break;
		case R.id.btnTakePhoto:
			if (null != mRecordingLinstener) {
				mRecordingLinstener.onTakePhoto();
			}
			break;
		case R.id.ivContentModel:
			// The tag holds the current mode label as a String, which setContentModel flips on
			// each click.
			String btnText = (String) ivContentModel.getTag();
			setContentModel(btnText);
			break;
		case R.id.ivBiaoQing:
			// Hides the keyboard, then toggles the emoji panel; the tools strip is hidden in both
			// branches.
			mInputMethodManager.hideSoftInputFromWindow(
					mImEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			if (mAppPanel.isPanelVisible()) {
				resetChatFooter(false, false);

			} else {
				resetChatFooter(false, true);
			}

			break;
		case R.id.im_send_btn:

			// Toggles the tools strip; the emoji panel is hidden either way.
			if (mToolsStub.getVisibility() == View.VISIBLE) {
				resetChatFooter(false, false);
			} else {
				resetChatFooter(true, false);

			}
			break;

		case R.id.btnSend:
			if (null == mRecordingLinstener) {
				return;
			}
			String content = mImEditText.getText().toString();
			mRecordingLinstener.onSendTextMesage(content);
			// Clearing the box triggers afterTextChanged, which shrinks the send button and brings
			// back the tools toggle.
			mImEditText.setText("");
			break;
		case R.id.btnSale:
			if (null == mRecordingLinstener) {
				return;
			}
			mRecordingLinstener.onSelectSaleHouse();
			break;
		case R.id.btnRent:
			if (null == mRecordingLinstener) {
				return;
			}
			mRecordingLinstener.onSelectRentHouse();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置输入方式 语音or键盘
	 * 
	 * @param btnText
	 */
	private void setContentModel(String btnText) {
		// A tag of "文本" means text mode is shown, so this branch fades in the voice button,
		// collapses tools and emoji and hides the keyboard; any other tag, including null, goes
		// back to text mode. Visibility changes happen in the animation end callbacks, so both
		// views keep their old state until the animations finish.
		if ("文本".equals(btnText)) {
			ivContentModel.setTag("语音");
			ivContentModel
					.setBackgroundResource(R.drawable.chatting_setmode_keyboard_btn);
			AnimationUtil.setAnimation(mContext, llInput, R.anim.apha,
					new AnimationUtil.AnimationListner() {
						@Override
						public void endAnimation() {
							llInput.setVisibility(View.INVISIBLE);
						}
					});
			AnimationUtil.setAnimation(mContext, mVoiceReocrding,
					R.anim.apha1, new AnimationUtil.AnimationListner() {
						@Override
						public void endAnimation() {
							mVoiceReocrding.setVisibility(View.VISIBLE);

						}
					});

			resetChatFooter(false, false);
			// /切换到录音时，隐藏键盘
			mInputMethodManager.hideSoftInputFromWindow(
					mImEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		} else {
			ivContentModel.setTag("文本");
			ivContentModel
					.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
			AnimationUtil.setAnimation(mContext, mVoiceReocrding, R.anim.apha,
					new AnimationUtil.AnimationListner() {
						@Override
						public void endAnimation() {
							mVoiceReocrding.setVisibility(View.INVISIBLE);
						}
					});
			AnimationUtil.setAnimation(mContext, llInput, R.anim.apha1,
					new AnimationUtil.AnimationListner() {
						@Override
						public void endAnimation() {
							llInput.setVisibility(View.VISIBLE);
						}
					});
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		// Every touch event, MOVE included, is checked in this order: less than 10 MB free stops
		// recording with a toast; an event within 300 ms of the stamp is dropped and refreshes the
		// stamp, so a gesture whose events keep arriving inside 300 ms is ignored as a whole; then
		// external storage must be present.
		if (getAvailaleSize() < 10) {
			Log4Util.i(LOG_TAG, "sdcard no memory ");
			Toast.makeText(mContext, R.string.media_no_memory,
					Toast.LENGTH_LONG).show();
		} else if (System.currentTimeMillis() - currentTimeMillis <= 300) {
			Log4Util.i(LOG_TAG, "Invalid click ");
			currentTimeMillis = System.currentTimeMillis();
		} else {
			if (!CCPUtil.isExistExternalStore()) {
				Toast.makeText(mContext, R.string.media_ejected,
						Toast.LENGTH_LONG).show();
			} else {

				int[] location = new int[2];
				v.getLocationOnScreen(location);
				mTouchStartY = location[1];

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					doReocrdAction = true;
					Log4Util.d(LOG_TAG,
							"ValtaVanChatFooter voice recording action down");
					if (null != mRecordingLinstener) {
						setCancle(false);
						mRecordingLinstener.onRecordInit();
					}
					mVoiceReocrding.setText("松开 结束");
					break;
				case MotionEvent.ACTION_CANCEL:
					// CANCEL falls through into the UP case on purpose: it marks the recording
					// cancelled, so the UP handling reports onRecordCancle.
					setCancle(true);
				case MotionEvent.ACTION_UP:
					if (doReocrdAction) {
						// The button stays disabled with no touch listener until
						// removePopuWindow's delayed step restores both.
						mVoiceReocrding.setEnabled(false);
						mVoiceReocrding.setOnTouchListener(null);
						Log4Util.d(LOG_TAG,
								"ValtaVanChatFooter voice recording action up , then set enabel false");
						if (null != mRecordingLinstener) {
							if (isCancle) {
								mRecordingLinstener.onRecordCancle();

							} else {
								mRecordingLinstener.onRecordOver();
							}
						}
					}
					break;
				case MotionEvent.ACTION_MOVE:
					// For example, with the button top at 1800 a finger at raw Y 1720 gives -80,
					// below -60, so it cancels; at 1760 it gives -40 and does not.
					mDistance = event.getRawY() - mTouchStartY;

					if (mDistance < CANCLE_DANSTANCE) {
						// The popup views exist only after showVoiceDialog, so a drag before that
						// just updates isCancle.
						if (null != rVoiceCancleText) {
							rVoiceCancleText
									.setText(R.string.voice_cancel_rcd_release);
							mCancleIcon.setVisibility(View.VISIBLE);
							ampImage.setVisibility(View.GONE);
						}
						isCancle = true;
					} else {

						if (null != rVoiceCancleText) {
							rVoiceCancleText.setText(R.string.voice_cancel_rcd);
							mCancleIcon.setVisibility(View.GONE);
							ampImage.setVisibility(View.VISIBLE);
						}
						isCancle = false;
					}
					break;
				default:
					break;
				}
			}
		}
		// Returning false leaves the button's own touch handling, such as its pressed state, in
		// place.
		return false;
	}

	public void onResume() {

	}

	public void onPause() {
	}

	public boolean isVoiceRecordCancle() {
		return isCancle;
	}

	public void setCancle(boolean flag) {
		this.isCancle = flag;
	}

	public void setMode(int mode) {
		setMode(mode, true);
	}

	/**
	 * flag shows the keyboard when true and hides it when false, even in emoji mode. Input mode
	 * also focuses the text box; tools mode shows the strip without emoji, and emoji mode shows
	 * both.
	 */
	public void setMode(int mode, boolean flag) {
		this.mode = mode;
		switch (mode) {
		case MODE_INPUT:
			mImEditText.requestFocus();
			resetChatFooter(false);
			break;
		case MODE_TOOLS:
			resetChatFooter(true, false);
			break;
		case MODE_EMOJI:
			resetChatFooter(true, true);
			break;
		default:
			this.setVisibility(View.VISIBLE);
			break;
		}
		if (flag) {
			mInputMethodManager.showSoftInput(mImEditText, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(
					mImEditText.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void resetChatFooter(boolean showTools) {
		resetChatFooter(showTools, false);
	}

	/**
	 * The chat panel is always made visible; when emoji is requested, the default panel is
	 * selected before the panel is made visible.
	 */
	private void resetChatFooter(boolean showTools, boolean showEmo) {
		mChatPanel.setVisibility(View.VISIBLE);
		if (!showTools) {
			mToolsStub.setVisibility(View.GONE);
		} else {

			mToolsStub.setVisibility(View.VISIBLE);

		}

		if (showEmo) {
			mAppPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			mAppPanel.setVisibility(View.VISIBLE);
		} else {
			mAppPanel.setPanelGone();
		}
	}

	public int getMode() {
		return mode;
	}

	public void setOnChattingLinstener(OnChattingLinstener l) {
		mRecordingLinstener = l;
	}

	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that constructed the view; amplitude and dismissal updates therefore reach the views
	 * on that thread.
	 */
	final class ValtaVanChatFooterHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_UI_VRCD_DISMISS_POP:
				removePopuWindow();
				break;
			case WHAT_UI_VOICE_AMPLITUDE:
				// Messages whose obj is not a Bundle are ignored.
				if (msg.obj instanceof Bundle) {
					Bundle b = (Bundle) msg.obj;
					double amplitude = b
							.getDouble(KEY_VOICE_AMPLITUDE);
					displayAmplitude(amplitude);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onEmojiItemClick(int type, String content) {
		mImEditText.setEmojiText(content);
	}

	@Override
	public void onEmojiDelClick() {
		// Backspace is emulated by sending a DEL key down and up through the input connection, so
		// the editor deletes exactly as a hardware delete key would.
		mImEditText.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		mImEditText.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
	}

	/**
	 * Callbacks for the footer's actions; the recording ones arrive in the order init, start, then
	 * over or cancel.
	 */
	public static interface OnChattingLinstener {

		void onSelectFile();

		void onSelectVideo();

		void onSelectPhoto();

		void onTakePhoto();

		void onSelectSaleHouse();

		void onSelectRentHouse();

		void onRecordStart();

		void onRecordOver();

		void onRecordInit();

		void onRecordCancle();

		void onSendTextMesage(String strContent);

	}

	/**
	 * 检查SD 内存
	 */
	public long getAvailaleSize() {
		// Free space in whole MB, with integer division rounding down: 2,000 free blocks of 4096
		// bytes is 8,192,000 bytes, which is 7 MB and under the 10 MB limit in onTouch.
		File path = Environment.getExternalStorageDirectory(); // 获取SDCard根目录
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize(); // 获取SDCard上每个block的SIZE
		long availableBlocks = stat.getAvailableBlocks(); // 获取可供程序使用的Block的数量
		return (availableBlocks * blockSize) / 1024 / 1024; // 计算SDCard可用空间(MB)
	}
}
