package com.valtavan.common.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.PagerSlidingTabStrip;
import com.valtavan.common.widget.TagCloudView;
import com.valtavan.erp.qenum.MainItemEnum;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.erp.qenum.SaleManRoleEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * 视图相关的工具
 */
public class ViewUtils {

    /**
     * @return true while the fragment is added to a live activity (results may be shown)
     */
    public static boolean isFragmentAttach(Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static boolean isFragmentAttach(android.app.Fragment fragment) {
        return fragment != null && fragment.isAdded() && !fragment.isDetached()
                && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    public static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * 无网络时的提示: shows the "no network" page of box, whose button opens the network settings
     */
    public static void setLoadingNoNetwork(final BaseActivity activity, AutoLoading box) {
        box.setEmptyData("您的手机网络数据未开启", R.drawable.im_no_network, true);
        box.setExceptionButtonText("点击设置");
        box.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.gotoSetupMethod(activity);
            }
        });
        box.showExceptionLayout();
    }

    /**
     * 首页的一个入口: adds to line a tile (icon over name) with the entry's view id, taking an
     * equal share of the line's width; the page sets the click listeners by those ids
     */
    public static View generateSingleView(Activity activity, LinearLayout line, MainItemEnum item) {
        RelativeLayout tile = new RelativeLayout(activity);
        tile.setId(item.getViewId());
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        if (item.getDrawId() != -1) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(item.getDrawId());
            int size = dp2px(activity, 40);
            content.addView(icon, new LinearLayout.LayoutParams(size, size));
        }
        TextView name = new TextView(activity);
        name.setText(item.getName());
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        name.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParams.topMargin = dp2px(activity, 8);
        content.addView(name, nameParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tile.addView(content, contentParams);
        tile.setVisibility(item.isVisiable() ? View.VISIBLE : View.INVISIBLE);
        line.addView(tile, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return tile;
    }

    /**
     * WebView的通用设置: JavaScript, DOM storage, pages open inside the view
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWebViewProp(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 同 setWebViewProp(WebView)，zoom 决定能否缩放页面
     */
    public static void setWebViewProp(WebView webView, boolean zoom) {
        setWebViewProp(webView);
        webView.getSettings().setSupportZoom(zoom);
        webView.getSettings().setBuiltInZoomControls(zoom);
    }

    public static void setWebViewProp(Activity activity, WebView webView) {
        setWebViewProp(webView);
    }

    public static void loadWebUrl(WebView webView, String url) {
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * Takes the web view out of its holder and destroys it (call from onDestroy)
     */
    public static void destoryWebView(ViewGroup webViewPlaceholder, WebView webView) {
        if (webView == null) {
            return;
        }
        if (webViewPlaceholder != null) {
            webViewPlaceholder.removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }

    /**
     * 有内容时显示文本, else hides the view
     */
    public static void setVisibleTextViewText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    /**
     * 只在内容不为空时设置文本
     */
    public static void setNotEmptyTextViewText(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 弹窗可获得焦点, and closes on a touch outside it or on back
     */
    public static void setPopWindowFocsForTest(PopupWindow popupWindow) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the group only when one of its children is visible
     */
    public static void setVisiableHasChild(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getVisibility() == View.VISIBLE) {
                parent.setVisibility(View.VISIBLE);
                return;
            }
        }
        parent.setVisibility(View.GONE);
    }

    /**
     * 首行线去除: hides the first visible child of the group when it is a bare line (not a group)
     */
    public static void setViewGoneOnlyChild(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                if (!(child instanceof ViewGroup)) {
                    child.setVisibility(View.GONE);
                }
                return;
            }
        }
    }

    /**
     * 标签页的统一样式
     */
    public static void setTabStyle(PagerSlidingTabStrip tabStrip) {
        Context context = tabStrip.getContext();
        int primary = ContextCompat.getColor(context, R.color.primary);
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineColor(Color.TRANSPARENT);
        tabStrip.setIndicatorHeight(dp2px(context, 2));
        tabStrip.setIndicatorColor(primary);
        tabStrip.setTextSize(dp2px(context, 14));
        tabStrip.setTextColor(Color.rgb(0x66, 0x66, 0x66));
        tabStrip.setSelectedTextColor(primary);
    }

    /**
     * 角色标签: one tag per distinct alias; hidden when there is none
     */
    public static void fillTagCloudViewValues(TagCloudView tagCloudView, List<SaleManRoleEnum> roles) {
        List<String> tags = new ArrayList<String>();
        if (roles != null) {
            for (SaleManRoleEnum role : roles) {
                if (!tags.contains(role.getAlias())) {
                    tags.add(role.getAlias());
                }
            }
        }
        tagCloudView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        if (!tags.isEmpty()) {
            tagCloudView.setTags(tags);
        }
    }

    /**
     * 在滚动视图中完全展开的列表: a grid of spanCount columns that doesn't scroll by itself
     */
    public static void setAutoHeight(Context context, RecyclerView recyclerView, int spanCount) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 列表头部的提示文字
     */
    public static View getHeaderView(Context context, String text) {
        TextView header = new TextView(context);
        header.setText(text);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        header.setTextColor(Color.GRAY);
        int padding = dp2px(context, 12);
        header.setPadding(padding, padding / 2, padding, padding / 2);
        return header;
    }

    /**
     * @return the drawable with its bounds set to its own size (for text compound drawables and spans)
     */
    public static Drawable getDrawId(Context context, int drawableId) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    /**
     * 圆角矩形背景
     *
     * @param strokeWidth 边框宽度(px)
     * @param strokeColor 边框颜色
     * @param radius      圆角(px)
     * @param fillColor   填充颜色
     */
    public static Drawable genShapeDrawable(int strokeWidth, int strokeColor, int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * 推荐房源的租售标记: "租" (RENT) or "售" on a coloured rounded label, bounds set
     */
    public static Drawable getRecommandDrawable(Context context, RecommendTypeEnum recommendType, String saleRent) {
        boolean rent = "RENT".equalsIgnoreCase(saleRent);
        LabelDrawable drawable = new LabelDrawable(rent ? "租" : "售",
                rent ? Color.rgb(0x3b, 0x8c, 0xe6) : Color.rgb(0xff, 0x6a, 0x00),
                dp2px(context, 13));
        int size = dp2px(context, 18);
        drawable.setBounds(0, 0, size, size);
        return drawable;
    }

    /**
     * A short white text on a rounded coloured square
     */
    private static class LabelDrawable extends Drawable {
        private final String text;
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        LabelDrawable(String text, int color, float textSize) {
            this.text = text;
            bgPaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF r = new RectF(getBounds());
            float radius = r.height() / 5;
            canvas.drawRoundRect(r, radius, radius, bgPaint);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(text, r.centerX(), r.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            textPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
