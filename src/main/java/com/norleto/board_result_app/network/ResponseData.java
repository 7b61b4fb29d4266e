/*
 * Pairs a decoded body of any type with its response headers; the headers can be set, but no
 * getter reads them back.
 */
package com.norleto.board_result_app.network;

import java.util.Map;

public class ResponseData<T> {

    private T data;

    private Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setData(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
