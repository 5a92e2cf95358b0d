package com.valtavan.erp.adatper;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.erp.callback.onExpandChildListener;
import com.valtavan.erp.model.PictureBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 独家资料的分组图片 (AddSoleActivity): one group per kind of document, each group's child a grid of
 * its pictures (SolePicturesAdapter) led by the add-picture cell. A tap on a cell goes to the
 * onExpandChildListener with the group, the cell and its picture.
 */
public class ExpandOperateAdapter extends BaseExpandableListAdapter {

    private static final String[] GROUP_TITLES = {"独家委托书", "业主身份证", "房产证"};

    private final Context context;
    private final onExpandChildListener listener;
    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;
    private List<List<PictureBean>> childList = new ArrayList<List<PictureBean>>();

    public ExpandOperateAdapter(Context context, onExpandChildListener listener, ImageLoader imageLoader,
                                DisplayImageOptions options) {
        this.context = context;
        this.listener = listener;
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /** The pictures of each group, in group order. */
    public void addList(List<List<PictureBean>> childList) {
        this.childList = childList;
        notifyDataSetChanged();
    }

    public String getGroupTitleByPosition(int groupPosition) {
        return GROUP_TITLES[groupPosition];
    }

    /** Adds a picture to the group. */
    public void notifyChild(int groupPosition, PictureBean bean) {
        childList.get(groupPosition).add(bean);
        notifyDataSetChanged();
    }

    /**
     * Removes the picture at the grid position of the group; the grid shows the add cell first and
     * the pictures newest first.
     */
    public void removeChild(int groupPosition, int gridPosition) {
        List<PictureBean> pictures = childList.get(groupPosition);
        pictures.remove(pictures.size() - gridPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return childList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // one grid for each of its groups, none for a group it doesn't have
        return groupPosition < childList.size() ? 1 : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return childList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setTextColor(0xFF333333);
        tv.setText(getGroupTitleByPosition(groupPosition) + "（" + childList.get(groupPosition).size() + "）");
        return tv;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        GridView grid = new GridView(context);
        grid.setNumColumns(4);
        final SolePicturesAdapter adapter = new SolePicturesAdapter(groupPosition, this, context, imageLoader, options);
        adapter.addList(childList.get(groupPosition));
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemClick(groupPosition, position, (PictureBean) adapter.getItem(position));
            }
        });
        return grid;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
