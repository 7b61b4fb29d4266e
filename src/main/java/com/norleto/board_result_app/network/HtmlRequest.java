/*
 * Volley request with any method that turns the response body into a String and records the HTTP
 * status code. It sends fixed browser-like headers on each call. The cookie comes from the session
 * manager, then from the generated session id, then from the fixed default.
 */
package com.norleto.board_result_app.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norleto.board_result_app.application.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

public class HtmlRequest extends Request<String> {

    private Response.Listener<String> listener;

    private Map<String, String> headers;

    /**
     * Set on Volley's worker thread in parseNetworkResponse; it reads 0 until a response has been
     * parsed.
     */
    private int statusCode;

    public HtmlRequest(int method, String url, Map<String, String> headers, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // For POST or PUT, Volley form-encodes this map into the request body.
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // If response is null, statusCode becomes -1, and the next dereference throws inside the
        // try, which returns a ParseError.
        if (response != null) {
            statusCode = response.statusCode;
        } else {
            statusCode = -1;
        }
        try {
            // The charset comes from the Content-Type header; Volley's parseCharset falls back to
            // ISO-8859-1 when none is given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Host", "eboardresults.com");
        headers.put("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:42.0) Gecko/20100101 Firefox/42.0");
        headers.put("Accept", "application/json, text/javascript, */*; q=0.01");
        headers.put("Referer", "http://eboardresults.com/app/stud/");
        headers.put("Connection", "keep-alive");
        String cookie = GlobalApplication.getInstance().getSessionManager().getCookieHeader();
        // Null and empty both count as missing and fall through to the next source.
        if (cookie == null || cookie.isEmpty()) {
            cookie = GlobalApplication.getInstance().getSessionCookie();
            if (cookie == null || cookie.isEmpty()) {
                cookie = GlobalApplication.getInstance().getDefaultCookie();
            }
        }
        headers.put("Cookie", cookie);
        return headers;
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }

    public int getStatusCode() {
        return statusCode;
    }
}
