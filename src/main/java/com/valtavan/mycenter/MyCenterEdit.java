/*
 * Edits the signed-in person's profile. It shows name, position and organisation from a
 * WorkmateBean passed in the intent, lets the user change work years, WeChat, QQ, interests and
 * short number, and manages a draggable grid of photos passed in as a PersonImageBean array. While
 * there are fewer than eight photos, the list pics ends with an add tile whose url is addPicId.
 * Tapping that tile opens a panel to take a photo or pick one from the gallery; camera shots go
 * through a crop intent, and the cropped result lands in upLoadPhoto, which puts the new image
 * where the add tile was. Whenever pics changes, reflagPic copies it into dragpics and the adapter
 * is refreshed. Save validates the fields, then EditPersonAsyncTask posts the person JSON, the new
 * images and the deleted ids, sets the activity result and finishes.
 */
package com.valtavan.mycenter;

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

import com.valtavan.erp.adatper.MyCenterDragAdapter;
import com.valtavan.erp.model.PersonImageBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.android.bean.WorkmateBean;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.AnimationStatus;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragGridView;
import com.valtavan.erp.widget.MyScrollView;
import com.android.util.NetHelper;
import com.valtavan.common.util.PictureUtil;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCenterEdit extends BaseActivity implements View.OnClickListener, DragGridView.GridViewMoveEventHandler {

    /**
     * Log tag passed to ValtaVanLog for the JSON built on save and for the server reply.
     */
    private static final String tag = MyCenterEdit.class.getSimpleName();

    /* 拍照 */
    private static final int PHOTO_PICKED_WITH_DATA = 3021;
    /**
     * Request code for the camera. Its result is sent on to a crop intent that reports back under
     * PHOTO_PICKED_WITH_DATA, so both sources end in the same upload branch.
     */
    private static final int CAMERA_WITH_DATA = 3023;
    /**
     * Crop settings shared by the gallery picker and the camera crop: a 1:1 aspect ratio and a 500
     * by 500 output.
     */
    private static final int outputX = 500;
    private static final int outputY = 500;
    private static final int aspectX = 1;
    private static final int aspectY = 1;
    private static final boolean scale = true;
    /**
     * With return-data false, the cropper is asked to write the image to EXTRA_OUTPUT instead of
     * returning a bitmap inside the result intent.
     */
    private static final boolean return_data = false;
    private static final boolean faceDetection = true;
    /**
     * Name suffix for temp photos; getTempFile puts the current time in seconds in front of it,
     * for example 12345_tempPhoto.jpg.
     */
    private static final String TEMP_PHOTO_FILE = "tempPhoto.jpg";

    /**
     * Set together with mPhotoUri by getTempUri and read later in onActivityResult and
     * upLoadPhoto. Only the latest request's target is kept, so starting a second capture replaces
     * it.
     */
    private File tempPhoto;
    private Uri mPhotoUri;

    // 此参数保存的是后台返回的Url,添加按钮的Url.路径不同
    public static String addPicId = String.valueOf(R.drawable.btn_add_pic);

    /**
     * Directory on external storage where temp photos are written. getTempFile creates it on
     * demand.
     */
    public static final String APP_FILE = Environment.getExternalStorageDirectory() + "/ValtaVan/head/";

    private TextView tvName;
    private TextView tvPosition;
    private TextView tvDistrict;

    // 经纪人缩略图
    private DisplayImageOptions options;
    /**
     * Ordered images shown in the grid, including the trailing add tile. dragpics wraps each entry
     * in a map under the key "item_image" for the adapter, and setImagesJson reads the order from
     * it.
     */
    private ArrayList<PersonImageBean> pics = new ArrayList<PersonImageBean>();
    private ArrayList<HashMap<String, Object>> dragpics = new ArrayList<HashMap<String, Object>>();

    private DragGridView dragGridView;
    private MyScrollView scrollView;
    /**
     * llHide shows or hides the whole photo chooser; llPhotoOperate is the inner panel that is
     * animated in.
     */
    private LinearLayout llHide, llPhotoOperate;

    private MyCenterDragAdapter dragadapter;

    private WorkmateBean bean;

    private EditText etWorkYear, etWeixin, etQQ, etInterest, etShortNumber;
    /**
     * Filled by editPerson only after each value passes validation, then read by setPersonJson
     * when the save task builds its parameters.
     */
    private String weixin, qq, interest, workYear, shortNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("编辑资料");
        ((Button) findViewById(R.id.btnSubmit)).setText("保存");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        // The LIST_KEY extra is expected to be an Object array whose elements are all
        // PersonImageBean; each one is cast and appended in order.
        Object[] cobjs = (Object[]) getIntent().getSerializableExtra(Extras.LIST_KEY);
        for (int i = 0; i < cobjs.length; i++) {
            PersonImageBean user = (PersonImageBean) cobjs[i];
            pics.add(user);
        }

        // init must run after pics is filled, because initView builds the adapter from pics.
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this activity from the static listener list it joined in initView, so drag
        // events stop reaching a destroyed screen.
        DragGridView.gridViewMoveEventList.remove(this);
    }

    private void initView() {
        tvName = (TextView) findViewById(R.id.tvName);
        tvPosition = (TextView) findViewById(R.id.tvPosition);
        tvDistrict = (TextView) findViewById(R.id.tvDistrict);
        scrollView = (MyScrollView) findViewById(R.id.scrollView);
        llHide = (LinearLayout) findViewById(R.id.llHide);
        llPhotoOperate = (LinearLayout) findViewById(R.id.llPhotoOperate);
        // Registers for drag events so that handleMove and handleStop can lock and unlock
        // scrolling.
        DragGridView.gridViewMoveEventList.add(this);
        dragGridView = (DragGridView) findViewById(R.id.dragGridView);

        etWorkYear = (EditText) findViewById(R.id.etWorkYear);
        etWeixin = (EditText) findViewById(R.id.etWeixin);
        etQQ = (EditText) findViewById(R.id.etQQ);
        etInterest = (EditText) findViewById(R.id.etInterest);
        etShortNumber = (EditText) findViewById(R.id.etShortNumber);

        // Thumbnails use rounded corners of radius 20 and show the default head image while
        // loading, for an empty uri and on failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.twritter_head)
                .showImageForEmptyUri(R.drawable.twritter_head).showImageOnFail(R.drawable.twritter_head)
                .displayer(new RoundedBitmapDisplayer(20)).cacheInMemory(true).cacheOnDisc(true)
                .considerExifParams(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

        List<PersonImageBean> listPic = new ArrayList<PersonImageBean>();
        // Taken before the add tile is appended, so it counts only the photos passed in.
        int picCount = pics.size();

        if (listPic != null && !listPic.isEmpty()) {
            pics.addAll(listPic);
        }

        // The add tile is offered only below eight photos: with 8 photos the grid has no add tile,
        // with 5 it gets a sixth cell.
        if (picCount < 8) {
            PersonImageBean addBean = new PersonImageBean(addPicId);
            pics.add(addBean);
        }
        // Fills dragpics before the adapter is created from it.
        reflagPic();

        dragadapter = new MyCenterDragAdapter(this, dragGridView, dragpics, options, pics);
        dragGridView.setAdapter(dragadapter);
        dragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each cell's tag holds its image url; a match with addPicId identifies the add
                // tile, and taps on real photos do nothing here.
                final String imgUrl = (String) view.getTag();
                if (addPicId.equals(imgUrl)) {
                    llHide.setVisibility(View.VISIBLE);
                    // Slides the chooser in. The three button listeners below are set again on
                    // every tap of the add tile, each time replacing the previous ones.
                    Utils.setAnimation(AnimationStatus.SHOWE, llPhotoOperate, MyCenterEdit.this);
                    ((Button) findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Cancel only hides the chooser; no temp file has been created at this
                            // point.
                            llHide.setVisibility(View.GONE);
                        }
                    });

                    ((Button) findViewById(R.id.btnTakePhoto)).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The chooser is hidden before the camera or gallery activity is
                            // launched, so it is closed when the user comes back.
                            llHide.setVisibility(View.GONE);
                            doTakePhoto();
                        }
                    });

                    ((Button) findViewById(R.id.btnSelectPhoto)).setOnClickListener(new View.OnClickListener() {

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

    /**
     * Rebuilds dragpics from scratch; clearing it first keeps repeated calls from duplicating
     * entries.
     */
    private void reflagPic() {
        if (pics != null) {
            dragpics.clear();
            for (int i = 0; i < pics.size(); i++) {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("item_image", pics.get(i));
                dragpics.add(map);
            }
        }
    }

    private void init() {
        initView();
        // The OBJECT_KEY extra supplies the profile whose values pre-fill the labels and edit
        // fields.
        bean = (WorkmateBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        tvName.setText(bean.getName());
        tvPosition.setText(bean.getPositionName());
        tvDistrict.setText(bean.getOrgName());
        etWeixin.setText(bean.getWexin());
        etQQ.setText(bean.getQq());
        etInterest.setText(bean.getGoodAt());
        etShortNumber.setText(bean.getShortNumber());
        // workYear is numeric, so it is shown as its decimal text.
        etWorkYear.setText(String.valueOf(bean.getWorkYear()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // btnSubmit is the only view that uses this listener.
                editPerson();
                break;

            default:
                break;
        }
    }

    /**
     * 修改个人信息
     */
    private void editPerson() {
        // Checks run in order and the first failure shows a toast and returns before any request.
        // Work years must be present and at most 99: "99" passes, "120" is rejected.
        workYear = etWorkYear.getText().toString();
        if (!Utils.isValidString(workYear)) {
            Toast.makeText(this, "工作年限不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (Integer.parseInt(workYear) > 99) {
            Toast.makeText(this, "工作年限长度不能超过三位", Toast.LENGTH_SHORT).show();
            return;
        }

        // Each remaining field may be empty; a non-empty value is limited to 32 characters for
        // WeChat, QQ and interests and to 10 for the short number.
        weixin = etWeixin.getText().toString();
        if (!TextUtils.isEmpty(weixin) && weixin.length() > 32) {
            Toast.makeText(this, "微信不能超过32字", Toast.LENGTH_SHORT).show();
            return;
        }
        qq = etQQ.getText().toString();
        if (!TextUtils.isEmpty(qq) && qq.length() > 32) {
            Toast.makeText(this, "qq不能超过32字", Toast.LENGTH_SHORT).show();
            return;
        }
        shortNumber = etShortNumber.getText().toString();
        if (!TextUtils.isEmpty(shortNumber) && shortNumber.length() > 10) {
            Toast.makeText(this, "公司短号长度必须为0-10位", Toast.LENGTH_SHORT).show();
            return;
        }
        interest = etInterest.getText().toString();
        if (!TextUtils.isEmpty(interest) && interest.length() > 32) {
            Toast.makeText(this, "兴趣爱好长度不能超过32位", Toast.LENGTH_SHORT).show();
            return;
        }

        MobclickAgent.onEvent(this, "MyCenterEdit");//友盟统计
        // From Honeycomb on, the task runs on FULL_TASK_EXECUTOR from BaseActivity; on older
        // releases plain execute is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new EditPersonAsyncTask(this).executeOnExecutor(FULL_TASK_EXECUTOR, new Void[0]);
        } else {
            new EditPersonAsyncTask(this).execute(new Void[0]);
        }
    }

    /**
     * Builds the person object. workYear is always included, while the other fields are added only
     * when non-empty; QQ goes under "msn" and WeChat under "wexin". For example, workYear "3",
     * empty QQ and WeChat "abc" give {"workYear":"3","wexin":"abc"}. On JSONException an empty
     * string is returned.
     */
    private String setPersonJson() {
        String json = "";
        try {
            JSONObject person = new JSONObject();
            person.put("workYear", workYear);
            if (!TextUtils.isEmpty(qq)) {
                person.put("msn", qq);
            }
            if (!TextUtils.isEmpty(interest)) {
                person.put("goodAt", interest);
            }
            if (!TextUtils.isEmpty(weixin)) {
                person.put("wexin", weixin);
            }
            if (!TextUtils.isEmpty(shortNumber)) {
                person.put("shortNumber", shortNumber);
            }

            json = person.toString();
            ValtaVanLog.i(tag, json);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * seq is the 1-based grid position, counted across every entry, so it follows the order after
     * any dragging. Only entries with an empty id, meaning photos added on this screen, are put in
     * the array, with bytes read from the local file. For example, [existing id "a", new photo,
     * add tile] sends one entry with seq 2.
     */
    private String setImagesJson() {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            for (int i = 1; i <= dragpics.size(); i++) {
                PersonImageBean bean = (PersonImageBean) dragpics.get(i - 1).get("item_image");
                if (addPicId.equals(bean.getUrl()))
                    continue;
                JSONObject image = new JSONObject();
                String id = bean.getId();
                image.put("id", id);
                image.put("seq", i);
                if (TextUtils.isEmpty(id)) {
                    image.put("bytes", PictureUtil.bitmapToString(bean.getAbslotUrl()));
                    array.put(image);
                }
            }
            json = array.toString();
            ValtaVanLog.i(tag, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Wraps each id from the adapter's delete list as {"id":...}; if none were removed, the result
     * is "[]".
     */
    private String setDelImagesJson() {
        String json = "";
        try {
            JSONArray array = new JSONArray();
            for (String strId : dragadapter.getDelList()) {
                JSONObject del = new JSONObject();
                del.put("id", strId);
                array.put(del);
            }
            json = array.toString();
            ValtaVanLog.i(tag, json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Prepares a temp file uri and asks the camera to write the full image there. If external
     * storage is not mounted, the uri is null and a toast is shown instead.
     */
    protected void doTakePhoto() {
        try {
            // Launch camera to take photo for selected contact
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图片处理失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks a photo from the gallery and crops it. 调用图库
     */
    protected void doPickPhotoFromGallery() {
        try {
            mPhotoUri = getTempUri();
            if (mPhotoUri == null) {
                Toast.makeText(this, "请插入SD卡", Toast.LENGTH_LONG).show();
                return;
            }
            // Launch picker to choose photo for selected contact
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setType("image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("scale", scale);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
            intent.putExtra("return-data", return_data);
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "获取照片出错", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Also stores the new file in tempPhoto as a side effect, which the upload branch later reads.
     */
    private Uri getTempUri() {
        tempPhoto = getTempFile();
        if (tempPhoto == null) {
            return null;
        }
        return Uri.fromFile(tempPhoto);
    }

    /**
     * Returns null when external storage is not mounted. Names are based on seconds, so two
     * requests in the same second get the same file.
     */
    private File getTempFile() {
        File cacheDir;
        if (isSDCardMounted()) {
            cacheDir = new File(APP_FILE);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
        } else {
            return null;
        }
        return new File(cacheDir, String.valueOf(System.currentTimeMillis() / 1000) + "_" + TEMP_PHOTO_FILE);
    }

    /**
     * MEDIA_MOUNTED means external storage is present with read and write access.
     */
    private boolean isSDCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the temp file fields keep their values.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case PHOTO_PICKED_WITH_DATA: // 调用Gallery返回的
                // A gallery result without an intent shows a toast and uploads nothing.
                if (data == null) {
                    Toast t = Toast.makeText(this, "没有照片", Toast.LENGTH_SHORT);
                    t.show();
                    return;
                }
                final Bundle extras2 = data.getExtras();
                // Uploads the temp file that the picker or cropper wrote to.
                if (tempPhoto != null) {
                    upLoadPhoto(tempPhoto);
                }
                break;
            case CAMERA_WITH_DATA: // 照相机程序返回的,再次调用图片剪辑程序去修剪图片
                // Sends the camera image back through the system cropper, using the same uri as
                // input and output and the same crop settings. Its result returns as
                // PHOTO_PICKED_WITH_DATA and reaches the upload branch above.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(mPhotoUri, "image/*");
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", aspectX);
                intent.putExtra("aspectY", aspectY);
                intent.putExtra("outputX", outputX);
                intent.putExtra("outputY", outputY);
                intent.putExtra("scale", scale);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
                intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                intent.putExtra("noFaceDetection", true); // no face detection
                intent.putExtra("return-data", return_data);
                startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
                break;
        }
    }

    /**
     * When the task completes, the last entry of pics, the add tile that was tapped, is replaced
     * by the new image, and the tile is appended again while there are under eight entries. For
     * example, 6 photos plus the tile become 7 photos plus the tile, and 7 photos plus the tile
     * become 8 photos with no tile. reflagPic must run before the adapter is refreshed.
     */
    private void upLoadPhoto(File file) {
        new UploadPhotoTask() {
            @Override
            protected void onPostExecute(String result) {
                pics.remove(pics.size() - 1);
                PersonImageBean bean = new PersonImageBean(mPhotoUri.toString(), tempPhoto.getAbsolutePath());
                pics.add(bean);

                if (pics.size() < 8) {
                    // Same value as the field addPicId, so the tile is recognised as before.
                    String addPicId = String.valueOf(R.drawable.btn_add_pic);
                    PersonImageBean addbean = new PersonImageBean(addPicId);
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
        // Locks the scroll view while a cell is being dragged so the drag gesture stays in the
        // grid; handleStop unlocks it.
        scrollView.isCanSctoll(false);
    }

    @Override
    public void handleStop() {
        scrollView.isCanSctoll(true);
    }

    /**
     * Saves the profile in the background while a progress dialog is shown, then closes the
     * screen.
     */
    class EditPersonAsyncTask extends AsyncTask<Void, Void, ReturnResult<String>> {

        private Context mContext;

        public EditPersonAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected ReturnResult<String> doInBackground(Void... params) {
            NetHelper netHelper = new NetHelper();
            // The parameters, which include the encoded new photos, are built here on the worker
            // thread and posted to ip plus the edit path.
            String josnResult = netHelper.getPostString(ip + ERPUrls.person_edi_uri, mContext, getEditParameters());
            ValtaVanLog.i(tag, "run--josnResult：" + josnResult);
            ReturnResult<String> resultBean = new Gson().fromJson(josnResult,
                    new TypeToken<ReturnResult<ArrayList<String>>>() {
                    }.getType());
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("保存个人信息...");
        }

        @Override
        protected void onPostExecute(ReturnResult<String> result) {
            super.onPostExecute(result);
            // On success the result is RESULT_OK, otherwise RESULT_CANCELED with the server's
            // prompt. In both cases the dialog is dismissed and the activity finishes.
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

        /**
         * Wraps the session id, the request code "editBaseInfo" and the three JSON strings in a
         * RequestBean and returns its map form for the POST.
         */
        private Map<String, String> getEditParameters() {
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

    }

    class UploadPhotoTask extends AsyncTask<File, Void, String> {

        public UploadPhotoTask() {
        }

        @Override
        protected String doInBackground(File... files) {
            // Exactly one file is accepted; any other count throws IllegalArgumentException on the
            // worker thread.
            if (files.length != 1) {
                throw new IllegalArgumentException("We expect to process only one file");
            }
            String url = "";
            return url;
        }
    }

}
