/*
 * Renders house comment entries for sale and rent into two containers, taking the data, the house
 * state and a share image URL from its arguments. initData chooses which containers are visible
 * from the state and fills them through refreshView. In the RENT_SALE state, a radio group
 * switches between the two containers through onCheckedChanged. refreshData swaps in new comment
 * data and rebuilds both lists. An entry that has a URL opens a web page with sharing data built
 * from that entry.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.activity.CommonWebActivity;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.widget.HorizontalTwoText;
import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own radio group, but only in the combined rent-and-sale state, where initData
 * attaches the listener.
 */
public class HouseCommentFragment extends AnalyticsFragment implements RadioGroup.OnCheckedChangeListener {
    private ViewGroup ll_rent;
    private ViewGroup ll_sale;
    private RadioGroup radioGroup;

    public HouseCommentFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }


    /**
     * 获取实例method
     *
     * @param houseComment 房源点评结果数据
     * @param houseState   房源状态
     * @param imageUrl     图片Url
     * @return Fragment
     */
    public static Fragment newInstance(ModelWrapper.HouseCommentResult houseComment, String houseState, String imageUrl) {

        Fragment fragment = new HouseCommentFragment();
        Bundle bundle = new Bundle();
        // houseComment is read back unchecked by initData and must not be null, because its lists
        // are dereferenced there.
        bundle.putSerializable("houseComment", houseComment);
        bundle.putSerializable("houseState", houseState);
        bundle.putSerializable("imageUrl", imageUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void refreshData(ModelWrapper.HouseCommentResult houseComment) {
        // Both containers are cleared before initData because refreshView only appends views;
        // without clearing, the entries would appear twice. The view must already be created,
        // since ll_sale and ll_rent are set in initView.
        getArguments().putSerializable("houseComment", houseComment);
        ll_sale.removeAllViews();
        ll_rent.removeAllViews();
        initData();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_comment, null);
        initView(view);
        initData();
        return view;
    }


    /**
     * 导入数据
     */
    private void initData() {
        ModelWrapper.HouseCommentResult houseComment = (ModelWrapper.HouseCommentResult) getArguments().get("houseComment");
        String houseState = (String) getArguments().get("houseState");
        // For RENT_SALE, both lists are filled and the sale list is made visible. The radio group
        // then switches between the lists without rebuilding them.
        if (TextUtils.equals(HouseState.RENT_SALE.name(), houseState)) {
            radioGroup.setVisibility(View.VISIBLE);
            radioGroup.setOnCheckedChangeListener(this);
            ll_sale.setVisibility(View.VISIBLE);
            refreshView(ll_sale, houseComment.saleRoomComment);
            refreshView(ll_rent, houseComment.rentRoomComment);
        } else {
            radioGroup.setVisibility(View.GONE);
            // Only an exact SALE name shows the sale list; any other state, including null, falls
            // through to the rent list.
            if (TextUtils.equals(HouseState.SALE.name(), houseState)) {
                ll_sale.setVisibility(View.VISIBLE);
                ll_rent.setVisibility(View.GONE);
                refreshView(ll_sale, houseComment.saleRoomComment);
            } else {
                ll_sale.setVisibility(View.GONE);
                ll_rent.setVisibility(View.VISIBLE);
                refreshView(ll_rent, houseComment.rentRoomComment);
            }
        }
    }

    private void initView(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_tab);
        ll_sale = (ViewGroup) view.findViewById(R.id.ll_sale);
        ll_rent = (ViewGroup) view.findViewById(R.id.ll_rent);
    }

    /**
     * @param parent      父容器
     * @param commentList 数据列表
     */
    private void refreshView(ViewGroup parent, List<ModelWrapper.HouseCommentItem> commentList) {
        // The image URL is read once per call and captured by every click listener that this call
        // creates.
        final String imageUrl = (String) getArguments().get("imageUrl");
        // A null or empty list gets a single centered placeholder text instead of entries.
        if (commentList == null || commentList.size() == 0) {
            TextView mShare = new TextView(getActivity());
            mShare.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            mShare.setText("暂无信息");
            mShare.setGravity(Gravity.CENTER_HORIZONTAL);
            mShare.setTextColor(getResources().getColor(R.color.color_858585));
            // The view is added before its layout params are read, because the parent assigns them
            // on addView. The cast needs the parent to supply margin-capable params.
            parent.addView(mShare);
            ViewGroup.MarginLayoutParams shareLp = (ViewGroup.MarginLayoutParams) mShare.getLayoutParams();
            shareLp.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_panel_margin_top);
            mShare.setLayoutParams(shareLp);
        } else {
            for (final ModelWrapper.HouseCommentItem item : commentList) {
                ViewGroup viewGroup = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.view_house_comment_item, null);
                HorizontalTwoText httcomment = (HorizontalTwoText) viewGroup.findViewById(R.id.httComment);
                httcomment.setLabel(item.lableDesc);
                httcomment.setText(item.value);
                // Only entries with a non-empty URL become clickable; the others are plain label
                // and value rows.
                if (!TextUtils.isEmpty(item.url)) {
                    httcomment.setTag(item.url);
                    httcomment.setOnClickListener(new View.OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }

                        @Override
                        public void onClick(View view) {
                            NBSEventTraceEngine.onClickEventEnter(view, this);
                            // The title and share title use a fixed string, and the share content
                            // is the entry's value; showShareButton turns on sharing in the web
                            // page.
                            Map<String, Serializable> parms = new HashMap<>();
                            parms.put(Extras.STRING_KEY, item.url);
                            parms.put(Extras.STRING_KEY1, "标题");
                            parms.put("imageUrl", imageUrl);
                            parms.put("shareTitle", "标题");
                            parms.put("shareContent", item.value);
                            parms.put("showShareButton", true);
                            SystemUtil.gotoActivity(getActivity(), CommonWebActivity.class, false, parms);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                }
                parent.addView(viewGroup);
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the two tab ids change visibility; any other id leaves both containers as they are.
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
