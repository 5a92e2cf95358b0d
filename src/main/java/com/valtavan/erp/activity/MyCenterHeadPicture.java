/*
 * Lets the user replace a head picture. It shows the current picture from the "headPictureUrl"
 * extra and offers a bottom popup to take a photo or pick one from the gallery. The chosen image
 * is scaled on a worker thread with BitmapHelper2.ratio(…, 600, 800) and sent as JPEG bytes to
 * CropPicActivity. The cropped result is written to the temp file and uploaded in an AsyncTask,
 * then the returned URL is saved through a Volley POST. tempPhoto is shared across these steps,
 * and so is headImageURL, which the upload sets and the save reads. After a successful save the
 * activity posts a PortHeaderImageInfo on EventBus and finishes.
 */
package com.valtavan.erp.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.valtavan.port.activity.CropPicActivity;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.ActionItem;
import com.valtavan.port.model.PortBaseResult;
import com.valtavan.port.model.PortHeaderImageInfo;
import com.valtavan.port.widget.MyPopup;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyCenterHeadPicture extends BaseActivity implements View.OnClickListener {
	/**
	 * Name suffix for the temp image; getTempFile prefixes it with whole seconds, so at 5000 ms
	 * the file is named "5_tempPhoto.jpg".
	 */
	private final static String TEMP_PHOTO_FILE = "tempPhoto.jpg";
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private static final int CAMERA_WITH_DATA  	= 4022;
	private static final int PHOTO_PICKED_WITH_DATA 	= 4023;
	public static final int CROP_PIC 					= 4024;
	
	/**
	 * Sent as the "return-data" extra in both the camera and the gallery intents.
	 */
	private final static boolean return_data		= false;
	
	private Button mBtnChangePicture;
	private Button mBtnSavePicture;
	private ImageView mIvHeadPicture;
	
	/**
	 * Set by getTempUri whenever a photo action starts, then read later in onActivityResult: the
	 * camera branch loads the photo from it, and the crop branch overwrites it with the cropped
	 * image that gets uploaded.
	 */
	private File tempPhoto;
	private Uri mPhotoUri;
	private MyPopup popupWin;
	private LinearLayout mLlHide;
	private LinearLayout mLlOperate;
	String headPictureUrl;
	/**
	 * Filled from the upload result, then sent by savePicture and reused with its {size}
	 * placeholder filled in.
	 */
	private String headImageURL = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_center_head_picture);
		
		headPictureUrl = getIntent().getStringExtra("headPictureUrl");
		initView();
	}

	private void initView() {
		mIvHeadPicture = (ImageView) findViewById(R.id.iv_my_center_head_picture);
		if (!TextUtils.isEmpty(headPictureUrl)) {
			imageLoader.displayImage(headPictureUrl, mIvHeadPicture);
		}
		
		mBtnChangePicture = (Button) findViewById(R.id.btn_my_center_head_change_picture);
		mBtnChangePicture.setOnClickListener(this);
		mLlHide = (LinearLayout) findViewById(R.id.ll_my_center_Hide);
		mLlOperate = (LinearLayout) findViewById(R.id.ll_my_center_Photo_Operate);
		
		// Item types "1" and "2" start the camera and the gallery; the listener takes no action
		// for "3".
		popupWin = new MyPopup(self,-1,-1,getResources().getColor(android.R.color.black),R.layout.menu_popup,null);
		popupWin.addAction(new ActionItem(self, "拍照", "1"));
    	popupWin.addAction(new ActionItem(self, "从相册选择", "2"));
    	popupWin.addAction(new ActionItem(self, "取消", "3"));
    	popupWin.setItemOnClickListener(new MyPopup.OnItemOnClickListener() {
			
			@Override
			public void onItemClick(ActionItem item, int position) {
				if("1".equals(item.mType)) { //拍照
					doTakePhoto(CAMERA_WITH_DATA);
				} else if("2".equals(item.mType)) { //手机选择
					doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_my_center_head_change_picture:
			popupWin.showAtBottom(v);
			break;

		default:
			break;
		}
	}
	
	/**
     * 拍照获取图片
     * 
     */
    protected void doTakePhoto(int requestCode) {
        try {
            // Launch camera to take photo
            mPhotoUri = getTempUri();// 给新照的照片文件命名
            // getTempUri returns null when Utils.isSDCardMounted is false; the user gets a toast
            // and nothing is launched.
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // EXTRA_OUTPUT makes the camera write to the temp file, which the CAMERA_WITH_DATA
            // branch then reads through tempPhoto.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
        	MyLogger.getLogger().e("拍照出错："+e.toString());
        }
    }
	
	/**
     * 从相册获取图片
     * 
     */
    protected void doPickPhotoFromGallery(int requestCode) {
		try {
			// Launch picker to choose photo
			mPhotoUri = getTempUri();// 给新选的图片文件命名
			if (mPhotoUri == null) {
				Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent intent = new Intent(Intent.ACTION_PICK,
					 android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 打开相册
			intent.setType("image/*");
			intent.putExtra("return-data", return_data);
			startActivityForResult(intent, requestCode);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
		}
	}
    
    private Uri getTempUri() {
        tempPhoto = getTempFile();
        Uri imageUri = tempPhoto == null ? null : Uri.fromFile(tempPhoto);
        return imageUri;
    }
    
    private File getTempFile() {
		if (Utils.isSDCardMounted()) {
			// The name is unique only to the second, so two calls within the same second get the
			// same path.
			File f = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() / 1000 + "_" + TEMP_PHOTO_FILE); //文件重名
			return f;
		}
		return null;
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Results other than RESULT_OK, such as a cancelled picker, are ignored.
    	if (resultCode == RESULT_OK) {
    		final Intent picData = data;
            if (requestCode == PHOTO_PICKED_WITH_DATA)  { //相册中加载图片
            	if (data == null) {
        			DialogHelper.showTip(self, "图片处理失败");
        			return;
        		}
            	showRequestDialog("图片处理中...");
            	// Resolving and scaling the image run off the UI thread; doCropPic is called from
            	// this worker thread, and it closes the dialog and launches the crop screen.
            	new Thread(new Runnable() {
    				@Override
    				public void run() {
    					try {
    						Uri originalUri = picData.getData(); // 系统相册中获取图片的路径
    						// PathUtils turns the content uri into a file path, because
    						// BitmapHelper2.ratio takes a path.
    						Bitmap bm = BitmapHelper2.ratio(PathUtils.getPath(MyCenterHeadPicture.this, originalUri),600f,800f);
    						// 保存到临时文件，通过剪切裁剪好的图片再保存到原文件中
    						doCropPic(bm);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
            	}).start();
                
            } else if (requestCode == CAMERA_WITH_DATA) { //拍照获取图片
            	showRequestDialog("图片处理中...");
            	new Thread(new Runnable() {
    				public void run() {
    					MyLogger.getLogger().i("拍照图片压缩中...");
    					Bitmap photo = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(),600f,800f);
    					// If scaling yields null, the crop screen is not opened, but the original
    					// photo below is still deleted.
    					if (photo != null) {
    						doCropPic(photo);
    					}
    					
    					try {
    						//删除拍照照片
    						MyLogger.getLogger().i("删除临时文件  :: "+tempPhoto.getAbsolutePath());
    						// The camera's original file is removed after scaling; the same File
    						// object is reused to hold the cropped image once it comes back.
    						boolean flag = tempPhoto.delete();
    						MyLogger.getLogger().i("删除临时文件  :: "+tempPhoto.getAbsolutePath()+",是否成功 :: "+flag);
    					} catch (Exception e) {
    						e.printStackTrace();
    					}
    				}
            	}).start();
            	
            } else if (requestCode == CROP_PIC) {
            	MyLogger.getLogger().d("得到裁切后的图片");
	        	if(data != null) {
	        		// CropPicActivity returns the cropped image as bytes under the same "bitmap"
	        		// key used to send it.
	        		final byte[] bis = data.getByteArrayExtra("bitmap");
	            	MyLogger.getLogger().d("-------裁切后的图片大小  bis length="+bis.length);
	        		final Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
	        		// The cropped bitmap replaces the contents at tempPhoto's path, and that file
	        		// is what gets uploaded.
	        		BitmapHelper2.saveBitmap(bitmap, tempPhoto);
	        		doUploadPhoto(tempPhoto,bitmap);
	        	}
            }
    		
    	}
    }
	
    /**
     * 跳转图片裁切页面
     * @param bm
     */
    private void doCropPic(Bitmap bm) {
		// Closes the progress dialog opened in onActivityResult before leaving for the crop
		// screen.
		canceRequestDialog();
		MyLogger.getLogger().i("调用裁切功能");
		Bitmap bitmap = bm;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] bitmapByte;
		// JPEG at quality 90 into memory; the bytes travel to CropPicActivity as an intent extra.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
		bitmapByte = baos.toByteArray();
		Intent intent = new Intent(self, CropPicActivity.class);
		intent.putExtra("bitmap", bitmapByte);
		startActivityForResult(intent, CROP_PIC);
		// bm and bitmap are the same object; it is recycled only after its bytes have been copied
		// into the intent.
		bm.recycle();
		bitmap.recycle();
		MyLogger.getLogger().i("调用裁切功能-end");
	}
    
    /**
     * 执行图片上传
     * @param file
     * @param bitmap 
     */
    private void doUploadPhoto(final File file, final Bitmap bitmap) {
		// 执行上传图片
		new UploadPhotoTask() {
			@Override
			protected void onPostExecute(PortBaseResult<?> result) {
				canceRequestDialog();
				if(result != null) {
		    		// Only the code "C0000" counts as success: the returned URL is stored and then
		    		// registered with savePicture. Any other code is handed to showPromptAndSkip.
		    		if("C0000".equals(result.getCode())) {
		    			headImageURL = result.getUrl();
		    			savePicture(bitmap);
		    			try {
		    				//保存服务器成功时，删除临时文件
		    				MyLogger.getLogger().i("删除临时文件  :: "+file.getAbsolutePath());
		    				// The temp file is deleted only after a successful upload; on failure
		    				// it stays on external storage.
		    				boolean flag = file.delete();
		    				MyLogger.getLogger().i("删除临时文件  :: "+file.getAbsolutePath()+",是否成功 :: "+flag);
		    			} catch (Exception e) {
		    				e.printStackTrace();
		    			}
		    		} else {
		    			result.showPromptAndSkip(MyCenterHeadPicture.this);
		    		}
		    	} else {
		    		Toast.makeText(self, "图片上传失败", Toast.LENGTH_LONG).show();
		    	}
			}
		}.execute(file);
	}
	
	/**
	 * 保存图片信息
	 */
	private void savePicture(final Bitmap bitmap) {
		// POSTs the uploaded image URL to portIp + project name + port_person_picture.
		StringRequest request = new StringRequest(Request.Method.POST, portIp + PortUrls.getProjectName() + PortUrls.port_person_picture, 
				new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				parseSavePictureData(response,bitmap);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Volley errors become failure JSON through Utils.setFailStr and pass through the
				// same parser with a null bitmap, so one method handles both outcomes.
				if(TimeoutError.class.isInstance(error)) {
					parseSavePictureData(Utils.setFailStr("读取数据超时"),null);
				} else {
					parseSavePictureData(Utils.setFailStr("网络连接出错，请稍后重试"),null);
				}
			}
		}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				// Without loginData the request is sent with no parameters.
				if(loginData != null)
				{
					params.put("appsessionid", loginData.appsessionid);
					params.put("headImageURL", headImageURL);
				}
				return params;
			}

		};
		// 15-second timeout, zero retries, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
		mQueue.add(request);
	}
	
	protected void parseSavePictureData(String response,Bitmap bitmap) {
		// Only a successful result is acted on; a failed save leaves the activity open with no
		// further message from this method.
		ReturnResult result = (ReturnResult) new Gson().fromJson(response, new TypeToken<ReturnResult>(){}.getType());
		if(result.isSucceed()) {
			MyLogger.getLogger().i("上传头像成功");
			PortHeaderImageInfo portHeaderImageInfo = new PortHeaderImageInfo();
			portHeaderImageInfo.setBitmap(bitmap);
			// Listeners receive the URL with the {size} placeholder filled as 400x300, along with
			// the cropped bitmap.
			portHeaderImageInfo.setUrl(headImageURL.replace("{size}", "400x300"));
			EventBus.getDefault().post(portHeaderImageInfo);//发送通知
			finish();
		}
	}
	
	/**
	 * Uploads a single file on a background thread, using the activity's dialog, portIp and
	 * loginData.
	 */
	class UploadPhotoTask extends AsyncTask<File, Void, PortBaseResult<?>> {
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showRequestDialog("正在上传图片...");
		}

		@Override
		protected PortBaseResult<?> doInBackground(File... files) {
			// execute must be given exactly one file, otherwise the background task throws.
			if (files.length != 1) {
				throw new IllegalArgumentException("We expect to process only one file");
			}
			String actionUrl = portIp + PortUrls.getProjectName() + "image/uploadBrokerHeadPicture";
			Map<String, String> params = new HashMap<String, String>();
			if(loginData != null)
			{
				params.put("appsessionid", loginData.appsessionid);
			}
			Map<String, File> filesMap = new HashMap<String, File>();
			// The file goes under the part name "file1", next to appsessionid when the user is
			// logged in.
			filesMap.put("file1", files[0]);
			MyLogger.getLogger().i("上传文件，文件的绝对路径为  :: "+files[0].getAbsolutePath());
			
			PortService baseService = new PortService();
			// A null result here is reported as an upload failure in onPostExecute.
			PortBaseResult<?> result = baseService.uploadFile2(actionUrl, filesMap, params);
			return result;
		}
	}
}
