/*
 * Binds activity news items to item views for a LinearLayoutAdapter: each render call loads the
 * item's thumbnail into the image view and writes its title and lead text.
 */
package com.valtavan.port.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.widget.LinearLayoutAdapter;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortImageLoader;

import java.util.List;

/**活动资讯*/
public class ActInfoAdapter extends LinearLayoutAdapter<ModelWrapper.ActInfoItem> {

    public ActInfoAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    public ActInfoAdapter(Context context, int itemLayoutId, List<ModelWrapper.ActInfoItem> mObjects) {
        super(context, itemLayoutId, mObjects);
    }

    @Override
    protected void render(ModelWrapper.ActInfoItem item, int position, View itemview) {
        // The thumbnail goes through PortImageLoader, while the two text fields are set directly
        // from the same item.
        PortImageLoader.loadImage(item.thumbnails, (ImageView) itemview.findViewById(R.id.iv_act_info));
        ((TextView) itemview.findViewById(R.id.tv_act_title)).setText(item.title);
        ((TextView) itemview.findViewById(R.id.tv_act_desc)).setText(item.infoLead);
    }
}
