/*
 * Edits profile text fields and a drag grid of up to eight profile photos, then saves everything
 * in one background request. onCreate copies the passed photo beans into pics, and init/initView
 * build the views, add an add tile when there are fewer than eight entries, and mirror pics into
 * dragpics for the grid adapter. Tapping the add tile opens a camera/gallery sheet;
 * onActivityResult crops the chosen image into a temporary file, and upLoadPhoto appends it to
 * pics. Saving validates the fields and runs EditPersonAsyncTask, which sends person fields, new
 * images and deleted image ids, then finishes the activity with a result code.
 */
package com.valtavan.erp.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.PathUtils;
import com.valtavan.common.util.PictureUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.MyCenterDragAdapter;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.widget.DragGridView;
import com.valtavan.erp.widget.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterEdit extends BaseActivity implements View.OnClickListener,DragGridView.GridViewMoveEventHandler {
    private EditText etQQ;
    private EditText etWorkYear;
    private EditText etWeixin;
    private EditText etInterest;
    private EditText etShortNumber;
    /**
     * Profile passed in under OBJECT_KEY; init uses it only to fill the views.
     */
    private WorkmateBean bean;
    private DragGridView dragGridView;
    /**
     * Mirror of pics for the adapter: each entry maps "item_image" to one PersonImageBean, and
     * reflagPic rebuilds it.
     */
    private java.util.ArrayList<HashMap<String, Object>> dragpics = new ArrayList<HashMap<String, Object>>();
    /**
     * Photos in grid order; while the grid is not full, its last entry is the add tile.
     */
    private ArrayList<PersonImageBean> pics = new ArrayList<PersonImageBean>();
    private MyCenterDragAdapter dragadapter ;
    private TextView tvName,tvPosition,tvDistrict;
    private MyScrollView scrollView;
    private LinearLayout llHide;
    private LinearLayout llPhotoOperate;
    /**
     * Request codes that tell onActivityResult whether gallery, camera or crop has returned.
     */
    private static final int PHOTO_PICKED_WITH_DATA = 3021; // 相冊
    private static final int CAMERA_WITH_DATA = 3023; // 相機
    private static final int CROP_PIC = 3024;
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";
    /**
     * Marker URL for the add tile, the drawable resource id as a string; a tile whose tag or URL
     * equals it is treated as the add button, not a photo.
     */
    public static String addPicId = String.valueOf(R.drawable.btn_add_pic);

    /* 收缩大小 */
    private static final int aspectX = 1;
    /**
     * Crop settings: 1:1 aspect, 500 by 500 output, scaling on, and no returned bitmap, so the
     * crop writes its result to the output uri.
     */
    private static final int aspectY = 1;
    private static final int outputX = 500;
    private static final int outputY = 500;
    private static final boolean return_data = false;
    private static final boolean scale = true;
    private static final boolean faceDetection = true;
    /**
     * getTempUri sets mPhotoUri and tempPhoto to the same file before each camera or gallery
     * launch; the crop output and the upload both use that file.
     */
    private Uri mPhotoUri;
    private File tempPhoto;

    public static final String APP_FILE = Environment
            .getExternalStorageDirectory() + "/ValtaVan/head/";


    private DisplayImageOptions options;
    /**
     * Field values captured by editPerson and read later by setPersonJson on the background
     * thread.
     */
    private String workYear;
    private String qq;
    private String weixin;
    private String interest;
    private String shortNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        ((TextView)findViewById(R.id.tvTopTitle)).setText("编辑资料");
        ((Button)findViewById(R.id.btnSubmit)).setText("保存");
        ((Button)findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        Intent intent = getIntent();
        // Requires the LIST_KEY extra as an array of PersonImageBean. pics must be filled before
        // init, because initView decides from its size whether to add the add tile.
        Object[] objects = (Object[]) intent.getSerializableExtra(Extras.LIST_KEY);
        for(int i =0 ; i<objects.length;i++){
            PersonImageBean pic = (PersonImageBean)objects[i];
            pics.add(pic);
        }
         init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the entry that initView added to the static list, so the list no longer refers
        // to this activity once it is destroyed.
        DragGridView.gridViewMoveEventList.remove(this);
    }

    private void initView(){
        tvName = (TextView)findViewById(R.id.tvName);
        tvPosition = (TextView)findViewById(R.id.tvPosition);
        tvDistrict = (TextView)findViewById(R.id.tvDistrict);
        scrollView = (MyScrollView)findViewById(R.id.scrollView);
        llHide = (LinearLayout)findViewById(R.id.llHide);
        llPhotoOperate = (LinearLayout)findViewById(R.id.llPhotoOperate);
        // Registers for drag start and stop callbacks, which arrive as handleMove and handleStop.
        DragGridView.gridViewMoveEventList.add(this);
        dragGridView = (DragGridView)findViewById(R.id.dragGridView);
        etWorkYear = (EditText)findViewById(R.id.etWorkYear);
        etWeixin = (EditText)findViewById(R.id.etWeixin);
        etQQ = (EditText)findViewById(R.id.etQQ);
        etInterest = (EditText)findViewById(R.id.etInterest);
        etShortNumber = (EditText)findViewById(R.id.etShortNumber);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.twritter_head)
                .showImageForEmptyUri(R.drawable.twritter_head)
                .showImageOnFail(R.drawable.twritter_head) // 解码出错
                .displayer(new RoundedBitmapDisplayer(20))
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .build();

        // Adds the add tile only while there are fewer than eight entries: seven photos plus the
        // tile makes eight tiles, and with eight photos no tile is shown.
        if(pics.size()<8){
            PersonImageBean addBean = new PersonImageBean(addPicId);
            pics.add(addBean);
        }
        // dragpics must be rebuilt before the adapter is created from it.
        reflagPic();

        dragadapter = new MyCenterDragAdapter(this,dragGridView, dragpics, options, pics);
        dragGridView.setAdapter(dragadapter);
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each tile view is expected to carry its URL string as its tag. Only the add tile
                // opens the photo sheet, and the three button listeners are set again on every
                // such tap.
                String imgUrl  = (String) view.getTag();
                if(addPicId.equals(imgUrl)){
                    llHide.setVisibility(View.VISIBLE);
                    Utils.setAnimation(AnimationStatus.SHOWE,llPhotoOperate,MyCenterEdit.this);
                    ((Button)findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);
                        }
                    });
                    ((Button)findViewById(R.id.btnTakePhoto)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);
                            doTakePhoto();
                        }
                    });
                    ((Button)findViewById(R.id.btnSelectPhoto)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            llHide.setVisibility(View.GONE);
                            doPickPhotoFromGallery();
                        }
                    });
                }
            }
        });
    }
    private void reflagPic() {
        if(pics !=null){
            // Clears and refills instead of creating a new list, so the list object given to the
            // adapter stays the same.
            dragpics.clear();
            for(int i =0; i<pics.size(); i++){
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("item_image", pics.get(i));
                dragpics.add(map);
            }
        }
    }

    private void init(){
        initView();
        Intent intent = getIntent();
        // Requires the OBJECT_KEY extra.
        bean = (WorkmateBean)intent.getSerializableExtra(Extras.OBJECT_KEY);
        tvName.setText(bean.getName());
        tvPosition.setText(bean.getPositionName());
        tvDistrict.setText(bean.getOrgName());
        etWeixin.setText(bean.getWexin());
        etQQ.setText(bean.getQq());
        etInterest.setText(bean.getGoodAt());
        etShortNumber.setText(bean.getShortNumber());
        // Concatenating with an empty string turns the work year into text whatever its type.
        etWorkYear.setText(bean.getWorkYear()+ "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                editPerson();
                break;

            default:
                break;
        }
    }

    private void editPerson() {
        // Checks fields in order and stops at the first failure with a toast, so nothing is sent.
        // Work year is required and may not exceed 99: "99" passes, "100" fails. WeChat, QQ and
        // interest may be empty or up to 32 characters, and the short number up to 10.
        workYear = etWorkYear.getText().toString();
        if (!Utils.isValidString(workYear)) {
            Toast.makeText(this, "工作年限不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if(Integer.parseInt(workYear)>99){
            Toast.makeText(this, "工作年限长度不能超过三位", Toast.LENGTH_SHORT).show();
            return;
        }

        weixin = etWeixin.getText().toString();
        if(!TextUtils.isEmpty(weixin))
            if(weixin.length()>32){
                Toast.makeText(this, "微信不能超过32字", Toast.LENGTH_SHORT).show();
                return;
            }

        qq = etQQ.getText().toString();
        if(!TextUtils.isEmpty(qq))
        if(qq.length()>32){
            Toast.makeText(this, "qq不能超过32字", Toast.LENGTH_SHORT).show();
            return;
        }
        shortNumber = etShortNumber.getText().toString();
        if (!TextUtils.isEmpty(shortNumber) && shortNumber.length() > 10) {
            Toast.makeText(this, "公司短号长度必须为0-10位", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        interest = etInterest.getText().toString();
        if(!TextUtils.isEmpty(interest)){
            if(interest.length()>32){
                Toast.makeText(this, "兴趣爱好长度不能超过32位", Toast.LENGTH_SHORT).show();
                return;
            }
        }



        MobclickAgent.onEvent(this,"MyCenterEdit");
        // On API 11 and later the task runs on FULL_TASK_EXECUTOR; older versions use plain
        // execute().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new EditPersonAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR);
        } else {
            new EditPersonAsyncTask(this).execute();
        }

    }

    private String setPersonJson() {
        String json = "";
        try {
            JSONObject person = new JSONObject();
            // workYear is always written and the other fields only when non-empty; the QQ value is
            // stored under the key "msn".
            person.put("workYear", workYear);
            if(!TextUtils.isEmpty(qq))
                person.put("msn", qq);
            if(!TextUtils.isEmpty(interest))
            person.put("goodAt", interest);
            if(!TextUtils.isEmpty(weixin))
            person.put("wexin", weixin);
            if(!TextUtils.isEmpty(shortNumber))
            person.put("shortNumber", shortNumber);

            json = person.toString();
            MyLogger.getLogger().i(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @Title: setImagesJson
     * @Description: 设置personIamges集合中对象的json格式的字符串
     * @return String
     */
    private String setImagesJson() {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            // Only images without a server id, the newly added ones, go into the array, each with
            // bytes built from its local file. seq is the 1-based position in dragpics, existing
            // photos included: in [existing, new, add tile] the new image gets seq 2. The add tile
            // is skipped but still occupies its position.
            for (int i = 1; i <= dragpics.size(); i++) {
                PersonImageBean bean = (PersonImageBean) dragpics.get(i-1).get("item_image");
                if(addPicId.equals(bean.getUrl())){
                    continue;
                }
                JSONObject image = new JSONObject();
                String id = bean.getId();
                image.put("id", id);
                image.put("seq", i);
                if(TextUtils.isEmpty(id)){
                    image.put("bytes", PictureUtil.bitmapToString(bean.getAbslotUrl()));
                    array.put(image);
                }
            }
            json = array.toString();
            MyLogger.getLogger().i(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * @Title: setDelImagesJson
     * @Description: 设置deleteImgIds 的json字符串
     * @return
     */
    private String setDelImagesJson() {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            // Each id in the adapter's delete list becomes {"id": ...}; with no deletions the
            // result is "[]".
            for (String id : dragadapter.getDelList()) {
                JSONObject del = new JSONObject();
                del.put("id", id);
                array.put(del);
            }
            json = array.toString();
            MyLogger.getLogger().i(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    protected void doTakePhoto() {
        try {
            // getTempUri returns null when external storage is not mounted, and the user is then
            // asked to insert an SD card.
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }

    protected void doPickPhotoFromGallery() {
        try {
            // The temp uri is prepared here even though the gallery returns its own image, because
            // it becomes the crop output.
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(self, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.putExtra("return-data", false);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(self, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Crops picUri and writes the result to mPhotoUri, which is tempPhoto, so the CROP_PIC branch
     * can read that file.
     */
    protected void doCutFile(Uri picUri) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(picUri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", scale);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", faceDetection);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, CROP_PIC);
    }

    private Uri getTempUri() {
        tempPhoto = getTempFile();
        if (tempPhoto == null) {
            return null;
        }
        return Uri.fromFile(tempPhoto);
    }

    /**
     * 打开一个新文件
     */
    private File getTempFile() {
        File file = null;
        if (MyCenterEdit.this.isSDCardMounted()) {
            File dir = new File(APP_FILE);
            if(!dir.exists()){
                dir.mkdirs();
            }
            // The name is seconds since the epoch plus a fixed suffix, for example
            // 1234567890_tempPhoto.jpg; two calls within the same second produce the same name.
            file = new File(dir,(System.currentTimeMillis() / 1000)+"_"+TEMP_PHOTO_FILE);
        }
        return file;
    }

    /**
     * SD卡是否存在
     */
    private boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // A cancelled result at any step ends the flow.
            if (resultCode != RESULT_OK) {
                return;
            }
            switch (requestCode) {
                case PHOTO_PICKED_WITH_DATA:
                    if (data != null) {
                        // Turns the gallery's content uri into a file path; an empty path ends the
                        // flow without a message.
                        String path = PathUtils.getPath(this, data.getData());
                        if (!TextUtils.isEmpty(path)) {
                            doCutFile(Uri.fromFile(new File(path)));
                        }
                    }
                    break;
                case CAMERA_WITH_DATA:
                    // The camera wrote to tempPhoto through EXTRA_OUTPUT, and the crop then
                    // overwrites that same file.
                    doCutFile(Uri.fromFile(tempPhoto));
                    break;

                case CROP_PIC:
                    if (data == null) {
                        Toast t = Toast.makeText(this, "没有照片", Toast.LENGTH_SHORT);
                        t.show();
                        break;
                    }
                    Bundle extra = data.getExtras();
                    if (tempPhoto != null) {
                        // Extras are not relied on. The cropped image itself is taken
                        // from tempPhoto.
                        upLoadPhoto(tempPhoto);
                    }
                    break;
            }
    }

    private void upLoadPhoto(File file){
            new UploadPhotoTask(){
                @Override
                protected void onPostExecute(final String s) {
                    // Replaces the last entry, expected to be the add tile, with the new photo and
                    // adds the tile back while there are fewer than eight entries. For example, 3
                    // photos plus the tile becomes 4 photos plus the tile, and 7 photos plus the
                    // tile becomes 8 photos with no tile. dragpics is then rebuilt before the
                    // adapter refreshes.
                    pics.remove(pics.size() - 1);
                    PersonImageBean bean = new PersonImageBean(mPhotoUri.toString(),tempPhoto.getAbsolutePath());
                    pics.add(bean);
                    if(pics.size()<8){
                        PersonImageBean addbean = new PersonImageBean(String.valueOf(R.drawable.btn_add_pic));
                        pics.add(addbean);
                    }
                    reflagPic();
                    dragadapter.reflashPics();
                    dragadapter.notifyDataSetChanged();
                }
            }.execute(file);
    }

    @Override
    public void handleMove() {
        // While a tile is dragged, outer scrolling is turned off so the gesture moves the tile;
        // handleStop turns it back on.
        scrollView.isCanSctoll(false);
    }

    @Override
    public void handleStop() {
        scrollView.isCanSctoll(true);
    }

    class EditPersonAsyncTask extends AsyncTask<Void, Void, ReturnResult<String>> {
        private Context mContext;

        public EditPersonAsyncTask(Context context) {
            mContext = context;
        }

        private Map<String, String> getEditParameters() {
            // Combines the session id, code "editBaseInfo", the object query type and three JSON
            // strings under person, personImages and deleteImgIds. These read the fields set by
            // editPerson and the adapter's delete list.
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("editBaseInfo");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("person", setPersonJson());
            maps.put("personImages", setImagesJson());
            maps.put("deleteImgIds", setDelImagesJson());
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<String> doInBackground(Void... params) {
            NetHelper netHelper = new NetHelper();
            // Runs off the UI thread: posts the parameters and parses the reply with Gson.
            String josnResult = netHelper.getPostString(ip
                    + ERPUrls.person_edi_uri, mContext, getEditParameters());
            MyLogger.getLogger().i("run--josnResult：" + josnResult);
            ReturnResult<String> resultBean = new Gson().fromJson(josnResult,
                    new TypeToken<ReturnResult<ArrayList<String>>>() {
                    }.getType());
            return resultBean;
        }
        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            showRequestDialog("保存个人信息...");
        }
        @Override
        protected void onPostExecute(ReturnResult<String> result) {
            super.onPostExecute(result);
            // In both cases the dialog is closed and the activity finishes; success returns
            // RESULT_OK, otherwise the result shows its prompt and RESULT_CANCELED is returned.
            if (result.isSucceed()) {
                setResult(RESULT_OK);
                Toast.makeText(MyCenterEdit.this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                setResult(RESULT_CANCELED);
                result.showPromptAndSkip(mContext);
            }
            canceRequestDialog();
            finish();
        }

    }

    class UploadPhotoTask extends AsyncTask<File, Void, String> {
        @Override
        protected String doInBackground(File... params) {
            // Accepts exactly one file; any other count throws IllegalArgumentException. The
            // result is an empty string.
            if(params.length != 1) throw new IllegalArgumentException("We expect to process only one file");
            return  "";
        }

    }

}
