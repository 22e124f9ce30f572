/*
 * Parses notification frames from Bluetooth thermometers and reports them to an ITemMesureResult
 * listener on the main thread. resultAnalysis picks a parser from the connected device name:
 * either a 15-byte format whose command sits in byte 4, or a short format keyed on byte 0. Each
 * parser hands the frame to a handler for current results, history records, errors or status
 * notices. Current results and errors are throttled by last-accepted timestamps kept in fields,
 * and the two current-result paths share one pair of them. Every callback is posted through a
 * main-looper Handler and checks the listener again when it runs.
 */
package com.peldadex.sdks.models.products.tem;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peldadex.sdks.bean.tem.TemMesureResult;
import com.peldadex.sdks.interfaces.tem.ITemMesureResult;
import com.peldadex.sdks.utils.BytesUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

public class TemBytesAnalysisFatory {
    private static final String TAG = "OxygenBytesAnalysisFatory";
    /**
     * Every callback goes through this handler, so listeners run on the main looper thread
     * whatever thread resultAnalysis is called from.
     */
    private Handler myMainHandler = new Handler(Looper.getMainLooper());


    /**
     * Set by the caller before data arrives. resultAnalysis picks the parser from the name alone;
     * inside this class the address is only logged.
     */
    private String connectBluetoothName, connectBluetoothAddrss;

    public void setConnectBluetoothName(String connectBluetoothName) {
        this.connectBluetoothName = connectBluetoothName;
    }

    public String getConnectBluetoothName() {
        return connectBluetoothName;
    }

    public String getConnectBluetoothAddrss() {
        return connectBluetoothAddrss;
    }

    public void setConnectBluetoothAddrss(String connectBluetoothAddrss) {
        this.connectBluetoothAddrss = connectBluetoothAddrss;
    }

    /**
     * Does nothing while no listener is set. Exact names route to the 15-byte or short parser.
     * Separately, a name whose first eight characters, lowercased, contain "biokit20" also goes to
     * the 15-byte parser. A null or unrecognised name drops the frame.
     */
    public void resultAnalysis(byte[] datas) {
        if (mITemMesureResult != null) {
            LogUtils.i(TAG, "resultAnalysis----connectBluetoothName = " + connectBluetoothName + "------connectBluetoothAddrss = " + connectBluetoothAddrss);
            if ("e-Belter_TP".equals(connectBluetoothName) || "Belter_TP".equals(connectBluetoothName) || "DX Thermometer".equals(connectBluetoothName)) {
                resultAnalysisE_ER(datas);
            } else if ("e-Thermometer".equals(connectBluetoothName)) {
                resultAnalysisER(datas);
            }
            if (connectBluetoothName != null) {
                if (connectBluetoothName.length() >= 8) {
                    // Only the first eight characters are checked, so "Biokit20-X" matches while
                    // "MyBiokit20" does not.
                    String keyString = connectBluetoothName.substring(0, 8);
                    if (keyString.toLowerCase().contains("Biokit20".toLowerCase())) {
                        resultAnalysisE_ER(datas);
                    }
                }
            }
        }
    }

    /**
     * Short frames need at least 2 bytes. Byte 0 selects result (0xFF), power-off (0xF0) or error
     * (0xEE); any other key, or a null or shorter array, is ignored.
     */
    private void resultAnalysisER(byte[] datas) {
        if (datas != null) {

            if (datas.length >= 2) {
                int key = datas[0] & 0xFF;
                switch (key) {
                    case 0xFF:
                        doResult(datas);
                        break;
                    case 0xF0:
                        doPoweroff(datas);
                        break;
                    case 0xEE:
                        doError(datas);
                        break;
                }
            }
        }
    }


