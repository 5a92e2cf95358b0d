package com.garvalix.commontool.khttp.requestimpl;

import com.garvalix.commontool.khttp.NetworkResponse;
import com.garvalix.commontool.khttp.Response;
import com.garvalix.commontool.khttp.exception.ParseError;
import com.garvalix.commontool.khttp.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new GET request.
     *
     * @param url           URL to fetch the JSON at
     * @param listener      Listener to receive the JSON response
     * @param errorListener Error listener
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener,
                            Response.ErrorListener errorListener) {
        // Method 0 is GET. The body string is null, so nothing is sent with the request.
        super(0, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        Response<JSONArray> result;
        try {
            // Decodes using the charset named in the response headers, not a fixed encoding.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers come from the same response, so the parsed array can be cached with
            // it.
            result = Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failures become a ParseError, so callers handle a single error type.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }
}
