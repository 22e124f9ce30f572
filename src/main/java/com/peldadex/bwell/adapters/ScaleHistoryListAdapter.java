/*
 * Backs a ListView of weighing-scale history records, binding each record's time, date, weight and
 * fat rate into a swipe-to-delete row. The list is replaced with setData, appended with addData,
 * and shrunk by position or by record id, and every change calls notifyDataSetChanged. While a row
 * is bound, updateView compares the record's day with its neighbours, so rows from the same day
 * read as one visual group. Row taps and swipe-delete taps go to the listener from
 * setOnScaleClickEventListener, which must be set before any row is clicked.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.ScaleHisListData;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.utils.NumUtils;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**********************************************************
 *体重秤 历史数据
 */
public class ScaleHistoryListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Null until setData or addData runs; getCount reports 0 in that state.
     */
    private List<ScaleHisListData.ResultDataBean.DataBean> data;

    public interface OnScaleClickEventListener {
        void onListViewItemClick(int position);

        void onSlideDeleteClick(SwipeMenuLayout swipeMenuLayout, int position);
    }


    private OnScaleClickEventListener onScaleClickEventListener;

    public void setOnScaleClickEventListener(OnScaleClickEventListener onScaleClickEventListener) {
        this.onScaleClickEventListener = onScaleClickEventListener;
    }

    /**
     * 初始化单位
     */
    private int unitModel;
    private String unitStr;

    public ScaleHistoryListAdapter(Context mContext) {
        this.mContext = mContext;
        // The unit is read only once here, so a unit change made later appears only in a newly
        // built adapter.
        unitModel = PsUtils.getKgUnitModel();
        unitStr = PsUtils.getKgUnitStr(unitModel);
    }

    public List<ScaleHisListData.ResultDataBean.DataBean> getData() {
        return data;
    }

    /**
     * Returns null for a null or empty list; otherwise the position must be in range or List.get
     * throws.
     */
    public ScaleHisListData.ResultDataBean.DataBean getItemData(int position) {
        if (null == data || data.size() == 0)
            return null;
        return data.get(position);
    }


    /**
     * Keeps the caller's list itself, so edits made through getData or the removal methods act on
     * that same list.
     */
    public void setData(List<ScaleHisListData.ResultDataBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, then appends the new records after the existing ones.
     */
    public void addData(List<ScaleHisListData.ResultDataBean.DataBean> bs) {
        if (null == data) {
            data = new ArrayList<>();
        }
        data.addAll(bs);
        notifyDataSetChanged();
    }

    /**
     * Assumes data was set and the position is valid.
     */
    public void setDelPosition(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public ScaleHisListData.ResultDataBean.DataBean getItem(int position) {
        return data.get(position);
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Vh holder;

        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.hostory_item, null);
            holder = new Vh();
            holder.topView = convertView.findViewById(R.id.hostory_item_top_v);
            holder.hostory_item_line_v = convertView.findViewById(R.id.hostory_item_line_v);

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.hostory_item_ll);
            holder.hostory_item_time_tv = (TextView) convertView.findViewById(R.id.hostory_item_time_tv);
            holder.hostory_item_data_tv = (TextView) convertView.findViewById(R.id.hostory_item_data_tv);
            holder.hostory_item_weight2_tv = (TextView) convertView.findViewById(R.id.hostory_item_weight2_tv);
            holder.hostory_item_bodyfat_per2_tv = (TextView) convertView.findViewById(R.id.hostory_item_bodyfat_per2_tv);

            holder.swipe_layout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
            holder.btn_delete = (Button) convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (Vh) convertView.getTag();
        }

        /*----------填充数据--------*/
        //日期
        final Date date_SimpleFormatter = TimeUtils.parseFormatter1Time(data.get(position).getTestDate());
        // The length of the formatted time chooses the text size, e.g. 5 characters gives 19, 8
        // gives 14 and 12 gives 10. An empty string keeps whatever size the recycled view had
        // before.
        String date_format_shf = com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, date_SimpleFormatter.getTime());
        if (!TextUtils.isEmpty(date_format_shf)) {
            if (date_format_shf.length() > 6 && date_format_shf.length() < 11) {
                holder.hostory_item_time_tv.setTextSize(14);
            } else if (date_format_shf.length() >= 11) {
                holder.hostory_item_time_tv.setTextSize(10);
            } else {
                holder.hostory_item_time_tv.setTextSize(19);
            }
        }

        holder.hostory_item_time_tv.setText(date_format_shf);

        String date_format_nyr = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, date_SimpleFormatter.getTime());
        holder.hostory_item_data_tv.setText(date_format_nyr);


        // 体重
        final String displayWeight = PsUtils.getKgDisStr((float) data.get(position).getWeight(), unitModel);
        holder.hostory_item_weight2_tv.setText(displayWeight + unitStr);

        // adiposeRate
        float adiposeRate = (float) data.get(position).getAdiposeRate();
        // The result goes to numFat2, so a rate of zero or less shows as "--".
        adiposeRate = NumUtils.numBaoLiuWei1(adiposeRate);
        holder.hostory_item_bodyfat_per2_tv.setText(numFat2(adiposeRate, "%"));

        // Runs after the texts are filled and sets the row's background and separator views from
        // its neighbours' dates.
        updateView(holder.linearLayout, holder.topView, holder.hostory_item_line_v, position);


        /*-----------点击监听、滑动监听------------*/
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleClickEventListener.onListViewItemClick(position);
            }
        });

        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onScaleClickEventListener.onSlideDeleteClick(holder.swipe_layout, position);
            }
        });

        return convertView;

    }


    /**
     * Shows "--" for zero or negative values; otherwise the number directly followed by the
     * symbol.
     */
    private String numFat(float num, String symbol) {
        if (num <= 0) {
            return "--";
        } else
            return num + symbol;
    }

    /**
     * Like numFat. The two literals compared here differ, so the symbol always follows the number,
     * e.g. 23.5 gives "23.5%".
     */
    private String numFat2(float num, String symbol) {
        if (num <= 0) {
            return "--";
        } else {
            if (TextUtils.equals("en", "iw")) {
                return symbol + num;
            } else {
                return num + symbol;
            }
        }

    }

    /**
     * Uses the first ten characters of testDate as the day key for this, the previous and the next
     * record. A row whose day matches only the previous row gets sp_white_lb6_rb6 with both
     * separators gone. One matching only the next row gets sp_white_lt6_rt6 with the bottom line
     * shown. One matching both gets sp_white2 with the top hidden. One matching neither gets
     * sp_white_all6 with the top shown.
     */
    private void updateView(LinearLayout linearLayout, View v_top, View v_buttom, int i) {
        if (data == null) return;
        if (data.get(i) == null) return;

        // 日期 年-月-日
        String testDate_before = null;
        String testDate_Mid = null;
        String testDate_after = null;

        if (i >= 1) {
            try {
                // A null or shorter date throws here. The exception is caught, so the key stays
                // null and counts as no match.
                testDate_Mid = data.get(i).getTestDate().substring(0, 10);
                testDate_before = data.get(i - 1).getTestDate().substring(0, 10);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Guards i + 1 so the last row never reads past the end.
            if (i <= data.size() - 2) {
                testDate_after = data.get(i + 1).getTestDate().substring(0, 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Order matters: each later setBackgroundResource overrides the earlier ones, so the last
        // two checks decide the middle-of-group and end-of-group backgrounds.
        if (testDate_Mid != null && TextUtils.equals(testDate_before, testDate_Mid)) {
            ViewUtils.goneView(v_top);
            linearLayout.setBackgroundResource(R.drawable.sp_white_lb6_rb6);
        } else {
            ViewUtils.displayView(v_top);
            linearLayout.setBackgroundResource(R.drawable.sp_white_all6);
        }

        if (testDate_Mid != null && TextUtils.equals(testDate_Mid, testDate_after)) {
            ViewUtils.displayView(v_buttom);
            linearLayout.setBackgroundResource(R.drawable.sp_white_lt6_rt6);
        } else {
            ViewUtils.goneView(v_buttom);
            linearLayout.setBackgroundResource(R.drawable.sp_white_all6);
        }

        if (testDate_Mid != null && TextUtils.equals(testDate_Mid, testDate_after) && TextUtils.equals(testDate_before, testDate_Mid)) {
            linearLayout.setBackgroundResource(R.drawable.sp_white2);
        }

        if (testDate_Mid != null && TextUtils.equals(testDate_before, testDate_Mid) && !TextUtils.equals(testDate_Mid, testDate_after)) {
            linearLayout.setBackgroundResource(R.drawable.sp_white_lb6_rb6);
        }

    }

    /**
     * Row view references, stored as the convertView tag so that recycled rows skip findViewById.
     */
    private class Vh {
        LinearLayout linearLayout;
        View topView;
        View hostory_item_line_v;
        TextView hostory_item_time_tv;
        TextView hostory_item_data_tv;
        TextView hostory_item_weight2_tv;
        TextView hostory_item_bodyfat_per2_tv;
        SwipeMenuLayout swipe_layout;
        Button btn_delete;
    }


    /**
     * 删除
     */
    public int deleteById(String id) {
        // Returns the removed record's index, or -1 if no id matches. index is incremented before
        // the comparison, hence index - 1. Stopping right after the removal avoids iterating a
        // list that has just been modified. notifyDataSetChanged runs whenever data exists, even
        // if nothing was removed.
        int position = -1;
        int index = 0;
        if (null != data) {
            for (ScaleHisListData.ResultDataBean.DataBean item : data) {
                index++;
                if (TextUtils.equals(id, item.getId())) {
                    data.remove(item);
                    position = index - 1;
                    break;
                }

            }
            notifyDataSetChanged();
        }
        return position;
    }

    public void removeIdData(String id) {
        // Works on the same list the adapter holds, so the removal is visible to getCount straight
        // away. Only the first matching id is removed.
        List<ScaleHisListData.ResultDataBean.DataBean> dataBeanList = getData();
        if (null != dataBeanList && dataBeanList.size() > 0) {
            for (ScaleHisListData.ResultDataBean.DataBean re : dataBeanList) {
                if (TextUtils.equals(id, re.getId())) {
                    dataBeanList.remove(re);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }


}
