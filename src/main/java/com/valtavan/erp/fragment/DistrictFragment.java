/*
 * Shows a two-level district picker. One wheel lists parent areas and the other lists the
 * sub-areas of the chosen parent; both lists come from Volley POSTs to mIp plus the query path.
 * Loading runs as a chain: the parent list arrives, the wheel is placed on mParent, and the
 * selection is read back, which starts the child request for that parent id. When either wheel
 * stops scrolling, getDistrictInfo stores the selected ids, names and type value and refreshes the
 * text label. The OK and cancel buttons report to the host activity through
 * OnDistrictClickLinstner.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.reflect.TypeToken;
import com.valtavan.common.util.MyLogger;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.adatper.TextAdapter;
import com.valtavan.erp.model.DistrictBean;
import com.valtavan.erp.model.RequestBean;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.util.ERPUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

public class DistrictFragment extends Fragment {
	/**
	 * Values from newInstance live in static fields, so every instance shares them and each later
	 * newInstance call replaces them. mSessionid and mIp feed the requests, and mParent and mChild
	 * pick the rows selected at first.
	 */
	static String mSessionid;
	static String mIp;
	static String mParent;
	static String mChild;
	static Activity mActivity;
	static RequestQueue mQueue;

	/**
	 * Stores its arguments in the static fields and returns a fresh fragment with no argument
	 * bundle; queue may be null, in which case onCreateView builds one.
	 */
	public static Fragment newInstance(Activity acticvity, String sessionid,
			String parent, String child, String ip, RequestQueue queue) {
		mActivity = acticvity;
		mQueue = queue;
		mSessionid = sessionid;
		mParent = parent;
		mChild = child;
		mIp = ip;
		Fragment dd = new DistrictFragment();
		return dd;
	}

	private WheelView parentWheel, childWheel;
	private TextView tvValue;
	OnDistrictClickLinstner listner;
	int childPosition = 0;

	ArrayList<DistrictBean> parentDistrictList;
	ArrayList<DistrictBean> childDistrictList;
	String[] parentDistrictNames = null;
	String[] parentDistrictIds = null;
	/**
	 * The child arrays are one longer than childDistrictList: index 0 holds a placeholder label
	 * with an empty id, and row i+1 maps to bean i.
	 */
	String[] childDistrictNames = null;
	String[] childDistrictIds = null;
	/**
	 * Current selection; childDistrictId is empty or null when no sub-area is chosen, and
	 * typeValue is then null.
	 */
	String parentDistrictId;
	String childDistrictId;
	String typeValue;
	String parentDistrictName;
	String childDistrictName;
	/**
	 * One listener serves both wheels, and getDistrictInfo tells them apart by view id.
	 */
	OnWheelScrollListener listener;
	int parentPosition;
	TextAdapter parentDistrictAdapter;
	TextAdapter childDistrictAdapter;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house_number, null);
		tvValue = (TextView) view.findViewById(R.id.tvValue);
		parentWheel = (WheelView) view.findViewById(R.id.w_parent);
		childWheel = (WheelView) view.findViewById(R.id.w_child);
		listener = new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				getDistrictInfo(wheel);
			}
		};

		// Falls back to a queue on the application context, so the requests below have a queue
		// even when newInstance received none.
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(inflater.getContext().getApplicationContext());
		}
		// Starts the asynchronous load chain. Until it answers, no names are set, so getDistrict
		// returns an empty string for the label.
		loadParentDisctrict();
		tvValue.setText(getDistrict());
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the label text, the parent id, the child id (empty or null for the
				// placeholder row) and the chosen sub-area's value (null when none).
				listner.onDistrictOkClick(getDistrict(), parentDistrictId,
						childDistrictId, typeValue);
			}
		});
		Button btnCance = (Button) view.findViewById(R.id.btnCance);
		btnCance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listner.onDistrictCanceClick();
			}
		});
		return view;
	}

	/**
	 * Copies the wheel's current index into its DateArrayAdapter and redraws, so the black
	 * highlight moves to the new row; the adapter must be a DateArrayAdapter or the cast fails.
	 */
	private void notifySelectedView(WheelView wv) {
		WheelViewAdapter adapter = wv.getViewAdapter();
		if (adapter != null) {
			((DateArrayAdapter) adapter).setCurrentValue(wv.getCurrentItem());
			wv.invalidateWheel(false);
		}
	}

	/**
	 * Reads the row a wheel stopped on, updates the selection state, then refreshes the highlight
	 * and the label.
	 */
	private void getDistrictInfo(WheelView view) {
		int current = view.getCurrentItem();
		switch (view.getId()) {
		case R.id.w_parent:
			// Changing the parent clears any child choice before the sub-area list for the new
			// parent id is requested.
			typeValue = null;
			childDistrictId = "";
			childDistrictName = "";
			parentDistrictId = parentDistrictIds[current];
			parentDistrictName = parentDistrictNames[current];
			loadChildDisctrict();
			break;
		case R.id.w_child:
			// index 0 is the "no limit" entry, which has no bean behind it
			if (childDistrictIds != null && childDistrictIds.length > 0&&current>0) {
				// Row current maps to bean current-1 because of the leading placeholder. For
				// example, with 3 sub-areas the arrays hold 4 entries and row 2 reads bean 1. An
				// index past the end snaps the wheel back to row 0.
				if (current < childDistrictIds.length) {
					childDistrictId = childDistrictIds[current];
					typeValue = childDistrictList.get(current-1).getValue();
					childDistrictName = childDistrictNames[current];
				} else {
					view.setCurrentItem(0);
				}
			} else {
				// Row 0, or an empty or missing list, means no sub-area: id and name become empty
				// and typeValue becomes null.
				childDistrictId = "";
				childDistrictName = "";
				typeValue = null;
			}
			break;
		}
		notifySelectedView(view);
		tvValue.setText(getDistrict());
	}

	/**
	 * Joins the parent and child names with one space, so parent A and child B give "A B". The
	 * child is left out when it is empty or equals the placeholder label, and the result is an
	 * empty string when nothing is chosen.
	 */
	private String getDistrict() {
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(parentDistrictName)) {
			sb.append(parentDistrictName);
		}
		if (!TextUtils.isEmpty(childDistrictName)&&!"不限".equals(childDistrictName) ) {
			sb.append(" ").append(childDistrictName);
		}
		return sb.toString();
	}

	/**
	 * Turns parentDistrictList into parallel name and id arrays and places the wheel on mParent's
	 * index, which is -1 when mParent is not among the ids.
	 */
	private void setParentDistrictData() {
		if (parentDistrictList != null) {
			int size = parentDistrictList.size();
			parentDistrictNames = new String[parentDistrictList.size()];
			parentDistrictIds = new String[parentDistrictList.size()];
			for (int i = 0; i < size; i++) {
				parentDistrictNames[i] = parentDistrictList.get(i).getName();
				parentDistrictIds[i] = parentDistrictList.get(i).getId();
			}
			parentPosition = Arrays.asList(parentDistrictIds).indexOf(mParent);
			parentWheel.setVisibility(View.VISIBLE);
			parentWheel.setViewAdapter(new DateArrayAdapter(getActivity(),
					parentDistrictNames, parentPosition));
			parentWheel.setCurrentItem(parentPosition);
			parentWheel.addScrollingListener(listener);
		}
	}

	private void setChildDistrictData() {
		// Clears the child choice before rebuilding; the getDistrictInfo call that follows in the
		// response handler sets it again.
		childDistrictId=null;
		childDistrictName=null;
		if (childDistrictList != null) {
			int size =  childDistrictList.size();
			childDistrictNames=new String[size+1];
			childDistrictIds = new String[size+1];
			childDistrictNames[0]="不限";
			childDistrictIds[0]="";
			for (int i = 0; i < childDistrictList.size(); i++) {
				childDistrictNames[i+1] =  childDistrictList.get(i).getName();
				childDistrictIds[i+1] =  childDistrictList.get(i).getId();
			}
			// indexOf matches mChild against the ids, so an empty mChild selects placeholder row
			// 0, while a null or unknown one gives -1.
			childPosition = Arrays.asList(childDistrictIds).indexOf(mChild);
			childWheel.setVisibility(View.VISIBLE);
			childWheel.setViewAdapter(new DateArrayAdapter(getActivity(),
					childDistrictNames, childPosition));
			childWheel.setCurrentItem(childPosition);
			childWheel.addScrollingListener(listener);
		}
	}

	/**
	 * The host activity must implement this; onAttach casts it to this type.
	 */
	public interface OnDistrictClickLinstner {
		void onDistrictOkClick(String district, String districtCode,String childCode, String type);

		void onDistrictCanceClick();
	}

	/**
	 * Posts a getCityArea query with the session id. On success it fills the parent wheel and
	 * reads its selection, which also requests sub-areas; otherwise it hands the result to
	 * showPromptAndSkip.
	 */
	public void loadParentDisctrict() {
		StringRequest request = new StringRequest(Request.Method.POST, mIp
				+ ERPUrls.query_uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLogger.getLogger().i(response);
				ReturnResult<ArrayList<DistrictBean>> result=ERPUtil.preParse(getActivity(),response,new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {}.getType());
				if(result.isSucceed()){
					DistrictFragment.this.parentDistrictList  = result.getData();
					setParentDistrictData();
					getDistrictInfo(parentWheel);
					loadChildDisctrict();
				}else{
					result.showPromptAndSkip(getActivity());
				}
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(mSessionid);
				requestBean.setCode("getCityArea");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}

	/**
	 * Posts a getCitySubArea query for the selected parent. On success it rebuilds the child wheel
	 * and reads its selection.
	 */
	public void loadChildDisctrict() {
		StringRequest request = new StringRequest(Request.Method.POST, mIp
				+ ERPUrls.query_uri, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				MyLogger.getLogger().i(response);
				ReturnResult<ArrayList<DistrictBean>> result=ERPUtil.preParse(getActivity(),response,new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {}.getType());
				if(result.isSucceed()){
					DistrictFragment.this.childDistrictList  = result.getData();
					setChildDistrictData();
					getDistrictInfo(childWheel);
				}else{
					result.showPromptAndSkip(getActivity());
				};
			}
		}, null) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(mSessionid);
				requestBean.setCode("getCitySubArea");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				maps.put("areaId", parentDistrictId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		mQueue.add(request);
	}

	/**
	 * Throws ClassCastException with a message when the host activity does not implement
	 * OnDistrictClickLinstner, which lets the button handlers call listner directly.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = null;
		try {
			listner = (OnDistrictClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnSourceClickLinstner");
		}
	}

	/**
	 * Wheel adapter that colours black only the row whose index equals currentValue; currentItem
	 * is the index of the row being built.
	 */
	private class DateArrayAdapter extends ArrayWheelAdapter<String> {
		int currentItem;
		int currentValue;

		public DateArrayAdapter(Context context, String[] items, int current) {
			super(context, items);
			this.currentValue = current;
			setTextSize(16);
		}

		@Override
		protected void configureTextView(TextView view) {
			super.configureTextView(view);
			if (currentItem == currentValue) {
				view.setTextColor(getResources().getColor(R.color.black));
			}
			view.setTypeface(Typeface.SANS_SERIF);
		}

		public void setCurrentValue(int currentValue) {
			this.currentValue = currentValue;
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Recorded before super.getItem builds the row, so configureTextView can compare this
			// index with currentValue while the row is drawn.
			currentItem = index;
			return super.getItem(index, cachedView, parent);

		}
	}

	
}
