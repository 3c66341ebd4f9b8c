package com.sollenix.salviaplus.entity;

import android.icu.util.ChineseCalendar;
import android.icu.util.GregorianCalendar;

import com.sollenix.salviaplus.entity.date.SolarDate;

import java.io.Serializable;
import java.util.Locale;

/**
 * A birth date: year, month (1-based), day, whether it is a lunar date, and the birth time in
 * minutes (-1 when unknown). A year of 0 or less means the year was not given.
 */
public class BirthData implements Serializable {
    protected int year;
    protected int month;
    protected int day;
    /**
     * 1 for a lunar date, 0 for solar; -1 when never set.
     */
    protected int isLunar;
    protected int time = -1;
    protected int remindSetting;
    protected int remindFlag;

    public BirthData() {
    }

    public BirthData(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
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

    public int getIs_lunar() {
        return isLunar;
    }

    public boolean getIsLunar() {
        return isLunar == 1;
    }

    public void setIsLunar(int isLunar) {
        this.isLunar = isLunar;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getRemindSetting() {
        return remindSetting;
    }

    public void setRemindSetting(int remindSetting) {
        this.remindSetting = remindSetting;
    }

    public int getRemindFlag() {
        return remindFlag;
    }

    public void setRemindFlag(int remindFlag) {
        this.remindFlag = remindFlag;
    }

    public boolean isSetBirthday() {
        return month > 0 && day > 0;
    }

    public boolean isIgnoreAge() {
        return year <= 0;
    }

    /**
     * The solar date of this birthday. A lunar date is converted with the Chinese calendar, which
     * needs the year; null when the date is unset or a lunar date has no year.
     */
    public SolarDate getSolarBirthday() {
        if (!isSetBirthday()) return null;
        if (!getIsLunar()) return new SolarDate(year, month, day);
        if (isIgnoreAge()) return null;
        ChineseCalendar lunar = new ChineseCalendar();
        lunar.clear();
        // Chinese calendar extended years are counted from 2637 BC.
        lunar.set(ChineseCalendar.EXTENDED_YEAR, year + 2637);
        lunar.set(ChineseCalendar.MONTH, month - 1);
        lunar.set(ChineseCalendar.IS_LEAP_MONTH, 0);
        lunar.set(ChineseCalendar.DAY_OF_MONTH, day);
        GregorianCalendar solar = new GregorianCalendar();
        solar.setTimeInMillis(lunar.getTimeInMillis());
        return new SolarDate(solar.get(GregorianCalendar.YEAR), solar.get(GregorianCalendar.MONTH) + 1,
                solar.get(GregorianCalendar.DAY_OF_MONTH));
    }

    /**
     * "1990-03-05", or "03-05" when the year is not given.
     */
    public String formatDate() {
        if (isIgnoreAge()) return formatDateWithoutYear();
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }

    public String formatDateWithoutYear() {
        return String.format(Locale.US, "%02d-%02d", month, day);
    }
}
