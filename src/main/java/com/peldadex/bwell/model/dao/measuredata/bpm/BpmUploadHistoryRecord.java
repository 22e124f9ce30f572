/*
 * Local record of one blood-pressure measurement waiting to be uploaded: owner ids, measurement
 * time, systolic, diastolic and pulse values, persisted through DBFlow's BaseModel.
 */
package com.peldadex.bwell.model.dao.measuredata.bpm;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 血压待上传的测量数据
 */
public class BpmUploadHistoryRecord extends BaseModel {
    /**
     * Auto-increment primary key; the table adapter writes the database-generated row id back here
     * after an insert.
     */
    public long id;
    public long host_id;
    public long user_id;
    public String measureTime;//测量时间
    public int systolic;//收缩压
    public int diastolic;//舒张压
    public int pulse;//即脉率

    @Override
    public String toString() {
        return "OxygenHisMeasureRecord_new{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", pulse=" + pulse +
                '}';
    }
}
