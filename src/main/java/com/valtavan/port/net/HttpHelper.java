/*
 * Performs one blocking HTTP GET or POST with HttpURLConnection and returns a string in every
 * case: the response body on status 200, or a small JSON-like object with isNetError, status and
 * msg when there is no network, the status is not 200 or an exception occurs. Before connecting it
 * appends a random restfulcrack parameter unless the URL carries the noNeedCrack marker, then
 * appends the session id of the calling BaseActivity. For POST the query part becomes the request
 * body.
 */
package com.valtavan.port.net;

import android.content.Context;
import android.text.TextUtils;

import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.port.util.PortUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Random;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpHelper {

    private static MyLogger mylogger = MyLogger.getLogger();
    static boolean isCache = true;



    public static String getData(Context context, boolean isPost, String url) {
        String result = httpGet(context, url, false, isPost);
        return result;
    }

    /**
     * 所有http get/post请求都放在这里。
     *
     * @param urls    请求地址
     * @param isLogin 是否登录
     * @param isPost  是否使用post请求
     * @return 返回结果
     */
    public static String httpGet(Context context, String urls, boolean isLogin, boolean isPost) {
        StringBuffer result = new StringBuffer();
        // 无网络判断
        if (!Utils.isNetworkAvailable(context)) {
            result.append("{isNetError:\"true\",status:\"false\",msg:\"无法连接到网络，请检查网络设置!\"}");
            mylogger.i("请求 url == " + urls);
            mylogger.i("返回结果 result == " + result.toString());
            return result.toString();
        }
        String url = urls;
        if (urls.contains("noNeedCrack")) {
            url = urls.replace("noNeedCrack", "");
        } else {
            // 追加随机参数
            if (urls.indexOf("?") == -1) {
                url += "?restfulcrack=" + new Random().nextInt(10000);
            } else {
                url += "&restfulcrack=" + new Random().nextInt(10000);
            }
        }
        // 日志中不输出会话id
        String logUrl = url;
        // The context is cast to BaseActivity to read its loginData, so callers must pass an
        // activity of that type; an empty id adds nothing to the URL.
        String sessinId = PortUtil.getSessionId(((BaseActivity) context).loginData);
        if (!TextUtils.isEmpty(sessinId)) {
            url += "&appsessionid=" + sessinId;
        }
        try {
            URL newURl;
            if (!isPost) {
                newURl = new URL(url);
            } else {
                newURl = new URL(url.split("\\?")[0]);
            }

            HttpURLConnection conn =
                    (HttpURLConnection) newURl.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(isPost);
            conn.setUseCaches(false);
            if (isPost) {
                conn.setRequestMethod("POST");
            } else {
                conn.setRequestMethod("GET");
            }
            // Connect and read each wait at most 30 seconds (30 * 1000 ms); exceeding either ends
            // in the timeout catches and yields the timeout message.
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (isPost) {
                byte[] bypes = url.split("\\?")[1].toString().getBytes();
                conn.getOutputStream().write(
                        bypes);
                System.out.println("do post");
            }
            conn.connect();
            int code = conn.getResponseCode();
            mylogger.i("服务器返回状态码:" + code);
            // Lines are read as UTF-8 and joined without separators, which keeps JSON intact but
            // drops newlines; the reader and connection are closed even if reading throws.
            if (code == 200) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                conn.getInputStream(), "utf-8"));
                String temp;
                try {
                    while ((temp = br.readLine()) != null) {

                        result.append(temp);
                    }
                } finally {
                    br.close();
                    conn.disconnect();
                }
            } else {
                result.append("{isNetError:\"true\",status:\"false\",msg:\"处理失败!\"}");
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            result.append("{isNetError:\"true\",status:\"false\",msg:\"请求超时!\"}");
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            result.append("{isNetError:\"true\",status:\"false\",msg:\"请求超时!\"}");
        } catch (IOException e) {
            e.printStackTrace();
            // Availability is checked again so a network drop during the request reports the
            // no-network message; that path logs and returns early, while the others fall through
            // to the shared log at the end.
            if (!Utils.isNetworkAvailable(context)) {
                result.append("{isNetError:\"true\",status:\"false\",msg:\"无法连接到网络，请检查网络设置!\"}");
                mylogger.i("url:" + logUrl + ">>>>>result:" + result.toString());
                return result.toString();
            } else {
                result.append("{isNetError:\"true\",status:\"false\",msg:\"处理失败!\"}");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (!Utils.isNetworkAvailable(context)) {
                result.append("{isNetError:\"true\",status:\"false\",msg:\"无法连接到网络，请检查网络设置!\"}");
                mylogger.i("url:" + logUrl + ">>>>>result:" + result.toString());
                return result.toString();
            } else {
                result.append("{isNetError:\"true\",status:\"false\",msg:\"处理失败!\"}");
            }
        }
        mylogger.i("请求url == " + logUrl);
        mylogger.i("请求返回值  result == " + result.toString());
        return result.toString();
    }
}
