/*
 * Second JavaScript bridge, bound to an Activity and its WebView. It gives pages toasts, logging,
 * login info, app launching, a share sheet, analytics events and image save/share hooks. shareDlg
 * builds the bottom sheet once; its buttons call share with a target type. share then reports the
 * outcome by calling a JavaScript function the page named. Bridge calls arrive off the UI thread,
 * so methods that touch views switch to it with runOnUiThread or WebView.post. shareButton,
 * saveImg and shareImg act on AdvertiseDetailActivity. shareButton checks the type first, while
 * the image methods cast directly.
 */
package com.valtavan.callback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.activity.AdvertiseDetailActivity;
import com.valtavan.common.permission.EasyPermissions;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UMShareHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.widget.BottomView;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import java.util.HashMap;

@NBSInstrumented
public class QFJavaScriptInterface {

    /**
     * Host activity, used to reach the UI thread, to launch other apps and screens, and to be
     * finished by onBackPressFinish.
     */
    private Activity mContext;
    private WebView mWebView;

    /**
     * Does nothing until shareDlg has created the sheet.
     */
    private void disMissShareDlg() {
        if (bottomView != null)
            bottomView.dismissBottomView();
    }

    /**
     * Created lazily by the first shareDlg call and reused afterwards. It is only touched on the
     * UI thread.
     */
    BottomView bottomView;

