/*
 * Parses raw byte packets from a Bluetooth blood-pressure monitor and passes the decoded events up
 * to a BPMMeasureCallback. resultAnalysis picks one of three packet layouts from the connected
 * device name set through setConnectName. The chosen parser posts a message with one of the WHAT_
 * codes, and handleMsg turns each code into the matching callback method. The parsers share two
 * pieces of state, lastMeasureTime and lastReceiveMesureBytes, which drop measurement results and
 * errors that repeat too soon or repeat byte for byte.
 */
package com.peldadex.sdks.models.products.bpm;

import android.os.Message;
import android.text.TextUtils;

import com.peldadex.sdks.bean.bpm.BpmHistoryResult;
import com.peldadex.sdks.bean.bpm.BpmMesureResult;
import com.peldadex.sdks.interfaces.bpm.BPMMeasureCallback;
import com.peldadex.sdks.utils.BaseHandle;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.Arrays;

/**
 * Decodes packets through the parsers below and delivers the decoded events through handleMsg; a
 * single instance keeps the duplicate-filter state across all packets it is given.
 */
public class BPMBytesAnalysis extends BaseHandle {
    private static final String TAG = "BPMBytesAnalysis";
    /**
     * Every handleMsg branch checks this for null, so while it is unset, decoded events are
     * dropped without notice.
     */
    private BPMMeasureCallback bpmMeasureCallback;

    // 动态压力值
    private final static int WHAT_DynamicSystolicPressure = 1;
    // 测量结果
    private final static int WHAT_BpmMesureResult = 2;
    // 测量错误
    private final static int WHAT_Error = 3;
    // 历史记录结果
    private final static int WHAT_BpmHistoryResult = 4;
    // 历史记录上传完毕
    private final static int WHAT_BpmHistoryDome = 5;
    // 历史记录正在上传
    private final static int WHAT_BpmHistoryInProgress = 6;
    // 设备无历史记录
    private final static int WHAT_NO_HISTORY = 7;
    // 设备请求更新时间
    private final static int WHAT_BpmUpdateTime = 8;
    // 血压计开始测量
    private final static int WHAT_Bpm_START_MEASURE = 9;
    // 血压计停止测量
    private final static int WHAT_Bpm_STOP_MEASURE = 10;
    // 血压计关屏
    private final static int WHAT_OFF_DISPLAY = 11;
    // 血压计收到关机
    private final static int WHAT_SHUTDOWN = 12;
    // 设备电量
    private final static int WHAT_DEVICE_POWER = 13;
    // 单位切换kpa
    private final static int WHAT_UNIT_KPA = 14;
    // 单位切换mmhg
    private final static int WHAT_UNIT_MMHG = 15;
    // 是否更新设备时间
    private final static int WHAT_UPDATE_DEVICE_TIME = 16;
    //13B4-LT专用熄屏
    private final static int WHAT_ONLY_SCREEN = 17;
    //13B4-LT专用恢复
    private final static int WHAT_ONLY_RECOVERY = 18;


    /**
     * Chooses the parser in resultAnalysis; the default "ELS_BPM" selects jiexiBPM_NAME2, and a
     * null name makes resultAnalysis parse nothing.
     */
    private String connectName = "ELS_BPM";

    public BPMBytesAnalysis() {
    }

    // 需要向上返回设备信息---初始化的时候需要设置---
    void setBpmMeasureCallback(BPMMeasureCallback bpmMeasureCallback) {
        this.bpmMeasureCallback = bpmMeasureCallback;
    }

