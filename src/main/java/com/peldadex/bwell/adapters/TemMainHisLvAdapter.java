/*
 * Backs a ListView of temperature history records, one swipe-to-delete row per record, holding the
 * time, the temperature in the chosen unit, a position label, a status text and a date header.
 * While a row is bound, dealDateTv shows the date header only on the first row of each day, so
 * rows read as grouped by date. The status text depends on the birthday given through setBirthday,
 * so it should be set before rows are bound. Records are replaced, appended or inserted through
 * the data methods, each of which calls notifyDataSetChanged. Row and delete taps go to the
 * listener from setOnTemClickEventListener.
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
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TemMainHisLvAdapter extends BaseAdapter {
    private static final String TAG = "TemMainHisLvAdapter";
    private Context mContext;
    private List<TemHisListData.ResultDataBean.DataBean> datas;
    /**
     * Passed with each temperature to PsUtils.getTemDisDescStr. It is null until setBirthday is
     * called.
     */
    private String birthday;

    private OnTemClickEventListener onTemClickEventListener;

    public void setOnTemClickEventListener(OnTemClickEventListener onTemClickEventListener) {
        this.onTemClickEventListener = onTemClickEventListener;
    }

    /**
     * Read once in the constructor; the unit text in getView is derived from it on every bind.
     */
    private int unitModel;

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public List<TemHisListData.ResultDataBean.DataBean> getDatas() {
        return datas;
    }

    public void addDatas(List<TemHisListData.ResultDataBean.DataBean> bps) {
        if (null == datas) {
            datas = new ArrayList<>();
        }
        datas.addAll(bps);
        notifyDataSetChanged();
    }

    /**
     * Inserts at the given index, which must lie between 0 and the current size.
     */
    public void addData(int position, TemHisListData.ResultDataBean.DataBean bps) {
        if (null == datas) {
            datas = new ArrayList<>();
        }
        datas.add(position, bps);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself rather than a copy.
     */
    public void setDatas(List<TemHisListData.ResultDataBean.DataBean> bps) {
        this.datas = bps;
        notifyDataSetChanged();
    }

    public void setDelPosition(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }

    public TemMainHisLvAdapter(Context mContext) {
        this.mContext = mContext;
        unitModel = PsUtils.getTemUnitModel();
    }

    @Override
    public int getCount() {
        return null == datas ? 0 : datas.size();
    }

    /**
     * Always null; record data is reached through getDatas.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Vh vh = null;
        if (convertView == null) {
            vh = new Vh();
            convertView = View.inflate(mContext, R.layout.item_tem_mainhislv, null);
            vh.m_his_time_date_tv = convertView.findViewById(R.id.m_his_time_date_tv);

            vh.m_his_time_tv = convertView.findViewById(R.id.m_his_time_tv);
            vh.m_his_display_tv = convertView.findViewById(R.id.m_his_display_tv);
            vh.m_his_weizhi_tv = convertView.findViewById(R.id.m_his_weizhi_tv);
            vh.m_his_station_tv = convertView.findViewById(R.id.m_his_station_tv);

            vh.linearLayout = convertView.findViewById(R.id.hostory_item_ll);
            vh.swipe_layout = (SwipeMenuLayout) convertView.findViewById(R.id.swipe_layout);
            vh.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }

        TemHisListData.ResultDataBean.DataBean dataBean = datas.get(position);

        final Date date_SimpleFormatter = TimeUtils.parseFormatter1Time(dataBean.testDate);
        // dealDateTv receives the parsed time in milliseconds and also reads the previous record
        // to decide whether the header is shown.
        dealDateTv(vh.m_his_time_date_tv, date_SimpleFormatter.getTime(), position);
        ViewUtils.setTextViewStr(vh.m_his_time_tv, com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, date_SimpleFormatter.getTime()));

        final String unitStr = PsUtils.getTemUnitStr(unitModel);
        ViewUtils.setTextViewStr(vh.m_his_display_tv,
                PsUtils.getTemDisStr(dataBean.getTemperature(), unitModel)
                        + " " + unitStr);
        // A tempType of 1 selects R.string.erwcl; any other value selects R.string.ewcl.
        ViewUtils.setTextViewStr(vh.m_his_weizhi_tv, dataBean.tempType == 1 ? mContext.getResources().getString(R.string.erwcl) : mContext.getResources().getString(R.string.ewcl));

        final String str = PsUtils.getTemDisDescStr(birthday, dataBean.temperature);
        ViewUtils.setTextViewStr(vh.m_his_station_tv, str);

        // vh is assigned more than once, so the anonymous listener below needs this final copy.
        final Vh finalVh = vh;

        vh.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTemClickEventListener.onListViewItemClick(position);
            }
        });

        vh.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTemClickEventListener.onSlideDeleteClick(finalVh.swipe_layout, position);
            }
        });

        return convertView;
    }

    /**
     * 分割线 日期
     */
    private void dealDateTv(TextView textView, long time, int position) {
        // The header text is always set, but its visibility depends on the formatted dates, not
        // the raw timestamps. Row 0 always shows it; a later row hides it when the previous record
        // formats to the same date string. For example, two readings on the same day show the
        // header on the first row only.
        final String dateStr = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, time);
        ViewUtils.setTextViewStr(textView, dateStr);
        if (position == 0) {
            ViewUtils.displayView(textView);
        } else if (position > 0) {
            final Date mideDate = TimeUtils.parseFormatter1Time(datas.get(position - 1).testDate);
            final String midStr = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, mideDate.getTime());

            if (TextUtils.equals(dateStr, midStr)) {
                ViewUtils.goneView(textView);
            } else {
                ViewUtils.displayView(textView);
            }
        }

    }


    /**
     * Row view references, stored as the convertView tag for reuse.
     */
    class Vh {
        LinearLayout linearLayout;
        TextView m_his_time_date_tv;
        TextView m_his_time_tv;
        TextView m_his_display_tv;
        TextView m_his_weizhi_tv;
        TextView m_his_station_tv;
        SwipeMenuLayout swipe_layout;
        Button btn_delete;
    }

    /**
     * Receives the row position for a tap, plus the row's SwipeMenuLayout for a delete tap, so the
     * caller can close the menu and remove the record.
     */
    public interface OnTemClickEventListener {
        void onListViewItemClick(int position);

        void onSlideDeleteClick(SwipeMenuLayout swipeMenuLayout, int position);
    }

}
