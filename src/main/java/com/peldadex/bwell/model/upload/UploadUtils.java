/*
 * Uploads pending measurement records for the current user to the server in the background. A
 * single UploadUtils instance owns one UploadThread: star() stops any running thread and starts a
 * fresh one, which loops once a second while its isRun flag stays true. On each pass, if the
 * network is available, it tries scale, temperature, blood pressure, blood-pressure history and
 * oxygen records in that order. Each upload method fetches one record from MeasureDao and raises a
 * per-type busy flag so later passes skip that type until the callback clears it. Only a response
 * with resultCode 0 posts an event-bus message and deletes the local record.
 */
package com.peldadex.bwell.model.upload;

import android.os.SystemClock;

import com.peldadex.bwell.domain.http.BaseResponse;
import com.peldadex.bwell.model.dao.measuredata.MeasureDao;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadHistoryRecord;
import com.peldadex.bwell.model.dao.measuredata.bpm.BpmUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.oxygen.OxygenUploadMeasureRecord_new;
import com.peldadex.bwell.model.dao.measuredata.scale.ScaleUploadMeasureRecord;
import com.peldadex.bwell.model.dao.measuredata.tem.TemUploadMeasureRecord;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.eventbus.EventBusUtil;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.sdks.utils.LogUtils;

public class UploadUtils {
    public static final String TAG = "UploadUtils";
    /**
     * Built with isRun false and never started, so stop() leaves this placeholder untouched and
     * star() simply replaces it.
     */
    private UploadThread uploadThread = new UploadThread(false);
    private static UploadUtils instance;

    /**
     * Lazily creates the one instance, checking again inside the class lock so two first callers
     * at once still create only one object.
     */
    public static UploadUtils getInstance() {
        if (instance == null) {
            synchronized (UploadUtils.class) {
                if (instance == null) {
                    instance = new UploadUtils();
                }
            }
        }
        return instance;
    }

    private UploadUtils() {
    }

    /**
     * Restart: stop() ends the old loop before a new thread is created, and that new thread begins
     * with all busy flags false. LoginActivity.saveUserDatas calls this after every successful
     * login.
     */
    public void star() {
        stop();
        uploadThread = new UploadThread(true);
        uploadThread.start();
    }

    /**
     * Only clears the flag the loop reads, so the old thread still finishes its current pass and
     * sleep before exiting. The reference is dropped only when the thread was marked running.
     */
    public void stop() {
        if (uploadThread == null) {
            return;
        }
        if (uploadThread.isRun) {
            uploadThread.isRun = false;
            uploadThread = null;
        }
    }

    class UploadThread extends Thread {
        private boolean isRun;
        /**
         * Busy flags are per thread instance and are set before a request and cleared in its
         * callback. Oxygen has no flag of its own and uses isUploadScaleData.
         */
        private boolean isUploadBpmData;
        private boolean isUploadScaleData;
        private boolean isUploadTemData;
        private boolean isUploadBpmHistoryData;

        UploadThread(boolean isRun) {
            this.isRun = isRun;
        }

        @Override
        public void run() {
            super.run();
            WriteLog.i(TAG, "-----UploadThread---运行开始");
            while (isRun) {
                // The current user is read again on each pass, so a user switch changes whose
                // records are picked up on the next pass.
                long user_id = UserDao.getCurrentUseUser().user_id;
                // Offline passes upload nothing but still sleep, so the loop polls the network
                // once a second.
                if (NetUtils.available()) {
                    uploadScale(user_id);
                    uploadTem(user_id);
                    uploadBpm(user_id);
                    uploadHistoryBpm(user_id);
                    uploadOxygen(user_id);
                }
                // At most one record per type is sent per pass, so 5 pending scale records need at
                // least 5 passes, about 5 seconds, plus the time the responses take.
                SystemClock.sleep(1000L);
            }
            WriteLog.i(TAG, "-----UploadThread---运行结束");
        }

