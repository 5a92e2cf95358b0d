package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.CustomerBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的客户列表（选客户发短信），点击一行切换勾选
 */
public class CustomerCheckedAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<CustomerBean> mList = new ArrayList<CustomerBean>();
    private List<CustomerBean> checkedList = new ArrayList<CustomerBean>();

    public CustomerCheckedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addList(List<CustomerBean> list) {
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * 勾选的客户，按勾选先后
     */
    public List<CustomerBean> getCheckedList() {
        return checkedList;
    }

    /**
     * 列表的点击交给这里：切换被点客户的勾选（列表的头部不算）
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof CustomerBean) {
            if (!checkedList.remove(item)) {
                checkedList.add((CustomerBean) item);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_customer_checked, parent, false);
        }
        CustomerBean customer = mList.get(position);
        ((CheckBox) convertView.findViewById(R.id.ckb_item)).setChecked(checkedList.contains(customer));
        ((TextView) convertView.findViewById(R.id.tvName)).setText(customer.getName());
        ((TextView) convertView.findViewById(R.id.tvCell)).setText(customer.getCell());
        return convertView;
    }
}
