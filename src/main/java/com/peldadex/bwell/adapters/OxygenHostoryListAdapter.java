/*
 * Backs a ListView of blood-oxygen history rows. Each row shows the test date and time parsed from
 * the record, plus SaO2, pulse rate and perfusion index as plain text. Records come in through
 * setData, which keeps the caller's list, or addData, which appends to it. Row views are reused
 * through the Vh holder kept in the view tag.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.OxygenHisListData;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:Oxygen测量历史adapter
 */
public class OxygenHostoryListAdapter extends BaseAdapter {

    private static final String TAG = "HostoryListAdapter";
    /**
     * Null until setData or addData is called; getCount reports 0 in that state.
     */
    private List<OxygenHisListData.ResultDataBean.DataBean> data;
    private Context mContext;
    private int redColor = Color.parseColor("#ff0000");
    private int whiteColor = Color.parseColor("#ffffff");
    private int unit;

    public OxygenHostoryListAdapter(Context context) {
        mContext = context;
        unit = PsUtils.getBpmUnitModel();
    }

    public List<OxygenHisListData.ResultDataBean.DataBean> getData() {
        return data;
    }

    /**
     * Keeps the caller's list itself, so later addData calls append to that same list.
     */
    public void setData(List<OxygenHisListData.ResultDataBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on the first append; the argument must be non-null because addAll is called
     * on it.
     */
    public void addData(List<OxygenHisListData.ResultDataBean.DataBean> datas) {
        if (null == data) data = new ArrayList<>();
        data.addAll(datas);
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Always returns null; records are read from getData() or directly in getView.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Vh vh;
        // Child views are found only when a row is first inflated; recycled rows reuse the holder
        // from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.oxygenhostory_item, null);
            vh = new Vh();
            vh.date_tv = convertView.findViewById(R.id.oxygen_item_date_tv);
            vh.time_tv = convertView.findViewById(R.id.oxygen_item_time_tv);
            vh.oxygen_tv = convertView.findViewById(R.id.oxygen_his_oxygen_tv);
            vh.heart_tv = convertView.findViewById(R.id.oxygen_his_heart_tv);
            vh.index_tv = convertView.findViewById(R.id.oxygen_his_index_tv);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        OxygenHisListData.ResultDataBean.DataBean dataEntity = data.get(position);
        // Parsed with the SDK's formatter1 pattern; the same millis produce both the date string
        // and the time string.
        Date startTimeDate = TimeUtils.parseFormatter1Time(dataEntity.getTestDate());
        vh.date_tv.setText(com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, startTimeDate.getTime()));
        vh.time_tv.setText(com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, startTimeDate.getTime()));
        WriteLog.i(TAG, "bean.getTestDate()=" + dataEntity.getTestDate() + "----" + com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, startTimeDate.getTime())
                + "------" + com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, startTimeDate.getTime()));
        // Concatenating with an empty string turns each value into its string form before it
        // reaches setText.
        vh.oxygen_tv.setText("" + dataEntity.getSaO2());
        vh.heart_tv.setText("" + dataEntity.getPulseRate());
        vh.index_tv.setText("" + dataEntity.getPerfusionIndex());
        return convertView;
    }

    /**
     * Stored as the row's tag so findViewById runs once per inflated row.
     */
    private class Vh {
        TextView date_tv;
        TextView time_tv;
        TextView oxygen_tv;
        TextView heart_tv;
        TextView index_tv;
    }


}
