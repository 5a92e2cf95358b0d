package com.valtavan.erp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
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
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.BaseModel;
import com.valtavan.erp.model.ComplainedBean;
import com.valtavan.erp.model.ComplainedVideoAudioBean;
import com.valtavan.erp.model.SubmitComplainDataModel;
import com.valtavan.erp.model.SubmitHouseBean;
import com.valtavan.erp.model.UploadProgressPicInfo;
import com.valtavan.erp.model.UploadSuccessFile;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.ComplaintCommData.ComplaintTypeEnum;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我要投诉（MyComplainFragment 的发布按钮）：选投诉类型、投诉原因、按房源编号查出被投诉人，
 * 填写说明并附上图片、视频、录音证据，经 SubmitComplainDataModel 校验后提交；
 * 成功后发出 EventMessage.AddComplainSuccess 并关闭。
 */
public class AddComplainActivity extends UploadPicVideoAudioActivity implements View.OnClickListener {

    /**
     * 本页可提交的投诉类型：不需要另选实勘图、跟进或成交报告的类型
     */
    private static final ComplaintTypeEnum[] TYPES = {ComplaintTypeEnum.PHONY_HOUSE, ComplaintTypeEnum.INVALID,
            ComplaintTypeEnum.PHONY_CHANGE_HOUSE, ComplaintTypeEnum.PHONY_MAINTAIN, ComplaintTypeEnum.CORDON,
            ComplaintTypeEnum.ENTRUST, ComplaintTypeEnum.HOUSE_KEY};

    private SubmitComplainDataModel dataModel;
    private TextView tvType, tvReason, tvPerson;
    private EditText etHouseId, etRemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_complain);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("我要投诉");
        findViewById(R.id.btnBack).setOnClickListener(this);
        dataModel = new SubmitComplainDataModel(this);
        tvType = (TextView) findViewById(R.id.tv_complain_type);
        tvReason = (TextView) findViewById(R.id.tv_complain_reason);
        tvPerson = (TextView) findViewById(R.id.tv_complain_person);
        etHouseId = (EditText) findViewById(R.id.et_house_id);
        etRemark = (EditText) findViewById(R.id.et_remark);
        tvType.setOnClickListener(this);
        tvReason.setOnClickListener(this);
        tvPerson.setOnClickListener(this);
        findViewById(R.id.btn_add_video).setOnClickListener(this);
        findViewById(R.id.btn_add_audio).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_photos);
        mPhotosSnpl.setMaxItemCount(MAX_PIC_COUNT);
        mPhotosSnpl.setDelegate(this);
        llVideo = (LinearLayout) findViewById(R.id.ll_video);
        llAudio = (LinearLayout) findViewById(R.id.ll_audio);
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
            case R.id.tv_complain_type:
                chooseType();
                break;
            case R.id.tv_complain_reason:
                loadReasons();
                break;
            case R.id.tv_complain_person:
                loadPersons();
                break;
            case R.id.btn_add_video:
                getTokenAndBucket(1);
                break;
            case R.id.btn_add_audio:
                getTokenAndBucket(2);
                break;
            case R.id.btn_submit:
                submit();
                break;
        }
    }

    private void chooseType() {
        String[] names = new String[TYPES.length];
        for (int i = 0; i < TYPES.length; i++) {
            names[i] = TYPES[i].getDesc();
        }
        new AlertDialog.Builder(this).setTitle("投诉类型").setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TYPES[which].name().equals(dataModel.currComplainType)) {
                    // 换了类型，原因要重选
                    dataModel.currComplainReason = null;
                    tvReason.setText(null);
                }
                dataModel.currComplainType = TYPES[which].name();
                tvType.setText(TYPES[which].getDesc());
            }
        }).show();
    }

    /**
     * 所选类型下的投诉原因（id 为原因，name 为说明）
     */
    private void loadReasons() {
        if (dataModel.currComplainType == null) {
            ToastSht(R.string.choose_complain_type_please);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("complaintType", dataModel.currComplainType);
        new ListRequest<BaseModel>(ERPUrls.GET_REPORT_TYPE, params) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<BaseModel>>>() {
                }.getType();
            }

            @Override
            void onList(final List<BaseModel> reasons) {
                String[] names = new String[reasons.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = reasons.get(i).getName();
                }
                new AlertDialog.Builder(AddComplainActivity.this).setTitle("投诉原因").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataModel.currComplainReason = reasons.get(which).getId();
                        tvReason.setText(reasons.get(which).getName());
                    }
                }).show();
            }
        }.execute();
    }

    /**
     * 按房源编号查出可被投诉的经纪人，选中后房源与被投诉人一起确定
     */
    private void loadPersons() {
        final String houseId = etHouseId.getText().toString().trim();
        if (TextUtils.isEmpty(houseId)) {
            ToastSht(R.string.choose_complain_source);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        new ListRequest<ComplainedBean>(ERPUrls.GET_COMPLAIN_MAN_LIST, params) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<List<ComplainedBean>>>() {
                }.getType();
            }

            @Override
            void onList(final List<ComplainedBean> persons) {
                String[] names = new String[persons.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = persons.get(i).personName + "（" + persons.get(i).orgName + "）";
                }
                new AlertDialog.Builder(AddComplainActivity.this).setTitle("被投诉人").setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dataModel.currComplainHouse = new SubmitHouseBean(houseId);
                        dataModel.currComplainManList.clear();
                        dataModel.currComplainManList.add(persons.get(which));
                        tvPerson.setText(persons.get(which).personName);
                    }
                }).show();
            }
        }.execute();
    }

    private void submit() {
        dataModel.remark = etRemark.getText().toString().trim();
        dataModel.uploadList = mPhotosSnpl.getData();
        dataModel.videos = mediaBeans(uploadSuccessVideos, videoDomain);
        dataModel.audios = mediaBeans(uploadSuccessAudios, audioDomain);
        dataModel.submit(new SubmitComplainDataModel.SubmitListener() {
            @Override
            public void onSuccess() {
                isUploadComplete = true;
                ToastSht("投诉已提交");
                EventBus.getDefault().post(new EventMessage.AddComplainSuccess());
                finish();
            }

            @Override
            public void onFail() {
                ToastSht("投诉提交失败");
            }
        });
    }

    static List<ComplainedVideoAudioBean> mediaBeans(List<UploadSuccessFile> files, String domain) {
        List<ComplainedVideoAudioBean> beans = new ArrayList<>();
        for (UploadSuccessFile file : files) {
            beans.add(new ComplainedVideoAudioBean("http://" + domain + "/" + file.hashKey, file.playTime));
        }
        return beans;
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
     * 列表查询（LIST）：成功且有数据时交给 onList，空列表提示“暂无数据”
     */
    abstract class ListRequest<T> extends QFBaseOkhttpRequest<List<T>> {
        private final Map<String, String> params;

        ListRequest(String path, Map<String, String> params) {
            super(AddComplainActivity.this, ip + path, 0);
            this.params = params;
        }

        @Override
        public Map<String, String> getParams() {
            Map<String, String> parms = new HashMap<>();
            parms.put("queryType", CommonQueryType.LIST.name());
            parms.put("params", new Gson().toJson(params));
            return parms;
        }

        @Override
        protected void onNormalResult(PortReturnResult<List<T>> result) {
            if (result.getData() == null || result.getData().isEmpty()) {
                ToastSht("暂无数据");
            } else {
                onList(result.getData());
            }
        }

        abstract void onList(List<T> list);
    }
}
