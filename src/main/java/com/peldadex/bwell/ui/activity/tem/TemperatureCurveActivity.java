/*
 * Shows the current user's daily temperature history as a paged chart, with two curve types
 * (tempType 1 or 2) chosen from a wheel dialog. initView wires the views and listeners, and
 * initData sets the title, resets paging and requests the first page. Each successful page
 * response is appended to the chart and advances that type's page counter; scrolling the chart
 * left asks for the next page. Switching curves clears the readout and chart, bumps a request
 * sequence so late responses for the old curve are dropped, and restarts paging. Opening a
 * selected chart item shows a detail screen when the day has one measurement, and otherwise
 * fetches that day's records into a list dialog.
 */
package com.peldadex.bwell.ui.activity.tem;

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
 * Description: 体温曲线页面
 */
public class TemperatureCurveActivity extends BaseActivity {

    private static final String TAG = "TemperatureCurveActivity";
    private ImageView top_iv;
    private TextView top_tv1;
    /**
     * 折线:1 二温 2 额温
     */
    private int quxianIndex1 = 1, quxianIndex2 = 1;
    private TemHisChartView temhischarview;
    private TextView qx_status_tv, qx_value_tv, qx_unit_tv, qx_mesureCount_tv;
    private Userinfos userinfos;
    /**
     * Unit model and its label are read once in initView and reused for every readout and for the
     * chart, so a unit change made elsewhere is not picked up while this screen is open.
     */
    private int unitModel;
    private String unitStr;

