/*
 * Shows a scrollable list of price-change records in a centered dialog with a close icon. The
 * constructor stores the records and the price unit, then adjusts the window; the base dialog's
 * initView hook inflates the layout, attaches the inner adapter and wires the close icon to
 * onClick. The adapter reads the stored list and unit each time a row is bound, not when the
 * adapter is created. Rows reuse their views through a small holder kept in each row's tag.
 */
package com.valtavan.erp.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.ValtavanBaseDialog;
import com.valtavan.erp.model.ChangePriceHistoryBean;

import java.util.List;

/**
 * 改价记录
 */
public class ChangePriceRecordDialog extends ValtavanBaseDialog implements View.OnClickListener {

    private Context context;
    private LinearLayout changepricerecord_llayout;
    private ListView changeprice_record_listview;
    private String unit;
    private List<ChangePriceHistoryBean> changePriceHistoryList;
    private ImageView iv_change_price_record_cancel;

    /**
     * Window attributes are read, edited and written back through setAttributes; edits to lp have
     * no effect until that call.
     */
    public ChangePriceRecordDialog(Context context, String title, List<ChangePriceHistoryBean> changePricelist,String priceUnit) {
        super(context, title);
        this.context = context;
        unit=priceUnit;
        changePriceHistoryList=changePricelist;
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        lp.x = 0; // 新位置X坐标
        lp.y = 0; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        lp.alpha = 0.9f; // 透明度
        dialogWindow.setAttributes(lp);
    }

    /**
     * Nothing is loaded here; all data comes in through the constructor.
     */
    @Override
    public void doBusiness(Context mContext) {
       
    }

    @Override
    public View initView(LayoutInflater inflater) {
        changepricerecord_llayout = (LinearLayout) inflater.inflate(
                R.layout.dialog_change_price, null);
        changeprice_record_listview=(ListView)changepricerecord_llayout.findViewById(R.id.lv_change_price_record);
        changeprice_record_listview.setAdapter(new GaiJiaItemAdapter());
        iv_change_price_record_cancel=(ImageView)changepricerecord_llayout.findViewById(R.id.iv_change_price_record_cancel);
        iv_change_price_record_cancel.setOnClickListener(this);
        return changepricerecord_llayout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_change_price_record_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Binds one history entry per row, using the position directly as the index into
     * changePriceHistoryList.
     */
    class GaiJiaItemAdapter extends BaseAdapter{

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GaiJiaItemHolder gaiJiaItemHolder=null;
            // A fresh row inflates the item layout and caches its four views in a holder; a
            // recycled row takes the holder back from its tag, so the view lookups run once per
            // row view.
            if (convertView==null){
                gaiJiaItemHolder=new GaiJiaItemHolder();
                convertView=View.inflate(context, R.layout.dialog_change_price_record_item,null);
                gaiJiaItemHolder.tvPrice=(TextView)convertView.findViewById(R.id.tv_change_price_record_item_price);
                gaiJiaItemHolder.ivUpDown=(ImageView)convertView.findViewById(R.id.iv_change_price_record_item_updown);
                gaiJiaItemHolder.tvPerson=(TextView)convertView.findViewById(R.id.tv_change_price_record_item_person);
                gaiJiaItemHolder.tvTime=(TextView)convertView.findViewById(R.id.tv_change_price_record_item_time);
                convertView.setTag(gaiJiaItemHolder);
            }else{
                gaiJiaItemHolder=(GaiJiaItemHolder)convertView.getTag();
            }
            // Plain string join of target price and unit, e.g. target price 350 and unit "/m2"
            // give "350/m2".
            gaiJiaItemHolder.tvPrice.setText(changePriceHistoryList.get(position).getTARGETPRICE()+unit);
            // The up icon is shown when the record's change status is true, the down icon
            // otherwise.
            gaiJiaItemHolder.ivUpDown.setImageResource(changePriceHistoryList.get(position).isChangePriceStatus()?R.drawable.up:R.drawable.down);
            // Shown as name followed by the organization in parentheses, e.g. "Name(Org)".
            gaiJiaItemHolder.tvPerson.setText(changePriceHistoryList.get(position).getNAME()+"("+changePriceHistoryList.get(position).getORGNAME()+")");
            gaiJiaItemHolder.tvTime.setText(changePriceHistoryList.get(position).getFOLLOWDATE());
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // A null or empty list yields null instead of an exception.
            return changePriceHistoryList!=null&&changePriceHistoryList.size()>0?changePriceHistoryList.get(position):null;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the list never asks getView for a row.
            return changePriceHistoryList!=null&&changePriceHistoryList.size()>0?changePriceHistoryList.size():0;
        }
    }
    /**
     * Holds the four views of one row so rebinding skips the lookups.
     */
    class GaiJiaItemHolder{
        public TextView tvPrice;
        public ImageView ivUpDown;
        public TextView tvPerson;
        public TextView tvTime;

    }
}
