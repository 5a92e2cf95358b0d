/*
 * Shows a grid of photo and video thumbnails with an optional trailing add tile, per-item delete
 * flags, upload progress overlays and long-press drag reordering. The constructor sets attributes
 * in three steps: hard-coded defaults, then XML overrides, then derived values. Only after that
 * does it build the touch helper, the grid layout manager, the spacing decoration and the inner
 * adapter. The adapter adds the add tile as an extra last position, so click routing, drag flags
 * and move targets all ask isPlusItem before treating a position as a photo. Taps on photos, on
 * the add tile and on the delete flag go to the Delegate together with the adapter's list.
 */
package cn.bingoogolapple.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.util.BGAPhotoPickerUtil;
import cn.bingoogolapple.util.BGASpaceItemDecoration;

import com.android.qfangjoin.R;
import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.callback.ImageProvider;
import com.valtavan.callback.ProgessCallback;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.model.UploadMixBean;
import com.valtavan.erp.qenum.MediaType;
import com.valtavan.port.util.PortImageLoader;

import java.io.File;
import java.util.ArrayList;

@NBSInstrumented
public class BGASortableNinePhotoLayout extends RecyclerView implements RecyclerViewBaseAdapter.OnItemClickListener, RecyclerViewBaseAdapter.OnItemChildClickListener {
    // 最大的图片数量，默认为9
    private int mMaxItemCount;

    // item的宽高，追加一些间距，避免图片缺损
    private int mItemWidth;

    /**
     * Created once in afterInitDefaultAndCustomAttrs; setItemSpanCount changes its span count in
     * place rather than replacing it.
     */
    private GridLayoutManager mGridLayoutManager;
    protected int mItemSpanCount;
    /**
     * Receives every click; while it is null, clicks are ignored.
     */
    private Delegate mDelegate;
    /**
     * item之间的白间距，默认为4dp
     */
    private int mItemWhiteSpacing;
    /**
     * Horizontal space subtracted from the screen width before dividing by the span count when no
     * explicit item width is given.
     */
    private int mOtherWhiteSpacing;

    /**
     * 是否允许点击添加按钮
     */
    private boolean mPlusEnable;

    /**
     * Attached to this view at construction; drag permission is decided per gesture by
     * ItemTouchHelperCallback.
     */
    private ItemTouchHelper mItemTouchHelper;

    /**
     * 添加更多的图片资源id，默认为R.drawable.upload_evident
     */
    private int mPlusDrawableResId;

    /**
     * 图片是否可拖动排序
     */
    private boolean mSortable;

    /**
     * Drawn into the delete flag only for items that do not report upload progress; its bitmap
     * width also sizes mPhotoTopRightMargin.
     */
    private int mDeleteDrawableResId;
    /**
     * 删除图标是否遮住图片的四分之一。true：遮住；false：不遮住。true能够保证整个删除图标都能点击，false减少对图片的遮挡
     */
    private boolean mDeleteDrawableOverlapQuarter;

    /**
     * Top and right margin applied to every photo view on bind, leaving room for the delete icon
     * when it overlaps a quarter; otherwise 0.
     */
    private int mPhotoTopRightMargin;
    private PhotoAdapter mPhotoAdapter;

    /**
     * 默认图——图片的资源id，默认为R.drawable.house_detail_image_default_v4
     */
    private int mPlaceholderDrawableResId;
    /**
     * 是否可编辑
     */
    private boolean mEditable;

    /**
     * 列表项的layout res id
     */
    private int mItemLayoutRes;
    /**
     * Second switch for the delete flag, combined with mEditable except for failed uploads.
     */
    private boolean mDelEnable;

