/*
 * Handles taps on the preview's check box. It flips the check state, then refuses a selection that
 * would go past maxSelectNum or that fails the configured VideoVerifier. Otherwise it adds the
 * current item with a running number, or removes it by matching path. Finally it tells the
 * activity that the selected count changed. Every return path closes the click trace opened on
 * entry.
 */
package com.valtavan.erp.activity;

import android.view.View;

import com.android.qfangjoin.R;
import com.luck.picture.lib.config.VideoVerifier;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ToastManage;
import com.luck.picture.lib.tools.VoiceUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Iterator;

@NBSInstrumented
class SelectClickListener implements View.OnClickListener {
    final VideoPreviewActivity activity;

    SelectClickListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // An empty or null list does nothing, because the pager's current item is used as an index
        // into images.
        if (this.activity.images != null && this.activity.images.size() != 0) {
            LocalMedia image = this.activity.images.get(this.activity.viewPager.getCurrentItem());
            boolean
                    isChecked;
            // The new state is the opposite of the view's selected state, and the animation plays
            // only when checking.
            if (!this.activity.check.isSelected()) {
                isChecked = true;
                this.activity.check.setSelected(true);
                this.activity.check.startAnimation(this.activity.animation);
            } else {
                isChecked = false;
                this.activity.check.setSelected(false);
            }

            // The limit applies only when checking. With maxSelectNum 9 and 9 already selected,
            // the toast shows and the check is reset. Unchecking is still allowed.
            if (this.activity.selectImages.size() >= this.activity.config.maxSelectNum && isChecked) {
                ToastManage.s(this.activity.mContext, this.activity.getString(R.string.picture_message_video_max_num, this.activity.config.maxSelectNum));
                this.activity.check.setSelected(false);
                NBSEventTraceEngine.onClickEventExit();
                return;
            }

            if (isChecked && this.activity.config.videoVerifiy != null && this.activity.config.videoVerifiy instanceof VideoVerifier) {
                VideoVerifier verifier = (VideoVerifier) this.activity.config.videoVerifiy;
                if (!verifier.vaildVideo(image)) {
                    ToastManage.s(this.activity, verifier.getErrMsg());
                    this.activity.check.setSelected(false);
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
            }

            if (isChecked) {
                VoiceUtils.playVoice(this.activity.mContext, this.activity.config.openClickSound);
                // Selection mode 1 lets the activity clear the previous choice before this one is
                // added.
                if (this.activity.config.selectionMode == 1) {
                    this.activity.singleRadioMediaImage();
                }

                this.activity.selectImages.add(image);
                // The number is the list size after adding, so with 2 already selected the new
                // item gets 3.
                image.setNum(this.activity.selectImages.size());
                if (this.activity.config.checkNumMode) {
                    this.activity.check.setText(String.valueOf(image.getNum()));
                }
            } else {
                Iterator iterator = this.activity.selectImages.iterator();

                while (iterator.hasNext()) {
                    LocalMedia media = (LocalMedia) iterator.next();
                    // Items are matched by path, not by identity. The break right after remove
                    // keeps the iterator from advancing over the changed list.
                    if (media.getPath().equals(image.getPath())) {
                        this.activity.selectImages.remove(media);
                        this.activity.subSelectPosition();
                        this.activity.notifyCheckChanged(media);
                        break;
                    }
                }
            }

            this.activity.onSelectNumChange(true);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
}
