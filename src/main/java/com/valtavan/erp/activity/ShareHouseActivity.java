package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 分享房源：房源（Extras.OBJECT_KEY）和状态（Extras.STRING_KEY，"SALE" 或 "RENT"），先向服务器取分享id
 * （ERPUrls.GET_SHARE_ID），再按 ShareHouseContentListener 的内容分享到微信、朋友圈或QQ
 */
public class ShareHouseActivity extends BaseActivity implements View.OnClickListener {

    HouseBean houseBean;
    String houseStatus;
    String shareId;

    private ShareHouseContentListener contentListener;
    private UMShareHelper umShareHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_house);
        houseBean = (HouseBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        houseStatus = getIntent().getStringExtra(Extras.STRING_KEY);
        contentListener = new ShareHouseContentListener(this);
        umShareHelper = new UMShareHelper(this);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("分享房源");
        ((TextView) findViewById(R.id.tv_share_title)).setText(contentListener.getTitle());
        ((TextView) findViewById(R.id.tv_share_desc)).setText(contentListener.getDesc());
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btn_weixin).setOnClickListener(this);
        findViewById(R.id.btn_weixin_circle).setOnClickListener(this);
        findViewById(R.id.btn_qq).setOnClickListener(this);
        loadShareId();
    }

    /**
     * 分享图：房源的封面图
     */
    String getShareImgUrl() {
        return houseBean.getPath();
    }

    private void loadShareId() {
        new QFBaseVolleryRequset<ModelWrapper.ShareIdAndUrl>(this, R.string.loading, ip + ERPUrls.GET_SHARE_ID) {
            @Override
            public Map<String, String> genParams() {
                Map<String, String> json = new HashMap<String, String>();
                json.put("houseId", houseBean.getId());
                json.put("houseStatus", houseStatus);
                Map<String, String> params = new HashMap<String, String>();
                params.put("params", new Gson().toJson(json));
                return params;
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.ShareIdAndUrl>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.ShareIdAndUrl> data) {
                if (data.getData() != null) {
                    shareId = String.valueOf(data.getData().id);
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnBack) {
            finish();
        } else if (shareId == null) {
            ToastSht("正在获取分享链接，请稍候");
        } else if (id == R.id.btn_weixin) {
            umShareHelper.shareToWeb(contentListener, SHARE_MEDIA.WEIXIN);
        } else if (id == R.id.btn_weixin_circle) {
            umShareHelper.shareToWeb(contentListener, SHARE_MEDIA.WEIXIN_CIRCLE);
        } else if (id == R.id.btn_qq) {
            umShareHelper.shareToWeb(contentListener, SHARE_MEDIA.QQ);
        }
    }
}
