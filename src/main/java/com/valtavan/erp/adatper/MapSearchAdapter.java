/*
 * Lists communities found by a map search, each row showing a name, a house count and a selected
 * or unselected icon. Tapping a row flips the icon and hands the bean to the IAddDeleteCliclk
 * listener. Selecting is blocked once the selected list held by QfMapSearchActivity reaches five.
 * The data list can be replaced, appended to or cleared, and adding or clearing can optionally
 * notify the view.
 */
package com.valtavan.erp.adatper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.erp.activity.QfMapSearchActivity;
import com.valtavan.port.model.ModelWrapper.MapSearchHouse;

import java.util.ArrayList;
import java.util.List;

public class MapSearchAdapter extends RecyclerView.Adapter<MapSearchViewHolder> {

    /**
     * The most communities that may be selected at once; canModify checks it and shows it in the
     * toast.
     */
    private static final int MAX_COUNT = 5;

    List<MapSearchHouse> houseList;

    IAddDeleteCliclk       iAddDeleteCliclk;

    BaseActivity activity;

    public MapSearchAdapter(BaseActivity activity) {
        this.activity = activity;
    }


    /**
     * Does not notify the adapter, so the caller must call notifyDataSetChanged to show the new
     * list.
     */
    public void setHouseList(List<MapSearchHouse> houseList) {
        this.houseList = houseList;
    }


    public MapSearchAdapter(List<MapSearchHouse> houseList){
        this.houseList = houseList;
    }

    public MapSearchAdapter(BaseActivity activity, List<MapSearchHouse> houseList){
        this.activity = activity;
        this.houseList = houseList;
    }


    public void setIAddDeleteCliclkListener(IAddDeleteCliclk iAddDeleteCliclk) {
        this.iAddDeleteCliclk = iAddDeleteCliclk;
    }

    public List<MapSearchHouse> getDataList() {
        return houseList;
    }

    /**
     * With notify false, several adds can be batched and shown with a single later
     * notifyDataSetChanged.
     */
    public void add(MapSearchHouse bean, boolean notify) {
        if (houseList == null) {
            houseList = new ArrayList<>();
        }
        houseList.add(bean);
        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the backing list on first use. The list argument itself is read by addAll and must
     * not be null.
     */
    public void addAll(List<MapSearchHouse> list, boolean notify) {
        if (houseList == null) {
            houseList = new ArrayList<>();
        }
        houseList.addAll(list);

        if (notify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Clears in place rather than replacing the list, so anyone holding the list from getDataList
     * sees it empty too.
     */
    public void reset(boolean notify) {
        if (houseList != null) {
            houseList.clear();
        }

        if(notify){
            notifyDataSetChanged();
        }
    }


    @Override
    public MapSearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_map_search, parent, false);

        MapSearchViewHolder vh = new MapSearchViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MapSearchViewHolder holder, int position) {
        final MapSearchHouse bean = houseList.get(position);
        holder.tvTitle.setText(bean.name);
        holder.tvHouseNumber.setText("共"+bean.houseCount+"套");
        // The icon reflects bean.isAdd at bind time. The click handler swaps only the icon, and
        // this adapter never changes isAdd itself.
        if(bean.isAdd){
            holder.ivAddDelete.setImageResource(R.drawable.house_property_select);
        }else{
            holder.ivAddDelete.setImageResource(R.drawable.house_property_unselect);
        }

        holder.llSearchHouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is always allowed, and only selecting goes through canModify. A
                // refused selection never reaches the listener.
                if(bean.isAdd){
                    holder.ivAddDelete.setImageResource(R.drawable.house_property_unselect);
                }else {
                    if(!canModify(bean)){
                        return;
                    }
                    holder.ivAddDelete.setImageResource(R.drawable.house_property_select);
                }
                if (iAddDeleteCliclk != null) {
                    iAddDeleteCliclk.onAddDeleteCliclk(bean);
                }


            }
        });
    }


    private boolean canModify(MapSearchHouse bean){
        boolean result = true;
        // Requires activity to be a QfMapSearchActivity, and the limit comes from that activity's
        // selected list, not from isAdd flags here. Example: with five already selected, a sixth
        // tap shows the toast and returns false, while four selected lets it through.
        List<MapSearchHouse> addMapSearchList = ((QfMapSearchActivity) activity).getAddMapSearchList();
        if( addMapSearchList != null && addMapSearchList.size() >= MAX_COUNT ){
            ToastHelper.ToastLg("最多同时查看"+MAX_COUNT+"个小区哦",activity);
            result = false;
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return houseList != null ? houseList.size() : 0;
    }

    public interface IAddDeleteCliclk {
        public void onAddDeleteCliclk(MapSearchHouse bean);
    }

}
