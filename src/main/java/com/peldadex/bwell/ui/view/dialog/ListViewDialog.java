/*
 * Shows a dialog anchored at the bottom that lists temperature history records. Each row holds a
 * formatted reading, a numbered test time and a description based on the birthday given at
 * construction. onCreate inflates the layout, finds the views and then builds the adapter. The
 * adapter reads the datas field directly, so setDatas only has to swap the list and notify. Row
 * taps and the cancel text are forwarded to an IListener, and the dialog does not dismiss itself.
 */
package com.peldadex.bwell.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldadex.bwell.R;
import com.peldadex.bwell.domain.http.TemHisListData;
import com.peldadex.bwell.utils.PsUtils;
import com.peldadex.bwell.utils.StringUtils;
import com.peldadex.bwell.utils.TimeUtils;
import com.peldadex.bwell.utils.ViewUtils;

import java.util.List;

public class ListViewDialog extends Dialog implements View.OnClickListener {

    private TextView tv_toptitle, tv_cancel;
    private ListView listviewdialog_lv;
    private DialogListViewAdapter mDialogListViewAdapter;
    private IListener listener;
    private LinearLayout date_root_ll;
    private Context mContext;
    private int mGravity = 2;

    List<TemHisListData.ResultDataBean.DataBean> datas;
    /**
     * A single buffer is reused for every row's date text and is cleared before each use.
     */
    StringBuilder sb = new StringBuilder();
    /**
     * The temperature unit mode is read once in initDatas; 0 selects the °C suffix and any other
     * value selects °F.
     */
    int unitModel;
    private String birthday;

    public ListViewDialog(Context context, String birthday) {
        super(context, R.style.dialog_style);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(false);
        mContext = context;
        mGravity = 1;
        this.birthday = birthday;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final View view = View.inflate(mContext, R.layout.listview_dialog, null);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Window window = getWindow();
                if (window != null) {
                    window.setGravity(Gravity.BOTTOM);
                    WindowManager.LayoutParams layoutParams = window.getAttributes();
                    DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
                    int w = Math.min(dm.widthPixels, dm.heightPixels);
                    // The width equals the shorter screen side in either orientation, for example
                    // 1080 pixels on a 1080×1920 screen.
                    layoutParams.width = (int) (w);
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    window.setAttributes(layoutParams);
                }
            }
        });
        this.setContentView(view);
        // Gravity is also set here, before the first layout, and set again inside the layout
        // callback.
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
        setListeners();
        initDatas();
    }

    /**
     * Parses the given time string into a timestamp and shows it, reformatted, as the title.
     * tv_toptitle is only looked up in onCreate.
     */
    public void setTopTitle(String time) {
        long itime = TimeUtils.dateToStamp(time);
        String ttime = TimeUtils.formatDate_nyr(mContext, itime);
        ViewUtils.setTextViewStr(tv_toptitle, ttime);
    }

    /**
     * Keeps the caller's list by reference. Before onCreate the adapter is null, so the list is
     * simply picked up when the adapter is created.
     */
    public void setDatas(List<TemHisListData.ResultDataBean.DataBean> datas) {
        this.datas = datas;
        if (mDialogListViewAdapter != null) {
            mDialogListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置显示的位置
     *
     * @param gravity gravity
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    private void initDatas() {
        unitModel = PsUtils.getTemUnitModel();
        mDialogListViewAdapter = new DialogListViewAdapter();
        listviewdialog_lv.setAdapter(mDialogListViewAdapter);
        // A tap hands the record at that position of the current list to the listener.
        listviewdialog_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (datas != null) {
                    // The bounds check skips any position that falls outside the current list.
                    if (position >= 0 && position < datas.size()) {
                        if (listener != null) {
                            listener.selectItem(ListViewDialog.this, datas.get(position));
                        }
                    }
                }
            }
        });
    }


    public void setListener(IListener listener) {
        this.listener = listener;
    }

    private void setListeners() {
        tv_toptitle.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initViews() {
        date_root_ll = (LinearLayout) this.findViewById(R.id.date_root_ll);
        tv_toptitle = (TextView) this.findViewById(R.id.tv_toptitle);
        tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        listviewdialog_lv = (ListView) this.findViewById(R.id.listviewdialog_lv);
    }

    public interface IListener {
        void selectItem(Dialog dialog, TemHisListData.ResultDataBean.DataBean itemData);

        void cancel(Dialog dialog);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel text is handled here; other clicks pass through with no effect.
        if (v.getId() == R.id.tv_cancel) {
            if (listener != null) {
                listener.cancel(this);
            }
        }
    }


    /**
     * The holder is cached in each row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    class VH {
        TextView test_date;
        TextView value;
        TextView desc;
    }

    class DialogListViewAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list counts as empty, so the dialog can be shown before any data is set.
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
            VH vh;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered; otherwise the
                // holder is taken from the view's tag.
                convertView = View.inflate(getContext(), R.layout.listviewdialog_item, null);
                vh = new VH();
                vh.value = (TextView) convertView.findViewById(R.id.listdialog_value_tv);
                vh.test_date = (TextView) convertView.findViewById(R.id.listdialog_num_tv);
                vh.desc = (TextView) convertView.findViewById(R.id.listdialog_desc_tv);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            TemHisListData.ResultDataBean.DataBean item = datas.get(position);
            int unitModel = PsUtils.getTemUnitModel();
            if (ListViewDialog.this.unitModel == 0) {
                ViewUtils.setTextViewStr(vh.value, PsUtils.getTemDisStr(item.temperature, unitModel) + " °C");
            } else {
                ViewUtils.setTextViewStr(vh.value, PsUtils.getTemDisStr(item.temperature, unitModel) + " °F");
            }
            // testDate is parsed into a time in milliseconds for formatting.
            long cleartime = com.peldadex.sdks.utils.TimeUtils.parseFormatter1Time(item.testDate).getTime();
            sb.setLength(0);
            // Rows are numbered in reverse order: with 5 items, position 0 shows number 5 and the
            // last row shows 1.
            String cis = String.format(StringUtils.getResStr(R.string.di_n_ciceliang), (getCount() - position) + "");
            sb.append(cis).append(" ").append(TimeUtils.formatTime_shf(getContext(), cleartime));
            ViewUtils.setTextViewStr(vh.test_date, sb.toString());


            // The description depends on both the reading and the birthday passed to the
            // constructor.
            String desStr = PsUtils.getTemDisDescStr(birthday, item.getTemperature());
            ViewUtils.setTextViewStr(vh.desc, desStr);
            return convertView;
        }
    }
}
