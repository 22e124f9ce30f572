/*
 * Shows the current user's temperature history as a chart that can switch between an ewen curve
 * and an erwen curve, picked from a wheel dialog on the title. Each curve is loaded one page at a
 * time through NetUtils. initData and the chart's left-load callback call getReportData, which
 * picks the server type and page counter for the current curve. dealDatas then turns a non-empty
 * reply into chart items and advances that counter. Selecting a point fills the side panel, and
 * quxian2right opens either that reading's detail screen or a list dialog of the day's records
 * fetched by getThisDayDatas.
 */
package com.peldadex.bwell.ui.activity.tmm_gbs;

import android.app.Dialog;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.domain.http.TodayTemData;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.base.BaseActivity;
import com.peldadex.bwell.ui.view.dialog.ListViewDialog;
import com.peldadex.bwell.ui.view.picktime2.CustomDatePicker;
import com.peldadex.bwell.ui.view.temview.TemHisChartView;
import com.peldadex.bwell.ui.view.temview.TemHisChartViewForm;
import com.peldadex.bwell.ui.view.wheel.WheelView;
import com.peldadex.bwell.ui.view.wheel.WheelViewDialog;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 体温曲线页面
 */
public class TemperatureCurveActivity_gbs extends BaseActivity {

    private static final String TAG = "TemperatureCurve";
    private ImageView top_iv;
    private TextView top_tv1;
    private TextView qx_status_tv, qx_value_tv, qx_unit_tv, qx_mesureCount_tv;
    private TemHisChartView temhischarview;

    /**
     * The committed curve is 1 for ewen and 2 for erwen, as updateTopTitle and getReportData test
     * it against 1. quxianIndex2 holds the wheel dialog's pending choice until OK copies it here.
     */
    private int quxianIndex1 = 1;
    private int quxianIndex2 = quxianIndex1;

    private Userinfos userinfos;
    private int unitModel;
    private String unitStr;
    /**
     * These are the next page to request for each curve. resetStartPageIndex sets both to 1, and
     * they only grow in dealDatas after a successful, non-empty page.
     */
    private int startPageIndex_ewen;//额温的开始页码
    private int startPageIndex_erwen;//耳温的开始页码

