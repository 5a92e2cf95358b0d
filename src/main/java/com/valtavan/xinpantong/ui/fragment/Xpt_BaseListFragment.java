/*
 * Abstract base for list screens that load items of type T through a network presenter and show
 * them in a pull-to-refresh list with a retry-able empty view. onViewCreated attaches the
 * presenter and wraps the subclass's adapter in a ListViewPagingHelp. Pull-to-refresh and
 * empty-view taps both call loadData, which forwards to the presenter; results come back through
 * deliverResult or onError. Subclasses supply the adapter and empty text and may override
 * onItemClick(T).
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

/**
 * <p>
 * 注意:使用泛型 T代替 JavaBean
 *
 */
public abstract class Xpt_BaseListFragment<T> extends Xpt_BaseFragment implements ISimpleNetWorkView<BaseResult<List<T>>>, AdapterView.OnItemClickListener {


    protected KProgressListView kprogresslistview;
    /**
     * Created in onViewCreated, so it is null before then, and getListViewPagingHelp returns null
     * too.
     */
    private ListViewPagingHelp<T> listViewPagingHelp;

    public ListViewPagingHelp<T> getListViewPagingHelp() {
        return listViewPagingHelp;
    }

    /**
     * One presenter per fragment instance, attached in onViewCreated and destroyed in
     * onDestroyView.
     */
    KSimpleNetWorkPresenter<BaseResult<List<T>>> presenter = new KSimpleNetWorkPresenter<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.xpt_fragment_offline_list, container,
                false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        kprogresslistview = ViewUtility.findViewById(view, R.id.shouchang_listveiw);
        kprogresslistview.setOnItemClickListener(this);
        presenter.attachView(this);
        // A refresh first runs the helper's own refresh, then asks the presenter for new data.
        listViewPagingHelp = new ListViewPagingHelp<T>(getActivity(), kprogresslistview,
                getArrayAdapter(getActivity()), true, false, Integer.MAX_VALUE) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                loadData();
            }
        };
        // The initial empty view uses the generic no-data string, and tapping it shows loading and
        // reloads.
        listViewPagingHelp.setEmptyView(getString(R.string.nodata), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kprogresslistview.showLoadingView();
                loadData();
            }
        });
    }

    protected abstract ArrayAdapter<T> getArrayAdapter(Context activity);

    protected void loadData() {
        loadData(null);
    }

    /**
     * A null bundle passes no extra parameters to the presenter.
     */
    protected void loadData(Bundle bundle) {
        presenter.loadData(bundle);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        onItemClick(position);
    }

    /**
     * Subtracts one, so list row 3 reads adapter item 2; the row at position 0 has no adapter
     * item.
     */
    protected void onItemClick(int position) {
        T t = listViewPagingHelp.getListAdapter()
                .getItem(position - 1);
        onItemClick(t);
    }

    protected void onItemClick(T t) {

    }


    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        // The empty view doubles as the error view. Its text is the subclass's empty string, or
        // the network-error string when the description contains a fixed network keyword, and
        // tapping it retries.
        kprogresslistview.showEmptyView();
        String emptyStr = getEmptyString();
        if (errorDesc.contains("网络")) {
            emptyStr = getString(R.string.network_error);
        }
        listViewPagingHelp.setEmptyView(emptyStr, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kprogresslistview.showLoadingView();
                loadData();
            }
        });
        // Ends any pull-refresh animation and shows the raw error description as a toast.
        kprogresslistview.stopPull();
        KToast.showShort(getActivity().getApplicationContext(), errorDesc);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the presenter together with the view.
        presenter.destroy();
    }

    protected abstract String getEmptyString();

    @Override
    public void deliverResult(int presenterId, BaseResult<List<T>> results) {
        System.out.println("results==" + results);
        // Data is handed to the helper only when the helper judges the result successful;
        // otherwise the list keeps its current rows.
        if (listViewPagingHelp.isSuccess(results)) {
            listViewPagingHelp.setDatas( results.getData());
        }
        // The empty view is reset on every delivery, so a network-error text from an earlier
        // failure goes back to the normal empty text.
        listViewPagingHelp.setEmptyView(getEmptyString(), false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kprogresslistview.showLoadingView();
                loadData();
            }
        });
    }


}
