/*
 * Shows a property's sale and rent entrust records, which arrive as a serialized
 * ModelWrapper.EntrustAllDataV4 argument. initData finds the sale and rent entries in roleInfoList
 * and passes each one to refreshView. refreshView fills the matching container (ll_sale or
 * ll_rent) with the house number, deed number, entrust dates, price, certificate text and up to
 * nine document images. Items whose view flag is false are masked or shown with a no-permission
 * image. When both entries exist, a RadioGroup switches between the two containers. Tapping an
 * image opens HousePictureActivity with the url, name and time kept in view tags, and tapping the
 * house number opens a bottom sheet with its QR code.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.common.util.DateTimeUtils;
import com.valtavan.common.widget.BottomView;
import com.valtavan.common.widget.HorizontalTwoText;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.HousePictureActivity;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.DeedTypeEnum;
import com.valtavan.erp.qenum.EntrustCertificateTypeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.qservice.BaseServiceUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

@NBSInstrumented
public class EntrustFragment extends AnalyticsFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {


    /**
     * Containers for the sale and rent records; both hold the same child ids, so every lookup in
     * refreshView is scoped to one container.
     */
    private View ll_rent, ll_sale;
    private RadioGroup radioGroup;
    /**
     * Display options used only for the QR code image in the bottom sheet.
     */
    private DisplayImageOptions options;
    /**
     * Built lazily on the first house-number tap and reused after that.
     */
    private BottomView bottomView;

    public EntrustFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }


    /**
     * The key "entrustAllData" must match the one initData reads back.
     */
    public static Fragment newInstance(ModelWrapper.EntrustAllDataV4 entrustAllData) {

        Fragment dd = new EntrustFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("entrustAllData", entrustAllData);
        dd.setArguments(bundle);
        return dd;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading, empty-uri and failure all show the same default drawable, and results are
        // cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.house_detail_image_default_v4) // resource or drawable
                .showImageForEmptyUri(R.drawable.house_detail_image_default_v4) // resource or drawable
                .showImageOnFail(R.drawable.house_detail_image_default_v4) // resource or drawable
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initData, because initData uses radioGroup, ll_sale and
        // ll_rent.
        final View view = inflater.inflate(R.layout.fragment_entrust, null);
        initView(view);
        initData();


        return view;
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        ll_sale = view.findViewById(R.id.ll_sale);
        ll_rent = view.findViewById(R.id.ll_rent);
    }


    private void initData() {
        // getArguments() is null unless the fragment was created through newInstance, so that
        // factory is a precondition here. A null payload leaves every view as the layout defines
        // it.
        ModelWrapper.EntrustAllDataV4 entrustAllData = (ModelWrapper.EntrustAllDataV4) getArguments().get("entrustAllData");
        if (entrustAllData != null) {
            HouseBean.RoleInfoListBean saleEntrust = AgentUtil.findEntrustByType(HouseState.SALE.name(), entrustAllData.roleInfoList);
            HouseBean.RoleInfoListBean rentEntrust = AgentUtil.findEntrustByType(HouseState.RENT.name(), entrustAllData.roleInfoList);
            // Both records exist: the tab group is shown and both containers are filled. ll_rent
            // keeps its layout visibility until onCheckedChanged toggles it.
            if (saleEntrust != null && rentEntrust != null) {//同时存在出售和出租委托
                radioGroup.setVisibility(View.VISIBLE);
                // The checked-change listener is attached only in this branch, so the sale/rent
                // toggle exists only when there are two records.
                radioGroup.setOnCheckedChangeListener(this);
                ll_sale.setVisibility(View.VISIBLE);
                refreshView(ll_sale, entrustAllData, saleEntrust, HouseState.SALE.name());
                refreshView(ll_rent, entrustAllData, rentEntrust, HouseState.RENT.name());
            } else {//最多只有一条委托
                // With at most one record the tabs are hidden, and each container is shown and
                // filled only if its record was found; if neither was found, both are hidden.
                radioGroup.setVisibility(View.GONE);
                if (saleEntrust != null) {
                    ll_sale.setVisibility(View.VISIBLE);
                    refreshView(ll_sale, entrustAllData, saleEntrust, HouseState.SALE.name());
                } else {
                    ll_sale.setVisibility(View.GONE);
                }

                if (rentEntrust != null) {
                    ll_rent.setVisibility(View.VISIBLE);
                    refreshView(ll_rent, entrustAllData, rentEntrust, HouseState.RENT.name());
                } else {
                    ll_rent.setVisibility(View.GONE);
                }


            }
        }

    }

    /**
     * type is HouseState.SALE or RENT by name and only chooses the price unit. view is the
     * container to fill.
     */
    private void refreshView(View view, ModelWrapper.EntrustAllDataV4 entrustAllData, HouseBean.RoleInfoListBean roleEntrustInfo, String type) {

        // The house number row needs the hasHouseNumber authority. The QR click path also needs
        // the service switch and a non-empty QR url.
        if (entrustAllData.authorities != null && entrustAllData.authorities.hasHouseNumber) {
            view.findViewById(R.id.llHouseNumber).setVisibility(View.VISIBLE);
            if (entrustAllData.commonInfo != null && !TextUtils.isEmpty(entrustAllData.commonInfo.houseNumber)) {
                ((TextView) view.findViewById(R.id.tvHouseNumber)).setText(entrustAllData.commonInfo.houseNumber);
            } else {
                ((TextView) view.findViewById(R.id.tvHouseNumber)).setText("暂无");
            }
            if (BaseServiceUtil.isEntrustQRCodeSwitch() && entrustAllData.commonInfo != null && !TextUtils.isEmpty(entrustAllData.commonInfo.houseQRCodeUrl)) {
                view.findViewById(R.id.imQrcode).setVisibility(View.VISIBLE);
                // The QR url is stored as the row's plain tag; onClick reads it back for
                // showShareView.
                view.findViewById(R.id.llHouseNumber).setTag(entrustAllData.commonInfo.houseQRCodeUrl);
                view.findViewById(R.id.llHouseNumber).setOnClickListener(this);
            } else {
                view.findViewById(R.id.imQrcode).setVisibility(View.GONE);
                // The listener is cleared so that a row reused without a QR url does nothing when
                // tapped.
                view.findViewById(R.id.llHouseNumber).setOnClickListener(null);
            }

        } else {
            view.findViewById(R.id.llHouseNumber).setVisibility(View.GONE);
        }

        if (entrustAllData.commonInfo != null) {
            HorizontalTwoText httPropertyNo = (HorizontalTwoText) view.findViewById(R.id.httPropertyNo);
            httPropertyNo.setVisibility(View.VISIBLE);
            // A deedType equal to NUMBER uses propertyNo and the propertyNoView flag. Any other
            // value, including null, uses the entrust_deedno_desc format built from deedYear and
            // deedNo, with deedNoView deciding whether it is masked.
            setTypeText(httPropertyNo, TextUtils.equals(DeedTypeEnum.NUMBER.name(), entrustAllData.commonInfo.deedType) ? "房产证编号" : "不动产证", TextUtils.equals(DeedTypeEnum.NUMBER.name(), entrustAllData.commonInfo.deedType) ? entrustAllData.commonInfo.propertyNo : getString(R.string.entrust_deedno_desc, entrustAllData.commonInfo.deedYear, entrustAllData.commonInfo.deedNo), TextUtils.equals(DeedTypeEnum.NUMBER.name(), entrustAllData.commonInfo.deedType) ? entrustAllData.commonInfo.propertyNoView : entrustAllData.commonInfo.deedNoView);

            // The legal valid time row appears only when the service switch is on, and shows the
            // placeholder if the time is empty.
            if (BaseServiceUtil.isEntrustLegalValidTimeSwitch()) {
                view.findViewById(R.id.httHesValidTime).setVisibility(View.VISIBLE);
                ((HorizontalTwoText) view.findViewById(R.id.httHesValidTime)).setText(!TextUtils.isEmpty(entrustAllData.commonInfo.legalValidTime) ? entrustAllData.commonInfo.legalValidTime : "暂无");
            } else {
                view.findViewById(R.id.httHesValidTime).setVisibility(View.GONE);
            }

        } else {
            // Without commonInfo there is no deed or valid time data, so both rows are hidden.
            view.findViewById(R.id.httHesValidTime).setVisibility(View.GONE);
            view.findViewById(R.id.httPropertyNo).setVisibility(View.GONE);
        }

        ((HorizontalTwoText) view.findViewById(R.id.httEntrustNumber)).setText(!TextUtils.isEmpty(roleEntrustInfo.entrustNumber) ? roleEntrustInfo.entrustNumber : "暂无");
        ((HorizontalTwoText) view.findViewById(R.id.httEntrustDate)).setText(!TextUtils.isEmpty(roleEntrustInfo.entrustDate) ? roleEntrustInfo.entrustDate : "暂无");
        ((HorizontalTwoText) view.findViewById(R.id.httEntrustEndDate)).setText(!TextUtils.isEmpty(roleEntrustInfo.entrustEndDate) ? roleEntrustInfo.entrustEndDate : "暂无");

        // Each image gets its watermark url, a view-permission flag, a person name and a date.
        // setImage hides the image when the url is empty, and the fallback checks below depend on
        // that.
        setImage((ImageView) view.findViewById(R.id.ivPropertyImg), roleEntrustInfo.propertyImgWatermark, roleEntrustInfo.propertyImgView, roleEntrustInfo.propertyImgPersonName, roleEntrustInfo.propertyImgDate);
        setImage((ImageView) view.findViewById(R.id.ivPropertyImg2), roleEntrustInfo.propertyImg2Watermark, roleEntrustInfo.propertyImg2View, roleEntrustInfo.propertyImgPersonName2, roleEntrustInfo.propertyImgDate2);
        setImage((ImageView) view.findViewById(R.id.ivPropertyImg3), roleEntrustInfo.propertyImg3Watermark, roleEntrustInfo.propertyImg3View, roleEntrustInfo.propertyImgPersonName3, roleEntrustInfo.propertyImgDate3);


        setImage((ImageView) view.findViewById(R.id.ivEntrustImg), roleEntrustInfo.entrustImgWatermark, roleEntrustInfo.entrustImgView, roleEntrustInfo.entrustImgPersonName, roleEntrustInfo.entrustImgDate);
        setImage((ImageView) view.findViewById(R.id.ivEntrustImg2), roleEntrustInfo.entrustImg2Watermark, roleEntrustInfo.entrustImg2View, roleEntrustInfo.entrustImgPersonName2, roleEntrustInfo.entrustImgDate2);
        setImage((ImageView) view.findViewById(R.id.ivEntrustImg3), roleEntrustInfo.entrustImg3Watermark, roleEntrustInfo.entrustImg3View, roleEntrustInfo.entrustImgPersonName3, roleEntrustInfo.entrustImgDate3);
        setImage((ImageView) view.findViewById(R.id.ivEntrustImg4), roleEntrustInfo.entrustImg4Watermark, roleEntrustInfo.entrustImg4View, roleEntrustInfo.entrustImgPersonName4, roleEntrustInfo.entrustImgDate4);

        setImage((ImageView) view.findViewById(R.id.ivIdCardImg1), roleEntrustInfo.idCardImg1Watermark, roleEntrustInfo.idCardImg1View, roleEntrustInfo.idCardImg1PersonName, roleEntrustInfo.idCardImg1Date);
        setImage((ImageView) view.findViewById(R.id.ivIdCardImg2), roleEntrustInfo.idCardImg2Watermark, roleEntrustInfo.idCardImg2View, roleEntrustInfo.idCardImg2PersonName, roleEntrustInfo.idCardImg2Date);

        // Price unit follows type. For example, entrustPrice "350" with SALE shows "350万", "3000"
        // with RENT shows "3000元", and an empty price shows the placeholder.
        if (BaseServiceUtil.isEntrustPriceSwitch()) {
            view.findViewById(R.id.httEntrustPrice).setVisibility(View.VISIBLE);
            ((HorizontalTwoText) view.findViewById(R.id.httEntrustPrice)).setText(!TextUtils.isEmpty(roleEntrustInfo.entrustPrice) ? TextUtils.equals(type, HouseState.SALE.name()) ? roleEntrustInfo.entrustPrice + "万" : roleEntrustInfo.entrustPrice + "元" : "暂无");
        } else {
            view.findViewById(R.id.httEntrustPrice).setVisibility(View.GONE);
        }
        // These checks must run after the setImage calls because they read the visibility those
        // calls set. If every image in a group is hidden, the first one is shown again with a
        // default circle drawable and no click listener is added.
        if (view.findViewById(R.id.ivPropertyImg).getVisibility() == View.GONE
                && view.findViewById(R.id.ivPropertyImg2).getVisibility() == View.GONE
                && view.findViewById(R.id.ivPropertyImg3).getVisibility() == View.GONE) {
            view.findViewById(R.id.ivPropertyImg).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.ivPropertyImg)).setImageResource(R.drawable.house_detail_image_default_circle);
        }
        if (view.findViewById(R.id.ivEntrustImg).getVisibility() == View.GONE
                && view.findViewById(R.id.ivEntrustImg2).getVisibility() == View.GONE
                && view.findViewById(R.id.ivEntrustImg3).getVisibility() == View.GONE
                && view.findViewById(R.id.ivEntrustImg4).getVisibility() == View.GONE) {
            view.findViewById(R.id.ivEntrustImg).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.ivEntrustImg)).setImageResource(R.drawable.house_detail_image_default_circle);
        }
        if (view.findViewById(R.id.ivIdCardImg1).getVisibility() == View.GONE
                && view.findViewById(R.id.ivIdCardImg2).getVisibility() == View.GONE) {
            view.findViewById(R.id.ivIdCardImg1).setVisibility(View.VISIBLE);
            ((ImageView) view.findViewById(R.id.ivIdCardImg1)).setImageResource(R.drawable.house_detail_image_default_circle);
        }
        HorizontalTwoText httPersonCard = (HorizontalTwoText) view.findViewById(R.id.httPersonCard);
        httPersonCard.setVisibility(View.VISIBLE);
        // A certificateType equal to COMPANY_NAME selects the first label, and anything else
        // selects the second. certificateView decides whether the number is shown in full or
        // masked.
        setTypeText(httPersonCard, TextUtils.equals(EntrustCertificateTypeEnum.COMPANY_NAME.name(), roleEntrustInfo.certificateType) ? "企业名称" : "身份证号码", roleEntrustInfo.certificate, roleEntrustInfo.certificateView);


    }

    /**
     * When isView is true the text is shown as given. When false, non-empty text goes through
     * ERPUtil.genReplaceByChar with '*'. Empty text, or an empty result, shows the placeholder.
     */
    private void setTypeText(HorizontalTwoText httText, String label, String text, boolean isView) {
        httText.setLabel(label);
        if (isView) {
            httText.setText(TextUtils.isEmpty(text) ? "暂无" : text);
        } else {
            String idCard2 = "";
            if (!TextUtils.isEmpty(text)) {
                idCard2 = ERPUtil.genReplaceByChar(text, '*');
            }
            httText.setText(TextUtils.isEmpty(idCard2) ? "暂无" : idCard2);
        }
    }

    /**
     * An empty url hides the image. A url without view permission shows a no-permission drawable
     * and is not clickable. A viewable url loads the image, becomes clickable, and stores url,
     * name and time under the tag ids that onClick reads.
     */
    private void setImage(ImageView imageView, String url, boolean isView, String name, String time) {
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            if (isView) {
                imageView.setTag(R.id.tag_url, url);
                imageView.setTag(R.id.tag_name, name);
                imageView.setTag(R.id.tag_time, time);
                imageView.setOnClickListener(this);
                PortImageLoader.loadImage(url, imageView, ImageOptionConstant.houseDetailRoundeOption);
            } else {
                imageView.setImageResource(R.drawable.entrust_no_permission);
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    private void showShareView(String url) {
        if (!TextUtils.isEmpty(url)) {
            // The sheet and its close-button listener are created once. Later calls only reload
            // the QR image and show the sheet again, and an empty url shows nothing.
            if (bottomView == null) {
                bottomView = new BottomView(getActivity(), R.style.BottomViewTheme_Defalut,
                        R.layout.include_house_number_qrcode);
                View btnClose = bottomView.getView().findViewById(R.id.btn_close);
                btnClose.setOnClickListener(this);
            }
            ImageView imQrcode = (ImageView) bottomView.getView().findViewById(R.id.im_hn_qrcode);
            ImageLoader.getInstance().displayImage(url, imQrcode, options);
            bottomView.showBottomView(false);
        }
    }

    private void dissMisssBottonView() {
        // Does nothing if the sheet was never created.
        if (bottomView != null) {
            bottomView.dismissBottomView();
        }
    }

    @Override
    public void onClick(View view) {
        // The enter and exit calls wrap every branch, including clicks on unmatched ids.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.llHouseNumber:
                showShareView((String) view.getTag());
                break;
            case R.id.ivPropertyImg:
            case R.id.ivPropertyImg2:
            case R.id.ivPropertyImg3:
                // The time tag must be empty or a numeric string, because Long.parseLong throws on
                // other text. An empty tag sends an empty time, which gotoPic then leaves out.
                gotoPic("fangchanzheng", (String) view.getTag(R.id.tag_url), (String) view.getTag(R.id.tag_name), !TextUtils.isEmpty((String) view.getTag(R.id.tag_time)) ? DateTimeUtils.toDateAndTime(Long.parseLong((String) view.getTag(R.id.tag_time)), "yyyy年MM月dd日") : "");
                break;
            case R.id.ivEntrustImg:
            case R.id.ivEntrustImg2:
            case R.id.ivEntrustImg3:
            case R.id.ivEntrustImg4:
                gotoPic("weituoshu", (String) view.getTag(R.id.tag_url), (String) view.getTag(R.id.tag_name), !TextUtils.isEmpty((String) view.getTag(R.id.tag_time)) ? DateTimeUtils.toDateAndTime(Long.parseLong((String) view.getTag(R.id.tag_time)), "yyyy年MM月dd日") : "");
                break;
            case R.id.ivIdCardImg1:
            case R.id.ivIdCardImg2:
                gotoPic("shenfenzheng", (String) view.getTag(R.id.tag_url), (String) view.getTag(R.id.tag_name), !TextUtils.isEmpty((String) view.getTag(R.id.tag_time)) ? DateTimeUtils.toDateAndTime(Long.parseLong((String) view.getTag(R.id.tag_time)), "yyyy年MM月dd日") : "");
                break;
            // The close button lives in the bottom sheet layout, not in the fragment's own view.
            case R.id.btn_close:
                dissMisssBottonView();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * type is always sent. url, name and time are added only when non-empty, so the picture
     * activity sees a missing extra rather than an empty string.
     */
    private void gotoPic(String type, String url, String name, String time) {
        Intent intent = new Intent(getActivity(), HousePictureActivity.class);
        intent.putExtra("type", type);
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra(Extras.STRING_KEY, url);
        }
        if (!TextUtils.isEmpty(name)) {
            intent.putExtra(Extras.STRING_KEY1, name);
        }
        if (!TextUtils.isEmpty(time)) {
            intent.putExtra(Extras.STRING_KEY2, time);
        }
        startActivity(intent);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids other than the two tabs are ignored.
        switch (checkedId) {
            case R.id.rg_sale:
                ll_sale.setVisibility(View.VISIBLE);
                ll_rent.setVisibility(View.GONE);
                break;
            case R.id.rg_rent:
                ll_sale.setVisibility(View.GONE);
                ll_rent.setVisibility(View.VISIBLE);
                break;
        }
    }
}