        private void uploadBpm(long user_id) {
            if (isUploadBpmData) {
                return;
            }
            // A null record means nothing of this type is pending for the user, and the method
            // returns without setting the flag.
            final BpmUploadMeasureRecord bpmUploadMeasureRecord = MeasureDao.getBpmUploadMeasureRecord(user_id);
            if (bpmUploadMeasureRecord == null) {
                return;
            }
            // Set before the request so the next pass, a second later, cannot resend the same
            // record while its response is still pending. The value passed to uploadBpmData is
            // therefore always true.
            isUploadBpmData = true;
            NetUtils.getInstance().uploadBpmData(isUploadBpmData, bpmUploadMeasureRecord, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    // Cleared on every outcome, so after a failure the record remains in the
                    // database and the next pass sends it again.
                    isUploadBpmData = false;
                    // Success needs both a transport-level success and a server resultCode of 0;
                    // any other code counts as a failure.
                    if (result.isRS() && result.getT().resultCode == 0) {
                        WriteLog.i(TAG, "---上传血压计数据至服务器成功 " + String.valueOf(bpmUploadMeasureRecord));
                        EventBusUtil.sendCommonEventBus(new CommonEventBus(TAG
                                , "BpmMainActivity"
                                , 9
                                , "上传血压计数据至服务器成功 " + String.valueOf(bpmUploadMeasureRecord)));
                        // The record is deleted only after the server accepted it, so a record is
                        // never lost before it is acknowledged.
                        bpmUploadMeasureRecord.delete();
                    }
                }
            });
        }


        //上传血压计历史数据
        private void uploadHistoryBpm(long user_id) {
            if (isUploadBpmHistoryData) {
                return;
            }
            // Same flag, fetch, send and delete cycle as uploadBpm, using its own flag so history
            // and live readings can be in flight together.
            final BpmUploadHistoryRecord BpmUploadHistoryRecord = MeasureDao.getBpmUploadHistoryRecord(user_id);
            if (BpmUploadHistoryRecord == null) {
                return;
            }
            isUploadBpmHistoryData = true;
            NetUtils.getInstance().uploadBpmHistoryData(isUploadBpmHistoryData, BpmUploadHistoryRecord, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    isUploadBpmHistoryData = false;
                    if (result.isRS() && result.getT().resultCode == 0) {
                        WriteLog.i(TAG, "---上传血压计历史数据至服务器成功 " + String.valueOf(BpmUploadHistoryRecord));
                        EventBusUtil.sendCommonEventBus(new CommonEventBus(TAG
                                , "BpmMainActivity"
                                , 9
                                , "上传血压计历史数据至服务器成功 " + String.valueOf(BpmUploadHistoryRecord)));
                        BpmUploadHistoryRecord.delete();
                    }
                }
            });
        }


        private void uploadTem(long user_id) {
            if (isUploadTemData) {
                return;
            }
            final TemUploadMeasureRecord temUploadMeasureRecord = MeasureDao.getTemUploadMeasureRecord(user_id);
            if (temUploadMeasureRecord == null) {
                return;
            }
            isUploadTemData = true;
            // Unlike the other types, temperature is sent as the user id plus individual fields
            // rather than as the whole record object.
            NetUtils.getInstance().uploadTemData(isUploadTemData, user_id, temUploadMeasureRecord.tempValue, temUploadMeasureRecord.tempType, temUploadMeasureRecord.measureTime, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    isUploadTemData = false;
                    if (result.isRS() && result.getT().resultCode == 0) {
                        WriteLog.i(TAG, "---上传体温计数据至服务器成功 " + String.valueOf(temUploadMeasureRecord));
                        CommonEventBus commonEventBus = new CommonEventBus<>(TAG, "TemMainActivity", 7, "体温计数据成功上传到后台");
                        // Two events are posted for one success, addressed to different screens
                        // with codes 7 and 11.
                        CommonEventBus commonEventBusGBS = new CommonEventBus<>(TAG, "TemMainActivity_gbs", 11, "体温计数据成功上传到后台");
                        EventBusUtil.sendCommonEventBus(commonEventBus);
                        EventBusUtil.sendCommonEventBus(commonEventBusGBS);
                        temUploadMeasureRecord.delete();
                    }
                }
            });
        }

        private void uploadScale(long user_id) {
            if (isUploadScaleData) {
                return;
            }
            final ScaleUploadMeasureRecord scaleUploadMeasureRecord = MeasureDao.getScaleUploadMeasureRecord(user_id);
            if (scaleUploadMeasureRecord == null) {
                return;
            }
            isUploadScaleData = true;
            NetUtils.getInstance().uploadScaleData(isUploadScaleData, scaleUploadMeasureRecord, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    isUploadScaleData = false;
                    if (result.isRS() && result.getT().resultCode == 0) {
                        WriteLog.i(TAG, "---上传体脂秤数据至服务器成功 " + String.valueOf(scaleUploadMeasureRecord));
                        EventBusUtil.sendCommonEventBus(new CommonEventBus(TAG
                                , "ScaleMainActivity"
                                , 8
                                , "体脂秤数据成功上传到后台"));
                        scaleUploadMeasureRecord.delete();
                    }
                }
            });
        }


        // shares the scale upload flag, so scale and oxygen uploads never run at the same time
        private void uploadOxygen(long user_id) {
            if (isUploadScaleData) {
                return;
            }
            final OxygenUploadMeasureRecord_new oxygenUploadMeasureRecord = MeasureDao.getOxygenUploadMeasureRecord(user_id);
            if (oxygenUploadMeasureRecord == null) {
                return;
            }
            // Because uploadScale runs first on each pass, an oxygen upload starts only when no
            // scale upload is in flight. While it is pending, it also blocks scale uploads.
            isUploadScaleData = true;
            LogUtils.i(TAG, "找到一条血氧数据，开始上传 oxygenUploadMeasureRecord = " + oxygenUploadMeasureRecord.toString());
            NetUtils.getInstance().uploadOxygenData(isUploadScaleData, oxygenUploadMeasureRecord, new HttpResponse<BaseResponse>() {
                @Override
                public void result(HttpResult<BaseResponse> result) {
                    // Clearing here also frees the scale upload for the next pass.
                    isUploadScaleData = false;
                    if (result.isRS() && result.getT().resultCode == 0) {
                        WriteLog.i(TAG, "---上传血氧数据至服务器成功 " + String.valueOf(oxygenUploadMeasureRecord));
                        EventBusUtil.sendCommonEventBus(new CommonEventBus(TAG
                                , "OxygenMainActivity"
                                , 10
                                , "血氧数据成功上传到后台"));
                        oxygenUploadMeasureRecord.delete();
                    }
                }
            });
        }
    }
}
