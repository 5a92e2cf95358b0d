/*
 * Binds favorite or published listing rows into a list with a swipe-to-reveal delete panel, and
 * removes rows through server requests. getView inflates or reuses a row, fills its title and
 * date, and hands the bound item to a per-row Holder that is both the click listener and the
 * swipe-state listener. After layout, the title is rebuilt as a styled string with a leading icon,
 * coloured tag text, a 50-character cap and an optional picture icon. A delete tap sends a
 * cancel-favorite or delete-publish request. On success the item with the same id is removed and
 * the callback interface is told whether the list emptied, and outside favorite mode deletion
 * needs two taps.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.DisplayUtil;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.SunHouseDetailActivity;
import com.valtavan.erp.qenum.MyFavPubTypeEnum;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.erp.widget.CenterImageSpan;
import com.valtavan.erp.widget.SwipeLayout;
import com.valtavan.erp.widget.SwipeLayoutManager;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.ModelWrapper.MyFavPubBean;
import com.valtavan.port.model.PortReturnResult;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述:信息发布适配器
 */
public class MyFavPubRecommendCooperateAdapter extends CustomerListAdapter<MyFavPubBean> {
    BaseActivity mContext;
    /**
     * FAVORITE mode shows the cancel label and cancels on the first tap. Any other value shows the
     * delete label, needs a confirm tap first and sends the delete-publish request.
     */
    MyFavPubTypeEnum myFavPubType;
    /**
     * Passed to the title icon lookup, to the detail screen and to the listener callbacks.
     */
    RecommendTypeEnum recommendType;
    /**
     * May be null, in which case removals happen without any callback.
     */
    IDeleteAllListener listener;

    public MyFavPubRecommendCooperateAdapter(Context context, int itemLayoutId, MyFavPubTypeEnum myFavPubType,
                                             RecommendTypeEnum recommendType, IDeleteAllListener listener) {
        super(context, itemLayoutId);
        // Because of this cast, the context passed in must be a BaseActivity. It is later used for
        // resources, runOnUiThread, requests and starting the detail screen.
        this.mContext = (BaseActivity) context;
        this.myFavPubType = myFavPubType;
        this.recommendType = recommendType;
        this.listener = listener;
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Closes whichever row is currently swiped open, using the manager singleton that all rows
     * share.
     */
    public void clearCurrentLayout() {
        SwipeLayoutManager.getInstance().closeCurrentLayout();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // View lookups happen once per inflated row and are kept in the view tag, so a recycled
        // convertView reuses them.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_my_favorite_recommend, null);
            holder = new Holder();
            holder.swipeLayout = (SwipeLayout) convertView.findViewById(R.id.swipe_layout);
            holder.rlContent = (LinearLayout) convertView.findViewById(R.id.rl_content);
            holder.llDelete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            holder.tvDelete = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final MyFavPubBean bean = getItem(position);
        // Set on every bind because a recycled row may still show the confirm label left over from
        // a first delete tap on another item.
        if (MyFavPubTypeEnum.FAVORITE == myFavPubType) {
            holder.tvDelete.setText("取消收藏");
        } else {
            holder.tvDelete.setText("删除");
        }

        holder.tvTitle.setText(bean.title);
        holder.tvDate.setText(bean.fmtDate);
        // The Holder is this row's click and swipe listener, so it must be rebound to the current
        // item before any tap reaches it. Otherwise a recycled row would act on the item it showed
        // before.
        holder.setBean(bean, myFavPubType);
        holder.setListener(listener);
        holder.llDelete.setOnClickListener(holder);
        holder.rlContent.setOnClickListener(holder);
        holder.swipeLayout.setOnSwipeStateChangeListener(holder);

        // The plain title set above shows until the posted styled title replaces it.
        setSpannableTitle(holder, bean);

        return convertView;
    }

    /**
     * After the row is laid out, replaces the title with a styled version and resizes the delete
     * panel to the row's height.
     */
    private void setSpannableTitle(final Holder holder, final MyFavPubBean bean) {
        final SwipeLayout swipeLayout = holder.swipeLayout;
        // Posting to the title view defers the work until after the current layout pass, so the
        // content row has a measured height to copy.
        holder.tvTitle.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void run() {

                // SpannableStringBuilder 用于标题
                int measuredHeight = holder.rlContent.getMeasuredHeight();
                // Child 1 of the swipe layout is cast as the delete panel. Giving it the content
                // row's measured height keeps the revealed panel as tall as the row.
                ViewGroup.LayoutParams layoutParams = ((LinearLayout) swipeLayout.getChildAt(1)).getLayoutParams();
                layoutParams.height = measuredHeight;
                ((LinearLayout) swipeLayout.getChildAt(1)).setLayoutParams(layoutParams);
                swipeLayout.requestLayout();
                swipeLayout.invalidate();
                final SpannableStringBuilder ssb = new SpannableStringBuilder();
                // A one-space placeholder at index 0, which the icon span below covers so that the
                // icon takes the place of a character.
                SpannableString ssSaleRent = new SpannableString(" ");
                ssb.append(ssSaleRent);
                // The icon is chosen from the adapter's recommendType and the item's saleRent
                // value.
                Drawable drawable = ViewUtils.getRecommandDrawable(mContext, recommendType, bean.saleRent);
                final CenterImageSpan imageSpan = new CenterImageSpan(mContext, drawable,
                        1, 0);
                ssb.setSpan(imageSpan, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // For propertyType "A" and cityArea "B" this gives "#A# #B#": seven characters at
                // indexes 1 to 7, after the placeholder.
                String propertypeArea = "#" + bean.propertyType + "# #" + bean.cityArea + "#";
                SpannableString ssPropertyType = new SpannableString(propertypeArea);
                ssb.append(ssPropertyType);
                // The colour span runs from index 1, just after the placeholder, to the end of the
                // tag text, so the title appended next keeps the default colour.
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_507DAF)),
                        ssSaleRent.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                SpannableString ssTitle = new SpannableString(bean.title);
                ssb.append(ssTitle);
                // Caps the text at 50 characters plus an ellipsis. With the 8 leading characters
                // of the example above and a 60-character title the length is 68, so characters 50
                // to 67 are deleted and "..." is appended, giving 53.
                if (ssb.toString().length() > 50) {
                    ssb.delete(50, ssb.toString().length());
                    ssb.append("...");
                }
                final SpannableStringBuilder ssb1 = ssb;
                // This code already runs on the UI thread inside the posted runnable, so
                // runOnUiThread executes it at once and the title shows before any picture icon is
                // added.
                mContext.runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void run() {
                        holder.tvTitle.setText(ssb1, TextView.BufferType.NORMAL);
                    }
                });

