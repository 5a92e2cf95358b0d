/*
 * Lists HouseFormatEnum values as checkable rows, picks a selected or unselected icon from each
 * enum's isChecked(), and reports taps through IAddDeleteListener. setmObjects replaces the list
 * and refreshes the rows. A tap flips only the row's CheckBox and passes the new state with the
 * enum to the listener. The enum is not changed here, so a later redraw takes the icon from
 * isChecked() again.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.qenum.HouseFormatEnum;

import java.util.List;

public class HouseFormatAdater extends BaseAdapter {
	protected LayoutInflater mInflater;
	protected List<HouseFormatEnum> mObjects;
	protected Context context;
	protected IAddDeleteListener iAddDeleteListener;

	public void setiAddDeleteListener(IAddDeleteListener iAddDeleteListener) {
		this.iAddDeleteListener = iAddDeleteListener;
	}


	public List<HouseFormatEnum> getmObjects() {
		return mObjects;
	}

	public void setmObjects(List<HouseFormatEnum> mObjects) {
		this.mObjects = mObjects;
		notifyDataSetChanged();
	}

	public HouseFormatAdater(Context context) {
		// The inflater uses the application context, while the given context is kept for loading
		// resources.
		mInflater = LayoutInflater.from(context.getApplicationContext());
		this.context = context;

	}


	@Override
	public int getCount() {

		// A null list and an empty list both give 0.
		return mObjects != null && mObjects.size() > 0 ? mObjects.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns null, matching the zero count.
		return mObjects == null ? null : mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Subclasses can return another row layout, which must contain the rl_select, tv_title and
	 * cb_select ids that PropHoder looks up.
	 */
	protected int getLayoutId() {
		return R.layout.item_house_format;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is not reused: every call inflates a new row and builds a new PropHoder.
		convertView = mInflater.inflate(getLayoutId(), parent, false);
		final PropHoder holder = new PropHoder(convertView);
		convertView.setTag(holder);
		final HouseFormatEnum roomPattern = getmObjects().get(position);
		holder.title.setText(roomPattern.getDisplayName());
		if (roomPattern.isChecked()) {
			holder.checkBox.setChecked(true);
			Drawable topDrawable = context.getResources().getDrawable(R.drawable.house_property_select);
			// setCompoundDrawables needs explicit bounds, taken here from the drawable's minimum
			// size; the drawable goes in the left slot.
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			holder.checkBox.setCompoundDrawables(topDrawable, null, null, null);
		} else {
			holder.checkBox.setChecked(false);
			Drawable topDrawable = context.getResources().getDrawable(R.drawable.house_property_unselect);
			topDrawable.setBounds(0, 0, topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
			holder.checkBox.setCompoundDrawables(topDrawable, null, null, null);
		}
		// The listener goes on the surrounding layout, and the tap is mirrored onto the CheckBox
		// by hand.
		holder.rlSelect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box is flipped before the callback, so the listener gets the new state:
				// tapping an unchecked row reports true.
				holder.checkBox.setChecked(!holder.checkBox.isChecked());
				if (iAddDeleteListener != null) {
					iAddDeleteListener.onAddDelete(holder.checkBox.isChecked(), roomPattern);
				}
			}
		});
		return convertView;
	}

	public class PropHoder {
		public RelativeLayout rlSelect;
		public TextView title;
		public CheckBox checkBox;

		public PropHoder(View v) {
			rlSelect = (RelativeLayout) v.findViewById(R.id.rl_select);
			title = (TextView) v.findViewById(R.id.tv_title);
			checkBox = (CheckBox) v.findViewById(R.id.cb_select);
		}
	}


	/**
	 * Called on each row tap with the row's new checked state and the HouseFormatEnum it shows.
	 */
	public interface IAddDeleteListener {
		void onAddDelete(boolean isCheck, HouseFormatEnum roomPattern);
	}
}
