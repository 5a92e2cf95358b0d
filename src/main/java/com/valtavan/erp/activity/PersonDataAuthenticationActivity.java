/*
 * Lets the user enter an 18-character ID card number, attach a photo of the card and submit both
 * to the server. A photo comes from the camera or the gallery through the bottom popup.
 * onActivityResult scales it on a worker thread, doCommitUpload writes it into the temp file, and
 * UploadPhotoTask uploads that file; a successful upload stores the returned URL in
 * idCardImageURL. Submit goes ahead only once the number passes checkIdentityCard and
 * idCardImageURL is non-empty; savePicture then posts both and, on success, finishes with
 * RESULT_OK. tempPhoto is shared by the capture, scaling and upload steps and is kept across
 * recreation through the saved instance state.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PathUtils;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.widget.MyPopup;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * @ClassName: PersonDataAuthenticationActivity
 * @Description: 个人信息修改 -- 身份认证
 * 
 */
public class PersonDataAuthenticationActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for camera capture; onActivityResult tells it apart from PHOTO_PICKED_WITH_DATA
	 * (4023) by value.
	 */
	private static final int CAMERA_WITH_DATA = 4022;
	public static final int CROP_PIC = 4024;
	/**
	 * Suffix of every temp file name; getTempFile puts the current time in seconds in front of it.
	 */
	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	private static final int PHOTO_PICKED_WITH_DATA = 4023;
	private Button mBtnSubmit;
	private TextView mTvTopTitle;
	private EditText mEtIdentityCard;
	private RelativeLayout rlUploadIdentityCard;
	private ImageView mIvAuthenticationIdentityCard;
	private AgentInfo2 mAgentInfo;
	/**
	 * Stays empty until initData finds an existing image or an upload returns C0000. onClick
	 * refuses to submit while it is empty, and savePicture sends it as idCardImageURL.
	 */
	private String idCardImageURL = "";
	private Uri mPhotoUri;
	/**
	 * Always false and sent as the return-data extra. The code reads the camera photo from
	 * tempPhoto and the gallery photo from the result's Uri, never from a returned bitmap.
	 */
	private static final boolean return_data = false;
	private LinearLayout mLlHide;
	private LinearLayout mLlOperate;
	private MyPopup popupWin;
	/**
	 * The file the camera writes to, which doCommitUpload then overwrites with the scaled bitmap
	 * before upload. Each getTempUri call replaces it, and onSaveInstanceState saves it.
	 */
	private File tempPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_data_authentication);
		super.onCreate(savedInstanceState);
		// May be null; initData then leaves the number and image empty.
		mAgentInfo = (AgentInfo2) getIntent().getSerializableExtra("agentinfo");
		if (savedInstanceState != null) {
			// Restores the capture target, so a camera result that arrives after the activity was
			// recreated still finds the file the camera wrote.
			tempPhoto = (File) savedInstanceState.getSerializable("tempPhoto");
		}
		initView();
		initData();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("tempPhoto", tempPhoto);
	}

	// 初始化控件
	private void initView() {
		mTvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
		mTvTopTitle.setText("身份认证");
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setVisibility(View.VISIBLE);
		mBtnSubmit.setText("提交");
		mBtnSubmit.setOnClickListener(this);
		mEtIdentityCard = (EditText) findViewById(R.id.et_authentication_identityCard);
		rlUploadIdentityCard = (RelativeLayout) findViewById(R.id.rl_authentication_upload_identityCard);
		rlUploadIdentityCard.setOnClickListener(this);
		mIvAuthenticationIdentityCard = (ImageView) findViewById(R.id.iv_authentication_identityCard);
		mLlHide = (LinearLayout) findViewById(R.id.ll_my_center_Hide);
		mLlOperate = (LinearLayout) findViewById(R.id.ll_my_center_Photo_Operate);
		// The popup items carry the types 1 (camera), 2 (gallery) and 3 (cancel); the listener
		// below acts on 1 and 2 only.
		popupWin = new MyPopup(self, -1, -1, getResources().getColor(
				android.R.color.black), R.layout.menu_popup, null);
		popupWin.addAction(new ActionItem(self, "拍照", "1"));
		popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		popupWin.addAction(new ActionItem(self, "取消", "3"));
		popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				if ("1".equals(item.mType)) {
					doTakePhoto(CAMERA_WITH_DATA);
				} else if ("2".equals(item.mType)) {
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
				}
			}
		});
	}

	// 初始化数据
	private void initData() {
		if (mAgentInfo != null) {
			if (!TextUtils.isEmpty(mAgentInfo.getIdentityCard())) {
				mEtIdentityCard.setText(mAgentInfo.getIdentityCard());
			}
			// An existing image counts as already uploaded, so the user can resubmit with only the
			// number changed.
			if (!TextUtils.isEmpty(mAgentInfo.getIdentityCardImage())) {
				imageLoader.displayImage(mAgentInfo.getIdentityCardImage(),
						mIvAuthenticationIdentityCard);
				idCardImageURL = mAgentInfo.getIdentityCardImage();
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSubmit:
			// The number is checked first, so its toasts take precedence over the missing-image
			// toast.
			if (checkIdentityCard(mEtIdentityCard.getText().toString().trim())) {
				if (TextUtils.isEmpty(idCardImageURL)) {
					Toast.makeText(this, "请上传身份证", Toast.LENGTH_SHORT).show();
				} else {
					savePicture();
				}
			}
			break;
		case R.id.rl_authentication_upload_identityCard:
			popupWin.showAtBottom(v);
			break;
		default:
			break;
		}
	}

	/**
	 * 验证身份证号输入是否合法
	 * 
	 * @param card
	 */
	private boolean checkIdentityCard(String card) {
		// Empty input shows a toast and moves focus back to the field. So does input that fails
		// this pattern in Utils.checkRegex. Any other input returns true.
		String regex = "^\\d{18}|\\d{17}[x|X]$";
		boolean valid = false;
		if (TextUtils.isEmpty(card)) {
			Toast.makeText(this, "请输入身份证号", Toast.LENGTH_SHORT).show();
			mEtIdentityCard.requestFocus();
		} else if (!Utils.checkRegex(regex, card)) {
			Toast.makeText(this, "身份证号格式不正确，必须为18位最后一位必须为数字或者大小写的字母X",
					Toast.LENGTH_SHORT).show();
			mEtIdentityCard.requestFocus();
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * 拍照获取图片
	 * 
	 * @param requestCode
	 */
	protected void doTakePhoto(int requestCode) {
		try {
			// Each capture gets a fresh timestamped file. Null means external storage is not
			// mounted, and nothing is launched.
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			intent.putExtra("return-data", return_data);

			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			MyLogger.getLogger().e("拍照出错：" + e.toString());
		}
	}

	/**
	 * 相册获取图片
	 * 
	 * @param requestCode
	 */
	protected void doPickPhotoFromGallery(int requestCode) {
		try {
			// The gallery image is read through its own Uri. A temp file is still made here
			// because doCommitUpload later writes the scaled picture into tempPhoto for upload.
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(
					Intent.ACTION_PICK,
					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");

			intent.putExtra("return-data", return_data);

			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
		}
	}

	private Uri getTempUri() {
		tempPhoto = getTempFile();
		return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
	}

	private File getTempFile() {
		// Example: at 1234567 ms the name is 1234_tempPhoto.jpg, placed in the external storage
		// root. Two calls within the same second get the same name.
		if (Utils.isSDCardMounted()) {
			File f = new File(Environment.getExternalStorageDirectory(), // 获取根目录
					String.valueOf(System.currentTimeMillis() / 1000) + "_"
							+ TEMP_PHOTO_FILE);
			return f;
		} else {
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);

		// -1 is Activity.RESULT_OK; cancelled picks fall through and change nothing.
		if (resultcode == -1) {
			final Intent picData = data;
			if (requestCode == PHOTO_PICKED_WITH_DATA) {
				if (data == null) {
					DialogHelper.showTip(self, "图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {
						public void run() {
							try {
								// PathUtils.getPath turns the returned content Uri into a file
								// path, which BitmapHelper2.ratio decodes with the 600f and 800f
								// arguments.
								Uri originalUri = picData.getData();
								Bitmap bm = BitmapHelper2.ratio(
										PathUtils.getPath(
												PersonDataAuthenticationActivity.this,
												originalUri), 600f, 800f);
								doCommitUpload(bm);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			} else if (requestCode == CAMERA_WITH_DATA) { // 拍照
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {
					public void run() {
						MyLogger.getLogger().i("拍照图片压缩中...");
						// The camera was given tempPhoto through EXTRA_OUTPUT, so the captured
						// image is read back from that path.
						Bitmap photo = BitmapHelper2.ratio(
								tempPhoto.getAbsolutePath(), 600f, 800f);
						// A null bitmap means nothing is uploaded; the dialog closes with a tip.
						if (photo != null) {
							// 提交上传
							doCommitUpload(photo);
						} else {
							runOnUiThread(new Runnable() {
								public void run() {
									canceRequestDialog();
									DialogHelper.showTip(self, "图片处理失败");
								}
							});
						}
					}
				}).start();

			}
		}

	}

	/**
	 * 最终上传的操作
	 * 
	 * @param bm
	 */
	protected void doCommitUpload(final Bitmap bm) {
		// Written before the hop to the main thread, so the file is complete by the time
		// UploadPhotoTask reads it.
		BitmapHelper2.saveBitmap(bm, tempPhoto);

		// Called on the decoding thread; the upload task is started on the main thread.
		runOnUiThread(new Runnable() {
			public void run() {
				doUploadPhoto(tempPhoto, bm);
			}
		});
	}

	/**
	 * 执行具体的上传任务
	 */
	private void doUploadPhoto(final File file, final Bitmap bitmap) {
		// 开始任务
		new UploadPhotoTask() {
			@Override
			protected void onPostExecute(PortBaseResult<?> result) {
				// 关闭对话框
				canceRequestDialog();
				// A null result and a non-C0000 code both leave idCardImageURL unchanged, so an
				// earlier valid image stays in effect for submit.
				if (result != null) {
					// "C0000" is the success code. Only then are the URL and preview updated. The
					// temp file is deleted whatever the answer.
					if ("C0000".equals(result.getCode())) {
						idCardImageURL = result.getUrl();
						mIvAuthenticationIdentityCard.setImageBitmap(bitmap);
						try {
							MyLogger.getLogger().i(
									"删除临时文件  :: " + file.getAbsolutePath());
							boolean flag = file.delete();
							MyLogger.getLogger().i(
									"删除临时文件  :: " + file.getAbsolutePath()
											+ ",是否成功 :: " + flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						file.delete();
						result.showPromptAndSkip(PersonDataAuthenticationActivity.this);
					}
				} else {
					file.delete();
					Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}.execute(file);
	}

	class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {

		public UploadPhotoTask() {
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Opened here and closed by canceRequestDialog in onPostExecute, whatever the result.
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PortBaseResult<?> doInBackground(File... files) {
			// Exactly one file is accepted; doUploadPhoto always passes tempPhoto alone.
			if (files.length != 1) {
				throw new IllegalArgumentException(
						"We expect to process only one file");
			}

			// Built from portIp and the project name, the same way as the URL in savePicture. The
			// file goes under the form field file1, and appsessionid is added only when loginData
			// exists.
			String actionUrl = portIp + PortUrls.getProjectName()
					+ "image/uploadBrokerIdCardPicture";
			Map<String, String> params = new HashMap<String, String>();
			if (loginData != null) {
				params.put("appsessionid", loginData.appsessionid);
			}

			Map<String, File> filesMap = new HashMap<String, File>();
			filesMap.put("file1", files[0]);
			MyLogger.getLogger().i(
					"上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
			PortService portService = new PortService();
			PortBaseResult<?> response = portService.uploadFile2(actionUrl,
					filesMap, params);
			return response;
		}
	}

	/**
	 * 修改身份信息
	 */
	private void savePicture() {
		// No dialog is shown here. The trimmed number and idCardImageURL are read when Volley
		// calls getParams, and are sent only when loginData is non-null.
		StringRequest commitPictureRequest = new StringRequest(
				Request.Method.POST, portIp + PortUrls.getProjectName()
						+ PortUrls.port_person_authentication,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						parseSavePictureData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network errors become failure strings through Utils.setFailStr and go to
						// the same parser as server responses.
						if (TimeoutError.class.isInstance(error)) {
							parseSavePictureData(Utils.setFailStr("读取数据超时"));
						} else {
							parseSavePictureData(Utils
									.setFailStr("网络连接出错，请稍后重试"));
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				if (loginData != null) {
					params.put("appsessionid", loginData.appsessionid);
					params.put("idCard", mEtIdentityCard.getText().toString()
							.trim());
					params.put("idCardImageURL", idCardImageURL);
				}
				return params;
			}
		};
		// 超时15秒，不重试
		commitPictureRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0,
				1.0f));
		mQueue.add(commitPictureRequest);

	}

	protected void parseSavePictureData(String response) {
		ReturnResult result = new Gson().fromJson(response,
				new TypeToken<ReturnResult>() {
				}.getType());
		// On success the caller gets RESULT_OK with idCardSuccess set to true, and this screen
		// closes.
		if (result.isSucceed()) {
			MyLogger.getLogger().i("修改身份认证成功");
			Intent intent = new Intent();
			intent.putExtra("idCardSuccess", true);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}

}
