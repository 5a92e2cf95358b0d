/*
 * A popup filter panel for house listings that collects area, purpose, fitment, order and tag
 * choices into one HouseMoreV and hands it to the OnSelectListener when OK is tapped. Three panes
 * share the view: a summary pane, a two-level district list and a reusable single-choice list, and
 * showView keeps exactly one of them visible. District data is fetched once at construction, and a
 * "不限" entry is put first at both levels. The index fields remember past picks, so highlights come
 * back when a list is shown again.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.model.AllDistrictBean;
import com.valtavan.erp.model.DistrictBean;
import com.valtavan.erp.model.HouseMoreV;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseFitmentEnum;
import com.valtavan.erp.qenum.HouseOrderEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.HouseTagEnum;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"rawtypes", "unchecked"})
public class HouseMoreView extends FrameLayout implements
        ViewBaseAction, View.OnClickListener {

    // Names the three panes; showView maps each value to one visible pane and hides the other two.
    enum ViewShower {
        CONTENT, AREA, OTHER
    }

    private OnSelectListener mOnSelectListener;

    private ListView lvParent;
    private ListView lvChild;
    private ListView lvSingle;

    private TextView tvArea;
    private TextView tvPurpose;
    private TextView tvFitment;
    private TextView tvOrder;

    private View contentView;
    private View areaParentView;
    private View otherParentView;

    private Context mContext;

    /**
     * the current selected more value
     */
    private HouseMoreV moreValue = new HouseMoreV();

    private ParentAdapter parentAdapter;
    private ChildAdapter childAdapter;
    private FilterOptionAdater singleAdapter;

    // Positions in districtList and in the chosen parent's subArea list; setDistrictData and the
    // list click handlers read them to restore or commit the highlighted pair.
    private int parentIndex;
    private int childIndex = 0;

    // Last picked positions for each enum list, handed to singleAdapter by displayOther so the
    // reused list highlights the right row.
    private int purposeIndex;
    private int fitmentIndex;
    private int orderInex = 0;
    // Id of the summary row that opened the single-choice list, -1 until displayOther first runs;
    // onSingleLVItemClick switches on it to know which enum the tapped item is.
    private int curentSelectOtherId = -1;

    // Track the selected state type
    private HouseState houseState = HouseState.SALE;

    // Only this constructor runs init; houseState decides which tag checkboxes initTagList labels
    // and shows.
    public HouseMoreView(Context context, HouseState houseState) {
        super(context);
        this.init(context, houseState);
    }

    private HouseMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void init(Context context, HouseState houseState) {
        this.mContext = context;
        this.houseState = houseState;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Attaches the layout to this FrameLayout, so every findViewById below searches the
        // inflated children.
        mInflater.inflate(R.layout.view_popup_house_more, this, true);
        this.findViewById(R.id.rootView).setOnClickListener(this);

        contentView = this.findViewById(R.id.contentView);
        areaParentView = this.findViewById(R.id.ll_area_parent);
        otherParentView = this.findViewById(R.id.ll_other_parent);

        lvParent = (ListView) findViewById(R.id.lv_parent);
        parentAdapter = new ParentAdapter(mContext, -1);
        lvParent.setAdapter(parentAdapter);
        lvChild = (ListView) findViewById(R.id.lv_child);
        childAdapter = new ChildAdapter(mContext, -1);
        lvChild.setAdapter(childAdapter);
        lvSingle = (ListView) findViewById(R.id.lv_other);
        singleAdapter = new FilterOptionAdater(mContext, -1);
        lvSingle.setAdapter(singleAdapter);

        tvArea = (TextView) findViewById(R.id.tv_area);
        tvPurpose = (TextView) findViewById(R.id.tv_purpose);
        tvFitment = (TextView) findViewById(R.id.tv_fitment);
        tvOrder = (TextView) findViewById(R.id.tv_order);

        // default
        tvArea.setText(moreValue.getAreaName("不限"));
        tvPurpose.setText(moreValue.purpose.getDesc());
        tvFitment.setText(moreValue.fitment.getDesc());
        tvOrder.setText(moreValue.order.getDesc());

        // bind

        findViewById(R.id.ll_area).setOnClickListener(this);
        findViewById(R.id.ll_purpose).setOnClickListener(this);
        findViewById(R.id.ll_fitment).setOnClickListener(this);
        findViewById(R.id.ll_order).setOnClickListener(this);

        // Must run after inflation because it looks up the checkboxes by id.
        initTagList();

        this.findViewById(R.id.btn_ok).setOnClickListener(this);

        // 返回
        findViewById(R.id.btn_area_back).setOnClickListener(this);
        findViewById(R.id.btn_other_back).setOnClickListener(this);

        // A parent tap only swaps the child list and resets childIndex to 0, the inserted "不限"
        // entry; moreValue and the area label change only when a child is tapped.
        lvParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                parentIndex = position;
                childIndex = 0;
                parentAdapter.setSelectIndex(parentIndex);
                parentAdapter.notifyDataSetChanged();

                childAdapter.setSelectIndex(childIndex);
                childAdapter
                        .setmObjects(((AllDistrictBean) parentAdapter
                                .getItem(parentIndex)).subArea);

            }
        });

        // The child tap commits the area; childIndex is set before onChildLVItemClick, which reads
        // it.
        lvChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                childIndex = position;
                childAdapter.setSelectIndex(position);
                onChildLVItemClick(position);
            }
        });

        lvSingle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                onSingleLVItemClick(position);
            }
        });

        // Runs last so the adapters exist when the asynchronous response arrives.
        loadDisctrict();

    }

    // RENT shows six tags and hides boxes 7 and 8 with INVISIBLE, which keeps their space; any
    // other state shows eight, putting RED and ABOVEYEAR2 in boxes 5 and 6 and moving EXCLUSIVE
    // and ROOMCATEGORY to 7 and 8. Each ids array pairs by index with its tag array, so both must
    // have the same length.
    private void initTagList() {

        if (houseState == HouseState.RENT) {
            // hide 2
            this.findViewById(R.id.cb_tag_7).setVisibility(View.INVISIBLE);
            this.findViewById(R.id.cb_tag_8).setVisibility(View.INVISIBLE);

            int[] ids = new int[]{R.id.cb_tag_1,
                    R.id.cb_tag_2, R.id.cb_tag_3, R.id.cb_tag_4, R.id.cb_tag_5,
                    R.id.cb_tag_6};
            HouseTagEnum[] tagList = new HouseTagEnum[]{
                    HouseTagEnum.HAVEKEYNUMBER,
                    HouseTagEnum.CHECKHOUSE, HouseTagEnum.CHECKIMAGE,
                    HouseTagEnum.ROOMIMAGE, HouseTagEnum.EXCLUSIVE,
                    HouseTagEnum.ROOMCATEGORY};

            setHouseTag(ids, tagList);

        } else {
            // show 2
            this.findViewById(R.id.cb_tag_7).setVisibility(View.VISIBLE);
            this.findViewById(R.id.cb_tag_8).setVisibility(View.VISIBLE);

            int[] ids = new int[]{R.id.cb_tag_1,
                    R.id.cb_tag_2, R.id.cb_tag_3, R.id.cb_tag_4, R.id.cb_tag_5,
                    R.id.cb_tag_6, R.id.cb_tag_7, R.id.cb_tag_8};
            HouseTagEnum[] tagList = new HouseTagEnum[]{
                    HouseTagEnum.HAVEKEYNUMBER,
                    HouseTagEnum.CHECKHOUSE, HouseTagEnum.CHECKIMAGE,
                    HouseTagEnum.ROOMIMAGE, HouseTagEnum.RED,
                    HouseTagEnum.ABOVEYEAR2, HouseTagEnum.EXCLUSIVE,
                    HouseTagEnum.ROOMCATEGORY

            };

            setHouseTag(ids, tagList);

        }
    }

    // One listener serves every checkbox: each box's tag holds its enum name, and the listener
    // maps it back, adding on check and removing on uncheck so moreValue.tagList never holds
    // duplicates.
    private void setHouseTag(int[] ids, HouseTagEnum[] tagList) {
        CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The tag must be an exact HouseTagEnum name, as set in the loop below, or valueOf
                // throws IllegalArgumentException.
                String tag = (String) buttonView.getTag();
                HouseTagEnum houseTag = HouseTagEnum.valueOf(tag);

                if (isChecked) {
                    if (!moreValue.tagList.contains(houseTag)) {
                        moreValue.tagList.add(houseTag);
                    }
                } else {
                    if (moreValue.tagList.contains(houseTag)) {
                        moreValue.tagList.remove(houseTag);
                    }
                }

            }
        };

        for (int i = 0; i < ids.length; i++) {
            CheckBox cb = (CheckBox) findViewById(ids[i]);
            cb.setTag(tagList[i].name());
            cb.setText(tagList[i].getDesc());
            cb.setOnCheckedChangeListener(onChecked);

        }
    }

    // Casts the tapped item to the enum that belongs to curentSelectOtherId, which relies on
    // displayOther having loaded that same enum's values; it then updates the matching label and
    // returns to the summary pane.
    protected void onSingleLVItemClick(int position) {
        switch (curentSelectOtherId) {
            case R.id.ll_purpose:
                purposeIndex = position;
                this.moreValue.purpose = (HousePurposeEnum) singleAdapter
                        .getItem(position);
                tvPurpose.setText(moreValue.purpose.getDesc());
                break;
            case R.id.ll_order:
                orderInex = position;
                this.moreValue.order = (HouseOrderEnum) singleAdapter
                        .getItem(position);
                tvOrder.setText(moreValue.order.getDesc());
                break;
            case R.id.ll_fitment:
                fitmentIndex = position;
                this.moreValue.fitment = (HouseFitmentEnum) singleAdapter
                        .getItem(position);
                tvFitment.setText(moreValue.fitment.getDesc());
                break;
        }

        this.showView(ViewShower.CONTENT);

    }

    // Reads the parent at parentIndex and the child at childIndex and copies both ids and names
    // into moreValue. For example, parent 1 and child 2 store that district with the second real
    // sub-area, since position 0 is the inserted "不限" whose id is the empty string.
    protected void onChildLVItemClick(int position) {
        AllDistrictBean parent = (AllDistrictBean) parentAdapter
                .getItem(parentIndex);

        DistrictBean child = (DistrictBean) childAdapter.getItem(childIndex);
        String parentName = parent.name;
        String childName = child.getName();

        this.moreValue.cityAreaId = parent.id;
        this.moreValue.cityName = parentName;

        this.moreValue.subAreaId = child.getId();
        this.moreValue.subName = childName;

        tvArea.setText(moreValue.getAreaName("不限"));

        this.showView(ViewShower.CONTENT);
    }

    // Row taps open a sub-pane, back buttons return to the summary, and OK reports the whole
    // moreValue with its display name without changing panes; with no listener set, OK does
    // nothing.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_purpose:
            case R.id.ll_tag:
            case R.id.ll_order:
            case R.id.ll_fitment:
                displayOther(v.getId());
                break;
            case R.id.ll_area:
                showView(ViewShower.AREA);
                break;
            case R.id.btn_area_back:
            case R.id.btn_other_back:
                showView(ViewShower.CONTENT);
                break;
            case R.id.btn_ok:
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectValue(moreValue,
                            moreValue.getDisplayName());
                }
                break;
        }

    }

    // mContext must be a BaseActivity, because the URL, request and session id are all read
    // through that cast. The request asks for the city-area list, adds sessionId only when it is
    // non-empty and ignores errors, which leaves both district lists empty.
    private void loadDisctrict() {

        String url = ((BaseActivity) mContext).ip + ERPUrls.query_uri;
        QFBaseVolleryRequset<List<AllDistrictBean>> request = new QFBaseVolleryRequset<List<AllDistrictBean>>(
                ((BaseActivity) mContext), -1, url) {

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<List<AllDistrictBean>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> parms = new HashMap<String, String>();
                parms.put("code", "getCityAreaAndSubArea");
                parms.put("queryType", CommonQueryType.LIST.name());
                return parms;
            }

            @Override
            protected void onAddSession(Map<String, String> params) {
                if (!TextUtils
                        .isEmpty(((BaseActivity) mContext).sessionId)) {
                    params.put("sessionId",
                            ((BaseActivity) mContext).sessionId);
                }
            }

            @Override
            protected void showErrorReason(String reason) {
                // do nothing

            }

            @Override
            protected void onNormalResult(
                    PortReturnResult<List<AllDistrictBean>> data) {

                //数据封装并设置
                buildDistrictData(data.getData());
                // Must follow buildDistrictData, since setDistrictData reads the districtList it
                // assigns.
                setDistrictData();
            }

        };
        request.execute();

    }


    // Reapplies the stored indices to the new data; on first load both are 0, selecting the
    // synthetic "不限" parent and its single "不限" child. parentIndex must be within districtList or
    // getItem fails.
    private void setDistrictData() {

        parentAdapter.setSelectIndex(parentIndex);
        parentAdapter.setmObjects(districtList);

        childAdapter.setSelectIndex(childIndex);
        childAdapter.setmObjects(((AllDistrictBean) parentAdapter
                .getItem(parentIndex)).subArea);

    }

    private List<AllDistrictBean> districtList;

    // Builds the list the area pane shows: one synthetic "不限" parent with a lone "不限" child, then
    // each server parent with "不限" put first among its children. For example, two districts with 3
    // and 0 sub-areas give 3 parents whose child counts are 1, 4 and 1. retList must be non-null
    // for the loop.
    private void buildDistrictData(List<AllDistrictBean> retList) {
        List<AllDistrictBean> allList = new ArrayList<>();

        List<DistrictBean> subList = new ArrayList<>();
        DistrictBean subArea = new DistrictBean("", "不限");
        subList.add(subArea);
        AllDistrictBean unlimit = new AllDistrictBean("", "不限", subList);
        allList.add(unlimit);


        for (AllDistrictBean parent : retList) {
            AllDistrictBean tmp = buildUnlimit(parent);
            allList.add(tmp);
        }

        this.districtList = allList;
    }

    /**
     * 添加默认不限
     */
    private AllDistrictBean buildUnlimit(AllDistrictBean parent) {

        // Builds a new bean from the id and name and leaves the server's parent untouched;
        // parent.subArea must be non-null for the loop below.
        AllDistrictBean retBean = new AllDistrictBean(parent.id, parent.name);

        List<DistrictBean> subList = new ArrayList<>();// 不限之后的列表

        subList.add(new DistrictBean("", "不限"));

        for (DistrictBean child : parent.subArea) {
            subList.add(child);
        }

        retBean.subArea = subList;

        return retBean;
    }

    // Records which row opened the list before showing it, then loads that row's enum values with
    // its saved highlight.
    private void displayOther(int viewId) {
        curentSelectOtherId = viewId;
        showView(ViewShower.OTHER);
        switch (viewId) {
            case R.id.ll_purpose:
                singleAdapter.setSelectIndex(purposeIndex);
                singleAdapter
                        .setmObjects(Arrays.asList(HousePurposeEnum.values()));
                break;
            case R.id.ll_order:
                singleAdapter.setSelectIndex(orderInex);
                singleAdapter
                        .setmObjects(Arrays.asList(HouseOrderEnum.values()));
                break;
            case R.id.ll_fitment:
                singleAdapter.setSelectIndex(fitmentIndex);
                singleAdapter
                        .setmObjects(Arrays.asList(HouseFitmentEnum.values()));
                break;
        }

    }

    // Exactly one pane is VISIBLE for each value; the other two are GONE, so they take no layout
    // space.
    private void showView(ViewShower vs) {
        switch (vs) {
            case CONTENT:
                contentView.setVisibility(View.VISIBLE);
                areaParentView.setVisibility(View.GONE);
                otherParentView.setVisibility(View.GONE);
                break;
            case AREA:
                contentView.setVisibility(View.GONE);
                areaParentView.setVisibility(View.VISIBLE);
                otherParentView.setVisibility(View.GONE);
                break;
            case OTHER:
                contentView.setVisibility(View.GONE);
                areaParentView.setVisibility(View.GONE);
                otherParentView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void hide() {
        // 恢复默认
        showView(ViewShower.CONTENT);
    }

    public interface OnSelectListener {
        void onSelectValue(HouseMoreV value, String name);
    }

    // Child rows always get a white background; the selected row gets the btn_stroke colour and
    // the others use a colour state list.
    class ChildAdapter extends FilterOptionAdater {

        public ChildAdapter(Context context, int selectIndex) {
            super(context, selectIndex);
        }

        private ChildAdapter(Context context, List<? extends IDisplay> mObjects,
                             int selectIndex) {
            super(context, mObjects, selectIndex);
        }

        @Override
        protected void onSelection(int position, TextView textView) {
            textView.setBackgroundColor(context.getResources().getColor(
                    R.color.white));
            if (selectIndex == position) {
                textView.setTextColor(context.getResources().getColor(
                        R.color.btn_stroke));
            } else {
                textView.setTextColor(context.getResources().getColorStateList(
                        R.color.disctrict_font_selector));
            }

        }
    }

    // The selected parent row gets a plain white background, and the others get a selector
    // drawable.
    class ParentAdapter extends FilterOptionAdater {

        public ParentAdapter(Context context, int selectIndex) {
            super(context, selectIndex);
        }

        private ParentAdapter(Context context, List<? extends IDisplay> mObjects,
                              int selectIndex) {
            super(context, mObjects, selectIndex);
        }

        @Override
        protected void onSelection(int position, TextView textView) {

            if (selectIndex == position) {
                textView.setBackgroundColor(context.getResources().getColor(
                        R.color.white));
            } else {
                textView.setBackgroundResource(R.drawable.item_popup_bg_district_selector);
            }

        }
    }

}
