/*
 * A price filter popup: a preset interval list, chosen by house state, plus a custom min/max form
 * reached through the "自定义" entry. Tapping a preset reports its QFInterval at once; the custom
 * form builds a QFInterval after validation and reports it the same way. showListView switches
 * between the list and the form, and hide returns to the list.
 */
package com.valtavan.erp.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.erp.model.QFInterval;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.util.FilterUtil;

import java.util.List;

public class PriceView extends FrameLayout implements
        ViewBaseAction, View.OnClickListener {
    private OnSelectListener mOnSelectListener;

    private ListView listView;

    private Context mContext;

    private FilterOptionAdater adatper;

    private EditText minEdit;
    private EditText maxEdit;
    private View customView;
    /**
     * SALE picks the sale price presets and the ten-thousand unit string; any other state picks
     * the rent presets and the plain money unit.
     */
    private HouseState houseState;


    public PriceView(Context context, HouseState houseState) {
        super(context);
        this.init(context, houseState);
    }

    /**
     * These constructors skip init, so listView, adatper and customView stay null; setObjects,
     * setSelectIndex and showListView need them.
     */
    public PriceView(Context context) {
        super(context);
    }

    public PriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void init(final Context context, HouseState houseState) {
        this.mContext = context;
        this.houseState = houseState;
        LayoutInflater mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater.inflate(R.layout.view_popup_price, this, true);
        this.findViewById(R.id.rootView).setOnClickListener(this);

        listView = (ListView) findViewById(R.id.lv_popup);
        // The preset list opens with row 0 highlighted.
        adatper = new FilterOptionAdater(context, houseState == HouseState.SALE ? FilterUtil.getAllSalePrice()
                : FilterUtil.getAllRentPrice(), 0);
        listView.setAdapter(adatper);

        // The custom entry is found by its display text, not its position; tapping it only
        // switches to the form and reports nothing, while any other row reports its interval and
        // name.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                adatper.setSelectIndex(position);

                QFInterval area = (QFInterval) adatper.getmObjects().get(
                        position);

                final String areaNameValue = area.getDisplayName();
                if (areaNameValue.equals("自定义")) {
                    // custom
                    showListView(false);

                } else {
                    adatper.setSelectIndex(position);
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelectValue(area, areaNameValue);
                    }
                }

            }
        });

        customView = findViewById(R.id.custom_view);
        minEdit = (EditText) findViewById(R.id.et_min);
        maxEdit = (EditText) findViewById(R.id.et_max);

        ((TextView)findViewById(R.id.tv_min_unit)).setText(houseState == HouseState.SALE ? R.string.money_ten_thousand_unit : R.string.money_unit);
        ((TextView)findViewById(R.id.tv_max_unit)).setText(houseState == HouseState.SALE ? R.string.money_ten_thousand_unit : R.string.money_unit);

        findViewById(R.id.btnPrev).setOnClickListener(this);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
    }


    /**
     * Replaces the presets but keeps the adapter's current select index, so callers should reset
     * it if the new list is shorter.
     */
    public void setObjects(List<? extends IDisplay> mObjects) {
        adatper.setmObjects(mObjects);
    }

    public void setSelectIndex (int selectIndex) {
        adatper.setSelectIndex(selectIndex);
    }

    /**
     * Shows the preset list, or the custom range input when false.
     */
    public void showListView(boolean show) {

        listView.setVisibility(show ? View.VISIBLE : View.GONE);
        customView.setVisibility(show ? View.GONE : View.VISIBLE);

    }


    /**
     * btnPrev returns to the list without reporting; btn_ok validates and reports the custom
     * range.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPrev:
                showListView(true);
                break;
            case R.id.btn_ok:
                doCustomArea();
                break;
        }
    }

    /**
     * Both fields must be filled and parse as int; Integer.valueOf throws on non-digits or values
     * past the int range, such as "3000000000", which shows the out-of-range toast. Equal bounds
     * are accepted and only min above max is rejected. Under SALE, 100 and 200 give a name of
     * "100-200" followed by the ten-thousand unit string. The view switches back to the list
     * before notifying, and the inputs are not cleared.
     */
    private void doCustomArea() {

        String minAreaStr = minEdit.getText().toString().trim();
        String maxAreaStr = maxEdit.getText().toString().trim();

        if (TextUtils.isEmpty(minAreaStr) || TextUtils.isEmpty(maxAreaStr)) {
            ToastHelper.ToastSht("价格不能为空", mContext.getApplicationContext());
        } else {
            int minArea;
            int maxArea;
            try {
                minArea = Integer.valueOf(minAreaStr);
                maxArea = Integer.valueOf(maxAreaStr);
            } catch (NumberFormatException e) {
                ToastHelper.ToastSht("价格超出范围", mContext.getApplicationContext());
                return;
            }

            if (minArea > maxArea) {
                ToastHelper.ToastSht("最低价格不能高于最高价格", mContext.getApplicationContext());
            } else {
                showListView(true);

                String name = minArea + "-" + maxArea
                        + mContext.getString(houseState == HouseState.SALE ? R.string.money_ten_thousand_unit: R.string.money_unit);

                QFInterval area = new QFInterval(name, minArea, maxArea);
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectValue(area, area.getDisplayName());
                }
            }

        }

    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        // Resets to the preset list so the next opening starts there; typed custom values remain
        // in the fields.
        this.showListView(true);
    }

    public interface OnSelectListener {
        void onSelectValue(QFInterval value, String name);
    }


}