    private void doPoweroff(byte[] datas) {
        // Power-off is reported only when byte 1 is also 0xFF.
        int key = datas[1] & 0xFF;
        if (key == 0xFF) {
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.onDevicePoweroff();
                    }
                }
            });
        }
    }

    private void doError(byte[] datas) {
        //错误码
        int errCmd = datas[1] & 0xFF;
        // The code is byte 1 masked to 0..255, and unlike mesureError this path has no time
        // throttle.
        LogUtils.i(TAG, "-------doError--------errCmd = " + errCmd);
        myMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mITemMesureResult != null) {
                    mITemMesureResult.error(errCmd, connectBluetoothName);
                }
            }
        });

    }

    /**
     * Frames shorter than 4 bytes are silently ignored.
     */
    private void doResult(byte[] datas) {
        //当前测温度数判断解析
        //[0] [1] [2] [3]
        //FF  04  95  00
        if(datas.length>=4){
            //时间戳
            long time = System.currentTimeMillis();

            String createTime = TimeUtils.formatTime1(time);
            // A result is accepted only if its formatted time differs from the last accepted one
            // and at least 5000 ms have passed; mesurTimeLong starts at 0, so the interval test
            // passes on the first frame. These fields are shared with analysisCurrentMesureResult,
            // which uses 2000 ms, so either path can hold back the other.
            if (!TextUtils.equals(mesurTime, createTime)&& (time - mesurTimeLong) >= 5000L) {
                mesurTime = createTime;
                mesurTimeLong = time;

                //实际值=当前值*1/10
                float value = (float) ((get2ByteValue(datas[2],datas[3]) * 1.0)/10);
                // Bytes 2 and 3 form a big-endian value divided by 10: 0x01 0x6F gives 367, i.e.
                // 36.7. This format always reports com_2 as 0.
                final TemMesureResult mesureResult = new TemMesureResult(mesurTimeLong, value);
                mesureResult.com_2=0;

                LogUtils.i(TAG, "接收到当前测量结果 " + mesureResult.toString());

                myMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mITemMesureResult != null) {
                            mITemMesureResult.mesureResult(mesureResult);
                        }
                    }
                });
            } else {
                LogUtils.i(TAG, "体温测量时间一致 被reture");
            }
        }
    }


    /**
     * Only frames of exactly 15 bytes are parsed, with byte 4 as the command; unknown commands are
     * dropped after logging.
     */
    private void resultAnalysisE_ER(byte[] datas) {
        if (datas != null) {
            if (datas.length == 15) {
                LogUtils.i(TAG, "resultAnalysis----" + BytesUtils.bytes2HexStr(datas));
                int cmd = datas[4] & 0xFF;
                switch (cmd) {
                    case 0xaa:
                        //历史结果解析
                        analysisHisMesureResult(datas);
                        break;
                    case 0xff:
                        //当前测量结果解析
                        analysisCurrentMesureResult(datas);
                        break;
                    case 0xee:
                        //错误信息
                        mesureError(datas);
                        break;
                    case 0xdd:
                        //信息返回通知
                        infoNotify(datas);
                        break;
                }
            }
        }

    }

    /**
     * Time of the last accepted current result, as formatted text and as milliseconds; written by
     * both doResult and analysisCurrentMesureResult.
     */
    private String mesurTime;
    private long mesurTimeLong;

    //历史结果解析
    private void analysisHisMesureResult(byte[] datas) {
        /*
	  	  35 36 03 00 aa 02 21 25 00 00 00 00 00 23 0D
	             Byte2：总条数
	             Byte3：当前条数
	             Byte5：com_2
	             Byte6、Byte7 Temp：体温格式
	   */
        String createTime = TimeUtils.formatTime1(System.currentTimeMillis());
        //历史测量结果，先整除10再除以10
        float value = (float) (((get2ByteValue(datas[6], datas[7]) / 10) * 1.0) / 10);
        // The record is stamped with the time of receipt rather than a time from the frame;
        // parsing the formatted string back keeps the timestamp and measureTimeStr in agreement.
        long tiestamp = TimeUtils.getStringToDate(createTime);

        // Bytes 6 and 7 are integer-divided by 10 before the second division by 10, which drops
        // the hundredths: 0x0E 0x5B is 3675, then 367, then 36.7.
        final TemMesureResult his = new TemMesureResult(tiestamp, value);

        int com_2 = datas[5] & 0xFF;
        his.com_2 = com_2;

        // Total count (byte 2) and record index (byte 3) are only logged; the end of a history
        // transfer arrives separately as an 0xDD notice with code 0xFE.
        int dataAll = datas[2] & 0xff;
        int dataNo = datas[3] & 0xff;

        his.measureTimeStr = createTime;
        LogUtils.i(TAG, "接收到历史测量结果 " + his.toString() + "   总数 = " + dataAll + "  第" + dataNo + "条");
        // History records are not throttled; every 0xAA frame is delivered through
        // mesureOfficeResult.
        myMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mITemMesureResult != null) {
                    mITemMesureResult.mesureOfficeResult(his);
                }
            }
        });
    }


    /**
     * Byte 5 selects the status callback to post; codes other than 0xFB to 0xFF are ignored.
     */
    private void infoNotify(final byte[] datas) {
	/*
		产品状态改变通知：
				Data：0x35 0x36 0x04 0x00 0xdd Byte5 0x21  0x00 0x00 0x00 0x00 0x00 Byte13 0x0D
				Byte5：0xff 单位设置成功
								0xfe 获取历史数据结束
								0xfd 返回版本信息
								0xfc 关机通知
								0xfb 模式设置成功
				Byte6：版本信息
	 */
        int resultCodeValue = datas[5] & 0xFF;
        if (resultCodeValue == 0xFF) {
            //单位设置成功
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.setUnitSuccess();
                    }
                }
            });
        } else if (resultCodeValue == 0xFE) {
            //获取历史数据结束
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.getHisDataFinish();
                    }
                }
            });

        } else if (resultCodeValue == 0xFD) {
            //获取版本信息
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        // datas[6] is read when the runnable runs, not when the frame arrives, so
                        // the caller's array must not be reused before the main thread processes
                        // it.
                        mITemMesureResult.getVersion(datas[6] & 0xff);
                    }
                }
            });
        } else if (resultCodeValue == 0xFC) {
            //关机
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.onDevicePoweroff();
                    }
                }
            });
        } else if (resultCodeValue == 0xFB) {
            //模式设置成功
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.setTemperatureModeSuccess();
                    }
                }
            });
        }
    }

    /**
     * Last accepted error time, used only by mesureError to suppress repeats.
     */
    private String errorTime;
    private long errorTimeLong;

    private void mesureError(final byte[] datas) {
	    /*
		35 36 05 00 ee Byte5 0x21 0x00 0x00 0x00 0x00 0x00 Byte13 0x0D

			Byte5：错误码
		*/
        long time = System.currentTimeMillis();
        String createTime = TimeUtils.formatTime1(time);
        // An error is passed on only if its formatted time differs from the previous one and 1200
        // ms or more have elapsed since it.
        if (!TextUtils.equals(errorTime, createTime) && (time - errorTimeLong) >= 1200) {
            errorTime = createTime;
            errorTimeLong = time;
            LogUtils.i(TAG, "---mesureError--- error" + datas[5]);
            // datas[5] is read later inside the runnable and passed without masking, so the
            // listener receives a signed value where 0x80..0xFF become negative.
            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null)
                        mITemMesureResult.error(datas[5], connectBluetoothName);
                }
            });
        } else {
            LogUtils.i(TAG, "错误测量时间一致 被reture");
        }
    }

    private void analysisCurrentMesureResult(final byte[] datas) {
        /*35 36 06 00 ff Byte5
            Byte6 Byte7 Temp：体温格式
                        实际值=当前值*1/100
                     */
        long time = System.currentTimeMillis();
        String createTime = TimeUtils.formatTime1(time);
        // Same throttle as doResult but with a 2000 ms gap, sharing its fields.
        if (!TextUtils.equals(mesurTime, createTime) && (time - mesurTimeLong) >= 2000L) {
            mesurTime = createTime;
            mesurTimeLong = time;

            //当前测量结果
            float value = (float) (((get2ByteValue(datas[6],datas[7])*1.0)/100));
            // This format uses hundredths: 0x0E 0x5B is 3675, giving 36.75.
            final TemMesureResult mesureResult = new TemMesureResult(mesurTimeLong, value);

            // Byte 5 is not masked here, so com_2 stays signed (-128..127), unlike the masked
            // com_2 of history records.
            int com_2 = datas[5];
            mesureResult.com_2 = com_2;

            LogUtils.i(TAG, "接收到当前测量结果 " + mesureResult.toString());

            myMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mITemMesureResult != null) {
                        mITemMesureResult.mesureResult(mesureResult);
                    }
                }
            });
        } else {
            LogUtils.i(TAG, "体温测量时间一致 被reture");
        }
    }

    /**
     * While null, resultAnalysis skips all parsing; each posted runnable rechecks it, so clearing
     * it also suppresses callbacks already queued.
     */
    private ITemMesureResult mITemMesureResult;

    public void setTemMesureResult(ITemMesureResult iOxygenMesureResult) {
        this.mITemMesureResult = iOxygenMesureResult;
    }

    /**
     * Joins two bytes high-first as unsigned values, giving 0..65535; 0x01 and 0x6F give 256 + 111
     * = 367.
     */
    private int get2ByteValue(byte byte1, byte byte2) {
        //高字节在前，无符号拼接
        int value = 0;
        int temp = (byte1 & 0xFF) * 256;
        value = temp * 1 + (byte2 & 0xFF) * 1;
        return value;
    }
}
