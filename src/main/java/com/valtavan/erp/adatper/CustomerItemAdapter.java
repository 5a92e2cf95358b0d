package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.CommonSearchBean;

import java.util.List;

/**
 * 客户搜索记录的列表：姓名、意向户型、上次跟进，点击交给 IItemeCliclk
 */
public class CustomerItemAdapter extends RecyclerView.Adapter<CustomerItemAdapter.Holder> {

    public interface IItemeCliclk {
        void onItemCliclk(CommonSearchBean.CustomerDataBean.CustomerListBean customerBean);
    }

    private final List<CommonSearchBean.CustomerDataBean.CustomerListBean> dataList;
    private IItemeCliclk iItemCliclk;

    public CustomerItemAdapter(List<CommonSearchBean.CustomerDataBean.CustomerListBean> dataList) {
        this.dataList = dataList;
    }

    public void setIItemCliclkListener(IItemeCliclk iItemCliclk) {
        this.iItemCliclk = iItemCliclk;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CommonSearchBean.CustomerDataBean.CustomerListBean bean = dataList.get(position);
        holder.tvName.setText(bean.name);
        holder.tvIntention.setText(bean.intentionType);
        holder.tvLastFollow.setText(bean.lastFollowDate == null ? "" : bean.lastFollowDate + "  " + (bean.lastFollow == null ? "" : bean.lastFollow));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iItemCliclk != null) {
                    iItemCliclk.onItemCliclk(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvIntention, tvLastFollow;

        Holder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvIntention = (TextView) itemView.findViewById(R.id.tv_intention);
            tvLastFollow = (TextView) itemView.findViewById(R.id.tv_last_follow);
        }
    }
}
