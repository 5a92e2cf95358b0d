package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.app.react.RNEventListener;

/**
 * 考勤打卡备注 (RN 页面 ATTENDCARD_REMARK): 编辑备注 ("comment"), 开启拍照 ("commentSwitch") 时显示照片列表
 * ("photoList", 以 "," 分隔); 完成后把备注和照片发回 RN 页面 (addAttendCardRemarkMethod).
 */
public class AgentSignCommentActivity extends BaseActivity implements View.OnClickListener {

    private EditText etComment;
    private String photoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_sign_comment);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("备注");
        findViewById(R.id.btnBack).setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        etComment = (EditText) findViewById(R.id.et_comment);
        etComment.setText(getIntent().getStringExtra("comment"));
        photoList = getIntent().getStringExtra("photoList");
        TextView tvPhotos = (TextView) findViewById(R.id.tv_photos);
        if (getIntent().getBooleanExtra("commentSwitch", false)) {
            tvPhotos.setText(photoList);
        } else {
            tvPhotos.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnSubmit:
                RNEventListener.setAgentSignCommentChanged(etComment.getText().toString(),
                        photoList == null ? "" : photoList);
                finish();
                break;
        }
    }
}
