package com.valtavan.erp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.OnlineFollowAdapter;
import com.valtavan.erp.model.OnlineFollowBean;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 在线公客的跟进（OnlinePublicAdapter 传客户 id 于 Extras.STRING_KEY）：跟进列表，下方写一条新跟进。
 */
public class OnlineFollowActivity extends BaseActivity implements View.OnClickListener,
        OnlineFollowAdapter.AudioListener {

    private String customerId;
    private OnlineFollowAdapter adapter;
    private EditText etContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_follow);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("跟进记录");
        customerId = getIntent().getStringExtra(Extras.STRING_KEY);
        RecyclerView rvFollow = (RecyclerView) findViewById(R.id.rv_follow);
        rvFollow.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OnlineFollowAdapter(this, this);
        rvFollow.setAdapter(adapter);
        etContent = (EditText) findViewById(R.id.etContent);
        findViewById(R.id.btnSave).setOnClickListener(this);
        loadFollows();
    }

    private Map<String, String> params(Map<String, Object> fields) {
        Map<String, String> params = new HashMap<String, String>();
        fields.put("valtavanCustomerId", customerId);
        params.put("params", new Gson().toJson(fields));
        return params;
    }

    private void loadFollows() {
        new QFBaseOkhttpRequest<ArrayList<OnlineFollowBean>>(this, ip + ERPUrls.QUERY_VALTAVAN_CUSTOMER_FOLLOW_LIST, 0) {
            @Override
            public Map<String, String> getParams() {
                return params(new HashMap<String, Object>());
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ArrayList<OnlineFollowBean>>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ArrayList<OnlineFollowBean>> result) {
                adapter.setmObjects(result.getData());
                adapter.notifyDataSetChanged();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        final String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastSht("内容不能为空");
            return;
        }
        new QFBaseOkhttpRequest<String>(this, ip + ERPUrls.SAVE_VALTAVAN_CUSTOMER_FOLLOW, 0) {
            @Override
            public Map<String, String> getParams() {
                Map<String, Object> fields = new HashMap<String, Object>();
                fields.put("content", content);
                return params(fields);
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            protected void onNormalResult(PortReturnResult<String> result) {
                etContent.setText("");
                loadFollows();
            }
        }.execute();
    }

    /** 播放跟进的通话录音（同房源跟进，交给音乐播放服务）。 */
    @Override
    public void playAudio(OnlineFollowBean bean, Integer tag) {
        if (!TextUtils.isEmpty(bean.audioUrl)) {
            Intent playIntent = new Intent("com.android.qfangjoin.musicplayer.action.PLAY");
            playIntent.setPackage(getPackageName());
            playIntent.setData(Uri.parse(bean.audioUrl));
            startService(playIntent);
        }
    }
}
