/*
 * Reads locally stored measurement rows for one user through DBFlow selects filtered on each
 * table's user_id column. Four measurement kinds (scale, blood pressure, oxygen and temperature)
 * each have a history table, read newest-first, and an upload table, read either as a single row
 * or as a full list; blood pressure also has an upload-history table. Every method is static and
 * keeps no state, and each builds and runs its own query synchronously, so results reflect the
 * database at call time. List queries return an empty list when nothing matches, and single-row
 * queries return null.
 */
package com.peldadex.bwell.model.dao.measuredata;

import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new_Table;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new_Table;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord_Table;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord_Table;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.List;

/**
 * 使用Android中SQLite操作
 */
public class MeasureDao{
    /**
     * Returns at most the two newest history rows for userId. orderBy with false sorts measureTime
     * in descending order and limit(2) drops the rest, so a user with five records gets the latest
     * two. One record gives a single-element list, and none gives an empty list.
     */
    public static List<ScaleHisMeasureRecord> getScaleHisMeasureData(long userId) {
        List<ScaleHisMeasureRecord> tUser = new Select()
        .from(ScaleHisMeasureRecord.class).where(ScaleHisMeasureRecord_Table.user_id.is(userId)).orderBy(ScaleHisMeasureRecord_Table.measureTime,false)
        .limit(2)
        .queryList();
       return tUser;
    }
    /**
     * Same newest-two query as the scale method, run against the blood pressure history table.
     */
    public static List<BpmHisMeasureRecord> getBpmHisMeasureData(long userId) {
        List<BpmHisMeasureRecord> tUser = new Select()
        .from(BpmHisMeasureRecord.class).where(BpmHisMeasureRecord_Table.user_id.is(userId)).orderBy(BpmHisMeasureRecord_Table.measureTime,false)
        .limit(2)
        .queryList();
       return tUser;
    }
    public static List<OxygenHisMeasureRecord_new> getOxygenHisMeasureData(long userId) {
        List<OxygenHisMeasureRecord_new> tUser = new Select()
        .from(OxygenHisMeasureRecord_new.class).where(OxygenHisMeasureRecord_new_Table.user_id.is(userId)).orderBy(OxygenHisMeasureRecord_new_Table.measureTime,false)
        .limit(2)
        .queryList();
       return tUser;
    }
    public static List<TemHisMeasureRecord> getTemHisMeasureData(long userId) {
        List<TemHisMeasureRecord> tUser = new Select()
        .from(TemHisMeasureRecord.class).where(TemHisMeasureRecord_Table.user_id.is(userId)).orderBy(TemHisMeasureRecord_Table.measureTime,false)
        .limit(2)
        .queryList();
       return tUser;
    }
    /**
     * Unlike getTemHisMeasureData, this returns only the newest temperature row as an object, or
     * null when the user has none.
     */
    public static TemHisMeasureRecord getLastTemHisMeasureData(long userId) {
      return new Select()
        .from(TemHisMeasureRecord.class).where(TemHisMeasureRecord_Table.user_id.is(userId)).orderBy(TemHisMeasureRecord_Table.measureTime,false)
        .querySingle();

    }

    /**
     * No ordering is given, so when the user has several upload rows, the database decides which
     * one comes back; getTemUploadMeasureRecords returns all of them.
     */
    public static TemUploadMeasureRecord getTemUploadMeasureRecord(long userId) {
        return new Select()
                .from(TemUploadMeasureRecord.class).where(TemUploadMeasureRecord_Table.user_id.is(userId))
                .querySingle();
    }

    /**
     * Returns every upload row for the user in database order, or an empty list if there are none.
     */
    public static List<TemUploadMeasureRecord> getTemUploadMeasureRecords(long userId) {
        return new Select()
                .from(TemUploadMeasureRecord.class).where(TemUploadMeasureRecord_Table.user_id.is(userId))
                .queryList();
    }

    public static BpmUploadMeasureRecord getBpmUploadMeasureRecord(long userId) {
        return new Select()
                .from(BpmUploadMeasureRecord.class).where(BpmUploadMeasureRecord_Table.user_id.is(userId))
                .querySingle();
    }
    /**
     * Only the blood pressure kind has this extra upload-history table, read the same way as the
     * single-row upload queries.
     */
    public static BpmUploadHistoryRecord getBpmUploadHistoryRecord(long userId) {
        return new Select()
                .from(BpmUploadHistoryRecord.class).where(BpmUploadHistoryRecord_Table.user_id.is(userId))
                .querySingle();
    }
    public static List<BpmUploadMeasureRecord> getBpmUploadMeasureRecords(long userId) {
        return new Select()
                .from(BpmUploadMeasureRecord.class).where(BpmUploadMeasureRecord_Table.user_id.is(userId))
                .queryList();
    }

    /**
     * Same unordered single-row read as the temperature upload query, run on the scale upload
     * table.
     */
    public static ScaleUploadMeasureRecord getScaleUploadMeasureRecord(long userId) {
        return new Select()
                .from(ScaleUploadMeasureRecord.class).where(ScaleUploadMeasureRecord_Table.user_id.is(userId))
                .querySingle();
    }

    public static List<ScaleUploadMeasureRecord> getScaleUploadMeasureRecords(long userId) {
        return new Select()
                .from(ScaleUploadMeasureRecord.class).where(ScaleUploadMeasureRecord_Table.user_id.is(userId))
                .queryList();
    }

    /**
     * Same unordered single-row read, run on the oxygen upload table.
     */
    public static OxygenUploadMeasureRecord_new getOxygenUploadMeasureRecord(long userId) {
        return new Select()
                .from(OxygenUploadMeasureRecord_new.class).where(OxygenUploadMeasureRecord_new_Table.user_id.is(userId))
                .querySingle();
    }

    public static List<OxygenUploadMeasureRecord_new> getOxygenUploadMeasureRecords(long userId) {
        return new Select()
                .from(OxygenUploadMeasureRecord_new.class).where(OxygenUploadMeasureRecord_new_Table.user_id.is(userId))
                .queryList();
    }


}
