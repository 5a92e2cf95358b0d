/*
 * Lists customers cached locally under the "customers" key and opens a customer's details when a
 * row is tapped. onViewCreated attaches a thread presenter and builds a paging helper whose
 * pull-to-refresh reruns that presenter. The presenter's loader reads the cache in the background,
 * and deliverResult hands the list to the helper. On error the list shows its error view and ends
 * any pull in progress.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.presenter.KSimpleThreadPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.manager.Cachemanager;
import com.valtavan.xinpantong.pojo.CustomerInfo;
import com.valtavan.xinpantong.ui.activity.CustomerDetailsActivity;
import com.valtavan.xinpantong.ui.fragment.selectbaobeicustomer.MyCustomerListViewAdapter;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

public class SearchCustomerHistoryFragment extends Xpt_BaseFragment implements
		ISimpleThreadView<List<CustomerInfo>>,AdapterView.OnItemClickListener {

	KProgressListView kprogresslistview;
	ListViewPagingHelp<CustomerInfo> helper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.xpt_fragment_baselist, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		kprogresslistview = (KProgressListView) ViewUtility.findViewById(view,
				R.id.kprogresslistview);
		kprogresslistview.setOnItemClickListener(this);
		// The view is attached before the helper exists, but the first loadData runs only after
		// helper is assigned, so deliverResult always finds it set.
		presenter.attachView(this);
		// Refreshing reloads the whole cached list, because the loader takes no page parameter.
		helper = new ListViewPagingHelp<CustomerInfo>(getActivity(),
				kprogresslistview, new MyCustomerListViewAdapter(
						getActivity()), true, false, 5) {
			@Override
			public void onRefresh() {
				presenter.loadData();

			}
		};
		presenter.loadData();

	}

	KSimpleThreadPresenter<List<CustomerInfo>> presenter = new KSimpleThreadPresenter<List<CustomerInfo>>();

	@Override
	public void onStart(int presenterId) {
	}

	@Override
	public void onCompleted(int presenterId) {
	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		kprogresslistview.showErrorView();
		kprogresslistview.stopPull();
	}

	@Override
	public void deliverResult(int presenterId, List<CustomerInfo> results) {
		helper.setDatas(results);
	}

	@Override
	public PresenterLoader<List<CustomerInfo>> onCreatPresenterLoader(
			int loaderId, final Bundle bundle) {
		return new PresenterLoader<List<CustomerInfo>>() {

			@Override
			public List<CustomerInfo> loadInBackground() throws Exception {
				// The presenter's declared result type tells the cache how to rebuild a
				// List<CustomerInfo> from the stored objects.
				List<CustomerInfo> louPanInfos = (List<CustomerInfo>) Cachemanager
						.getObjects(getActivity().getApplicationContext(),
								presenter.getDeliverResultType(), "customers");
				return louPanInfos;
			}
		};
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Destroyed in onDestroy rather than onDestroyView, although attachView is called again on
		// each onViewCreated.
		presenter.destroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Forwards the raw list position, which includes any rows placed before the adapter's
		// items.
		onItemClick(position);
	}
	
	public void onItemClick(int position){
		// Subtracts one to turn the list position into an adapter index, so position 1 opens item
		// 0. This relies on exactly one row coming before the items. Rows for which the adapter
		// returns null are ignored.
		CustomerInfo customerInfo = (CustomerInfo) helper.getListAdapter().getItem( position - 1 );
		if(customerInfo!=null){
			Intent intent = new Intent(getActivity(),CustomerDetailsActivity.class);
			intent.putExtra("CustomerInfo_id", customerInfo.getId());
			startActivity(intent);
		}
		
	}

}
