package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.SearchCommonV4Activity;
import com.valtavan.erp.model.CommonSearchBean;

import java.util.List;

/**
 * 综合搜索各标签页的共同部分：从 arguments 的 CommonSearchBean 取出本标签的列表，每行两行文字，点击交给搜索页
 */
abstract class AssociateListFragment<T> extends AssociateBaseFragment {

    static Fragment withBean(Fragment fragment, CommonSearchBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.OBJECT_KEY, bean);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 本标签的列表，没有数据时为 null
     */
    abstract List<T> items(CommonSearchBean bean);

    abstract String title(T item);

    abstract String detail(T item);

    abstract void onItemClick(SearchCommonV4Activity activity, T item);

    abstract String emptyText();

    public void refreshData(CommonSearchBean bean) {
        getArguments().putSerializable(Extras.OBJECT_KEY, bean);
        if (recycleResult != null) {
            setData();
        }
    }

    @Override
    public void setEmptyData() {
        tvMessage.setText(emptyText());
        recycleResult.setEmptyView(llEmptyView);
    }

    @Override
    public void setData() {
        CommonSearchBean bean = (CommonSearchBean) getArguments().getSerializable(Extras.OBJECT_KEY);
        final List<T> list = bean == null ? null : items(bean);
        recycleResult.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycleResult.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final T item = list.get(position);
                ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(title(item));
                ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(detail(item));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick((SearchCommonV4Activity) getActivity(), item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list == null ? 0 : list.size();
            }
        });
    }
}
