/*
 * Shows a two-level district picker: a parent wheel of areas and a child wheel of sub-areas for
 * the chosen parent, both loaded from the server with Volley. onCreateView starts the parent
 * request. Its response fills the parent wheel and selects mParent through getDistrictInfo, which
 * resets the child choice and requests that parent's sub-areas. The child response fills the child
 * wheel with a placeholder at index 0 and selects mChild the same way. The selection fields feed
 * the label and the OK callback to the host activity.
 */
package com.android.fragment;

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

import com.valtavan.erp.adatper.TextAdapter;
import com.valtavan.erp.model.DistrictBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class DistrictFragment extends Fragment {
	
	
	/**
	 * Shared by every instance; onAttach replaces it with the attaching activity, and onDetach
	 * clears it only while it still refers to this fragment's activity.
	 */
	static Activity mActivity;
	private TextView tvValue;
	OnDistrictClickLinstner listner;

	/**
	 * Value of the selected child district bean, sent with the OK callback; it becomes null
	 * whenever the parent changes or the placeholder child is chosen.
	 */
	String  typeValue;

	/**
	 * Index of mParent within parentDistrictNames, or -1 from indexOf when that name is not in the
	 * list.
	 */
	int parentPosition;
	/**
	 * Index of mChild within childDistrictNames, so 0 when mChild names the placeholder and -1
	 * when it is absent.
	 */
	int childPosition=0;
	String[] parentDistrictNames=null;
	String[] parentDistrictIds=null;
	String[] childDistrictNames=null;
	String[] childDistrictIds=null;
	/**
	 * Current selection; both ids go to the OK callback, and parentDistrictId is the areaId sent
	 * when loading children.
	 */
	String childDistrictId,parentDistrictId;
	String childDistrictName,parentDistrictName;
	TextAdapter parentDistrictAdapter;
	TextAdapter childDistrictAdapter;
	
	static RequestQueue mQueue;
	static String mSessionid;
	/**
	 * Names to preselect on the parent and child wheels, matched by exact string equality.
	 */
	static String mParent;;
	static String mChild;
	
	static String mIp;
	ArrayList<DistrictBean> parentDistrictList;
	ArrayList<DistrictBean> childDistrictList;
	OnWheelScrollListener listener;
	
	public static Fragment newInstance(Activity acticvity, String sessionid,String parent,String child,String ip, RequestQueue queue){
		
		mActivity = acticvity;
		mQueue = queue;
		mSessionid = sessionid;
		mParent = parent;
		mChild = child;
		mIp = ip;
		Fragment dd = new DistrictFragment();
		return dd;
	}
	private WheelView wvParentDistrict;
	private WheelView wvChildDistrict;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_house_number,null);
		tvValue = (TextView) view.findViewById(R.id.tvValue);
		wvParentDistrict = (WheelView)view.findViewById(R.id.w_parent);
		wvChildDistrict = (WheelView)view.findViewById(R.id.w_child);
		// One listener serves both wheels; getDistrictInfo tells them apart by view id once a
		// scroll settles.
		listener=new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				
				getDistrictInfo(wheel);
			}
		};
		// The queue passed to newInstance is reused when present, and onDetach cancels this
		// fragment's requests on it by tag.
		if(mQueue==null){
			mQueue = Volley.newRequestQueue(inflater.getContext().getApplicationContext());
		}
		// The request only queues here, so the label set next shows whatever selection is already
		// stored, which is empty on a new instance.
		loadParentDisctrict();
		tvValue.setText(getDistrict());
		Button btnOk = (Button) view.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids may still be null, or empty when the placeholder child or no child is
				// chosen.
				listner.onDistrictOkClick(getDistrict(),parentDistrictId,childDistrictId,typeValue);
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
	 * Copies the wheel's current index into the selection fields and refreshes the label. A parent
	 * change also clears the child choice and requests the new parent's children, whose response
	 * calls back here with the child wheel.
	 */
	private void getDistrictInfo(WheelView view) {
		int current = view.getCurrentItem();
		switch (view.getId()) {
		case R.id.w_parent:
			childDistrictId="";
			childDistrictName="";
			typeValue=null;
			parentDistrictId = parentDistrictIds[current];
			parentDistrictName = parentDistrictNames[current];
			loadChildDisctrict();
			break;
		default:
			// Index 0 (the placeholder) clears the child choice, and an index past the arrays snaps
			// the wheel back to 0.
			if(current==0){
				childDistrictId="";
				childDistrictName="";
				typeValue=null;
			}
			// Index 2, for example, reads childDistrictIds[2] and childDistrictList.get(1),
			// because the arrays hold the placeholder at index 0 that the bean list lacks.
			if(childDistrictIds!=null&&childDistrictIds.length>0&&current>0){
				if(current<childDistrictIds.length){
					childDistrictId = childDistrictIds[current];
					typeValue = childDistrictList.get(current-1).getValue();
					childDistrictName = childDistrictNames[current];
				}
				else{
					view.setCurrentItem(0);
				}
			}
			break;
		}
		tvValue.setText(getDistrict());
	}
	
	/**
	 * Joins the names with a space, e.g. parent A and child B give "A B"; the child is left out
	 * when empty or the placeholder, and nothing chosen gives an empty string.
	 */
	private String getDistrict() {
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(parentDistrictName)){
			sb.append(parentDistrictName);
		}
		if(!TextUtils.isEmpty(childDistrictName)&&!"不限".equals(childDistrictName)){
			sb.append(" ").append(childDistrictName);
		}
		return sb.toString();
	}
	
	/**
	 * Copies names and ids into parallel arrays at matching indices, installs the adapter
	 * preselecting mParent and hooks the scroll listener; a null list leaves everything unchanged.
	 */
	private void setParentDistrictData(){
		int size=(parentDistrictList==null?0:parentDistrictList.size());
		if(parentDistrictList!=null){
			parentDistrictNames = new String[parentDistrictList.size()];
			parentDistrictIds = new String[parentDistrictList.size()];
			for (int i = 0; i < size; i++) {
				parentDistrictNames[i]=parentDistrictList.get(i).getName();
				parentDistrictIds[i]=parentDistrictList.get(i).getId();
			}
			parentPosition= Arrays.asList(parentDistrictNames).indexOf(mParent);
			wvParentDistrict.setVisibility(View.VISIBLE);
			wvParentDistrict.setViewAdapter(new DateArrayAdapter(mActivity, parentDistrictNames,parentPosition));
			wvParentDistrict.setCurrentItem(parentPosition);
			wvParentDistrict.addScrollingListener(listener);
		}
	}
	/**
	 * Builds arrays one longer than the list with the placeholder and an empty id at index 0, so
	 * list item i sits at index i+1; the selection fields are cleared first and refilled by
	 * getDistrictInfo.
	 */
	private void setChildDistrictData(){
		childDistrictName=childDistrictId=null;
		if(childDistrictList!=null){
			childDistrictNames = new String[childDistrictList.size()+1];
			childDistrictIds = new String[childDistrictList.size()+1];
			childDistrictNames[0]="不限";
			childDistrictIds[0]="";
			for (int i = 0; i < childDistrictList.size(); i++) {
				childDistrictNames[i+1]=childDistrictList.get(i).getName();
				childDistrictIds[i+1]=childDistrictList.get(i).getId();
			}
			childPosition= Arrays.asList(childDistrictNames).indexOf(mChild);
			wvChildDistrict.setVisibility(View.VISIBLE);
			wvChildDistrict.setViewAdapter(new DateArrayAdapter(mActivity, childDistrictNames,childPosition));
			wvChildDistrict.setCurrentItem(childPosition);
			wvChildDistrict.addScrollingListener(listener);
		}
	}

	/**
	 * The parent selection is applied through getDistrictInfo before the child request below is
	 * built, so parentDistrictId is already set when getParams reads it.
	 */
	public void loadParentDisctrict(){
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, 
				new StringBuilder(String.valueOf(mIp)).append(ERPUrls.query_uri).toString(), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ValtaVanLog.i("ddd",response);
						ReturnResult<ArrayList<DistrictBean>> result=new Gson().fromJson(response,
								new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
								}.getType());
						
						if(result.isSucceed()){
							parentDistrictList=result.getData();
							setParentDistrictData();
							getDistrictInfo(wvParentDistrict);
							loadChildDisctrict();
						}else{
							result.showPromptAndSkip(mActivity);
						}
					}

				}, null) {
			// Volley calls this when building the POST body, so the session id is read at send
			// time, not when the request is created.
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean=new RequestBean();
				requestBean.setSessionId(mSessionid);
				requestBean.setCode("getCityArea");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				return requestBean.toMap();
			}
		};
		// The tag lets onDetach cancel every request this fragment queued.
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
		
	}
	
	/**
	 * Requests the sub-areas of parentDistrictId; on success rebuilds the child wheel and applies
	 * its preselected index through getDistrictInfo.
	 */
	public void loadChildDisctrict(){
		StringRequest stringRequest = new StringRequest(Request.Method.POST, 
				new StringBuilder(String.valueOf(mIp)).append(ERPUrls.query_uri).toString(), new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						ValtaVanLog.i("ddd",response);
						ReturnResult<ArrayList<DistrictBean>> result=new Gson().fromJson(response,
								new TypeToken<ReturnResult<ArrayList<DistrictBean>>>() {
								}.getType());
						
						if(result.isSucceed()){
							childDistrictList=result.getData();
							setChildDistrictData();
							getDistrictInfo(wvChildDistrict);
						}else{
							result.showPromptAndSkip(mActivity);
						}
					}

				}, null) {
			@Override
			protected Map<String, String> getParams()
					throws AuthFailureError {
				RequestBean requestBean=new RequestBean();
				requestBean.setSessionId(mSessionid);
				requestBean.setCode("getCitySubArea");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>(); 
				// Read when Volley builds the body, so it carries whichever parent is selected at
				// send time.
				maps.put("areaId", parentDistrictId);
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		stringRequest.setTag(this);
		mQueue.add(stringRequest);
		
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		try {
			listner = (OnDistrictClickLinstner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ "must implement OnSourceClickLinstner");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if(mQueue!=null){
			// Cancelling by tag stops responses from reaching this fragment after it leaves its
			// activity.
			mQueue.cancelAll(this);
		}
		// Clears the shared static only if no other activity has replaced it in the meantime.
		if(mActivity==getActivity()){
			mActivity = null;
		}
	}

	public interface OnDistrictClickLinstner {
		void onDistrictCanceClick();
		/**
		 * Receives the label text, parent id, child id and child type value.
		 */
		void onDistrictOkClick(String district,String parentId,String childId,String type);

	}
	
	 /**
     * Adapter for the district wheels. Highlights the current value
     */
    private class DateArrayAdapter extends ArrayWheelAdapter<String> {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;
        
        /**
         * Constructor
         */
        public DateArrayAdapter(Context context, String[] items, int current) {
             super(context, items);
             // The preselected index, so -1 highlights no row.
             this.currentValue = current;
             setTextSize(16);
        }
        
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // configureTextView runs while the base adapter builds an item view, after getItem has
            // recorded its index, so only the preselected row gets the highlight colour.
            if (currentItem == currentValue) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Recorded before delegating so configureTextView, called from the base getItem, knows
            // which index it is styling.
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }
    }
}
