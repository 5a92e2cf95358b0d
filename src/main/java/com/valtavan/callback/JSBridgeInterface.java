/*
 * JavaScript bridge for a WebView. openWin routes a page request to a native editing screen by its
 * type string, passing the page's content and the name of a callback. The remaining methods
 * download, track, check, open and cancel files in FileAccessor.HELP_DIR. progressMap holds the
 * shared download state, keyed by URL with a 0–100 percent value. The same URL is used as the
 * OkHttp request tag, which is how stopDownload cancels downloads. Files are stored and looked up
 * by the last path segment of their URL alone.
 */
package com.valtavan.callback;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.FileCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.OpenFileUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.erp.activity.EditDistrictInfoActivity;
import com.valtavan.erp.activity.HouseEditDescActivity;
import com.valtavan.erp.activity.ModifyCardActivity;
import com.valtavan.erp.activity.ModifyLoanActivity;
import com.valtavan.erp.activity.ShareSelectHouseActivity;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.port.model.ModelWrapper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@NBSInstrumented
public class JSBridgeInterface {

    private WebView mWebView;

    /**
     * ConcurrentHashMap because bridge calls from the page and download callbacks can reach this
     * map on different threads.
     */
    private Map<String, Integer> progressMap = new ConcurrentHashMap<>();

    /**
     * openWin casts the WebView's context to Activity, and to BaseActivity for EDITCARD, so the
     * WebView must live in such an activity.
     */
    public JSBridgeInterface(WebView webView) {
        this.mWebView = webView;
    }

