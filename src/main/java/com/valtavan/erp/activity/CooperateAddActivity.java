/*
 * Lets the signed-in user split a customer's remaining share among up to five co-workers and
 * submit that split to the server. The screen has one fixed partner row and four optional rows.
 * The add and delete buttons show and hide the optional rows in order, and the field current
 * counts how many of them are open. Each row's picker result arrives in onActivityResult, which
 * stores the chosen person id in that row's wId field and in parentFormats, so a person already
 * chosen on another row can be rejected. Submitting runs three checks in order; a background task
 * then builds the request from the same fields and reports the outcome on the main thread.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.adatper.CooperatAdapter;
import com.valtavan.erp.model.CustomerBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click target in the layout goes through the single onClick below, chosen by view id, so a
 * new clickable view needs a listener set in initView and a case there.
 */
public class CooperateAddActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * setdata appends an id here each time a pick is accepted; nothing in this class removes
     * entries, so it can still hold ids of rows that were later re-picked or deleted.
     */
    private ArrayList<String> widList = new ArrayList<String>();
    /**
     * The customer comes from Extras.OBJECT_KEY; init calls its getters at once, so starting this
     * screen without that extra fails before any view is bound.
     */
    private CustomerBean bean;

    // 客户名
    private TextView tvCustomerName;
    // 发起人
    private TextView tvSponsor;
    // 剩余可分配比例
    private TextView tvBalance;
    // 合作对象文字
    private TextView tvObject, tvObject1, tvObject2, tvObject3, tvObject4;
    /**
     * Ratio inputs, one per row, read as text and parsed to int only in validateLast; hidden rows
     * keep whatever text they had.
     */
    private EditText etBalance, etBalance1, etBalance2, etBalance3, etBalance4;
    // 添加合作对象layout
    private LinearLayout llAdd1, llAdd2, llAdd3, llAdd4;
    // 选择合作对象布局
    private LinearLayout llObject, llObject1, llObject2, llObject3, llObject4;
    // 合作记录布局
    private LinearLayout llRecord;
    // 添加按钮
    private ImageView ivAdd;
    // 删除按钮
    private ImageView ivDelete;
    // 客户id、客户名
    private String customerId, customerName;
    /**
     * One person id per row, kept in step with the parentFormats slot of the same index; null
     * means the row has no accepted pick yet.
     */
    private String wId, wId1, wId2, wId3, wId4;
    /**
     * Slot 0 mirrors the fixed row and slots 1 to 4 the optional rows; setdata scans all five
     * slots to refuse a person who is already chosen on any row.
     */
    private String[] parentFormats = new String[5];

    /**
     * Number of optional rows shown, from 0 to 4; row index current is the last visible row, and
     * every validation and JSON branch switches on this value.
     */
    private int current = 0;
    /**
     * Total share that may be split, from the Extras.INT_KEY extra, or 0 when the extra is absent.
     */
    private int defaultBalance = 0;
    /**
     * Share left after the entered ratios are subtracted; validateLast recomputes it, and the
     * request sends it as the customer-level ratio.
     */
    private int lastBalance = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init looks views up in this layout, so it must run after setContentView.
        setContentView(R.layout.activity_rove_cooperate);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("添加合作");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        init();
    }

    /**
     * Binds every view and wires the listeners; the four optional rows start hidden to match
     * current starting at 0.
     */
    private void initView() {
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setOnClickListener(this);
        llRecord = (LinearLayout) findViewById(R.id.llRecord);
        llRecord.setOnClickListener(this);
        // 客户名
        tvCustomerName = (TextView) findViewById(R.id.tvCustomerName);
        tvSponsor = (TextView) findViewById(R.id.tvSponsor);
        // The sponsor shown is always the logged-in user, taken from loginData.
        tvSponsor.setText(loginData.name);
        // 剩余可分配比例
        tvBalance = (TextView) findViewById(R.id.tvBalance);
        // 合作比例
        etBalance = (EditText) findViewById(R.id.etBalance);
        etBalance1 = (EditText) findViewById(R.id.etBalance1);
        etBalance2 = (EditText) findViewById(R.id.etBalance2);
        etBalance3 = (EditText) findViewById(R.id.etBalance3);
        etBalance4 = (EditText) findViewById(R.id.etBalance4);
        // 选择合作对象
        tvObject = (TextView) findViewById(R.id.tvObject);
        tvObject1 = (TextView) findViewById(R.id.tvObject1);
        tvObject2 = (TextView) findViewById(R.id.tvObject2);
        tvObject3 = (TextView) findViewById(R.id.tvObject3);
        tvObject4 = (TextView) findViewById(R.id.tvObject4);
        llAdd1 = (LinearLayout) findViewById(R.id.llAdd1);
        llAdd2 = (LinearLayout) findViewById(R.id.llAdd2);
        llAdd3 = (LinearLayout) findViewById(R.id.llAdd3);
        llAdd4 = (LinearLayout) findViewById(R.id.llAdd4);
        llAdd1.setVisibility(View.GONE);
        llAdd2.setVisibility(View.GONE);
        llAdd3.setVisibility(View.GONE);
        llAdd4.setVisibility(View.GONE);
        llObject = (LinearLayout) findViewById(R.id.llObject);
        llObject1 = (LinearLayout) findViewById(R.id.llObject1);
        llObject2 = (LinearLayout) findViewById(R.id.llObject2);
        llObject3 = (LinearLayout) findViewById(R.id.llObject3);
        llObject4 = (LinearLayout) findViewById(R.id.llObject4);
        llObject.setOnClickListener(this);
        llObject1.setOnClickListener(this);
        llObject2.setOnClickListener(this);
        llObject3.setOnClickListener(this);
        llObject4.setOnClickListener(this);
        // 删除
        ivDelete = (ImageView) findViewById(R.id.ivDelete);
        ivDelete.setOnClickListener(this);
    }

    private void init() {
        // Extras are read before initView and initData, because initData writes customerName and
        // defaultBalance into the views.
        bean = (CustomerBean) getIntent().getSerializableExtra(
                Extras.OBJECT_KEY);
        customerName = bean.getName();
        // 总分配比例
        defaultBalance = getIntent().getIntExtra(Extras.INT_KEY, 0);
        // Until the first validation the remainder equals the full total.
        lastBalance = defaultBalance;
        customerId = bean.getId();
        initView();
        initData();
    }

    private void initData() {
        // Shows the untouched total, for example an extra of 60 displays "60%".
        tvBalance.setText(defaultBalance + "%");
        tvCustomerName.setText(customerName);

    }

    /**
     * Checks a picker result and returns the accepted id, or null when it is refused. Choosing
     * yourself or a person already in any slot shows a toast and returns null, and the caller then
     * stores null for that row, which drops the row's earlier pick while tv keeps its old text.
     * Because the row's own slot is included in the scan, picking the same person again on the
     * same row is refused as a duplicate.
     */
    private String setdata(TextView tv, Intent data) {
        CooperatAdapter.CooperateObjectBean bean = (CooperatAdapter.CooperateObjectBean) data
                .getSerializableExtra(Extras.OBJECT_KEY);
        String workmateName = bean.getName();
        String workmateID = bean.getId();
        if (loginData != null && workmateID.equals(loginData.personId)) {
            Toast.makeText(this, "合作对象不能为自己", Toast.LENGTH_LONG).show();
            workmateID = null;
        } else if (isHave(parentFormats, workmateID)) {
            Toast.makeText(this, "合作对象中已存在此人", Toast.LENGTH_LONG).show();
            workmateID = null;
        } else {
            tv.setText(workmateName);
            widList.add(workmateID);
        }
        return workmateID;
    }

    /**
     * Linear scan of all slots using s.equals, so empty slots holding null are fine but s itself
     * must not be null.
     */
    public static boolean isHave(String[] strs, String s) {
        for (int i = 0; i < strs.length; i++) {
            if (s.equals(strs[i])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Request codes for the five rows: 1 is the fixed row and 2 to 5 are optional rows 1 to 4;
     * onClick passes the same numbers as literals, so the two must stay in step.
     */
    final int rc_first = 1;
    final int rc_second = 2;
    final int rc_third = 3;
    final int rc_forth = 4;
    final int rc_five = 5;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored and the row keeps its previous person.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case rc_first:
                    wId = setdata(tvObject, data);
                    // The slot is written only after setdata returns, so the duplicate scan inside
                    // setdata still sees this row's previous id.
                    parentFormats[0] = wId;
                    break;
                case rc_second:
                    wId1 = setdata(tvObject1, data);
                    parentFormats[1] = wId1;
                    break;
                case rc_third:
                    wId2 = setdata(tvObject2, data);
                    parentFormats[2] = wId2;
                    break;
                case rc_forth:
                    wId3 = setdata(tvObject3, data);
                    parentFormats[3] = wId3;
                    break;
                case rc_five:
                    wId4 = setdata(tvObject4, data);
                    parentFormats[4] = wId4;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // validate also recomputes lastBalance and the balance fields, which the task reads
            // when it builds its parameters.
            case R.id.btnSubmit:
                if (validate()) {
                    new SaveCooperationAsyncTask(this).execute();
                }
                break;
            case R.id.llRecord:
                // The record screen receives only the customer id as a string extra.
                intent = new Intent(this, CooperateRecordActivity.class);
                intent.putExtra(Extras.STRING_KEY, customerId);
                startActivity(intent);
                break;
            case R.id.ivAdd:
                // current == 4 means all four optional rows are open, which with the fixed row
                // makes five partners.
                if (current == 4) {
                    Toast.makeText(this, "最多只能添加五个合作对象", Toast.LENGTH_LONG).show();
                    break;
                }
                // The next hidden row is the one at index current + 1; for example current 0 shows
                // llAdd1 and becomes 1.
                if (current == 0) {
                    llAdd1.setVisibility(View.VISIBLE);
                } else if (current == 1) {
                    llAdd2.setVisibility(View.VISIBLE);
                } else if (current == 2) {
                    llAdd3.setVisibility(View.VISIBLE);
                } else {
                    llAdd4.setVisibility(View.VISIBLE);
                }
                current++;
                break;
            case R.id.llObject:
                // 选择合作对象
                intent = new Intent(this, CooperateObject.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ivDelete:
                // With no optional row open there is nothing to remove; the fixed row cannot be
                // deleted.
                if (current == 0) {
                    break;
                }
                // Decrementing first lets the new value select the last visible row: current 3
                // becomes 2 and hides llAdd3, clearing wId3 and parentFormats[3]. Clearing both
                // lets that person be picked again and keeps the row out of validateObject.
                current--;
                if (current == 0) {
                    parentFormats[1] = null;
                    wId1 = null;
                    tvObject1.setText("选择合作对象");
                    llAdd1.setVisibility(View.GONE);
                } else if (current == 1) {
                    parentFormats[2] = null;
                    wId2 = null;
                    tvObject2.setText("选择合作对象");
                    llAdd2.setVisibility(View.GONE);
                } else if (current == 2) {
                    parentFormats[3] = null;
                    wId3 = null;
                    tvObject3.setText("选择合作对象");
                    llAdd3.setVisibility(View.GONE);
                } else {
                    parentFormats[4] = null;
                    wId4 = null;
                    tvObject4.setText("选择合作对象");
                    llAdd4.setVisibility(View.GONE);
                }
                break;
            case R.id.llObject1:
                intent = new Intent(this, CooperateObject.class);
                startActivityForResult(intent, 2);
                break;
            case R.id.llObject2:
                intent = new Intent(this, CooperateObject.class);
                startActivityForResult(intent, 3);
                break;
            case R.id.llObject3:
                intent = new Intent(this, CooperateObject.class);
                startActivityForResult(intent, 4);
                break;
            case R.id.llObject4:
                intent = new Intent(this, CooperateObject.class);
                startActivityForResult(intent, 5);
                break;
        }
    }

    // 校验合作对象是否都选了
    private boolean validateObject() {
        // Requires an accepted id on the fixed row and on every visible optional row; for example
        // current 2 checks wId, wId1 and wId2. The default branch covers current 4.
        switch (current) {
            case 0:
                if (Utils.isValidString(wId)) {
                    return true;
                }
                break;
            case 1:
                if (Utils.isValidString(wId) && Utils.isValidString(wId1)) {
                    return true;
                }
                break;
            case 2:
                if (Utils.isValidString(wId) && Utils.isValidString(wId1)
                        && Utils.isValidString(wId2)) {
                    return true;
                }
                break;
            case 3:
                if (Utils.isValidString(wId) && Utils.isValidString(wId1)
                        && Utils.isValidString(wId2) && Utils.isValidString(wId3)) {
                    return true;
                }
                break;
            default:
                if (Utils.isValidString(wId) && Utils.isValidString(wId1)
                        && Utils.isValidString(wId2) && Utils.isValidString(wId3)
                        && Utils.isValidString(wId4)) {
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean validate() {
        // Checks run in order and the first failure shows its toast and stops; the remainder check
        // runs last, after every visible row has a person and some ratio text.
        if (!validateObject()) {
            Toast.makeText(this, "请确保全部选择了合作对象", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!validateBalance()) {
            Toast.makeText(this, "请确保都填写了合作比例", Toast.LENGTH_LONG).show();
            return false;
        }

        if (!validateLast()) {
            Toast.makeText(this, "合作对象所占比例必须小于可分配总比例",
                    Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Latest ratio text for each row, refreshed by validateBalance and validateLast; setCoopParams
     * sends these strings, so it relies on validate having just run.
     */
    private String balance, balance1, balance2, balance3, balance4;

    // 校验比例是否都输入了
    private boolean validateBalance() {
        // All five fields are read, but only the ones for rows up to current are checked.
        balance = etBalance.getText().toString();
        balance1 = etBalance1.getText().toString();
        balance2 = etBalance2.getText().toString();
        balance3 = etBalance3.getText().toString();
        balance4 = etBalance4.getText().toString();
        switch (current) {
            case 0:
                if (Utils.isValidString(balance)) {
                    return true;
                }
                break;
            case 1:
                if (Utils.isValidString(balance)
                        && Utils.isValidString(balance1)) {
                    return true;
                }
                break;
            case 2:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)) {
                    return true;
                }
                break;
            case 3:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)
                        && Utils.isValidString(balance3)) {
                    return true;
                }
                break;
            default:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)
                        && Utils.isValidString(balance3)
                        && Utils.isValidString(balance4)) {
                    return true;
                }
                break;
        }
        return false;
    }

    // 校验最后的比例是否小于总的
    private boolean validateLast() {
        // Starts again from the full total on each submit, so repeated attempts do not subtract
        // twice.
        lastBalance = defaultBalance;
        balance = etBalance.getText().toString();
        balance1 = etBalance1.getText().toString();
        balance2 = etBalance2.getText().toString();
        balance3 = etBalance3.getText().toString();
        balance4 = etBalance4.getText().toString();
        // Example with a total of 60 and current 1: ratios 20 and 15 leave 25 and pass, while 30
        // and 30 leave 0 and fail.
        switch (current) {
            case 0:
                if (Utils.isValidString(balance)) {
                    lastBalance -= Integer.parseInt(balance);
                }
                break;
            case 1:
                if (Utils.isValidString(balance)
                        && Utils.isValidString(balance1)) {
                    lastBalance -= (Integer.parseInt(balance) + Integer
                            .parseInt(balance1));
                }
                break;
            case 2:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)) {
                    lastBalance -= (Integer.parseInt(balance)
                            + Integer.parseInt(balance1) + Integer
                            .parseInt(balance2));
                }
                break;
            case 3:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)
                        && Utils.isValidString(balance3)) {
                    lastBalance -= (Integer.parseInt(balance)
                            + Integer.parseInt(balance1)
                            + Integer.parseInt(balance2) + Integer
                            .parseInt(balance3));
                }
                break;
            default:
                if (Utils.isValidString(balance) && Utils.isValidString(balance1)
                        && Utils.isValidString(balance2)
                        && Utils.isValidString(balance3)
                        && Utils.isValidString(balance4)) {
                    lastBalance -= (Integer.parseInt(balance)
                            + Integer.parseInt(balance1)
                            + Integer.parseInt(balance2)
                            + Integer.parseInt(balance3) + Integer
                            .parseInt(balance4));
                }
                break;
        }

        // The label shows the computed remainder before any reset, so a failing split still
        // displays, for example, "0%".
        tvBalance.setText(String.valueOf(lastBalance) + "%");
        // A remainder of zero also fails, so the partners can never take the whole share; on
        // failure lastBalance is put back to the total.
        if (lastBalance <= 0) {
            lastBalance = defaultBalance;
            return false;
        }
        return true;
    }

    /**
     * 封装合作对象的json，比例
     */
    private void setCoopParams(Map<String, Object> parameters) {
        // Builds a JSON array with one object per visible row in row order, each holding the row's
        // personId and its ratio as text. For example current 1 with ratios 20 and 15 gives two
        // objects, with ratio "20" and then "15".
        JSONArray contact = new JSONArray();
        String json = "";
        try {
            if (current == 0) {
                JSONObject o = new JSONObject();
                o.put("personId", wId);
                o.put("ratio", balance);
                contact.put(o);
            } else if (current == 1) {
                JSONObject o = new JSONObject();
                o.put("personId", wId);
                o.put("ratio", balance);
                JSONObject o1 = new JSONObject();
                o1.put("personId", wId1);
                o1.put("ratio", balance1);

                contact.put(o);
                contact.put(o1);

                json = contact.toString();
                MyLogger.getLogger().i(json);
                parameters.put("", json);
            } else if (current == 2) {
                JSONObject o = new JSONObject();
                o.put("personId", wId);
                o.put("ratio", balance);
                JSONObject o1 = new JSONObject();
                o1.put("personId", wId1);
                o1.put("ratio", balance1);
                JSONObject o2 = new JSONObject();
                o2.put("personId", wId2);
                o2.put("ratio", balance2);
                contact.put(o);
                contact.put(o1);
                contact.put(o2);
                json = contact.toString();
                parameters.put("", json);
            } else if (current == 3) {
                JSONObject o = new JSONObject();
                o.put("personId", wId);
                o.put("ratio", balance);
                JSONObject o1 = new JSONObject();
                o1.put("personId", wId1);
                o1.put("ratio", balance1);
                JSONObject o2 = new JSONObject();
                o2.put("personId", wId2);
                o2.put("ratio", balance2);
                JSONObject o3 = new JSONObject();
                o3.put("personId", wId3);
                o3.put("ratio", balance3);
                contact.put(o);
                contact.put(o1);
                contact.put(o2);
                contact.put(o3);
                json = contact.toString();
                parameters.put("", json);
            } else {
                JSONObject o = new JSONObject();
                o.put("personId", wId);
                o.put("ratio", balance);
                JSONObject o1 = new JSONObject();
                o1.put("personId", wId1);
                o1.put("ratio", balance1);
                JSONObject o2 = new JSONObject();
                o2.put("personId", wId2);
                o2.put("ratio", balance2);
                JSONObject o3 = new JSONObject();
                o3.put("personId", wId3);
                o3.put("ratio", balance3);
                JSONObject o4 = new JSONObject();
                o4.put("personId", wId4);
                o4.put("ratio", balance4);
                contact.put(o);
                contact.put(o1);
                contact.put(o2);
                contact.put(o3);
                contact.put(o4);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The string is rebuilt from the array here, so every branch, including current 0 and 4,
        // sends its array under the "json" key.
        json = contact.toString();

        MyLogger.getLogger().i("json:" + json);
        if (Utils.isValidString(json)) {
            parameters.put("json", json);
        }
    }

    /**
     * Submits the split: onPreExecute shows a progress dialog, doInBackground sends the request
     * and parses the reply, and onPostExecute handles the result on the main thread.
     */
    class SaveCooperationAsyncTask extends
            AsyncTask<Void, Void, ReturnResult<Boolean>> {
        private Context mContext;

        public SaveCooperationAsyncTask(Context mContext) {
            this.mContext = mContext;
        }

        /**
         * Runs on the background thread and reads the activity's fields, so those fields must not
         * change while the task is running. The request carries the customer id, the remaining
         * share and the partner array.
         */
        private Map<String, String> getParameters() {
            RequestBean requestBean = new RequestBean();
            requestBean.setSessionId(sessionId);
            requestBean.setCode("validateCanTransCooperation");
            requestBean.setQueryType(CommonQueryType.OBJECT);
            Map<String, Object> maps = new HashMap<String, Object>();
            maps.put("customerId", customerId);
            maps.put("ratio", String.valueOf(lastBalance));
            setCoopParams(maps);
            requestBean.setParams(maps);
            return requestBean.toMap();
        }

        @Override
        protected ReturnResult<Boolean> doInBackground(Void... params) {
            ReturnResult<Boolean> result = null;
            try {
                NetHelper netHelper = new NetHelper();
                String josnResult = netHelper.getStringByGet(ip
                                + ERPUrls.add_ooperation_uri, mContext,
                        getParameters());
                MyLogger.getLogger().i("run--josnResult：" + josnResult);
                Gson gson = new Gson();
                // The TypeToken keeps the generic Boolean type so Gson can build
                // ReturnResult<Boolean>.
                result = gson.fromJson(josnResult,
                        new TypeToken<ReturnResult<Boolean>>() {
                        }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showRequestDialog("保存客户合作...");
        }

        @Override
        protected void onPostExecute(ReturnResult<Boolean> result) {
            super.onPostExecute(result);
            // On success an analytics event is logged, a toast is shown and the screen closes. A
            // result that is not successful is handed to showPromptAndSkip. A null result only
            // closes the dialog and shows no message.
            if (result != null && result.isSucceed()) {
                // 合作对象添加
                UmengAnalysisUtil.onEvent(CooperateAddActivity.this, "CustomerCooperateAdd");
                Toast.makeText(CooperateAddActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                finish();
            } else if (result != null) {
                result.showPromptAndSkip(mContext);
            }
            // The progress dialog is dismissed on every outcome, including after finish.
            canceRequestDialog();
        }
    }
}
