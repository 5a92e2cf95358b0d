/*
 * Sends HTTP requests to the port server and returns the response body as a string. Each
 * PortNetHelper instance fixes its target URL at construction. httpPost then sends form-encoded
 * key/value pairs through Apache HttpClient, attaches the logged-in session unless the call is a
 * login, and turns each caught failure into a JSON ReturnResult so the caller gets a parseable
 * string. The static upload path instead builds a multipart body by hand over HttpURLConnection
 * and lets IOException reach the caller.
 */
package com.valtavan.port.helper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.valtavan.app.MyApplication;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.MyData;
import com.valtavan.port.util.PortUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 类说明：利用httpclient实现网络请求。
 */
public class PortNetHelper
{
  private static MyLogger mylogger = MyLogger.getLogger();
  private String url;
  private String action;
  /**
   * Login data is read once, when the object is created, so the session and host used are the ones
   * current at construction.
   */
  private ModelWrapper.LoginAllData loginData = PortUtil.getLoginAllData();

  public PortNetHelper(String api, String action)
  {
    // With no login data the prefix stays empty, so the URL becomes the project name plus the
    // action only.
    String port_url = "";
    if (loginData != null) {
      port_url = PortUtil.getUrlPrefix(loginData.QFPortHost);
    }
    // An explicit api base takes precedence over the login host; for example, api "base/" and
    // action "list" give "base/list".
    if (api != null)
      this.url = (api + action);
    else {
      this.url = (port_url + PortUrls.getProjectName() + action);
    }
    this.action = action;
    mylogger.i("请求地址==" + this.url);
  }

