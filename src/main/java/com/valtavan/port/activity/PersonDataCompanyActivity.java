/*
 * Lets an agent change the company, area, shop and business-card picture on their profile, then
 * posts them to the server. onCreate reads the AgentInfo2 extra and copies it into the shared
 * authFullBean. Picker screens started with startActivityForResult update that bean in
 * onActivityResult. An empty or "custom" company or branch id switches the layout to area
 * selection plus a typed shop name. Card photos from the camera or gallery are scaled on a worker
 * thread, saved to a temp file and uploaded, and the returned URL is kept. Submit runs checkCommit
 * and then saveCompany, which on success returns the company and branch names to the caller and
 * finishes.
 */
package com.valtavan.port.activity;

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
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.AreaResult;
import com.valtavan.port.model.BranchsListResult;
import com.valtavan.port.model.CompanyListResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.widget.MyPopup;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PersonDataCompanyActivity extends BaseActivity implements View.OnClickListener {
	private TextView mTvTopTitle;
	private EditText mEtShop;
	private LinearLayout  mLlCompany,mLlArea,mLlShop,mLlCard,mLlShop2;
	private TextView mTvCompany,mTvArea,mTvShop;
	private ImageView mIvCard;
	private MyPopup popupWin;
	/**
	 * Set by getTempFile before each camera or gallery launch. The camera writes into it, and
	 * doCommitUpload later overwrites it with the scaled bitmap before uploading it.
	 */
	private File tempPhoto;
	/**
	 * Uri of tempPhoto, given to the camera as EXTRA_OUTPUT; null when no SD card is mounted.
	 */
	private Uri mPhotoUri;
	private boolean manualInputCompany=false;// 是否手工输入公司
	private boolean manualInputBranchy=false;// 是否手工输入门店
	/**
	 * Holds the URL returned by a successful upload. It stays empty until then, and saveCompany
	 * sends it whatever its value.
	 */
	private String cardImageURL="";
	private Button mBtnSubmit;
	private AgentInfo2 mAgentInfo;
	/**
	 * The values saveCompany posts. initData fills it from the agent, then picker results and
	 * checkCommit change it.
	 */
	private ModelWrapper.AuthFullBean  authFullBean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_data_company);
		// initData reads this object's fields, so the caller must supply the "Agentinfo" extra.
		mAgentInfo=(AgentInfo2)getIntent().getSerializableExtra("Agentinfo");
		initView();
		initData();
	}

	private void initView() {
		mTvTopTitle=(TextView)findViewById(R.id.tvTopTitle);
		mBtnSubmit=(Button)findViewById(R.id.btnSubmit);
		mBtnSubmit.setVisibility(View.VISIBLE);
		mBtnSubmit.setOnClickListener(this);
		mLlCompany=(LinearLayout)findViewById(R.id.ll_person_data_company);
		mLlCompany.setOnClickListener(this);
		mLlArea=(LinearLayout)findViewById(R.id.ll_person_data_area);
		mLlArea.setOnClickListener(this);
		mLlShop=(LinearLayout)findViewById(R.id.ll_person_data_shop);
		mLlShop.setOnClickListener(this);
		mLlShop2=(LinearLayout)findViewById(R.id.ll_person_data_shop2);
		mLlCard=(LinearLayout)findViewById(R.id.ll_person_data_company_card);
		mLlCard.setOnClickListener(this);
		mTvCompany=(TextView)findViewById(R.id.tv_person_data_company);
		mTvArea=(TextView)findViewById(R.id.tv_person_data_area);
		mTvShop=(TextView)findViewById(R.id.tv_person_data_shop);
		mEtShop=(EditText)findViewById(R.id.et_person_data_shop2);
		mIvCard=(ImageView)findViewById(R.id.iv_peson_data_company_card);
		//弹出PopupWin窗口
		popupWin = new MyPopup(self, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, getResources().getColor(android.R.color.black), R.layout.menu_popup, null);
		// The type strings "1", "2" and "3" are matched in onItemClick; "3" starts no action
		// there.
		popupWin.addAction(new ActionItem(self, "拍照", "1"));
		popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
		popupWin.addAction(new ActionItem(self, "取消", "3"));
		popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				if("1".equals(item.mType)){
					doTakePhoto(CAMERA_WITH_DATA);
				}else if("2".equals(item.mType)){
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
				}
			}
		});
		
	}

	private void initData() {
		
		// Starts from the agent's current values, so a field the user leaves alone is posted
		// unchanged.
		authFullBean=new ModelWrapper.AuthFullBean();
		authFullBean.companyId=mAgentInfo.getCompanyId();
		authFullBean.companyName=mAgentInfo.getCompanyName();
		authFullBean.branchId=mAgentInfo.getBranchId();
		authFullBean.branchName=mAgentInfo.getBranchName();
		authFullBean.areaName=mAgentInfo.getAreaName();
		authFullBean.moduleName=mAgentInfo.getModuleName();
		
		
		mTvTopTitle.setText("修改公司");
		mBtnSubmit.setText("提交");
		
		if(mAgentInfo!=null){
		if(!TextUtils.isEmpty(mAgentInfo.getCompanyName())){
			mTvCompany.setText(mAgentInfo.getCompanyName());
		}else{
			mTvCompany.setText("请选择公司");
		}
		
		if(!TextUtils.isEmpty(mAgentInfo.getAreaName())){
			mTvArea.setText(mAgentInfo.getAreaName());
		}else{
			mTvArea.setText("请选择区域");
		}
		
		if(!TextUtils.isEmpty(mAgentInfo.getBranchName())){
			mTvShop.setText(mAgentInfo.getBranchName());
		}else{
			mTvShop.setText("请选择店铺");
		}
		
		// Only an existing remote card image is displayed; cardImageURL stays empty unless a new
		// picture is uploaded.
		if(!TextUtils.isEmpty(mAgentInfo.getCarteImage())){
			imageLoader.displayImage(mAgentInfo.getCarteImage(), mIvCard);
		}
		
		
		}
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btnSubmit:
			doCommit();
			break;
		case R.id.ll_person_data_company:// 选择公司
			goToChooseCompany();
			break;
		case R.id.ll_person_data_area:// 选择区域
			goToChooseArea();
			break;
		case R.id.ll_person_data_shop:// 选择门店
			// Branches are listed per company, so a company must be chosen first; the placeholder
			// text also counts as no company.
			if(TextUtils.isEmpty(authFullBean.companyName) || "请选择公司".equals(authFullBean.companyName)){
				ToastHelper.ToastSht("请先选择公司",getApplicationContext());
				return;
			}
			goToChooseBranch();
			break;
		case R.id.ll_person_data_company_card:// 选择名片
			popupWin.showAtBottom(v);
			break;
		default:
			break;
		}
		
	}

	
	/**
	 * 提交
	 */
	private void doCommit() {
		if(checkCommit()){
			//提交数据
			saveCompany();
		}
	}
	
	/**
	 * 校验提交
	 * @return
	 */
	private boolean checkCommit() {
		// Rules: a company is required. A manually typed company also needs an area and a typed
		// shop name, which becomes branchName. A manually typed branch needs an area, and the typed
		// shop name becomes branchName too. Otherwise a branch name is required.
		String shopName=mEtShop.getText().toString();
		if(TextUtils.isEmpty(authFullBean.companyName)){
			ToastHelper.ToastSht("请选择公司",getApplicationContext());
			return false;
		}else{
			// Example: company id "custom", area set, typed shop "East": branchName becomes
			// "East", the manual-branch flag is false, so the non-empty branchName check returns
			// true.
			if(manualInputCompany){
				if(TextUtils.isEmpty(authFullBean.areaName)){
					ToastHelper.ToastSht("请选择区域",getApplicationContext());
					return false;
				}else{
					if(TextUtils.isEmpty(shopName)){// 检验店铺
						ToastHelper.ToastSht("请输入店铺",getApplicationContext());
						mEtShop.requestFocus();
						return false;
					}else{
						authFullBean.branchName=shopName;
					}
				}
			}
			
			if(manualInputBranchy){// 手工输入店铺时需先选择区域
				if(TextUtils.isEmpty(authFullBean.areaName)){
					// No return here: the method goes on to the final return false.
					ToastHelper.ToastSht("请选择区域",getApplicationContext());
				}else{
					authFullBean.branchName=shopName;
					if(TextUtils.isEmpty(authFullBean.branchName)){
						ToastHelper.ToastSht("请选择店铺",getApplicationContext());
						return false;
					}else{
						return true;
					}
				}
			}else{
				if(TextUtils.isEmpty(authFullBean.branchName)){
					ToastHelper.ToastSht("请选择店铺",getApplicationContext());
					return false;
				}else{
					return true;
				}
			}
			
		}
		
		// Reached only when a manual branch has no area.
		return false;
	}

	private void goToChooseCompany(){
		Intent intent=new Intent(this,ChooseCompanyActivity.class);
		intent.putExtra("city", mAgentInfo.getCity());
		// onActivityResult recognises this pick by the result code 600, not by the request code.
		startActivityForResult(intent, 600);
	}
	
	
	private void goToChooseArea(){
		Intent intent=new Intent(this,ChooseArea4RegisterActivity.class);
		intent.putExtra("city", mAgentInfo.getCity());
		// The area pick is recognised in onActivityResult by the result code
		// ChooseArea4RegisterActivity.code.
		startActivityForResult(intent, ChooseArea4RegisterActivity.code);
	}
	
	private void goToChooseBranch(){
		Intent intent=new Intent(this,ChooseBranchsActivity.class);
		intent.putExtra("companyId", authFullBean.companyId);
		// Recognised in onActivityResult by the result code 601.
		startActivityForResult(intent, 601);
	}
	/**
	 * A real company id shows the shop picker and hides the area row and the typed-shop row. An
	 * empty or "custom" id does the reverse, sets manualInputCompany and clears companyId so the
	 * server receives an empty id.
	 */
	private void onManualCompany(String cmpId) {
		if (!TextUtils.isEmpty(cmpId) && !"custom".equals(cmpId)) {
			mLlArea.setVisibility(View.GONE);
			mLlShop.setVisibility(View.VISIBLE);
			mLlShop2.setVisibility(View.GONE);
			manualInputCompany = false;
			authFullBean.companyId=cmpId;
		} else {
			mLlArea.setVisibility(View.VISIBLE);
			mLlShop.setVisibility(View.GONE);
			mLlShop2.setVisibility(View.VISIBLE);
			manualInputCompany = true;
			authFullBean.companyId="";
		}
	}
	/**
	 * Same layout switch as onManualCompany, but for the branch. In the manual case the typed-shop
	 * box is filled with the name, so checkCommit copies it back into branchName.
	 */
	private void onManualBranch(String id, String name) {
		if (!TextUtils.isEmpty(id) && !"custom".equals(id)) {
			mLlArea.setVisibility(View.GONE);
			mLlShop.setVisibility(View.VISIBLE);
			mLlShop2.setVisibility(View.GONE);
			manualInputBranchy = false;
			authFullBean.branchId = id;
			mTvShop.setText(name);
		} else {
			mLlArea.setVisibility(View.VISIBLE);
			mLlShop.setVisibility(View.GONE);
			mLlShop2.setVisibility(View.VISIBLE);
			manualInputBranchy = true;
			authFullBean.branchId = "";
			mEtShop.setText(name);
		}
	}
	/**
	 * @Description 清空门店
	 */
	private void clearBranch() {
		mTvShop.setText("请输入店铺");
		mEtShop.setText("");
		authFullBean.branchId="";
		authFullBean.branchName="";
	}

	/**
	 * @Description 清空区域
	 */
	private void clearArea() {
		mTvArea.setText("请输入区域");
		authFullBean.areaName="";
	}
	
	/**
	 * 拍照
	 * 
	 * @param requestCode
	 *            4022
	 */
	protected void doTakePhoto(int requestCode) {
		try {
			// Launch camera to take photo
			mPhotoUri = getTempUri();
			// getTempUri returns null when the SD card is not mounted, and no camera is launched
			// then.
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			intent.putExtra("android.intent.extra.videoQuality", 0);
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			MyLogger.getLogger().e("拍照出错：" + e.toString());
		}
	}

	/**
	 * 从相册中取图片
	 * 
	 * @param requestCode
	 *            4023
	 */
	protected void doPickPhotoFromGallery(int requestCode) {
		try {
			// Launch picker to choose photo
			mPhotoUri = getTempUri();
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_PICK,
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

	private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg"; // 临时文件名
	private static final int CAMERA_WITH_DATA = 4022; // 拍照返回标志
	private static final int PHOTO_PICKED_WITH_DATA = 4023; // 从相册选择文件返回标志
	private static final boolean return_data = false;
	
	/**
	 * The name is the current time in seconds followed by "_tempPhoto.jpg", so two picks within
	 * the same second share a file.
	 */
	private File getTempFile() {
		if (Utils.isSDCardMounted()) {
			return new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis() / 1000) + "_"
					+ TEMP_PHOTO_FILE);
		}
		return null;
	}

	public final static int CROP_PIC = 4024;

	@Override
	protected void onActivityResult(final int requestCode, int resultcode, Intent data) {
		super.onActivityResult(requestCode, resultcode, data);
		// Photo results arrive with RESULT_OK. The other branches match the custom result codes
		// the picker screens return.
		if (resultcode == RESULT_OK) {
			if (requestCode == PHOTO_PICKED_WITH_DATA) {
				final Intent picData=data;
				
				if (picData == null) {
					DialogHelper.showTip(self,"图片处理失败");
				} else {
					showRequestDialog("图片处理中...");
					new Thread(new Runnable() {
						@Override
						public void run() {
							Uri originalUri;
							try {
								originalUri = picData.getData();
								// The picked image's URI is resolved to a file path, then scaled
								// by BitmapHelper2.ratio with the bounds 600 and 800. Any
								// exception is only printed.
								Bitmap bm = BitmapHelper2.ratio(PathUtils.getPath(PersonDataCompanyActivity.this, originalUri), 600f, 800f);
								doCommitUpload(bm);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}
			} else if (requestCode == CAMERA_WITH_DATA) {
				showRequestDialog("图片处理中...");
				new Thread(new Runnable() {
					@Override
					public void run() {
						MyLogger.getLogger().i("拍照图片压缩中...");
						// tempPhoto holds the camera's full-size output, written through
						// EXTRA_OUTPUT.
						Bitmap mphoto = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 600f, 800f);
						
						// No bitmap means no upload; the dialog closes with a tip.
						if(mphoto!=null){
							doCommitUpload(mphoto);
						}else{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									canceRequestDialog();
									DialogHelper.showTip(self,"图片处理失败");
								}
							});
						}
					} 
				}).start();
			}
			
		}else if(resultcode== 600){// 选择公司
			// The result comes from the company picker. A new company resets the area and the
			// branch, since both depend on it.
			CompanyListResult.CompanyBean.CompanyItem result =(CompanyListResult.CompanyBean.CompanyItem) data.getSerializableExtra("result");
			mTvCompany.setText(result.name);
			authFullBean.companyId=result.id;
			authFullBean.companyName=result.name;
			onManualCompany(result.id);
			clearArea();
			clearBranch();
		}else if(resultcode== 601){// 选择门店
			// The branch fields are set here. onManualBranch then clears branchId again if the id
			// is empty or "custom".
			BranchsListResult.BranchsBean.NormalItem result =(BranchsListResult.BranchsBean.NormalItem) data.getSerializableExtra("result");
			authFullBean.branchId=result.id;
			authFullBean.branchName=result.name;
			onManualBranch(result.id,result.name);
		}else if(resultcode== ChooseArea4RegisterActivity.code){
			AreaResult.Area currentArea=(AreaResult.Area)data.getSerializableExtra("area");
			AreaResult.Area currentChildArea=(AreaResult.Area)data.getSerializableExtra("childArea");
			// The label shows "parent-child", for example "A-B", but only the parent area name is
			// posted.
			mTvArea.setText(currentArea.name+"-"+currentChildArea.name);
			authFullBean.areaName=currentArea.name;
		}
	}

	/**
	 * 直接上传图片
	 * 
	 * @param mphoto
	 */
	protected void doCommitUpload(final Bitmap mphoto) {
		 // Runs on the worker thread; it replaces tempPhoto's contents with the scaled bitmap, so
		 // the upload sends the smaller image.
		 BitmapHelper2.saveBitmap(mphoto,tempPhoto);
		 // Called from the decoding thread; the upload task starts on the main thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				doUploadPhoto(tempPhoto, mphoto);
			}
		});
	}

	/**
	 * Uploads exactly one file under the part name "file1", with the session id when logged in.
	 * The result goes to the onPostExecute that doUploadPhoto supplies.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PortBaseResult<?> doInBackground(File... files) {
			// execute is always called with one file; any other count is rejected.
			if (files.length != 1) {
				throw new IllegalArgumentException("We expect to process only one file");
			}
			String actionUrl = portIp +PortUrls.getProjectName()+ "image/uploadBrokerCardPicture";
			final Map<String, String> params = new HashMap<String, String>();
			if (loginData != null) {
				params.put("appsessionid", loginData.appsessionid);
			}
			final Map<String, File> filesMap = new HashMap<String, File>();
			filesMap.put("file1", files[0]);
			MyLogger.getLogger().i("上传文件，文件的绝对路径为  :: " + files[0].getAbsolutePath());
			PortService portService = new PortService();
			PortBaseResult<?> response = portService.uploadFile2(actionUrl, filesMap, params);
			return response;
		}

	}
	
	/**
	 * Code "C0000" means success: the returned URL is kept, the new bitmap is shown and the temp
	 * file is deleted. Any other code goes to showPromptAndSkip, and a null result shows a toast.
	 */
	private void doUploadPhoto(final File file, final Bitmap bitmap) {
		new UploadPhotoTask() {
			@Override
			protected void onPostExecute(PortBaseResult<?> result) {
				canceRequestDialog();
				if (result != null) {
					if ("C0000".equals(result.getCode())) {
						
						cardImageURL=result.getUrl();
						mIvCard.setImageBitmap(bitmap);
						try {
							MyLogger.getLogger().i("删除临时文件  :: " + file.getAbsolutePath());
							boolean flag = file.delete();
							MyLogger.getLogger().i(
									"删除临时文件  :: " + file.getAbsolutePath() + ",是否成功 :: " + flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						result.showPromptAndSkip(PersonDataCompanyActivity.this);

					}
				} else {
					Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
				}
			}
		}.execute(file);
	}


	private void saveCompany() {
		// Posts the bean's fields and the card URL as form parameters, and passes the response
		// text to parseSavePictureData.
		StringRequest stringRequest=new StringRequest(Request.Method.POST, portIp+PortUrls.getProjectName()+PortUrls.port_person_company, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseSavePictureData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Errors become failure JSON through Utils.setFailStr, so success and failure both
				// go through parseSavePictureData; a timeout gets its own message.
				if(TimeoutError.class.isInstance(error)){
					parseSavePictureData(Utils.setFailStr("读取数据超时"));
				}else{
					parseSavePictureData(Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params=new HashMap<String,String>();
				// Without login data the request is posted with no parameters at all.
				if(loginData!=null){
					params.put("appsessionid", loginData.appsessionid);
					params.put("cardImageURL", cardImageURL);
					params.put("companyId", authFullBean.companyId);
					params.put("companyName", authFullBean.companyName);
					params.put("branchId", authFullBean.branchId);
					params.put("branchName", authFullBean.branchName);
					params.put("areaName", authFullBean.areaName);
					params.put("moduleName", authFullBean.moduleName);
					// A field the agent never had (null) is left out: Volley refuses a null value.
					params.values().removeAll(Collections.singleton(null));
				}
				return params;
			}
		};
		// 15-second timeout and 0 retries, so the POST is never sent twice.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1f));
		mQueue.add(stringRequest);
	}
	
	/**
	 * The response is parsed as a ReturnResult. Only success acts here: it returns
	 * isCompanySuccess, companyName and branchName with RESULT_OK and closes the screen. A failure
	 * does nothing in this method.
	 */
	protected void parseSavePictureData(String jsonData) {
		 Gson gson=new Gson();
		 Type type=new TypeToken<ReturnResult>(){}.getType();
		 ReturnResult result=gson.fromJson(jsonData, type);
		 if(result.isSucceed()){
			 MyLogger.getLogger().i("修改公司成功");
			 Intent intent=new Intent();
			 intent.putExtra("isCompanySuccess", true);
			 intent.putExtra("companyName", authFullBean.companyName);
			 intent.putExtra("branchName", authFullBean.branchName);
			 setResult(RESULT_OK, intent);
			 finish();
			 
		 }
		 
	}

}
