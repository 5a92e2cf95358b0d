/*
 * Collects a complaint that the user builds up on screen and posts it to the server: its type,
 * reason, house, the people complained about, follow records, room pictures, evidence uploads,
 * video, audio and a remark. Screens fill the public fields and then call submit. submit checks
 * the fields in a fixed order and toasts the first problem it finds; otherwise it shows a progress
 * dialog and starts a request. That request gets its parameters from buildSubmitParams, which
 * turns the state into one JSON string, and it reports the server's answer through SubmitListener.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.ImageProvider;
import com.valtavan.common.model.UpLoadStatus;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.ComplaintCommData;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This annotation comes from the same monitoring agent package as the Gson wrapper used to
 * serialize the request body below.
 */
@NBSInstrumented
public class SubmitComplainDataModel {
    public String currComplainReason;
    public String currComplainType;
    public SubmitHouseBean currComplainHouse;
    private PicUploadListener mListener;
    public String remark;
    public String transactionReportId;

    /**
     * These are the people picked on screen; they are converted into subComplainManList each time
     * parameters are built.
     */
    public List<ComplainedBean> currComplainManList = new ArrayList<>();
    /**
     * A scratch list reused by getSubmitComplainPersons; its contents are replaced, not appended
     * to, on every call.
     */
    public List<SubmitComplainedBean> subComplainManList = new ArrayList<>();
    /**
     * Follow records, which must be non-empty for PHONY_FOLLOW and are sent as followIds.
     */
    public ArrayList<FollowBean> trades = new ArrayList<>();
    /**
     * Evidence pictures; every upload check casts each element to UploadProgressInfo, so only that
     * type or a subclass may be added.
     */
    public List<ImageProvider>  uploadList = new ArrayList<>();
    /**
     * For PHONY_IMAGE at least one of the indoor and layout lists must hold an entry, and every
     * entry is sent whether it is checked or not.
     */
    public List<RoomImage> indoorImages = new ArrayList<>();
    public List<RoomImage> layoutImages = new ArrayList<>();
    /**
     * Videos and audios are attached only when non-empty; otherwise the bean field stays null and
     * Gson leaves the key out.
     */
    public List<ComplainedVideoAudioBean> videos = new ArrayList<>();
    public List<ComplainedVideoAudioBean> audios = new ArrayList<>();
    private BaseActivity mActivity;
    /**
     * The activity is used for toasts, for the progress dialog and as the context of the request.
     */
    public SubmitComplainDataModel( BaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    public String toString() {
        // Debug text built field by field, writing null for unset values; the evidence list
        // appears under the label evidentList.
        return "SubmitComplainDataModel{" +
                "currComplainReason=" + (currComplainReason == null ? "null" : currComplainReason) +
                ", currComplainType=" + (currComplainType == null ? "null" : currComplainType ) +
                ", transactionReportId=" + (transactionReportId == null ? "null" : transactionReportId.toString()) +

                ", trades=" + (trades == null ? "null" : trades.toString()) +
                ", currComplainManList=" + (currComplainManList == null ? "null" : currComplainManList.toString()) +
                (subComplainManList == null ? "null" : subComplainManList.toString()) +
                ", currComplainHouse=" + (currComplainHouse == null ? "null" : currComplainHouse.toString()) +
                ", evidentList=" + (uploadList == null ? "null" : uploadList.toString()) +
                ", indoorImages=" + (indoorImages == null ? "null" : indoorImages.toString()) +
                ", indoorImages=" + (layoutImages == null ? "null" : layoutImages.toString()) +
                '}';
    }

    /**
     * Returns only the checked pictures, indoor ones first and then layout ones, keeping each
     * list's order; for example indoor [a checked, b] and layout [c checked] give [a, c].
     */
    public List<RoomImage> getReportImages() {
        List<RoomImage> retList = new ArrayList<>();
        for (RoomImage img : indoorImages) {
            if (img.isChecked) {
                retList.add(img);
            }
        }
        for (RoomImage img : layoutImages) {
            if (img.isChecked) {
                retList.add(img);
            }
        }
        return retList;
    }

    /**
     * Returns true as soon as one evidence item has a null or empty url; an empty list gives
     * false.
     */
    private boolean hasEmptyUrl() {
        boolean hasEmpty = false;
        if (uploadList.size() > 0) {
            for (ImageProvider image : uploadList) {
                if (TextUtils.isEmpty(((UploadProgressInfo)image).url)) {
                    hasEmpty = true;
                    break;
                }
            }
        }
        return hasEmpty;
    }

    /**
     * Returns true if any evidence item is still UPLOADING; submit tests this before failed
     * pictures, so an upload in progress gets the wait message first.
     */
    private boolean hasUploading() {
        boolean hasUpload = false;
        for (ImageProvider ip : uploadList) {
            if (((UploadProgressInfo)ip).getStatus() == UpLoadStatus.UPLOADING) {
                hasUpload = true;
                break;
            }
        }
        return hasUpload;
    }

    /**
     * Only the first failing check is toasted, so the user fixes one problem per tap, and nothing
     * is sent unless every check passes. The listener is called later by the request, never
     * directly by this method.
     */
    public void submit(final SubmitListener submitListener) {
        if (currComplainType == null) {
            ToastHelper.ToastSht(R.string.choose_complain_type_please, mActivity);
        } else if (currComplainReason == null) {
            ToastHelper.ToastSht(R.string.choose_complain_reason_please, mActivity);
        } else if (currComplainHouse == null) {
            ToastHelper.ToastSht(R.string.choose_complain_source, mActivity);
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_IMAGE.name())
                && (layoutImages == null || layoutImages.isEmpty()) && (indoorImages == null || indoorImages.isEmpty())) {
            ToastHelper.ToastSht(R.string.choose_complain_pic, mActivity);
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_FOLLOW.name())
                && (trades == null || trades.isEmpty())) {
            ToastHelper.ToastSht(R.string.choose_comp_fellow_please, mActivity);
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.COOPERATION_DISPUTE.name())
                &&  TextUtils.isEmpty(transactionReportId)) {
            ToastHelper.ToastSht(R.string.choose_transation_report, mActivity);
        } else if (currComplainManList == null || currComplainManList.isEmpty()) {
            ToastHelper.ToastSht(R.string.choose_comlain_person, mActivity);
        } else if (hasUploading()) {
            ToastHelper.ToastLg("图片正在上传中, 请稍候...", mActivity.getApplicationContext());
        } else if (hasFailPic()) {
            ToastHelper.ToastSht("请移除上传失败的证据图片", mActivity.getApplicationContext());
        } else if (hasEmptyUrl()){
            ToastHelper.ToastLg("图片正在处理中", mActivity.getApplicationContext());
        } else {
            // The dialog is closed by the request's handleException and onNormalResult.
            mActivity.showRequestDialog(mActivity, "保存中...");
            uploadOtherData( submitListener);
        }

    }

    /**
     * Returns true if any evidence item has status FAIL; the first match ends the loop.
     */
    private boolean hasFailPic() {
        boolean hasFail = false;
        for (ImageProvider ip : uploadList) {
            if (((UploadProgressInfo)ip).getStatus() == UpLoadStatus.FAIL) {
                hasFail = true;
                break;
            }
        }
        return hasFail;
    }


    /**
     * Posts to the address from BaseActivity.getIp plus the save path. The response is parsed as a
     * PortReturnResult with no payload, so only its success flag is used.
     */
    private void uploadOtherData(final SubmitListener submitListener) {
        String url = BaseActivity.getIp() + ERPUrls.POST_COMPLAIN_SAVE;
        QFBaseOkhttpRequest<Void> requst = new QFBaseOkhttpRequest<Void>(mActivity, url, 0) {

            @Override
            public Type genParseType() {
                // The anonymous TypeToken keeps the generic argument that erasure would drop, so
                // the parser can build PortReturnResult<Void>.
                Type type = new TypeToken<PortReturnResult<Void>>(){}.getType();
                return type;
            }


            @Override
            public Map<String, String> getParams() {
                // The parameters come from the model's fields at the moment the request asks for
                // them, not from a copy taken in submit.
                return buildSubmitParams();
            }

            @Override
            protected void handleException(Exception ex) {
                // After the base handling, this closes the progress dialog opened in submit.
                super.handleException(ex);
                SubmitComplainDataModel.this.mActivity.canceRequestDialog();
            }

            @Override
            protected void onParseError() {
                // Reports failure to the listener, if one was given.
                super.onParseError();
                if (submitListener != null) {
                    submitListener.onFail();
                }
            }



            @Override
            protected void onNormalResult(PortReturnResult<Void> data) {
                // isSucceed chooses between onSuccess and onFail; in both cases the dialog is
                // closed afterwards.
                if (data.isSucceed()) {
                    if (submitListener != null) {
                        submitListener.onSuccess();
                    }
                } else {
                    if (submitListener != null) {
                        submitListener.onFail();
                    }
                }
                SubmitComplainDataModel.this.mActivity.canceRequestDialog();
            }
        };
        requst.execute();
    }

    /**
     * Every recognized type fills the same core fields: type, reason, house id, complained people,
     * remark and comma-joined evidence URLs. COOPERATION_DISPUTE adds the transaction report id,
     * PHONY_IMAGE adds the indoor and layout pictures, and PHONY_FOLLOW adds the follow records. A
     * type that matches no branch leaves all of these null. The bean is sent as JSON under the
     * single key params.
     */
    private HashMap<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        SubmitComplainJsonBean bean = new SubmitComplainJsonBean();

        // Every branch dereferences currComplainHouse, which relies on submit having already
        // rejected a null house.
        if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.INVALID.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_HOUSE.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.COOPERATION_DISPUTE.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.transactionReportId = transactionReportId;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_CHANGE_HOUSE.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_MAINTAIN.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_IMAGE.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.indoorImages = getCommonImgs(indoorImages);
            bean.layoutImages = getCommonImgs(layoutImages);
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.PHONY_FOLLOW.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.followIds = trades;
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.CORDON.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.HOUSE_KEY.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        } else if (TextUtils.equals(currComplainType, ComplaintCommData.ComplaintTypeEnum.ENTRUST.name())) {
            bean.complaintType = currComplainType;
            bean.complaintSubType = currComplainReason;
            bean.houseId = currComplainHouse.getId();
            bean.complaintPersons = getSubmitComplainPersons();
            bean.remark = remark;
            bean.imgs = getEvidentUrls();
        }

        if (!videos.isEmpty()) {
            bean.videos = videos;
        }
        if (!audios.isEmpty()) {
            bean.audios = audios;
        }
        Gson gson = new Gson();
      final  String json;
        // gson is always a Gson, so the else branch runs and serialization goes through
        // NBSGsonInstrumentation.toJson.
        if(!( gson instanceof  Gson)){
            json = gson.toJson(bean);
        }else{
             json = NBSGsonInstrumentation.toJson(gson,bean);
        }
        params.put("params", json);
        // Logs the whole request body, including the remark and the people's data.
        MyLogger.getLogger().i("--sam: submit data-->" + json );
        return params;
    }

    /**
     * Wraps each ComplainedBean in a SubmitComplainedBean in the original order. Because the
     * shared list is cleared first, repeated calls do not duplicate people; the list returned is
     * that field itself.
     */
    private List<SubmitComplainedBean> getSubmitComplainPersons() {
        subComplainManList.clear();
        for (ComplainedBean bean : currComplainManList) {
            SubmitComplainedBean sBean = new SubmitComplainedBean(bean);
            subComplainManList.add(sBean);
        }
        return subComplainManList;
    }

    /**
     * Copies id, personId and url from every picture into a CommonIdBean, ignoring isChecked; for
     * example, two indoor pictures give two entries in the same order.
     */
    private List<CommonIdBean> getCommonImgs(List<RoomImage> indoorImages) {
        List<CommonIdBean> idBeens = new ArrayList<>();
        for (RoomImage beans : indoorImages) {
            CommonIdBean idBean = new CommonIdBean();
            idBean.setId(beans.id);
            idBean.setPersonId(beans.personId);
            idBean.setUrl(beans.url);
            idBeens.add(idBean);
        }
        return idBeens;
    }

    /**
     * Keeps only items with status SUCESS and a non-empty url, joined with commas. For example,
     * successful items a and b plus one with an empty url give "a,b", and no matches give an empty
     * string.
     */
    private String getEvidentUrls() {
        List<String> retList = new ArrayList<>();
        for (ImageProvider ip : uploadList) {
            UploadProgressInfo prog = (UploadProgressInfo)ip;
            if (prog.getStatus() == UpLoadStatus.SUCESS && !TextUtils.isEmpty(prog.url)) {
                retList.add(prog.url);
            }
        }
        return TextUtils.join(",", retList);

    }


    /**
     * Upload callbacks that identify pictures by their index.
     */
    public interface PicUploadListener {
        void onStart();
        void onSuccessWithIndex(int index);
        void onFailWithIndex(int index);
    }

    /**
     * Outcome of submit: onSuccess when the server reports success, onFail for an unsuccessful
     * result or a response that cannot be parsed.
     */
    public interface SubmitListener {
        void onSuccess();
        void onFail();
    }

}
