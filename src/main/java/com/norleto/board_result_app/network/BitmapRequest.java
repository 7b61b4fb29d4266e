/*
 * Volley GET request that decodes the response body into a Bitmap and wraps it with the response
 * headers in a ResponseData. Browser-like headers are rebuilt on each getHeaders call. The cookie
 * comes from the session manager, then from the generated session id, then from the fixed default.
 */
package com.norleto.board_result_app.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.norleto.board_result_app.application.GlobalApplication;

import java.util.HashMap;
import java.util.Map;

public class BitmapRequest extends Request<ResponseData<Bitmap>> {

    private Response.Listener<ResponseData<Bitmap>> listener;
    private Map<String, String> headers;

    public BitmapRequest(String url, Map<String, String> headers, Response.Listener<ResponseData<Bitmap>> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // The constructor's map is returned as params, not headers; getHeaders builds its own map.
        return headers;
    }

    @Override
    protected Response<ResponseData<Bitmap>> parseNetworkResponse(NetworkResponse response) {
        try {
            ResponseData<Bitmap> image = new ResponseData<>();
            image.setHeaders(response.headers);
            // decodeByteArray returns null for bytes it cannot decode, so success can carry null
            // data. Exceptions thrown here, for example from null data, become a ParseError.
            image.setData(BitmapFactory.decodeByteArray(response.data, 0, response.data.length));
            // The cache entry is derived from the response's caching headers.
            return Response.success(image, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Throwable e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Host", "eboardresults.com");
        headers.put("User-Agent", "Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:42.0) Gecko/20100101 Firefox/42.0");
        headers.put("Accept", "image/png,image/*;q=0.8,*/*;q=0.5");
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
    protected void deliverResponse(ResponseData<Bitmap> response) {
        listener.onResponse(response);
    }
}
