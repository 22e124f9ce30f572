/*
 * Fetches a user's latest health measurements from the server and hands the first two entries of
 * each type to a registered dataCallBack. It can fetch every type at once from the main list, or
 * one type at a time. Each reply goes to a per-type parser that runs on ThreadManager's short
 * pool. The parser builds record objects tagged with the user and host ids, keeps the first two in
 * instance fields, and posts the callback through mBaseHandle. Every delivered callback bumps a
 * shared counter in touchFinish, and the fifth one fires sysDataFinish. The callback must be set
 * by the time a posted runnable runs, because nothing is delivered or counted while it is null.
 */
package com.peldadex.bwell.model.biz;

import com.peldadex.bwell.App;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.domain.http.MainListData;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenHisMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleHisMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemHisMeasureRecord;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpUtil;
import com.peldadex.bwell.utils.ThreadManager;
import com.peldadex.bwell.utils.UToast;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.LogUtils;
import com.lzy.okgo.OkGo;

public class DatasBiz {
    public static final String TAG = "IndexBiz";

    /**
     * Receiver of every parsed result. While it is null, each posted result is dropped and not
     * counted toward sysDataFinish.
     */
    private dataCallBack dataCallBack;

    /**
     * Replaces the receiver. Results posted after this call go to the new receiver, including
     * results from requests sent before it.
     */
    public void setDataCallBack(DatasBiz.dataCallBack dataCallBack) {
        this.dataCallBack = dataCallBack;
    }


    /**
     * Number of callbacks delivered since the last reset. disAllData sets it to 0 and touchFinish
     * resets it after five. The single-type methods never reset it, so their callbacks add to the
     * same running count.
     */
    private int finishCallBackCount;
    /**
     * These request tags are static, so every DatasBiz instance shares them: cancelTag in one
     * instance also cancels that type's pending request started by another instance.
     */
    private static final Object getScaleTag = new Object();
    private static final Object getTemTag = new Object();
    private static final Object getGbsTemTag = new Object();
    private static final Object getBpmTag = new Object();
    private static final Object getOxygenTag = new Object();


