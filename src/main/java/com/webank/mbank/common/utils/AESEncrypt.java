/*
 * Encrypts and decrypts with AES in CBC mode with PKCS5 padding, using a caller-supplied key and
 * the same fixed IV in both methods, so encrypt's output decrypts with the same key.
 */
package com.webank.mbank.common.utils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESEncrypt {
    public static byte[] decrypt(byte[] content, byte[] key) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException {
        SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
        //"算法/模式/补码方式"
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The IV string must encode to 16 bytes, the AES block size, and the key must be 16, 24 or
        // 32 bytes or init throws InvalidKeyException.
        IvParameterSpec iv = new IvParameterSpec("ItdzfwvGcrpuLlwz".getBytes());
        cipher.init(Cipher.DECRYPT_MODE, secretKey, iv);
        return cipher.doFinal(content);
    }

    public static byte[] encrypt(String content, String charset, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        IvParameterSpec iv = new IvParameterSpec("ItdzfwvGcrpuLlwz".getBytes());
        //"算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, sks, iv);
        // Padding rounds the output up to the next multiple of 16 bytes and always adds at least
        // one byte: 5 bytes of text give 16, and 16 give 32.
        return cipher.doFinal(content.getBytes(charset));
    }
}
