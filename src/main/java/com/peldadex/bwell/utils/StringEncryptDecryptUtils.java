/*
 * Encrypts text with AES (ECB mode, PKCS5 padding) and wraps the result in Base64, and decryptStr
 * undoes those steps in reverse order. Both methods use one shared key. Any exception, including
 * one from null or malformed input, is logged and turns into a null return, so callers must check
 * for null.
 */
package com.peldadex.bwell.utils;

import android.util.Base64;

import com.peldadex.bwell.model.log.WriteLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 字符串加密解密工具类（AES + Base64），用于本地保存的账号和密码的 MD5
 */
public class StringEncryptDecryptUtils {

    private static final String TAG = "StringEncryptDecryptUtils";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    /**
     * Built once and shared by both methods. AES accepts only 16-, 24- or 32-byte keys; any other
     * length would make init throw, and every call would then return null.
     */
    private static final SecretKeySpec KEY = new SecretKeySpec("bWell@peldadex16".getBytes(StandardCharsets.UTF_8), "AES");

    /**
     * 加密
     */
    public static String encryptStr(String str) {
        try {
            // A new Cipher on each call keeps concurrent callers from sharing cipher state.
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            // NO_WRAP keeps the output on one line, so it can be stored as a preference string and
            // decoded with the same flag.
            return Base64.encodeToString(cipher.doFinal(str.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            WriteLog.e(TAG, "加密失败 " + e);
            return null;
        }
    }

    /**
     * 解密，失败返回 null
     */
    public static String decryptStr(String str) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(Base64.decode(str, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            WriteLog.e(TAG, "解密失败 " + e);
            return null;
        }
    }
}
