/*
 * Plain DBFlow model for one oxygen upload entry; extending BaseModel lets an instance save,
 * update or delete itself through the adapter DBFlow pairs with its class.
 */
package com.peldadex.bwell.model.dao.measuredata.oxygen;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 血氧上传记录
 */
public class OxygenUploadMeasureRecord_new extends BaseModel {
    public long id;
    public long host_id;
    public long user_id;
    public String measureTime;//测量时间
    public int oxygen;//本次测量所得到的血氧值
    public int bpm;//本次测量所得到的心率值
    public float pi;//PI指数

    @Override
    public String toString() {
        // Lists every field for logging, with measureTime in single quotes, so a null time prints
        // as 'null'.
        return "OxygenUploadMeasureRecord_new{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", oxygen=" + oxygen +
                ", bpm=" + bpm +
                ", pi=" + pi +
                '}';
    }
}
