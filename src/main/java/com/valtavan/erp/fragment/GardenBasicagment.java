/*
 * Displays a garden's basic facts from a GardenBean passed in the fragment arguments. newInstance
 * stores the bean, onCreateView inflates the layout, initView looks up each field view, and
 * intData fills them. The views must be found before the data is applied.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.erp.model.GardenBean;

public class GardenBasicagment extends AnalyticsFragment{

    private TextView tvComplete;
    private TextView tvRoomQuantity;
    private TextView tvBuildingQuantity;
    private TextView tvPropertyCompany;
    private TextView tvDeveloper;
    private TextView tvPropertyCharge;
    private TextView tvStopCharge;
    private TextView tvUnderGroundStopCharge;
    private TextView tvCarportNumber;
    private TextView tvGardenArea; //花园面积
    private TextView tvGreenRatio;// 绿化率
    private TextView tvPlotRatio;//容积率
    private TextView tvDisposalDate; //处理日期
    private TextView tvManagementAddress; //管理人地址
    private TextView tvManagerTel; //管理人电话
    private TextView tvGardenLightSpot; //楼盘亮点
    private TextView tvGardenFacility; //周边(楼盘)配套设施

    /**
     * This is the only shown place that sets the "bean" argument; a fragment created without these
     * arguments gives intData no Bundle to read.
     */
    public static Fragment newInstance(GardenBean bean) {
        Fragment fragment = new GardenBasicagment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean",bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    View parentView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflating with a null parent means the root's XML layout parameters are not applied and
        // the view is not attached here.
        parentView = inflater.inflate(R.layout.fragment_garden_basic,null);
        initView(parentView);
        intData();
        return parentView;
    }

    /**
     * Each lookup must match an id in the garden layout; note that the manager phone view is found
     * by the id tvManagementTel.
     */
    private void initView(View parentView) {
        tvComplete = (TextView)parentView.findViewById(R.id.tvComplete);
        tvRoomQuantity = (TextView)parentView.findViewById(R.id.tvRoomQuantity);
        tvBuildingQuantity = (TextView)parentView.findViewById(R.id.tvBuildingQuantity);
        tvDeveloper = (TextView)parentView.findViewById(R.id.tvDeveloper);
        tvPropertyCompany = (TextView)parentView.findViewById(R.id.tvPropertyCompany);
        tvPropertyCharge = (TextView)parentView.findViewById(R.id.tvPropertyCharge);
        tvStopCharge = (TextView)parentView.findViewById(R.id.tvStopCharge);
        tvUnderGroundStopCharge = (TextView)parentView.findViewById(R.id.tvUnderGroundStopCharge);
        tvCarportNumber = (TextView)parentView.findViewById(R.id.tvCarportNumber);
        tvGardenArea = (TextView)parentView.findViewById(R.id.tvGardenArea);
        tvGreenRatio = (TextView)parentView.findViewById(R.id.tvGreenRatio);
        tvPlotRatio = (TextView)parentView.findViewById(R.id.tvPlotRatio);
        tvDisposalDate = (TextView)parentView.findViewById(R.id.tvDisposalDate);
        tvManagementAddress = (TextView)parentView.findViewById(R.id.tvManagementAddress);
        tvManagerTel = (TextView)parentView.findViewById(R.id.tvManagementTel);
        tvGardenLightSpot = (TextView)parentView.findViewById(R.id.tvGardenLightSpot);
        tvGardenFacility = (TextView)parentView.findViewById(R.id.tvGardenFacility);
    }

    private void intData(){
        GardenBean bean = (GardenBean)this.getArguments().getSerializable("bean");
            // A null bean leaves every field with its inflated text.
            if (bean != null) {
            tvDeveloper.setText(bean.getDeveloper());
            tvBuildingQuantity.setText(bean.getFormatBuildingQuantity());
            tvRoomQuantity.setText(bean.getFormatRoomQuantity());
            tvPropertyCompany.setText(bean.getPropertyCompany());

                // An empty facility value hides the facility view's whole parent group instead of
                // showing a blank value.
                if(TextUtils.isEmpty(bean.facilitysName)){
                    ((ViewGroup) tvGardenFacility.getParent()).setVisibility(View.GONE);
                }
                else{
                    tvGardenFacility.setText(bean.facilitysName);
                }
                tvPropertyCharge.setText(bean.propertyCharge);
                tvStopCharge.setText(bean.stopCharge);
                tvUnderGroundStopCharge.setText(bean.underGroundStopCharge);
                tvCarportNumber.setText(bean.carportNumber);
                // The area gets a square-metre suffix only when it is present: "1200" shows as
                // "1200平米", and a null or empty value shows blank.
                tvGardenArea.setText(TextUtils.isEmpty(bean.gardenArea)?"" : (bean.gardenArea + "平米"));
                tvGreenRatio.setText(bean.greenRatio);
                tvPlotRatio.setText(bean.plotRatio);
                // These ternaries turn a null or empty date into an empty string.
                tvDisposalDate.setText(TextUtils.isEmpty(bean.disposalDate)?"" : bean.disposalDate);
                tvComplete.setText(TextUtils.isEmpty(bean.completionDate)?"" : bean.completionDate);

                tvManagementAddress.setText(bean.managementAddress);
                tvManagerTel.setText(bean.managementTel);
                tvGardenLightSpot.setText(bean.gardenLightSpot);
            }
    }
}
