/*
 * Performs blocking HTTP GET and POST calls with Apache HttpClient and returns the response body
 * as a String. Each call asks WapProxy whether the device is online and whether a WAP proxy is
 * needed, creates its own client, applies timeouts, sends any "sessionId" parameter as a
 * JSESSIONID cookie, and reads the body only on an accepted status. Every failure (offline, bad
 * status, timeout or any other exception) becomes a string from Utils.setFailStr rather than a
 * thrown exception, and the client's connection manager is shut down on every exit path.
 */
package com.android.util;

import com.valtavan.common.util.WapProxy;
import com.valtavan.common.util.Utils;
import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

public class NetHelper {

    private static final String tag = NetHelper.class.getSimpleName() ;
    /**
     * 读取get请求返回结果
     * @param url
     * @param params
     * @return
     */
    public String getStringByGet(String url, Context context, Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        HttpClient client = new DefaultHttpClient();
        try {
            // Returns before building any request; the finally block still runs and shuts down the
            // fresh client.
            if (!WapProxy.getInstance(context).isOnline()) {
                return Utils
                        .setFailStr("无法连接到网络，请检查网络设置");
            }
            if (WapProxy.getInstance(context).needWapProxy()) {
                HttpHost proxy = WapProxy.getInstance(context).getNewWapProxy();
                // Sets the proxy as the default route for this client only, since each call builds
                // its own client.
                client.getParams().setParameter("http.route.default-proxy", proxy);// 设置wap代理
            }

            // GET uses 10000 ms for both connecting and reading.
            client.getParams().setIntParameter(
                    HttpConnectionParams.SO_TIMEOUT, 10000) ;
            client.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 10000) ;
            String uri = Utils.spliceUrl(url, params);
            ValtaVanLog.i(tag, "GetString--uri：" + uri);
            HttpGet request = new HttpGet(uri);
            // The sessionId entry has already gone to spliceUrl with the other params and is also
            // sent here as a cookie.
            if (params != null && params.containsKey("sessionId")) {
                String sessionId = params.get("sessionId");
                request.setHeader("Cookie", "JSESSIONID=" + sessionId + ";");
            }

            HttpResponse response = client.execute(request);
            ValtaVanLog.i(tag, "GetString--getStatusCode："
                    + response.getStatusLine().getStatusCode());
            // Only 200 counts as success here; any other status returns a failure string without
            // reading the body.
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                // 服务器连接失败 请重新稍后再试
                return Utils.setFailStr("服务器连接失败，请稍后再试");
            }
            InputStream is = response.getEntity().getContent();
            BufferedReader br = new BufferedReader(
                    new InputStreamReader(is));
            String line = null;

            // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            br.close();

        } catch (ConnectTimeoutException e) {
            // Catch order matters: both timeout types are IOException subclasses and must precede
            // the general Exception handler to get their own messages.
            e.printStackTrace() ;
            return Utils.setFailStr("连接超时");
        } catch (SocketTimeoutException e) {
            e.printStackTrace() ;
            return Utils.setFailStr("读取数据超时");
        } catch (Exception e) {
            e.printStackTrace() ;
            return Utils.setFailStr("服务器连接失败，请稍后再试");
        } finally {
            // Runs on every return, including the early offline and bad-status ones, so each call
            // releases its own client's connections.
            if(client!=null){
                client.getConnectionManager().shutdown() ;
            }
        }
        return sb.toString();
    }

    /**
     * 读取post请求返回结果
     * @param url
     * @param context
     * @param params
     * @return
     */
    public String getPostString(String url,Context context,Map<String, String> params){
        StringBuffer sb = new StringBuffer();
        HttpClient client = new DefaultHttpClient();
        try {
            if (!WapProxy.getInstance(context).isOnline()) {
                return Utils
                        .setFailStr("无法连接到网络，请检查网络设置");
            }
            if (WapProxy.getInstance(context).needWapProxy()) {
                HttpHost proxy = WapProxy.getInstance(context).getNewWapProxy();
                client.getParams().setParameter("http.route.default-proxy", proxy);// 设置wap代理
            }
            // POST uses 5000 ms for both read and connect timeouts, half the GET values.
            client.getParams().setParameter(
                    HttpConnectionParams.SO_TIMEOUT, 5000) ;
            client.getParams().setIntParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, 5000) ;
            ValtaVanLog.i(tag, "GetString--uri：" + url);
            HttpPost request = new HttpPost(url);
            // sessionId goes out twice: as this cookie and, through the loop below, as an ordinary
            // form field.
            if(params!=null && params.containsKey("sessionId")){
                String sessionId = params.get("sessionId") ;
                request.setHeader("Cookie", "JSESSIONID=" + sessionId + ";") ;
            }
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            // With null or empty params the list stays empty and an empty form body is posted.
            if(params!=null && !params.isEmpty()){
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
                }
            }
            // Form-encodes names and values as UTF-8, e.g. key "a b" with value "x&y" becomes
            // a+b=x%26y.
            UrlEncodedFormEntity  uee = new UrlEncodedFormEntity(nvps,"utf-8");
            request.setEntity(uee);//提交请求的参数
            HttpResponse response = client.execute(request);
            ValtaVanLog.i(tag, "GetString--getStatusCode："
                    + response.getStatusLine().getStatusCode());
            // Accepts 200 and 206 Partial Content; everything else returns a failure string.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK||response.getStatusLine().getStatusCode()==HttpStatus.SC_PARTIAL_CONTENT) {
                HttpEntity hEntity = response.getEntity();
                // Reads in 1024-char chunks, which keeps line breaks, unlike the line-based GET
                // read.
                char[] buffer = new char[1024];
                InputStream is = hEntity.getContent() ;
                // No charset is given, so the body is decoded with the platform default charset.
                InputStreamReader reader = new InputStreamReader(is) ;
                int hasRead = 0 ;
                while(( hasRead= reader.read(buffer))!=-1){
                    sb.append(buffer,0,hasRead) ;
                }
                reader.close() ;
                is.close() ;
            } else {
                // 服务器连接失败 请重新稍后再试
                return Utils.setFailStr("服务器连接失败，请稍后再试");
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace() ;
            return Utils.setFailStr("连接超时");
        } catch (SocketTimeoutException e) {
            e.printStackTrace() ;
            return Utils.setFailStr("读取数据超时");
        } catch (Exception e) {
            e.printStackTrace() ;
            return Utils.setFailStr("服务器连接失败，请稍后再试");
        } finally {
            if(client!=null){
                client.getConnectionManager().shutdown() ;
            }
        }
        return sb.toString() ;
    }

}
