/*
 * Static helpers that turn bytes into hex text and read unsigned values and single bits.
 */
package com.peldadex.sdks.utils;

/**
 * 字节工具
 */
public class BytesUtils {
    // 字节数组转16进制字符串, 以空格分隔
    public static String bytes2HexStr(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            // The mask makes the byte unsigned, so -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    // 高字节在前, 无符号拼接
    public static int getIntFrom2Byte(byte high, byte low) {
        // Masking stops sign extension: high 0xFF and low 0x10 give 65296, not a negative number.
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    // 取一个字节的第 index 位 (0 为最低位)
    public static int getByteHLByIndex(byte b, int index) {
        return (b >> index) & 0x01;
    }
}
