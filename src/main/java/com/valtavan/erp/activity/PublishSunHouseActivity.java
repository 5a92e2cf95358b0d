package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.bingoogolapple.widget.BGASortableNinePhotoLayout;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.ImageProvider;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.network.QFJsonCallback;
import com.valtavan.common.network.QFOkHttpClient;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseEditUploadPicBean;
import com.valtavan.erp.model.UploadProgressInfo;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 发布筍盘推荐 / 求合作：Extras.OBJECT_KEY 为推荐类型。填写标题、描述、物业类型、区域、小区、面积、价格和租售，
 * 从相册选图片（逐张上传，进度由 PublishSunHouseActivityUploadListener 写回九宫图），
 * 提交到 houseRecommend/modify，成功后发出 EventMessage.AddPubRecommendEvent 并关闭。
 */
public class PublishSunHouseActivity extends BaseActivity implements View.OnClickListener, BGASortableNinePhotoLayout.Delegate {

    private static final int PHOTO_PICKED_WITH_DATA = 4023;
    private static final int MAX_PIC_COUNT = 9;

    BGASortableNinePhotoLayout mPhotosSnpl;
    private RecommendTypeEnum recommendType;
    private EditText etTitle, etDescription, etPropertyType, etCityArea, etGarden, etArea, etPrice;
    private RadioButton rbRent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_sun_house);
        recommendType = (RecommendTypeEnum) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        if (recommendType == null) {
            recommendType = RecommendTypeEnum.HOUSE;
        }
        ((TextView) findViewById(R.id.tvTopTitle)).setText("发布" + recommendType.getDesc());
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_publish).setOnClickListener(this);
        etTitle = (EditText) findViewById(R.id.et_title);
        etDescription = (EditText) findViewById(R.id.et_description);
        etPropertyType = (EditText) findViewById(R.id.et_property_type);
        etCityArea = (EditText) findViewById(R.id.et_city_area);
        etGarden = (EditText) findViewById(R.id.et_garden);
        etArea = (EditText) findViewById(R.id.et_area);
        etPrice = (EditText) findViewById(R.id.et_price);
        rbRent = (RadioButton) findViewById(R.id.rb_rent);
        mPhotosSnpl = (BGASortableNinePhotoLayout) findViewById(R.id.snpl_photos);
        mPhotosSnpl.setMaxItemCount(MAX_PIC_COUNT);
        mPhotosSnpl.setDelegate(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            finish();
        } else if (v.getId() == R.id.btn_publish) {
            publish();
        }
    }

    private void publish() {
        final ModelWrapper.HouseRecommendVo vo = new ModelWrapper.HouseRecommendVo();
        vo.title = etTitle.getText().toString().trim();
        vo.description = etDescription.getText().toString().trim();
        if (TextUtils.isEmpty(vo.title)) {
            ToastSht("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(vo.description)) {
            ToastSht("请输入描述");
            return;
        }
        vo.images = new ArrayList<>();
        for (ImageProvider image : mPhotosSnpl.getData()) {
            UploadProgressInfo info = (UploadProgressInfo) image;
            if (info.status == UpLoadStatus.UPLOADING) {
                ToastSht("图片正在上传中, 请稍候...");
                return;
            }
            if (info.status == UpLoadStatus.SUCESS && !TextUtils.isEmpty(info.url)) {
                ModelWrapper.CirclePhotoModel photo = new ModelWrapper.CirclePhotoModel();
                photo.url = info.url;
                vo.images.add(photo);
            }
        }
        vo.recommendType = recommendType.name();
        vo.propertyType = etPropertyType.getText().toString().trim();
        vo.cityArea = etCityArea.getText().toString().trim();
        vo.inputGardenName = etGarden.getText().toString().trim();
        vo.buildArea = etArea.getText().toString().trim();
        vo.saleRent = rbRent.isChecked() ? "RENT" : "SALE";
        if (rbRent.isChecked()) {
            vo.rent = etPrice.getText().toString().trim();
        } else {
            vo.price = etPrice.getText().toString().trim();
        }
        showRequestDialog("发布中...");
        new QFBaseOkhttpRequest<Object>(this, ip + ERPUrls.ADD_HOUSE_RECOMMENT, 0) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<Object>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("queryType", CommonQueryType.OBJECT.name());
                params.put("params", new Gson().toJson(vo));
                return params;
            }

            @Override
            protected void handleException(Exception ex) {
                canceRequestDialog();
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<Object> result) {
                canceRequestDialog();
                ToastSht("发布成功");
                EventBus.getDefault().post(new EventMessage.AddPubRecommendEvent(recommendType));
                finish();
            }
        }.execute();
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ArrayList<ImageProvider> models) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(MAX_PIC_COUNT - mPhotosSnpl.getData().size())
                .selectionMode(PictureConfig.MULTIPLE)
                .forResult(PHOTO_PICKED_WITH_DATA);
    }

    @Override
    public void onChildClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ImageProvider model, ArrayList<ImageProvider> models) {
        // 删除按钮：上传中的图片不能删除
        if (((UploadProgressInfo) model).status != UpLoadStatus.UPLOADING) {
            sortableNinePhotoLayout.removeItem(position);
        }
    }

    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ImageProvider model, ArrayList<ImageProvider> models) {
        ArrayList<ImageProvider> images = new ArrayList<>();
        images.add(model);
        Map<String, java.io.Serializable> params = new HashMap<>();
        params.put(Extras.LIST_KEY, images);
        params.put(Extras.INT_KEY, 0);
        com.valtavan.common.util.SystemUtil.gotoActivity(this, PhotoViewEditActivity.class, false, params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_PICKED_WITH_DATA && resultCode == RESULT_OK) {
            List<LocalMedia> picked = PictureSelector.obtainMultipleResult(data);
            for (LocalMedia media : picked) {
                UploadProgressInfo info = new UploadProgressInfo(media.getPath());
                info.what = mPhotosSnpl.getData().size();
                mPhotosSnpl.addLastItem(info);
                upload(info);
            }
        }
    }

    /**
     * 上传一张图片；进度和结果按 info.what（在九宫图中的位置）写回
     */
    private void upload(final UploadProgressInfo info) {
        Map<String, String> params = new HashMap<>();
        params.put("sessionId", sessionId);
        params.put("queryType", CommonQueryType.OBJECT.name());
        Map<String, File> files = new HashMap<>();
        files.put("file1.jpg", new File(info.path));
        QFOkHttpClient.postFileRequestWithProgress(ip + ERPUrls.house_edit_picture_upload, params, files,
                new PublishSunHouseActivityUploadListener(this), info.what, mPhotosSnpl,
                new QFJsonCallback<PortReturnResult<HouseEditUploadPicBean>>() {
                    @Override
                    public Type getParseType() {
                        return new TypeToken<PortReturnResult<HouseEditUploadPicBean>>() {
                        }.getType();
                    }

                    @Override
                    public void onResponse(boolean isFromCache, PortReturnResult<HouseEditUploadPicBean> result, Request request, @Nullable Response response) {
                        if (result != null && result.isSucceed() && result.getData() != null) {
                            info.url = result.getData().url;
                        } else {
                            info.status = UpLoadStatus.FAIL;
                            mPhotosSnpl.notifyItemChanged(info.what);
                        }
                    }
                });
    }
}
