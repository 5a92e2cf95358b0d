/*
 * Shows an applicant's profile, lets the user replace the head photo, and submits a request to
 * open the port account. onCreate builds the views and then loadPersionInfo fetches the profile
 * into applyPersionInfo, which openPort_Event checks and registerUser sends. A new photo comes
 * from the camera or the gallery into onActivityResult, is shrunk on a worker thread, and is
 * handed to CropPicActivity as JPEG bytes by doCropPic. The cropped result is uploaded by
 * updatePersonPhoto, whose reply stores the new photoUrl. Each of the three network calls shows a
 * progress dialog before queueing a Volley POST and dismisses it in both its success and error
 * listeners.
 */
package com.valtavan.port;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.bean.PortLoginBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.constant.ERPUrls;
import com.android.qfangjoin.R;
import com.android.qfangjoin.TopBaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.port.widget.MyCommonPopup;
import com.valtavan.port.widget.MyMenuPopup;
import com.valtavan.erp.widget.MyScrollView;
import com.android.util.ImageProcessing;
import com.valtavan.erp.util.ImageLoaderManager;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.PictureUtil;
import com.valtavan.common.util.PreferencesObjectUtils;
import com.android.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.valtavan.port.model.ApplyPersionInfo;
import com.valtavan.port.model.PopActionItem;
import com.valtavan.port.net.GsonRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Uses self, ip, sessionId, loginBean, mQueue and the showRequestDialog/canceRequestDialog pair
 * from TopBaseActivity, since none of them is declared in this class.
 */
public class OpenPortActivity extends TopBaseActivity {
    private MyLogger mylogger = MyLogger.getLogger();
    
    private TextView tv_name, tv_telephone, tvAreaName, tv_shop;
    private ImageView imgMyPic;
    private MyScrollView scrollView;
    /**
     * Stays null until loadPersionInfo succeeds; openPort_Event then treats the profile as
     * incomplete.
     */
    private ApplyPersionInfo applyPersionInfo;
    private MyMenuPopup popupWin;
    private MyCommonPopup commonPopupWin;
    /**
     * The three request codes let onActivityResult tell the camera, gallery and crop results
     * apart, so each value must stay distinct.
     */
    private final static int CAMERA_WITH_DATA = 4022;
    private final static int PHOTO_PICKED_WITH_DATA = 4023;
    public final static int CROP_PIC = 4024;
    //临时保存照片的文件
    private final  static String TEMP_PHOTO_FILE = "tempPhoto.jpg";
    /**
     * Both fields are reassigned by getTempUri each time a picker starts, so the camera branch of
     * onActivityResult reads the same file that was passed as EXTRA_OUTPUT.
     */
    private Uri mPhotoUri;
    private File tempPhoto;
    /**
     * Sent as the "return-data" extra in both picker intents.
     */
    private static final boolean return_data = false;
    private static final boolean scale = true;
    private String isEditInfo = "0";//isEditInfo 是否重新编辑数据（0：否，1：是

