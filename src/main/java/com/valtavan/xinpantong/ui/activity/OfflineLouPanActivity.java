/*
 * Shows cached properties in an OfflineLouPanFragment, with a delete icon in the title bar.
 * Tapping the icon only posts a delete-all event on EventBus and leaves the work to its
 * subscribers.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.event.OfflineDeleteAllEvent;
import com.valtavan.xinpantong.ui.fragment.OfflineLouPanFragment;

import de.greenrobot.event.EventBus;

public class OfflineLouPanActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_offline);
        setTitleName("缓存楼盘");
        setShowBack();
        setRightImageSrc(R.drawable.xpt_delete_select);
        OfflineLouPanFragment fragment_ = OfflineLouPanFragment.newinstance();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content, fragment_).commit();
    }

    @Override
    protected void onRightTitleBarClick() {
        super.onRightTitleBarClick();
        // No deleting happens here; the OfflineDeleteAllEvent class object is posted on the
        // default EventBus.
        EventBus.getDefault().post(OfflineDeleteAllEvent.class);
    }
}
