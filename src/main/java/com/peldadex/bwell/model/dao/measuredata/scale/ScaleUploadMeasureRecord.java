/*
 * Holds one scale measurement as plain public fields, with the same names and types as the columns
 * mapped by ScaleHisMeasureRecord_Table, and renders all of them through toString. It extends
 * DBFlow's BaseModel, so persistence calls go through the model adapter the library finds for this
 * class.
 */
package com.peldadex.bwell.model.dao.measuredata.scale;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ScaleUploadMeasureRecord extends BaseModel {
    /**
     * Unset primitives default to 0, so a freshly built record has id 0 and zero for every
     * measurement.
     */
    public long id;

    public long host_id;
    public long user_id;
    public String measureTime;
    public float weight;
    public float fat;
    public float waterRate;
    public float bmr;
    public float visceralFat;
    public float muscleVolume;
    public float skeletalMuscle;
    public float boneVolume;
    public float bmi;
    public float protein;
    public float bodyScore;
    public float bodyAge;
    public float weightControl;
    public int size;
    public int heartRate;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ScaleUploadMeasureRecord{");
        sb.append("id=").append(id);
        sb.append(", host_id=").append(host_id);
        sb.append(", user_id=").append(user_id);
        // Only measureTime is wrapped in quotes. A null value prints as 'null' inside the quotes,
        // which looks the same as the text null.
        sb.append(", measureTime='").append(measureTime).append('\'');
        sb.append(", weight=").append(weight);
        sb.append(", fat=").append(fat);
        sb.append(", waterRate=").append(waterRate);
        sb.append(", bmr=").append(bmr);
        sb.append(", visceralFat=").append(visceralFat);
        sb.append(", muscleVolume=").append(muscleVolume);
        sb.append(", skeletalMuscle=").append(skeletalMuscle);
        sb.append(", boneVolume=").append(boneVolume);
        sb.append(", bmi=").append(bmi);
        sb.append(", protein=").append(protein);
        sb.append(", bodyScore=").append(bodyScore);
        sb.append(", bodyAge=").append(bodyAge);
        sb.append(", weightControl=").append(weightControl);
        sb.append(", size=").append(size);
        sb.append(", heartRate=").append(heartRate);
        sb.append('}');
        return sb.toString();
    }
}
