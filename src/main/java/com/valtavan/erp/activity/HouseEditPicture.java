/*
 * Lets the user attach up to eight photos to one house record, tag each with a picture type, and
 * save the list to the server. onCreate builds the views and listeners, then requests the
 * picture-type list; the grid adapter is created only when that request answers, whether it
 * succeeds or not. Photos from the gallery picker or the camera are scaled and recompressed into
 * temporary files. Each file is uploaded by its own UploadPhotoTask, and every successful upload
 * appends a bean to houseEditList, which the grid shows and the adapter callback edits. Save
 * checks that every bean has a room type, then posts the whole list with houseId and closes the
 * screen on success.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.BaseMainActivity;
import com.valtavan.common.model.LocalFile;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.MyAutoFitGridView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.HouseEditPicAdapter;
import com.valtavan.erp.model.HouseEditPicBean;
import com.valtavan.erp.model.HouseEditUploadPicBean;
import com.valtavan.erp.model.HousePicTypeBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.photopicker.activity.PhotoPickerActivity;
import com.valtavan.port.activity.ImagePagerActivity;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.PortReturnResult;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ERP上传图片
 *
 * @文件名: HouseEditPicture.java
 */
public class HouseEditPicture extends BaseMainActivity {
    /**
     * Request code for the Gallery activity
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Request code for the camera
     */
    private static final int CAMERA_WITH_DATA = 3020;
    /**
     * The temporary file name for take photo
     */
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
    /**
     * Read from the "houseId" intent extra and sent in both the picture-type request and the save
     * request.
     */
    private String houseId;// 房子id

    /**
     * Built in initData and handed to the adapter, so it must be set before the picture-type
     * request returns.
     */
    private DisplayImageOptions options;// 展示图片配置

    /**
     * Stays null until the picture-type request answers, which is why the upload callback checks
     * it before notifying.
     */
    private HouseEditPicAdapter houseEditPicAdapter;// 房源编辑适配器

    private MyAutoFitGridView mGridview;// 房源编辑图片列表

    // 相册
    private LinearLayout mLlAlbum;

    // 拍照
    private LinearLayout mLlCamera;

    // 图片区域
    private LinearLayout mLlPicture;

    /**
     * Logs camera errors, compression progress and temp-file deletion.
     */
    private MyLogger mylogger = MyLogger.getLogger();
    /**
     * Replaced by the picker's result list on each gallery return, then passed to
     * startUploadGallery.
     */
    ArrayList<LocalFile> photoFileList = new ArrayList<LocalFile>();

    /**
     * 文件定义
     **/
    private File tempPhoto;
    /**
     * Holds the result of getTempUri and is only checked for null; the capture intent builds its
     * output URI from tempPhoto.
     */
    private Uri mPhotoUri;

    // 房源编辑图片数据结构
    private ArrayList<HouseEditPicBean> houseEditList = new ArrayList<HouseEditPicBean>();

