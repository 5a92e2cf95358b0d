/*
 * Shows one pending request to change the offeree of a house and lets the user approve or reject
 * it. onCreate reads a NotificationBean from the intent and gives each of the two buttons a
 * confirm dialog. It then starts LoadNoAuditOfferee, which posts a getApproverHouseDetail query,
 * stores the parsed Bean in contentBean and fills the text views. Confirming a dialog sets
 * applyStatus and runs Operate, which posts the decision and closes the screen on success.
 * onGardenClick opens HouseDetail using the house id and a HouseState taken from contentBean.
 */
package com.valtavan.erp.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.model.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;

import java.util.HashMap;
import java.util.Map;

public class NoAuditOffereeActivity extends BaseActivity {
    /**
     * Notification passed in by the caller. Its id, houseId and message type feed both requests.
     * If the extra is absent, getMaps throws inside the try block and the task's result comes back
     * null.
     */
    NotificationBean bean;
    /**
     * Stays null until the detail load succeeds, and stays null for good if that load fails.
     */
    Bean contentBean;
    /**
     * Written on the UI thread just before Operate starts, then read in Operate.getMaps on the
     * background thread.
     */
    String applyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_audit_offeree);
        // The cast fails at once if the extra holds a different Serializable type.
        bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("改接盘人");
        ((Button) findViewById(R.id.btnOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // show Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditOffereeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("同意改接盘人");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sent as the applyStatus parameter. The reject button's handler sends
                        // "REJECTED" instead.
                        applyStatus = "RELEASE";
                        new Operate(NoAuditOffereeActivity.this).execute();
                    }
                });
                // The empty listener only dismisses the dialog, so nothing is sent.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        ((Button) findViewById(R.id.btnCance)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditOffereeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("驳回改接盘人");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        applyStatus = "REJECTED";
                        new Operate(NoAuditOffereeActivity.this).execute();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.show();
            }
        });
        // Starts after both listeners are wired, so the buttons work before details arrive.
        // Operate needs only bean and applyStatus, not contentBean.
        new LoadNoAuditOfferee(this).execute();
    }

    class LoadNoAuditOfferee extends AsyncTask<Void, Void, ReturnResult<Bean>> {
        private Context mContext;

        public LoadNoAuditOfferee(Context context) {
            mContext = context;
        }

        /**
         * Builds the form for the detail query. The id, houseId and message type name go into a
         * params map, and RequestBean.toMap flattens it into the string map that gets posted.
         */
        private Map<String, String> getMaps() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("getApproverHouseDetail");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("houseId", bean.getHouseId());
            maps.put("type", bean.getMessageType().getName());
            requestBean.setParams(maps);
            return requestBean.toMap();
        }
        @Override
        protected ReturnResult<Bean> doInBackground(Void... params) {
            // Stays null if the request or the parsing throws. Gson also returns null for an empty
            // body.
            ReturnResult<Bean> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                // ip and sessionId are inherited from BaseActivity. The detail query is posted to
                // the shared query_uri endpoint.
                String josnResult = netHelper.getPostString(ip
                        + ERPUrls.query_uri, mContext, getMaps());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult,
                        new TypeToken<ReturnResult<Bean>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultBean;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("加载中");

        }
        @Override
        protected void onPostExecute(ReturnResult<Bean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            // A null result closes the dialog silently, with no prompt, and the views keep their
            // layout text.
            if (result == null) {
                return;
            }
            if (result.isSucceed()) {
                // Assigned before the views are filled, and onGardenClick reads it later. A
                // successful result with null data would throw on the next line.
                contentBean = result.getData();
                ((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
                ((TextView) findViewById(R.id.tvApply)).setText(contentBean.getApplyPerson()+contentBean.getOrgName());
                ((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
                ((TextView) findViewById(R.id.tvOriginaler)).setText(contentBean.getOwerName());
                ((TextView) findViewById(R.id.tvReason)).setText(contentBean.getReason());
            } else {
                result.showPrompt(mContext);
            }
        }

        /**
         * Joins the owner name and mobile, skipping whichever is empty. For example, "Wang" with
         * an empty mobile gives "Wang", and both empty gives "".
         */
        private String getOwner() {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(contentBean.getOwerName())) {
                sb.append(contentBean.getOwerName());
            }
            if (!TextUtils.isEmpty(contentBean.getMobile())) {
                sb.append(contentBean.getMobile());
            }
            return sb.toString();
        }
    }

    /**
     * 提交同意或驳回改接盘人
     */
    class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public Operate(Context context) {
            mContext = context;
        }

        /**
         * Same form shape as the detail query, but it carries applyStatus in place of houseId.
         */
        private Map<String, String> getMaps() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("examineApply_uri");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("applyStatus", applyStatus);
            maps.put("type", bean.getMessageType().getName());
            requestBean.setParams(maps);
            return requestBean.toMap();
        }
        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            ReturnResult<Boolean> resultBean = null;
            try {
                NetHelper netHelper = new NetHelper();
                // Posted to examineApply_uri instead of query_uri, although the code field is set
                // too.
                String josnResult = netHelper.getPostString(ip
                        + ERPUrls.examineApply_uri, mContext, getMaps());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                resultBean = new Gson().fromJson(josnResult,
                        new TypeToken<ReturnResult<Boolean>>() {
                        }.getType());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultBean;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("提交中...");
        }
        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            canceRequestDialog();
            // A null result means the request or the parsing failed, and the user gets a failure
            // toast.
            if (result == null) {
                ToastSht("操作失败");
                return;
            }
            if (result.isSucceed()) {
                ToastSht("操作成功");
                // The flag is set before finish so that other code reading MyApplication sees the
                // change.
                MyApplication.notificationRefresh = true;
                NoAuditOffereeActivity.this.finish();
            } else {
                // On a server-side failure the activity stays open, so the user can try again.
                result.showPrompt(mContext);
            }
        }
    }

    /**
     * Gson fills this from the response data by field name. Because it only has getters, its
     * values come only from parsing. houseId is parsed but not read here, since navigation uses
     * bean.getHouseId().
     */
    public class Bean {
        private String houseId;
        private String gardenInfo;
        private String applyPerson; // 申请人
        private String orgName; // 申请部门
        private String applyTime;
        private String owerName; // 业主姓名
        private String mobile; // 业主电话
        private String houseType; // 房屋状态
        private String reason; // 申请理由
        public String getHouseId() {
            return houseId;
        }
        public String getGardenInfo() {
            return gardenInfo;
        }
        public String getApplyTime() {
            return applyTime;
        }
        public String getOwerName() {
            return owerName;
        }
        public String getMobile() {
            return mobile;
        }
        public String getHouseType() {
            return houseType;
        }
        public String getReason() {
            return reason;
        }
        public String getApplyPerson() {
            return applyPerson;
        }
        public String getOrgName() {
            return orgName;
        }
    }

    /**
     * Builds the HouseDetail intent. It can run before or without a successful load.
     */
    public void onGardenClick(View view) {
        Intent intent = new Intent(this, HouseDetail.class);
        // Uses the notification's house id, so the target house is known even when contentBean is
        // null.
        intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
        HouseState state = null;
        // This reads houseType from contentBean, which is assigned only after a successful detail
        // load; before that houseType is null. Any
        // houseType other than the three listed leaves state null, and that null is still put
        // under both extras.
        String houseType = contentBean == null ? null : contentBean.getHouseType();
        // Each literal's equals is called on the constant, so a null houseType is safe. For
        // example, "RENT_SALE" maps to HouseState.RENT_SALE, while "rent" in lower case matches
        // nothing.
        if ("RENT".equals(houseType)) {
            state = HouseState.RENT;
        } else if ("SALE".equals(houseType)) {
            state = HouseState.SALE;
        } else if ("RENT_SALE".equals(houseType)) {
            state = HouseState.RENT_SALE;
        }
        // The same value goes under two keys, so HouseDetail can read it under either one.
        intent.putExtra(Extras.ENUM_KEY, state);
        intent.putExtra(Extras.HOUSE_STATE, state);
        startActivity(intent);
    }
}