    /**
     * Dispatches on msg.what. Dynamic pressure and error codes arrive in arg1 through
     * sendMessageValue, while the other codes carry msg.obj through sendMessageObj.
     */
    @Override
    public void handleMsg(Message msg) {
        if (msg.what == WHAT_DynamicSystolicPressure) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.dynamicSystolicPressure(msg.arg1);
        } else if (msg.what == WHAT_Error) {
            if (bpmMeasureCallback != null)
                bpmMeasureCallback.measureError(connectName, msg.arg1);
        } else if (msg.what == WHAT_BpmMesureResult) {
            BpmMesureResult resultData = (BpmMesureResult) msg.obj;
            if (bpmMeasureCallback != null) bpmMeasureCallback.measureResult(resultData);
        } else if (msg.what == WHAT_BpmHistoryResult) {
            BpmHistoryResult historyResult = (BpmHistoryResult) msg.obj;
            if (bpmMeasureCallback != null) bpmMeasureCallback.historyResult(historyResult);
        } else if (msg.what == WHAT_BpmHistoryDome) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.historyDome();
        } else if (msg.what == WHAT_BpmHistoryInProgress) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.historyInProgress();
        } else if (msg.what == WHAT_BpmUpdateTime) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.pleaseSendUpdateTime();
        } else if (msg.what == WHAT_Bpm_START_MEASURE) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.reviceStartMeasure();
        } else if (msg.what == WHAT_Bpm_STOP_MEASURE) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.reviceStopMeasure();
        } else if (msg.what == WHAT_OFF_DISPLAY) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.reviceOffDisplay();
        } else if (msg.what == WHAT_SHUTDOWN) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.reviceShutdown();
        } else if (msg.what == WHAT_DEVICE_POWER) {
            // The parser posts the power as an int, so obj is cast straight back to int here.
            if (bpmMeasureCallback != null) bpmMeasureCallback.devicePower((int) msg.obj);
        } else if (msg.what == WHAT_NO_HISTORY) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.noHistory();
        } else if (msg.what == WHAT_UNIT_KPA) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.unitKpa();
        } else if (msg.what == WHAT_UNIT_MMHG) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.unitMmhg();
        } else if (msg.what == WHAT_UPDATE_DEVICE_TIME) {
            // The parser posts 1 for success and 2 for failure, so only 1 becomes true.
            if (bpmMeasureCallback != null) bpmMeasureCallback.isUpdateDeviceTime((int) msg.obj == 1);
        } else if (msg.what == WHAT_ONLY_SCREEN) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.onlyScreen();
        } else if (msg.what == WHAT_ONLY_RECOVERY) {
            if (bpmMeasureCallback != null) bpmMeasureCallback.onlyRecovery();
        }
    }

    // bytes的解析
    void resultAnalysis(byte[] bytes) {
        // The raw hex is logged and sent to zhiLin for every packet, before any parsing and even
        // when no parser matches the name.
        LogUtils.i(TAG, "connectName = "+connectName + "---BPMBytesAnalysis接收到信息：" + BytesUtils.bytes2HexStr(bytes));
        if (bpmMeasureCallback != null)
            bpmMeasureCallback.zhiLin(BytesUtils.bytes2HexStr(bytes));

        // Exact name matches pick the layout, e.g. "eBlood-Pressure" uses the 2/4/12-byte layout
        // and "D360H" uses the 0x02-header layout of jiexiBPM_NAME2.
        if (TextUtils.equals("eBlood-Pressure", connectName)) {
            jiexiBPM_NAME1(bytes);

        } else
            if (TextUtils.equals("ELS_BPM", connectName) || TextUtils.equals("D360H", connectName)
        ) {

            jiexiBPM_NAME2(bytes);

        } else
            if (TextUtils.equals("Belter_BT", connectName)) {

            jiexiBPM_NAME3(bytes);
        }
        //根据不同的蓝牙名字进行比较
        if (connectName != null && connectName.length() >= 6) {
            // A name whose first six characters equal "biokit" in any case, e.g. "BIOKIT-A1"
            // giving "biokit", also uses jiexiBPM_NAME3. No name can match both this test and
            // "Belter_BT", so a packet is parsed only once.
            String tempName = connectName.substring(0, 6).toLowerCase();
            String tempName2 = "Biokit".toLowerCase();
            // Both strings are six characters long, so contains here acts as an equality test.
            if (tempName.contains(tempName2)) {
                jiexiBPM_NAME3(bytes);
            }
        }
    }

    /**
     * Time in milliseconds of the last accepted result. It starts at 0, so the first result always
     * passes the 6-second gate, and all three parsers share it.
     */
    private long lastMeasureTime;

    // 上一次收到的测量数据,用于过滤重复数据
    private byte[] lastReceiveMesureBytes;

    /**
     * Handles the 0x02-header layout plus extra command types told apart by bytes[2]. The first
     * chain handles dynamic pressure (0xd0, 7 bytes), error (0xd3, 9 bytes) and result (0xd1, 17
     * bytes). Control then falls through to the second dispatch, which cannot match those three
     * codes, so no packet is reported twice.
     */
    private void jiexiBPM_NAME3(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return;
        } else if (bytes.length == 7 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd0) {
            // 上传动态压力值
            int dynamicSystolicpPressure = BytesUtils.getIntFrom2Byte((byte) 0, bytes[5]);
            sendMessageValue(WHAT_DynamicSystolicPressure, dynamicSystolicpPressure);
            // A new dynamic pressure reading marks a new measurement, so clearing this lets the
            // next error or result through even if it equals the last one.
            lastReceiveMesureBytes = null;
        } else if (bytes.length == 9 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd3) {
            // 错误结果  是否隔断有效性
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "接收到重复出错结果 return");
                return;
            }
            // Errors and results share this buffer, so an error repeated right after itself is
            // dropped, while an error after a result is still reported.
            lastReceiveMesureBytes = bytes;
            LogUtils.i(TAG, "测量结果出错" + bytes[7]);
            int error = BytesUtils.getIntFrom2Byte((byte) 0, bytes[7]);
            sendMessageValue(WHAT_Error, error);
        } else if (bytes.length == 17 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd1) {
            // 测量结果  是否隔断有效性

            long currentTime = TimeUtils.parseFormatter1Time(TimeUtils.getCurrentTime1()).getTime();
            // The time comes from formatting the current time and parsing it back, so it only has
            // the precision that format keeps. Results no more than 6000 ms after the last
            // accepted one are dropped: with results at 0 s, 5 s and 7 s, the 5 s one is dropped
            // and the 7 s one passes, since 7000 − 0 > 6000.
            LogUtils.i(TAG, "接收到了测量結果数据：" + currentTime);
            // 与上次间隔不超过6秒则舍弃
            if (currentTime - lastMeasureTime <= 6*1000) {
                LogUtils.i(TAG, "测量时间太近 return lastMeasureTime=" + TimeUtils.formatTime1(lastMeasureTime) + "--这次time=" + TimeUtils.formatTime1(currentTime));
                return;
            }
            // This is updated before the duplicate check, so a byte-identical result that is
            // dropped still restarts the 6-second window.
            lastMeasureTime = currentTime;
            // 是否与上一次不相同
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "接收到重复的測量結果 return");
                return;
            }
            lastReceiveMesureBytes = bytes;
            BpmMesureResult bpmMesureResult = new BpmMesureResult();
            // Unit, station and arrhythmia flags all come from bytes[4] at indexes 4, 5 and 6;
            // jiexiBPM_NAME2 reads the unit at index 0 and has no arrhythmia flag.
            bpmMesureResult.mesureUnit = BytesUtils.getByteHLByIndex(bytes[4], 4);
            bpmMesureResult.mesureStation = BytesUtils.getByteHLByIndex(bytes[4], 5);
            if (BytesUtils.getByteHLByIndex(bytes[4], 6) == 1) {
                bpmMesureResult.isArrhythmia = true;
            }
            // Values use byte pairs 5–6, 7–8 and 11–12; bytes 9–10 are not read. The test time is
            // the phone's current time, not a time from the device.
            bpmMesureResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[5], bytes[6]);
            bpmMesureResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
            bpmMesureResult.pulse = BytesUtils.getIntFrom2Byte(bytes[11], bytes[12]);
            bpmMesureResult.testTime = TimeUtils.getCurrentTime1();
            // Removing any queued result first means at most one result message is waiting at a
            // time.
            removeMessages(WHAT_BpmMesureResult);
            sendMessageObj(WHAT_BpmMesureResult, bpmMesureResult);
        }

        // The second dispatch reads bytes[2], so shorter packets stop here.
        if (bytes.length < 4) {
            return;
        }
        // For 0xd2 packets, bytes[6] gives the phase: 0x01 is a time-update request, and 0x02 is a
        // completion whose code is in bytes[7].
        if ((bytes[2] & 0xff) == 0xd2) {
            if (bytes.length == 9) {
                // 血压计请求更新时间 or 更新时间结束
                if ((bytes[6] & 0xff) == 0x01) {
                    // 开始更新时间
                    LogUtils.i(TAG, "设备请求更新时间");
                    removeMessages(WHAT_BpmUpdateTime);
                    sendMessageObj(WHAT_BpmUpdateTime, "");
                } else if ((bytes[6] & 0xff) == 0x02) {
                    // 结束更新时间
                    switch (bytes[7]) {
                        // Codes not listed here, such as 0x05 or 0x08, are ignored without any
                        // message.
                        case 0x01:
                            LogUtils.i(TAG, "更新时间成功");
                            // 设备更新时间成功
                            sendMessageObj(WHAT_UPDATE_DEVICE_TIME, 1);
                            break;
                        case 0x02:
                            LogUtils.i(TAG, "更新时间失敗");
                            // 设备更新时间失败
                            sendMessageObj(WHAT_UPDATE_DEVICE_TIME, 2);
                            break;
                        case 0x03:
                            LogUtils.i(TAG, "没有历史数据");
                            sendMessageObj(WHAT_NO_HISTORY, "");
                            break;
                        case 0x04:
                            LogUtils.i(TAG, "血压计收到关机");
                            sendMessageObj(WHAT_SHUTDOWN, "");
                            break;
                        case 0x06:
                            LogUtils.i(TAG, "切换单位mmHg  成功");
                            sendMessageObj(WHAT_UNIT_MMHG, "");
                            break;
                        case 0x07:
                            LogUtils.i(TAG, "切换单位kpa  成功");
                            sendMessageObj(WHAT_UNIT_KPA, "");
                            break;
                        case 0x09:
                            LogUtils.i(TAG, "13B4-LT专用熄屏  成功");
                            sendMessageObj(WHAT_ONLY_SCREEN, "");
                            break;
                        case 0x0a:
                            LogUtils.i(TAG, "13B4-LT专用恢复  成功");
                            sendMessageObj(WHAT_ONLY_RECOVERY, "");
                            break;
                    }
                }
            } else if (bytes.length == 10 && (bytes[8] & 0xff) == 0xa5) {
                // 血压计开始测量   血压计停止测量
                if ((bytes[7] & 0xff) == 0x01) {
                    // The 10-byte variant only counts when bytes[8] is 0xa5; bytes[7] then chooses
                    // start (0x01) or stop (0x02), and any other value is ignored.
                    LogUtils.i(TAG, "收到血压计开始测量");
                    sendMessageObj(WHAT_Bpm_START_MEASURE, "");
                } else if ((bytes[7] & 0xff) == 0x02) {
                    LogUtils.i(TAG, "收到血压计停止测量");
                    sendMessageObj(WHAT_Bpm_STOP_MEASURE, "");
                }
            }
        } else if ((bytes[2] & 0xff) == 0xdd) {// 血压计关屏

            // Only the pair bytes[6] = 0x02 with bytes[7] = 0x08 counts as screen-off; any other
            // 0xdd packet is ignored.
            if ((bytes[6] & 0xff) == 0x02) {
                if ((bytes[7] & 0xff) == 0x08) {
                    // 血压计关屏
                    LogUtils.i(TAG, "血压计收到关屏");
                    sendMessageObj(WHAT_OFF_DISPLAY, "");
                }
            }
        } else if ((bytes[2] & 0xff) == 0xd4) {// 设备电量信息
            // Masking with 0xff gives an unsigned level from 0 to 255.
            int power = bytes[7] & 0xff;
            LogUtils.i(TAG, "设备电量信息 = " + power);
            sendMessageObj(WHAT_DEVICE_POWER, power);
        } else if ((bytes[2] & 0xff) == 0xd5) {// 用户的历史数据
            // The in-progress message is posted for every 0xd5 packet, including ones too short to
            // decode, and replaces any that is still queued.
            removeMessages(WHAT_BpmHistoryInProgress);
            sendMessageObj(WHAT_BpmHistoryInProgress, "");

            // 23 bytes are required because the last field read, the minute, is at bytes[22].
            if (bytes.length < 23) {
                LogUtils.i(TAG, "历史数据长度不足 return");
                return;
            }
            // bytes[5] holds the total number of records and bytes[6] the 1-based index of this
            // one.
            int zongHistortNum = bytes[5] & 0xff;
            int currentHistoryNum = bytes[6] & 0xff;

            LogUtils.i(TAG, "收到了用户 " + BytesUtils.getByteHLByIndex(bytes[15], 0) + " 的历史数据 总条数 = " + zongHistortNum + "  当前为第 " + currentHistoryNum + " 条数据");

            BpmHistoryResult historyResult = new BpmHistoryResult();

            // 高压
            historyResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
            // 低压
            historyResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[9], bytes[10]);
            // 脉率
            historyResult.pulse = BytesUtils.getIntFrom2Byte(bytes[13], bytes[14]);
            // 是否心律不均
            if (BytesUtils.getByteHLByIndex(bytes[15], 4) == 1) {
                historyResult.isArrhythmia = true;
            }
            // 测量时间
            String year = (bytes[18] & 0xff) + "";
            String month = (bytes[19] & 0xff) + "";
            String day = (bytes[20] & 0xff) + "";
            String hour = (bytes[21] & 0xff) + "";
            String min = (bytes[22] & 0xff) + "";

            // Each date field is clamped into range before it is formatted, e.g. month 13 becomes
            // "12", day 0 becomes "1", hour 30 becomes "23" and minute 75 becomes "59". The byte
            // values are already masked to 0–255, so only the upper bounds and the month/day lower
            // bound of 1 can take effect.
            if (Integer.parseInt(year) > 99) {
                year = "99";
            } else if (Integer.parseInt(year) < 0) {
                year = "0";
            }

            if (Integer.parseInt(month) > 12) {
                month = "12";
            } else if (Integer.parseInt(month) < 1) {
                month = "1";
            }

            if (Integer.parseInt(day) > 31) {
                day = "31";
            } else if (Integer.parseInt(day) < 1) {
                day = "1";
            }

            if (Integer.parseInt(hour) > 23) {
                hour = "23";
            } else if (Integer.parseInt(hour) < 0) {
                hour = "0";
            }

            if (Integer.parseInt(min) > 59) {
                min = "59";
            } else if (Integer.parseInt(min) < 0) {
                min = "0";
            }

            // The year is clamped to 0–99 and then prefixed with "200" for one digit or "20" for
            // two, so it always ends up four digits long and starting with "20".
            if (year.length() <= 1) {
                year = "200" + year;
            } else {
                year = "20" + year;
            }

            // Padding to two digits makes month 3 and day 9 come out as "03" and "09".
            if (month.length() <= 1) {
                month = "0" + month;
            }

            if (day.length() <= 1) {
                day = "0" + day;
            }

            if (hour.length() <= 1) {
                hour = "0" + hour;
            }

            if (min.length() <= 1) {
                min = "0" + min;
            }

            // The result has the form yyyy-MM-dd HH:mm; no seconds are stored.
            historyResult.testTime = year + "-" + month + "-" + day + " " + hour + ":" + min;

            // The record whose index equals the total is flagged as the last one, e.g. record 5 of
            // 5.
            historyResult.setExitHistory(currentHistoryNum == zongHistortNum);

            // 历史记录对应的总数 当前次数
            historyResult.zongNum = zongHistortNum;
            historyResult.indexNum = currentHistoryNum;

            LogUtils.i(TAG, "历史数据  = " + historyResult.toString());

            // Unlike measurement results, history records skip both the time gate and the
            // duplicate filter, so every record of a batch is reported.
            sendMessageObj(WHAT_BpmHistoryResult, historyResult);

            // The done message is posted after the last record's result message, so it follows
            // that record in the queue.
            if (currentHistoryNum == zongHistortNum) {
                LogUtils.i(TAG, "历史记录上传完毕");
                removeMessages(WHAT_BpmHistoryDome);
                sendMessageObj(WHAT_BpmHistoryDome, "");
            }
        }
    }


    /**
     * Handles the same 0x02-header dynamic pressure, error and result packets as jiexiBPM_NAME3,
     * with no time-sync, power or history commands. The three checks are separate ifs, but their
     * lengths of 7, 9 and 17 differ, so at most one matches a packet.
     */
    private void jiexiBPM_NAME2(byte[] bytes) {
        if(bytes == null || bytes.length == 0) return;
        if (bytes.length == 7 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd0) {
            // 上传动态压力值
            int dynamicSystolicpPressure = BytesUtils.getIntFrom2Byte((byte) 0, bytes[5]);
            sendMessageValue(WHAT_DynamicSystolicPressure, dynamicSystolicpPressure);
            lastReceiveMesureBytes = null;
        }
        if (bytes.length == 9 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd3) {
            // 错误结果  是否隔断有效性
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i("BPMBytesAnalysis", "BPMBytesAnalysis接收到重复的数据被摒弃掉-接收测量--有异常");
                return;
            }
            // As in jiexiBPM_NAME3, errors and results share this buffer for the repeat check.
            lastReceiveMesureBytes = bytes;
            LogUtils.i("BPMBytesAnalysis", "BPMBytesAnalysis--接收测量--有异常：" + bytes[7]);
            int error = BytesUtils.getIntFrom2Byte((byte) 0, bytes[7]);
            sendMessageValue(WHAT_Error, error);
        }
        if (bytes.length == 17 && bytes[0] == 0x02 && bytes[2] == (byte) 0xd1) {
            // 测量结果  是否隔断有效性
            long currentTime = TimeUtils.parseFormatter1Time(TimeUtils.getCurrentTime1()).getTime();
            // Same 6-second gate, and lastMeasureTime is again set before the duplicate check.
            LogUtils.i("BPMBytesAnalysis", "----接收到了测量数据：" + currentTime);

            // 与上次间隔不超过6秒则舍弃
            if (currentTime - lastMeasureTime <= 6*1000) {
                LogUtils.i("BPMBytesAnalysis", "测量时间太近 被屏蔽掉 lastMeasureTime=" + TimeUtils.formatTime1(lastMeasureTime) + "--这次time=" + TimeUtils.formatTime1(currentTime));
                return;
            }
            lastMeasureTime = currentTime;
            // 是否与上一次不相同
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i("BPMBytesAnalysis", "BPMBytesAnalysis接收到重复的数据被摒弃掉");
                return;
            }
            lastReceiveMesureBytes = bytes;
            BpmMesureResult bpmMesureResult = new BpmMesureResult();
            // The unit flag is read from bytes[4] at index 0 rather than 4, and isArrhythmia is
            // never set here, so it keeps its default value.
            bpmMesureResult.mesureUnit = BytesUtils.getByteHLByIndex(bytes[4], 0);
            bpmMesureResult.mesureStation = BytesUtils.getByteHLByIndex(bytes[4], 5);
            bpmMesureResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[5], bytes[6]);
            bpmMesureResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
            bpmMesureResult.pulse = BytesUtils.getIntFrom2Byte(bytes[11], bytes[12]);
            bpmMesureResult.testTime = TimeUtils.getCurrentTime1();

            // The queued result is replaced so that only the newest one stays pending.
            removeMessages(WHAT_BpmMesureResult);
            sendMessageObj(WHAT_BpmMesureResult, bpmMesureResult);
        }
    }

    /**
     * Handles a headerless layout: a 2-byte packet starting 0x20 is dynamic pressure, a 4-byte
     * packet FF FE FF carries an error code in bytes[3], and a 12-byte packet is a result.
     */
    private void jiexiBPM_NAME1(byte[] bytes) {
        if (bytes==null || bytes.length==0) {
            return;
        } else if (bytes.length == 2 && bytes[0] == 0x20) {
            // 上传动态压力值
            lastReceiveMesureBytes = null;
            // The buffer is cleared before the pressure is posted, so the next result or error of
            // the new measurement is not dropped as a repeat.
            int dynamicSystolicpPressure = BytesUtils.getIntFrom2Byte((byte) 0, bytes[1]);
            sendMessageValue(WHAT_DynamicSystolicPressure, dynamicSystolicpPressure);
        } else if (bytes.length == 4 && bytes[0] == (byte) 0xff && bytes[1] == (byte) 0xfe && bytes[2] == (byte) 0xff) {
            // 错误结果  是否隔断有效性
            LogUtils.i(TAG, "BPMBytesAnalysis--接收测量--有异常：" + bytes[3]);
            // The error code is logged before the duplicate check, so repeated errors still show
            // up in the log.
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
                return;
            }
            lastReceiveMesureBytes = bytes;
            int error = BytesUtils.getIntFrom2Byte((byte) 0, bytes[3]);
            sendMessageValue(WHAT_Error, error);
        } else if (bytes.length == 12) {// 测量结果  是否隔断有效性

            // Any 12-byte packet is taken as a result without checking a header byte. It passes
            // the same 6-second gate and repeat check as the other parsers.
            long currentTime = TimeUtils.parseFormatter1Time(TimeUtils.getCurrentTime1()).getTime();
            LogUtils.i(TAG, "----接收到了测量数据：" + currentTime);
            // 与上次间隔不超过6秒则舍弃
            if (currentTime - lastMeasureTime <= 6*1000) {
                LogUtils.i(TAG, "测量时间太近 被屏蔽掉 lastMeasureTime=" + TimeUtils.formatTime1(lastMeasureTime) + "--这次time=" + TimeUtils.formatTime1(currentTime));
                return;
            }
            lastMeasureTime = currentTime;
            // 是否与上一次不相同
            if (Arrays.equals(lastReceiveMesureBytes, bytes)) {
                LogUtils.i(TAG, "BPMBytesAnalysis接收到重复的数据被摒弃掉");
                return;
            }
            lastReceiveMesureBytes = bytes;
            BpmMesureResult bpmMesureResult = new BpmMesureResult();
            // Flags come from bytes[0]. The value pairs are 1–2 for systolic, 3–4 for diastolic
            // and 7–8 for pulse, and bytes 5–6 and 9–11 are not read.
            bpmMesureResult.mesureUnit = BytesUtils.getByteHLByIndex(bytes[0], 0);
            bpmMesureResult.mesureStation = BytesUtils.getByteHLByIndex(bytes[0], 5);
            bpmMesureResult.systolicPressure = BytesUtils.getIntFrom2Byte(bytes[1], bytes[2]);
            bpmMesureResult.diastolicPressure = BytesUtils.getIntFrom2Byte(bytes[3], bytes[4]);
            bpmMesureResult.pulse = BytesUtils.getIntFrom2Byte(bytes[7], bytes[8]);
            bpmMesureResult.testTime = TimeUtils.getCurrentTime1();
            removeMessages(WHAT_BpmMesureResult);
            sendMessageObj(WHAT_BpmMesureResult, bpmMesureResult);
        }
    }

    /**
     * The name only affects which parser resultAnalysis runs for later packets. It does not clear
     * lastMeasureTime or lastReceiveMesureBytes, so the filters carry over to a new name.
     */
    public void setConnectName(String name) {
        this.connectName = name;
    }
}