    @Override
    protected void initView() {
        // The unit model and user are read once here, and every later label and request uses these
        // cached values.
        unitModel = PsUtils.getTemUnitModel();
        unitStr = PsUtils.getTemUnitStr(unitModel);
        userinfos = UserDao.getCurrentUseUser();

        top_iv = findViewById(R.id.top_iv);
        top_tv1 = findViewById(R.id.top_tv1);
        top_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                top_tv1_Click();
            }
        });
        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        qx_status_tv = findViewById(R.id.qx_status_tv);//状态
        qx_value_tv = findViewById(R.id.qx_value_tv);//值
        qx_unit_tv = findViewById(R.id.qx_unit_tv);//单位
        qx_mesureCount_tv = findViewById(R.id.qx_mesureCount_tv);//当日的测量次数

        temhischarview = findViewById(R.id.temhischarview);
        temhischarview.setItemSelectListener(new TemHisChartView.ItemSelectListener() {
            @Override
            public void selectChange(int selectIndex, TemHisChartView.ItemBean bean) {
                Log.i(TAG, "selectIndex = " + selectIndex + "---" + bean.toString());
                // The status text is derived from the birthday and the raw value, the value is
                // formatted for unitModel, and the count shows itemTotalNum, the number of
                // readings that day.
                ViewUtils.setTextViewStr(qx_status_tv, PsUtils.getTemDisDescStr(userinfos.birthday, bean.value));
                ViewUtils.setTextViewStr(qx_value_tv, PsUtils.getTemDisStr(bean.value, unitModel));
                ViewUtils.setTextViewStr(qx_unit_tv, unitStr);
                ViewUtils.setTextViewStr(qx_mesureCount_tv, String.format(StringUtils.getResStr(R.string.gong_n_ciceliang), "" + bean.itemTotalNum));
            }

        });

        temhischarview.setLeftRightScorllListener(new TemHisChartViewForm.LeftRightScorllListener() {
            @Override
            public void leftLoad() {
                LogUtils.i(TAG, "---temhischarview--左加载");
                // Reaching the left edge requests the next page of the current curve using the
                // page counter as it is now. The right-load callback only logs.
                getReportData();
            }

            @Override
            public void rightLoad() {
                LogUtils.i(TAG, "---temhischarview--右加载");
            }
        });

        //设置这个控件的使用单位
        temhischarview.setUnitModel(unitModel);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_temperature_curve;
    }

    /**
     * 标题栏的总曲线的选取
     */
    private void top_tv1_Click() {
        // The pending choice starts from the committed curve, so pressing OK without scrolling the
        // wheel keeps the current curve.
        quxianIndex2 = quxianIndex1;
        WheelViewDialog wheelViewDialog = new WheelViewDialog(this);
        wheelViewDialog.setGravity(2);
        List<String> list = new ArrayList<>();
        list.add(StringUtils.getResStr(R.string.ewenquxian));
        list.add(StringUtils.getResStr(R.string.erwenquxian));
        wheelViewDialog.setOffeset(1);
        wheelViewDialog.setItems(list);
        wheelViewDialog.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                //当前选择的item的index
                Log.i(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                quxianIndex2 = selectedIndex;
            }
        });

        wheelViewDialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dialog) {
                Log.i(TAG, "cancel");
                dialog.cancel();
            }

            @Override
            public void ok(Dialog dialog) {
                Log.i(TAG, "ok");
                // The order matters. The panel is cleared, the choice committed, the chart
                // emptied, the title updated and both counters reset before the request.
                // getReportData reads those counters and its callback compares against them.
                dialog.cancel();

                //刷新右侧的框中显示为--
                qx_value_tv.setText("--");
                qx_mesureCount_tv.setText("--");
                qx_status_tv.setText("--");
                qx_unit_tv.setText("");

                //--被选择了
                quxianIndex1 = quxianIndex2;

                if (temhischarview != null) {
                    // Passing null here empties the chart, so points from the previous curve are
                    // not mixed with the new curve's first page.
                    temhischarview.setDatas(null, -1);
                }

                updateTopTitle();
                resetStartPageIndex();
                getReportData();
            }
        });
        // Wheel positions are zero-based against quxianIndex1, so position 0 is ewen (1) and
        // position 1 is erwen (2).
        wheelViewDialog.setSelectPosition(quxianIndex1 - 1);
        wheelViewDialog.show();
        wheelViewDialog.setBackgroundColor(Color.parseColor("#0176ff"));
    }

    /**
     * 更新头部标题
     */
    private void updateTopTitle() {
        ViewUtils.setTextViewStr(top_tv1, StringUtils.getResStr(quxianIndex1 == 1 ? R.string.ewenquxian : R.string.erwenquxian));
    }

    /**
     * 曲线的阅览页面
     *
     * @param view
     */
    public void quxian2right(View view) {
        TemHisChartView.ItemBean selectItem = temhischarview.getSelectItem();
        if (selectItem == null) return;

        LogUtils.i(TAG, "--quxian2right--选中的item = " + selectItem.toString());

        // A day with exactly one reading skips the list and opens its detail straight from the
        // chart item's own date, type and value. Any other count fetches that day's full record
        // list.
        if (selectItem.itemTotalNum == 1) {
            //只有一次进入数据详情
            TemDetailShowActivity_gbs.openDetailShowActivity(this, selectItem.testDate, selectItem.tempType, selectItem.value, userinfos.birthday);
            return;
        }
        getThisDayDatas(selectItem.testDate, selectItem.tempType);
    }

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long ONE = 24 * 60 * 60 * 1000;
    private ListViewDialog mListViewDialog;
    /**
     * This holds the tempType for the list dialog. The dialog and its listener are created once
     * and reused, so the listener reads this field to get the latest type rather than the one from
     * its first use.
     */
    private int mListViewTempType;

    /**
     * 请求当天的数据
     */
    private void getThisDayDatas(String date, int tempType) {
        long user_id = userinfos.user_id;
        // The query window starts at the instant parsed from date and ends exactly ONE (86,400,000
        // ms) later. Both ends are formatted with formatTime3.
        long timestamp = TimeUtils.parseFormatter1Time(date).getTime();
        String startTime = com.peldadex.bwell.utils.TimeUtils.formatTime3(timestamp);
        String endTime = com.peldadex.bwell.utils.TimeUtils.formatTime3(timestamp + ONE);
        LogUtils.i(TAG, "--getThisDayDatas--startTime = " + startTime + "--endTime = " + endTime +
                "---tempType = " + tempType);

        showLoadingDialog("");
        NetUtils.getInstance().getTemHisDatas2(this, user_id, tempType, startTime, endTime, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> httpResult) {
                // The loading dialog is dismissed before any checks, so it closes on every
                // outcome. Only a successful reply with resultCode 0 and a non-null data list
                // opens the list; anything else ends without feedback.
                dissLoadingDialog();
                if (httpResult.isRS()) {
                    TemHisListData tData = httpResult.getT();
                    if (tData != null && tData.resultCode == 0) {
                        if (tData.getResultData() != null && tData.getResultData().getData() != null) {
                            showListView(startTime, tData.getResultData().getData(), tempType);
                        }
                    }
                }
            }
        });
    }

    /**
     * 展示数据列表
     *
     * @param topDate
     * @param lsit
     */
    private void showListView(String topDate, List<TemHisListData.ResultDataBean.DataBean> lsit, int tempType) {
        mListViewTempType = tempType;
        // The dialog is created lazily on first use and then reused; later calls only change its
        // title and records.
        if (mListViewDialog == null) {
            mListViewDialog = new ListViewDialog(this, userinfos.birthday);
            mListViewDialog.setListener(new ListViewDialog.IListener() {
                @Override
                public void cancel(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void selectItem(Dialog dialog, TemHisListData.ResultDataBean.DataBean dataBean) {
                    LogUtils.i(TAG, "---选中了 dataBean=" + dataBean);
                    // The detail screen gets mListViewTempType as the type, not a value taken from
                    // the chosen record.
                    TemDetailShowActivity_gbs.openDetailShowActivity(TemperatureCurveActivity_gbs.this, dataBean.testDate, mListViewTempType, dataBean.getTemperature(), userinfos.birthday);
                }
            });
        }
        mListViewDialog.setTopTitle(topDate);
        mListViewDialog.setDatas(lsit);
        mListViewDialog.show();

        mListViewDialog.setTopTitle(topDate);
    }

    @Override
    protected void initData() {
        // This relies on userinfos having been set in initView, because getReportData dereferences
        // it.
        updateTopTitle();
        resetStartPageIndex();
        getReportData();
    }

    private void resetStartPageIndex() {
        startPageIndex_ewen = 1;
        startPageIndex_erwen = 1;
    }

    private void getReportData() {
        long userId = userinfos.user_id;
        // The curve index maps to the server type in reverse: index 1 (ewen) sends type 2 and
        // index 2 (erwen) sends type 1. Each type then reads its own counter; for example, erwen
        // with startPageIndex_erwen at 3 requests type 1, page 3.
        int type = quxianIndex1 == 1 ? 2 : 1;
        //--使用哪个，tempType对应的index
        int startPageIndex = type == 1 ? startPageIndex_erwen : startPageIndex_ewen;

        NetUtils.getInstance().getTemEveryDayLastDatas(this, userId, type, startPageIndex, new HttpResponse<TodayTemData>() {
            @Override
            public void result(HttpResult<TodayTemData> httpResult) {
                WriteLog.i(TAG, "---userId = " + userId + "--tempType = " + type + "--startPageIndex = " + startPageIndex);

                WriteLog.i(TAG, httpResult.toString());
                // Stale replies are dropped. Suppose a request for type 2, page 3 is sent and the
                // user then switches to erwen: the current type becomes 1, so the reply is
                // ignored. Likewise, if two left loads both ask for page 3, the first success
                // raises the counter to 4 and the second reply no longer matches.
                if (type != (quxianIndex1 == 1 ? 2 : 1)
                        || startPageIndex != (type == 1 ? startPageIndex_erwen : startPageIndex_ewen)) {
                    return;
                }
                if (httpResult.isRS()) {
                    TodayTemData tData = httpResult.getT();
                    if (tData != null && tData.resultCode == 0) {
                        // An empty or missing list leaves the counter unchanged, so the next left
                        // load asks for the same page again.
                        if (tData.resultData != null && tData.resultData.data != null && tData.resultData.data.size() > 0) {
                            dealDatas(type, tData.resultData.data);
                        }
                    }
                }
            }
        });
    }

    private void dealDatas(int type, List<TodayTemData.ResultDataBean.DataBean> datas) {
        // The counter advances before the items are built. For example, a successful ewen page
        // moves startPageIndex_ewen from 1 to 2, so the next left load requests page 2.
        if (type == 1)
            startPageIndex_erwen++;
        else
            startPageIndex_ewen++;

        List<TemHisChartView.ItemBean> list = new ArrayList<>();
        for (TodayTemData.ResultDataBean.DataBean data : datas) {
            TemHisChartView.ItemBean itemBean = new TemHisChartView.ItemBean();
            itemBean.value = data.temperature;
            // testDate is parsed to milliseconds once to build the chart's date and time labels.
            // The raw string is also kept for getThisDayDatas and the detail screen.
            long time = TimeUtils.parseFormatter1Time(data.testDate).getTime();
            itemBean.testDate = data.testDate;
            itemBean.date = com.peldadex.bwell.utils.TimeUtils.formatDate_yr(ComLib.context, time);
            itemBean.time = com.peldadex.bwell.utils.TimeUtils.formatTime_shf(ComLib.context, time);
            // dayCount becomes itemTotalNum, which quxian2right uses to choose between the detail
            // screen and the day's list.
            itemBean.itemTotalNum = data.dayCount;
            itemBean.tempType = data.tempType;
            list.add(itemBean);
        }

        if (temhischarview != null) {
            temhischarview.addDatas(list);
        }

    }
}
