/*
 * Shows a scrollable chart of averaged scale readings for one of four metrics (weight, body fat,
 * muscle, heart rate) over day, week or month periods, with two summary cards and a target-weight
 * line. User choices go through setDisplayData: a metric code only re-highlights and retypes the
 * adapter, while a period code also reloads from the first page. requestDisplayData fetches 20
 * entries at a time, advances a per-period counter on each non-empty reply, and displayData
 * appends the data, then refreshes the target line and the cards. Reloads come from reaching the
 * end of the list, two broadcast actions and history-screen result code 1; EventBus and the
 * receiver are registered in initData and released in onDestroy.
 */
package com.peldadex.bwell.ui.fragment.scale.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.adapters.EndlessRecyclerOnScrollListener;
import com.peldadex.bwell.adapters.TrendHLvAdapter;
import com.peldadex.bwell.domain.http.GetAverageResponse;
import com.peldadex.bwell.model.dao.user.UserDao;
import com.peldadex.bwell.model.dao.user.Userinfos;
import com.peldadex.bwell.model.eventbus.CommonEventBus;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.model.okgo.HttpResponse;
import com.peldadex.bwell.model.okgo.HttpResult;
import com.peldadex.bwell.model.okgo.NetUtils;
import com.peldadex.bwell.ui.activity.scale.ScaleHisDataActivity;
import com.peldadex.bwell.ui.activity.scale.ScaleMainActivity;
import com.peldadex.bwell.ui.fragment.BaseFragment;
import com.peldadex.bwell.ui.view.HoriLineView;
import com.peldadex.bwell.ui.view.combinviews.CombinView1;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.ToastUtil;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScaleTrendFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Used as the log tag and also as the key that CommonEventBus.whichReceive must contain for an
     * event to be handled here.
     */
    public static String TAG= "ScaleTrendFragment";

    ImageView trends_topright_iv;
    ImageView gn_rg_weight;
    ImageView gn_rg_fat;
    ImageView gn_rg_muscle;
    ImageView gn_rg_heart;


    RadioGroup trend_time_rg;
    RadioButton trg_day;
    RadioButton trg_week;
    RadioButton trg_month;
    TextView trend_unit_time_tv;
    RecyclerView trend_hlv;

    /**
     * Holds one of the TOP_* codes; read by updateCb1Title1 to pick titles and by
     * requestDisplayData, which only logs it.
     */
    private int currentDisplayType;
    /**
     * Holds one of the BUTTOM_* codes; decides the server period (1, 2 or 3) and which page
     * counter is used.
     */
    private int currentDisplayTime;

    /**
     * Resolved once when the fragment object is built; updateCb1Title1 chooses one per period and
     * metric for the first card's title.
     */
    private String avg_weight_day = StringUtils.getResStr(R.string.Daily_average_weight);
    private String avg_weight_week = StringUtils.getResStr(R.string.Weekly_average_weight);
    private String avg_weight_month = StringUtils.getResStr(R.string.Monthly_average_weight);

    private String avg_bfp_day = StringUtils.getResStr(R.string.Daily_average_body_fat);
    private String avg_bfp_week = StringUtils.getResStr(R.string.Weekly_average_body_fat);
    private String avg_bfp_month = StringUtils.getResStr(R.string.Monthly_average_body_fat);

    private String avg_mass_day = StringUtils.getResStr(R.string.Daily_average_muscle);
    private String avg_mass_week = StringUtils.getResStr(R.string.Weekly_average_muscle);
    private String avg_mass_month = StringUtils.getResStr(R.string.Monthly_average_muscle);

    private String avg_heart_day = StringUtils.getResStr(R.string.Daily_average_heart_rate);
    private String avg_heart_week = StringUtils.getResStr(R.string.Weekly_average_heart_rate);
    private String avg_heart_month = StringUtils.getResStr(R.string.Monthly_average_heart_rate);

    /**
     * The change titles do not depend on the period, so the second card uses the same one for day,
     * week and month.
     */
    private String change_weight = StringUtils.getResStr(R.string.Weight_change);
    private String change_bodyfat_percentage = StringUtils.getResStr(R.string.Body_Fat_change);
    private String change_muscle_mass = StringUtils.getResStr(R.string.Muscle_mass_change);
    private String change_heart_rate = StringUtils.getResStr(R.string.Heart_rate_change);

    /**
     * The first card shows the average of the chosen metric, the second its change; both show the
     * same unit.
     */
    CombinView1 first_cb1;
    CombinView1 second_cb1;


    /**
     * Broadcast action; receiving it clears the chart and reloads it from the first page.
     */
    public final static String SCALE_MEASURE_RESULT = "scale_trend_measure_result";

    public final static String SCALE_TREND_DEL_HIS = "scale_trend_del_his";

    /**
     * Not a broadcast action: onEventMainThread(Object) compares each posted event's toString()
     * with this value and, on a match, only redraws the target line.
     */
    public final static String UPDATE_TREND_LINE = "update_trend_line";

    /**
     * Metric codes (0–3) and period codes (4–6) share one int range without overlap, so
     * setDisplayData can tell from the value alone which selector changed.
     */
    private static final int TOP_HEART = 0;
    private static final int TOP_WEIGHT = 1;
    private static final int TOP_FAT = 2;
    private static final int TOP_MUSCLE = 3;

    private  static final int BUTTOM_DAY =4;
    private  static final int BUTTOM_WEEK =5;
    private  static final int BUTTOM_MONTH =6;

    HoriLineView horiLineView;

    private TrendHLvAdapter trendHLvAdapter;

    /**
     * Count of non-empty replies received for each period since the last reset; sent as startIndex
     * and reset to 0 by any reload with isDelHis true.
     */
    private int DAY_START_INDEX;
    private int WEEK_START_INDEX;
    private int MONTH_START_INDEX;



    @Override
    protected int setLayoutResouceId() {
        return R.layout.scale_trend_fm;
    }

    @Override
    protected void initView() {
        bindViews();
    }

    @Override
    protected void setListener() {
        gn_rg_weight.setOnClickListener(this);
        gn_rg_fat.setOnClickListener(this);
        gn_rg_muscle.setOnClickListener(this);
        gn_rg_heart.setOnClickListener(this);

        trends_topright_iv.setOnClickListener(this);

        // Maps the checked radio button to a period code; setDisplayData then reloads that period
        // from the start.
        trend_time_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.trg_day) {
                    setDisplayData(BUTTOM_DAY);
                } else if (checkedId == R.id.trg_week) {
                    setDisplayData(BUTTOM_WEEK);
                } else if (checkedId == R.id.trg_month) {
                    setDisplayData(BUTTOM_MONTH);
                }
            }
        });
    }


    /**
     * setListener and initData use these views without null checks, so they must be bound before
     * either runs.
     */
    private void bindViews() {
        trends_topright_iv = mRootView.findViewById(R.id.trends_topright_iv);

        gn_rg_weight = mRootView.findViewById(R.id.gn_rg_weight);
        gn_rg_fat = mRootView.findViewById(R.id.gn_rg_fat);
        gn_rg_muscle = mRootView.findViewById(R.id.gn_rg_muscle);
        gn_rg_heart = mRootView.findViewById(R.id.gn_rg_heart);
        gn_rg_heart = mRootView.findViewById(R.id.gn_rg_heart);

        trend_time_rg = mRootView.findViewById(R.id.trend_time_rg);
        trg_day = mRootView.findViewById(R.id.trg_day);
        trg_week = mRootView.findViewById(R.id.trg_week);
        trg_month = mRootView.findViewById(R.id.trg_month);

        trend_unit_time_tv = mRootView.findViewById(R.id.trend_unit_time_tv);

        trend_hlv = mRootView.findViewById(R.id.trend_hlv);

        horiLineView = mRootView.findViewById(R.id.horlineview);

        first_cb1 = mRootView.findViewById(R.id.first_cb1);
        second_cb1 = mRootView.findViewById(R.id.second_cb1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Needed for both @Subscribe methods to receive events; paired with the unregister call in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Creates the adapter before the setDisplayData calls below, so their null-guarded
        // branches pass the chosen types into it.
        initCharView();
        horiLineView.setDisplay(true);
        ViewUtils.displayView(horiLineView);
        // Defaults to weight over days.
        currentDisplayType = TOP_WEIGHT;
        currentDisplayTime = BUTTOM_DAY;


        // 初始化显示UI
        setDisplayData(currentDisplayType); // 初次进来，默认一天，体重
        setDisplayData(currentDisplayTime); //初次进来，默认一天，体重

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(SCALE_TREND_DEL_HIS);
        intentFilter.addAction(SCALE_MEASURE_RESULT);

        // From Android 13 the flag form of registerReceiver exists, and apps targeting Android 14
        // or later must pass an export flag for receivers of non-system broadcasts;
        // RECEIVER_EXPORTED also lets other apps' broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mActivity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Routes a code by its range. Example: TOP_FAT (2) clears all four highlights, selects fat and
     * retypes the adapter without any network call; BUTTOM_WEEK (5) retypes the adapter's period
     * and calls requestDisplayData(true, true), which empties the chart and fetches week data from
     * index 0.
     */
    private void setDisplayData(int type) {
        if(type==TOP_WEIGHT || type==TOP_FAT || type==TOP_MUSCLE || type==TOP_HEART){
            // Clearing all four before selecting one leaves exactly one metric highlighted.
            ViewUtils.setSelects(false, gn_rg_weight, gn_rg_fat, gn_rg_muscle, gn_rg_heart);
            currentDisplayType=type;
            if(type==TOP_WEIGHT){
                ViewUtils.setSelect(gn_rg_weight,true);
            }else if(type==TOP_FAT){
                ViewUtils.setSelect(gn_rg_fat,true);
            }else if(type==TOP_MUSCLE){
                ViewUtils.setSelect(gn_rg_muscle,true);
            }else if(type==TOP_HEART){
                ViewUtils.setSelect(gn_rg_heart,true);
            }
            if(trendHLvAdapter!=null){
                trendHLvAdapter.setCurrentDisplayType(type);
            }
        }else if(type==BUTTOM_DAY || type== BUTTOM_WEEK || type== BUTTOM_MONTH){
            currentDisplayTime=type;
            if(trendHLvAdapter!=null){
                trendHLvAdapter.setCurrentDisplayTimeType(type);
            }
            requestDisplayData(true, true);
        }
        // Runs synchronously, before any reply arrives, so it reflects whatever the adapter holds
        // now; displayData calls it again once data has been added.
        updateCb1Title1(); // 显示标题信息
        displayTargetWeightLine(); //根据所选tab显示
    }

    /**
     * Fills both cards from one of twelve period and metric cases. Weight and muscle format their
     * average and change with the kg unit model; fat and heart use getComDisStr with null and a
     * change model of 0, and take their unit from fixed getters. With no adapter the values are
     * empty but titles and unit are still set; an unknown period leaves everything empty.
     */
    private void updateCb1Title1() {
        String unitStr="";
        String displayTopStr="";
        String displayDownStr="";

        String topTitle="";
        String downTitle="";

        // Read once so the value, change and unit in one call all use the same weight unit.
        int model = PsUtils.getKgUnitModel();

        if(currentDisplayTime==BUTTOM_DAY){
            if(currentDisplayType==TOP_WEIGHT){
                topTitle = avg_weight_day;
                downTitle=change_weight;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_DAY,TOP_WEIGHT),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_DAY,TOP_WEIGHT,model):"");
                unitStr=PsUtils.getKgUnitStr(model);
            }else if(currentDisplayType==TOP_FAT){
                topTitle = avg_bfp_day;
                downTitle=change_bodyfat_percentage;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_DAY,TOP_FAT),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_DAY,TOP_FAT,0):"");
                unitStr=PsUtils.getFatUnitStr();
            }else if(currentDisplayType==TOP_MUSCLE){
                topTitle = avg_mass_day;
                downTitle=change_muscle_mass;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_DAY,TOP_MUSCLE),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_DAY,TOP_MUSCLE,model):"");
                unitStr=PsUtils.getKgUnitStr(PsUtils.getKgUnitModel());
            }else if(currentDisplayType==TOP_HEART){
                topTitle = avg_heart_day;
                downTitle=change_heart_rate;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_DAY,TOP_HEART),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_DAY,TOP_HEART,0):"");
                unitStr=PsUtils.getHeartUnitStr();
            }
        }else if(currentDisplayTime==BUTTOM_WEEK){
            if(currentDisplayType==TOP_WEIGHT){
                topTitle = avg_weight_week;
                downTitle=change_weight;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_WEEK,TOP_WEIGHT),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_WEEK,TOP_WEIGHT,model):"");
                unitStr=PsUtils.getKgUnitStr(model);
            }else if(currentDisplayType==TOP_FAT){
                topTitle = avg_bfp_week;
                downTitle=change_bodyfat_percentage;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_WEEK,TOP_FAT),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_WEEK,TOP_FAT,0):"");
                unitStr=PsUtils.getFatUnitStr();
            }else if(currentDisplayType==TOP_MUSCLE){
                topTitle = avg_mass_week;
                downTitle=change_muscle_mass;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_WEEK,TOP_MUSCLE),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_WEEK,TOP_MUSCLE,model):"");
                unitStr=PsUtils.getKgUnitStr(model);
            }else if(currentDisplayType==TOP_HEART){
                topTitle = avg_heart_week;
                downTitle=change_heart_rate;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_WEEK,TOP_HEART),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_WEEK,TOP_HEART,0):"");
                unitStr=PsUtils.getHeartUnitStr();
            }
        }else if(currentDisplayTime==BUTTOM_MONTH){
            if(currentDisplayType==TOP_WEIGHT){
                topTitle = avg_weight_month;
                downTitle=change_weight;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_MONTH,TOP_WEIGHT),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_MONTH,TOP_WEIGHT,model):"");
                unitStr=PsUtils.getKgUnitStr(model);
            }else if(currentDisplayType==TOP_FAT){
                topTitle = avg_bfp_month;
                downTitle=change_bodyfat_percentage;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_MONTH,TOP_FAT),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_MONTH,TOP_FAT,0):"");
                unitStr=PsUtils.getFatUnitStr();
            }else if(currentDisplayType==TOP_MUSCLE){
                topTitle = avg_mass_month;
                downTitle=change_muscle_mass;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getKgDisStr(trendHLvAdapter.getAvg(BUTTOM_MONTH,TOP_MUSCLE),model):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_MONTH,TOP_MUSCLE,model):"");
                unitStr=PsUtils.getKgUnitStr(model);
            }else if(currentDisplayType==TOP_HEART){
                topTitle = avg_heart_month;
                downTitle=change_heart_rate;
                displayTopStr=trendHLvAdapter!=null?PsUtils.getComDisStr(trendHLvAdapter.getAvg(BUTTOM_MONTH,TOP_HEART),null):"";
                displayDownStr=(trendHLvAdapter!=null?trendHLvAdapter.getChangeStr(BUTTOM_MONTH,TOP_HEART,0):"");
                unitStr=PsUtils.getHeartUnitStr();
            }
        }
        if(first_cb1!=null){
            first_cb1.setTitle1(topTitle);
            first_cb1.setTitle2(displayTopStr);
            first_cb1.setTitle3(unitStr);
        }
        if(second_cb1!=null){
            second_cb1.setTitle1(downTitle);
            second_cb1.setTitle2(displayDownStr);
            second_cb1.setTitle3(unitStr);
        }

        // The unit label under the chart repeats the unit shown on both cards.
        ViewUtils.setTextViewStr(trend_unit_time_tv,unitStr);
    }

    /**
     * Horizontal list backed by TrendHLvAdapter; the scroll listener requests the next page when
     * it reports the end of the list.
     */
    private void initCharView() {
        LinearLayoutManager layout = new LinearLayoutManager(getActivity());
        layout.setOrientation(RecyclerView.HORIZONTAL);
        trend_hlv.setLayoutManager(layout);
        trendHLvAdapter=new TrendHLvAdapter( getActivity());
        trend_hlv.setAdapter(trendHLvAdapter);
        trend_hlv.addOnScrollListener(new EndlessRecyclerOnScrollListener(){
            @Override
            public void onLoadMore(boolean isSlidingToLeft) {
                LogUtils.i(TAG, "-----onLoadMore() isSlidingToLeft="+isSlidingToLeft);

                //显示数据 就在这个地方，如果滑动到最后一条数据时 就去进行调用方法
                if(!isSlidingToLeft){
                    // loadMore
                    requestDisplayData(false,false);
                }
            }
        });
    }


    /**
     * 请求显示数据
     */
    public void requestDisplayData(boolean isScroll2major,boolean isDelHis){
        // The connectivity check comes first, so when offline a toast is shown and nothing is
        // cleared, even when a reload was asked for.
        if (!NetUtils.available()) {
            ToastUtil.show(R.string.Network_error);
            return;
        }
        FragmentActivity activity = getActivity();
        if(activity==null){
            return ;
        }
        // The cast requires the host to be ScaleMainActivity; any other host throws
        // ClassCastException here.
        Userinfos userinfos = ((ScaleMainActivity) activity).getUserinfos();;
        // A reload resets all three counters, not only the current one, and empties the adapter,
        // then refreshes the cards so they show empty values until the reply arrives.
        if(isDelHis){
            DAY_START_INDEX=0;
            WEEK_START_INDEX=0;
            MONTH_START_INDEX=0;

            if(trendHLvAdapter!=null){
                trendHLvAdapter.clearData();
                updateCb1Title1();
            }
        }

        // Only used in the log line below; the request carries the period but not the metric.
        int whichGn=currentDisplayType;
        int whichTime=0;
        // Fixed number of entries asked for per request.
        int size=20;
        int startIndex=0;
        // Maps the period code to the server's 1/2/3 and picks that period's counter; any other
        // code returns without a request, after any clearing above.
        if(currentDisplayTime==BUTTOM_DAY){
            whichTime=1;
            startIndex=DAY_START_INDEX;
        }else if(currentDisplayTime==BUTTOM_WEEK){
            whichTime=2;
            startIndex=WEEK_START_INDEX;
        }else if(currentDisplayTime==BUTTOM_MONTH){
            whichTime=3;
            startIndex=MONTH_START_INDEX;
        }else{
            return;
        }
        LogUtils.i(TAG, "-requestDisplayData--whichTime(1天 2周 3月) = "+whichTime+"-------whichGn（1体重 2脂肪率 3肌肉量 0心率） = "+whichGn);

        // Captured for the callback so the reply advances the counter of the period the request
        // was made for, even if the user switches period before it arrives.
        int finalWhichTime = whichTime;
        NetUtils.getInstance().getsScaleAvgData(this,userinfos.user_id, startIndex, size,whichTime, new HttpResponse<GetAverageResponse>() {

            @Override
            public void result(HttpResult<GetAverageResponse> result) {
                WriteLog.i(TAG, result.toString());
                GetAverageResponse t = result.getT();
                // Only resultCode 0 with a non-empty data list changes anything; other replies are
                // logged and ignored, with no message and no counter change.
                if(t!=null){
                    if(t.resultCode== 0){
                        GetAverageResponse.ResultDataBean responseData = t.getResultData();
                        if(responseData!=null){
                            if(responseData.getData()!=null&&responseData.getData().size()>0){
                                // The counter grows by one per non-empty reply, whatever the item
                                // count: 20 day entries fetched from startIndex 0 leave
                                // DAY_START_INDEX at 1, so the next load-more asks for index 1.
                                if(finalWhichTime==1){
                                    DAY_START_INDEX++;
                                }else if(finalWhichTime==2){
                                    WEEK_START_INDEX++;
                                }else if(finalWhichTime==3){
                                    MONTH_START_INDEX++;
                                }
                                displayData(responseData,finalWhichTime,isScroll2major);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Copies the user's target weight into the adapter, appends the new entries, optionally
     * scrolls, then refreshes the line and cards. Appending must come first because the line and
     * averages are computed from the adapter's data.
     */
    private void displayData(GetAverageResponse.ResultDataBean responseData, int whichTime, boolean isScroll2major) {
        if(trendHLvAdapter!=null){
            FragmentActivity activity = getActivity();
            if(activity==null){
                return ;
            }
            Userinfos userinfos = ((ScaleMainActivity) activity).getUserinfos();
            if(userinfos!=null){
                // Taken from the host activity's user here, while displayTargetWeightLine reads
                // the target from UserDao.getCurrentUseUser().
                trendHLvAdapter.targetWeight=userinfos.targetWeight;
            }
            trendHLvAdapter.addDatas(responseData.getData(),whichTime);
            // Only first loads and reloads pass true; load-more keeps the user's current scroll
            // position.
            if(isScroll2major)
                ViewUtils.recyclerViewScrollToPosition(trend_hlv,trendHLvAdapter.getItemCount()-1);
            displayTargetWeightLine(); // 显示数据，如果是体重显示目标体重
            updateCb1Title1(); // 显示 轻身重置心率的icon下面标题和底部单位
        } // if trendHLvAdapter 'end

    }


    /**
     * Empties the chart and redraws the line; unlike a reload it leaves the page counters and card
     * texts as they are.
     */
    public void delHisNoData() {
        trendHLvAdapter.clearData();
        displayTargetWeightLine();
    }

    /**
     * Shown only in weight mode with at least one item. The line height is target / maxWeight: a
     * target of 60 with a maximum of 80 gives p = 0.75. Unit model 0 or 2 formats the label with
     * getKgDisStr, 1 with originalKgTolbOneNum, and any other model leaves it empty.
     */
    public void displayTargetWeightLine() {
        LogUtils.i(TAG, "执行一遍目标体重 displayTargetWeightLine   trendHLvAdapter.getItemCount()= " + trendHLvAdapter.getItemCount());
        if (horiLineView == null) {
            return;
        }
        if (trendHLvAdapter != null && trendHLvAdapter.getCurrentDisplayType() == TOP_WEIGHT && trendHLvAdapter.getItemCount()!=0) {
            horiLineView.setDisplay(true);
            // Must run before maxWeight is read, since maxWeight comes from the adapter's current
            // data.
            trendHLvAdapter.calculator();
            float p = 0;
            String displayText = "";
            // A maximum of zero or below skips the division, leaving p at 0 so the line is hidden
            // below.
            if (trendHLvAdapter.maxWeight <= 0) {

            } else {
                // Returns before show() when detached from the activity, leaving the view as it
                // was.
                if (getActivity() == null) {
                    return;
                }
                Userinfos currentUseUser = UserDao.getCurrentUseUser();
                if (currentUseUser != null) {
                    float targetWeight = currentUseUser.targetWeight;
                    LogUtils.i(TAG, "目标体重横线 体重=" + targetWeight);
                    LogUtils.i(TAG, "trendHLvAdapter.maxWeight = " + trendHLvAdapter.maxWeight);
                    p = targetWeight / trendHLvAdapter.maxWeight;

                    switch (PsUtils.getKgUnitModel()) {
                        case 0:
                            displayText = PsUtils.getKgDisStr(targetWeight, PsUtils.getKgUnitModel());
                            break;
                        case 1:
                            displayText += PsUtils.originalKgTolbOneNum(targetWeight);
                            break;
                        case 2:
                            displayText = PsUtils.getKgDisStr(targetWeight, PsUtils.getKgUnitModel());
                            break;
                    }

                }
            }
            LogUtils.i(TAG, "---displayTargetWeightLine---D--p=" + p + "---displayText=" + displayText);
            horiLineView.setPercentage(p);
            // p is 0 when maxWeight is not positive, when there is no current user or when the
            // target is 0; in each case the line is hidden but its text is still set.
            if (p == 0) {
                horiLineView.setDisplay(false);
            }
            horiLineView.setDisplayText(displayText);

        } else {
            horiLineView.setDisplay(false);
        }
        // Every path past the horiLineView null check ends here, so hiding as well as showing
        // takes effect through show().
        horiLineView.show();
    }


    /**
     * Handles only events whose whichReceive contains TAG, and for those it only logs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CommonEventBus event) {
        if(!event.whichReceive.contains(TAG)){
            return;
        }
        LogUtils.i(TAG, TAG + "--onEventMainThread接收到CommonEventBus信息--" + event.toString());
    }

    /**
     * Both actions trigger the same full reload with clearing and scrolling to the end.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case SCALE_MEASURE_RESULT:
                    LogUtils.i(TAG,"收到测量更新，刷新趋势");
                    requestDisplayData(true,true);
                    break;
                case SCALE_TREND_DEL_HIS:
                    LogUtils.i(TAG,"收到删除历史，刷新趋势");
                    requestDisplayData(true,true);
                    break;
            }
        }
    };



    /**
     * Undoes both registrations made in initData so the destroyed fragment gets no further events
     * or broadcasts.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (receiver != null) {
            mActivity.unregisterReceiver(receiver);
        }
    }

    /**
     * Metric icons switch the metric without a network call; the top-right icon opens the history
     * screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.gn_rg_weight:
                setDisplayData(TOP_WEIGHT);
                break;
            case R.id.gn_rg_fat:
                setDisplayData(TOP_FAT);
                break;
            case R.id.gn_rg_muscle:
                setDisplayData(TOP_MUSCLE);
                break;
            case R.id.gn_rg_heart:
                setDisplayData(TOP_HEART);
                break;
            case R.id.trends_topright_iv:
                openHistory();
                break;
        }
    }

    /**
     * Request code for the history screen; onActivityResult logs it but decides only by the result
     * code.
     */
    private static final int FRAGMENT_REQUEST = 2;

    private void openHistory() {
        Intent intent = new Intent(getActivity(), ScaleHisDataActivity.class);
        startActivityForResult(intent, FRAGMENT_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WriteLog.i(TAG, "---requestCode=" + requestCode + "---resultCode=" + resultCode);
        // Only result code 1 from any started activity reloads the chart; other results are logged
        // only.
        switch (resultCode) {
            case 1:
                requestDisplayData(true, true);
                break;
        }
    }

    /**
     * EventBus delivers every posted event, CommonEventBus included, to an Object subscriber by
     * default, so only events whose text equals UPDATE_TREND_LINE redraw the target line, without
     * reloading data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object what) {
        if (what.toString() != null && what.toString().equals(UPDATE_TREND_LINE)) {
            displayTargetWeightLine();
        }

    }
}