    /**
     * Stays empty if the type request fails, and the adapter is then built with no types to offer.
     */
    ArrayList<HousePicTypeBean> housePicTypeList = new ArrayList<HousePicTypeBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_houseedit_picture);
        houseId = getIntent().getStringExtra("houseId");
        // The camera app can run while this activity is destroyed, so the capture path is restored
        // here for onActivityResult to find.
        if (savedInstanceState != null) {
            tempPhoto = (File) savedInstanceState.getSerializable("tempPhoto");
        }
        // This order matters: listeners attach to views found in initViews, and initData's
        // response handler uses mGridview and options.
        initViews();
        initListeners();
        initData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the pending camera output path survives recreation and is read
        // back in onCreate.
        outState.putSerializable("tempPhoto", tempPhoto);
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tvTopTitle)).setText("上传图片");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        mLlAlbum = (LinearLayout) findViewById(R.id.llAlbum);
        mLlCamera = (LinearLayout) findViewById(R.id.llCamera);
        mLlPicture = (LinearLayout) findViewById(R.id.llPicture);
        // Shown again by the first successful upload and hidden when the last picture is deleted.
        mLlPicture.setVisibility(View.GONE);// 图片上传区域不可见
        mGridview = (MyAutoFitGridView) findViewById(R.id.gvPicture);
    }

    private void initListeners() {
        // 保存按钮点击事件
        ((Button) findViewById(R.id.btnSubmit))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (validateData()) {
                            savePic();
                        }
                    }
                });
        // 相册按钮点击事件
        mLlAlbum.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The limit is eight pictures; the camera button uses the same check.
                if (houseEditList != null && houseEditList.size() >= 8) {
                    Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
                } else {
                    doPickPhotoFormGallery(PHOTO_PICKED_WITH_DATA);
                }
            }
        });
        // 拍照按钮点击事件
        mLlCamera.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (houseEditList != null && houseEditList.size() >= 8) {
                    Toast.makeText(self, "上传图片已满", Toast.LENGTH_SHORT).show();
                } else {
                    doTakePhoto(CAMERA_WITH_DATA);
                }
            }
        });
        // 房源编辑图片项点击事件
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Builds the bigUrl list in houseEditList order, so the clicked position opens the
                // same picture in the pager.
                int count = houseEditList.size();
                ArrayList<String> picList = new ArrayList<String>();
                for (int i = 0; i < count; i++) {
                    String picUrl = houseEditList.get(i).bigUrl;
                    picList.add(picUrl);
                }
                Intent intent = new Intent(self, ImagePagerActivity.class);
                intent.putExtra("IMG_LIST", picList);
                intent.putExtra("IMG_POSITION", position);
                intent.putExtra("IMG_TYPE", 1);
                startActivity(intent);
            }
        });
    }

    /**
     * 校验
     *
     * @return 所有图片都已选择类型时返回 true
     */
    private boolean validateData() {
        // An empty list fails with its own prompt; otherwise the first bean with an empty roomType
        // stops the loop and fails.
        if (houseEditList != null && houseEditList.size() > 0) {
            for (int i = 0; i < houseEditList.size(); i++) {
                HouseEditPicBean bean = houseEditList.get(i);
                if (TextUtils.isEmpty(bean.roomType)) {
                    Toast.makeText(self, "请选择图片类型", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
            return true;
        } else {
            Toast.makeText(self, "请选择图片上传", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 保存图片 提交
     */
    private void savePic() {
        // The URL is the inherited ip prefix plus the save path; the response is parsed as
        // PortReturnResult<String>.
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(
                this, -1, ip
                + ERPUrls.house_edit_save_pic) {

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("queryType", CommonQueryType.OBJECT.name());
                // Sends queryType=OBJECT and a params field holding JSON whose roomImageList value
                // is itself a JSON array string, e.g.
                // {"houseId":"12","roomImageList":"[{\"url\":\"a\",\"roomType\":\"2\",\"imageType\":\"1\"}]"}.
                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("houseId", houseId);
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < houseEditList.size(); i++) {
                    HouseEditPicBean bean = houseEditList.get(i);
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("url", bean.url);
                        jsonObject.put("roomType", bean.roomType);
                        // imageType is sent as "1" for every picture, whatever the bean holds.
                        jsonObject.put("imageType", "1");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
                jsonParms.put("roomImageList", jsonArray.toString());
                String params = new Gson().toJson(jsonParms);
                parms.put("params", params);
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id goes into the form only when it is non-empty.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> data) {
                if (data.isSucceed()) {
                    // The toast uses the application context, so it still shows after the activity
                    // finishes.
                    finish();
                    ToastHelper.ToastSht("保存成功", getApplicationContext());
                } else {
                    ToastHelper.ToastSht(data.getDesc(),
                            getApplicationContext());
                }
            }

        };
        request.execute();
    }

    /**
     * 从相册中取图片
     *
     * @param requestCode 请求码
     */
    private void doPickPhotoFormGallery(int requestCode) {
        Intent intent = new Intent(self, PhotoPickerActivity.class);
        intent.putExtra("is_show_camera", false);// 不显示照相机
        intent.putExtra("select_mode", 1);// 多选模式
        // The picker may return only the free slots, e.g. three pictures already listed allows
        // five more.
        intent.putExtra("max_num",
                8 - houseEditList.size());// 最大选择数量
        startActivityForResult(intent, requestCode);
    }

    /**
     * 拍照获取图片
     *
     * @param requestCode 请求码
     */
    private void doTakePhoto(int requestCode) {
        try {
            // getTempUri also sets tempPhoto as a side effect; a null result means no SD card is
            // mounted, so no camera is started.
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "SD卡不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full-size image to tempPhoto instead of returning a thumbnail
            // in the result intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(tempPhoto));
            intent.putExtra("return-data", false);
            this.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            // With no camera app installed, the failure is only logged and nothing is shown to the
            // user.
            mylogger.e("拍照出错：" + e.toString());
        }
    }

    private Uri getTempUri() {
        // Every call makes a new file name, so a restored tempPhoto is overwritten only when a new
        // capture begins.
        tempPhoto = getTempFile();
        return tempPhoto == null ? null : Uri.fromFile(tempPhoto);
    }

    /**
     * Create a file name for the temporary file
     *
     * @return the temporary file, or null if no SD card is mounted
     */
    private File getTempFile() {
        File file = null;
        if (Utils.isSDCardMounted()) {
            // The file sits at the root of external storage and is named by seconds since the
            // epoch, e.g. currentTimeMillis 1234567 gives 1234_tempPhoto.jpg.
            file = new File(Environment.getExternalStorageDirectory(),
                    String.valueOf(System.currentTimeMillis() / 1000L) + "_"
                            + TEMP_PHOTO_FILE);
        }
        return file;
    }

    private void initData() {
        // Every load, empty-URI and failure case shows the same placeholder; images are cached in
        // memory and on disk, EXIF rotation is applied, and RGB_565 halves memory per pixel
        // compared with ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.qf_default)
                .showImageForEmptyUri(R.drawable.qf_default)
                .showImageOnFail(R.drawable.qf_default).cacheInMemory(true)
                .cacheOnDisc(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
        getPictureType();
    }


    /**
     * 获取图片类型列表
     */
    private void getPictureType() {
        // Fetches the picture types for this house with the same queryType, params JSON and
        // session rules as the save request.
        QFBaseVolleryRequset<ArrayList<HousePicTypeBean>> request = new QFBaseVolleryRequset<ArrayList<HousePicTypeBean>>(
                this, -1, ip
                + ERPUrls.get_image_enums) {

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ArrayList<HousePicTypeBean>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("houseId", houseId);
                String params = new Gson().toJson(jsonParms);
                parms.put("params", params);
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }
            }

            @Override
            protected void handleException(Exception ex) {
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<ArrayList<HousePicTypeBean>> data) {
                if (data.isSucceed()) {
                    // On failure the error is shown and the existing, usually empty, type list is
                    // kept.
                    housePicTypeList = data.getData();
                } else {
                    ToastHelper.ToastSht(data.getDesc(),
                            getApplicationContext());
                }

                // The adapter is built on both paths, so the grid works even without types; the
                // callback is how it reports deletes and type changes back here.
                houseEditPicAdapter = new HouseEditPicAdapter(self,
                        houseEditList, housePicTypeList, options, mCallback);
                mGridview.setAdapter(houseEditPicAdapter);
            }

        };
        request.execute();
    }

    /**
     * 图片适配器回调：删除图片、修改图片类型
     */
    private HouseEditPicAdapter.HouseEditPicAdapterCallback mCallback = new HouseEditPicAdapter.HouseEditPicAdapterCallback() {
        @Override
        public void handleEvent(int position) {
            // position comes from the adapter and indexes houseEditList directly.
            houseEditList.remove(position); // 删除图片
            // 图片数量为0时，把图片区域置为不可见
            if (houseEditList == null || houseEditList.size() == 0) {
                mLlPicture.setVisibility(View.GONE);
            }
            houseEditPicAdapter.notifyDataSetChanged(); // 刷新适配器
        }

        @Override
        public void changePicType(int position, HouseEditPicBean bean) {
            // The adapter supplies the edited bean, and it replaces the old one at the same index.
            houseEditList.set(position, bean);
            houseEditPicAdapter.notifyDataSetChanged(); // 刷新适配器
        }

    };

    /**
     * 图片上传返回
     *
     * @param requestCode 请求码
     * @param resultCode  是否取消
     * @param data        Intent
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code other than RESULT_CANCELED is handled as a success.
        if (resultCode == Activity.RESULT_CANCELED) { // 取消拍照或取消从相册里获取
            return;
        }
        // 拍照结束后的处理
        if (requestCode == CAMERA_WITH_DATA) {
            // On success this dialog is closed by the upload's onPostExecute, because the upload
            // runs with showDialog true; on failure it is closed below.
            showRequestDialog("图片处理中...");
            // 拍照的照片就要等比例压缩下
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The photo is scaled with 600 and 800 as target sizes, then recompressed
                        // to MAX_IMG_LEN into the same path. This overwrites the captured file
                        // before it is uploaded, from the main thread, with the dialog closed on
                        // completion.
                        Bitmap bitmap = BitmapHelper2.ratio(tempPhoto.getAbsolutePath(),
                                600.0F, 800.0F);
                        // A null bitmap, like an IOException, falls through to the failure branch
                        // below.
                        if (bitmap != null) {
                            BitmapHelper2.compressAndGenImage(bitmap, tempPhoto.getAbsolutePath(),
                                    BitmapHelper2.MAX_IMG_LEN);
                            // The upload is started from the UI thread because AsyncTask.execute
                            // must be called on the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    doUploadPhoto(tempPhoto, true);
                                }
                            });
                            return;
                        }
                    } catch (IOException e) {
                    }
                    // 处理失败：关闭处理框并提示
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            canceRequestDialog();
                            DialogHelper.showTip(self, "图片处理失败");
                        }
                    });
                }
            }).start();
        } else if (requestCode == PHOTO_PICKED_WITH_DATA) {// 相册取数据结束后的处理
            // A non-cancel result without data is treated as a processing failure.
            if (data == null) {
                DialogHelper.showTip(self, "图片处理失败");
                return;
            }
            photoFileList.clear();
            photoFileList = data.getParcelableArrayListExtra(Extras.INTENT_EXTRA_IMAGES);
            startUploadGallery(photoFileList);

        }
    }

    /**
     * 上传图片，成功后加入列表并删除临时文件
     *
     * @param file       待上传的文件
     * @param showDialog 是否显示/关闭加载框
     */
    private void doUploadPhoto(final File file, boolean showDialog) {
        // The constructor flag makes onPreExecute show the dialog, and the same flag closes it
        // when the upload ends.
        new UploadPhotoTask(showDialog) {
            @Override
            protected void onPostExecute(ReturnResult<?> result) {
                // This reads the task's showDialog field, set from the constructor argument.
                if (showDialog) {
                    canceRequestDialog();
                }
                if (null != result && result.isSucceed()) {
                    // A successful result carries a HouseEditUploadPicBean whose three URLs are
                    // copied into a new list entry.
                    HouseEditUploadPicBean houseEditUploadPicBean = (HouseEditUploadPicBean) result
                            .getData();
                    HouseEditPicBean bean = new HouseEditPicBean();
                    bean.url = houseEditUploadPicBean.url;
                    // roomType is left unset, so validateData blocks saving until the user picks a
                    // type for this picture.
                    bean.imageType = "1";
                    bean.bigUrl = houseEditUploadPicBean.bigUrl;
                    bean.smallUrl = houseEditUploadPicBean.smallUrl;
                    houseEditList.add(bean);
                    // If the type list has not arrived yet, the bean waits in houseEditList and is
                    // shown once the adapter is created.
                    if (houseEditPicAdapter != null) {
                        houseEditPicAdapter.notifyDataSetChanged(); // 刷新适配器
                    }

                    if (View.GONE == mLlPicture.getVisibility()) {
                        mLlPicture.setVisibility(View.VISIBLE);// 图片上传区域可见
                    }

                    try {
                        mylogger.i("删除临时文件  :: " + file.getAbsolutePath());
                        // The compressed temp file is deleted only after a successful upload; a
                        // failed upload leaves it on disk.
                        boolean flag = file.delete();
                        mylogger.i("删除临时文件  :: " + file.getAbsolutePath()
                                + ",是否成功 :: " + flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (null != result) {
                    // A null result gets no message; only a server reply with a failure shows its
                    // description.
                    ToastHelper.ToastSht(result.getDesc(), getApplicationContext());
                }
            }
        }.execute(file);
    }

    /**
     * 执行图片上传
     */
    class UploadPhotoTask extends AsyncTask<File, Void, ReturnResult<?>> {

        /**
         * Defaults to false with the no-argument constructor, so no dialog is shown or closed.
         */
        boolean showDialog;

        public UploadPhotoTask() {
        }

        public UploadPhotoTask(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (showDialog) {
                showRequestDialog("正在上传图片...");
            }
        }

        @Override
        protected ReturnResult<?> doInBackground(File... files) {
            // Exactly one file per task; any other count throws on the background thread.
            if (files.length != 1) {
                throw new IllegalArgumentException(
                        "We expect to process only one file");
            }
            // Builds ip+path?sessionId=S&queryType=OBJECT when logged in, or
            // ip+path?queryType=OBJECT otherwise; the same values also go into the form
            // parameters.
            StringBuffer actionUrlBuf = new StringBuffer();
            actionUrlBuf.append(ip + ERPUrls.house_edit_picture_upload);
            Map<String, String> params = new HashMap<String, String>();
            if (loginData != null) {
                params.put("sessionId", loginData.appsessionid);
                actionUrlBuf.append("?sessionId=" + loginData.appsessionid);
            }
            // 没有 sessionId 时 queryType 是第一个查询参数
            actionUrlBuf.append(loginData != null ? "&" : "?");
            actionUrlBuf.append("queryType=" + CommonQueryType.OBJECT.name());
            params.put("queryType", CommonQueryType.OBJECT.name());
            Map<String, File> filesMap = new HashMap<String, File>();
            // The file is sent under the part name "file1.jpg", whatever its name on disk.
            filesMap.put("file1.jpg", files[0]);
            PortService ps = new PortService();
            // The upload runs synchronously on the background thread, and its result is handed to
            // onPostExecute.
            ReturnResult<?> response = ps.uploadFile3(actionUrlBuf.toString(),
                    filesMap, params);
            return response;
        }
    }

    /**
     * 从相册中选完以后的返回数据，对其进行等比例压缩
     *
     * @param fileList 选中的图片
     */
    private void startUploadGallery(ArrayList<LocalFile> fileList) {
        // 逐个压缩并上传，第一张显示加载框，最后一张上传完后关闭
        for (int i = 0; i < fileList.size(); i++) {
            // The index in the name keeps names distinct when several files are made in the same
            // millisecond, e.g. 1000_0_tempPhoto.jpg and 1000_1_tempPhoto.jpg.
            File outFile = new File(FileUtil.getAppTempSDPath(this),
                    String.valueOf(System.currentTimeMillis()) + "_" + i + "_"
                            + TEMP_PHOTO_FILE);
            // Only the first file opens the dialog and only the last file's upload closes it; e.g.
            // three files give (first,last) = (true,false), (false,false), (false,true), and one
            // file gives (true,true).
            if (i == 0) {
                if (fileList.size() == 1) {
                    CompressImage(fileList.get(i), outFile, true, true);
                } else {
                    CompressImage(fileList.get(i), outFile, true, false);
                }
            } else if (i == fileList.size() - 1) {
                CompressImage(fileList.get(i), outFile, false, true);
            } else {
                CompressImage(fileList.get(i), outFile, false, false);
            }
        }
    }

    /**
     * Compresses one gallery image on the calling thread, then starts its upload; a file that
     * fails is skipped with a toast.
     */
    private void CompressImage(LocalFile localFile, final File outFile,
                               final boolean isFirst, final boolean isLast) {
        if (isFirst) {
            showRequestDialog("正在上传图片...");
        }
        try {
            mylogger.d("正在压缩文件: " + localFile.path);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // returns no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(localFile.path, opts);
            int height = opts.outHeight;
            int width = opts.outWidth;
            // Uses the same 600 and 800 target sizes as the camera path.
            Bitmap bitmap = BitmapHelper2.ratio(localFile.path,
                    600.0F, 800.0F);
            if (null == bitmap) {
                ToastHelper.ToastSht("图片压缩失败", getApplicationContext());
                // Only the last file closes the dialog on failure, so it also closes when the
                // final image cannot be compressed.
                if (isLast) {
                    canceRequestDialog();
                }
                return;
            }
            // The recompressed image goes to the new temp file; the picked original is left
            // untouched.
            BitmapHelper2.compressAndGenImage(bitmap, outFile.getAbsolutePath(),
                    BitmapHelper2.MAX_IMG_LEN);
        } catch (IOException e) {
            ToastHelper.ToastSht("图片压缩失败", getApplicationContext());
            if (isLast) {
                canceRequestDialog();
            }
            return;
        }
        // Only the last upload carries showDialog true, so its completion closes the dialog opened
        // for the first file.
        if (isLast) {
            doUploadPhoto(outFile, true);
        } else {
            doUploadPhoto(outFile, false);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always finishes the screen; uploaded but unsaved pictures are not posted.
        finish();
    }

}
