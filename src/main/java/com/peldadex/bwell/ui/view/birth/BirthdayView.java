/*
 * Three wheel pickers for a birth date, with the Birthday field as the single state. The year and
 * month listeners go through setCurrentDate, which clamps the values, rebuilds the day list for
 * the month's length and reselects all three wheels. The years run from 100 years before the
 * current year up to the current year inclusive, 101 entries in all. getBirthday returns a copy.
 */
package com.peldadex.bwell.ui.view.birth;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.peldadex.bwell.R;
import com.peldadex.bwell.ui.view.picktime2.DatePickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 生日选择：年 月 日 三个滚轮，年份为今年往前 100 年
 */
public class BirthdayView extends LinearLayout {
    private DatePickerView year_pv, month_pv, day_pv;
    private final Birthday birthday = new Birthday();
    /**
     * Fixed when the view is built, so a view kept into a new year keeps the old range.
     */
    private final int maxYear = Calendar.getInstance().get(Calendar.YEAR);

    public BirthdayView(Context context) {
        this(context, null);
    }

    public BirthdayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        View.inflate(context, R.layout.view_birthday, this);
        year_pv = findViewById(R.id.year_pv);
        month_pv = findViewById(R.id.month_pv);
        day_pv = findViewById(R.id.day_pv);
        year_pv.setData(numbers(maxYear - 100, maxYear, "%d"));
        month_pv.setData(numbers(1, 12, "%02d"));
        // Year and month changes rebuild the day list. For example, day 31 followed by choosing a
        // 30-day month clamps the day to 30.
        year_pv.setOnSelectListener(text -> setCurrentDate(Integer.parseInt(text), birthday.getMonth(), birthday.getDay()));
        month_pv.setOnSelectListener(text -> setCurrentDate(birthday.getYear(), Integer.parseInt(text), birthday.getDay()));
        // A day change only stores the day, because the day list does not depend on it.
        day_pv.setOnSelectListener(text -> birthday.setDay(Integer.parseInt(text)));
        setCurrentDate(1990, 1, 1);
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(String.format(Locale.US, format, i));
        }
        return list;
    }

    /**
     * @param month 1-12
     */
    public void setCurrentDate(int year, int month, int day) {
        year = Math.max(maxYear - 100, Math.min(maxYear, year));
        month = Math.max(1, Math.min(12, month));
        Calendar c = Calendar.getInstance();
        c.clear();
        // clear() followed by setting day 1 makes getActualMaximum give that month's length, for
        // example 29 for February in a leap year and 28 otherwise.
        c.set(year, month - 1, 1);
        int maxDay = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day = Math.max(1, Math.min(maxDay, day));
        birthday.setYear(year);
        birthday.setMonth(month);
        birthday.setDay(day);
        // The day list is replaced before any wheel is selected. Selections are indexes: the
        // earliest year is index 0, and a month or day is its value minus 1.
        day_pv.setData(numbers(1, maxDay, "%02d"));
        year_pv.setSelected(year - (maxYear - 100));
        month_pv.setSelected(month - 1);
        day_pv.setSelected(day - 1);
    }

    public Birthday getBirthday() {
        // The format-and-parse round trip returns a new object, so callers cannot change the
        // view's state through it.
        return Birthday.getBirthday(birthday.getFatterDay());
    }
}
