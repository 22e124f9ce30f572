package com.peldadex.bwell.ui.view.picktime2;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.peldadex.bwell.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 底部弹出的日期时间选择器，选中的时间以 "yyyy-MM-dd HH:mm" 交给 ResultHandler
 */
public class CustomDatePicker {
    /**
     * 年 月 日 时 分 各列可选的最小、最大值（年和日另算）
     */
    private static final int[] MIN = {0, 1, 1, 0, 0};
    private static final int[] MAX = {0, 12, 31, 23, 59};

    private final ResultHandler handler;
    private ICancelOkBtListener listener;
    private final Dialog datePickerDialog;
    private final DatePickerView[] pickers = new DatePickerView[5];
    private final View[] texts = new View[5];
    private final LinearLayout date_root_ll;
    private final int[] start, end;
    /**
     * 选中的 年 月 日 时 分
     */
    private int[] selected;

    public interface ResultHandler {
        void handle(String time);
    }

    public interface ICancelOkBtListener {
        void cancel(Dialog dialog);

        void ok(Dialog dialog);
    }

    /**
     * @param startDate 最早可选时间 yyyy-MM-dd HH:mm
     * @param endDate   最晚可选时间 yyyy-MM-dd HH:mm
     */
    public CustomDatePicker(Context context, ResultHandler resultHandler, String startDate, String endDate) {
        this.handler = resultHandler;
        start = parse(startDate);
        end = parse(endDate);
        selected = end.clone();

        datePickerDialog = new Dialog(context, R.style.dialog_style);
        datePickerDialog.setCancelable(true);
        datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        datePickerDialog.setContentView(R.layout.custom_date_picker);
        Window window = datePickerDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(params);

        int[] pickerIds = {R.id.year_pv, R.id.month_pv, R.id.day_pv, R.id.hour_pv, R.id.minute_pv};
        int[] textIds = {R.id.year_text, R.id.month_text, R.id.day_text, R.id.hour_text, R.id.minute_text};
        for (int i = 0; i < 5; i++) {
            final int column = i;
            pickers[i] = datePickerDialog.findViewById(pickerIds[i]);
            texts[i] = datePickerDialog.findViewById(textIds[i]);
            pickers[i].setOnSelectListener(text -> {
                selected[column] = Integer.parseInt(text);
                updateColumns();
            });
        }
        date_root_ll = datePickerDialog.findViewById(R.id.date_root_ll);
        datePickerDialog.findViewById(R.id.tv_cancle).setOnClickListener(v -> {
            datePickerDialog.dismiss();
            if (listener != null) listener.cancel(datePickerDialog);
        });
        datePickerDialog.findViewById(R.id.tv_select).setOnClickListener(v -> {
            handler.handle(String.format(Locale.US, "%04d-%02d-%02d %02d:%02d",
                    selected[0], selected[1], selected[2], selected[3], selected[4]));
            datePickerDialog.dismiss();
            if (listener != null) listener.ok(datePickerDialog);
        });
        updateColumns();
    }

    /**
     * 解析 yyyy-MM-dd HH:mm（可带秒）或 yyyy-MM-dd，解析不了用当前时间
     */
    private static int[] parse(String time) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat(time.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd", Locale.CHINA).parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)};
    }

    /**
     * 按起止时间重算每列的可选项，选中值限制在范围内
     */
    private void updateColumns() {
        boolean atStart = true, atEnd = true;
        for (int i = 0; i < 5; i++) {
            int max = MAX[i];
            if (i == 2) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(selected[0], selected[1] - 1, 1);
                max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            }
            int min = atStart ? start[i] : MIN[i];
            max = atEnd ? end[i] : max;
            selected[i] = Math.max(min, Math.min(max, selected[i]));
            List<String> list = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                list.add(i == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v));
            }
            pickers[i].setData(list);
            pickers[i].setSelected(selected[i] - min);
            atStart &= selected[i] == start[i];
            atEnd &= selected[i] == end[i];
        }
    }

    public void show(String time) {
        setSelectedTime(time);
        datePickerDialog.show();
    }

    /**
     * @param time yyyy-MM-dd HH:mm（可带秒）或 yyyy-MM-dd
     */
    public void setSelectedTime(String time) {
        selected = parse(time);
        updateColumns();
    }

    /**
     * @param show 是否显示时和分
     */
    public void showSpecificTime(boolean show) {
        for (int i = 0; i < 5; i++) {
            setColumnVisible(i, i < 3 || show);
        }
    }

    /**
     * 只显示时和分
     */
    public void showSpecificTime2() {
        for (int i = 0; i < 5; i++) {
            setColumnVisible(i, i >= 3);
        }
    }

    private void setColumnVisible(int column, boolean visible) {
        pickers[column].setVisibility(visible ? View.VISIBLE : View.GONE);
        texts[column].setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setIsLoop(boolean isLoop) {
        for (DatePickerView picker : pickers) {
            picker.setIsLoop(isLoop);
        }
    }

    public void setMonIsLoop(boolean isLoop) {
        pickers[1].setIsLoop(isLoop);
    }

    public void setDayIsLoop(boolean isLoop) {
        pickers[2].setIsLoop(isLoop);
    }

    public void setBackgroundColor(int color) {
        date_root_ll.setBackgroundColor(color);
    }

    public void setListener(ICancelOkBtListener listener) {
        this.listener = listener;
    }
}
