/*
 * Backs a ListView of blood-pressure history records. Each row shows the test date and time,
 * systolic and diastolic values colored by range and converted to the chosen pressure unit, the
 * pulse, and a swipe-to-delete button. Callers replace the records with setData, append pages with
 * addData and remove a row with setDelPosition. A tap on a row's delete button is forwarded with
 * that row's SwipeMenuLayout and position to the registered OnBpmClickEventListener. Inflated rows
 * are reused through the Vh holder stored as the view tag.
 */
package com.peldadex.bwell.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.BpmHisListData1;
import com.peldadex.bwell.model.log.WriteLog;
import com.peldadex.bwell.ui.view.SwipeMenuLayout;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.sdks.utils.TimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Description:Bpm测量历史adapter
 */
public class BpmHostoryListAdapter extends BaseAdapter {

    private static final String TAG = "HostoryListAdapter";
    /**
     * Null until setData or addData, and getCount treats null as empty. setData keeps the caller's
     * list, so addData and setDelPosition then change that same list.
     */
    private List<BpmHisListData1.ResultDataBean.DataBean> data;
    private Context mContext;
    private int redColor = Color.parseColor("#ff0000");
    private int whiteColor = Color.parseColor("#ffffff");
    /**
     * Unit mode read once at construction and used for the value text; the label check in getView
     * reads the mode again for each row.
     */
    private int unit;
    private OnBpmClickEventListener onBpmClickEventListener;

    public void setOnBpmClickEventListener(OnBpmClickEventListener onBpmClickEventListener) {
        this.onBpmClickEventListener = onBpmClickEventListener;
    }

    public interface OnBpmClickEventListener {

        /**
         * Called when a row's delete button is tapped, with that row's swipe layout and its list
         * position.
         */
        void onSlideDeleteClick(SwipeMenuLayout swipeLayout, int adapterPosition);
    }

    public BpmHostoryListAdapter(Context context) {
        mContext = context;
        unit = PsUtils.getBpmUnitModel();
    }

    public List<BpmHisListData1.ResultDataBean.DataBean> getData() {
        return data;
    }

    public void setData(List<BpmHisListData1.ResultDataBean.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use; datas must be non-null because addAll is called on it.
     */
    public void addData(List<BpmHisListData1.ResultDataBean.DataBean> datas) {
        if (null == data) data = new ArrayList<>();
        data.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Removes by index from the backing list, so delPosition must be within 0 to getCount()-1.
     */
    public void setDelPosition(int delPosition) {
        data.remove(delPosition);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Always returns null; callers needing a record read it through getData().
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
        // Child views are looked up only for a freshly inflated row; recycled rows get their
        // holder back from the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bpmhostory_item, null);
            vh = new Vh();
            vh.date_tv = convertView.findViewById(R.id.bpm_item_date_tv);
            vh.time_tv = convertView.findViewById(R.id.bpm_item_time_tv);
            vh.ssy_tv = convertView.findViewById(R.id.bpm_his_ssy_tv);
            vh.szhy_tv = convertView.findViewById(R.id.bpm_his_szhy_tv);
            vh.maibo_tv = convertView.findViewById(R.id.bpm_his_maibo_tv);
            vh.tv_his_ssy_text = convertView.findViewById(R.id.tv_his_ssy_text);
            vh.tv_his_szhy_text = convertView.findViewById(R.id.tv_his_szhy_text);
            /*侧滑删除*/
            vh.swipe_layout = convertView.findViewById(R.id.swipe_layout);
            vh.btn_delete = convertView.findViewById(R.id.btn_delete);
            convertView.setTag(vh);
        } else {
            vh = (Vh) convertView.getTag();
        }
        BpmHisListData1.ResultDataBean.DataBean dataEntity = data.get(position);
        // testDate is parsed with the SDK's formatter1 pattern, and the resulting millis feed both
        // the date text and the time text.
        Date startTimeDate = TimeUtils.parseFormatter1Time(dataEntity.getTestDate());
        vh.date_tv.setText(com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, startTimeDate.getTime()));
        vh.time_tv.setText(com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, startTimeDate.getTime()));
        WriteLog.i(TAG, "bean.getTestDate()=" + dataEntity.getTestDate() + "----" + com.peldadex.bwell.utils.TimeUtils.formatDate_nyr(mContext, startTimeDate.getTime())
                + "------" + com.peldadex.bwell.utils.TimeUtils.formatTime_shf(mContext, startTimeDate.getTime()));
        // Only mode 1 changes the labels, switching them to the kPa strings.
        if (PsUtils.getBpmUnitModel() == 1) {
            vh.tv_his_ssy_text.setText(mContext.getResources().getString(R.string.ssy_kPa));
            vh.tv_his_szhy_text.setText(mContext.getResources().getString(R.string.szhy_kPa));
        }
        setSSY(vh.ssy_tv, dataEntity.getSystolic());
        setSZHY(vh.szhy_tv, dataEntity.getDiastolic());
        vh.maibo_tv.setText("" + dataEntity.getPulse());
        /*侧滑删除*/
        vh.btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBpmClickEventListener.onSlideDeleteClick(vh.swipe_layout, position);
            }
        });
        return convertView;
    }

    /**
     * Systolic in [90, 140) shows white and anything else red, checked on the raw value before
     * unit conversion. For example, 139 is white while 140 and 89 are red.
     */
    private void setSSY(TextView tv, int myValue) {
        if (myValue >= 90 && myValue < 140) {
            tv.setTextColor(whiteColor);
        } else {
            tv.setTextColor(redColor);
        }
        tv.setText(PsUtils.getBpmDisStr(myValue, unit));

    }

    /**
     * Diastolic in [60, 90) shows white and anything else red. For example, 60 is white while 90
     * and 59 are red.
     */
    private void setSZHY(TextView tv, int myValue) {
        if (myValue >= 60 && myValue < 90) {
            tv.setTextColor(whiteColor);
        } else {
            tv.setTextColor(redColor);
        }
        tv.setText(PsUtils.getBpmDisStr(myValue, unit));
    }

    /**
     * Stored as the row's tag so findViewById runs once per inflated row.
     */
    private class Vh {
        TextView date_tv;
        TextView time_tv;
        TextView ssy_tv;
        TextView szhy_tv;
        TextView maibo_tv;
        TextView tv_his_ssy_text;
        TextView tv_his_szhy_text;
        /*侧滑删除*/
        SwipeMenuLayout swipe_layout;
        Button btn_delete;
    }
}
