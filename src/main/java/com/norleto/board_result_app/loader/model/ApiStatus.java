/*
 * Gson model of a status reply: JSON "msg" becomes message, and "status" becomes an int that stays
 * 0 when the key is missing.
 */
package com.norleto.board_result_app.loader.model;

import com.google.gson.annotations.SerializedName;

public class ApiStatus {

    @SerializedName("msg")
    private String message;

    @SerializedName("status")
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
