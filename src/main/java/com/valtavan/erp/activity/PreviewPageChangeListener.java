/*
 * Keeps the video preview's current position, title counter and check state in step with the page
 * being shown, and stops any playing video whenever a new page is selected.
 */
package com.valtavan.erp.activity;

import android.support.v4.view.ViewPager;

import cn.jzvd.Jzvd;

import com.luck.picture.lib.entity.LocalMedia;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoPreviewActivity activity;

    PreviewPageChangeListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Every scroll event goes to the activity along with the previewEggs flag and the pixel
        // offset, so the activity decides what to do on each scroll.
        this.activity.isPreviewEggs(this.activity.config.previewEggs, position, positionOffsetPixels);
    }

    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        this.activity.position = position;
        // The title shows a one-based counter: position 2 of 5 images gives "3/5".
        this.activity.tv_title.setText(this.activity.position + 1 + "/" + this.activity.images.size());
        LocalMedia media = this.activity.images.get(this.activity.position);
        this.activity.index = media.getPosition();
        // With previewEggs off, the check number and check state are refreshed here each time a
        // page is selected.
        if (!this.activity.config.previewEggs) {
            if (this.activity.config.checkNumMode) {
                this.activity.check.setText("" + media.getNum());
                this.activity.notifyCheckChanged(media);
            }

            this.activity.onImageChecked(this.activity.position);
        }
        // Releasing all players stops the video left running on the previous page.
        Jzvd.releaseAllVideos();
        NBSEventTraceEngine.onPageSelectedExit();
    }

    public void onPageScrollStateChanged(int state) {
    }
}
