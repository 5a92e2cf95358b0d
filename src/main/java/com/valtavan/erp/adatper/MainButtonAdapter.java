/*
 * Binds home-screen buttons, each a CardLinearLayout showing a MainBtnBean's name, image and dot
 * flag. One shared LayoutListener handles all taps: the row position is stored as the card's tag
 * and read back to fetch the bean for the MainButtonListener. findByType looks up a button by its
 * type string.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.widget.CardLinearLayout;
import com.valtavan.erp.model.MainBtnBean;

import java.util.List;

/**
 * 首页按钮适配器
 */
public class MainButtonAdapter extends CustomerListAdapter<MainBtnBean> {

    private MainButtonListener listener;

    /**
     * Created once and reused for every card, so getView does not allocate a listener per row.
     */
    private LayoutListener     layoutListener = new LayoutListener();

    public MainButtonAdapter(Context context, int itemLayoutId, List<MainBtnBean> mObjects,
            MainButtonListener listener) {
        super(context, itemLayoutId, mObjects);
        this.listener = listener;
    }

    public MainBtnBean findByType(String type) {
        if (getCount() != 0) {
            MainBtnBean bean;
            for (int i = 0, l = getmObjects().size(); i < l; i++) {
                bean = getmObjects().get(i);
                // Beans with an empty type are skipped, and the first match in list order is
                // returned. A null argument never matches.
                if (!TextUtils.isEmpty(bean.type) && bean.type.equals(type)) {
                    return bean;
                }
            }

        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_main_button, null);
            holder = new Holder();
            holder.cardLayout = (CardLinearLayout) convertView.findViewById(R.id.cardLayout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MainBtnBean bean = getItem(position);
        holder.cardLayout.setText(bean.name);
        // Set on every bind because a recycled card may now show a different position.
        holder.cardLayout.setTag(Integer.valueOf(position));
        holder.cardLayout.setOnClickListener(layoutListener);
        // A bean without a url uses its bundled drawable; otherwise the image loader fetches the
        // url into the card's image view.
        if (TextUtils.isEmpty(bean.url)) {
            holder.cardLayout.setImageResource(bean.drawId);
        } else {
            ImageLoader.getInstance().displayImage(bean.url, holder.cardLayout.getImage());
        }
        holder.cardLayout.showDot(bean.showDot);

        return convertView;
    }

    class Holder {
        CardLinearLayout cardLayout;
    }

    private class LayoutListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // With a null listener, taps do nothing.
                Integer index = (Integer) v.getTag();
                listener.onMainButtonClick(getItem(index));
            }
        }

    }

    public interface MainButtonListener {
        public void onMainButtonClick(MainBtnBean bean);
    }
}
