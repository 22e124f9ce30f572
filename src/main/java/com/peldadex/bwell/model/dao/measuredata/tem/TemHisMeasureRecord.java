/*
 * Holds one stored temperature reading (its time, kind and value) linked to a host and a user id;
 * TemHisMeasureRecord_Table copies these public fields to and from SQLite.
 */
package com.peldadex.bwell.model.dao.measuredata.tem;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TemHisMeasureRecord extends BaseModel {
    /**
     * Autoincrement key; stays 0 until an insert writes the new row id back into it.
     */
    public long id;

    public long host_id;
    public long user_id;


    /**
     * 测量时间
     */
    public String measureTime;

    /**
     * 量温种类
     */
    public int tempType;

    /**
     * 温度数据
     */
    public float tempValue;

    @Override
    public String toString() {
        return "TemHisMeasureRecord{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", tempType=" + tempType +
                ", tempValue=" + tempValue +
                '}';
    }
}
