/*
 * Declares one constant holding the oximeter device name.
 */
package com.peldadex.sdks.models.products.oxygen;

/**
 * 血氧仪常量
 */

public interface OxygenConstant {

    String BPM_NAME = "Oximeter";


}
