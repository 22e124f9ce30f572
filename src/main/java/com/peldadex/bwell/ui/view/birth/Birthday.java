/*
 * Year, month and day holder that converts to and from yyyy-MM-dd text. BirthdayView keeps one as
 * its state and hands out copies made by formatting and parsing again.
 */
package com.peldadex.bwell.ui.view.birth;

import java.io.Serializable;
import java.util.Locale;

/**
 * 出生年月日
 */
public class Birthday implements Serializable {
    private int year;
    private int month;
    private int day;

    /**
     * @param fatterDay yyyy-MM-dd
     */
    public static Birthday getBirthday(String fatterDay) {
        // Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric part
        // throws NumberFormatException. No range check is made, so month 13 is stored as given.
        String[] ymd = fatterDay.split("-");
        Birthday birthday = new Birthday();
        birthday.setYear(Integer.parseInt(ymd[0].trim()));
        birthday.setMonth(Integer.parseInt(ymd[1].trim()));
        birthday.setDay(Integer.parseInt(ymd[2].trim()));
        return birthday;
    }

    /**
     * @return yyyy-MM-dd
     */
    public String getFatterDay() {
        // Pads the year to four digits and the month and day to two. Locale.US keeps the digits
        // ASCII so getBirthday can parse them back.
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
