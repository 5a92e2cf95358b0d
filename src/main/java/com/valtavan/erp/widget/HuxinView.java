package com.valtavan.erp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.callback.IDisplay;
import com.valtavan.erp.qenum.HouseHuxinEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Room-layout (户型) filter popup: a list of the HouseHuxinEnum values. Subclasses may list other
 * options through buildAdapter and setObjects.
 */
public class HuxinView extends RelativeLayout implements ViewBaseAction {

    protected Context context;
    protected ListView listView;
    protected FilterOptionAdater adatper;
    protected OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelectValue(HouseHuxinEnum value, String text);
    }

    public HuxinView(Context context) {
        super(context);
        init(context);
    }

    public HuxinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_popup_huxin, this, true);
        listView = (ListView) findViewById(R.id.lv_popup);
        buildAdapter();
    }

    protected void buildAdapter() {
        adatper = new FilterOptionAdater(context, new ArrayList<HouseHuxinEnum>(Arrays.asList(HouseHuxinEnum.values())), 0);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adatper.setSelectIndex(position);
                IDisplay item = adatper.getItem(position);
                if (mOnSelectListener != null && item instanceof HouseHuxinEnum) {
                    mOnSelectListener.onSelectValue((HouseHuxinEnum) item, item.getDisplayName());
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    public void setObjects(List<? extends IDisplay> objects) {
        adatper.setmObjects(objects);
    }

    public void setSelectIndex(int selectIndex) {
        adatper.setSelectIndex(selectIndex);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }
}
