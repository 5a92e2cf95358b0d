/*
 * Variant of ShouCangFragment that uses the simpler list adapter and acts as a picker: choosing a
 * row returns its id and name to the calling activity and then finishes it.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.SimpleLoupanListAdapter;
import com.valtavan.xinpantong.pojo.LouPanInfo;

public class SimpleShouCangFragment extends ShouCangFragment {

	@Override
	protected ArrayAdapter<LouPanInfo> getArrayAdapter(Context context) {
		return new SimpleLoupanListAdapter(getActivity());
	}
	
	@Override
	protected void onItemClick(LouPanInfo louPanInfo) {
		// The base handling runs first. Then the id and name are returned as "loupan_id" and
		// "loupan_name" with RESULT_OK, and the activity finishes. A null item leaves the activity
		// open.
		super.onItemClick(louPanInfo);
		if(louPanInfo!=null){
			Intent intent = new Intent();
			intent.putExtra("loupan_id", louPanInfo.getId());
			intent.putExtra("loupan_name", louPanInfo.getName());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	}
}
