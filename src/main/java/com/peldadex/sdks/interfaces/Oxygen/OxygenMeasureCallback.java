/*
 * Receives each decoded pulse oximeter reading.
 */
package com.peldadex.sdks.interfaces.Oxygen;

import com.peldadex.sdks.bean.Oxygen.OxygenMesureResult;

/**
 * 血氧仪测量结果回调
 */
public interface OxygenMeasureCallback {
    void measureData(OxygenMesureResult result);
}
