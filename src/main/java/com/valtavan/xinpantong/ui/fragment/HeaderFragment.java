/*
 * Drives the top bar of a details screen, mainly a follow checkbox whose state is sent to the
 * server. setLouPanDetailsInfo sets the box from the loaded details and only then attaches the
 * listener. Each user toggle sends a GET to follow or unfollow the item id, and on any failure the
 * box is flipped back without sending another request. setLouPanDetailsInfo must run after
 * onViewCreated, because the box is looked up in initView.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.garvalix.commontool.khttp.KRequestQueueManager;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.VolleyError;
import com.garvalix.commontool.khttp.krequestimpl.KStringRequest;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.pojo.LouPanDetailsInfo;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.Locale;

public class HeaderFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    CheckBox shoucangImageView;

    private LouPanDetailsInfo louPanDetailsInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_header, container, false);
        return rootView;
    }

    public void setLouPanDetailsInfo(LouPanDetailsInfo louPanDetailsInfo) {
        this.louPanDetailsInfo = louPanDetailsInfo;
        // The box is checked before the listener is attached, so setting the initial state does
        // not fire a follow request.
        shoucangImageView.setChecked(louPanDetailsInfo.isAttention());
        shoucangImageView.setOnCheckedChangeListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        ViewUtility.findViewById(view, R.id.xpt_details_back, this);
        ViewUtility.findViewById(view, R.id.xpt_details_share, this);
        shoucangImageView = (CheckBox) ViewUtility.findViewById(view, R.id.xpt_details_shoucang, this);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                System.out.println("搜藏" + response);
                JsonResult jsonResult = new Gson().fromJson(response, JsonResult.class);
                // A response that parses to null or reports failure is handled like a network
                // error: a failure toast is shown and the box is reverted.
                if (jsonResult != null && jsonResult.isSuccess()) {
                    KToast.showShort(getActivity(), isChecked ? "关注成功" : "取消关注成功");
                } else {
                    KToast.showShort(getActivity(), isChecked ? "关注失败" : "取消关注失败");
                    revertChecked(buttonView, isChecked);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                System.out.println("error" + error);
                KToast.showShort(getActivity(), isChecked ? "关注失败" : "取消关注失败");
                revertChecked(buttonView, isChecked);
            }
        };

        // Checked selects attention/{id} and unchecked selects attention/cancel/{id}; for example,
        // checking with id 42 requests BASE + attention/42.
        String url = String.format(Locale.CHINA, isChecked ? UrlConstant.BASE + "attention/%1$d" : UrlConstant.BASE + "attention/cancel/%1$d", louPanDetailsInfo.getId());
        // method 0 is a GET request
        KStringRequest loginRequest = new KStringRequest(0, url,
                null, null, responseListener, errorListener);
        // Caching is off so every toggle reaches the server, and cookies are attached to the
        // request.
        loginRequest.setShouldCache(false);
        loginRequest.setShouldAddCookiesToRequest(true);
        KRequestQueueManager.getRequestQueue().add(loginRequest);
    }

    private void revertChecked(CompoundButton buttonView, boolean isChecked) {
        // The listener is removed during the flip so setChecked does not re-enter onCheckedChanged
        // and send the opposite request; it is then restored for later user toggles.
        buttonView.setOnCheckedChangeListener(null);
        buttonView.setChecked(!isChecked);
        buttonView.setOnCheckedChangeListener(this);
    }
}
