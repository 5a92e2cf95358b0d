/*
 * Feeds a list of Contacts to a list view, one row per contact showing name and phone number. It
 * keeps the caller's list reference, so rows reflect that list's current contents each time a row
 * is requested. getView inflates a row only when no recycled view is supplied and caches its two
 * TextViews in a ViewHolder stored as the row's tag.
 */
package com.valtavan.port.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.port.model.Contacts;

import java.util.ArrayList;

public class AddressBookAdapter extends BaseAdapter{
	private ArrayList<Contacts> mContacts;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public AddressBookAdapter(Context context, ArrayList<Contacts> contacts){
		mContext = context;
		mContacts = contacts;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the list view requests no position from it.
		return (mContacts != null && mContacts.size() > 0) ? mContacts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mContacts.get(position);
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
			convertView = mInflater.inflate(R.layout.contacts_info_item, null);
			holder.tv_contacts_name = ((TextView) convertView.findViewById(R.id.tv_contacts_name));
			holder.tv_contacts_phone = ((TextView) convertView.findViewById(R.id.tv_contacts_phone));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_contacts_name.setText(mContacts.get(position).getName());
		holder.tv_contacts_phone.setText(mContacts.get(position).getPhoneNumber());
		return convertView;
	}

	class ViewHolder {
		TextView tv_contacts_name;
		TextView tv_contacts_phone;
	}
}