    @Override
    public String getTopTitle() {
        return "Q房端口";
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_port);
        //======接受上个页面带的参数
        isEditInfo = getIntent().getStringExtra("isEditInfo");
        if(isEditInfo == null || "".equals(isEditInfo)){
            isEditInfo = "0";
        }
        // Views are bound before the load starts because the load's response writes straight into
        // them through initDatas.
        initViews();
        //加载服务器数据
        loadPersionInfo();
    }
    
    public void initViews(){
        scrollView = (MyScrollView) findViewById(R.id.scrollView); 
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_telephone = (TextView) findViewById(R.id.tv_telephone);
        tvAreaName = (TextView) findViewById(R.id.tvAreaName);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        imgMyPic = (ImageView) findViewById(R.id.imgMyPic);
        imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
        imgMyPic.setBackgroundResource(R.drawable.icon_head_default);//设置默认图片
        //=======popupWindow
        popupWin = new MyMenuPopup(self,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,getResources().getColor(android.R.color.black),R.layout.mypop_menu,null);
        // The listener below switches on these type codes; "3" has no branch, so choosing it runs
        // no action.
        popupWin.addAction(new PopActionItem(self, "拍照", "1"));
        popupWin.addAction(new PopActionItem(self, "从相册选择", "2"));
        popupWin.addAction(new PopActionItem(self, "取消", "3"));
        popupWin.setItemOnClickListener(new MyMenuPopup.OnItemOnClickListener(){

            @Override
            public void onItemClick(PopActionItem item, int position) {
                if("1".equals(item.mType)){
                    doTakePhoto(CAMERA_WITH_DATA);
                }else if("2".equals(item.mType)){
                    doPickPhotoFromGallery(PHOTO_PICKED_WITH_DATA);
                }
            }
           
        });
        // Popup that shows an example photo layout, opened centred by viewExample_Event.
        commonPopupWin  = new MyCommonPopup(self,R.layout.layout_pic_example,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,null);
    }
    
    public void changePic_Event(View view){
        popupWin.showAtBottom(view);
    }
    public void viewExample_Event(View view){
        commonPopupWin.showInCenter(view);
    }
    public void openPort_Event(View view){
        // All seven fields that registerUser sends must be non-empty; a null applyPersionInfo, for
        // example after a failed load, also lands in the else branch.
        if(applyPersionInfo!=null && !TextUtils.isEmpty(applyPersionInfo.companyId) && !TextUtils.isEmpty(applyPersionInfo.branchId) && !TextUtils.isEmpty(applyPersionInfo.areaId) && !TextUtils.isEmpty(applyPersionInfo.city) && !TextUtils.isEmpty(applyPersionInfo.password) && !TextUtils.isEmpty(applyPersionInfo.name)&& !TextUtils.isEmpty(applyPersionInfo.phone)){
            // The photo is checked apart from the other fields so the user gets a specific toast
            // and stays on the page to add one.
            if(TextUtils.isEmpty(applyPersionInfo.photoUrl)){
                ToastHelper.ToastSht("经纪人头像不能为空", self);
            }else{
               //申请开通Q房端口
               registerUser(applyPersionInfo);
            }
        }else{
           
            AlertDialog.Builder builder = new AlertDialog.Builder(self);
            builder.setTitle("提示");
            builder.setMessage("您的资料不完整，不能开通.");
            builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closing the dialog also closes the activity, and setCancelable(false) below
                    // leaves that as the only way out.
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }
    
    private void initDatas(ApplyPersionInfo persionInfo) {
        if(persionInfo!=null){
            //经纪人信息刷新
            tv_name.setText(persionInfo.name);
            tv_telephone.setText(persionInfo.phone);
            tvAreaName.setText(persionInfo.areaName);
            tv_shop.setText(persionInfo.branchName);
            // The empty-string test comes first and is null-safe, so both null and "" fall back to
            // the default drawable.
            if("".equals(persionInfo.photoUrl) || persionInfo.photoUrl == null){
                imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
                imgMyPic.setBackgroundResource(R.drawable.icon_head_default);
            }else{
                imgMyPic.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoaderManager.LoadImg(self, persionInfo.photoUrl, imgMyPic, null);
            }
            
        }
    }
    //===========================调用系统相机和图库出来照片============================
    /**
     * 用当前时间给取得的图片命名
     */
    protected void doTakePhoto(int requestCode) {
        mylogger.i("拍照requestCode："+requestCode);
        try {
            // A null URI means Utils.isSDCardMounted reported no card; the camera is then not
            // launched.
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT the camera writes the image into tempPhoto, so the result branch
            // reads that file instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,mPhotoUri);
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mylogger.e("拍照出错："+e.toString());
        }  
    }
    
    /**
     * 从相册中取图片
     */
    protected void doPickPhotoFromGallery(int requestCode) {
        mylogger.i("相册选择requestCode："+requestCode);
        try {
            mPhotoUri = getTempUri();
            // The picker returns the chosen image's content URI, which onActivityResult reads
            // through data.getData().
            final Intent intent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * 临时的保存文件
     * @return
     */
    private Uri getTempUri() {
        // Assigns tempPhoto as a side effect, which the camera result branch later reads and
        // deletes.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }
    
    
    private File getTempFile(){
        if(Utils.isSDCardMounted()){
            // The name is whole seconds plus the fixed suffix; for example 5000 ms gives
            // "5_tempPhoto.jpg", so two calls in the same second get the same name.
            File f = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()/1000) + "_" + TEMP_PHOTO_FILE);
            return f;
        }else{
            return null;
        }
    }
    
    @Override
    protected void onActivityResult(final int requestCode, final int resultcode, final Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        mylogger.i("onActivityResult中requestCode："+requestCode);
        
        // Only camera and gallery results are handled under RESULT_OK.
        if(resultcode == RESULT_OK){
            if(requestCode == PHOTO_PICKED_WITH_DATA){//相册
                if(data==null){
                    DialogHelper.showTip(self, "图片处理失败");
                }else{
                    // Shown on the UI thread here; doCropPic dismisses it once the bitmap is
                    // ready.
                    showRequestDialog("图片处理中...");
                    // Decoding and shrinking run off the UI thread so a large image does not block
                    // it.
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            ContentResolver resolver =  getContentResolver();
                            try {
                                  Uri originalUri = data.getData();
                                  Bitmap bm = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                                  mylogger.i("从相册得到照片，并裁切");
                                  // Passes 800 and Minimize.Type.MAX to ImageProcessing before
                                  // cropping, as the camera branch does.
                                  bm = ImageProcessing.createMinimalBitmap(bm, new ImageProcessing.Minimize(800, ImageProcessing.Minimize.Type.MAX));
                                  doCropPic(bm);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                }
            }else if(requestCode == CAMERA_WITH_DATA){//拍照
                showRequestDialog("图片处理中...");
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        mylogger.i("拍照图片压缩中...");
                        // BitmapHelper2.ratio rebuilds the photo from the file with 480 and 800,
                        // and the result is written back over tempPhoto.
                        Bitmap photo = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(), 480, 800);
                        BitmapHelper2.saveBitmap(photo,tempPhoto);
                        mylogger.i("拍照图片压缩完毕");
                        // On a null bitmap the dialog is dismissed and the tip shown through
                        // runOnUiThread, because this code runs on the worker thread.
                        if(photo!=null){
                            photo = ImageProcessing.createMinimalBitmap(photo, new ImageProcessing.Minimize(800, ImageProcessing.Minimize.Type.MAX));
                            doCropPic(photo);
                        }else{
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    canceRequestDialog();
                                    DialogHelper.showTip(self, "图片处理失败");
                                }
                            });
                        }
                        // The file is deleted whether or not the crop started; by then doCropPic
                        // has already copied the image into the intent as bytes.
                        try {
                            mylogger.i("删除临时文件  :: "+tempPhoto.getAbsolutePath());
                            boolean flag = tempPhoto.delete();
                            mylogger.i("删除临时文件  :: "+tempPhoto.getAbsolutePath()+",是否成功 :: "+flag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }else if(requestCode == CROP_PIC){//剪切返回
            mylogger.d("得到裁切后的图片");
            Bitmap bitmap =null; 
            if(data !=null){
                 // Reads the same "bitmap" byte-array key that doCropPic uses to send the image to
                 // CropPicActivity.
                 byte[] bis = data.getByteArrayExtra("bitmap");
                 mylogger.d("-------裁切后的图片大小  bis length="+bis.length);
                 bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
            }
            // Uploads the string from PictureUtil.bitmap2String for loginBean's id, with base64
            // false; the reply then updates photoUrl and the image view.
            updatePersonPhoto(loginBean.getId(),PictureUtil.bitmap2String(bitmap), false);
        }
    }
    private void doCropPic(Bitmap bm) {
        // Dismisses the dialog shown before the worker thread started, since the image is now in
        // memory.
        canceRequestDialog();
        
        mylogger.i("调用裁切功能");
        Bitmap bitmap = bm;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 90 keeps the byte array small enough to pass as an intent extra.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        byte[] bitmapByte = baos.toByteArray();
        final Intent intent = new Intent(self,CropPicActivity.class);
        intent.putExtra("bitmap", bitmapByte);
        // Uses CROP_PIC so that CropPicActivity's result reaches the crop branch of
        // onActivityResult.
        startActivityForResult(intent, CROP_PIC);
        bm.recycle();
        bitmap.recycle();
        
        mylogger.i("调用裁切功能-end");
    }

    //===========================网络接口================================
    /**
     * 重新申请开通端口，加载数据(我的资料)
     */
    private void loadPersionInfo() {
        // Fetches the stored profile for this session so the page can show it and openPort_Event
        // can check it.
        showRequestDialog("数据加载中...");
        GsonRequest<ReturnResult<ApplyPersionInfo>> request = new GsonRequest<ReturnResult<ApplyPersionInfo>>(self, Request.Method.POST, ip + ERPUrls.getApplyInfo_url, new Response.Listener<ReturnResult<ApplyPersionInfo>>() {
            @Override
            public void onResponse(ReturnResult<ApplyPersionInfo> result) {
                canceRequestDialog();
                // On success the data is both stored and rendered; otherwise
                // ReturnResult.showPromptAndSkip handles the message.
                if (result.isSucceed()) {
                    applyPersionInfo = result.getData();
                    initDatas(result.getData());
                } else {
                    result.showPromptAndSkip(self);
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
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                mylogger.d("请求参数 :: " + requestBean);
                // Only the session id is sent, so the server picks the profile from the session.
                return requestBean.toMap4Edit();
            }

            @Override
            public Type getDefineType() {
                // The anonymous TypeToken subclass keeps the generic type
                // ReturnResult<ApplyPersionInfo> so Gson can build the nested data object.
                return new TypeToken<ReturnResult<ApplyPersionInfo>>() {
                }.getType();
            }
        };
        // 30-second timeout with zero retries, so a slow request fails once and the error listener
        // just dismisses the dialog.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
    
    /**
     * 重新申请保存图片
     */
    private void updatePersonPhoto(final String personId,final String bytes,final boolean base64) {
        // Sends the cropped photo for personId and, on success, shows the URL the server returns.
        showRequestDialog("正在上传图片...");
        GsonRequest<ReturnResult> request = new GsonRequest<ReturnResult>(self, Request.Method.POST, ip + ERPUrls.updatePersonPhoto_url, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                canceRequestDialog();
                if (result.isSucceed()) {
                    // applyPersionInfo is null when loadPersionInfo failed; the photo is shown
                    // anyway. Storing the returned URL is what lets openPort_Event's photo check pass.
                    String photoUrl = result.getData().toString();
                    if (applyPersionInfo != null) {
                        applyPersionInfo.photoUrl = photoUrl;
                    }
                    ImageLoaderManager.LoadImg(self, photoUrl, imgMyPic, null);
                } else {
                    result.showPromptAndSkip(self);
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
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                
                Map<String,Object> maps = new HashMap<String, Object>();
                // The parameters go inside RequestBean's params map, next to the session id, and
                // are flattened by toMap4Edit.
                maps.put("personId", personId); 
                maps.put("bytes", bytes);//纯base64码
                // The base64 argument of this method is not sent; the key always carries null.
                maps.put("base64", null);//暂时不用
                requestBean.setParams(maps);
                mylogger.d("请求参数 :: " + requestBean.toMap4Edit());
                return requestBean.toMap4Edit();
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<ReturnResult>() {
                }.getType();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
    //======================申请开通接口
    private void registerUser(final ApplyPersionInfo applyInfo) {
        showRequestDialog("正在保存数据...");
        GsonRequest<ReturnResult> request = new GsonRequest<ReturnResult>(self, Request.Method.POST, ip + ERPUrls.registerUser_url, new Response.Listener<ReturnResult>() {
            @Override
            public void onResponse(ReturnResult result) {
                canceRequestDialog();
                if (result.isSucceed()) {
                    //申请开通接口调用成功后，直接把状态置为 1
                    PortLoginBean portBean = PreferencesObjectUtils.getObject(self, "port_login_response", (PortLoginBean) null);
                    portBean.setValtavanStatus("1");
                    PreferencesObjectUtils.setObject(self, "port_login_response", portBean);
                    MyLogger.getLogger().d("申请开通接口调用成功后，直接把状态置 valtavanStatus 为1");
                    
                   //跳到通用的提示页面
                    Intent intent = new Intent(self,PortNoticeActivity.class);
                    // After a successful apply the notice page opens with portStatus 3 and this
                    // activity closes.
                    intent.putExtra("portStatus", 3);
                    startActivity(intent);
                    finish();
                    
                    
                } else {
                    // Code "3001" opens the same notice page with portStatus 1 and the applicant's
                    // phone instead of showing a prompt.
                    if("3001".equals(result.getCode())){
                       //跳到通用的提示页面
                        Intent intent = new Intent(self,PortNoticeActivity.class);
                        intent.putExtra("portStatus", 1);
                        intent.putExtra("portPhone", applyInfo.phone);
                        startActivity(intent);
                        finish();
                    }else{
                        result.showPromptAndSkip(self);
                    }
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
                RequestBean requestBean = new RequestBean();
                requestBean.setSessionId(sessionId);
                
                Map<String,Object> maps = new HashMap<String, Object>();
                // Same seven fields that openPort_Event requires to be non-empty, plus the photo
                // URL sent under the key "personUrl".
                maps.put("companyId", applyInfo.companyId);
                maps.put("branchId", applyInfo.branchId);
                maps.put("areaId", applyInfo.areaId);
                maps.put("city", applyInfo.city);
                maps.put("password", applyInfo.password); 
                maps.put("name", applyInfo.name);
                maps.put("phone", applyInfo.phone);
                maps.put("personUrl", applyInfo.photoUrl);
                maps.put("isEditInfo", isEditInfo);//是否重新编辑数据（0：否，1：是
                requestBean.setParams(maps);
                return requestBean.toMap4Edit();
            }

            @Override
            public Type getDefineType() {
                return new TypeToken<ReturnResult>() {
                }.getType();
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mQueue.add(request);
    }
}