    /**
     * 同步用户的数据
     *
     * @param isNet 是否检查网络
     */
    public void disAllData(final Userinfos userinfos, boolean isNet) {
        if (isNet&&(!NetUtils.available()) ){
        }
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        // Restarted here because the five save calls below each deliver one callback when
        // dataCallBack is set, which lets touchFinish fire sysDataFinish exactly once for this
        // sync.
        finishCallBackCount = 0;
        //同步主数据列表
        NetUtils.getInstance().getMainData(this, userId, new HttpResponse<MainListData>() {
            @Override
            public void result(HttpResult<MainListData> result) {
                if (result.isRS()) {
                    // A successful reply with no body delivers nothing and shows no toast, so the
                    // counter stays at 0 and sysDataFinish is not called.
                    if (result.getT() != null) {
                        saveScaleData2DbAndCallBack(hostId, userId, result.getT().getResultData().getBodyComposition());
                        // The same temperature list feeds both temperature parsers, so tem and
                        // gbs_tem receive the same first two entries, each built as separate
                        // record objects.
                        saveTemData2DbAndCallBack(hostId, userId, result.getT().getResultData().getTemperature());
                        saveGbsTemData2DbAndCallBack(hostId, userId, result.getT().getResultData().getTemperature());
                        saveBpmData2DbAndCallBack(hostId, userId, result.getT().getResultData().getBloodPressure());
                        saveOxygenData2DbAndCallBack(hostId, userId, result.getT().getResultData().getBloodOxygen());
                    }
                } else {
                    // A failed reply only shows the network error toast; no per-type callback or
                    // sysDataFinish follows.
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }

    /**
     * Refreshes only the scale type. Its single callback still goes through touchFinish and adds
     * to whatever count is left from earlier syncs.
     */
    public void disAllData_scale(final Userinfos userinfos) {
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        // Cancels any scale request still pending under the shared tag before the new one is sent,
        // so repeated taps do not stack up parallel scale requests.
        OkGo.getInstance().cancelTag(getScaleTag);
        NetUtils.getInstance().getScaleHisDatas(getScaleTag, userId, 0, 2, new HttpResponse<ScaleHisListData>() {
            @Override
            public void result(HttpResult<ScaleHisListData> result) {
                if (result.isRS()) {
                    saveScaleData2DbAndCallBack(hostId, userId, result.getT().getResultData());
                } else {
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }

    public void disAllData_bpm(final Userinfos userinfos) {
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        OkGo.getInstance().cancelTag(getBpmTag);
        NetUtils.getInstance().getBpmHisDatas(getBpmTag, userId, 1, 2, new HttpResponse<BpmHisListData1>() {
            @Override
            public void result(HttpResult<BpmHisListData1> result) {
                if (result.isRS()) {
                    saveBpmData2DbAndCallBack(hostId, userId, result.getT().getResultData());
                } else {
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }

    public void disAllData_tmm(final Userinfos userinfos) {
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        OkGo.getInstance().cancelTag(getTemTag);
        NetUtils.getInstance().getTemHisDatas(getTemTag, userId, 0, 2, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> result) {
                if (result.isRS()) {
                    saveTemData2DbAndCallBack(hostId, userId, result.getT().getResultData());
                } else {
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }

    public void disAllData_tmm_gbs(final Userinfos userinfos) {
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        OkGo.getInstance().cancelTag(getGbsTemTag);
        // Same endpoint and arguments as disAllData_tmm but under its own tag, so both requests
        // can be pending together and each reply reaches its own parser.
        NetUtils.getInstance().getTemHisDatas(getGbsTemTag, userId, 0, 2, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> result) {
                if (result.isRS()) {
                    saveGbsTemData2DbAndCallBack(hostId, userId, result.getT().getResultData());
                } else {
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }

    public void disAllData_oxygen(final Userinfos userinfos) {
        final long userId = userinfos.user_id;
        final long hostId = userinfos.host_id;
        OkGo.getInstance().cancelTag(getOxygenTag);
        NetUtils.getInstance().getOxygenHisDatas(getOxygenTag,userId, 0, 2, new HttpResponse<OxygenHisListData>() {
            @Override
            public void result(HttpResult<OxygenHisListData> result) {
                if (result.isRS()) {
                    saveOxygenData2DbAndCallBack(hostId, userId, result.getT().getResultData());
                } else {
                    UToast.ShowTask(App.mApplicationContecx, App.mApplicationContecx.getResources().getString(R.string.Network_connection_error));
                }
            }
        });
    }


    /**
     * First and second entries of the latest parsed oxygen list. They are written on the pool
     * thread and read later by the runnable posted to mBaseHandle.
     */
    OxygenHisMeasureRecord_new record_oxygen_1;
    OxygenHisMeasureRecord_new record_oxygen_2;

    /**
     * 解析血氧的网络数据并回调最近两条记录
     */
    private void saveOxygenData2DbAndCallBack(final long hostId, final long userId, final OxygenHisListData.ResultDataBean resultDataBean) {
        // Parsing runs off the calling thread; only the callback is posted back through
        // mBaseHandle.
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a one-entry list delivers null as the second record, and an
                // empty or missing list delivers two nulls.
                record_oxygen_1 = null;
                record_oxygen_2 = null;
                int h5 = 0;
                if (resultDataBean != null && resultDataBean.getData() != null && resultDataBean.getData().size() > 0) {
                    LogUtils.i(TAG, "获取到的血氧网络数据 = " + resultDataBean.toString());
                    // Every entry is converted, but only the first two are kept. With three
                    // entries, h5 runs 1, 2, 3: entry 0 goes to record_oxygen_1, entry 1 to
                    // record_oxygen_2, and entry 2 is built and discarded.
                    for (int i = 0; i < resultDataBean.getData().size(); i++) {
                        h5++;
                        OxygenHisListData.ResultDataBean.DataBean dataBean = resultDataBean.getData().get(i);
                        OxygenHisMeasureRecord_new record = new OxygenHisMeasureRecord_new();
                        record.measureTime = (dataBean.getTestDate());
                        record.oxygen = (dataBean.saO2);
                        record.bpm = (dataBean.pulseRate);
                        record.pi_index = (dataBean.perfusionIndex);
                        // The ids were captured when the request was sent, so a record keeps them
                        // even if userinfos changes before the reply arrives.
                        record.user_id = userId;
                        record.host_id = hostId;
                        if (h5 == 1) {
                            record_oxygen_1 = record;
                        } else if (h5 == 2) {
                            record_oxygen_2 = record;
                        }
                    }
                    // With zero delay the runnable is simply queued on the handler. It reads the
                    // fields when it runs, not a copy taken here, and calls touchFinish only when
                    // dataCallBack is set.
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.oxygen(record_oxygen_1, record_oxygen_2);
                                touchFinish();
                            }
                        }
                    },0);
                } else {
                    // The no-data branch posts the same callback, so each parse produces one
                    // callback and one count whether or not data arrived.
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.oxygen(record_oxygen_1, record_oxygen_2);
                                touchFinish();
                            }
                        }
                    },0);
                }
            }
        });
    }

    BpmHisMeasureRecord record_bpm_1;
    BpmHisMeasureRecord record_bpm_2;

    /**
     * 解析血压的网络数据并回调最近两条记录
     */
    private void saveBpmData2DbAndCallBack(final long hostId, final long userId, final BpmHisListData1.ResultDataBean resultDataBean) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // The unit is read once per parse, before the loop, and held in a final local. The
                // callback therefore reports the setting as it stood at parse time.
                final int unit = PsUtils.getBpmUnitModel();
                record_bpm_1 = null;
                record_bpm_2 = null;
                int h3 = 0;
                if (resultDataBean != null && resultDataBean.getData() != null && resultDataBean.getData().size() > 0) {
                    LogUtils.i(TAG, "获取到的血压计网络数据 = " + resultDataBean.toString());
                    // Systolic, diastolic and pulse are copied as received. No unit conversion
                    // happens here; the unit only travels with the callback.
                    for (int i = 0; i < resultDataBean.getData().size(); i++) {
                        h3++;
                        BpmHisListData1.ResultDataBean.DataBean dataBean = resultDataBean.getData().get(i);

                        BpmHisMeasureRecord record = new BpmHisMeasureRecord();
                        record.measureTime = dataBean.getTestDate();
                        record.systolic = dataBean.systolic;
                        record.diastolic = dataBean.diastolic;
                        record.pulse = dataBean.pulse;
                        record.user_id = userId;
                        record.host_id = hostId;
                        if (h3 == 1) {
                            record_bpm_1 = record;
                        } else if (h3 == 2) {
                            record_bpm_2 = record;
                        }
                    }
                    // Posts both records plus the unit; touchFinish counts this as one of the five
                    // results.
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.bpm(record_bpm_1, record_bpm_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                } else {
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.bpm(record_bpm_1, record_bpm_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                }
            }
        });
    }

    /**
     * First and second entries of the latest list handled by saveTemData2DbAndCallBack, read by
     * its posted runnable.
     */
    TemHisMeasureRecord record_tmm_1;
    TemHisMeasureRecord record_tmm_2;



    /**
     * One handler per instance, shared by all five parsers for posting their callbacks.
     */
    private BaseHandle mBaseHandle = new BaseHandle();

    /**
     * 解析体温的网络数据并回调最近两条记录
     */
    private void saveTemData2DbAndCallBack(final long hostId, final long userId, final TemHisListData.ResultDataBean resultDataBean) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Both temperature parsers read the same PsUtils setting, so tem and gbs_tem
                // always receive the same unit for the same parse moment.
                final int unit = PsUtils.getTemUnitModel();
                record_tmm_1 = null;
                record_tmm_2 = null;
                int h2 = 0;
                if (resultDataBean != null && resultDataBean.getData() != null && resultDataBean.getData().size() > 0) {

                    LogUtils.i(TAG, "获取到的体温网络数据 = " + resultDataBean.toString());
                    for (int i = 0; i < resultDataBean.getData().size(); i++) {
                        LogUtils.i(TAG, "11111111111111111111111111111");
                        h2++;
                        TemHisListData.ResultDataBean.DataBean dataBean = resultDataBean.getData().get(i);
                        TemHisMeasureRecord record = new TemHisMeasureRecord();
                        record.measureTime = dataBean.getTestDate();
                        record.tempType = dataBean.tempType;
                        record.tempValue = dataBean.temperature;
                        record.user_id = userId;
                        record.host_id = hostId;
                        // Same keep-first-two rule as the oxygen parser: entries after the second
                        // are converted and then discarded.
                        if (h2 == 1) {
                            record_tmm_1 = record;
                        } else if (h2 == 2) {
                            record_tmm_2 = record;
                        }
                    }
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.tem(record_tmm_1, record_tmm_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                } else {
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.tem(record_tmm_1, record_tmm_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                }
            }
        });
    }


    /**
     * Kept apart from record_tmm_1 and record_tmm_2 so the two temperature parsers, which
     * disAllData feeds the same list, do not overwrite each other's results.
     */
    TemHisMeasureRecord record_tmm_gbs_1;
    TemHisMeasureRecord record_tmm_gbs_2;


    /**
     * 解析掛壁式体温的网络数据并回调最近两条记录
     */
    private void saveGbsTemData2DbAndCallBack(final long hostId, final long userId, final TemHisListData.ResultDataBean resultDataBean) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                final int unit = PsUtils.getTemUnitModel();
                // Cleared before parsing, so a list with fewer than two entries leaves the missing
                // slots null in the gbs_tem callback.
                record_tmm_gbs_1 = null;
                record_tmm_gbs_2 = null;
                int h2 = 0;
                if (resultDataBean != null && resultDataBean.getData() != null && resultDataBean.getData().size() > 0) {

                    LogUtils.i(TAG, "获取到的掛壁式体温网络数据 = " + resultDataBean.toString());
                    for (int i = 0; i < resultDataBean.getData().size(); i++) {
                        h2++;
                        TemHisListData.ResultDataBean.DataBean dataBean = resultDataBean.getData().get(i);
                        TemHisMeasureRecord record = new TemHisMeasureRecord();
                        record.measureTime = dataBean.getTestDate();
                        record.tempType = dataBean.tempType;
                        record.tempValue = dataBean.temperature;
                        record.user_id = userId;
                        record.host_id = hostId;
                        if (h2 == 1) {
                            record_tmm_gbs_1 = record;
                        } else if (h2 == 2) {
                            record_tmm_gbs_2 = record;
                        }
                    }
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.gbs_tem(record_tmm_gbs_1, record_tmm_gbs_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                } else {
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.gbs_tem(record_tmm_gbs_1, record_tmm_gbs_2, unit);
                                touchFinish();
                            }
                        }
                    },0);
                }
            }
        });
    }


    /**
     * First and second scale entries of the latest parse, read by the runnable posted at the end
     * of saveScaleData2DbAndCallBack.
     */
    ScaleHisMeasureRecord finalLast1Record = null;
    ScaleHisMeasureRecord finalLast2Record = null;


    /**
     * 解析体脂秤的网络数据并回调最近两条记录
     */
    private void saveScaleData2DbAndCallBack(final long hostId, final long userId, final ScaleHisListData.ResultDataBean resultDataBean) {
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                // Unlike the other parsers, which use PsUtils, the scale unit comes from SpUtil
                // and falls back to 0 when nothing is stored.
                final int unit = SpUtil.readInt("40", 0);
                finalLast1Record = null;
                finalLast2Record = null;
                int h1 = 0;
                if (resultDataBean != null && resultDataBean.getData() != null && resultDataBean.getData().size() > 0) {

                    LogUtils.i(TAG, "获取到的体脂秤网络数据 = " + resultDataBean.toString());
                    for (int i = 0; i < resultDataBean.getData().size(); i++) {
                        h1++;
                        ScaleHisListData.ResultDataBean.DataBean dataBean = resultDataBean.getData().get(i);

                        ScaleHisMeasureRecord record = new ScaleHisMeasureRecord();

                        // The fractional measurements are cast to float to fit the record's
                        // fields. bmr, bodyAge, bodyScore, weightControl and heartRate are
                        // assigned without a cast.
                        record.weight = (float) dataBean.getWeight();
                        record.measureTime = dataBean.getTestDate();
                        record.fat = (float) dataBean.getAdiposeRate();
                        record.bmi = (float) dataBean.getBmi();
                        record.bmr = dataBean.getBmr();
                        record.visceralFat = (float) dataBean.getVisceralFat();
                        record.muscleVolume = (float) dataBean.getMuscleQuantity();
                        record.boneVolume = (float) dataBean.getBoneMass();
                        record.protein = (float) dataBean.getProtein();
                        record.waterRate = (float) dataBean.getMoisture();
                        record.skeletalMuscle = (float) dataBean.getBoneMineralContent();
                        record.bodyAge = dataBean.getPhysicalAge();
                        record.bodyScore = dataBean.getBodySocre();
                        record.weightControl = dataBean.getWeightControl();
                        record.heartRate = dataBean.getHeartRate();
                        record.user_id = userId;
                        record.host_id = hostId;
                        // Only positions one and two are stored; for a single-entry list
                        // finalLast2Record remains null.
                        if (h1 == 1) {
                            finalLast1Record = record;
                        } else if (h1 == 2) {
                            finalLast2Record = record;
                        }
                    }
                    // Delivers the two records and the unit read before the loop; this result also
                    // counts toward the five needed for sysDataFinish.
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.scale(finalLast1Record, finalLast2Record, unit);
                                touchFinish();
                            }
                        }
                    },0);

                } else {
                    mBaseHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (dataCallBack != null) {
                                dataCallBack.scale(finalLast1Record, finalLast2Record, unit);
                                touchFinish();
                            }
                        }
                    }, 0);
                }
            }
        });
    }

    /**
     * Receives parsed results on whatever thread mBaseHandle dispatches to. Each type method gets
     * the first and second entries, either of which may be null, and every type except oxygen also
     * gets the unit read at parse time. sysDataFinish follows every fifth delivered result.
     */
    public interface dataCallBack {

        void scale(ScaleHisMeasureRecord finalLast1Record, ScaleHisMeasureRecord finalLast2Record, int unit);

        void tem(TemHisMeasureRecord temHis1, TemHisMeasureRecord temHis2, int unit);

        void gbs_tem(TemHisMeasureRecord temHis1, TemHisMeasureRecord temHis2, int unit);

        void bpm(BpmHisMeasureRecord bpmHis1, BpmHisMeasureRecord bpmHis2, int unit);

        /**
         * The only result method without a unit argument; the oxygen parser reads no unit setting.
         */
        void oxygen(OxygenHisMeasureRecord_new oxygenHis1, OxygenHisMeasureRecord_new oxygenHis2);

        /**
         * Called by touchFinish after every fifth result, with no check of which types those
         * results were.
         */
        void sysDataFinish();
    }

    /**
     * Counts one delivered result. It is only reached from posted runnables after their null check
     * on dataCallBack, and it calls sysDataFinish on that same field.
     */
    private void touchFinish() {
        // Pre-increments, then compares. Calls 1 to 4 only count; call 5 resets the counter to 0
        // and fires sysDataFinish; call 6 starts a new round at 1.
        if (++finishCallBackCount >= 5) {
            finishCallBackCount = 0;
            dataCallBack.sysDataFinish();
        }
    }
}