    public BGASortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public BGASortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BGASortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Order matters: defaults must be set first so initCustomAttr can use them as fallbacks,
        // and the derived step needs the final values.
        initDefaultAttrs();
        initCustomAttrs(context, attrs);
        afterInitDefaultAndCustomAttrs();
    }

    private void initDefaultAttrs() {
        mPlusEnable = true;
        mSortable = false;
        mEditable = true;
        mDelEnable = true;

        mDeleteDrawableResId = R.drawable.icon_r_delete;
        mDeleteDrawableOverlapQuarter = false;

        mMaxItemCount = 9;
        mItemSpanCount = 3;
        mItemWidth = 0;
        mItemCornerRadius = 0;
        mPlusDrawableResId = R.drawable.upload_evident;
        mItemWhiteSpacing = BGAPhotoPickerUtil.dp2px(4);
        mPlaceholderDrawableResId = R.drawable.house_detail_image_default_v4;
        mOtherWhiteSpacing = BGAPhotoPickerUtil.dp2px(100);
        mItemLayoutRes = R.layout.bga_pp_item_nine_photo;
    }

    private void initCustomAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BGASortableNinePhotoLayout);
        // Only attributes actually present in the XML are visited, so missing ones keep their
        // defaults.
        int N = ta.getIndexCount();
        for (int i = 0; i < N; i++) {
            initCustomAttr(ta.getIndex(i), ta);
        }
        ta.recycle();
    }

    // attr 为 R.styleable.BGASortableNinePhotoLayout 中的属性索引
    private void initCustomAttr(int attr, TypedArray ta) {
        // The integers compared here are positions in the R.styleable.BGASortableNinePhotoLayout
        // array, so this chain must stay in step with the order of the declared attributes.
        if (attr == 0) {
            mPlusEnable = ta.getBoolean(attr, mPlusEnable);
        } else if (attr == 1) {
            mSortable = ta.getBoolean(attr, mSortable);
        } else if (attr == 2) {
            mDeleteDrawableResId = ta.getResourceId(attr, mDeleteDrawableResId);
        } else if (attr == 5) {
            mDeleteDrawableOverlapQuarter = ta.getBoolean(attr, mDeleteDrawableOverlapQuarter);
        } else if (attr == 3) {
            mMaxItemCount = ta.getInteger(attr, mMaxItemCount);
        } else if (attr == 4) {
            mItemSpanCount = ta.getInteger(attr, mItemSpanCount);
        } else if (attr == 6) {
            mPlusDrawableResId = ta.getResourceId(attr, mPlusDrawableResId);
        } else if (attr == 7) {
            // Unlike the other branches, a missing value falls back to 0 rather than the current
            // field.
            mItemCornerRadius = ta.getDimensionPixelSize(attr, 0);
        } else if (attr == 8) {
            mItemWhiteSpacing = ta.getDimensionPixelSize(attr, mItemWhiteSpacing);
        } else if (attr == 9) {
            mOtherWhiteSpacing = ta.getDimensionPixelOffset(attr, mOtherWhiteSpacing);
        } else if (attr == 10) {
            mPlaceholderDrawableResId = ta.getResourceId(attr, mPlaceholderDrawableResId);
        } else if (attr == 11) {
            mEditable = ta.getBoolean(attr, mEditable);
        } else if (attr == 12) {
            mItemWidth = ta.getDimensionPixelSize(attr, mItemWidth);
        } else if (attr == 13) {
            mItemLayoutRes = ta.getResourceId(attr, mItemLayoutRes);
        } else if (attr == 14) {
            mDelEnable = ta.getBoolean(attr, mDelEnable);
        }
    }

    private void afterInitDefaultAndCustomAttrs() {
        // With no explicit width, the width is derived from the screen. Example: a 1080px screen,
        // 300px of other spacing and 3 spans give (1080 - 300) / 3 = 260px. An explicit width
        // instead gets the item spacing added.
        if (mItemWidth == 0) {
            mItemWidth = (BGAPhotoPickerUtil.getScreenWidth() - mOtherWhiteSpacing) / mItemSpanCount;
        } else {
            mItemWidth += mItemWhiteSpacing;
        }
        setOverScrollMode(OVER_SCROLL_NEVER);

        // 实例化并关联拖动排序处理器
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
        mItemTouchHelper.attachToRecyclerView(this);

        // 初始化布局管理器
        mGridLayoutManager = new FixGridLayoutManager(getContext(), mItemSpanCount);
        setLayoutManager(mGridLayoutManager);
        // 设置item间白色间距
        addItemDivider();
        calculatePhotoTopRightMargin();
        setItemAnimateChange(isSupportChangeAnimations());

        // Built last because the adapter constructor reads mItemLayoutRes and mItemSpanCount,
        // which must already hold their final values.
        mPhotoAdapter = new PhotoAdapter(this);
        mPhotoAdapter.setOnItemClickListener(this);
        mPhotoAdapter.setmOnItemChildClickListener(this);
        setAdapter(mPhotoAdapter);
    }

    public void setItemAnimateChange(boolean supportsChangeAnimations) {
        ItemAnimator mAnimator = getItemAnimator();
        // Only SimpleItemAnimator exposes the switch; any other animator is left untouched.
        if (mAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) mAnimator).setSupportsChangeAnimations(supportsChangeAnimations);
        }
    }

    /**
     * 添加item分隔线
     */
    protected void addItemDivider() {
        // Each item gets half the spacing on its sides, so two neighbours together show the full
        // gap, e.g. 4dp between items from 2dp each.
        addItemDecoration(new BGASpaceItemDecoration(mItemWhiteSpacing / 2));
    }


    /**
     * Hook for subclasses; when it returns false, notifyItemChanged rebinds an item without the
     * change cross-fade.
     */
    protected boolean isSupportChangeAnimations() {
        return true;
    }

    /**
     * 设置是否可拖动排序
     *
     * @param sortable
     */
    public void setSortable(boolean sortable) {
        mSortable = sortable;
    }

    public boolean isSortable() {
        return mSortable;
    }

    /**
     * 设置是否可编辑
     *
     * @param editable
     */
    public void setEditable(boolean editable) {
        mEditable = editable;
        // A full refresh is needed because editability changes both the item count (the add tile)
        // and the delete flag visibility.
        mPhotoAdapter.notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }

    /**
     * 设置删除按钮图片资源id
     *
     * @param deleteDrawableResId
     */
    public void setDeleteDrawableResId(@DrawableRes int deleteDrawableResId) {
        mDeleteDrawableResId = deleteDrawableResId;
        // The new margin reaches only items bound after this call.
        calculatePhotoTopRightMargin();
    }

    /**
     * 设置删除图标是否遮住图片的四分之一
     *
     * @param deleteDrawableOverlapQuarter true：遮住；false：不遮住。true能够保证整个删除图标都能点击，false减少对图片的遮挡
     */
    public void setDeleteDrawableOverlapQuarter(boolean deleteDrawableOverlapQuarter) {
        mDeleteDrawableOverlapQuarter = deleteDrawableOverlapQuarter;
        calculatePhotoTopRightMargin();
    }

    /**
     * 计算图片距顶部和右侧的边距
     */
    private void calculatePhotoTopRightMargin() {
        if (mDeleteDrawableOverlapQuarter) {
            // Decodes the delete bitmap just to read its width. Example: a 40px icon and 4px
            // padding give 40 / 2 + 4 = 24px, so half the icon overlaps the photo.
            int deleteDrawableWidth = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), mDeleteDrawableResId).getWidth();
            int deleteDrawablePadding = getResources().getDimensionPixelOffset(R.dimen.bga_pp_size_delete_padding);
            mPhotoTopRightMargin = deleteDrawableWidth / 2 + deleteDrawablePadding;
        } else {
            mPhotoTopRightMargin = 0;
        }
    }

    /**
     * 设置图片的最大张数
     *
     * @param maxItemCount
     */
    public void setMaxItemCount(int maxItemCount) {
        mMaxItemCount = maxItemCount;
    }

    public int getMaxItemCount() {
        return mMaxItemCount;
    }

    /**
     * 设置每行显示的item个数
     *
     * @param itemSpanCount
     */
    public void setItemSpanCount(int itemSpanCount) {
        mItemSpanCount = itemSpanCount;
        // Updates only the layout manager; mItemWidth keeps the value derived from the old span
        // count.
        mGridLayoutManager.setSpanCount(mItemSpanCount);
    }

    /**
     * 设置加号图片资源id
     *
     * @param plusDrawableResId
     */
    public void setPlusDrawableResId(@DrawableRes int plusDrawableResId) {
        mPlusDrawableResId = plusDrawableResId;
    }

    /**
     * 设置图片为圆角
     *
     * @param itemCornerRadius
     */
    public void setItemCornerRadius(int itemCornerRadius) {
        mItemCornerRadius = itemCornerRadius;
    }

    /**
     * 设置图片数据
     *
     * @param photos 图片地址集合
     */
    public void setData(ArrayList<? extends ImageProvider> photos) {
        mPhotoAdapter.setmObjects(photos);
    }

    public void addMoreData(ArrayList<? extends ImageProvider> photos) {
        if (photos != null) {
            mPhotoAdapter.addAll(photos);
        }
    }

    public void addLastItem(ImageProvider photo) {
        if (photo != null) {
            mPhotoAdapter.addLastItem(photo);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public ArrayList<ImageProvider> getData() {
        // Returns the adapter's list through an unchecked cast; it holds only real items, never
        // the add tile.
        return (ArrayList) mPhotoAdapter.getmObjects();
    }

    /**
     * 刷新
     *
     * @param position 位置
     */
    public void notifyItemChanged(int position) {
        mPhotoAdapter.notifyItemChanged(position);
    }

    /**
     * 刪除图片
     *
     * @param position 位置
     */
    public void removeItem(int position) {
        // Photo positions equal adapter positions because the add tile is always last.
        mPhotoAdapter.remove(position);
    }

    public int getItemCount() {
        // Counts only real items and excludes the add tile, unlike the adapter's own getItemCount.
        return mPhotoAdapter.getmObjects().size();
    }

    /**
     * Values of 0 or less leave the photo view's corners unchanged on bind.
     */
    private int mItemCornerRadius;


    /**
     * 适配器
     */
    private class PhotoAdapter extends RecyclerViewBaseAdapter<ImageProvider> {
        private int mImageSize;

        public PhotoAdapter(RecyclerView recyclerView) {
            super(getContext(), mItemLayoutRes);
            // Smaller tiles for grids wider than three columns: the screen width divided by 8
            // instead of 6.
            mImageSize = BGAPhotoPickerUtil.getScreenWidth() / (mItemSpanCount > 3 ? 8 : 6);
        }

        @Override
        public int getItemCount() {
            // One extra slot for the add tile only while editable, adding is enabled and the list
            // is below the maximum. Example: maximum 9 with 5 items gives 6 positions, with
            // position 5 as the tile; 9 items give 9 and no tile.
            return mEditable && mPlusEnable && super.getItemCount() < mMaxItemCount ? super.getItemCount() + 1 : super.getItemCount();
        }

        @Override
        public ImageProvider getItem(int position) {
            if (isPlusItem(position)) {
                // Callers, setCustomItem included, receive null for the add tile.
                return null;
            } else {
                return super.getItem(position);
            }
        }

        public boolean isPlusItem(int position) {
            // Repeats the getItemCount condition, so the tile test is false whenever no extra slot
            // exists.
            return mEditable && mPlusEnable && super.getItemCount() < mMaxItemCount && position == getItemCount() - 1;
        }

        @Override
        protected void setItemChildListener(BaseViewHolder helper) {
            // Only the delete flag is registered as a clickable child; taps on it go to
            // onItemChildClick.
            setItemListener(helper);
        }

        @Override
        public void onBindItemHolder(BaseViewHolder helper, int position) {
            // 获取holder上的图片控件
            ImageView imageView = (ImageView) helper.getView(R.id.iv_item_nine_photo_photo);

            // 处理图片
            ViewGroup.MarginLayoutParams imageParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // Reset on every bind, tile included, because recycled holders can come from a
            // different item.
            imageParams.setMargins(0, mPhotoTopRightMargin, mPhotoTopRightMargin, 0);
            // The cast requires the item layout to use BGAImageView for this view whenever a
            // corner radius is set.
            if (mItemCornerRadius > 0) {
                ((BGAImageView) imageView).setCornerRadius(mItemCornerRadius);
            }
            if (isPlusItem(position)) {
                // 加号按钮
                helper.setVisible(R.id.iv_item_nine_photo_flag, false);
                helper.setVisible(R.id.llLoading, false);
                // The add tile reuses the photo view, so its scale type is switched back on each
                // bind; otherwise a recycled holder would keep the photo's scale type.
                helper.setImageResource(R.id.iv_item_nine_photo_photo, mPlusDrawableResId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            } else {
                // 普通图片和默认图片
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                ImageProvider item = getItem(position);

                if (item instanceof ProgessCallback) {
                    ProgessCallback progessCallback = (ProgessCallback) item;
                    // FAIL shows both the delete flag and the overlay with failure text, so the
                    // user can remove a failed upload. Only NORMAL and SUCESS items consult mEditable
                    // for the flag.
                    switch (progessCallback.getStatus()) {
                        case NORMAL:
                            helper.setVisible(R.id.iv_item_nine_photo_flag, mEditable && mDelEnable);
                            helper.setVisible(R.id.llLoading, false);
                            break;
                        case UPLOADING:
                            helper.setVisible(R.id.iv_item_nine_photo_flag, false);
                            helper.setVisible(R.id.llLoading, true);
                            ((TextView) helper.getView(R.id.tvUpload)).setText(progessCallback.getProgress() + "%");
                            break;
                        case SUCESS:
                            helper.setVisible(R.id.iv_item_nine_photo_flag, mEditable && mDelEnable);
                            helper.setVisible(R.id.llLoading, false);
                            break;
                        case FAIL:
                            helper.setVisible(R.id.iv_item_nine_photo_flag, mDelEnable);
                            helper.setVisible(R.id.llLoading, true);
                            ((TextView) helper.getView(R.id.tvUpload)).setText("上传失败");
                            break;
                    }
                } else {
                    // Plain images have no progress, so the overlay stays hidden; only this branch
                    // sets the delete icon resource.
                    helper.setVisible(R.id.llLoading, false);
                    if (mEditable) {
                        helper.setVisible(R.id.iv_item_nine_photo_flag, mDelEnable);
                        helper.setImageResource(R.id.iv_item_nine_photo_flag, mDeleteDrawableResId);
                    } else {
                        helper.setVisible(R.id.iv_item_nine_photo_flag, false);
                    }
                }
                if (item instanceof UploadMixBean) {
                    UploadMixBean vg = (UploadMixBean) item;
                    if (vg.mediaType == MediaType.VIDEO) {
                        // Videos are read from the local path and Glide shows a tenth-size
                        // thumbnail; other media go through PortImageLoader with the item's URL.
                        Glide.with(context).load(Uri.fromFile(new File(vg.path))).thumbnail(0.1f)
                                .into(imageView);
                    } else {
                        PortImageLoader.loadImage(PortImageLoader.getPath(item.getImgUrl()), imageView, ImageOptionConstant.houseDetailOption);
                    }
                } else {
                    PortImageLoader.loadImage(PortImageLoader.getPath(item.getImgUrl()), imageView, ImageOptionConstant.houseDetailOption);
                }
            }
            // Runs after the standard binding for every position, so subclasses can override what
            // it set.
            setCustomItem(helper, getItem(position));
        }

    }

    /**
     * Empty hook for subclasses; item is null for the add tile.
     */
    public void setCustomItem(BaseViewHolder helper, ImageProvider item) {

    }

    @Override
    public void onItemChildClick(RecyclerViewBaseAdapter adapter, View childView, int position) {
        if (mDelegate != null) {
            // Only the delete flag is registered for child clicks, and it is hidden on the add
            // tile, so model is normally a real item.
            mDelegate.onChildClickNinePhotoItem(this, childView, position, mPhotoAdapter.getItem(position), (ArrayList) mPhotoAdapter.getmObjects());
        }
    }

    @Override
    public void onItemClick(RecyclerViewBaseAdapter adapter, View itemView, int position) {
        if (mPhotoAdapter.isPlusItem(position)) {
            if (mDelegate != null) {
                mDelegate.onClickAddNinePhotoItem(this, itemView, position, (ArrayList) mPhotoAdapter.getmObjects());
            }
        } else if (mDelegate != null && ViewCompat.getScaleX(itemView) <= 1.0f) {

            mDelegate.onClickNinePhotoItem(this, itemView, position, mPhotoAdapter.getItem(position), (ArrayList) mPhotoAdapter.getmObjects());
        }
    }
    /**
     * item长按拖拽回调处理类
     */
    private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
        @Override
        public boolean isLongPressDragEnabled() {
            // 是否处理拖动事件
            return mEditable && mSortable && mPhotoAdapter.getmObjects().size() > 1;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // 是否处理滑动事件
            return false;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.UP | ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
            // The add tile can never be picked up; photos may move in all four directions.
            if (mPhotoAdapter.isPlusItem(viewHolder.getAdapterPosition())) {
                dragFlags = 0;
            }
            int swipeFlags = 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Refuses drops on the add tile so it stays last and its position still matches
            // isPlusItem.
            if (source.getItemViewType() != target.getItemViewType() || mPhotoAdapter.isPlusItem(target.getAdapterPosition())) {
                return false;
            }

            // 拖动经过其他item时交换位置
            mPhotoAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // 滑动时执行
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // Any active state is a drag here because swiping is disabled; the item is enlarged
            // and masked while held.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                ViewCompat.setScaleX(viewHolder.itemView, 1.2f);
                ViewCompat.setScaleY(viewHolder.itemView, 1.2f);
                ((ImageView) ((BaseViewHolder) viewHolder).getView(R.id.iv_item_nine_photo_photo)).setColorFilter(getResources().getColor(R.color.bga_pp_photo_selected_mask));
            }
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Undoes the drag visuals; restoring the scale to 1.0 is what lets onItemClick accept
            // taps on this item again.
            ViewCompat.setScaleX(viewHolder.itemView, 1.0f);
            ViewCompat.setScaleY(viewHolder.itemView, 1.0f);
            ((ImageView) ((BaseViewHolder) viewHolder).getView(R.id.iv_item_nine_photo_photo)).setColorFilter(null);
            super.clearView(recyclerView, viewHolder);
        }
    }

    public void setPlusEnable(boolean plusEnable) {
        this.mPlusEnable = plusEnable;
        // Refreshes the whole list because the add tile appears or disappears with this flag.
        mPhotoAdapter.notifyDataSetChanged();
    }

    public boolean isPlusEnable() {
        return mPlusEnable;
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Implemented by the host to handle taps on a photo, on the add tile and on a child view;
     * every callback also receives the adapter's list of real items.
     */
    public interface Delegate {

        /**
         * 子控件被点击了
         *
         * @param sortableNinePhotoLayout 控件
         * @param view    被点击的子控件
         * @param position 索引
         * @param model    数据
         */
        void onChildClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                       ImageProvider model, ArrayList<ImageProvider> models);

        /**
         * 添加按钮被点击了
         *
         * @param sortableNinePhotoLayout 控件
         * @param view      添加按钮
         * @param position  索引
         * @param models    添加按钮对应的已存在的图片数据
         */
        void onClickAddNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position,
                                     ArrayList<ImageProvider> models);

        /**
         * 图片被点击了
         *
         * @param sortableNinePhotoLayout 控件
         * @param view    被点击的图片
         * @param position 被点击图片的位置
         * @param model    点击的图片地址
         * @param models   图片数据
         */
        void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, ImageProvider model,
                                  ArrayList<ImageProvider> models);
    }

    public void setItemListener(BaseViewHolder helper) {
        // Registers the delete flag as the only child whose clicks reach onItemChildClick;
        // subclasses can override this to register more.
        helper.setItemChildClickListener(R.id.iv_item_nine_photo_flag);
    }

}
