/*
 * Binds list items, each a house or customer posting with author, date, title, price line,
 * optional HTML description, images and like, comment and favourite counts, to reusable row views
 * and handles taps on them. getView creates or reuses one Holder per row view, fills every view,
 * then hands the current bean and this adapter to the Holder, which also serves as the click
 * listener for the row. The title is built in a task posted to its TextView, and the description
 * is parsed on a pool thread and posted back. Like and favourite taps send requests whose success
 * handlers update the row's counter and icon, then patch the matching bean in the adapter's list
 * without refreshing, so a later rebind shows the new state.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.valtavan.common.util.ThreadManager;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.CircleImageView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.PhotoViewEditActivity;
import com.valtavan.erp.activity.SunHouseDetailActivity;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.erp.widget.CenterImageSpan;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendCooporateAdapter extends CustomerListAdapter<ModelWrapper.RecommendCooperateBean> {

    /**
     * Set by casting the constructor's context, so callers must pass a BaseActivity or
     * construction fails with a ClassCastException; used for resources, requests, toasts and
     * starting activities.
     */
    BaseActivity mContext;
    /**
     * Selects how the price line is built (HOUSE uses single values, other types use interval
     * strings) and, for CUSTOMER, hides the image area; it is also forwarded to the detail screen
     * opened from the comment button.
     */
    RecommendTypeEnum recommendType;


    /**
     * itemLayoutId only reaches the superclass; getView always inflates item_house_recommend
     * itself.
     */
    public RecommendCooporateAdapter(Context context, int itemLayoutId, RecommendTypeEnum recommendType) {
        super(context, itemLayoutId);
        mContext = (BaseActivity) context;
        this.recommendType = recommendType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view's content and visibility is set on each call; otherwise
        // a row would keep state from the bean it showed before.
        Holder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_house_recommend, null);
            holder = new Holder();
            holder.ivHead = (CircleImageView) convertView.findViewById(R.id.iv_head);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tvTitle = (android.widget.TextView) convertView.findViewById(R.id.tv_title);
            holder.llAdvantagePic = (LinearLayout) convertView.findViewById(R.id.ll_advantage_pic);
            holder.llHouseFormat = (LinearLayout) convertView.findViewById(R.id.ll_house_format);
            holder.tvHouseFormat = (TextView) convertView.findViewById(R.id.tv_house_format);
            holder.tvAdvantage = (TextView) convertView.findViewById(R.id.tv_advantage);
            holder.llPic = (LinearLayout) convertView.findViewById(R.id.ll_pic);
            holder.ivSingle = (ImageView) convertView.findViewById(R.id.iv_single);
            holder.llMorePic = (LinearLayout) convertView.findViewById(R.id.ll_more_pic);
            holder.ivOne = (ImageView) convertView.findViewById(R.id.iv_one);
            holder.ivTwo = (ImageView) convertView.findViewById(R.id.iv_two);
            holder.ivThree = (ImageView) convertView.findViewById(R.id.iv_three);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.llLike = (LinearLayout) convertView.findViewById(R.id.ll_like);
            holder.ivLike = (ImageView) convertView.findViewById(R.id.ib_like);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_like);
            holder.llComment = (LinearLayout) convertView.findViewById(R.id.ll_comment);
            holder.ivComment = (ImageView) convertView.findViewById(R.id.ib_comment);
            holder.tvComment = (TextView) convertView.findViewById(R.id.tv_comment);
            holder.llFavorite = (LinearLayout) convertView.findViewById(R.id.ll_favorite);
            holder.ivFavorite = (ImageView) convertView.findViewById(R.id.ib_favorite);
            holder.tvFavorite = (TextView) convertView.findViewById(R.id.tv_favorite);
            // The holder is stored as the view's tag so a recycled convertView skips all
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ModelWrapper.RecommendCooperateBean bean = getItem(position);
        PortImageLoader.loadImage(bean.photo, holder.ivHead, ImageOptionConstant.circleAgentHeadOption);
        holder.tvName.setText(bean.personName);
        // The date text is shown with a fixed " 发布" suffix appended to the preformatted date
        // string.
        holder.tvDate.setText(bean.fmtDate+" 发布");
        setSpannableTitle(holder, bean);
        // A non-empty description shows the grey block with parsed HTML; an empty one turns the
        // block white and hides the text view.
        if(!TextUtils.isEmpty(bean.description)){
            setDescription(holder, bean);
        }else{
            holder.llAdvantagePic.setBackgroundColor(mContext.getResources().getColor(com.luck.picture.lib.R.color.white));
            holder.tvAdvantage.setVisibility(View.GONE);
        }

        //房源格式

        if(TextUtils.isEmpty(bean.inputGardenName) && TextUtils.isEmpty(bean.buildArea)
                && bean.price <= 0 ){
            // The whole price line is hidden only when the garden name and buildArea are both
            // empty and price is zero or less; the check uses these three fields for every
            // recommend type and sale/rent value.
            holder.llHouseFormat.setVisibility(View.GONE);
        }else {

            holder.llHouseFormat.setVisibility(View.VISIBLE);
            // Built in one of four branches, recommend type times sale/rent; any saleRent other
            // than exactly "SALE", null included, takes the rent branch. An empty garden name
            // still leaves the separating spaces, e.g. " 89㎡ 300万".
            SpannableString spanableInfo;
            if(RecommendTypeEnum.HOUSE == recommendType){
                if(TextUtils.equals("SALE", bean.saleRent)){
                    // Colouring starts at the last occurrence of the price digits and runs to the
                    // end. With name "A", area "89" and a price that prints as "300", the text is
                    // "A 89㎡ 300万" and indices 6 to 10 are coloured.
                    spanableInfo = new SpannableString((TextUtils.isEmpty(bean.inputGardenName) ? "" :bean.inputGardenName)+" "
                            + (TextUtils.isEmpty(bean.buildArea) ? "" : (bean.buildArea+"㎡"))+" "
                            +(bean.price > 0 ? bean.price + "万": "") );
                    if( bean.price>0){//价格为0的时候不显示价格
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF9933));
                        // This runs only when price > 0, so the price text is present in the
                        // string and lastIndexOf does not return -1.
                        spanableInfo.setSpan(colorSpan,spanableInfo.toString().lastIndexOf(String.valueOf(bean.price)),
                                spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else {
                    // With name "A", area "89" and rent 3000 the text is "A 89㎡ 3000元/月" (13
                    // chars); the rent digits start at index 6, so indices 6 to 13 are coloured.
                    spanableInfo = new SpannableString((TextUtils.isEmpty(bean.inputGardenName) ? "" : bean.inputGardenName)+" "
                            + (TextUtils.isEmpty(bean.buildArea) ? "" : (bean.buildArea+"㎡"))+" "
                            +( bean.rent > 0 ? bean.rent + "元/月" : "" ));
                    if(bean.rent > 0 ) {//价格为0的时候不显示价格
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF9933));
                        // indexOf finds the first occurrence of the rent digits, and the colour
                        // then runs to the end of the string, so the unit text is coloured too.
                        spanableInfo.setSpan(colorSpan,spanableInfo.toString().indexOf(String.valueOf(bean.rent)),
                                spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            }else{

                // Non-HOUSE types use preformatted interval strings; with name "A", area interval
                // "80-100" and price interval "200-300" the text is "A 80-100㎡ 200-300万" and
                // colouring starts where "200-300" first appears.
                if(TextUtils.equals("SALE", bean.saleRent)){
                    spanableInfo = new SpannableString((TextUtils.isEmpty(bean.inputGardenName) ? "" :bean.inputGardenName)+" "
                            + (TextUtils.isEmpty(bean.buildAreaInterval)? "" : (bean.buildAreaInterval + "㎡"))+" "
                            + (TextUtils.isEmpty(bean.priceInterval) ? "" : (bean.priceInterval + "万")) );
                    // Here the colour is applied whenever the interval string is non-empty, since
                    // no numeric price is available to compare with zero.
                    if( !TextUtils.isEmpty(bean.priceInterval) ){//价格为0的时候不显示价格
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF9933));
                        spanableInfo.setSpan(colorSpan,spanableInfo.toString().indexOf(bean.priceInterval),
                                spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }else {
                    spanableInfo = new SpannableString((TextUtils.isEmpty(bean.inputGardenName) ? "" : bean.inputGardenName)+" "
                            + (TextUtils.isEmpty(bean.buildAreaInterval) ? "" : (bean.buildAreaInterval + "㎡"))+" "
                            + (TextUtils.isEmpty(bean.rentInterval) ? "" : (bean.rentInterval + "元/月"))  );
                    if( !TextUtils.isEmpty(bean.rentInterval) ){//价格为0的时候不显示价格
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_FF9933));
                        spanableInfo.setSpan(colorSpan,spanableInfo.toString().indexOf(bean.rentInterval),
                                spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // Shown only in the visible branch; a hidden row keeps whatever text it last had,
            // which is not seen.
            holder.tvHouseFormat.setText(spanableInfo);
        }

        // CUSTOMER rows never show images; other types show them only when the list is non-null
        // and non-empty.
        if(RecommendTypeEnum.CUSTOMER == recommendType){
            holder.llPic.setVisibility(View.GONE);
        }else if(bean.images != null && bean.images.size() > 0){
            holder.llPic.setVisibility(View.VISIBLE);
            List<ModelWrapper.HouseRecommendImage> images = bean.images;
            // One image uses the large single view; two or more use the grid, which always fills
            // the first two slots.
            if (bean.images.size() == 1) {
                holder.ivSingle.setVisibility(View.VISIBLE);
                holder.llMorePic.setVisibility(View.GONE);
                PortImageLoader.loadImage(images.get(0).url,holder.ivSingle, ImageOptionConstant.houseDetailOption);
                holder.ivSingle.setOnClickListener(holder);
            } else {//图片很多的情况，显示三个

                holder.ivSingle.setVisibility(View.GONE);
                holder.llMorePic.setVisibility(View.VISIBLE);

                // This branch runs only when size is at least 2, so indices 0 and 1 exist.
                PortImageLoader.loadImage(images.get(0).url, holder.ivOne, ImageOptionConstant.houseDetailOption);
                PortImageLoader.loadImage(images.get(1).url, holder.ivTwo, ImageOptionConstant.houseDetailOption);
                // The third slot and the count label are hidden first so a recycled row that had
                // three or more images does not keep them.
                holder.ivThree.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
                holder.ivOne.setOnClickListener(holder);
                holder.ivTwo.setOnClickListener(holder);
                if(bean.images.size() > 2) {
                    holder.ivThree.setVisibility(View.VISIBLE);
                    PortImageLoader.loadImage(images.get(2).url, holder.ivThree, ImageOptionConstant.houseDetailOption);
                    holder.ivThree.setOnClickListener(holder);
                }
                if(bean.images.size() > 3){
                    // The label shows how many more images exist beyond the three displayed, taken
                    // from imageCount rather than the list size; with imageCount 7 it reads "+4张".
                    holder.tvCount.setText("+"+(bean.imageCount-3)+"张");
                    holder.tvCount.setVisibility(View.VISIBLE);
                }
            }

        }else{
            holder.llPic.setVisibility(View.GONE);
        }
        // The grid listeners are attached on every bind whatever branch ran above; the Holder
        // reads its bean at click time, so the image index opened always refers to the bean bound
        // last.
        holder.ivOne.setOnClickListener(holder);
        holder.ivTwo.setOnClickListener(holder);
        holder.ivThree.setOnClickListener(holder);
        //点赞
        holder.ivLike.setImageResource(TextUtils.isEmpty(bean.upCountId) ? R.drawable.recommend_like_gray : R.drawable.recommend_like_press);
        holder.tvLike.setText(String.valueOf(bean.upCount));
        //评论
        holder.ivComment.setImageResource(bean.messageCount > 0 ? R.drawable.recommend_comment_press : R.drawable.recommend_comment_gray);
        holder.tvComment.setText(String.valueOf(bean.messageCount));
        //收藏
        holder.ivFavorite.setImageResource(TextUtils.isEmpty(bean.favoriteId) ? R.drawable.recommend_favorite_gray : R.drawable.recommend_favorite_press);
        holder.tvFavorite.setText(String.valueOf(bean.favoriteCount));
        // Rebinding on every call means the shared Holder always acts on the bean currently shown
        // in this row.
        holder.setBean(bean);
        holder.setAdapter(this);
        holder.llLike.setOnClickListener(holder);
        holder.llComment.setOnClickListener(holder);
        holder.llFavorite.setOnClickListener(holder);
        return convertView;
    }

    /**
     * 设置描述信息
     * @param holder
     * @param bean
     */
    private void setDescription(final Holder holder, ModelWrapper.RecommendCooperateBean bean) {
        holder.llAdvantagePic.setBackgroundColor(mContext.getResources().getColor(R.color.color_F7F7F7));
        holder.tvAdvantage.setVisibility(View.VISIBLE);

        // Each div tag becomes a space so fromHtml does not render it as a block break and the
        // text stays inline.
        final String formatDes = bean.description.replace("<div>"," ").replace("</div>"," ");
        // The string object is stored as a token; the posted task compares against it to detect
        // that the row has been rebound meanwhile.
        holder.tvAdvantage.setTag(formatDes);
        // HTML is parsed off the UI thread, then the result is posted back to the view
        ThreadManager.getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        // Runs on the pool thread inside fromHtml, so any image loading for
                        // embedded img tags also happens off the UI thread.
                        return AgentUtil.getHtmlDrawable(mContext, source);
                    }
                };
                final Spanned sp = Html.fromHtml(formatDes, imgGetter, null);
                holder.tvAdvantage.post(new Runnable() {
                    @Override
                    public void run() {
                        // Identity comparison: a later setDescription on this recycled row stores
                        // a different string object, so this older result is dropped instead of
                        // overwriting the newer text.
                        if (holder.tvAdvantage.getTag() == formatDes) {
                            holder.tvAdvantage.setText(sp);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the title as an icon placeholder, blue "#type# #area#" tags and the dark title text,
     * all at 15dp, inside a task posted to the title view so it runs later on the UI thread.
     */
    private void setSpannableTitle(final Holder holder, final ModelWrapper.RecommendCooperateBean bean) {

        holder.tvTitle.post(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // The single space is the position the icon span replaces, so tag and title spans
                // start at index 1.
                SpannableString ssSaleRent = new SpannableString(" ");
                ssb.append(ssSaleRent);

                // The icon depends on the recommend type and the bean's sale/rent value.
                Drawable drawable = ViewUtils.getRecommandDrawable(mContext, recommendType, bean.saleRent);

                // The first pass uses 0 as the last argument; the multi-line pass below repeats it
                // with 3dp converted to pixels.
                final CenterImageSpan imageSpan = new CenterImageSpan(mContext, drawable,
                        1,
                        0);
                ssb.setSpan(imageSpan, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);

                // With propertyType "P", cityArea "C" and title "T" the whole text is " #P# #C#T"
                // (9 chars): icon at 0, blue tags 1 to 8, dark title 8 to 9, size span 1 to 9.
                String propertypeArea = "#" + bean.propertyType + "# " + "#" + bean.cityArea + "#";
                SpannableString ssPropertyType = new SpannableString(propertypeArea);
                ssb.append(ssPropertyType);
                // The blue span starts after the icon placeholder and runs to the current end, so it
                // covers the tag part appended so far.
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_507DAF)), ssSaleRent.length(), ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色色素改变

                SpannableString ssTitle = new SpannableString(bean.title);
                ssb.append(ssTitle);
                // Starting at placeholder length plus tag length skips exactly the blue section,
                // so the two colour spans do not overlap.
                ssb.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333333)), ssSaleRent.length() + propertypeArea.length(), ssb.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//颜色色素改变
                // 15 is in dp because the second argument is true; the size applies from
                // the end of the icon placeholder to the end.
                ssb.setSpan(new AbsoluteSizeSpan(15, true), ssSaleRent.length(), ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The text is set once before checking the line count, because getLineCount
                // reflects the text currently set on the view.
                holder.tvTitle.setText(ssb, TextView.BufferType.NORMAL);
                // Multi-line titles get an icon span with an extra offset
                if (holder.tvTitle.getLineCount() > 1) {
                    // Only the icon span is replaced on the same builder; the other spans stay,
                    // and the text is set again to apply it.
                    final CenterImageSpan imageSpan1 = new CenterImageSpan(mContext, drawable,
                            1,
                            DisplayUtil.dip2px(mContext, 3));
                    ssb.setSpan(imageSpan1, 0, 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.tvTitle.setText(ssb, TextView.BufferType.NORMAL);
                }
            }
        });

    }
    /**
     * One instance per inflated row, stored as the view's tag and registered as the click listener
     * on its images and action buttons; bean and adapter are replaced on each bind.
     */
    @NBSInstrumented
    class Holder implements View.OnClickListener {

        CircleImageView ivHead;
        TextView tvName, tvDate, tvHouseFormat, tvAdvantage, tvCount, tvLike, tvComment, tvFavorite;
        TextView tvTitle;
        ImageView ivSingle, ivOne, ivTwo, ivThree, ivLike, ivComment, ivFavorite;
        LinearLayout llAdvantagePic, llHouseFormat, llPic, llMorePic, llLike, llComment, llFavorite;
        /**
         * The bean last bound by getView; every click and request reads it.
         */
        ModelWrapper.RecommendCooperateBean bean;
        /**
         * Gives the request callbacks access to the adapter's backing list so they can patch the
         * tapped bean.
         */
        RecommendCooporateAdapter adapter;


        public void setBean(ModelWrapper.RecommendCooperateBean bean) {
            this.bean = bean;
        }

        public void setAdapter(RecommendCooporateAdapter adapter) {
            this.adapter = adapter;
        }

        /**
         * The trace engine calls bracket the switch; ids not listed fall through with no action.
         */
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            switch (view.getId()) {
                // The single image and the first grid image both open the viewer at index 0.
                case R.id.iv_single:
                case R.id.iv_one:
                    gotoPhotoActivity(0);
                    break;
                case R.id.iv_two:
                    gotoPhotoActivity(1);
                    break;
                case R.id.iv_three:
                    gotoPhotoActivity(2);
                    break;
                // Toggles on upCountId: empty sends a like, non-empty cancels it. The views change
                // only after the server reports success.
                case R.id.ll_like:
                    //友盟统计
                    UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, UmengAnalysisUtil.housecmd_clk_like);
                    if (TextUtils.isEmpty(bean.upCountId)) {
                        like(bean);
                    } else {
                        cancleLike(bean);
                    }
                    break;
                case R.id.ll_comment:
                    // The detail screen receives the recommend type and the item id.
                    Map<String, Serializable> parameters = new HashMap<>();
                    parameters.put(Extras.OBJECT_KEY, recommendType);
                    parameters.put(Extras.STRING_KEY, bean.id);
                    SystemUtil.gotoActivity(mContext, SunHouseDetailActivity.class, false, parameters);
                    break;
                case R.id.ll_favorite:
                    //友盟统计
                    UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, UmengAnalysisUtil.housecmd_clk_store);
                    // Same toggle scheme as likes, keyed on favoriteId.
                    if (TextUtils.isEmpty(bean.favoriteId)) {
                        favorite(bean);
                    } else {
                        cancleFavorite(bean);
                    }
                    break;
            }
            NBSEventTraceEngine.onClickEventExit();
        }

        /**
         * 查看图片
         */
        private void gotoPhotoActivity(int position) {
            Map<String, Serializable> params = new HashMap<>();
            params.put(Extras.LIST_KEY, bean.images);
            params.put(Extras.INT_KEY, position);
            SystemUtil.gotoActivity(mContext, PhotoViewEditActivity.class, false, params);
        }

        /**
         * 点赞
         */
        private void like(final ModelWrapper.RecommendCooperateBean bean) {
            QFBaseOkhttpRequest<ModelWrapper.RecommendCooperateLike> request = new QFBaseOkhttpRequest<ModelWrapper.RecommendCooperateLike>(mContext, BaseActivity.ip + ERPUrls.ADD_UP_COUNT, 0) {
                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<ModelWrapper.RecommendCooperateLike>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", bean.id);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.RecommendCooperateLike> data) {
                    // A failed result, or a success without a body, leaves views and list
                    // unchanged, since the new upCountId is needed for a later cancel.
                    if(!data.isSucceed() || data.getData()==null){//没有成功
                        return;
                    }
                    // The count is read back from the text view and incremented, e.g. "12" becomes
                    // "13"; the text always comes from String.valueOf of an int, so it parses.
                    tvLike.setText(String.valueOf(Integer.valueOf(tvLike.getText().toString()) + 1));
                    ivLike.setImageResource(R.drawable.recommend_like_press);
                    // The bean is found by id in the adapter's list rather than using the captured
                    // reference, and the loop returns after the first match, so only one entry is
                    // changed.
                    List<ModelWrapper.RecommendCooperateBean> recommendCooperateList = adapter.getmObjects();
                    for(int i=0;i<recommendCooperateList.size();i++){
                        ModelWrapper.RecommendCooperateBean recommendCooperateBean = recommendCooperateList.get(i);
                        if(TextUtils.equals(bean.id,recommendCooperateBean.id)){
                            recommendCooperateBean.upCountId = data.getData().upCountId;
                            recommendCooperateBean.upCount++;
                            recommendCooperateList.set(i,recommendCooperateBean);
                            // The list is stored back without notifying, because the visible row
                            // was already updated directly above.
                            adapter.setmObjectsNotRefresh(recommendCooperateList);
                            return;
                        }
                    }

                }

                @Override
                protected void handleException(java.lang.Exception ex) {
                    super.handleException(ex);
                }
            };

            request.execute();
        }

        /**
         * 取消点赞
         */
        private void cancleLike(final ModelWrapper.RecommendCooperateBean bean) {
            QFBaseOkhttpRequest<ModelWrapper.EmptyBean> request = new QFBaseOkhttpRequest<ModelWrapper.EmptyBean>(mContext, BaseActivity.ip + ERPUrls.CANCEL_UP_COUNT, 0) {
                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<ModelWrapper.EmptyBean>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", bean.upCountId);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.EmptyBean> data) {
                    if(!data.isSucceed()){//没有成功
                        return;
                    }
                    // Mirror of the increment in like, e.g. "13" becomes "12".
                    tvLike.setText(String.valueOf(Integer.valueOf(tvLike.getText().toString()) - 1));
                    ivLike.setImageResource(R.drawable.recommend_like_gray);
                    List<ModelWrapper.RecommendCooperateBean> recommendCooperateList = adapter.getmObjects();
                    for(int i=0;i<recommendCooperateList.size();i++){
                        ModelWrapper.RecommendCooperateBean recommendCooperateBean = recommendCooperateList.get(i);
                        if(TextUtils.equals(bean.id,recommendCooperateBean.id)){
                            // Resetting upCountId to an empty string makes the next tap call like
                            // again instead of cancelling.
                            recommendCooperateBean.upCountId ="";
                            recommendCooperateBean.upCount--;
                            recommendCooperateList.set(i,recommendCooperateBean);
                            adapter.setmObjectsNotRefresh(recommendCooperateList);
                            return;
                        }
                    }
                }

                @Override
                protected void handleException(java.lang.Exception ex) {
                    super.handleException(ex);
                }
            };

            request.execute();
        }

        /**
         * 收藏
         */
        private void favorite(final ModelWrapper.RecommendCooperateBean bean) {
            QFBaseOkhttpRequest<ModelWrapper.RecommendCooperateFavorite> request = new QFBaseOkhttpRequest<ModelWrapper.RecommendCooperateFavorite>(mContext, BaseActivity.ip + ERPUrls.SAVE_FAVORITE, 0) {
                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<ModelWrapper.RecommendCooperateFavorite>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", bean.id);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.RecommendCooperateFavorite> data) {
                    // Nothing changes unless the server returns a body, because its favoriteId is
                    // needed later to remove the favourite.
                    if(!data.isSucceed() || data.getData()==null){//没有成功
                        return;
                    }
                    ToastHelper.ToastLg("收藏成功", mContext);
                    tvFavorite.setText(String.valueOf(Integer.valueOf(tvFavorite.getText().toString()) + 1));
                    ivFavorite.setImageResource(R.drawable.recommend_favorite_press);
                    List<ModelWrapper.RecommendCooperateBean> recommendCooperateList = adapter.getmObjects();
                    for(int i=0;i<recommendCooperateList.size();i++){
                        ModelWrapper.RecommendCooperateBean recommendCooperateBean = recommendCooperateList.get(i);
                        if(TextUtils.equals(bean.id,recommendCooperateBean.id)){
                            recommendCooperateBean.favoriteId = data.getData().favoriteId;
                            recommendCooperateBean.favoriteCount++;
                            recommendCooperateList.set(i,recommendCooperateBean);
                            adapter.setmObjectsNotRefresh(recommendCooperateList);
                            return;
                        }
                    }
                }

                @Override
                protected void handleException(java.lang.Exception ex) {
                    super.handleException(ex);
                }
            };

            request.execute();
        }

        /**
         * 取消收藏
         */
        private void cancleFavorite(final ModelWrapper.RecommendCooperateBean bean) {
            QFBaseOkhttpRequest<ModelWrapper.EmptyBean> request = new QFBaseOkhttpRequest<ModelWrapper.EmptyBean>(mContext, BaseActivity.ip + ERPUrls.CANCEL_FAVORITE, 0) {
                @Override
                public Type genParseType() {
                    return new TypeToken<PortReturnResult<ModelWrapper.EmptyBean>>() {
                    }.getType();
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("id", bean.favoriteId);
                    return params;
                }

                @Override
                protected void onNormalResult(PortReturnResult<ModelWrapper.EmptyBean> data) {
                    if(!data.isSucceed()){//没有成功
                        return;
                    }
                    ToastHelper.ToastLg("移除收藏成功", mContext);
                    tvFavorite.setText(String.valueOf(Integer.valueOf(tvFavorite.getText().toString()) - 1));
                    ivFavorite.setImageResource(R.drawable.recommend_favorite_gray);
                    List<ModelWrapper.RecommendCooperateBean> recommendCooperateList = adapter.getmObjects();
                    for(int i=0;i<recommendCooperateList.size();i++){
                        ModelWrapper.RecommendCooperateBean recommendCooperateBean = recommendCooperateList.get(i);
                        if(TextUtils.equals(bean.id,recommendCooperateBean.id)){
                            // The empty string routes the next favourite tap back to favorite().
                            recommendCooperateBean.favoriteId = "";
                            recommendCooperateBean.favoriteCount--;
                            recommendCooperateList.set(i,recommendCooperateBean);
                            adapter.setmObjectsNotRefresh(recommendCooperateList);
                            return;
                        }
                    }
                }

                @Override
                protected void handleException(java.lang.Exception ex) {
                    super.handleException(ex);
                }
            };

            request.execute();
        }
    }

}
