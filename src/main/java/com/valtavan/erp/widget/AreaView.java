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
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.erp.model.QFInterval;

import java.util.ArrayList;
import java.util.List;

/**
 * Area filter popup: a list of area ranges, and a custom min/max input reached through its
 * "自定义" row. The chosen range goes to the OnSelectListener.
 */
public class AreaView extends FrameLayout implements ViewBaseAction, View.OnClickListener {

    private static final String CUSTOM = "自定义";
    private static final String UNIT = "㎡";

    private OnSelectListener mOnSelectListener;
    private Context mContext;
    private ListView listView;
    private FilterOptionAdater adatper;
    private EditText minEdit;
    private EditText maxEdit;
    private View customView;

    public AreaView(Context context) {
        super(context);
        init(context);
    }

    public AreaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /** The area ranges offered; to = 0 means no limit. */
    static List<QFInterval> getAllArea() {
        List<QFInterval> list = new ArrayList<QFInterval>();
        list.add(new QFInterval("不限", 0, 0));
        list.add(new QFInterval("50" + UNIT + "以下", 0, 50));
        list.add(new QFInterval("50-70" + UNIT, 50, 70));
        list.add(new QFInterval("70-90" + UNIT, 70, 90));
        list.add(new QFInterval("90-110" + UNIT, 90, 110));
        list.add(new QFInterval("110-130" + UNIT, 110, 130));
        list.add(new QFInterval("130-150" + UNIT, 130, 150));
        list.add(new QFInterval("150-200" + UNIT, 150, 200));
        list.add(new QFInterval("200" + UNIT + "以上", 200, 100000));
        return list;
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_popup_price, this, true);
        findViewById(R.id.rootView).setOnClickListener(this);

        List<QFInterval> areas = getAllArea();
        areas.add(new QFInterval(CUSTOM, 0, 0));
        listView = (ListView) findViewById(R.id.lv_popup);
        adatper = new FilterOptionAdater(context, areas, 0);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                QFInterval area = (QFInterval) adatper.getItem(position);
                if (CUSTOM.equals(area.getDisplayName())) {
                    showListView(false);
                } else {
                    adatper.setSelectIndex(position);
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelectValue(area, area.getDisplayName());
                    }
                }
            }
        });

        customView = findViewById(R.id.custom_view);
        minEdit = (EditText) findViewById(R.id.et_min);
        maxEdit = (EditText) findViewById(R.id.et_max);
        ((TextView) findViewById(R.id.tv_min_unit)).setText(UNIT);
        ((TextView) findViewById(R.id.tv_max_unit)).setText(UNIT);
        findViewById(R.id.btnPrev).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    private void showListView(boolean show) {
        listView.setVisibility(show ? View.VISIBLE : View.GONE);
        customView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnPrev) {
            showListView(true);
        } else if (id == R.id.btn_ok) {
            doCustomArea();
        }
    }

    private void doCustomArea() {
        String minStr = minEdit.getText().toString().trim();
        String maxStr = maxEdit.getText().toString().trim();
        if (TextUtils.isEmpty(minStr) || TextUtils.isEmpty(maxStr)) {
            ToastHelper.ToastSht("面积不能为空", mContext.getApplicationContext());
            return;
        }
        int min = Integer.valueOf(minStr);
        int max = Integer.valueOf(maxStr);
        if (min > max) {
            ToastHelper.ToastSht("最小面积不能大于最大面积", mContext.getApplicationContext());
            return;
        }
        showListView(true);
        QFInterval area = new QFInterval(min + "-" + max + UNIT, min, max);
        if (mOnSelectListener != null) {
            mOnSelectListener.onSelectValue(area, area.getDisplayName());
        }
    }

    @Override
    public void show() {
    }

    /** Hiding returns to the list. */
    @Override
    public void hide() {
        showListView(true);
    }

    public interface OnSelectListener {
        void onSelectValue(QFInterval value, String name);
    }
}