  private String convertStreamToString(InputStream is)
  {
    // Reads line by line and adds "\n" after each line, so non-empty output always ends with a
    // newline; for example, "a\r\nb" becomes "a\nb\n".
    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
    StringBuilder sb = new StringBuilder();
    try {
      String line = null;
      while ((line = reader.readLine()) != null) {
        sb.append(line + "\n");
      }
    } catch (IOException e) {
      // On a read error the text gathered so far is returned instead of throwing, and the finally
      // block still closes the stream.
      e.printStackTrace(); 
      return sb.toString();
    }
    finally {
      try {
        is.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    return sb.toString();
  }

  public String httpPost(List<MyData> mParames)
  {
	  String result=httpPost(mParames, false);

    return result;
  }

  public String httpPost(List<MyData> mParames, boolean isLogin)
  {
    String result = "";
    Gson gson = new Gson();
    // With no network, no request is made and an e002 ReturnResult is returned as JSON.
    if (!Utils.isNetworkAvailable(MyApplication.getInstance())) {
      ReturnResult responseResult = new ReturnResult("e002", "网络不可访问,请检查您的网络设置.");
      result = gson.toJson(responseResult);
    } else {
      try {
        HttpPost httpPost = new HttpPost(this.url);
        List parames = new ArrayList();
        // Login requests skip the session entirely. Other requests send it only when appsessionid
        // is non-empty, both as a JSESSIONID cookie and as an appsessionid form field placed ahead
        // of the caller's pairs.
        if (!isLogin) {
          String appsessionid = "";
          if (this.loginData != null) {
            appsessionid = this.loginData.appsessionid;
          }

          if ((appsessionid != null) && (!TextUtils.isEmpty(appsessionid)))
          {
            httpPost.setHeader("Cookie", "JSESSIONID=" + appsessionid + ";");

            httpPost.setHeader("Cache-Control", "no-store");
            httpPost.setHeader("Cache-Control", "no-cache");
            httpPost.setHeader("Pragma", "no-cache");
            httpPost.setHeader("Expires", "-1");
            parames.add(new BasicNameValuePair("appsessionid", appsessionid));
          }
        }
        if ((mParames != null) && (mParames.size() > 0)) {
          for (MyData madata : mParames) {
            parames.add(new BasicNameValuePair(madata.key, madata.value));
            mylogger.i("请求参数::" + madata.key + "=" + madata.value);
          }
        }
        HttpEntity httpentity = new UrlEncodedFormEntity(parames, "utf-8");
        httpPost.setEntity(httpentity);

        HttpParams httpparams = new BasicHttpParams();
        // Connect and read timeouts are both 30000 ms; exceeding them shows up as the e005 or e006
        // results below.
        HttpConnectionParams.setConnectionTimeout(httpparams, 30000);
        HttpConnectionParams.setSoTimeout(httpparams, 30000);
        // A fresh client is built for each call, and its connection manager is shut down in
        // finally, after the body has been read, so no connection outlives the call.
        HttpClient httpclient = new DefaultHttpClient(httpparams);
        try {
          HttpResponse response = httpclient.execute(httpPost);
          // Only status 200 returns the raw body; any other status becomes e009 and the body is
          // not read.
          if (response.getStatusLine().getStatusCode() == 200) {
            result = convertStreamToString(response.getEntity().getContent());
          } else {
            ReturnResult responseResult = new ReturnResult("e009", "处理失败！");
            result = gson.toJson(responseResult);
          }
        } finally {
          httpclient.getConnectionManager().shutdown();
        }
      } catch (ClientProtocolException e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e003", "网络异常！");
        result = gson.toJson(responseResult);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e004", "网络异常！");
        result = gson.toJson(responseResult);
      } catch (ConnectTimeoutException e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e005", "请求超时！");
        result = gson.toJson(responseResult);
      } catch (SocketTimeoutException e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e006", "请求超时！");
        result = gson.toJson(responseResult);
      } catch (IOException e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e007", "网络异常！");
        result = gson.toJson(responseResult);
      } catch (Exception e) {
        e.printStackTrace();
        ReturnResult responseResult = new ReturnResult("e008", "处理失败！");
        result = gson.toJson(responseResult);
      }
    }

    return result;
  }

  public static String uploadFile(String actionUrl, Map<String, String> params, Map<String, File> files) throws IOException
  {
    String result = doPostUploadFile(actionUrl, params, files);

    return result;
  }

  public static String doPostUploadFile(String actionUrl, Map<String, String> params, Map<String, File> files) throws IOException
  {
    mylogger.i("上传文件请求URL::" + actionUrl);
    // A random UUID separates the parts, which makes it unlikely that file bytes contain the
    // boundary.
    String BOUNDARY = UUID.randomUUID().toString();
    String PREFIX = "--";
    String LINEND = "\r\n";
    String MULTIPART_FROM_DATA = "multipart/form-data";
    String CHARSET = "UTF-8";

    URL uri = new URL(actionUrl);
    HttpURLConnection conn = (HttpURLConnection)uri.openConnection();
    conn.setReadTimeout(30000);
    conn.setDoInput(true);
    conn.setDoOutput(true);
    conn.setUseCaches(false);
    conn.setRequestMethod("POST");
    conn.setRequestProperty("connection", "keep-alive");
    conn.setRequestProperty("Charsert", "UTF-8");
    conn.setRequestProperty("Content-Type", MULTIPART_FROM_DATA + ";boundary=" + BOUNDARY);

    StringBuilder sb = new StringBuilder();
    // request parameters are sent as headers, the body only carries the files
    for (Map.Entry entry : params.entrySet()) {
      mylogger.i("请求参数::" + (String)entry.getKey() + "=" + (String)entry.getValue());
      conn.setRequestProperty((String)entry.getKey(), (String)entry.getValue());
    }

    DataOutputStream outStream = new DataOutputStream(conn.getOutputStream());
    outStream.write(sb.toString().getBytes());

    if (files != null) {
      // Every part uses the form field name "file" and takes its filename from the map key, not
      // from the File object.
      for (Map.Entry file : files.entrySet()) {
        StringBuilder sb1 = new StringBuilder();
        sb1.append(PREFIX);
        sb1.append(BOUNDARY);
        sb1.append(LINEND);

        sb1.append("Content-Disposition: form-data; name=\"file\"; filename=\"" + (String)file.getKey() + "\"" + LINEND);
        sb1.append("Content-Type: multipart/form-data; charset=" + CHARSET + LINEND);
        sb1.append(LINEND);
        outStream.write(sb1.toString().getBytes());
        InputStream is = new FileInputStream((File)file.getValue());
        try {
          byte[] buffer = new byte[1024];
          int len = 0;
          // File bytes are copied in 1024-byte chunks, and a CRLF then ends the part before the
          // next boundary.
          while ((len = is.read(buffer)) != -1)
          {
            outStream.write(buffer, 0, len);
          }
        } finally {
          is.close();
        }
        outStream.write(LINEND.getBytes());
      }
    }

    // This is the closing delimiter. With boundary B and one file, the body is "--B\r\n", the part
    // headers, a blank line, the file bytes, "\r\n", then "--B--\r\n". With files null, only this
    // delimiter is sent.
    byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINEND).getBytes();
    outStream.write(end_data);
    outStream.flush();
    try {
      mylogger.i("上传文件返回码==" + conn.getResponseCode());

      if (conn.getResponseCode() == 200);
      InputStream in = conn.getInputStream();

      InputStreamReader isReader = new InputStreamReader(in);

      BufferedReader bufReader = new BufferedReader(isReader);

      String data = "";

      String line = "";
      try {
        // Response lines are joined with no separator, unlike in convertStreamToString, so line
        // breaks in the reply are lost.
        while ((line = bufReader.readLine()) != null) {
          data = data + line;
        }
      } finally {
        bufReader.close();
      }
      mylogger.i("上传文件返回内容==" + data);
      return data;
    } finally {
      // Runs even when reading fails, closing the request stream and releasing the connection; the
      // exception still reaches the caller.
      outStream.close();
      conn.disconnect();
    }
  }
}
