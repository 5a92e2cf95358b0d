/*
 * Shows a request to change the offeree (titled "改接盘人") and lets the user approve or reject it.
 * onCreate reads the NotificationBean from the intent and wires two buttons. Each button opens a
 * confirmation dialog; confirming sets applyStatus and starts Operate. LoadNoAuditOfferee starts
 * at the end of onCreate and fetches the request details into contentBean and the text views.
 * onGardenClick opens the house only after those details arrive. Operate posts the decision, and
 * on success it raises MyApplication.notificationRefresh so the notification list reloads when it
 * resumes, then closes this screen.
 */
package com.valtavan.notification;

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

import com.android.bean.NotificationBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.android.qfangjoin.BaseActivity;
import com.valtavan.app.MyApplication;
import com.android.qfangjoin.R;
import com.android.util.NetHelper;
import com.android.util.ValtaVanLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.erp.house.HouseDetail;

import java.util.HashMap;
import java.util.Map;

public class NoAuditOffereeActivity extends BaseActivity
{

    /**
     * Filled only when the detail query succeeds; until then it is null, and onGardenClick returns
     * without doing anything.
     */
    Bean contentBean;
    /**
     * Taken from the launching intent; both background tasks read its id and message type, so the
     * activity cannot work without this extra.
     */
    NotificationBean bean;
    /**
     * Written by a confirm handler just before Operate starts; Operate's getMaps reads it on the
     * background thread, so it must be set before execute is called.
     */
    String applyStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_audit_offeree);

        // The extra must be a NotificationBean, since getId, getHouseId and getMessageType are
        // called on it later.
        bean = (NotificationBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("改接盘人");

        Button btnOk = (Button) findViewById(R.id.btnOk);
        // The buttons are active before the detail load finishes: a decision can be sent even if
        // the load fails, because Operate only needs the notification bean.
        btnOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditOffereeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("同意改接盘人");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // RELEASE is the approve value sent as applyStatus; the reject button
                        // sends REJECTED the same way.
                        applyStatus = "RELEASE";
                        new Operate(NoAuditOffereeActivity.this).execute();
                    }
                });

                // The cancel handler is empty; the dialog button still dismisses the dialog, and
                // applyStatus stays as it was.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
                builder.show();
            }
        });
        Button btnCance = (Button) findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(NoAuditOffereeActivity.this);
                builder.setTitle("提示");
                builder.setMessage("驳回改接盘人");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        applyStatus = "REJECTED";
                        new Operate(NoAuditOffereeActivity.this).execute();
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                });
                builder.show();
            }
        });

        // Started last, so both buttons are already wired when the loading dialog appears.
        new LoadNoAuditOfferee(this).execute();
    }

    /**
     * The house id comes from the notification, not from the loaded details; only the house type
     * is read from contentBean.
     */
    public void onGardenClick(View view)
    {
        if (contentBean == null)
        {
            return;
        }
        // The type check keeps HouseState.valueOf from throwing on null or unexpected strings:
        // "RENT" gives HouseState.RENT, while null or "LEASE" gives HouseState.SALE.
        Intent intent = new Intent(this, HouseDetail.class);
        intent.putExtra(Extras.STRING_KEY, bean.getHouseId());
        // Unknown house types fall back to SALE
        intent.putExtra(Extras.ENUM_KEY, "RENT".equals(contentBean.getHouseType()) || "SALE".equals(contentBean.getHouseType()) ? HouseState.valueOf(contentBean.getHouseType()) : HouseState.SALE);
        startActivity(intent);
    }

    /**
     * Gson fills these fields from the JSON keys of the detail response, matching on field names,
     * so renaming a field breaks the mapping; the class has only getters.
     */
    public class Bean
    {
        private String applyPerson;
        private String applyTime;
        private String gardenInfo;
        private String owerName;
        private String houseType;
        private String orgName;
        private String reason;
        private String houseId;

        public String getHouseId()
        {
            return houseId;
        }

        private String mobile;

        public String getGardenInfo()
        {
            return gardenInfo;
        }

        public String getApplyTime()
        {
            return applyTime;
        }

        public String getOwerName()
        {
            return owerName;
        }

        public String getMobile()
        {
            return mobile;
        }

        public String getHouseType()
        {
            return houseType;
        }

        public String getReason()
        {
            return reason;
        }

        public String getApplyPerson()
        {
            return applyPerson;
        }

        public String getOrgName()
        {
            return orgName;
        }
    }

    /**
     * Loads the request details once when the screen opens and shows them.
     */
    class LoadNoAuditOfferee extends AsyncTask<Void, Void, ReturnResult<Bean>>
    {

        private Context mContext;

        public LoadNoAuditOfferee(Context context)
        {
            super();
            mContext = context;
        }

        /**
         * Builds an OBJECT query with the code getApproverHouseDetail and the notification id,
         * house id and message type name. toMap turns it into the string form fields that
         * NetHelper posts.
         */
        private Map<String, String> getMaps()
        {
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
        protected ReturnResult<Bean> doInBackground(Void... params)
        {
            // Any network or parsing exception leaves this null, and onPostExecute then returns
            // silently.
            ReturnResult<Bean> resultBean = null;
            try
            {
                NetHelper netHelper = new NetHelper();
                // ip, sessionId and tag are inherited from the base activity, not declared here.
                String josnResult = netHelper.getPostString(ip + ERPUrls.query_uri, mContext, getMaps());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);

                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Bean>>()
                {
                }.getType());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showRequestDialog("加载中");
        }

        @Override
        protected void onPostExecute(ReturnResult<Bean> result)
        {
            super.onPostExecute(result);
            canceRequestDialog();

            // When the result is null, no message is shown, the fields stay blank and contentBean
            // stays null.
            if (result == null)
            {
                return;
            }

            if (result.isSucceed())
            {
                contentBean = result.getData();

                ((TextView) findViewById(R.id.tvTime)).setText(contentBean.getApplyTime());
                ((TextView) findViewById(R.id.tvApply)).setText(contentBean.getApplyPerson() + contentBean.getOrgName());
                ((TextView) findViewById(R.id.tvHouse)).setText(contentBean.getGardenInfo());
                ((TextView) findViewById(R.id.tvOriginaler)).setText(contentBean.getOwerName());
                ((TextView) findViewById(R.id.tvReason)).setText(contentBean.getReason());

            } else
            {
                result.showPrompt(mContext);
            }

        }

        /**
         * Joins the owner name and mobile, skipping empty parts: a name "Wang" with an empty
         * mobile gives "Wang", and both empty give "".
         */
        private String getOwner()
        {
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(contentBean.getOwerName()))
            {
                sb.append(contentBean.getOwerName());
            }
            if (!TextUtils.isEmpty(contentBean.getMobile()))
            {
                sb.append(contentBean.getMobile());
            }
            return sb.toString();
        }
    }

    /**
     * Sends the approve or reject decision held in applyStatus.
     */
    class Operate extends AsyncTask<Void, Void, ReturnResult<Boolean>>
    {

        private Context mContext;

        public Operate(Context context)
        {
            super();
            mContext = context;
        }

        private Map<String, String> getMaps()
        {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            // The code string and the endpoint (ERPUrls.examineApply_uri) are separate values. Both
            // are sent with this request.
            requestBean.setCode("examineApply_uri");
            requestBean.setQueryType(CommonQueryType.OBJECT);

            // Unlike the detail query, this request sends applyStatus and leaves out houseId.
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("id", bean.getId());
            maps.put("applyStatus", applyStatus);
            maps.put("type", bean.getMessageType().getName());
            requestBean.setParams(maps);

            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params)
        {
            ReturnResult<Boolean> resultBean = null;
            try
            {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getPostString(ip + ERPUrls.examineApply_uri, mContext, getMaps());
                ValtaVanLog.i(tag, "run--josnResult：" + josnResult);

                resultBean = new Gson().fromJson(josnResult, new TypeToken<ReturnResult<Boolean>>()
                {
                }.getType());
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            return resultBean;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showRequestDialog("提交中...");
        }

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result)
        {
            super.onPostExecute(result);
            canceRequestDialog();

            // A null result means the request or parsing threw. The user is told, and the screen
            // stays open for another try.
            if (result == null)
            {
                ToastSht("操作失败");
                return;
            }

            if (result.isSucceed())
            {
                ToastSht("操作成功");
                // SystemNotificationActivity checks this flag in onResume, so the list reloads
                // once after a successful decision.
                MyApplication.notificationRefresh = true;
                finish();
            } else
            {

                // On a server-side failure the screen stays open, so the user can try again.
                result.showPrompt(mContext);
            }
        }
    }
}
