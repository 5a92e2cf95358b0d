/*
 * Guided-viewing tab of the distribution list. It passes id 2 to the detail screen, shows its own
 * empty message and hides the refresh button.
 */
package com.valtavan.xinpantong.ui.fragment.main.fenxiao;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.UrlConstant;

import java.util.Locale;

/**
 * 已带看的fragment
 * <p>
 */
public class HasLookFragment extends AbstractBaseFragment {


    /**
     * 获取请求服务的url
     */
    protected String getRequestUrl() {
        // Built anew for each request. With the helper on page 4 the path ends in guided/20/5, and
        // the first number stays 20.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "distribution/guided/%1$d/%2$d", 20, getCurrentPage() + 1);
        return url;
    }

    @Override
    public int getXptId() {
        return 2;
    }

    @Override
    public String getEmptyString() {
        return getString(R.string.not_looking_message);
    }

    @Override
    public boolean getRefreshButtonVisible() {
        return false;
    }
}
