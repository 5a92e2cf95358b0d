/*
 * Relays page titles from the WebView to HelpWebActivity.setTitle and drives the activity's
 * progressbar from page load progress.
 */
package com.valtavan.app.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

//WebChromeClient: показывает заголовок текущей страницы и ход её загрузки.
class HelpWebChromeClient extends WebChromeClient {

    final HelpWebActivity activity;

    HelpWebChromeClient(HelpWebActivity activity) {
        this.activity = activity;
    }

    //Получить заголовок
    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.setTitle(view, title);
    }

    //Показывать ход загрузки страницы
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress 100 hides the bar, and any lower value reshows a hidden bar before setting it,
        // so a later load that reports 40 brings the bar back at 40.
        if (newProgress == 100) {
            activity.progressbar.setVisibility(View.GONE);
        } else {
            if (activity.progressbar.getVisibility() == View.GONE) {
                activity.progressbar.setVisibility(View.VISIBLE);
            }
            activity.progressbar.setProgress(newProgress);
        }

    }
}
