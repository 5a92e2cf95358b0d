/*
 * Binds house recommendation comments into RecyclerView rows. Each row has a head photo, name,
 * branch and date, the comment text with GIF emoticons, and a block of nested replies. Replies
 * beyond collapseCount go into an ExpandableLayout behind a "共N条回复" toggle. Tapping the comment
 * text or any reply sends the id and name stored in that view's tags to ICommentClick. A single
 * MultiCallback is shared by every text view that shows a GIF, so all of them animate from one
 * callback.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.emojicon.ExpressionTransformEngine;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

import pl.droidsonroids.gif.MultiCallback;

@NBSInstrumented
public class RecommendCommentAdapter extends RecyclerViewBaseAdapter<ModelWrapper.HouseRecommendComment> implements View.OnClickListener {

    /**
     * May be null, in which case taps are ignored in onClick.
     */
    private ICommentClick commentClick;

    /**
     * Every comment and reply TextView is registered here before its text is transformed, so the
     * GIF drawables created by ExpressionTransformEngine refresh all registered views.
     */
    private MultiCallback multiCallback;

    /**
     * Zero or a negative value disables collapsing. For example, 3 with 5 replies shows 3 replies
     * directly and 2 inside the expandable section.
     */
    private int collapseCount;

    public RecommendCommentAdapter(Context context, @LayoutRes int layoutResId, int collapseSum, ICommentClick commentClick) {
        // Starts with an empty list that the base adapter holds.
        this(context, layoutResId, new ArrayList<ModelWrapper.HouseRecommendComment>(), collapseSum, commentClick);
    }

    public RecommendCommentAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.HouseRecommendComment> data, int collapseSum, ICommentClick commentClick) {
        super(context, layoutResId, data);
        this.collapseCount = collapseSum;
        this.commentClick = commentClick;
        multiCallback = new MultiCallback(true);
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {
        ModelWrapper.HouseRecommendComment model = getItem(position);
        // The head photo is loaded through the global ImageLoader instance with
        // ImageOptionConstant.sunHeadOptins.
        ImageLoader.getInstance().displayImage(model.photo, (ImageView) holder.getView(R.id.im_head), ImageOptionConstant.sunHeadOptins);
        holder.setText(R.id.tvName, model.personName);
        holder.setText(R.id.tvBranch, model.branchName);
        holder.setText(R.id.tvDate, model.fmtDate);

        TextView tvContent = (TextView) holder.getView(R.id.tvdesc);
        //防止view复用导致点击事件错乱
        tvContent.setTag(R.id.tag_id, model.id);
        tvContent.setTag(R.id.tag_name, model.personName);
        tvContent.setOnClickListener(this);
        //全局的计时器保证view的刷新
        multiCallback.addView(tvContent);
        // Emoticon GIFs are sized at 1.25 times the text size. A 40px text size gives 50px images.
        SpannableStringBuilder transformContent = new SpannableStringBuilder(model.content);
        ExpressionTransformEngine.transformGif(context.getApplicationContext(), transformContent, (int) (tvContent.getTextSize() * 1.25f), multiCallback);
        tvContent.setText(transformContent);

        LinearLayout llReply = (LinearLayout) holder.getView(R.id.ll_reply);
        // A recycled holder still holds the reply views of its previous comment; clearing first
        // stops replies from piling up across binds.
        llReply.removeAllViews();
        if (model.replies != null && model.replies.size() > 0) {
            llReply.setVisibility(View.VISIBLE);
            createReplayView(llReply, model.replies);
        } else {
            llReply.setVisibility(View.GONE);
        }
    }

    private void createReplayView(LinearLayout parent, List<ModelWrapper.HouseRecommendReply> replies) {
        // With collapseCount 3 and 5 replies, replies 0–2 go straight into the parent. An expand
        // view labelled "共5条回复" then holds replies 3–4 (subList 3 to 5). Otherwise every reply is
        // added directly.
        if (collapseCount > 0 && replies.size() > collapseCount) {
            createItemReplayView(parent, replies.subList(0, collapseCount));
            View expandView = mInflater.inflate(R.layout.item_extand_comment, null);
            final TextView replayCount = (TextView) expandView.findViewById(R.id.tv_reply_count);
            String expandStr = "共" + replies.size() + "条回复";
            replayCount.setText(expandStr);
            // The original count label is kept in the tag so the listener can restore it once the
            // section fully collapses.
            replayCount.setTag(expandStr);
            final ExpandableLayout expandableLayout = (ExpandableLayout) expandView.findViewById(R.id.expandLayout);
            expandableLayout.setOnExpansionUpdateListener(new ExpandableLayout.OnExpansionUpdateListener() {
                @Override
                public void onExpansionUpdate(float expansionFraction) {
                    // Only the end states change the label and arrow: 0 restores the count text
                    // with the expand icon, and 1 shows "收起回复" with the collapse icon.
                    // Intermediate animation fractions leave them unchanged.
                    if (expansionFraction == 0.0) {
                        replayCount.setText((String) replayCount.getTag());
                        final Drawable expandDrawable = ViewUtils.getDrawId(context, R.drawable.ic_comment_expand);
                        replayCount.setCompoundDrawables(null, null, expandDrawable, null);
                    } else if (expansionFraction == 1) {
                        replayCount.setText("收起回复");
                        final Drawable collapseDrawable = ViewUtils.getDrawId(context, R.drawable.ic_comment_collapse);
                        replayCount.setCompoundDrawables(null, null, collapseDrawable, null);
                    }
                }
            });
            replayCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap on the count label flips the section between expanded and
                    // collapsed, and the expansion listener above updates the label.
                    expandableLayout.toggle();
                }
            });
            LinearLayout llExpandContent = (LinearLayout) expandView.findViewById(R.id.ll_expand_content);
            // The hidden replies are rendered with the same per-reply routine, so they get the
            // same tags, styling and click handling as the visible ones.
            createItemReplayView(llExpandContent, replies.subList(collapseCount, replies.size()));
            parent.addView(expandView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            createItemReplayView(parent, replies);
        }
    }

    /**
     * Creates one new 15sp TextView per reply and tags it with the reply's id and name. Each is
     * registered with the shared MultiCallback and gets the adapter as its click listener.
     */
    private void createItemReplayView(LinearLayout parent, List<ModelWrapper.HouseRecommendReply> replies) {
        //防止view复用导致点击事件错乱
        for (ModelWrapper.HouseRecommendReply reply : replies) {
            TextView contentView = new TextView(parent.getContext());
            contentView.setTag(R.id.tag_id, reply.id);
            contentView.setTag(R.id.tag_name, reply.name);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setTextColor(parent.getResources().getColor(R.color.color_333333));
            //全局的计时器保证view的刷新
            multiCallback.addView(contentView);
            SpannableStringBuilder transformReplay = formatReplay(reply);
            ExpressionTransformEngine.transformGif(context.getApplicationContext(), transformReplay, (int) (contentView.getTextSize() * 1.25f), multiCallback);
            contentView.setText(transformReplay);
            parent.addView(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // Using the adapter itself routes reply taps through the same onClick as comment taps,
            // and the reply's own tags tell them apart.
            contentView.setOnClickListener(RecommendCommentAdapter.this);
        }
    }

    /**
     * Builds the coloured reply line. With name "abc" and replyName "xy", the text is "abc回复xy:
     * hi" and the spans are [0,3) "abc" in color_507DAF, [3,5) "回复" in color_333333, [5,8) "xy:"
     * in color_507DAF, and [8,end) in color_333333. Without a replyName, "abc: hi" colours [0,4)
     * "abc:" with color_507DAF and the rest with color_333333.
     */
    private SpannableStringBuilder formatReplay(ModelWrapper.HouseRecommendReply reply) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(reply.replyName)) {
            ssb.append(reply.name).append("回复").append(reply.replyName).append(": ").append(reply.content);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_507DAF)), 0, reply.name.length(), 33);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), reply.name.length(), reply.name.length() + 2, 33);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_507DAF)), reply.name.length() + 2, reply.name.length() + 2 + reply.replyName.length() + 1, 33);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), reply.name.length() + 2 + reply.replyName.length() + 1, ssb.length(), 33);
        } else {
            ssb.append(reply.name).append(": ").append(reply.content);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_507DAF)), 0, reply.name.length() + 1, 33);
            ssb.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_333333)), reply.name.length() + 1, ssb.length(), 33);
        }
        return ssb;
    }

    @Override
    public void onClick(View v) {
        if (commentClick != null) {
            // Reads back the String id and name that the bind code stored on the tapped view.
            commentClick.commentClick((String) v.getTag(R.id.tag_id), (String) v.getTag(R.id.tag_name));
        }
    }

    /**
     * Receives the id and the display name of the tapped comment or reply.
     */
    public interface ICommentClick {
        void commentClick(String pid, String name);
    }

}
