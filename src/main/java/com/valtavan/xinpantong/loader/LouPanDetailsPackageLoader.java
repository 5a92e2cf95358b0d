/*
 * Collects the data for one detail screen from four HTTP requests: the three URLs given to the
 * constructor, plus a broker info URL built from the uname stored in the "prefs"
 * SharedPreferences. achieveData obtains all four futures first and then waits on them in order.
 * Only when all four results are non-null and successful does it save the login's UserInfo in
 * UserManager and return a package of the first three; any other outcome gives null.
 */
package com.valtavan.xinpantong.loader;

import android.content.Context;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.garvalix.commontool.khttp.toolbox.notused.RequestFuture;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.kfragment.BaseLoader;
import com.valtavan.xinpantong.manager.UserManager;
import com.valtavan.xinpantong.pojo.LouPanDetailsPackage;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.result.ContacterListResult;
import com.valtavan.xinpantong.result.JsonResult;
import com.valtavan.xinpantong.result.LoginResult;
import com.valtavan.xinpantong.result.LouPanDetailsResult;
import com.valtavan.xinpantong.result.LouPanOtherDataResult;

import java.util.concurrent.ExecutionException;

public class LouPanDetailsPackageLoader extends BaseLoader<LouPanDetailsPackage> {
    private String url_loupan;
    private String url_contacter;
    private String url_otherdata;

    public LouPanDetailsPackageLoader(Context context, String url_loupan, String url_contacter, String url_otherdata) {
        super(context);
        this.url_loupan = url_loupan;
        this.url_contacter = url_contacter;
        this.url_otherdata = url_otherdata;
    }

    @Override
    public LouPanDetailsPackage loadInBackground() {
        return achieveData();
    }

    private LouPanDetailsPackage achieveData() {
        // Anonymous TypeToken subclasses keep the full result type for Gson parsing; each of these
        // requests passes 2 as the final argument.
        RequestFuture<LouPanDetailsResult> future1 = HttpUtils.voleyToFuture(0, url_loupan, null, null, new TypeToken<LouPanDetailsResult>() {
        }.getType(), 2);

        RequestFuture<ContacterListResult> future2 = HttpUtils.voleyToFuture(0, url_contacter, null, null, new TypeToken<ContacterListResult>() {
        }.getType(), 2);

        RequestFuture<LouPanOtherDataResult> future3 = HttpUtils.voleyToFuture(0, url_otherdata, null, null, new TypeToken<LouPanOtherDataResult>() {
        }.getType(), 2);

        // When uname is absent from prefs, an empty string is appended to the query.
        String uname = getContext().getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("uname", "");//从SP里面拿uname，然后获取用户信息
        // Uri.encode percent-escapes the name, so a uname of "a b" is sent as "a%20b" right after
        // the question mark.
        String url_login = UrlConstant.BASE + "broker/info?"+Uri.encode(uname);

        RequestFuture<LoginResult> future4 = HttpUtils.voleyToFuture(0, url_login, null, null, new TypeToken<LoginResult>() {
        }.getType(), 2);
        try {
            // These gets have no timeout, and they run in order, so a slow first request holds up
            // reading the other three.
            LouPanDetailsResult louPanDetailsResult = future1.get();
            ContacterListResult contacterListResult = future2.get();
            LouPanOtherDataResult louPanOtherDataResult = future3.get();
            LoginResult loginresult = future4.get();

            if (isSuccess(louPanDetailsResult) && isSuccess(contacterListResult) && isSuccess(louPanOtherDataResult) && isSuccess(loginresult)) {
                // The login result is used only for this UserManager side effect and is left out
                // of the returned package.
                UserInfo userInfo = loginresult.getData().getUserInfo();
                UserManager.getInstance().setUserInfo(getContext(),userInfo);
                return new LouPanDetailsPackage(louPanDetailsResult, contacterListResult, louPanOtherDataResult);
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null result counts as failure, so a single missing response fails the whole package.
     */
    public boolean isSuccess(JsonResult br) {
        return br != null && br.isSuccess();
    }
}
