/*
 * Declares only a log tag and an acknowledgement label; builds no bytes.
 */
package com.peldadex.sdks.models.products.oxygen;

/**
 * 发送消息工厂
 */
public class OxygenBytesMakeFatory {
    private static final String TAG = "OxygenBytesMakeFatory";
    private static final String MEASURE_ACK = "测量结果回应";
}
