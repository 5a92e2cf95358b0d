/*
 * Shows CallRecords as list rows with contact name, call date and phone number. The adapter holds
 * the list passed in without copying it and reads it by position on every getView. A new row is
 * inflated and its three TextViews looked up once; a ViewHolder tag then lets recycled rows skip
 * those lookups.
 */
package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.port.model.CallRecords;

import java.util.ArrayList;

public class CallRecordsAdapter extends BaseAdapter{
	private ArrayList<CallRecords> mCallRecords;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public CallRecordsAdapter(Context context, ArrayList<CallRecords> callRecords){
		mContext = context;
		mCallRecords = callRecords;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list is treated as empty so no row is requested from it.
		return (mCallRecords != null && mCallRecords.size() > 0) ? mCallRecords.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mCallRecords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.call_records_item, null);
			holder.tv_contacts_name = (TextView) convertView.findViewById(R.id.tv_contacts_name);
			holder.tv_call_date = (TextView) convertView.findViewById(R.id.tv_call_date);
			holder.tv_phone_number = (TextView) convertView.findViewById(R.id.tv_phone_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three fields are rewritten on every call because a recycled row still shows the
		// previous record's text.
		holder.tv_contacts_name.setText(mCallRecords.get(position).getContactsName());
		holder.tv_call_date.setText(mCallRecords.get(position).getCallDate());
		holder.tv_phone_number.setText(mCallRecords.get(position).getPhoneNumber());
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_contacts_name;
		TextView tv_call_date;
		TextView tv_phone_number;
	}

}
