/*
 * Wraps a Volley request whose response body is decoded with the charset from its headers and
 * handed to Gson, which builds an object of the Type a subclass returns from getDefineType. Volley
 * then passes that object to the success listener through deliverResponse. Failures are logged
 * with any error body, shown as a toast and passed on to the error listener. The login data read
 * at construction supplies the session id that getParams sends.
 */
package com.valtavan.port.net;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.valtavan.common.util.MyLogger;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * json  实体请求处理
 *
 * @param <T>
 */
public abstract class GsonRequest<T> extends Request<T> {
	private final Response.Listener<T> mListener;
	private final Response.ErrorListener mErrorListener;
	private Gson mGson;
	/**
	 * Read once in the constructor; getParams uses this copy, so a login that changes after the
	 * request is built is not seen by it.
	 */
	private ModelWrapper.LoginAllData loginData;
	private Context mContext;

    private MyLogger mylogger = MyLogger.getLogger();
	public GsonRequest(Context context,int method, String url,
                            Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		this.mGson = new Gson();
		this.mContext = context;
		mListener = listener;
		mErrorListener = errorListener;
        mylogger.d( "请求url :: " + url );
		loginData = PortUtil.getLoginAllData();
	}

	public GsonRequest(Context context,String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
		this(context,Method.GET, url, listener, errorListener);
	}

	public abstract Type getDefineType();

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            mylogger.d( "返回json数据 :: " + jsonString );
			// The cache entry comes from the response headers, so Volley's caching follows what
			// the server declares; only an unsupported charset is turned into a ParseError here.
			return Response.success(mGson.fromJson(jsonString, getDefineType()), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}
	
	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}
	/**请求或解析错误时调用
	*/
	@Override
	public void deliverError(VolleyError error) {
			  if ( error != null )
			  {

		        if ( error != null && error.networkResponse != null )
		        {
		            byte[] htmlBodyBytes = error.networkResponse.data;
                    mylogger.e( "返回错误信息  :: " + new String( htmlBodyBytes ) );
		        }
			  }

	        // Timeouts get their own message; every other error, including a null one, gets the
	        // general network message before the listener is called.
	        if (TimeoutError.class.isInstance(error)) {
	            Toast.makeText(mContext, "读取数据超时",
					Toast.LENGTH_SHORT).show();
	        } else {
	            Toast.makeText(mContext, "网络连接出错，请稍后重试",
					Toast.LENGTH_SHORT).show();
	        }
	        if (mErrorListener != null) {
	        	mErrorListener.onErrorResponse(error);
	        }
	}

    /**
     * 增加请求参数。
     *
     * @return
     * @throws AuthFailureError
     */
    protected Map<String, String> getParams() throws AuthFailureError {
        // With no login data this returns an empty map, so the request goes out without a session
        // id instead of failing.
        Map<String, String> mParams = new HashMap<String, String>();
        if (loginData != null)
            mParams.put( "appsessionid", loginData.appsessionid );
        return mParams;
    }
}
