/*
 * Expired-records tab of the distribution list. It passes id 1 to the detail screen, shows its own
 * empty message and shows no refresh button.
 */
package com.valtavan.xinpantong.ui.fragment.main.fenxiao;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.constant.UrlConstant;

import java.util.Locale;

/**
 * 已过期的fragment
 * <p>
 */
public class HasExpireFragment extends AbstractBaseFragment {

    /** 获取请求服务的url */
    @Override
    protected String getRequestUrl() {
        // The first number is fixed at 20 and the second is the helper's page plus one, so page 1
        // gives overdued/20/2.
        return String.format(Locale.CHINA, UrlConstant.BASE + "distribution/overdued/%1$d/%2$d", 20, getCurrentPage() + 1);
    }

    @Override
    public int getXptId() {
        return 1;
    }

    @Override
    public String getEmptyString() {
        return getString(R.string.not_expire_message);
    }

    @Override
    public boolean getRefreshButtonVisible() {
        return false;
    }
}
