/*
 * Holds process-wide mutable session values and the server base address as static fields.
 */
package com.norleto.board_result_app;

public class AppConfig {
    public static String sessionToken = "";
    public static String serverUrl = "http://203.0.113.10:5839/";
    public static String sessionId = "";
    public static String sessionKey = "";
}
