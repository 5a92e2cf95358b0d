/*
 * Collects a written reason for the house-maintenance application type passed in the intent and
 * posts it to the server. onCreate reads the application type, house state and house id from the
 * intent, and the submit button checks the reason before starting AddOperateAsyncTask. The task
 * builds its request from getParameters, which reads the id, content and processOperateEnum
 * fields, so content must be set before the task runs. On success it records an analytics event,
 * shows a tip and closes the screen; a server refusal is passed to the result's own prompt
 * handling.
 */
package com.valtavan.erp.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.DialogHelper;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.ApplicationTypeEnum;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;

import java.util.HashMap;
import java.util.Map;

public class ProcessOperateActivity extends BaseActivity {


    ApplicationTypeEnum processOperateEnum;
    String id, content;
    private HouseState houseState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process_operate);
        // getSerializableExtra returns null when the extra is absent, and the next lines call
        // getDesc on this value with no check.
        processOperateEnum = (ApplicationTypeEnum) getIntent().getSerializableExtra(Extras.ENUM_KEY);
        houseState = (HouseState) getIntent().getSerializableExtra(Extras.HOUSE_STATE);
        id = getIntent().getStringExtra(Extras.STRING_KEY);
        ((TextView) findViewById(R.id.tvTopTitle)).setText(processOperateEnum.getDesc());
        ((TextView) findViewById(R.id.tvType)).setText(processOperateEnum.getDesc());
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnSubmit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                content = ((EditText) findViewById(R.id.etContent)).getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastLg("请填写原因");
                } else if (content.length() > 140) {
                    ToastLg("原因不能超过140个字符");
                } else {
                    new AddOperateAsyncTask(ProcessOperateActivity.this).execute();
                }
            }
        });
    }

    /**
     * The request code is applyUpdateHouse with an OBJECT query type; houseId, applyType (the
     * enum's toString) and applyDesc go into the params map before toMap flattens the bean into
     * string fields.
     */
    private Map<String, String> getParameters() {

        RequestBean requestBean = new RequestBean();
        requestBean.setSessionId(sessionId);
        requestBean.setCode("applyUpdateHouse");
        requestBean.setQueryType(CommonQueryType.OBJECT);
        Map<String, Object> maps = new HashMap<>();
        maps.put("houseId", id);
        maps.put("applyType", processOperateEnum.toString());
        maps.put("applyDesc", content);
        requestBean.setParams(maps);
        return requestBean.toMap();
    }

    /**
     * Kept as an inner class so it can use the activity's ip, sessionId, getParameters and dialog
     * helpers.
     */
    class AddOperateAsyncTask extends AsyncTask<Void, Void, ReturnResult<String>> {

        private Context mContext;

        public AddOperateAsyncTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected ReturnResult<String> doInBackground(Void... params) {
            NetHelper netHelper;
            // Stays null on any network or JSON failure; onPostExecute takes null to mean the
            // request failed.
            ReturnResult<String> resultBean = null;
            try {
                netHelper = new NetHelper();
                // getParameters runs here on the background thread, reading content as it stood
                // when the button was pressed.
                String josnResult = netHelper.getPostString(ip + ERPUrls.operate_uri, mContext, getParameters());

                MyLogger.getLogger().i("run--josnResult：" + josnResult);

                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // ReturnResult<String> and not a raw map.
                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<String>>() {
                }.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("保持中...");
        }

        @Override
        protected void onPostExecute(ReturnResult<String> result) {
            super.onPostExecute(result);
            // The dialog is closed before any branch, so it goes away on success, failure and
            // parse errors alike.
            canceRequestDialog();
            // request failed or the response could not be parsed
            if (result == null) {
                // The dialog is already closed, so tell the user the request failed.
                ToastLg("保存失败，请重试");
                return;
            }
            if (result.isSucceed()) {
                //房源维护操作推广统计
                UmengAnalysisUtil.onEvent(ProcessOperateActivity.this, UmengAnalysisUtil.getEditProcessOperate(houseState, processOperateEnum));
                DialogHelper.showTip(mContext, "保存成功");
                finish();
            } else {
                result.showPromptAndSkip(mContext);
            }
        }
    }
}
