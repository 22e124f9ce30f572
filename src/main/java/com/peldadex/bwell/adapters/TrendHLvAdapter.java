/*
 * Feeds a RecyclerView of LineView items with averaged measurements, keeping separate day, week
 * and month lists of GetAverageResponse data beans. Callers add beans with addDatas, pick a metric
 * with setCurrentDisplayType and a period with setCurrentDisplayTimeType; the period selects which
 * list drives getItemCount, binding and calculator. calculator stores per-metric maxima in public
 * fields, and onBindViewHolder divides each bean's value by the matching maximum to get a bar
 * scale, plus a formatted value and a period label. getAvg, getChange and getChangeStr read the
 * newest entries of any period's list to build summary text.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peldadex.bwell.App;
import com.peldadex.bwell.ComLib;
import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.GetAverageResponse;
import com.peldadex.bwell.ui.view.LineView;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.SpecialText;
import com.peldadex.sdks.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TrendHLvAdapter extends RecyclerView.Adapter<TrendHLvAdapter.ViewHolder> {
    private static final String TAG = "TrendHLvAdapter";

    private Context mContext;
    /**
     * Read once from PsUtils in the constructor; binding formats weight and MQ with it, while
     * getChangeStr takes its own unit argument instead.
     */
    private int unit;

    /**
     * Defaults to 1, which equals avgWeight, so weight bars are shown until setCurrentDisplayType
     * is called.
     */
    private int currentDisplayType = 1;
    private int currentDisplayTimeType = DAY;
    /**
     * Metric codes are 0 to 3 and period codes 4 to 6, so the two sets never collide; addDatas,
     * however, takes 1, 2 and 3 for day, week and month rather than DAY, WEEK and MONTH.
     */
    public static final int avgHeart = 0;
    public static final int avgWeight = 1;
    public static final int avgAR = 2;
    public static final int avgMQ = 3;
    public static final int DAY = 4;
    public static final int WEEK = 5;
    public static final int MONTH = 6;
    /**
     * Each list is treated as ordered oldest to newest, and entries are told apart only by their
     * days string (see isContain).
     */
    private List<GetAverageResponse.ResultDataBean.DataBean> dayDatas;
    private List<GetAverageResponse.ResultDataBean.DataBean> weekDatas;
    private List<GetAverageResponse.ResultDataBean.DataBean> monthDatas;

    /**
     * Set only by calculator, from the list of the current display period; targetWeight is read
     * there too, so changing it has no effect until calculator runs again.
     */
    public float maxWeight;
    public float maxAR;
    public float maxMQ;
    public float maxHR;
    public float targetWeight;
    /**
     * Empties the lists but leaves the maxima as they were until the next calculator call.
     */
    public void clearData() {
        if (dayDatas != null) {
            dayDatas.clear();
        }
        if (weekDatas != null) {
            weekDatas.clear();
        }
        if (monthDatas != null) {
            monthDatas.clear();
        }
        notifyDataSetChanged();

    }

    /**
     * With all lists empty, the calculator call here sets every maximum to 0, since targetWeight
     * is still its default of 0.
     */
    public TrendHLvAdapter(Context context) {
        mContext = context;
        unit = PsUtils.getKgUnitModel();
        initList();
        calculator();

    }

    /**
     * Only stores the period: maxima and rows stay those of the previous list until the caller
     * runs calculator() and notifyDataSetChanged(), in that order.
     */
    public void setCurrentDisplayTimeType(int currentDisplayTimeType) {
        this.currentDisplayTimeType = currentDisplayTimeType;
    }

    /**
     * Recomputes maxima and redraws, even though calculator computes all four maxima regardless of
     * which metric is picked.
     */
    public void setCurrentDisplayType(int currentDisplayType) {
        this.currentDisplayType = currentDisplayType;
        calculator();
        notifyDataSetChanged();
    }

    public int getCurrentDisplayType() {
        return this.currentDisplayType;
    }

    private void initList() {
        if (dayDatas == null) {
            dayDatas = new ArrayList<>();
        }
        if (weekDatas == null) {
            weekDatas = new ArrayList<>();
        }
        if (monthDatas == null) {
            monthDatas = new ArrayList<>();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so root layout params from the item layout are not applied
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.trendhlv_item_ly, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the same period-selected list as getItemCount, so position is always within it; an
        // unknown metric leaves text null and scale 0.
        List<GetAverageResponse.ResultDataBean.DataBean> datas = getDisplayDatas();
        float scale = 0;
        String text = null;
        String xAxisText = "";
        if (datas != null) {
            // Scale example: with weights 60 and 70 and no larger target, maxWeight is 70 × 1.1 =
            // 77, so the 70 bar gets 70 / 77 ≈ 0.91 and the 60 bar ≈ 0.78.
            if (currentDisplayType == avgWeight) {
                if (maxWeight != 0) {
                    scale = datas.get(position).avgWeight / maxWeight;
                } else {
                    scale = 0;
                }
                text = PsUtils.getKgDisStr(datas.get(position).avgWeight, unit);
            } else if (currentDisplayType == avgAR) {
                if (maxAR != 0) {
                    scale = datas.get(position).avgAR / maxAR;
                } else {
                    scale = 0;
                }
                text = NumUtils.numBaoLiuWei1(datas.get(position).avgAR) + "";

            } else if (currentDisplayType == avgMQ) {
                if (maxMQ != 0) {
                    scale = datas.get(position).avgMQ / maxMQ;
                } else {
                    scale = 0;
                }
                text = PsUtils.getKgDisStr(datas.get(position).avgMQ, unit);

            }  else if (currentDisplayType == avgHeart) {
                if (maxHR != 0) {
                    scale = datas.get(position).avgHR / maxHR;
                } else {
                    scale = 0;
                }
                text = NumUtils.numBaoLiuWei1(datas.get(position).avgHR)+"";

            }
            // Day labels expect days as three dash-separated integers, year, month and day in that
            // order; any other shape makes Integer.valueOf or the array index throw.
            if (currentDisplayTimeType == DAY) {
                xAxisText = datas.get(position).days;
                if (xAxisText != null && !xAxisText.equals("")) {
                    String[] strTime = xAxisText.split("-");
                    xAxisText = SpecialText.internationalDateMedium(App.mApplicationContecx, Integer.valueOf(strTime[0]), Integer.valueOf(strTime[1]), Integer.valueOf(strTime[2]));
                }
            } else if (currentDisplayTimeType == WEEK) {
                // Week and month labels both come from characters 5 and 6 of a seven-character
                // days value.
                xAxisText = intNumFatmat7(datas.get(position).days);
            } else if (currentDisplayTimeType == MONTH) {
                xAxisText = monthFatmat(datas.get(position).days);
            }
        }
        holder.lineView.setValues(scale, xAxisText, text, 1);
    }

    /**
     * Returns "" unless days is exactly seven characters; otherwise the two-digit number at the
     * end is printed in the configuration locale, so a value ending in "07" shows as 7 with
     * leading zeros dropped.
     */
    private String intNumFatmat7(String days) {
        if (TextUtils.isEmpty(days) || days.length() != 7) {
            return "";
        } else {
            String string = days.substring(5, 7);
            int i = NumUtils.string2Int(string);
            return String.format(ComLib.context.getResources().getConfiguration().locale, "%d", i);
        }
    }

    /**
     * Maps the two-digit number at the end of a seven-character days value to a month name: ending
     * "03" gives i = 3, then index 2 of R.array.months. Wrong length or a number of 0 or below is
     * logged and yields "".
     */
    private String monthFatmat(String days) {
        if (TextUtils.isEmpty(days) || days.length() != 7) {
            LogUtils.i(TAG, "格式化月出现错误数据--" + days);
            return "";
        } else {
            String string = days.substring(5, 7);
            int i = NumUtils.string2Int(string);
            if (i <= 0) {
                LogUtils.i(TAG, "格式化月出现错误数据--" + days);
                return "";
            } else {
                Resources res = ComLib.context.getResources();
                String[] monthList = res.getStringArray(R.array.months);//获取资源文件中的月份数组
                // Values above 12 are clamped to the last month rather than rejected, so "…15"
                // still shows the name at index 11.
                if (i > 12) {
                    LogUtils.i(TAG, "格式化月出现错误数据--" + days);
                    i = 12;
                }
                i -= 1;
                return monthList[i];
            }
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a period code outside DAY, WEEK and MONTH, which keeps onBindViewHolder
        // from being called with the null list getDisplayDatas returns in that case.
        int value = 0;
        if (currentDisplayTimeType == DAY) {
            value = dayDatas == null ? 0 : dayDatas.size();
        } else if (currentDisplayTimeType == WEEK) {
            value = weekDatas == null ? 0 : weekDatas.size();
        } else if (currentDisplayTimeType == MONTH) {
            value = monthDatas == null ? 0 : monthDatas.size();
        }
        return value;
    }

    /**
     * Null for an unknown period; calculator treats that like an empty list.
     */
    private List<GetAverageResponse.ResultDataBean.DataBean> getDisplayDatas() {
        if (currentDisplayTimeType == DAY) {
            return dayDatas;
        } else if (currentDisplayTimeType == WEEK) {
            return weekDatas;
        } else if (currentDisplayTimeType == MONTH) {
            return monthDatas;
        }
        return null;
    }

    /**
     * Merges a batch into one list, then recomputes maxima and redraws; an unknown timeType skips
     * the merge but still recalculates and notifies.
     */
    public void addDatas(List<GetAverageResponse.ResultDataBean.DataBean> datas, int timeType) {
        if (timeType == 1) {
            addDatas2(dayDatas, datas);
        } else if (timeType == 2) {
            addDatas2(weekDatas, datas);
        } else if (timeType == 3) {
            addDatas2(monthDatas, datas);
        }
        calculator();
        notifyDataSetChanged();
    }

    /**
     * Keeps only incoming beans whose days is not already in the target list; incoming beans are
     * not checked against each other, so a batch holding the same days twice adds both copies.
     */
    private void addDatas2(List<GetAverageResponse.ResultDataBean.DataBean> addList, List<GetAverageResponse.ResultDataBean.DataBean> datas) {
        if (addList == null || datas == null || datas.size() == 0) {
            return;
        } else {
            List<GetAverageResponse.ResultDataBean.DataBean> repeatDatas = new ArrayList<>();
            for (GetAverageResponse.ResultDataBean.DataBean dataBean : datas) {
                if (!isContain(addList,dataBean))
                    repeatDatas.add(dataBean);
            }
            // New beans go to the front in their incoming order, so the newest-last ordering that
            // getAvg and getChange depend on holds only if each later batch is older than what is
            // stored.
            addList.addAll(0, repeatDatas);
        }
    }
    /**
     * TextUtils.equals treats two null days values as equal, so at most one bean with null days
     * survives merging into a list that already has one.
     */
    private boolean isContain(List<GetAverageResponse.ResultDataBean.DataBean> addList, GetAverageResponse.ResultDataBean.DataBean dataBean) {
        for (GetAverageResponse.ResultDataBean.DataBean bean : addList){
            if (TextUtils.equals(bean.days,dataBean.days)) return true;
        }
        return false;
    }

    /**
     * 获取平均值
     */
    public float getAvg(int timeType, int avgType) {
        // Returns the chosen metric of the last (newest) bean, or 0 when the list is missing or
        // empty or avgType is unknown.
        List<GetAverageResponse.ResultDataBean.DataBean> datas = getDataByTimeType(timeType);
        if (datas == null || datas.size() == 0) {
            return 0;
        }
        float result = 0;
        int last = datas.size() - 1;// 按时间先后排列，最后一个是最新的
        if (avgWeight == avgType) {
            result = datas.get(last).avgWeight;
        } else if (avgAR == avgType) {
            result = datas.get(last).avgAR;
        } else if (avgMQ == avgType) {
            result = datas.get(last).avgMQ;
        } else if (avgHeart == avgType) {
            result = datas.get(last).avgHR;
        }
        return result;
    }

    /**
     * 获取变化
     */
    public float getChange(int timeType, int avgType) {
        // Returns 0 for a missing or empty list; each value goes through NumUtils.numBaoLiuWei1
        // before any subtraction.
        List<GetAverageResponse.ResultDataBean.DataBean> datas = getDataByTimeType(timeType);
        if (datas == null || datas.size() == 0) {
            return 0;
        }
        float changeResult;
        // With one bean there is nothing to compare, so the value itself is returned as the
        // change; heart rate is the exception and yields 0 here.
        if (datas.size() == 1) {
            if (avgWeight == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(0).avgWeight);
            } else if (avgAR == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(0).avgAR);
            } else if (avgMQ == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(0).avgMQ);
            }  else {
                changeResult = 0;
            }
        } else if (datas.size() > 1) {
            // Newest minus the one before: a previous value of 71.0 and a newest of 70.3 give
            // -0.7.
            int last = datas.size() - 1;// 最新的与前一个比
            if (avgWeight == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(last).avgWeight) - NumUtils.numBaoLiuWei1(datas.get(last - 1).avgWeight);
            } else if (avgAR == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(last).avgAR) - NumUtils.numBaoLiuWei1(datas.get(last - 1).avgAR);
            } else if (avgMQ == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(last).avgMQ) - NumUtils.numBaoLiuWei1(datas.get(last - 1).avgMQ);
            }else if (avgHeart == avgType) {
                changeResult = NumUtils.numBaoLiuWei1(datas.get(last).avgHR) - NumUtils.numBaoLiuWei1(datas.get(last - 1).avgHR);
            }else {
                changeResult = 0;
            }
        } else {
            changeResult = 0;
        }
        return changeResult;
    }


    public String getChangeStr(int timeType, int avgType, int unit) {
        String valueStr = null;
        // The sign is stripped before formatting and added back by hand, so formatting only ever
        // sees non-negative numbers; weight and MQ use the kg formatter with the passed unit,
        // other metrics the generic one.
        float value = NumUtils.numBaoLiuWei1(getChange(timeType, avgType));
        if (avgType == avgWeight || avgType == avgMQ) {
            valueStr = PsUtils.getKgDisStr(Math.abs(value), unit);
        } else {
            valueStr = PsUtils.getComDisStr(Math.abs(value), null);
        }
        // Zero gets no sign; the final branch returning "" is reached only for NaN, which fails
        // all three comparisons.
        if (value == 0) {
            return valueStr;
        } else if (value > 0) {
            return "+" + valueStr;
        } else if (value < 0) {
            return "-" + valueStr;
        } else {
            return "";
        }
    }

    private List<GetAverageResponse.ResultDataBean.DataBean> getDataByTimeType(int timeType) {
        List<GetAverageResponse.ResultDataBean.DataBean> datas = null;
        if (timeType == DAY) {
            datas = dayDatas;
        } else if (timeType == WEEK) {
            datas = weekDatas;
        } else if (timeType == MONTH) {
            datas = monthDatas;
        }
        return datas;
    }

    /**
     * Works only on the list of the current display period, so switching periods needs a fresh
     * call before binding.
     */
    public void calculator() {
        List<GetAverageResponse.ResultDataBean.DataBean> datas = getDisplayDatas();
        float maxW, maxA, maxM ,maxH;
        if (datas == null || datas.size() == 0) {
            maxW = maxA = maxM=maxH=0;
        } else if (datas.size() == 1) {

            maxW = datas.get(0).avgWeight;
            maxA = datas.get(0).avgAR;
            maxM = datas.get(0).avgMQ;
            maxH=datas.get(0).avgHR;
        } else {
            // Four separate Collections.max passes, one per metric, because each maximum can come
            // from a different bean.
            GetAverageResponse.ResultDataBean.DataBean maxResultHeightBean = Collections.max(datas, new Comparator<GetAverageResponse.ResultDataBean.DataBean>() {
                @Override
                public int compare(GetAverageResponse.ResultDataBean.DataBean t0, GetAverageResponse.ResultDataBean.DataBean t1) {
                    if (t0.avgWeight < t1.avgWeight)
                        return -1;
                    else if (t0.avgWeight > t1.avgWeight)
                        return 1;
                    else
                        return 0;
                }
            });
            GetAverageResponse.ResultDataBean.DataBean maxResultARBean = Collections.max(datas, new Comparator<GetAverageResponse.ResultDataBean.DataBean>() {
                @Override
                public int compare(GetAverageResponse.ResultDataBean.DataBean t0, GetAverageResponse.ResultDataBean.DataBean t1) {
                    if (t0.avgAR < t1.avgAR)
                        return -1;
                    else if (t0.avgAR > t1.avgAR)
                        return 1;
                    else
                        return 0;
                }
            });
            GetAverageResponse.ResultDataBean.DataBean maxResultMQBean = Collections.max(datas, new Comparator<GetAverageResponse.ResultDataBean.DataBean>() {
                @Override
                public int compare(GetAverageResponse.ResultDataBean.DataBean t0, GetAverageResponse.ResultDataBean.DataBean t1) {
                    if (t0.avgMQ < t1.avgMQ)
                        return -1;
                    else if (t0.avgMQ > t1.avgMQ)
                        return 1;
                    else
                        return 0;
                }
            });
            GetAverageResponse.ResultDataBean.DataBean HRbean = Collections.max(datas, new Comparator<GetAverageResponse.ResultDataBean.DataBean>() {
                @Override
                public int compare(GetAverageResponse.ResultDataBean.DataBean t0, GetAverageResponse.ResultDataBean.DataBean t1) {
                    if (t0.avgHR < t1.avgHR)
                        return -1;
                    else if (t0.avgHR > t1.avgHR)
                        return 1;
                    else
                        return 0;
                }
            });

            maxW = maxResultHeightBean.avgWeight;
            maxA = maxResultARBean.avgAR;
            maxM = maxResultMQBean.avgMQ;
            maxH = HRbean.avgHR;

        }
        // Headroom keeps the tallest bar below full height: weight uses 1.1 times the larger of
        // target and data maximum (max 70, target 75 gives 82.5), the other metrics 1.2 times
        // their maximum (80 gives 96).
        maxWeight = (float) (Math.max(targetWeight, maxW) * 1.1);
        maxAR = (float) (maxA * 1.2);
        maxMQ = (float) (maxM * 1.2);
        maxHR = (float) (maxH*1.2);
    }

    /**
     * Holds the single LineView of each row so binding does not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private LineView lineView;

        ViewHolder(View itemView) {
            super(itemView);
            lineView = itemView.findViewById(R.id.trendhlv_item_lineview);
        }
    }
}
