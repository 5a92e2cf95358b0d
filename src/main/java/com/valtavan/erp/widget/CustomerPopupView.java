/*
 * Popup content view showing selectable options in a ListView backed by FilterOptionAdater. The
 * constructor inflates the layout into this view and then builds the adapter from the given list,
 * so the adapter exists before any setter runs. Tapping a row marks that position in the adapter
 * and, if a listener is set, passes the tapped item and its display name to it. setObjects and
 * setSelectIndex forward to the adapter; hide and show do nothing.
 */
package com.valtavan.erp.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.valtavan.callback.IDisplay;
import com.valtavan.common.adapter.FilterOptionAdater;
import com.valtavan.common.widget.ViewBaseAction;

import java.util.List;

public class CustomerPopupView extends RelativeLayout implements ViewBaseAction {
    protected Context context;
    protected ListView listView;
    protected List<? extends IDisplay> dataList;

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    protected OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelectValue(IDisplay idisplay, String itemValue);
    }

    protected FilterOptionAdater adatper;

    /**
     * dataList must be assigned before init, because buildAdapter reads it.
     */
    public CustomerPopupView(Context context, List<? extends IDisplay> dataList) {
        super(context);
        this.dataList = dataList;
        init(context);
    }

    private void init(Context context) {
        // The cast below requires an Activity, and any other context throws ClassCastException.
        // With attachToRoot set to true, the layout becomes this view's children, which is where
        // findViewById then looks.
        this.context = context;
        ((LayoutInflater) (((Activity) this.context).getBaseContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_popup_huxin, this, true);
        this.listView = (ListView) findViewById(R.id.lv_popup);
        buildAdapter();
    }


    private void buildAdapter() {
        adatper = new FilterOptionAdater(context.getApplicationContext(), dataList, 0);
        listView.setAdapter(adatper);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection is recorded even when no listener is set.
                adatper.setSelectIndex(position);
                if (mOnSelectListener != null) {
                    // The item is read from the adapter's current list, so after setObjects it
                    // reflects the replacement list instead of dataList.
                    IDisplay display = (IDisplay) adatper.getmObjects().get(position);
                    mOnSelectListener.onSelectValue(display, display.getDisplayName());
                }
            }

        });
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {
    }

    public FilterOptionAdater getAdapter() {
        return adatper;
    }

    public void setObjects(List<? extends IDisplay> mObjects) {
        getAdapter().setmObjects(mObjects);
    }

    public void setSelectIndex(int selectIndex) {
        getAdapter().setSelectIndex(selectIndex);
    }

}
