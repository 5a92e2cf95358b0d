/*
 * Shows a feedback conversation as a chat list in a RecyclerView, putting each message on the
 * right when its sender id matches the logged-in person and on the left otherwise. getItemViewType
 * picks the side, and onCreateDefViewHolder builds a LeftChatHolder or a RightChatHolder from that
 * type. onBindItemHolder hands the item to FeedbackChatHolder.setData, which fills in the date,
 * the text and up to four attachment thumbnails. Each holder gets the adapter's listener when it
 * is created, and a tap on a thumbnail is mapped back to the attachment of the row at its current
 * position.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.util.List;

public class FeedbackDetailAdapter extends RecyclerViewBaseAdapter<ModelWrapper.FeedbackChatItem> {

    /**
     * View type values returned by getItemViewType and switched on in onCreateDefViewHolder, so
     * the two must stay distinct.
     */
    private static final int CHAT_ITEM_TYPE_LEFT = 1;
    private static final int CHAT_ITEM_TYPE_RIGHT = 2;

    /**
     * Read once when the adapter is constructed, so a login change after that is not seen by an
     * existing adapter.
     */
    private String personId = PortUtil.getLoginAllData().personId;

    /**
     * Null until addItemClickListener is called; holders copy this reference when they are
     * created.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onImageClick(ModelWrapper.FeedbackAttachmentItem feedbackAttachmentItem);
    }

    /**
     * Call this before rows are created, because each holder keeps the listener it was built with
     * and a later call only reaches holders built afterwards.
     */
    public void addItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FeedbackDetailAdapter(Context context, @LayoutRes int layoutResId) {
        super(context, layoutResId);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public FeedbackDetailAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.FeedbackChatItem> data) {
        super(context, layoutResId, data);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null person gives a null id, and TextUtils.equals handles nulls, so such an item goes
        // left unless personId is also null. For example, if personId and person.id are both "42"
        // the item goes right, and if person is null it goes left.
        String id = getItem(position).person == null ? null : getItem(position).person.id;
        if (TextUtils.equals(id, personId)) {
            return CHAT_ITEM_TYPE_RIGHT;
        }
        return CHAT_ITEM_TYPE_LEFT;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Stays null for a view type other than the two constants, but getItemViewType only ever
        // returns those two.
        BaseViewHolder viewHolder = null;
        switch (viewType) {
            case CHAT_ITEM_TYPE_LEFT:
                viewHolder = new LeftChatHolder(parent, onItemClickListener);
                break;
            case CHAT_ITEM_TYPE_RIGHT:
                viewHolder = new RightChatHolder(parent, onItemClickListener);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.FeedbackChatItem item = getItem(position);
        // Both holder classes extend FeedbackChatHolder, so this check passes for every holder
        // this adapter creates.
        if (holder instanceof FeedbackChatHolder) {
            ((FeedbackChatHolder) holder).setData(item, position);
        }
    }

    /**
     * A left-side message row that differs from the right side only in the layout it inflates.
     */
    class LeftChatHolder extends FeedbackChatHolder {

        public LeftChatHolder(ViewGroup parent, OnItemClickListener onItemClickListener) {
            super(parent, R.layout.item_feedback_chat_left, onItemClickListener);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

    }

    class RightChatHolder extends FeedbackChatHolder {

        public RightChatHolder(ViewGroup parent, OnItemClickListener onItemClickListener) {
            super(parent, R.layout.item_feedback_chat_right, onItemClickListener);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

    }

    /**
     * Row logic shared by both sides. It inflates the given layout, looks up the date, text and
     * four image views once, and acts as the click listener for all four images.
     */
    @NBSInstrumented
    class FeedbackChatHolder extends BaseViewHolder implements View.OnClickListener {
        @LayoutRes
        private int mResId;
        private Context mContext;
        TextView chatItemDate;
        TextView chatItemContentText;
        LinearLayout contentView;
        ImageView imageView1;
        ImageView imageView2;
        ImageView imageView3;
        ImageView imageView4;
        OnItemClickListener onItemClickListener;

        public FeedbackChatHolder(ViewGroup parent, @LayoutRes int resId, OnItemClickListener onItemClickListener) {
            // The layout is inflated with attachToRoot false because the RecyclerView attaches the
            // row itself.
            super(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
            this.onItemClickListener = onItemClickListener;
            mContext = parent.getContext();
            findViewByIds(itemView);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * Runs once per holder, and the views it finds are reused on every later bind.
         */
        private void findViewByIds(View itemView) {
            chatItemDate = (TextView) itemView.findViewById(R.id.chat_item_date);
            chatItemContentText = (TextView) itemView.findViewById(R.id.chat_item_content_text);
            contentView = (LinearLayout) itemView.findViewById(R.id.chat_item_layout_content);

            imageView1 = (ImageView) itemView.findViewById(R.id.img_feedback1);
            imageView2 = (ImageView) itemView.findViewById(R.id.img_feedback2);
            imageView3 = (ImageView) itemView.findViewById(R.id.img_feedback3);
            imageView4 = (ImageView) itemView.findViewById(R.id.img_feedback4);

            // One listener serves all four images, and onClick tells them apart by view id.
            imageView1.setOnClickListener(this);
            imageView2.setOnClickListener(this);
            imageView3.setOnClickListener(this);
            imageView4.setOnClickListener(this);

        }

        /**
         * Holders are recycled, so every branch sets the visibility of all four images and the
         * width of their container, and nothing from an earlier bind is left behind.
         */
        public void setData(ModelWrapper.FeedbackChatItem item, int position) {
            chatItemDate.setText(item.createTime);
            ViewUtils.setVisibleTextViewText(chatItemContentText, item.description);

            // The parent of imageView1 serves as the container for all the thumbnails and is
            // hidden when the list is null or empty.
            if (item.attachments == null || item.attachments.size() == 0) {
                ((ViewGroup) imageView1.getParent()).setVisibility(View.GONE);
            } else {
                ((ViewGroup) imageView1.getParent()).setVisibility(View.VISIBLE);
                // The layout depends on the count. One attachment gives a 140x70 dp image in a 210
                // dp container. Two give two 140x70 dp images in a container 280 dp plus 1 px
                // wide. Three give three 70x70 dp images in 280 dp plus 2 px, and four or more
                // give four 70x70 dp images in 280 dp plus 3 px.
                if (item.attachments.size() == 1) {

                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.GONE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);

                    loadImage(item.attachments.get(0), imageView1);

                    imageView1.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 140f), ViewUtils.dp2px(mContext, 70f)));
                    ((ViewGroup) imageView1.getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 210f), LinearLayout.LayoutParams.WRAP_CONTENT));


                } else if (item.attachments.size() == 2) {

                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.GONE);
                    imageView4.setVisibility(View.GONE);

                    loadImage(item.attachments.get(0), imageView1);
                    loadImage(item.attachments.get(1), imageView2);

                    imageView1.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 140f), ViewUtils.dp2px(mContext, 70f)));
                    imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 140f), ViewUtils.dp2px(mContext, 70f)));
                    ((ViewGroup) imageView1.getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 280f) + 1, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else if (item.attachments.size() == 3) {

                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.GONE);

                    loadImage(item.attachments.get(0), imageView1);
                    loadImage(item.attachments.get(1), imageView2);
                    loadImage(item.attachments.get(2), imageView3);

                    imageView1.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    imageView3.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    ((ViewGroup) imageView1.getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 280f) + 2, LinearLayout.LayoutParams.WRAP_CONTENT));
                } else {

                    // With four or more attachments only indices 0 to 3 are loaded, and any after
                    // the fourth are not shown.
                    imageView1.setVisibility(View.VISIBLE);
                    imageView2.setVisibility(View.VISIBLE);
                    imageView3.setVisibility(View.VISIBLE);
                    imageView4.setVisibility(View.VISIBLE);

                    loadImage(item.attachments.get(0), imageView1);
                    loadImage(item.attachments.get(1), imageView2);
                    loadImage(item.attachments.get(2), imageView3);
                    loadImage(item.attachments.get(3), imageView4);

                    imageView1.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    imageView2.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    imageView3.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    imageView4.setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 70f), ViewUtils.dp2px(mContext, 70f)));
                    ((ViewGroup) imageView1.getParent()).setLayoutParams(new LinearLayout.LayoutParams(ViewUtils.dp2px(mContext, 280f) + 3, LinearLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }

        /**
         * An attachment whose type is "IMAGE" loads its url directly. Any other type, including a
         * null one, is treated as a video and shows a screenshot taken from its url.
         */
        private void loadImage(ModelWrapper.FeedbackAttachmentItem item, ImageView imageView) {
            if (TextUtils.equals(item.type, "IMAGE")) {
                PortImageLoader.loadImage(item.url, imageView);
            } else {
                BitmapHelper2.loadVideoScreenshot(mContext, item.url, imageView, -1L);
            }
        }


        @Override
        public void onClick(View v) {
            // The NBSEventTraceEngine enter and exit calls bracket the handler so the click is
            // traced, and the exit runs after the listener returns.
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // The tapped view id picks attachment index 0 to 3. The attachment is read from the
            // item at the holder's adapter position at click time, not the position it was bound
            // with.
            switch (v.getId()) {
                case R.id.img_feedback1:
                    onItemClickListener.onImageClick(FeedbackDetailAdapter.this.getItem(getAdapterPosition()).attachments.get(0));
                    break;
                case R.id.img_feedback2:
                    onItemClickListener.onImageClick(FeedbackDetailAdapter.this.getItem(getAdapterPosition()).attachments.get(1));
                    break;
                case R.id.img_feedback3:
                    onItemClickListener.onImageClick(FeedbackDetailAdapter.this.getItem(getAdapterPosition()).attachments.get(2));
                    break;
                case R.id.img_feedback4:
                    onItemClickListener.onImageClick(FeedbackDetailAdapter.this.getItem(getAdapterPosition()).attachments.get(3));
                    break;
                default:
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    }

}
