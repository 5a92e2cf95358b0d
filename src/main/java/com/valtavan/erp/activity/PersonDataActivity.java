/*
 * Shows a personal-profile screen whose contents depend on which permission flag the logged-in
 * user has. onCreate reads up to three serialized beans from the launching intent, computes the
 * permission set, binds the views, then fills them from the ERP, XPT or PORT bean, in that order
 * of priority. Only under PORT do row taps open editor screens for a result, and a successful
 * result starts GetMyInfoTask2, which re-fetches the agent info, saves it through PortUtil and
 * redraws with initPortData. A name returned by the name editor is kept and posted on EventBus
 * when the user leaves through onBackClick or the hardware back key.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.port.activity.PersonDataCompanyActivity;
import com.valtavan.port.helper.PortService;
import com.valtavan.port.model.AgentInfo2;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import de.greenrobot.event.EventBus;

public class PersonDataActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the "PersonalBean" extra and used only by initErpData; a null value leaves the ERP
     * screen with its layout defaults.
     */
    private WorkmateBean mPersonalBean;
    /**
     * Read from the "XptPersonDataBean" extra and used only by initXptData, which also
     * dereferences its area field, so area must be non-null whenever the bean is present.
     */
    private ModelWrapper.XPTUserData mXptPersonDataBean;
    /**
     * Starts as the "Agentinfo" extra and is replaced by the refreshed copy in GetMyInfoTask2; the
     * PORT branches of onClick dereference it directly, so under PORT it must be present.
     */
    private AgentInfo2 mAgentinfo;
    private ImageButton mIbtnBack;
    private TextView mTvTopTitle, mTvState, mTvName, mTvAuthentication, mTvCity, mTvCompany, mTvPhone;
    private ImageView mIvAuthentication, mIvAuthenticationRightArrow, mIvNameRightArrow, mIvCompanyRightArrow;
    /**
     * Request codes passed to startActivityForResult in onClick and matched again in
     * onActivityResult.
     */
    private static final int PERSON_DATA_NAME = 1, PERSON_DATA_AUTHENTICATION = 2,
            PERSON_DATA_COMPANY = 3;
    private RelativeLayout mRlName, mRlAuthentication, mRlCity, mRlCompany, mRlPhone;

    /**
     * Computed once in onCreate; onCreate and every onClick branch read it, so it must be set
     * before any row can be tapped.
     */
    private ModelWrapper.PermissionSet set;
    /**
     * Filled from editor results; a non-empty personDataName is what makes the back handlers post
     * an event.
     */
    private String companyName, branchName, personDataName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_data);
        mPersonalBean = (WorkmateBean) getIntent().getSerializableExtra("PersonalBean");
        mXptPersonDataBean = (ModelWrapper.XPTUserData) getIntent().getSerializableExtra("XptPersonDataBean");
        mAgentinfo = (AgentInfo2) getIntent().getSerializableExtra("Agentinfo");
        set = PortUtil.getPermission(self.loginData);
        initView();
        // ERP takes precedence over everything; XPT is used only without ERP, and PORT only when
        // neither is set. If no flag is set, no data method runs and the views keep their layout
        // text.
        if (set.hasERP) {
            initErpData();
        } else if (!set.hasERP && set.hasXPT) {
            initXptData();
        } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
            initPortData();
        }
    }

    /**
     * Must run before any init*Data method, since those write into the views looked up here; each
     * row uses this activity as its click listener.
     */
    private void initView() {
        mIbtnBack = (ImageButton) findViewById(R.id.btnBack);
        mTvTopTitle = (TextView) findViewById(R.id.tvTopTitle);
        mTvState = (TextView) findViewById(R.id.tv_person_data_state);
        mRlName = (RelativeLayout) findViewById(R.id.rl_person_data_name);
        mRlName.setOnClickListener(this);
        mRlAuthentication = (RelativeLayout) findViewById(R.id.rl_person_data_authentication);
        mRlAuthentication.setOnClickListener(this);
        mRlCity = (RelativeLayout) findViewById(R.id.rl_person_data_city);
        mRlCity.setOnClickListener(this);
        mRlCompany = (RelativeLayout) findViewById(R.id.rl_person_data_company);
        mRlCompany.setOnClickListener(this);
        mRlPhone = (RelativeLayout) findViewById(R.id.rl_person_data_phone);
        mRlPhone.setOnClickListener(this);

        mTvName = (TextView) findViewById(R.id.tv_person_data_name);
        mTvAuthentication = (TextView) findViewById(R.id.tv_person_data_authentication);
        mTvCity = (TextView) findViewById(R.id.tv_person_data_city);
        mTvCompany = (TextView) findViewById(R.id.tv_person_data_company);
        mTvPhone = (TextView) findViewById(R.id.tv_person_data_phone);
        mIvAuthentication = (ImageView) findViewById(R.id.iv_person_data_authentication);
        mIvAuthenticationRightArrow = (ImageView) findViewById(R.id.iv_authentication_right_arrow);
        mIvNameRightArrow = (ImageView) findViewById(R.id.iv_name_right_arrow);
        mIvCompanyRightArrow = (ImageView) findViewById(R.id.iv_company_right_arrow);
    }

    /**
     * Under ERP the verified badge and text are always shown whenever the bean is present; no row
     * shows an editing arrow change here.
     */
    private void initErpData() {
        mTvTopTitle.setText("个人资料");
        if (mPersonalBean != null) {
            mTvName.setText(mPersonalBean.getName());
            mIvAuthentication.setVisibility(View.VISIBLE);
            mTvAuthentication.setText("已认证");
            mTvCity.setText(mPersonalBean.getCity());
            mTvCompany.setText(mPersonalBean.getOrgName());
            mTvPhone.setText(mPersonalBean.getCell());
        }
    }

    private void initXptData() {
        mTvTopTitle.setText("个人资料");
        if (mXptPersonDataBean != null) {
            mTvName.setText(mXptPersonDataBean.name);
            mIvAuthentication.setVisibility(View.VISIBLE);
            mTvAuthentication.setText("已认证");
            mTvCity.setText(mXptPersonDataBean.area.name);
            // The company row shows "company-store" only when both parts are non-empty; otherwise
            // it shows a prompt asking the user to complete the information.
            if (!TextUtils.isEmpty(mXptPersonDataBean.txtCompanyName) && !TextUtils.isEmpty(mXptPersonDataBean.txtStoreName)) {
                mTvCompany.setText(mXptPersonDataBean.txtCompanyName + "-" + mXptPersonDataBean.txtStoreName);
            } else {
                mTvCompany.setText("请完善信息");
            }
            mTvPhone.setText(mXptPersonDataBean.userName);
        }
    }

    /**
     * May run again after a refresh, so each branch sets visibility explicitly in both directions
     * instead of relying on the state a previous call left behind.
     */
    private void initPortData() {
        mTvTopTitle.setText("个人资料");
        if (mAgentinfo != null) {
            mTvName.setText(mAgentinfo.getName());
            mTvCity.setText(mAgentinfo.getCity());
            mTvPhone.setText(mAgentinfo.getPhone());
            // The audit-status string picks one of five branches, which control the state banner,
            // the right arrows that mark a row as tappable, and the masked ID-card text.
            if ("1".equals(mAgentinfo.getAuditStatus())) {
                mTvState.setVisibility(View.VISIBLE);
                mTvState.setText("您的资料正在审核中,将1个工作日内完成审核。");
                mIvNameRightArrow.setVisibility(View.GONE);
                mIvAuthenticationRightArrow.setVisibility(View.GONE);
                mIvCompanyRightArrow.setVisibility(View.GONE);
            } else if ("2".equals(mAgentinfo.getAuditStatus())) {
                mTvState.setVisibility(View.GONE);
                mIvNameRightArrow.setVisibility(View.VISIBLE);
                mIvAuthenticationRightArrow.setVisibility(View.VISIBLE);
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
                // The ID-card text is replaced only when a value exists; otherwise the row keeps
                // whatever text it already had.
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mTvAuthentication.setText(formartIdentityCard(mAgentinfo.getIdentityCard()));
                }
            } else if ("3".equals(mAgentinfo.getAuditStatus())) {
                // Statuses "3" and "99" are handled identically: the banner is hidden, then shown
                // with the description prefixed by a failure message only when a description
                // exists.
                mTvState.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mAgentinfo.getDesc())) {
                    mTvState.setVisibility(View.VISIBLE);
                    mTvState.setText("资料审核失败:" + mAgentinfo.getDesc());
                }
                // The name arrow is shown only when no ID card is on file, matching onClick, which
                // opens the name editor only in that case.
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mIvNameRightArrow.setVisibility(View.GONE);
                } else {
                    mIvNameRightArrow.setVisibility(View.VISIBLE);
                }
                mIvAuthenticationRightArrow.setVisibility(View.VISIBLE);
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mTvAuthentication.setText(formartIdentityCard(mAgentinfo.getIdentityCard()));
                }
            } else if ("99".equals(mAgentinfo.getAuditStatus())) {
                mTvState.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mAgentinfo.getDesc())) {
                    mTvState.setVisibility(View.VISIBLE);
                    mTvState.setText("资料审核失败:" + mAgentinfo.getDesc());
                }
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mIvNameRightArrow.setVisibility(View.GONE);
                } else {
                    mIvNameRightArrow.setVisibility(View.VISIBLE);
                }
                mIvAuthenticationRightArrow.setVisibility(View.VISIBLE);
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mTvAuthentication.setText(formartIdentityCard(mAgentinfo.getIdentityCard()));
                }
            } else {
                // For any other status the authentication arrow also depends on the ID card, so
                // both name and authentication rows lose their arrows once a card is recorded.
                mTvState.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mIvNameRightArrow.setVisibility(View.GONE);
                } else {
                    mIvNameRightArrow.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mIvAuthenticationRightArrow.setVisibility(View.GONE);
                } else {
                    mIvAuthenticationRightArrow.setVisibility(View.VISIBLE);
                }
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                    mTvAuthentication.setText(formartIdentityCard(mAgentinfo.getIdentityCard()));
                }
            }
            // This second pass runs after the status branches and overrides the company arrow they
            // set. Under "1" the arrow is hidden and text is set only when both names exist;
            // otherwise the arrow is shown with "company-branch" or the completion prompt.
            if("1".equals(mAgentinfo.getAuditStatus())) {
                mIvCompanyRightArrow.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(mAgentinfo.getCompanyName()) && !TextUtils.isEmpty(mAgentinfo.getBranchName())) {
                    mTvCompany.setText(mAgentinfo.getCompanyName()+ "-" + mAgentinfo.getBranchName());
                }
            } else if (!TextUtils.isEmpty(mAgentinfo.getCompanyName()) && !TextUtils.isEmpty(mAgentinfo.getBranchName())) {
                mTvCompany.setText(mAgentinfo.getCompanyName()+ "-" + mAgentinfo.getBranchName());
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
            } else {
                mTvCompany.setText("请完善信息");
                mIvCompanyRightArrow.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Masks everything but the first six and last four characters with eight asterisks, e.g.
     * "ABCDEF12345678WXYZ" becomes "ABCDEF********WXYZ"; a length of 10 or less is returned
     * unchanged. Callers pass only non-empty values, because length() is read before the emptiness
     * check.
     */
    private String formartIdentityCard(String identityCard) {
        if (identityCard.length() > 10 && !TextUtils.isEmpty(identityCard)) {
            return identityCard.substring(0, 6) + "********" + identityCard.substring(identityCard.length() - 4);
        } else {
            return identityCard;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the PORT branches of the name, authentication
        // and company rows do anything.
        switch (v.getId()) {
            case R.id.btnBack:
                SystemUtil.goBack(this);
                break;
            case R.id.rl_person_data_name:
                if (!set.hasERP && !set.hasERP && set.hasXPT) {

                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
                    // Under status "1" a tap does nothing; otherwise the name editor opens only
                    // while no ID card is on file.
                    if ("1".equals(mAgentinfo.getAuditStatus())) {
                    } else {
                        if (TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                            Intent intent = new Intent(this, PersonDataNameActivity.class);
                            intent.putExtra("agentinfo", mAgentinfo);
                            startActivityForResult(intent, PERSON_DATA_NAME);
                        }
                    }
                }
                break;
            case R.id.rl_person_data_authentication:
                if (!set.hasERP && !set.hasERP && set.hasXPT) {

                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
                    // The name is read from the displayed TextView rather than the bean, so
                    // authentication is blocked until a rendered name is non-blank, and a short
                    // toast is shown instead.
                    if (TextUtils.isEmpty(mTvName.getText().toString().trim())) {
                        ToastSht("请填写姓名");
                    } else {
                        if ("1".equals(mAgentinfo.getAuditStatus())) {
                        } else {
                            if (TextUtils.isEmpty(mAgentinfo.getIdentityCard())) {
                                Intent intent = new Intent(this, PersonDataAuthenticationActivity.class);
                                intent.putExtra("agentinfo", mAgentinfo);
                                startActivityForResult(intent, PERSON_DATA_AUTHENTICATION);
                            }
                        }
                    }
                }
                break;
            case R.id.rl_person_data_city:
                if (!set.hasERP && !set.hasERP && set.hasXPT) {

                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {

                }
                break;
            case R.id.rl_person_data_company:
                if (!set.hasERP && !set.hasERP && set.hasXPT) {

                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {
                    // The company editor opens for every status except "1", regardless of the ID
                    // card; note this editor receives the "Agentinfo" key while the other two
                    // receive "agentinfo".
                    if ("1".equals(mAgentinfo.getAuditStatus())) {
                    } else {
                        Intent intent = new Intent(this, PersonDataCompanyActivity.class);
                        intent.putExtra("Agentinfo",mAgentinfo);
                        startActivityForResult(intent, PERSON_DATA_COMPANY);
                    }
                }
                break;
            case R.id.rl_person_data_phone:
                if (!set.hasERP && !set.hasERP && set.hasXPT) {

                } else if (!set.hasERP && !set.hasXPT && set.hasPORT) {

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the screen is refreshed only after an editor
        // reports success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PERSON_DATA_NAME:
                    if (data != null) {
                        // The name is stored before the emptiness check, and a refresh is started
                        // only when it is non-empty.
                        personDataName = data.getStringExtra("personDataName");
                        if (!TextUtils.isEmpty(personDataName)) {
                            new GetMyInfoTask2().execute();
                        }
                    }
                    break;
                case PERSON_DATA_AUTHENTICATION:
                    if (data != null) {
                        boolean idCardSuccess = data.getBooleanExtra("idCardSuccess", false);
                        if (idCardSuccess) {
                            new GetMyInfoTask2().execute();
                        }
                    }
                    break;
                case PERSON_DATA_COMPANY:
                    if (data != null) {
                        boolean isCompanySuccess = data.getBooleanExtra("isCompanySuccess", false);
                        // Company and branch names are stored whether or not the success flag is
                        // true; only the refresh depends on the flag.
                        companyName = data.getStringExtra("companyName");
                        branchName = data.getStringExtra("branchName");
                        if (isCompanySuccess) {
                            new GetMyInfoTask2().execute();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackClick(View view) {
        super.onBackClick(view);
        // The name is posted as a plain String event after the superclass handles the back click,
        // so any subscriber to String events receives it.
        if (!TextUtils.isEmpty(personDataName)) {
            EventBus.getDefault().post(personDataName);
        }
    }

    /**
     * 重写该方法获取硬件按键点击事件
     */
    @Override
    public void onBackPressed() {
        // Same posting as onBackClick for the hardware key; personDataName is non-empty only after
        // the name editor returned RESULT_OK with a name.
        super.onBackPressed();
        if (!TextUtils.isEmpty(personDataName)) {
            EventBus.getDefault().post(personDataName);
        }
    }

    /**
     * Re-fetches agent info off the UI thread and applies it on the UI thread, so views are
     * touched only in onPostExecute.
     */
    class GetMyInfoTask2 extends AsyncTask<String, Void, AgentInfo2> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected AgentInfo2 doInBackground(String... params) {
            // Runs on the worker thread; the result may be null, which onPostExecute checks before
            // use.
            AgentInfo2 response2 = new PortService().getAgentInfo2();
            return response2;
        }

        @Override
        protected void onPostExecute(AgentInfo2 data) {
            // Only a response carrying code "C0000" is accepted; any other response leaves the
            // current bean and views unchanged. On acceptance the bean is replaced, its fields are
            // saved through PortUtil, and initPortData redraws every PORT row.
            if (data != null && "C0000".equals(data.getCode())) {
                mAgentinfo = data;
                if (data != null) {
                    PortUtil.saveAgentInfo(data.getPersonId(), data.getName(), data.getPhone(), data.getCity(), data.getHeaderImage(), data.getStatus(), data.getAuditStatus());
                }
                initPortData();
            }
        }
    }
}