                // Items with images get two more spaces; the picture icon covers the last one and
                // the first leaves a gap before it. The 50-character cap is not applied again, so
                // a capped title grows to 55 characters.
                if (bean.imageCount > 0) {
                    SpannableString ssPic = new SpannableString("  ");
                    ssb.append(ssPic);
                    Drawable drawablePic = mContext.getResources().getDrawable(R.drawable.my_favorite_pic);
                    // Bounds are set to the drawable's own size so the span has an area to draw
                    // in.
                    drawablePic.setBounds(0, 0, drawablePic.getIntrinsicWidth(), drawablePic.getIntrinsicHeight());
                    final CenterImageSpan imageSpanPic = new CenterImageSpan(mContext, drawablePic,
                            1, 0);
                    ssb.setSpan(imageSpanPic, ssb.length() - 1, ssb.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvTitle.setText(ssb, TextView.BufferType.NORMAL);
                    // The line count is read right after setText. When the title wraps, the
                    // leading icon span is rebuilt with 3 dp in pixels as its last argument
                    // instead of 0, and the text is set again.
                    if (holder.tvTitle.getLineCount() > 1) {
                        final CenterImageSpan imageSpan1 = new CenterImageSpan(mContext, drawable,
                                1, DisplayUtil.dip2px(mContext, 3));
                        ssb.setSpan(imageSpan1, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        final SpannableStringBuilder ssb2 = ssb;
                        mContext.runOnUiThread(new Runnable() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(AntilazyLoad.str);
                                }
                            }

                            @Override
                            public void run() {
                                holder.tvTitle.setText(ssb2, TextView.BufferType.NORMAL);
                            }
                        });
                    }
                }

            }

        });
    }

    /**
     * 删除回调
     */
    public interface IDeleteAllListener {
        /**
         * Called after a successful publish delete when items remain in the list.
         */
        void deletepublish(RecommendTypeEnum currentRecommendType);

        /**
         * Called after a successful favorite cancel when items remain in the list.
         */
        void cancleFavorite(RecommendTypeEnum currentRecommendType);

        /**
         * Called instead of the other two callbacks when the list reads empty after a removal.
         */
        void deleteAll();
    }

    @NBSInstrumented
    class Holder implements View.OnClickListener, SwipeLayout.OnSwipeStateChangeListener {

        SwipeLayout swipeLayout;

        LinearLayout rlContent;

        LinearLayout llDelete;

        TextView tvDelete;

        TextView tvTitle;

        TextView tvDate;

        MyFavPubBean bean;

        IDeleteAllListener listener;

        /**
         * Copied from the adapter on each bind, and read by onClick and onClose.
         */
        MyFavPubTypeEnum myFavPubType;

        Holder() {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        public void setBean(MyFavPubBean bean, MyFavPubTypeEnum myFavPubType) {
            this.bean = bean;
            this.myFavPubType = myFavPubType;
        }

        public void setListener(IDeleteAllListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v, this);
            // Taps on the content open the detail screen, while taps on the delete panel depend on
            // the mode.
            switch (v.getId()) {
                case R.id.ll_delete:
                    if (MyFavPubTypeEnum.FAVORITE == myFavPubType) {
                        cancleFavorite(bean);

                    } else {
                        // Two-tap confirm: the first tap only swaps the label from "删除" to "确认删除",
                        // and a tap on any other label sends the request. Closing the swipe or
                        // rebinding the row restores the label.
                        if (!TextUtils.equals("删除", tvDelete.getText().toString())) {
                            deletePublish(bean);
                        } else {
                            tvDelete.setText("确认删除");
                        }

                    }
                    break;
                case R.id.rl_content:
                    // The detail screen gets the recommend type under OBJECT_KEY and the item id
                    // under STRING_KEY.
                    Map<String, Serializable> parameters = new HashMap<String, Serializable>();
                    parameters.put(Extras.OBJECT_KEY, recommendType);
                    parameters.put(Extras.STRING_KEY, bean.id);
                    SystemUtil.gotoActivity(mContext, SunHouseDetailActivity.class, false, parameters);
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * 取消收藏
         */
        private void cancleFavorite(final MyFavPubBean bean) {
            // An anonymous request whose URL joins BaseActivity.ip with the cancel-favorite path.
            // Its overrides supply the parse type, the parameters and the result handling, and
            // execute below starts it.
            QFBaseOkhttpRequest<ModelWrapper.EmptyBean> req = new QFBaseOkhttpRequest<ModelWrapper.EmptyBean>(mContext,
                    BaseActivity.ip + ERPUrls.CANCEL_FAVORITE, 0) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.str);
                    }
                }

                @Override
                public Type genParseType() {
                    // The anonymous TypeToken subclass captures the full generic type
                    // PortReturnResult<EmptyBean> for parsing, which a plain class literal cannot
                    // express.
                    return new TypeToken<PortReturnResult<ModelWrapper.EmptyBean>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    // The cancel request sends favoriteId, while the local removal below matches
                    // on id.
                    params.put("id", bean.favoriteId);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.EmptyBean> data) {
                    // A failed result leaves the list unchanged and fires no callback.
                    if (data.isSucceed()) {
                        // Removes the first item whose id equals the bound item's id and then
                        // stops. With no match, nothing changes and no callback fires.
                        List<MyFavPubBean> myFavPubList = MyFavPubRecommendCooperateAdapter.this.getmObjects();
                        for (int i = 0; i < myFavPubList.size(); i++) {
                            if (TextUtils.equals(bean.id, myFavPubList.get(i).id)) {
                                MyFavPubRecommendCooperateAdapter.this.remove(myFavPubList.get(i));
                                if (listener != null) {
                                    // Only one of the two callbacks fires: deleteAll when this
                                    // list reads empty, otherwise the per-type one.
                                    if (myFavPubList.size() == 0) {
                                        listener.deleteAll();
                                    } else {
                                        listener.cancleFavorite(recommendType);
                                    }
                                }
                                // Clears the manager's record of the open row once its item has
                                // been removed.
                                SwipeLayoutManager.getInstance().clearCurrentLayout();
                                break;
                            }
                        }
                    }
                }

                @Override
                protected void handleException(Exception ex) {
                    super.handleException(ex);
                }
            };
            req.execute();
        }

        @Override
        public void onOpen(Object tag) {

        }

        @Override
        public void onClose(Object tag) {
            // Closing a publish row drops a pending confirm by restoring the "删除" label.
            if (MyFavPubTypeEnum.PUBLISH == myFavPubType) {
                tvDelete.setText("删除");
            }
        }

        /**
         * 删除发布信息
         */
        private void deletePublish(final MyFavPubBean bean) {
            // Follows the same flow as cancleFavorite, but posts to the delete-recommend path with
            // the item id and reports through deletepublish.
            QFBaseOkhttpRequest<ModelWrapper.EmptyBean> req = new QFBaseOkhttpRequest<ModelWrapper.EmptyBean>(mContext,
                    BaseActivity.ip + ERPUrls.DEL_RECOMMEND, 0) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.str);
                    }
                }

                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<ModelWrapper.EmptyBean>>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(AntilazyLoad.str);
                            }
                        }
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("id", bean.id);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.EmptyBean> data) {
                    if (data.isSucceed()) {
                        List<MyFavPubBean> myFavPubList = MyFavPubRecommendCooperateAdapter.this.getmObjects();
                        for (int i = 0; i < myFavPubList.size(); i++) {
                            if (TextUtils.equals(bean.id, myFavPubList.get(i).id)) {
                                MyFavPubRecommendCooperateAdapter.this.remove(myFavPubList.get(i));
                                if (listener != null) {
                                    if (myFavPubList.size() == 0) {
                                        listener.deleteAll();
                                    } else {
                                        listener.deletepublish(recommendType);
                                    }
                                }
                                SwipeLayoutManager.getInstance().clearCurrentLayout();
                                break;
                            }
                        }
                    }
                }

                @Override
                protected void handleException(Exception ex) {
                    super.handleException(ex);
                }
            };
            req.execute();

        }
    }
}
