package com.valtavan.xinpantong.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.TextView;

/**
 * Loading-bar WebView that covers itself with an error view when the main page fails to load.
 * Tapping the error view hides it and tells the OnErrorViewClickListener, which loads again.
 */
public class ProgressWebView extends com.valtavan.common.widget.ProgressWebView {

    public interface OnErrorViewClickListener {
        void onErrorViewClick();
    }

    private TextView errorView;
    private OnErrorViewClickListener onErrorViewClickListener;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @SuppressWarnings("deprecation")
    private void init(Context context) {
        errorView = new TextView(context);
        errorView.setText("网页加载失败，点击重新加载");
        errorView.setGravity(Gravity.CENTER);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setVisibility(View.GONE);
        errorView.setLayoutParams(new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 0));
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                errorView.setVisibility(View.GONE);
                if (onErrorViewClickListener != null) {
                    onErrorViewClickListener.onErrorViewClick();
                }
            }
        });
        addView(errorView);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorView();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request == null || request.isForMainFrame()) {
                    showErrorView();
                }
            }
        });
    }

    private void showErrorView() {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) errorView.getLayoutParams();
        lp.x = getScrollX();
        lp.y = getScrollY();
        lp.width = getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = getHeight() > 0 ? getHeight() : ViewGroup.LayoutParams.MATCH_PARENT;
        errorView.setLayoutParams(lp);
        errorView.setVisibility(View.VISIBLE);
        errorView.bringToFront();
    }

    public void setOnErrorViewClickListener(OnErrorViewClickListener listener) {
        this.onErrorViewClickListener = listener;
    }
}
