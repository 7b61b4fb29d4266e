/*
 * Runs AES in CBC mode with PKCS5 padding over strings. encrypt turns the UTF bytes of the
 * platform charset into ciphertext and then into Base64 text, and decrypt reverses those steps.
 * The key and IV are given as strings and used as their raw bytes.
 */
package com.norleto.secure;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    /**
     * The static block sets this to ten asterisks: the empty string is padded with "%10s" to ten
     * spaces, and each space is then replaced.
     */
    public static String padding;

    static {
        padding = "";
        padding = String.format("%10s", padding).replace(' ', '*');
    }

    public static String decrypt(String encrypted, String key, String iv)
            throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher en = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's byte length must be 16, 24 or 32, or init throws InvalidKeyException. Only the
        // first block-size bytes (16) of the IV string are used, so a shorter IV fails.
        en.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"),
                new IvParameterSpec(iv.getBytes(), 0, en.getBlockSize()));
        // Bad Base64, a wrong key or damaged padding make this step throw instead of returning
        // text.
        byte[] original = en.doFinal(Base64.decode(encrypted));
        return new String(original);
    }

    public static String encrypt(String original, String key, String iv)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher en = Cipher.getInstance("AES/CBC/PKCS5Padding");
        en.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(iv.getBytes(), 0, en.getBlockSize()));
        byte[] encrypted = en.doFinal(original.getBytes());
        return Base64.encode(encrypted);
    }
}
