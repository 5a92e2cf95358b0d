/*
 * Lists contacts under letter headers, and a row shows its header only when it is the first row
 * whose sortLetters begins with that letter. Names and letters come from the list given to
 * setmCallLogModels, while the entry status comes from the base adapter's own item at the same
 * position. Both lists must therefore line up, and mCallLogModels must be set before any row is
 * drawn.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.view.View;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.erp.model.SortModel;

import java.util.List;
import java.util.Locale;

public class SortContactsAdapter extends SimpleBaseAdapter<SortModel> implements SectionIndexer {

    public SortContactsAdapter(Context context) {
        super(context);
    }
    private List<SortModel> mCallLogModels;

    public void setmCallLogModels(List<SortModel> mCallLogModels) {
        this.mCallLogModels = mCallLogModels;
    }
    @Override
    public int getItemResource() {
        return R.layout.item_contact;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // Positions beyond mCallLogModels are hidden instead of bound, which covers the base
        // adapter reporting more rows.
        if (position < mCallLogModels.size()) {
            convertView.setVisibility(View.VISIBLE);

            SortModel localBean = mCallLogModels.get(position);


            SortModel mContent = (SortModel) getItem(position);

            TextView tvTitle = (TextView) holder.getView(android.support.v4.R.id.title);
            TextView tvEntryStatus = (TextView) holder.getView(R.id.tvEntryStatus);
            TextView tvLetter = (TextView) holder.getView(R.id.catalog);

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);

            // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
            if (position == getPositionForSection(section)) {
                tvLetter.setVisibility(View.VISIBLE);
                tvLetter.setText(localBean.sortLetters);
            } else {
                tvLetter.setVisibility(View.GONE);
            }

            tvTitle.setText(localBean.getFormatName());


            // The entry-status label appears only when the number is above zero.
            if (mContent.getNumber() > 0) {
                tvEntryStatus.setVisibility(View.VISIBLE);
            } else {
                tvEntryStatus.setVisibility(View.GONE);
            }

        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the character code of the first sort letter, e.g. "B" gives 66; sortLetters must
        // not be empty.
        return mCallLogModels.get(position).sortLetters.charAt(0);
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Scans from the top and returns the first row whose upper-cased first letter matches, or
        // -1 if none does; e.g. rows "A", "B", "B" with section 66 give 1.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = mCallLogModels.get(i).sortLetters;
            char firstChar = sortStr.toUpperCase(Locale.CHINESE).charAt(0);
            if (firstChar == sectionIndex) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