    @JavascriptInterface
    public void openWin(final String type, final String content, final String callBack) {
        // The tax calculator opens only when content parses into a TaxItem with non-empty
        // propertyType, id and saveType. Otherwise an error toast is shown.
        if (TextUtils.equals(type, "TAXATION")) {
            // Bridge methods run off the UI thread, so the work is posted to the WebView's thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ModelWrapper.TaxItem info = new Gson().fromJson(content, ModelWrapper.TaxItem.class);
                    if(info!=null && !TextUtils.isEmpty(info.propertyType)
                            && !TextUtils.isEmpty(info.id)
                            && !TextUtils.isEmpty(info.saveType)
                            ){
                        SystemUtil.goToShareHouseTaxCalc((Activity) mWebView.getContext(), callBack,info);
                    }else {
                        ToastHelper.ToastLg("传递参数出错!!!", mWebView.getContext().getApplicationContext());
                    }
                }
            });
        } else if (TextUtils.equals(type, "HOUSE_DESC")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("content", content);
                    params.put("callBack", callBack);
                    SystemUtil.gotoActivity((Activity) mWebView.getContext(), HouseEditDescActivity.class, false, params);
                }
            });
        } else if (TextUtils.equals(type, "GARDEN_DETAIL")) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Map<String, Serializable> params = new HashMap<>();
                    params.put("info", content);
                    params.put("callBack", callBack);
                    SystemUtil.gotoActivity((Activity) mWebView.getContext(), EditDistrictInfoActivity.class, false, params);
                }
            });
        } else if (TextUtils.equals(type, "HOUSE_LOAN")) {
            // Unlike the three branches above, these screens are started directly on the calling
            // thread, without posting.
            Map<String, Serializable> params = new HashMap<>();
            params.put("model", content);
            params.put("callBack", callBack);
            SystemUtil.gotoActivity((Activity) mWebView.getContext(), ModifyLoanActivity.class, false, params);
        } else if (TextUtils.equals(type, "EDITCARD")) {
            Map<String, Serializable> params = new HashMap<>();
            params.put("model", content);
            params.put("callBack", callBack);
            // pid is the logged-in person's id, or "" when the activity has no login data.
            params.put("pid", ((BaseActivity) mWebView.getContext()).loginData!=null
                    ? ((BaseActivity) mWebView.getContext()).loginData.personId
                    : "");
            SystemUtil.gotoActivity((Activity) mWebView.getContext(), ModifyCardActivity.class, false, params);
        } else if (TextUtils.equals(type, "RECOMMEND")) {
            Map<String, Serializable> params = new HashMap<>();
            params.put("model", content);
            params.put("callBack", callBack);
            // RECOMMEND also passes a fixed Integer maxCount of 3 to the selection screen.
            params.put("maxCount", 3);
            SystemUtil.gotoActivity((Activity) mWebView.getContext(), ShareSelectHouseActivity.class, false, params);
        }
    }

    @JavascriptInterface
    public void downloadFile(String url) {
        // Seeding 0 makes the URL show up in getDownloadProgress at once. Calling again for the
        // same URL resets its entry to 0.
        progressMap.put(url, 0);
        String filePath = FileAccessor.HELP_DIR;
        String fileName = url.split("/")[url.split("/").length - 1];
        final String finalUrl = url;
        // Tagging with the URL lets stopDownload cancel this request by URL.
        OkHttpUtils.get(url).tag(url)//
                .execute(new FileCallback(filePath, fileName) {
                    @Override
                    public void onResponse(boolean isFromCache, File file, Request request, @Nullable Response response) {

                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                        super.downloadProgress(currentSize, totalSize, progress, networkSpeed);

                        // Updates only the entry for this download's URL. progress is a 0–1
                        // fraction, truncated to a percent, so 0.457 becomes 45. Once stopDownload
                        // has cleared the map, no entry matches and nothing is written.
                        Iterator iter = progressMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter.next();
                            if (TextUtils.equals(finalUrl,entry.getKey())) {
                                entry.setValue((int)(progress*100));
                            }
                        }

                    }

                    @Override
                    public void onError(boolean isFromCache, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onError(isFromCache, call, response, e);
                        // On error the entry keeps its last percent; only a toast is shown.
                        ToastHelper.ToastLg("文件下载失败",mWebView.getContext());
                    }
                });
    }

    @JavascriptInterface
    public String getDownloadProgress(String urls) {
        return NBSJSONObjectInstrumentation.toString(new JSONObject(progressMap));
    }

    @JavascriptInterface
    public String getDownloadState(String urls) {
        // Empty or null input returns null rather than an empty JSON object.
        if (TextUtils.isEmpty(urls))
            return null;
        Map<String, Boolean> urlMap = new HashMap<>();
        // Each comma-separated URL maps to true if a non-directory file in HELP_DIR has the same
        // name as the URL's last segment, and to false otherwise. This checks only that the file
        // exists, not that it is complete.
        String[] urlArrays = urls.split(",");
        for (int i = 0; i < urlArrays.length; i++) {
            String url = urlArrays[i];
            String urlFileName = url.split("/")[url.split("/").length - 1];
            urlMap.put(url, false);
            // The directory is listed again for each URL.
            File file = new File(FileAccessor.HELP_DIR);
            File[] subFile = file.listFiles();
            // 目录不存在时没有已下载的文件
            if (subFile == null)
                continue;
            for (int j = 0; j < subFile.length; j++) {
                // 判断是否为文件夹
                if (!subFile[j].isDirectory()) {
                    String filename = subFile[j].getName();
                    if(TextUtils.equals(filename,urlFileName))
                        urlMap.put(url, true);
                }
            }
        }

        return NBSJSONObjectInstrumentation.toString(new JSONObject(urlMap));
    }

    @JavascriptInterface
    public void openFile(String url) {
        String urlFileName = url.split("/")[url.split("/").length - 1];
        // Works only after downloadFile has saved the file under the same last-segment name in
        // HELP_DIR.
        OpenFileUtils.openFiles(FileAccessor.HELP_DIR + "/" + urlFileName,mWebView.getContext());
    }

    @JavascriptInterface
    public void stopDownload() {
        if (progressMap == null || progressMap.isEmpty())
            return;
        // Cancels every tracked download by its URL tag, then clears the map so progress reports
        // come back empty.
        Iterator iter = progressMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Integer> entry = (Map.Entry<String, Integer>) iter.next();
           OkHttpUtils.getInstance().cancelTag(entry.getKey());
        }
        progressMap.clear();
    }

}
