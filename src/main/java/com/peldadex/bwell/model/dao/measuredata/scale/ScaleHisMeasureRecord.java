/*
 * Holds one body-composition reading from a scale, tied to a row id and to host and user ids, as
 * public fields that code reads and writes directly. Through BaseModel it can be saved and loaded
 * with DBFlow. toString prints every field for logging.
 */
package com.peldadex.bwell.model.dao.measuredata.scale;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ScaleHisMeasureRecord extends BaseModel {

    /**
     * host_id and user_id link the reading to its owners; id is the record's own key.
     */
    public long host_id, user_id;
    public long id;
    /**
     * The time is kept as a string in whatever format the caller supplies.
     */
    public String measureTime;
    public float weight;    //体重 公斤
    public float fat;//体脂 百分比

    public float boneVolume;    //骨量  公斤
    public float muscleVolume; //肌肉量  公斤
    public float weightControl; // 体重控制
    public float bmr;   //基础代谢
    public float waterRate; //水分 百分比
    public float protein; // 蛋白率
    public float visceralFat;  //内脏脂肪
    public float bmi;//BMI
    public float bodyScore; // 身体得分
    public float skeletalMuscle;    //骨骼肌
    public float bodyAge;   //身体年龄
    public int size;   //出现不稳定的个数
    public int heartRate;

    @Override
    public String toString() {
        return "ScaleHisMeasureRecord{" +
                "id=" + id +
                ", host_id=" + host_id +
                ", user_id=" + user_id +
                ", measureTime='" + measureTime + '\'' +
                ", weight=" + weight +
                ", fat=" + fat +
                ", waterRate=" + waterRate +
                ", bmr=" + bmr +
                ", visceralFat=" + visceralFat +
                ", muscleVolume=" + muscleVolume +
                ", skeletalMuscle=" + skeletalMuscle +
                ", boneVolume=" + boneVolume +
                ", bmi=" + bmi +
                ", protein=" + protein +
                ", bodyScore=" + bodyScore +
                ", bodyAge=" + bodyAge +
                ", weightControl=" + weightControl +
                ", size=" + size +
                ", heartRate=" + heartRate +
                '}';
    }
}
