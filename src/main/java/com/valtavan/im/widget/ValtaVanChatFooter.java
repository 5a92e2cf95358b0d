/*
 * Builds the bottom input bar of a chat screen: a text box with a send button, a hold-to-talk
 * voice button, an emoji panel, and a two-page pager holding quick replies and a tools page.
 * Construction inflates the layout, fills the pager pages, wires the controls to this class as
 * click or touch listener, and then settles into text mode with the keyboard hidden. Clicks and
 * touches become calls on one OnChattingLinstener, which does the sending, recording and picking;
 * this class only switches which panels and buttons are visible. Recording runs as a cycle: touch
 * down starts it, touch up or cancel ends it and disables the button, and removePopuWindow, called
 * directly or later through the inner Handler, re-enables it and starts a 300 ms window in which
 * new touches are ignored.
 */
package com.valtavan.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.im.model.QuickReplyBean;
import com.valtavan.common.util.AnimationUtil;
import com.valtavan.im.util.CCPUtil;
import com.valtavan.im.util.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 容联 的经纪人 im 底部 布局控件
 */
@NBSInstrumented
public class ValtaVanChatFooter extends LinearLayout implements View.OnTouchListener,
		View.OnClickListener, EmojiGrid.OnEmojiItemClickListener {

	/** 隐藏popuwindow */
	public static final int WHAT_ON_DIMISS_DIALOG = 1;
	/** 设置振幅 */
	public static final int WHAT_ON_AMPLITUDE = 2;

	/** 振幅值定义 */
	private static final int[] ampValue = new int[] { 0, 200, 400, 800, 1600,
			3200, 5000 };

	/** 振幅 icon定义 */
	private static final int[] ampIcon = new int[] { R.drawable.voice_interphone01,
			R.drawable.voice_interphone02, R.drawable.voice_interphone03, R.drawable.voice_interphone04,
			R.drawable.voice_interphone05, R.drawable.voice_interphone06, };

	/** popuWindow */
	private RecordPopupWindow popupWindow = null;

	private Context mContext;

	/** 底部面板 App Emoji */
	private AppPanel mAppPanel = null;

	/** 底部 ViewPager 快捷回复 与 工具栏 */
	private ViewPager mToolsStub;

	/** 底部输入框 录音 等 parent */
	private LinearLayout mChatPanel;

	/** 文字消息输入框 */
	private CCPEditText mImEditText;
	/** 语音输入 */
	private ValtavanAudioRecordBtn mVoiceReocrding;
	/** 语音录制 界面 */
	private View mVoiceRecRy;
	/** 语音录制时间太短 界面 */
	private View mVoiceShortLy;

	/** 工具栏切换按钮 */
	private ImageView mIMsend;
	private LayoutInflater mInflater;
	/** 根布局 */
	private View mLayoutRoot;

	/** 录音过程中的振动波 */
	private ImageView ampImage;
	/** cancle Icon 语音取消图片 */
	private View mCancleIcon;

	/** 上滑取消录音的距离基准 */
	private static final int CANCLE_DANSTANCE = -60;

	/** 默认进来是文本模式 */
	private int mode;
	
	/**
	 * Pager pages in fixed order: index 0 is the quick-reply page and index 1 the tools page;
	 * initToolsBar and the adapter both rely on these positions.
	 */
	private List<View> footViews;

	private Button btnSale, btnRent;
	private ImageView ivContentModel;
	private Button btnTakePhoto, btnSelectPhoto;
	private InputMethodManager mInputMethodManager;
	private Button btnSend;
	private LinearLayout llInput;
	private TextView tvReply1, tvReply2, tvReply3;
	private LinearLayout llEdit;
	private ImageView ivBiaoQing;

	public ValtaVanChatFooter(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ValtaVanChatFooter(Context context) {
		this(context, null);
	}

	/**
	 * The context and input manager are stored before initChatFooter, because the mode switch at
	 * the end of initialisation already hides the soft keyboard through mInputMethodManager.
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

	public CCPEditText getmImEditText() {
		return mImEditText;
	}

	@Override
	public boolean isInEditMode() {
		return super.isInEditMode();
	}

	/** 初始化view */
	private void initChatFooter()
	{
		/** 设置底部面板 聊天工具栏 */
		mLayoutRoot = inflate(mContext, R.layout.qf_chatting_footer,
				ValtaVanChatFooter.this);
		mChatPanel = (LinearLayout) mLayoutRoot
				.findViewById(R.id.chatting_bottom_panel);
		llInput = (LinearLayout) mLayoutRoot.findViewById(R.id.llInput);
		mImEditText = (CCPEditText) mLayoutRoot.findViewById(R.id.im_content_et);
		// Touching the text box switches to text mode with the keyboard shown; returning false
		// lets the edit text still handle the touch itself, such as placing the cursor.
		mImEditText.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 切换到文本模式
				setMode(1);
				return false;
			}
		});
		mImEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Swaps the tools button and the send button by whether the box holds text: the
				// first typed character hides the tools button (INVISIBLE, so it keeps its space)
				// and grows the send button in; clearing the box shows the tools button again and
				// hides the send button only when its shrink animation ends. The visibility checks
				// keep the animation from replaying on every keystroke.
				String str = mImEditText.getText().toString();
				if (TextUtils.isEmpty(str)) {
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
		// btnSend and mIMsend are looked up after the watcher is attached; this works because the
		// watcher fires only on later edits, by which time both are set.
		mIMsend = (ImageView) mLayoutRoot.findViewById(R.id.im_send_btn);
		mIMsend.setOnClickListener(this);
		btnSend = (Button) mLayoutRoot.findViewById(R.id.btnSend);
		btnSend.setOnClickListener(this);
		
		// Pages are inflated without a parent; the adapter adds them to and removes them from the
		// pager itself.
		footViews = new ArrayList<View>();
		footViews.add(mInflater.inflate(R.layout.qf_include_quick_reply, null));
		footViews.add(mInflater.inflate(R.layout.qf_include_chatting_tools, null));
		initViewPager();
		initToolsBar();
	}

	private void initViewPager(){

		mToolsStub = (ViewPager) ValtaVanChatFooter.this.mLayoutRoot
				.findViewById(R.id.tools_stub);
		mToolsStub.setAdapter(adapter);
		// Opens on page 1, the tools page, so the quick replies sit one swipe to the left.
		mToolsStub.setCurrentItem(1);
	}
	
	/**
	 * Each page is its own key: instantiateItem returns the same view it adds, so isViewFromObject
	 * can compare by identity. As an instance field it is set before the constructor body runs, so
	 * it exists when initViewPager uses it.
	 */
	PagerAdapter adapter = new PagerAdapter() {
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(footViews.get(position));
			return footViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
				Object object) {
			container.removeView(footViews.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getCount() {
			return footViews.size();
		}
	};

	/**
	 * 导航栏 AppPanel 相关
	 */
	private void initToolsBar() {


		// Must run after footViews is filled, since the reply and tool buttons are looked up
		// inside those pages rather than in the root layout.
		mVoiceReocrding = (ValtavanAudioRecordBtn) mLayoutRoot
				.findViewById(R.id.btnVoice);
		// When the record button reports missing audio permission, the request is passed on to the
		// listener; with no listener set yet, nothing happens.
		mVoiceReocrding
				.setAudioPermsListener(new ValtavanAudioRecordBtn.AudioPermissionListener() {
					@Override
					public void hasNoPermission() {
						if (mRecordingLinstener != null) {
							mRecordingLinstener.onRecordReqPerms();
						}
					}
				});
		mVoiceReocrding.setOnTouchListener(this);

		tvReply1 = (TextView) footViews.get(0).findViewById(R.id.tv_reply1);
		tvReply1.setOnClickListener(this);
		tvReply2 = (TextView) footViews.get(0).findViewById(R.id.tv_reply2);
		tvReply2.setOnClickListener(this);
		tvReply3 = (TextView) footViews.get(0).findViewById(R.id.tv_reply3);
		tvReply3.setOnClickListener(this);
		llEdit = (LinearLayout) footViews.get(0).findViewById(R.id.ll_edit);
		llEdit.setOnClickListener(this);

		btnSale = (Button) footViews.get(1).findViewById(R.id.btnSale);
		btnSale.setOnClickListener(this);
		btnRent = (Button) footViews.get(1).findViewById(R.id.btnRent);
		btnRent.setOnClickListener(this);
		btnTakePhoto = (Button) footViews.get(1)
				.findViewById(R.id.btnTakePhoto);
		btnTakePhoto.setOnClickListener(this);
		btnSelectPhoto = (Button) footViews.get(1).findViewById(
				R.id.btnSelectPhoto);
		btnSelectPhoto.setOnClickListener(this);
		ivBiaoQing = (ImageView) mLayoutRoot.findViewById(R.id.ivBiaoQing);
		ivBiaoQing.setOnClickListener(this);
		ivContentModel = (ImageView) mLayoutRoot
				.findViewById(R.id.ivContentModel);
		ivContentModel.setOnClickListener(this);
		mAppPanel = (AppPanel) findViewById(R.id.chatting_app_panel);
		mAppPanel.setOnEmojiItemClickListener(ValtaVanChatFooter.this);

		/** 恢复到文本输入模式 */
		setMode(1, false);

	}

	public TextView getAudioBtn() {
		return mVoiceReocrding;
	}

	/** 展示 popu */
	@SuppressLint("InflateParams") public void showVoiceDialog(int height) {
		// Shows the recording popup at a vertical offset from the top of this footer. paddingTop
		// is 180 dp in pixels: at 480 dpi it is 480 * 180 / 160 = 540. With height 1920 the offset
		// is (1920 - 540) / 2 = 690, plus the value CCPUtil.getMetricsDensity gives for 50.
		int paddingTop = Math.round(getResources()
				.getDisplayMetrics().densityDpi * 180 / 160f);
		int metricsDensity = CCPUtil.getMetricsDensity(getContext(), 50);
		// The popup and its child views are built once and cached; later calls only reset what is
		// visible.
		if (popupWindow == null) {
			View view = mInflater.inflate(R.layout.voice_rec_dialog, null);

			popupWindow = new RecordPopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);

			ampImage = (ImageView) popupWindow.getContentView().findViewById(
					R.id.dialog_img);
			mCancleIcon = (ImageView) popupWindow.getContentView().findViewById(R.id.voice_rcd_cancle_icon);
			voiceRecordAnim = (LinearLayout) popupWindow.getContentView().findViewById(R.id.voice_record_anim);
			rVoiceCancleText = (TextView) popupWindow
					.getContentView().findViewById(R.id.voice_rcd_cancel);
			mVoiceRecRy = popupWindow.getContentView().findViewById(
					R.id.voice_rcd_rl);

			mVoiceShortLy = popupWindow.getContentView().findViewById(
					R.id.voice_rcd_tooshort);
		}
		// Resets to the start of a recording: amplitude icon at the lowest level, cancel icon and
		// too-short view hidden.
		mVoiceShortLy.setVisibility(View.GONE);
		mVoiceRecRy.setVisibility(View.GONE);
		voiceRecordAnim.setVisibility(VISIBLE);
		ampImage.setVisibility(VISIBLE);
		ampImage.setBackgroundResource(ampIcon[0]);
		mCancleIcon.setVisibility(View.GONE);
		popupWindow.showAtLocation(ValtaVanChatFooter.this, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
				0, (height - paddingTop) / 2 + metricsDensity);
	}

	/** 隐藏popu */
	public synchronized void removePopuWindow() {

		// Dismisses the popup and restores its views to their normal recording look, so the next
		// showVoiceDialog starts from a known state.
		if (popupWindow != null) {
			popupWindow.dismiss();
			mVoiceRecRy.setVisibility(View.VISIBLE);
			ampImage.setVisibility(VISIBLE);
			mCancleIcon.setVisibility(View.GONE);
			mVoiceShortLy.setVisibility(View.GONE);
			rVoiceCancleText.setText(R.string.voice_cancel_rcd);
		}
		mVoiceReocrding.setText("按住 说话");
		// Re-enabling waits 100 ms, then restores the touch listener removed on touch up, clears
		// doReocrdAction and stamps currentTimeMillis, which starts the 300 ms window in which
		// onTouch ignores new touches.
		mHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				mVoiceReocrding.setEnabled(true);
				mVoiceReocrding
						.setOnTouchListener(ValtaVanChatFooter.this);
				doReocrdAction = false;
				currentTimeMillis = System.currentTimeMillis();
				LogUtil.d("ValtaVanChatFooter remove recording window , set enable true");
			}
		}, 100);
	}

	/** 显示time short popu */
	public synchronized void tooShortPopuWindow() {
		// Used when a recording was too short: the button stays disabled while the too-short view
		// shows, and the popup is dismissed through removePopuWindow 500 ms later.
		LogUtil.d("ValtaVanChatFooter voice to short , then set enable false");
		mVoiceReocrding.setEnabled(false);
		if (popupWindow != null) {
			mVoiceShortLy.setVisibility(View.VISIBLE);
			mVoiceRecRy.setVisibility(View.GONE);
			popupWindow.update();
		}
		if (mHandle != null) {
			// Removing pending dismiss messages first leaves exactly one dismissal queued, timed
			// from the latest call.
			mHandle.removeMessages(WHAT_ON_DIMISS_DIALOG);
			mHandle.sendEmptyMessageDelayed(WHAT_ON_DIMISS_DIALOG, 500);
		}
	}

	/**
	 * Called with each amplitude reading; it notifies onRecordStart on every call, not only the
	 * first. The reading picks one of six icons at thresholds 20, 26, 32, 38 and 44: below 20
	 * gives icon 0, 44 or more icon 5, and 30, for example, falls under 32 and shows icon 2.
	 */
	public void displayAmplitude(double voice)
	{
		if (mRecordingLinstener != null) {
			mRecordingLinstener.onRecordStart();
		}
		mVoiceRecRy.setVisibility(View.VISIBLE);
		mVoiceShortLy.setVisibility(View.GONE);
		if (voice < 20) {
			ampImage.setBackgroundResource(ampIcon[0]);
		} else if (voice < 26) {
			ampImage.setBackgroundResource(ampIcon[1]);
		} else if (voice < 32) {
			ampImage.setBackgroundResource(ampIcon[2]);
		} else if (voice < 38) {
			ampImage.setBackgroundResource(ampIcon[3]);
		} else if (voice < 44) {
			ampImage.setBackgroundResource(ampIcon[4]);
		} else {
			ampImage.setBackgroundResource(ampIcon[5]);
		}

	}

	/**
	 * Releases the emoji panel and resets the touch timestamp to 0, so no later touch counts as
	 * too soon.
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
		// Each click is wrapped in the trace engine's enter and exit calls; no case returns early,
		// so each path reaches the exit call.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
			// The text is handed to the listener before the box is cleared; clearing also fires
			// the watcher, which swaps the send button back for the tools button. Without a
			// listener the text stays in the box.
			case R.id.btnSend:// 发送文本
				if (mRecordingLinstener != null) {
					String face = mImEditText.getText().toString();

					mRecordingLinstener.onSendTextMesage(face);
					mImEditText.setText("");
				}
				break;
			case R.id.btnSelectPhoto:// 选择图片
				if (mRecordingLinstener != null) {

					mRecordingLinstener.onSelectPhoto();
				}

				break;
			case R.id.btnTakePhoto:// 拍照
				if (mRecordingLinstener != null) {

					mRecordingLinstener.onTakePhoto();
				}

				break;
			case R.id.ivContentModel:// 更换输入模式

				// The tag holds the current input mode and setContentModel flips it.
				String tag = (String) ivContentModel.getTag();
				setContentModel(tag);

				break;
			case R.id.ivBiaoQing:// 表情面板
				// Toggles the emoji panel; in both branches the tools pager is hidden.
				hideKeyboard();
				if (mAppPanel.isPanelVisible()) {
					resetChatFooter(false, false);
				} else {
					resetChatFooter(false, true);
				}
				break;
			case R.id.im_send_btn:// 工具模式
				hideKeyboard();
				// If the voice button is showing, switch back to the text box first; then toggle
				// the tools pager, and when closing it also toggle the soft keyboard back open.
				String tag_isVoice = (String) ivContentModel.getTag();
				if ("语音".equals(tag_isVoice)) {
					setContentModel(tag_isVoice);
				}

				if (mToolsStub.getVisibility() == View.VISIBLE) {
					resetChatFooter(false, false);
					popKeybord();
				} else {
					resetChatFooter(true, false);
				}

				break;
			case R.id.btnSale:// 出售房源
				if (mRecordingLinstener != null) {

					mRecordingLinstener.onSelectSaleHouse();
				}

				break;
			case R.id.btnRent:// 出租房源
				if (mRecordingLinstener != null) {

					mRecordingLinstener.onSelectRentHouse();
				}

				break;
			case R.id.tv_reply1:
				if (mRecordingLinstener != null) {
					mRecordingLinstener.quickReply1(tvReply1.getText().toString());
				}

				break;
			case R.id.tv_reply2:
				if (mRecordingLinstener != null) {
					mRecordingLinstener.quickReply2(tvReply2.getText().toString());
				}

				break;
			case R.id.tv_reply3:
				if (mRecordingLinstener != null) {
					mRecordingLinstener.quickReply3(tvReply3.getText().toString());
				}

				break;
			case R.id.ll_edit:
				if (mRecordingLinstener != null) {
					mRecordingLinstener.editQuickReply();
				}

				break;
			default:
				break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	/**
	 * Time in milliseconds of the last record-button reset or rejected touch; onTouch ignores
	 * touches within 300 ms of it.
	 */
	long currentTimeMillis = 0;

	/**
	 * A tag of "文本" switches to voice: the tag becomes "语音", the text row fades out and the record
	 * button fades in, and panels and keyboard close. Any other tag, null included, switches back
	 * to text. Each visibility change is applied when its fade ends.
	 */
	private void setContentModel(String tag) {
		if ("文本".equals(tag)) {
			ivContentModel.setTag("语音");
			ivContentModel
					.setBackgroundResource(R.drawable.chatting_setmode_keyboard_btn);
			AnimationUtil.setAnimation(mContext,
					llInput, R.anim.apha,
					new AnimationUtil.AnimationListner() {
						
						@Override
						public void endAnimation() {
							llInput.setVisibility(View.INVISIBLE);
						}
					});
			AnimationUtil.setAnimation(mContext,
					mVoiceReocrding, R.anim.apha1,
					new AnimationUtil.AnimationListner() {

						@Override
						public void endAnimation() {
							mVoiceReocrding.setVisibility(View.VISIBLE);
						}
					});
			resetChatFooter(false, false);
			hideKeyboard();
		} else {
			ivContentModel.setTag("文本");

			ivContentModel
					.setBackgroundResource(R.drawable.chatting_setmode_voice_btn);
			AnimationUtil.setAnimation(mContext,
					mVoiceReocrding, R.anim.apha,
					new AnimationUtil.AnimationListner() {

						@Override
						public void endAnimation() {
							mVoiceReocrding.setVisibility(View.INVISIBLE);
						}
					});
			AnimationUtil.setAnimation(mContext,
					llInput, R.anim.apha1,
					new AnimationUtil.AnimationListner() {
						
						@Override
						public void endAnimation() {
							llInput.setVisibility(View.VISIBLE);
						}
					});
		}
	}
	
	/** 是否已按下开始录音 **/
	private boolean doReocrdAction = false;
	/** 取消录音提示语 */
	private TextView rVoiceCancleText;
	/** 录音动画布局 */
	private LinearLayout voiceRecordAnim;
	/** 触发的记录的第一 次 y 坐标 */
	private float mTouchStartY = 0f;
	/** 手指相对按钮的垂直移动距离 */
	private float mDistance = 0f;
	/** 是否已经取消写语音 */
	private boolean isCancle = false;

	/**
	 * Runs for every touch event of the record button, so the checks below apply to moves and ups
	 * as well as downs. It always returns false, leaving the button's own touch handling in place.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Refuses to record with under 10 MiB free on external storage, as measured by
		// getAvailaleSize.
		if (getAvailaleSize() < 10) {
			LogUtil.i("sdcard no memory ");
			ToastHelper.ToastSht(R.string.media_no_memory, mContext);
			return false;
		}
		// A touch within 300 ms of the stamp is rejected and also moves the stamp forward, so
		// quick repeated taps keep being ignored until 300 ms pass with no touch.
		if (System.currentTimeMillis() - currentTimeMillis <= 300) {
			LogUtil.i("Invalid click ");
			currentTimeMillis = System.currentTimeMillis();
			return false;
		}
		if (!CCPUtil.isExistExternalStore()) {
			ToastHelper.ToastSht(R.string.media_ejected,
					mContext);
			return false;
		}
		// mTouchStartY is the button's top edge on screen, read fresh on each event, so move
		// distances are measured from the button and not from where the finger went down.
		int[] l = new int[2];
		view.getLocationOnScreen(l);
		mTouchStartY = l[1];
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 初始化录音资源
			doReocrdAction = true;
			LogUtil.i("ValtaVanChatFooter voice recording action down");
			if (mRecordingLinstener != null) {
				// Clears any cancel state left from the last recording before the listener
				// prepares a new one.
				setCancle(false);
				mRecordingLinstener.onRecordInit();
			}
			mVoiceReocrding.setText("松开 结束");
			break;
		// No break: a system cancel marks the recording cancelled and falls through to the
		// touch-up handling.
		case MotionEvent.ACTION_CANCEL:// 系统取消触摸时按取消录音处理
			isCancle = true;
		case MotionEvent.ACTION_UP:// 结束录音
			// Only ends a recording this footer saw start; the button is disabled and loses this
			// listener until removePopuWindow restores both.
			if (doReocrdAction) {
				// 弹窗关闭前禁止再次点击
				mVoiceReocrding.setEnabled(false);
				mVoiceReocrding.setOnTouchListener(null);
				LogUtil.i("ValtaVanChatFooter voice recording action up , then set enabel false");
				if (mRecordingLinstener != null) {
					if (isCancle) {
						mRecordingLinstener.onRecordCancle();
					} else {
						mRecordingLinstener.onRecordOver();
					}
				}

			}
		break;
		case MotionEvent.ACTION_MOVE:// 上滑取消
			// A finger more than 60 px above the button's top switches the popup to its
			// release-to-cancel look and marks the recording cancelled: with the top at 1700 and
			// raw y 1630 the distance is -70, below -60. Moving back down restores the recording
			// look and clears the flag.
			mDistance = event.getRawY() - mTouchStartY;
			if (mDistance < CANCLE_DANSTANCE) {
				// 如果小于指定的距离就提示快速移动到取消
				if (rVoiceCancleText != null) {
					rVoiceCancleText.setText(R.string.voice_cancel_rcd_release);
					mCancleIcon.setVisibility(VISIBLE);
					voiceRecordAnim.setVisibility(GONE);
					ampImage.setVisibility(View.GONE);
				}
				isCancle = true;
			} else { //  继续录制
				if (rVoiceCancleText != null) {
					rVoiceCancleText.setText(R.string.voice_cancel_rcd);
					mCancleIcon.setVisibility(View.GONE);
					voiceRecordAnim.setVisibility(VISIBLE);
					ampImage.setVisibility(VISIBLE);
				}
				isCancle = false;
			}
			break;
		}
		return false;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	/** 是否退出语音 */
	public boolean isVoiceRecordCancle() {
		return isCancle;
	}

	public void setCancle(boolean isCancle) {
		this.isCancle = isCancle;
	}

	public void setMode(int mode) {
		setMode(mode, true);
	}

	/**
	 * Mode 1 focuses the text box and shows only the input row; 2 opens the tools pager; 3 opens
	 * the pager and the emoji panel; any other value only makes the footer visible. isEdit then
	 * shows or hides the soft keyboard for the text box, whatever the mode.
	 */
	public void setMode(int mode, boolean isEdit) {
		this.mode = mode;
		switch (mode) {
		case 1:// 文本模式
			mImEditText.requestFocus();
			resetChatFooter(false);
			break;
		case 2:// 导航栏模式
			resetChatFooter(true, false);
			break;
		case 3:// appPanel模式
			resetChatFooter(true, true);
			break;
		default:
			setVisibility(View.VISIBLE);
			break;
		}

		if (isEdit) {
			mInputMethodManager.showSoftInput(mImEditText, 0);
		} else {
			mInputMethodManager.hideSoftInputFromWindow(
					mImEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	private void resetChatFooter(boolean isTools) {
		resetChatFooter(isTools, false);
	}

	/**
	 *
	 * @param isTools
	 *            是否是导航栏
	 * @param isEmoji
	 *            是否是表情栏位
	 */
	private void resetChatFooter(boolean isTools, boolean isEmoji) {

		// The input row is always shown; the two flags set the tools pager and the emoji panel
		// independently, and opening the panel switches it to its default page first.
		mChatPanel.setVisibility(View.VISIBLE);
		if (!isTools) {
			mToolsStub.setVisibility(View.GONE);
		} else {
			mToolsStub.setVisibility(View.VISIBLE);
		}
		if (isEmoji) {
			mAppPanel.swicthToPanel(AppPanel.APP_PANEL_NAME_DEFAULT);
			mAppPanel.setVisibility(View.VISIBLE);
		} else {
			mAppPanel.setPanelGone();
		}
	}

	public int getMode() {
		return mode;
	}

	private ValtaVanChatFooterHandle mHandle = new ValtaVanChatFooterHandle();

	/**
	 * Created on the constructing thread, normally the UI thread, so delayed dismissals run there
	 * and may change views.
	 */
	final class ValtaVanChatFooterHandle extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_ON_DIMISS_DIALOG:
				removePopuWindow();
				break;
			default:
				break;
			}
		}
	}

	/** message interface */
	public interface OnChattingLinstener {
		/**
		 * 开始录音
		 */
		public void onRecordStart();

		/**
		 * Called on touch down; onRecordStart, by contrast, is called from each displayAmplitude
		 * call.
		 */
		public void onRecordInit();

		/**
		 * 取消录音
		 */
		public void onRecordCancle();

		/**
		 * 录音结束
		 */
		public void onRecordOver();

		/**
		 * 文本内容
		 * 
		 * @param content
		 */
		public void onSendTextMesage(String content);

		/**
		 * 选择拍摄视频
		 */
		public void onSelectVideo();

		/**
		 * 选择图片
		 */
		public void onSelectPhoto();

		/**
		 * 启动照相机
		 */
		public void onTakePhoto();

		/**
		 * 选择文件
		 */
		public void onSelectFile();

		/**
		 * 快捷回复
		 */

		public void quickReply1(String string);

		public void quickReply2(String string);

		public void quickReply3(String string);

		public void editQuickReply();

		public void onSelectRentHouse();

		public void onSelectSaleHouse();

		/**
		 * Called when the record button reports that it lacks audio permission.
		 */
		public void onRecordReqPerms();

	}

	public void setOnChattingLinstener(OnChattingLinstener listener) {
		mRecordingLinstener = listener;
	}

	/**
	 * The one receiver of all footer actions; each call site checks it for null, so actions taken
	 * before it is set are dropped.
	 */
	public OnChattingLinstener mRecordingLinstener;

	@Override
	public void onEmojiItemClick(int emojiId, String emojiName) {
		mImEditText.setEmojiText(emojiName);
	}

	@Override
	public void onEmojiDelClick() {
		// Deletes like a backspace press by sending a DEL key down and then up through the edit
		// text's input connection.
		mImEditText.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		mImEditText.getInputConnection().sendKeyEvent(
				new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));

	}

	/** 获取sdcard可用空间 */
	public long getAvailaleSize() {
		// Free space in whole MiB, truncated: 2000 free blocks of 4096 bytes are 8,192,000 bytes,
		// which gives 7. The block count is widened to long on assignment, so the product is
		// computed in long.
		File path = Environment.getExternalStorageDirectory(); // 取得sdcard文件路径
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return availableBlocks * blockSize / 1024 / 1024; // MIB单位
	}

	private void hideKeyboard() {
		InputMethodManager m = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(getWindowToken(), 0);
	}

	/**
	 * Toggles rather than shows, so it opens the keyboard only if it is hidden at that moment.
	 */
	private void popKeybord() {
		InputMethodManager m = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.toggleSoftInputFromWindow(getWindowToken(), 0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Fills the three reply slots from the first three items and blanks the unused slots: two
	 * items leave slot 3 empty, and an empty list blanks all three. The list must not be null,
	 * since its size is read first.
	 */
	public void setReply(List<QuickReplyBean> mReplyList) {
		if (mReplyList.size() >= 3) {
			tvReply1.setText(mReplyList.get(0).content);
			tvReply2.setText(mReplyList.get(1).content);
			tvReply3.setText(mReplyList.get(2).content);
		} else if (mReplyList.size() >= 2) {
			tvReply1.setText(mReplyList.get(0).content);
			tvReply2.setText(mReplyList.get(1).content);
			tvReply3.setText("");
		} else {
			tvReply1.setText(mReplyList.isEmpty() ? "" : mReplyList.get(0).content);
			tvReply2.setText("");
			tvReply3.setText("");
		}
	}
}
