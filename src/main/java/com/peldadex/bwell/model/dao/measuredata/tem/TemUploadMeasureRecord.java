/*
 * Holds one temperature reading for the TemUploadMeasureRecord table, with the same fields as
 * TemHisMeasureRecord; TemUploadMeasureRecord_Table maps them to columns in its own order, with
 * tempValue third.
 */
package com.peldadex.bwell.model.dao.measuredata.tem;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TemUploadMeasureRecord extends BaseModel {
    /**
     * Autoincrement key; stays 0 until an insert writes the generated row id back.
     */
    public long id;

    /**
     * 设备Id
     */
    public long host_id;

    /**
     * 用户id
     */
    public long user_id;

    /**
     * 温度数据
     */
    public float tempValue;

    /**
     * 测量时间
     */

    public String measureTime;

    /**
     * 量温种类
     */
    public int tempType;

    @Override
    public String toString() {
        return "TemHisMeasureRecord{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", tempType=" + tempType +
                '}';
    }
}