    @Override
    protected void initView() {
        unitModel = PsUtils.getTemUnitModel();
        unitStr = PsUtils.getTemUnitStr(unitModel);
        // The user fetched here supplies user_id for every request and birthday for status text
        // and detail screens.
        userinfos = UserDao.getCurrentUseUser();
        top_iv = (ImageView) this.findViewById(R.id.top_iv);
        top_tv1 = (TextView) this.findViewById(R.id.top_tv1);
        top_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                top_tv1_Click();
            }
        });
        top_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemperatureCurveActivity.this.finish();
            }
        });
        qx_status_tv = (TextView) this.findViewById(R.id.qx_status_tv);
        qx_value_tv = (TextView) this.findViewById(R.id.qx_value_tv);
        qx_unit_tv = (TextView) this.findViewById(R.id.qx_unit_tv);
        qx_mesureCount_tv = (TextView) this.findViewById(R.id.qx_mesureCount_tv);

        temhischarview = (TemHisChartView) this.findViewById(R.id.temhischarview);
        // On selection, the readout shows a status derived from the user's birthday and the value,
        // the value formatted for the unit model, the unit label, and how many measurements that
        // day had.
        temhischarview.setItemSelectListener(new TemHisChartView.ItemSelectListener() {
            @Override
            public void selectChange(int selectIndex, TemHisChartView.ItemBean itemBean) {
                Log.i(TAG, "selectIndex = " + selectIndex + "---" + itemBean.toString());
                ViewUtils.setTextViewStr(qx_status_tv, PsUtils.getTemDisDescStr(userinfos.birthday, itemBean.value));
                ViewUtils.setTextViewStr(qx_value_tv, PsUtils.getTemDisStr(itemBean.value, unitModel));
                ViewUtils.setTextViewStr(qx_unit_tv, unitStr);
                ViewUtils.setTextViewStr(qx_mesureCount_tv, String.format(StringUtils.getResStr(R.string.gong_n_ciceliang), "" + itemBean.itemTotalNum));
            }
        });
        // Only a left scroll loads more: it requests the next page of the active curve, while a
        // right scroll just logs.
        temhischarview.setLeftRightScorllListener(new TemHisChartViewForm.LeftRightScorllListener() {
            @Override
            public void leftLoad() {
                LogUtils.i(TAG, "---temhischarview--左加载");
                getReportData();
            }

            @Override
            public void rightLoad() {
                LogUtils.i(TAG, "---temhischarview--右加载");
            }
        });
        temhischarview.setUnitModel(unitModel);
    }

    @Override
    protected int loadLayoutById() {
        return R.layout.activity_temperature_curve;
    }

    private void top_tv1_Click() {
        // Seeding the pending choice with the active curve means pressing ok without moving the
        // wheel keeps the same curve.
        quxianIndex2 = quxianIndex1;
        WheelViewDialog dialog = new WheelViewDialog(this);
        dialog.setGravity(2);
        List<String> liststrs = new ArrayList<String>();
        liststrs.add(StringUtils.getResStr(R.string.erwenquxian));
        liststrs.add(StringUtils.getResStr(R.string.ewenquxian));
        dialog.setOffeset(1);
        dialog.setItems(liststrs);
        dialog.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            public void onSelected(int selectedIndex, String item) {
                Log.i(TAG, "selectedIndex: " + selectedIndex + ", item: " + item);
                // The wheel choice is only held in quxianIndex2 and does not take effect until ok
                // is pressed; cancel discards it.
                quxianIndex2 = selectedIndex;
            }
        });
        dialog.setListener(new CustomDatePicker.ICancelOkBtListener() {
            @Override
            public void cancel(Dialog dlg) {
                Log.i(TAG, "cancel");
                dlg.cancel();
            }

            @Override
            public void ok(Dialog dlg) {
                Log.i(TAG, "ok");
                dlg.cancel();
                // On ok, the readout is blanked, the pending choice is committed, the chart is
                // emptied with setDatas(null, -1), and paging is reset before the new request.
                // Because the reset comes first, the request uses page 1 and the new sequence
                // number.
                qx_value_tv.setText("--");
                qx_mesureCount_tv.setText("--");
                qx_status_tv.setText("--");
                qx_unit_tv.setText("");
                quxianIndex1 = quxianIndex2;
                if (temhischarview != null) {
                    temhischarview.setDatas(null,-1);
                }
                updateTopTitle();
                resetStartPageIndex();
                getReportData();
            }
        });

        // The curve type is 1-based and the wheel position 0-based, so type 1 preselects position
        // 0 and type 2 preselects position 1.
        dialog.setSelectPosition(quxianIndex1 - 1);
        dialog.show();
        dialog.setBackgroundColor(Color.parseColor("#0176ff"));

    }

    private void updateTopTitle() {
        ViewUtils.setTextViewStr(top_tv1, StringUtils.getResStr(quxianIndex1 == 1 ? R.string.erwenquxian : R.string.ewenquxian));
    }

    public void quxian2right(View view) {
        // With no chart item selected there is nothing to open, so the tap is ignored.
        TemHisChartView.ItemBean selectItem = temhischarview.getSelectItem();
        if (selectItem == null) {
            return;
        }
        LogUtils.i(TAG, "--quxian2right--选中的item = " + selectItem.toString());
        // A day with exactly one measurement opens its detail directly from the chart item; any
        // other count fetches the full day so the user can pick a record.
        if (selectItem.itemTotalNum == 1) {
            TemDetailShowActivity.openDetailShowActivity(this, selectItem.testDate, selectItem.tempType, selectItem.value, userinfos.birthday);
        }else{
            getThisDayDatas(selectItem.testDate,selectItem.tempType);
        }
    }

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long ONE = 24 * 60 * 60 * 1000;

    /**
     * 获取这天的所有数据
     */
    private void getThisDayDatas(String testDate,int tempType) {
        long userId = userinfos.user_id;
        // The query window starts at the parsed testDate and ends exactly one day later. The
        // formatted start string is also used as the list dialog's title.
        long start = TimeUtils.parseFormatter1Time(testDate).getTime();
        String startTime = com.peldadex.bwell.utils.TimeUtils.formatTime3(start);
        String endTime = com.peldadex.bwell.utils.TimeUtils.formatTime3(start + ONE);
        LogUtils.i(TAG, "--getThisDayDatas--startTime = " + startTime + "--endTime = " + endTime + "---tempType = " + tempType);
        showLoadingDialog("");
        NetUtils.getInstance().getTemHisDatas2(this, userId, tempType, startTime, endTime, new HttpResponse<TemHisListData>() {
            @Override
            public void result(HttpResult<TemHisListData> tHttpResult) {
                // The loading dialog is dismissed for every result, but a failed or empty response
                // shows nothing further.
                dissLoadingDialog();
                if (tHttpResult.isRS()) {
                    TemHisListData t = tHttpResult.getT();
                    if (t != null && t.resultCode == 0 && t.getResultData() != null && t.getResultData().getData() != null) {
                        showListView(startTime,t.getResultData().getData(),tempType);
                    }
                }
            }
        });
    }

    /**
     * The list dialog is created on first use and reused afterwards, so its listener is attached
     * only once.
     */
    private ListViewDialog mListViewDialog;
    /**
     * Kept in a field because the single listener must read the temp type of the most recent
     * showListView call, not the one captured when the dialog was created.
     */
    private int mListViewTempType;

    private void showListView(String testDate,List<TemHisListData.ResultDataBean.DataBean> datas,int tempType) {
        mListViewTempType = tempType;
        if(mListViewDialog == null){
            mListViewDialog = new ListViewDialog(this,userinfos.birthday);
            mListViewDialog.setListener(new ListViewDialog.IListener() {
                @Override
                public void cancel(Dialog dlg) {
                    dlg.dismiss();
                }

                @Override
                public void selectItem(Dialog dlg, TemHisListData.ResultDataBean.DataBean dataBean) {
                    LogUtils.i(TAG,"---选中了 dataBean="+dataBean);
                    TemDetailShowActivity.openDetailShowActivity(TemperatureCurveActivity.this, dataBean.testDate, mListViewTempType, dataBean.getTemperature(), userinfos.birthday);
                }
            });
        }
        mListViewDialog.setTopTitle(testDate);
        mListViewDialog.setDatas(datas);
        mListViewDialog.show();
        mListViewDialog.setTopTitle(testDate);
    }

    @Override
    protected void initData() {
        // Title, paging reset and first request run in the same order as after a curve switch in
        // the wheel dialog's ok handler.
        updateTopTitle();
        resetStartPageIndex();
        getReportData();
    }

    /**
     * 分页起始页码
     */
    private int startPageIndex_erwen, startPageIndex_ewen;
    /**
     * Incremented on each paging reset; every report request captures the value it was sent with.
     * For example, if a type-1 request goes out with sequence 3 and the user switches to type 2,
     * the sequence becomes 4. The late type-1 reply is then ignored, so it neither fills the
     * cleared chart nor advances a page counter.
     */
    private int mReportRequestSeq;

    /**
     * Both curve counters return to page 1, not just the active one, so switching back to the
     * other curve also reloads it from the start.
     */
    private void resetStartPageIndex() {
        mReportRequestSeq++;
        startPageIndex_ewen = 1;
        startPageIndex_erwen = 1;
    }

    /**
     * 请求每天最后的温度数据
     */
    private void getReportData() {
        long user_id = userinfos.user_id;
        // The active curve index doubles as the tempType sent to the server; 1 reads the erwen
        // counter and any other value reads the ewen counter.
        int tempType = quxianIndex1;
        int startPageIndex;
        if (tempType == 1) {
            startPageIndex = startPageIndex_erwen;
        } else {
            startPageIndex = startPageIndex_ewen;
        }
        final int requestSeq = mReportRequestSeq;
        NetUtils.getInstance().getTemEveryDayLastDatas(this, user_id, tempType, startPageIndex, new HttpResponse<TodayTemData>() {
            @Override
            public void result(HttpResult<TodayTemData> tHttpResult) {
                // A response whose captured sequence no longer matches belongs to an older curve
                // selection or paging run and is dropped.
                if (requestSeq != mReportRequestSeq) {
                    return;
                }
                WriteLog.i(TAG, "---userId = " + user_id + "--tempType = " + tempType + "--startPageIndex = " + startPageIndex);
                WriteLog.i(TAG, tHttpResult.toString());
                if (tHttpResult.isRS()) {
                    TodayTemData t = tHttpResult.getT();
                    // An empty or failed page leaves the counter unchanged, so the next left
                    // scroll asks for the same page again.
                    if (t != null && t.resultCode == 0 && t.resultData != null && t.resultData.data != null && t.resultData.data.size() > 0) {
                        dealDatas(tempType, t.resultData.data);
                    }
                }
            }
        });
    }

    private void dealDatas(int tempType, List<TodayTemData.ResultDataBean.DataBean> datas) {
        // The counter only advances once data has arrived: after page 1 loads it becomes 2, and
        // the next left load requests page 2.
        if (tempType == 1) {
            startPageIndex_erwen++;
        } else {
            startPageIndex_ewen++;
        }
        List<TemHisChartView.ItemBean> itemBeans = new ArrayList<>();
        for (TodayTemData.ResultDataBean.DataBean dataBean : datas) {
            TemHisChartView.ItemBean itemBean = new TemHisChartView.ItemBean();
            itemBean.value = dataBean.temperature;
            // testDate is parsed once to build the display date and time labels, while the raw
            // string is kept for the per-day query in getThisDayDatas.
            long time = TimeUtils.parseFormatter1Time(dataBean.testDate).getTime();
            itemBean.testDate = dataBean.testDate;
            itemBean.date = com.peldadex.bwell.utils.TimeUtils.formatDate_yr(ComLib.context, time);
            itemBean.time = com.peldadex.bwell.utils.TimeUtils.formatTime_shf(ComLib.context, time);
            // dayCount becomes itemTotalNum, which shows in the readout and decides between the
            // detail screen and the list dialog.
            itemBean.itemTotalNum = dataBean.dayCount;
            // The item's tempType comes from the server record, not from the requested curve, and
            // is what later detail and day queries use.
            itemBean.tempType = dataBean.tempType;
            itemBeans.add(itemBean);
        }
        if (temhischarview != null) {
            // addDatas appends to what the chart already holds; the only clearing happens through
            // setDatas(null, -1) when the curve is switched.
            temhischarview.addDatas(itemBeans);
        }
    }

}
