/*
 * Converts bytes to the standard Base64 alphabet of java.util.Base64 and back, reporting bad text
 * as a checked IOException.
 */
package com.norleto.secure;

import java.io.IOException;

/**
 * Standard Base64 text for the cipher bytes that SecurePrefs stores.
 */
public class Base64 {

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) throws IOException {
        try {
            return java.util.Base64.getDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            // Invalid characters or padding raise IllegalArgumentException, which is rethrown with
            // that exception as its cause.
            throw new IOException(e);
        }
    }
}
