/*
 * Product kinds; BaseManager tags its logs and connection callbacks with one.
 */
package com.peldadex.sdks.enums;

/**
 * 产品类型
 */
public enum ProductStyle {
    SCALE, TEM, BPM, OXYGEN
}
