package com.peldadex.bwell.model.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.peldadex.bwell.model.dao.base.DbFlowDao;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
import com.raizlabs.android.dbflow.structure.BaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.function.LongFunction;

/** Measurements in the local database that the app opens at its start (App, ComLib), through MeasureDao and DbFlowDao. */
@RunWith(RobolectricTestRunner.class)
public class MeasureDaoTest {
    private static final long MEMBER = 7, OTHER = 8;

    /** Sets every column but the id: user_id to the member, the other numbers and the time from seed. */
    static <T extends BaseModel> T record(T model, long userId, int seed) throws Exception {
        // Only public fields are set; id is left for the database to assign. int and float fields
        // take seed and then raise it, while long fields take 100 + the current seed. For example,
        // seed 7 with no int or float field before measureTime gives "2024-05-07 08:00:00". The
        // date is well formed only while seed stays a single digit.
        for (Field f : model.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.getName().equals("id")) continue;
            Class<?> type = f.getType();
            if (f.getName().equals("user_id")) f.setLong(model, userId);
            else if (type == long.class) f.setLong(model, 100 + seed);
            else if (type == int.class) f.setInt(model, seed++);
            else if (type == float.class) f.setFloat(model, seed++ + 0.5f);
            else if (type == String.class) f.set(model, "2024-05-0" + seed + " 08:00:00");
        }
        return model;
    }

    /**
     * Compares every public field, id included, so a read-back must be the very same row.
     */
    static String columns(Object model) throws Exception {
        StringBuilder s = new StringBuilder();
        for (Field f : model.getClass().getFields()) s.append(f.getName()).append('=').append(f.get(model)).append(' ');
        return s.toString();
    }

    private <T extends BaseModel> void uploadQueue(Class<T> type, LongFunction<T> first, LongFunction<List<T>> all) throws Exception {
        // a is saved before b. The queue must therefore give a first and list a then b, while the
        // other member's row stays out.
        T a = record(type.newInstance(), MEMBER, 1), b = record(type.newInstance(), MEMBER, 5);
        T other = record(type.newInstance(), OTHER, 9);
        assertTrue(a.save() && b.save() && other.save());
        // save must have assigned an id.
        assertNotEquals(0L, type.getField("id").getLong(a));
        assertEquals(columns(a), columns(first.apply(MEMBER)));
        List<T> mine = all.apply(MEMBER);
        assertEquals(2, mine.size());
        assertEquals(columns(b), columns(mine.get(1)));
        // as UploadUtils does once the server took it: the next one comes up
        T sent = first.apply(MEMBER);
        // Deleting the head makes b the next in line; the other member's row is untouched.
        assertTrue(sent.delete());
        assertEquals(columns(b), columns(first.apply(MEMBER)));
        assertEquals(1, all.apply(OTHER).size());
    }

    @Test
    public void uploadRecordsQueuePerMemberUntilDeleted() throws Exception {
        uploadQueue(BpmUploadMeasureRecord.class, MeasureDao::getBpmUploadMeasureRecord, MeasureDao::getBpmUploadMeasureRecords);
        uploadQueue(ScaleUploadMeasureRecord.class, MeasureDao::getScaleUploadMeasureRecord, MeasureDao::getScaleUploadMeasureRecords);
        uploadQueue(TemUploadMeasureRecord.class, MeasureDao::getTemUploadMeasureRecord, MeasureDao::getTemUploadMeasureRecords);
        uploadQueue(OxygenUploadMeasureRecord_new.class, MeasureDao::getOxygenUploadMeasureRecord, MeasureDao::getOxygenUploadMeasureRecords);

        // This history record is read as a single row per member; once deleted, the lookup gives
        // null.
        BpmUploadHistoryRecord history = record(new BpmUploadHistoryRecord(), MEMBER, 3);
        assertTrue(history.save());
        assertEquals(columns(history), columns(MeasureDao.getBpmUploadHistoryRecord(MEMBER)));
        assertTrue(history.delete());
        assertNull(MeasureDao.getBpmUploadHistoryRecord(MEMBER));
    }

    private <T extends BaseModel> void newestTwo(Class<T> type, LongFunction<List<T>> his) throws Exception {
        // Saved out of time order, so the result's order must come from the time and not the
        // insertion order. Only the member's two newest come back, newest first; seeds 1, 4 and 7
        // keep their dates apart.
        T oldest = record(type.newInstance(), MEMBER, 1), newest = record(type.newInstance(), MEMBER, 7);
        T middle = record(type.newInstance(), MEMBER, 4), others = record(type.newInstance(), OTHER, 9);
        assertTrue(oldest.save() && newest.save() && middle.save() && others.save());
        List<T> last = his.apply(MEMBER);
        assertEquals(2, last.size());
        assertEquals(columns(newest), columns(last.get(0)));
        assertEquals(columns(middle), columns(last.get(1)));
    }

    @Test
    public void historyGivesTheMembersTwoNewest() throws Exception {
        newestTwo(ScaleHisMeasureRecord.class, MeasureDao::getScaleHisMeasureData);
        newestTwo(BpmHisMeasureRecord.class, MeasureDao::getBpmHisMeasureData);
        newestTwo(OxygenHisMeasureRecord_new.class, MeasureDao::getOxygenHisMeasureData);
        newestTwo(TemHisMeasureRecord.class, MeasureDao::getTemHisMeasureData);
        assertEquals("2024-05-07 08:00:00", MeasureDao.getLastTemHisMeasureData(MEMBER).measureTime);
        // A member with no rows gives null.
        assertNull(MeasureDao.getLastTemHisMeasureData(99));
    }

    @Test
    public void dbFlowDaoDeletesTables() throws Exception {
        // Three rows for users 0, 1 and 2.
        for (int i = 0; i < 3; i++) record(new ScaleHisMeasureRecord(), i, i).save();
        record(new TemHisMeasureRecord(), MEMBER, 1).save();
        List<ScaleHisMeasureRecord> all = DbFlowDao.getAllDatas(ScaleHisMeasureRecord.class);
        assertEquals(3, all.size());
        // Only the given rows are deleted. deleteTable then empties its own table and leaves the
        // other one as it was.
        DbFlowDao.deleteAllDatas(all.subList(0, 2));
        assertEquals(1, DbFlowDao.getAllDatas(ScaleHisMeasureRecord.class).size());
        DbFlowDao.deleteTable(TemHisMeasureRecord.class);
        assertTrue(DbFlowDao.getAllDatas(TemHisMeasureRecord.class).isEmpty());
        assertEquals(1, DbFlowDao.getAllDatas(ScaleHisMeasureRecord.class).size());
    }
}
