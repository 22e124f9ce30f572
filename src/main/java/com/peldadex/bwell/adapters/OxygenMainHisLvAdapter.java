/*
 * Backs the main-screen oxygen history list and groups records by day. Each row shows its time,
 * SaO2, pulse rate and perfusion index, and its date header appears only when its day differs from
 * the previous row's day. Records arrive through setDatas, addDatas or the positional addData, and
 * setDelPosition removes one. A tap on a row's swipe-delete button is passed with its
 * SwipeMenuLayout and position to the OnOxygenClickEventListener. Only adjacent rows are compared,
 * so the grouping relies on the list being ordered by day.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.utils.ViewUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OxygenMainHisLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<OxygenHisListData.ResultDataBean.DataBean> datas;
    private String birthday;
    private OnOxygenClickEventListener onOxygenClickEventListener;
    public void setOnOxygenClickEventListener(OnOxygenClickEventListener onOxygenClickEventListener) {
        this.onOxygenClickEventListener = onOxygenClickEventListener;
    }

    public OxygenMainHisLvAdapter(Context context) {
        mContext = context;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }


    public List<OxygenHisListData.ResultDataBean.DataBean> getDatas() {
        return datas;
    }

    /**
     * Creates the list on first use and appends; the argument must be non-null.
     */
    public void addDatas(List<OxygenHisListData.ResultDataBean.DataBean> datas) {
        if (null == this.datas) this.datas = new ArrayList<>();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Inserts at position and shifts later records down, so position must be between 0 and the
     * current size. The next row's header may change because its predecessor changed.
     */
    public void addData(int position, OxygenHisListData.ResultDataBean.DataBean data) {
        if (null == this.datas) this.datas = new ArrayList<>();
        this.datas.add(position, data);
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, so the add and delete methods then change that list.
     */
    public void setDatas(List<OxygenHisListData.ResultDataBean.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Removing a row changes which record precedes the next one, so that row's date header is
     * recomputed on refresh.
     */
    public void setDelPosition(int delPosition) {
        datas.remove(delPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh holder;
        if (convertView == null) {
            holder = new Vh();
            convertView = View.inflate(mContext, R.layout.item_oxygen_mainhislv, null);
            holder.m_his_time_date_tv = convertView.findViewById(R.id.m_his_time_date_tv);
            holder.m_his_time_tv = convertView.findViewById(R.id.m_his_time_tv);
            holder.tv_his_oxygen = convertView.findViewById(R.id.tv_his_oxygen);
            holder.tv_his_pluse = convertView.findViewById(R.id.tv_his_pluse);
            holder.tv_his_pi = convertView.findViewById(R.id.tv_his_pi);
            //侧滑删除
            holder.swipe_layout = convertView.findViewById(R.id.swipe_layout);
            holder.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(holder);
        } else {
            holder = (Vh) convertView.getTag();
        }
        OxygenHisListData.ResultDataBean.DataBean dataEntity = datas.get(position);
        // Parsed once per bind; the millis drive both the date header and the time text.
        long testDateMills = TimeUtils.parseFormatter1Time(dataEntity.testDate).getTime();
        dealDateTv(holder.m_his_time_date_tv, testDateMills, position);
        ViewUtils.setTextViewStr(holder.m_his_time_tv, com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, testDateMills));
        ViewUtils.setTextViewStr(holder.tv_his_oxygen, dataEntity.getSaO2());
        ViewUtils.setTextViewStr(holder.tv_his_pluse, dataEntity.getPulseRate());
        // Concatenation with an empty string gives setText the value's string form.
        holder.tv_his_pi.setText("" + dataEntity.getPerfusionIndex());

        //侧滑删除
        holder.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOxygenClickEventListener.onSlideDeleteClick(holder.swipe_layout, position);
            }
        });
        return convertView;
    }


    /**
     * Formats the row's date and hides it when the previous record formats to the same day, so
     * only each day's first row carries the header. For example, rows at 08:00 and 21:00 on one
     * day show the date on the first and hide it on the second, and a row on the next day shows it
     * again.
     */
    private void dealDateTv(TextView tv, long testDateMills, int position) {
        String nyrStr = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext,testDateMills);
        ViewUtils.setTextViewStr(tv,nyrStr);
        // Row 0 has no predecessor, so it always shows its date.
        if (position == 0) {
            ViewUtils.displayView(tv);
        } else {
            if (position > 0) {
                OxygenHisListData.ResultDataBean.DataBean dataEntity = datas.get(position - 1);
                long testDateMillsLastTime = TimeUtils.parseFormatter1Time(dataEntity.testDate).getTime();
                String nyrTempStr = com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext,testDateMillsLastTime);
                // Visibility is set in both branches because a recycled view may still carry the
                // GONE or visible state from an earlier row.
                if (TextUtils.equals(nyrStr,nyrTempStr)) {
                    ViewUtils.goneView(tv);
                } else {
                    ViewUtils.displayView(tv);
                }
            }
        }
    }

    /**
     * Holder stored as the row's tag, including the swipe layout handed to the delete callback.
     */
    class Vh {
        TextView m_his_time_date_tv;
        TextView m_his_time_tv;
        TextView tv_his_oxygen;
        TextView tv_his_pluse;
        TextView tv_his_pi;
        /*侧滑删除*/
        SwipeMenuLayout swipe_layout;
        Button btn_delete;
    }

    public interface OnOxygenClickEventListener {
        /**
         * Called with the tapped row's swipe layout and list position.
         */
        void onSlideDeleteClick(SwipeMenuLayout swipeLayout, int adapterPosition);
    }
}
