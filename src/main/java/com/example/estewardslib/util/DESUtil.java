/*
 * Each pair, encrypt with decrypt and byte-to-hex with hex-to-byte, undoes the other when both
 * sides use the same password.
 */
package com.example.estewardslib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES of the request "param" and of the encoded replies: encrypt gives Base64 text, which the
 * callers turn into hex with parseByte2HexStr; decrypt takes that Base64 text back.
 */
public class DESUtil {

	private static SecretKey key(String password) throws Exception {
		// DESKeySpec reads the first 8 bytes of the UTF-8 password and throws InvalidKeyException
		// if there are fewer.
		return SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(password.getBytes("UTF-8")));
	}

	public static String encrypt(String data, String password) throws Exception {
		// ECB with PKCS5 padding makes the output a multiple of 8 bytes: 5 bytes of text become 8
		// bytes, which is 12 Base64 characters.
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, key(password));
		return Base64.encodeToString(cipher.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public static String decrypt(String data, String password) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, key(password));
		return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), "UTF-8");
	}

	public static String parseByte2HexStr(byte[] buf) {
		StringBuilder sb = new StringBuilder();
		for (byte b : buf) {
			// Masking with 0xFF keeps a negative byte at two digits: -1 gives "FF" rather than a
			// sign-extended value.
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}

	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1) {
			return null;
		}
		// An odd length drops the last character; a pair that is not hex throws
		// NumberFormatException.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16);
		}
		return result;
	}
}
