package com.valtavan.erp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.widget.BGASortableNinePhotoLayout;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.OnUploadListener;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.UploadProgressInfo;
import com.valtavan.erp.model.UploadProgressPicInfo;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 申诉：Extras.STRING_KEY 为投诉单 id。填写申诉理由并附上图片、视频、录音证据后提交
 * （complaint/saveAppealBill）；成功后发出 EventMessage.AppealComplainSuccess，以 RESULT_OK 关闭。
 */
public class ComplaintAppealActivity extends UploadPicVideoAudioActivity implements View.OnClickListener {

    private String billId;
    private EditText etAppealContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint_appeal);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("申诉");
        findViewById(R.id.btnBack).setOnClickListener(this);
        billId = getIntent().getStringExtra(Extras.STRING_KEY);
        etAppealContent = (EditText) findViewById(R.id.et_appeal_content);
        findViewById(R.id.btn_add_video).setOnClickListener(this);
        findViewById(R.id.btn_add_audio).setOnClickListener(this);
        findViewById(R.id.btn_appeal).setOnClickListener(this);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_photos);
        mPhotosSnpl.setMaxItemCount(MAX_PIC_COUNT);
        mPhotosSnpl.setDelegate(this);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        llAudio = (LinearLayout) findViewById(R.id.ll_audio);
        // 图片上传进度写回九宫图
        onUploadListener = new PhotoUploadListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btn_add_video:
                getTokenAndBucket(1);
                break;
            case R.id.btn_add_audio:
                getTokenAndBucket(2);
                break;
            case R.id.btn_appeal:
                appeal();
                break;
        }
    }

    private void appeal() {
        final String appealDesc = etAppealContent.getText().toString().trim();
        if (TextUtils.isEmpty(appealDesc)) {
            ToastSht("请输入申诉内容");
            return;
        }
        if (!checkUploadState()) {
            return;
        }
        final List<String> imgs = new ArrayList<>();
        for (ImageProvider image : mPhotosSnpl.getData()) {
            UploadProgressPicInfo info = (UploadProgressPicInfo) image;
            if (info.getStatus() == UpLoadStatus.SUCESS && !TextUtils.isEmpty(info.url)) {
                imgs.add(info.url);
            }
        }
        showRequestDialog("提交中...");
        new QFBaseOkhttpRequest<Object>(this, ip + ERPUrls.SAVE_APPEAL_BILL, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<Object>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, Object> params = new HashMap<>();
                params.put("billId", billId);
                params.put("appealDesc", appealDesc);
                params.put("imgs", TextUtils.join(",", imgs));
                params.put("videos", AddComplainActivity.mediaBeans(uploadSuccessVideos, videoDomain));
                params.put("audios", AddComplainActivity.mediaBeans(uploadSuccessAudios, audioDomain));
                parms.put("params", new Gson().toJson(params));
                return parms;
            }

            @Override
            protected void handleException(Exception ex) {
                canceRequestDialog();
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<Object> result) {
                canceRequestDialog();
                isUploadComplete = true;
                ToastSht(R.string.appeal_success);
                EventBus.getDefault().post(new EventMessage.AppealComplainSuccess(billId));
                setResult(RESULT_OK);
                finish();
            }
        }.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMERA_WITH_DATA:
                processEvidentFromTakePhoto();
                break;
            case PHOTO_PICKED_WITH_DATA:
                selectPictureList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                processSelectEvidentFromGallery();
                break;
            case VIDEO_WITH_DATA:
                processEvidentFromTakeVideo(data.getStringExtra(Extras.STRING_KEY));
                break;
            case VIDEO_PICKED_WITH_DATA:
                selectVideoList = (ArrayList<LocalMedia>) PictureSelector.obtainMultipleResult(data);
                processSelectVideo();
                break;
            case AUDIO_WITH_DATA:
                processEvidentFromTakeAudio(getAudioFilePathFromUri(data.getData()));
                break;
            case AUDIO_PICKED_WITH_DATA:
                processSelectAudio(data);
                break;
        }
    }

    /**
     * 自带录音界面（RecordVoiceActivity）录好的音频
     */
    public void onEventMainThread(EventMessage.RecordSaveEvent event) {
        processEvidentFromTakeAudio(event.filePath);
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<ImageProvider> models) {
        showPicPopWindow();
    }

    @Override
    public void onNinePhotoClick(int position) {
        viewLocalFile(((UploadProgressPicInfo) mPhotosSnpl.getData().get(position)).path, "image/*");
    }

    @Override
    public void onVideoItemClick(int position) {
        viewLocalFile(selectVideoList.get(position).getPath(), "video/*");
    }

    private void viewLocalFile(String path, String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), type);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * Mirrors upload callbacks into mPhotosSnpl. The id is cast to int and used as the item's position
     * in its data.
     */
    static class PhotoUploadListener implements OnUploadListener {
        final ComplaintAppealActivity activity;

        PhotoUploadListener(final ComplaintAppealActivity activity) {
            this.activity = activity;
            if(Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * Nothing changes on start; the item becomes UPLOADING on its first progress callback.
         */
        public void onStart(long id, Object response) {
        }

        /**
         * Sets status and progress, then redraws only that item.
         */
        public void onProgress(int progress, long id, Object response) {
            ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.UPLOADING;
            ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).progess = progress;
            activity.mPhotosSnpl.notifyItemChanged((int)id);
        }

        public void onFinish(long id, Object response) {
            ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.SUCESS;
            activity.mPhotosSnpl.notifyItemChanged((int)id);
        }

        /**
         * Marks the item FAIL; nothing here retries the upload.
         */
        public void onError(Exception e, long id, Object response) {
            ((UploadProgressInfo)activity.mPhotosSnpl.getData().get((int)id)).status = UpLoadStatus.FAIL;
            activity.mPhotosSnpl.notifyItemChanged((int)id);
        }
    }
}
