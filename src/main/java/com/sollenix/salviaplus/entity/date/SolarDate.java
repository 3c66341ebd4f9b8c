/*
 * Holds an immutable year, month and day; the fields are final and have no setters.
 */
package com.sollenix.salviaplus.entity.date;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A Gregorian calendar date; month is 1-based.
 */
public class SolarDate implements Serializable {
    private final int year;
    private final int month;
    private final int day;

    /**
     * No range check: month 13 or day 0 is stored as given.
     */
    public SolarDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /**
     * Today's date in the device time zone.
     */
    public static SolarDate today() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so the +1 makes it 1-based; March reads 2 and is stored as
        // 3.
        return new SolarDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }
}
