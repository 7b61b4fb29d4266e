/*
 * XORs Base64-decoded message bytes with the password's bytes and returns the result as a string.
 */
package com.norleto.secure;

import java.io.IOException;

public class XorCipher {
	public static String xorCrypt(String messageToCipher, String password) {
		return new String(xorBytes(toBytes(messageToCipher), password.getBytes()));
	}
	private static byte[] xorBytes(byte[] messageBytes, byte[] passwordBytes) {
		byte[] encodedBytes = new byte[messageBytes.length];
		for (int messageBytesIndex = 0; messageBytesIndex < messageBytes.length; messageBytesIndex++) {
			// The password repeats: for a 3-byte message and a 2-byte password, the message bytes
			// use password indices 0, 1, 0. An empty password causes a divide by zero here.
			encodedBytes[messageBytesIndex] =
					((byte) (messageBytes[messageBytesIndex]
							^ passwordBytes[messageBytesIndex % passwordBytes.length]));
		}
		return encodedBytes;
	}

	private static byte[] toBytes(String byteString) {
		try {
			return Base64.decode(byteString);
		} catch (IOException e) {
			// A decode failure is rethrown unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
