/*
 * Two blocking HTTP helpers built on Apache HttpClient: GET with parameters spliced into the URL,
 * and POST with a url-encoded form. Both first check connectivity through WapProxy and route
 * through its proxy when it asks for one. They never throw; every failure is returned as a message
 * wrapped by Utils.setFailStr, so callers must tell body text from failure text. Each call creates
 * its own client and shuts its connection manager down in finally, and the request runs
 * synchronously on the calling thread.
 */
package com.valtavan.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;

/**
 * <b>功能描述：</b>使用HTTPCLient 访问服务器获取数据的工具类
 */
public class NetHelper {
	/**
	 * Returns the body lines joined together; readLine drops the line terminators, so the line
	 * breaks are lost.
	 */
	public String getStringByGet(String url, Context context, Map<String, String> parameters) {
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		try {
			// The same WapProxy instance is fetched three times; being offline returns a failure
			// string without sending anything.
			if (WapProxy.getInstance(context).isOnline()) {
				if (WapProxy.getInstance(context).needWapProxy()) {
					HttpHost host = WapProxy.getInstance(context).getNewWapProxy();
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
				}
				// Connecting and reading each time out after 10 s.
				client.getParams().setIntParameter(HttpConnectionParams.SO_TIMEOUT, 10 * 1000);
				client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10 * 1000);
				String uri = Utils.spliceUrl(url, parameters);
				MyLogger.getLogger().i("getStringByGet--uri：" + uri);
				HttpGet get = new HttpGet(uri);
				
				// When the map has a sessionId, its value is also sent as the JSESSIONID cookie.
				if (parameters != null && parameters.containsKey("sessionId")) {
					String sessionStr = parameters.get("sessionId");
					get.setHeader("Cookie", "JSESSIONID=" + sessionStr +";");
				}
				HttpResponse response = client.execute(get);

				MyLogger.getLogger().i("getStringByGet--getStatusCode：" + response.getStatusLine().getStatusCode());

				// Only status 200 counts as success here, so 206 becomes a failure, unlike in
				// getPostString.
				if (response.getStatusLine().getStatusCode() == 200) {
					// 获取服务器端相应的数据
					InputStream is = response.getEntity().getContent();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));

					// 从读取的数据中处理消息
					String msg;
					while ((msg = reader.readLine()) != null) {
						sb.append(msg);
					}
					is.close();
					reader.close();
				} else {
					return Utils.setFailStr("服务器连接失败，请稍后再试");
				}
			} else {
				return Utils.setFailStr("当前网络不可用,请检查网络");
			}
		} catch (ConnectTimeoutException e) {
			// connection timed out
			e.printStackTrace();
			return Utils.setFailStr("连接超时");
		} catch (SocketTimeoutException e) {
			// 读取超时
			e.printStackTrace();
			return Utils.setFailStr("读取数据超时");
		} catch (Exception e) {
			e.printStackTrace();
			return Utils.setFailStr("服务器连接失败，请稍后再试");
		} finally {
			// Runs after every return above as well, so each client's connections are released on
			// all paths.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return sb.toString();
	}
	
	/**
	 * Uses 5 s timeouts instead of the 10 s used for GET, and accepts both status 200 and 206.
	 */
	public String getPostString(String url, Context context, Map<String, String> parameters) {
		StringBuffer sb = new StringBuffer();
		HttpClient client = new DefaultHttpClient();
		try {
			if (WapProxy.getInstance(context).isOnline()) {

				if (WapProxy.getInstance(context).needWapProxy()) {
					HttpHost host = WapProxy.getInstance(context).getNewWapProxy();
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, host);
				}
				client.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, 5000);
				client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 5 * 1000);
				String uri = url;
				MyLogger.getLogger().i("getPostString--uri：" + uri);
				HttpPost post = new HttpPost(uri);
				List<NameValuePair> pair = new ArrayList<NameValuePair>();
				// A null or empty map sends an empty form body.
				if ((parameters != null) && (!parameters.isEmpty())) {
					Iterator<Entry<String, String>> it = parameters.entrySet().iterator();
					String type;
					while (it.hasNext()) {
						Entry<String, String> entry = it.next();
						type = entry.getKey();
						pair.add(new BasicNameValuePair(type, entry.getValue()));
					}
				}
				// Names and values are encoded as UTF-8 form data.
				UrlEncodedFormEntity uee = new UrlEncodedFormEntity(pair, "utf-8");
				post.setEntity(uee);
				HttpResponse response = client.execute(post);
				MyLogger.getLogger().i("getPostString--getStatusCode：" + response.getStatusLine().getStatusCode());

				if (response.getStatusLine().getStatusCode() != 200 && response.getStatusLine().getStatusCode() != 206) {
					return Utils.setFailStr("服务器连接失败，请稍后再试");
				} else {
					HttpEntity hEntity = response.getEntity();
					// Reads raw bytes in 1024-byte chunks, so line breaks are kept, unlike the GET
					// helper.
					byte[] buffer = new byte[1024];
					ByteArrayOutputStream bos = new ByteArrayOutputStream();

					InputStream is = hEntity.getContent();
					int readCount;
					while ((readCount = is.read(buffer)) != -1) {
						bos.write(buffer, 0, readCount);
					}
					// new String(byte[]) decodes with the platform default charset.
					sb.append(new String(bos.toByteArray()));
					is.close();
				}

			} else {
				return Utils.setFailStr("当前网络不可用,请检查网络");
			}
		} catch (ConnectTimeoutException e) {
			// connection timed out
			e.printStackTrace();
			return Utils.setFailStr("连接超时");
		} catch (SocketTimeoutException e) {
			// 读取超时
			e.printStackTrace();
			return Utils.setFailStr("读取数据超时");
		} catch (Exception e) {
			e.printStackTrace();
			return Utils.setFailStr("服务器连接失败，请稍后再试");
		} finally {
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return sb.toString();
	}
	
	
}