    public QFJavaScriptInterface(Activity activity, WebView webView) {
        this.mContext = activity;
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void alert(final String title, final String msg) {
        // Only msg is shown, as a short toast on the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.ToastSht(msg,mContext.getApplicationContext());
            }
        });
    }

    @JavascriptInterface
    public void log(String message) {
        MyLogger.getLogger().i(message);
    }

    @JavascriptInterface
    public String getUserInfor() {
        // mobileType is always present. accoundid and sessionid are added, as "" when blank, only
        // when login data exists, so a logged-out user gets only the mobileType entry.
        HashMap<String, String> ret = new HashMap<String, String>();
        ret.put("mobileType", "Android");
        ModelWrapper.LoginAllData data = PortUtil.getLoginAllData();
        if (data != null) {
            ret.put("accoundid", TextUtils.isEmpty(data.accountLinkId) ? "" : data.accountLinkId);
            ret.put("sessionid", TextUtils.isEmpty(data.sessionId) ? "" : data.sessionId);
        }
        return new Gson().toJson(ret);
    }

    @JavascriptInterface
    public void openApp(String appName) {
        if (TextUtils.isEmpty(appName)) {
            return;
        }
        // Matching is case-insensitive through toLowerCase, so "WeiXin" matches "weixin". Any
        // unlisted name shows a "not supported" toast.
        if (TextUtils.equals("weixin", appName.toLowerCase())) {
            SystemUtil.goToWeChat(mContext);
        } else if (TextUtils.equals("qq", appName.toLowerCase())) {
            SystemUtil.goToQQ(mContext);
        } else if (TextUtils.equals("mjjrpt", appName.toLowerCase())) {
            SystemUtil.goToMjjrpt(mContext);
        }else {
            ToastHelper.ToastSht("暂不支持!",mContext);
        }
    }

    @JavascriptInterface
    public void shareDlg(final String title,
                         final String desc,
                         final String url,
                         final String imgUrl,
                         final String callbackFunc) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the sheet is reused. Listeners are set again on every call so they capture
                // this call's title, desc, url, imgUrl and callback.
                if (bottomView == null) {
                    bottomView = new BottomView(mContext, R.style.BottomViewTheme_Defalut, R.layout.include_common_share);
                }
                View.OnClickListener onclick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each share button dismisses the sheet first, then shares with the
                        // matching ShareType.
                        switch (v.getId()) {
                            case R.id.btn_close:
                                disMissShareDlg();
                                break;
                            case R.id.btn_weixin:
                                disMissShareDlg();
                                QFJavaScriptInterface.this.share(UMShareHelper.ShareType.WECHAT.getShareType(), title, desc, url, imgUrl, callbackFunc);
                                break;
                            case R.id.btn_weixin_circle:
                                disMissShareDlg();
                                QFJavaScriptInterface.this.share(UMShareHelper.ShareType.TIMELINE.getShareType(), title, desc, url, imgUrl, callbackFunc);
                                break;
                            case R.id.btn_qq:
                                disMissShareDlg();
                                QFJavaScriptInterface.this.share(UMShareHelper.ShareType.QQ.getShareType(), title, desc, url, imgUrl, callbackFunc);
                                break;
                        }
                    }
                };
                bottomView.getView().findViewById(R.id.btn_close).setOnClickListener(onclick);
                bottomView.getView().findViewById(R.id.btn_weixin).setOnClickListener(onclick);
                bottomView.getView().findViewById(R.id.btn_weixin_circle).setOnClickListener(onclick);
                bottomView.getView().findViewById(R.id.btn_qq).setOnClickListener(onclick);
                // The copy button is hidden; only close and the three share targets are offered.
                bottomView.getView().findViewById(R.id.btn_copy).setVisibility(View.GONE);
                bottomView.showBottomView(false);
            }
        });
    }

    @SuppressLint("NewApi")
    @JavascriptInterface
    public void share(final String shareType,
                      final String title,
                      final String desc,
                      final String url,
                      final String imgUrl,
                      final String callbackFunc) {

        // A new helper is created per call. Its listener passes the share result back to the page.
        UMShareHelper helper = new UMShareHelper(mContext, new UMShareHelper.IUmengShareResultListener() {
            @Override
            public void afterShare(final String shareType, final boolean result) {
                // loadUrl and evaluateJavascript must run on the WebView's thread, hence the post.
                QFJavaScriptInterface.this.mWebView.post(new Runnable() {
                    public void run() {
                        final StringBuilder builder = new StringBuilder();
                        // Below KitKat, evaluateJavascript does not exist, so the call goes out as
                        // a javascript: URL. With callbackFunc "cb", a type "t" and success, the
                        // script is cb("t",1); a failure sends 0.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            builder.append("javascript:");
                            builder.append(callbackFunc);
                            builder.append("(\"");
                            builder.append(shareType);
                            builder.append("\",");
                            builder.append(result ? 1 : 0);
                            builder.append(")");
                            mWebView.loadUrl(builder.toString());
                        } else {
                            builder.append(callbackFunc);
                            builder.append("(\"");
                            builder.append(shareType);
                            builder.append("\",");
                            builder.append(result ? 1 : 0);
                            builder.append(")");
                            // The value the callback returns is ignored.
                            mWebView.evaluateJavascript(builder.toString(), new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {

                                }
                            });
                        }
                    }
                });
            }
        });
        helper.share(shareType, title, desc, url, imgUrl);
    }

    /**
     * 统计h5中的事件
     */
    @JavascriptInterface
    public void sendEvent(String eventId) {
        // Forwards the page's eventId unchanged to the analytics helper, using the application
        // context.
        UmengAnalysisUtil.onEvent(mContext.getApplicationContext(),eventId);
    }

    @JavascriptInterface
    public void shareButton(final String showShare) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // Only AdvertiseDetailActivity reacts. The exact string "true" shows the share
              // button, and any other value hides it.
              if(QFJavaScriptInterface.this.mContext instanceof AdvertiseDetailActivity){
                  ((AdvertiseDetailActivity) QFJavaScriptInterface.this.mContext).showShareButton(TextUtils.equals(showShare,"true"));
              }
            }
        });
    }

    @JavascriptInterface
    public void saveImg(String parameter) {
        // The string's bytes, in the platform default charset, go to the activity's listener. The
        // permission is then requested with code 200, versus 201 in shareImg, so the result can
        // tell the two paths apart.
        final byte[] mBitmapArray = parameter.getBytes();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
               ((AdvertiseDetailActivity) QFJavaScriptInterface.this.mContext).mSaveShareListener.saveSuccess(mBitmapArray);
               EasyPermissions.requestPermissions(QFJavaScriptInterface.this.mContext,  200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });

    }



    @JavascriptInterface
    public void shareImg(String parameter) {
        // Same as saveImg, but calls shareSuccess and requests the permission with code 201.
        final byte[] mBitmapArray = parameter.getBytes();
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((AdvertiseDetailActivity) QFJavaScriptInterface.this.mContext).mSaveShareListener.shareSuccess(mBitmapArray);
                EasyPermissions.requestPermissions(QFJavaScriptInterface.this.mContext,  201, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
            }
        });
    }



    @JavascriptInterface
    public void onBackPressFinish(){
        // Lets the page close the host activity, for example from its own back handling.
        if(mContext!=null){
            mContext.finish();
        }
    }
}
