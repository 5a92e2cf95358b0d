/*
 * Shows a house's photos in three tabs (panorama, check and other), each tab a CheckBox that
 * switches fragments inside one container. The house arrives serialized in the launching intent;
 * when it is absent, loadData fetches it by id and state. Either way, setDataSource decides which
 * tabs are visible from which image lists are non-empty, then picks the starting tab. Selecting a
 * tab hides every tagged fragment, then shows the matching one or creates and adds it under its
 * tag, all in one transaction. A fragment is therefore built on its first selection and shown
 * again on later ones. When there are no images at all, a toast appears and the screen goes back.
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.HousePanoramaFragment;
import com.valtavan.erp.fragment.HousePhotoFragment;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.PhotoTypeEnum;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class QFPHousePhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * House being shown. It is null until the intent supplies it or a successful loadData response
     * fills it; setDataSource and showOrAddFragment read its images2 lists.
     */
    private HouseBean bean;
    private CheckBox  panoramaCB, checkCB, otherCB;
    private String houseId;
    private HouseState houseState;
    /**
     * Starting tab requested by the caller; null leaves the choice to the default order in
     * setDataSource.
     */
    private PhotoTypeEnum photoType;
    /**
     * Start position handed to both the check and the other photo fragments; it is 0 when the
     * intent has no such extra.
     */
    private int  currentIndex;
    FragmentManager fm;
    /**
     * Indexed the same way as showOrAddFragment's index: 0 is panorama, 1 is check, 2 is other.
     * hideFragments walks all three tags.
     */
    private final static String[] TAG_LIST = {"panorama", "check", "other"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erp_photo);
        initData();
        initView();

        // Both branches end in setDataSource, which writes to the check boxes, so initView has to
        // run first.
        if (bean == null) {
            loadData();
        } else {
            setDataSource();
        }
    }

    private void initData() {
        fm = getSupportFragmentManager();
        // houseId and houseState are only used by loadData, when no serialized bean was passed.
        bean = (HouseBean) getIntent().getSerializableExtra(Extras.OBJECT_KEY);
        houseId = getIntent().getStringExtra(Extras.STRING_KEY);
        houseState = (HouseState) getIntent().getSerializableExtra(Extras.HOUSE_STATE);
        photoType = (PhotoTypeEnum) getIntent().getSerializableExtra("photoType");
        currentIndex = getIntent().getIntExtra("currentIndex", 0);
    }

    private void initView() {
        panoramaCB = (CheckBox) findViewById(R.id.cb_panorama);
        checkCB = (CheckBox) findViewById(R.id.cb_check);
        otherCB = (CheckBox) findViewById(R.id.cb_other);

        findViewById(R.id.cb_panorama).setOnClickListener(this);
        findViewById(R.id.cb_check).setOnClickListener(this);
        findViewById(R.id.cb_other).setOnClickListener(this);
    }

    /**
     * 根据houseId去查询数据
     */
    private void loadData() {
        // The dialog is closed on both outcomes, in handleException and in onNormalResult.
        showRequestDialog("加载详情...");
        QFBaseVolleryRequset<HouseBean> request = new QFBaseVolleryRequset<HouseBean>(this, -1, ip + ERPUrls.query_uri) {

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<String, String>();

                // The outer map carries the query code and type; the house criteria go as one JSON
                // string under "params".
                parms.put("code", "getHouseById");
                parms.put("queryType", CommonQueryType.OBJECT.name());
                Map<String, String> jsonParms = new HashMap<String, String>();
                jsonParms.put("id", houseId);
                // String.valueOf turns a null houseState into the text "null" rather than omitting
                // the key.
                jsonParms.put("houseState", String.valueOf(houseState));
                // Session fields are added to the JSON only when the login data has non-empty
                // values for them.
                if (null != loginData) {
                    if (!TextUtils.isEmpty(loginData.appsessionid)) {
                        jsonParms.put("valtavanJsessionId", loginData.appsessionid);
                    }
                    if (!TextUtils.isEmpty(loginData.valtavanStatus)) {
                        jsonParms.put("valtavanStatus", loginData.valtavanStatus);
                    }
                }
                parms.put("params", new Gson().toJson(jsonParms));
                return parms;
            }

            @Override
            public Type getParseType() {
                // The response is parsed as a PortReturnResult wrapping a single HouseBean.
                return new TypeToken<PortReturnResult<HouseBean>>() {
                }.getType();
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                // The session id is attached only when it is non-empty.
                if (!TextUtils.isEmpty(sessionId)) {
                    params.put("sessionId", sessionId);
                }

            }

            @Override
            protected void handleException(Exception ex) {
                canceRequestDialog();
                super.handleException(ex);
            }

            @Override
            protected void onNormalResult(PortReturnResult<HouseBean> data) {
                canceRequestDialog();
                // On success the fetched house replaces bean and the tabs are built from it. On
                // failure only the server's description is toasted.
                if (data.isSucceed()) {
                    bean = data.getData();
                    setDataSource();
                } else {
                    ToastHelper.ToastSht(data.getDesc(), QFPHousePhotoActivity.this.getApplicationContext());
                }
            }
        };
        request.execute();
    }

    protected void setDataSource() {
        // Records an analytics event for the photo screen, keyed by the state name or null.
        UmengAnalysisUtil.onEvent(this, UmengAnalysisUtil.getHousePhoto(houseState == null ? null : houseState.name()));

        // A missing house or missing images2 is handled the same as a house with no images.
        if (bean != null && bean.images2 != null) {
            // Each has*Img call also sets its box's visibility, label and listener. The three are
            // stored first and combined afterwards, so all three run and no box is skipped by
            // short-circuiting.
            boolean hasPanorama = hasPanoramaImg(bean);
            boolean hasCheck = hasCheckImg(bean);
            boolean hasOther = hasOtherImg(bean);

            if (!(hasPanorama || hasCheck || hasOther)) {
                hasNoPhoto();
            } else {
                findViewById(R.id.ll_cb_parent).setVisibility(View.VISIBLE);

                // A photoType from the intent wins over the default order of panorama, then check,
                // then other, unless it asks for panorama images that the house does not have.
                if (photoType != null && (photoType != PhotoTypeEnum.PANORAMA || hasPanorama)) {
                    switch (photoType) {
                        case PANORAMA:
                            onSelectButton(panoramaCB);
                            break;
                        case CHECK:
                            onSelectButton(checkCB);
                            break;
                        case OTHER:
                            onSelectButton(otherCB);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Default order: for example, a house with no panorama but with check and
                    // other images opens on the check tab.
                    if (hasPanorama) {
                        onSelectButton(panoramaCB);
                    } else if (hasCheck) {
                        onSelectButton(checkCB);
                    } else if (hasOther) {
                        onSelectButton(otherCB);
                    }
                }

            }
        } else {
            hasNoPhoto();
        }
    }

    /**
     * 房源没有图片
     */
    private void hasNoPhoto() {
        // The toast uses the application context so it can outlive this activity, which is closed
        // right after.
        ToastHelper.ToastSht("该房源没有图片!", getApplicationContext());
        SystemUtil.goBack(QFPHousePhotoActivity.this);
    }

    /**
     * 是否有全景图
     */
    private boolean hasPanoramaImg(HouseBean data) {
        boolean result = false;
        // Unlike the other two tabs, the panorama label gets no image count.
        if (data.images2.panoramaImages != null && data.images2.panoramaImages.size() > 0) {
            panoramaCB.setVisibility(View.VISIBLE);
            panoramaCB.setOnClickListener(this);
            result = true;
        } else {
            panoramaCB.setVisibility(View.GONE);
        }
        return result;
    }

    /**
     * 是否有验真图
     */
    private boolean hasCheckImg(HouseBean data) {
        boolean result = false;
        if (data.images2.checkImageList != null && data.images2.checkImageList.size() > 0) {
            checkCB.setVisibility(View.VISIBLE);
            // The label becomes the type description followed by the count, for example "(3)" for
            // three check images.
            checkCB.setText(PhotoTypeEnum.CHECK.getDesc() + "(" + data.images2.checkImageList.size() + ")");
            checkCB.setOnClickListener(this);
            result = true;
        } else {
            checkCB.setVisibility(View.GONE);
        }

        return result;
    }

    /**
     * 是否有其他图
     */
    private boolean hasOtherImg(HouseBean data) {
        boolean result = false;
        if (data.images2.otherImageList != null && data.images2.otherImageList.size() > 0) {
            otherCB.setVisibility(View.VISIBLE);
            otherCB.setText(PhotoTypeEnum.OTHER.getDesc() + "(" + data.images2.otherImageList.size() + ")");
            otherCB.setOnClickListener(this);
            result = true;
        } else {
            otherCB.setVisibility(View.GONE);
        }

        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the three tab ids are handled; any other view id is ignored.
        switch (v.getId()) {
            case R.id.cb_panorama:
            case R.id.cb_check:
            case R.id.cb_other:
                onSelectButton(v);
                break;
        }
    }

    public void onSelectButton(View view) {
        // A click has already toggled the tapped box. Unchecking all three and then checking the
        // chosen one keeps exactly one box checked, even when the active tab is tapped again.
        clearSelection();

        FragmentTransaction transaction = fm.beginTransaction();
        // Hiding every existing fragment before showing one leaves only the selected tab's
        // fragment visible.
        hideFragments(transaction);
        switch (view.getId()) {
            case R.id.cb_panorama://全景图
                panoramaCB.setChecked(true);
                showOrAddFragment(transaction, 0);
                break;
            case R.id.cb_check://验真图
                checkCB.setChecked(true);
                showOrAddFragment(transaction, 1);
                break;
            case R.id.cb_other://其他图
                otherCB.setChecked(true);
                showOrAddFragment(transaction, 2);
                break;
        }
        // The hide, show and add steps take effect together when this transaction is committed.
        transaction.commit();
    }

    public void showOrAddFragment(FragmentTransaction transaction, int index) {
        // A fragment added earlier under this tag is found and re-shown instead of being rebuilt.
        Fragment mFragment = fm.findFragmentByTag(TAG_LIST[index]);
        if (mFragment == null) {
            switch (index) {
                case 0:
                    // Only the first panorama image's URL is passed. The panorama tab is selected
                    // only when hasPanoramaImg found a non-empty list, since the box is otherwise
                    // hidden.
                    mFragment = HousePanoramaFragment.newInstance(bean.images2.panoramaImages.get(0).url);
                    break;
                case 1:
                    // The check and other fragments receive the whole house plus the photo type,
                    // and both start at the same currentIndex.
                    mFragment = HousePhotoFragment.newInstance(bean, PhotoTypeEnum.CHECK, currentIndex);
                    break;
                case 2:
                    mFragment = HousePhotoFragment.newInstance(bean, PhotoTypeEnum.OTHER, currentIndex);
                    break;
            }
            // Adding under the tag is what lets later lookups in showOrAddFragment and
            // hideFragments find this fragment.
            transaction.add(R.id.simple_fragment, mFragment, TAG_LIST[index]);
        } else {
            transaction.show(mFragment);
        }

    }

    private void clearSelection() {
        panoramaCB.setChecked(false);
        checkCB.setChecked(false);
        otherCB.setChecked(false);
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Tags whose fragment was never added are skipped.
        for (String tag : TAG_LIST) {
            Fragment mFragment = fm.findFragmentByTag(tag);
            if (mFragment != null) {
                transaction.hide(mFragment);
            }
        }

    }
}
