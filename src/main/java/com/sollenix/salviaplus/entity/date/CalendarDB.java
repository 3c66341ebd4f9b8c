package com.sollenix.salviaplus.entity.date;

/**
 * Calendar names: English month labels and the star signs (astro).
 */
public class CalendarDB {

    /**
     * Month names with a trailing space, indexed by month - 1, so a year or day can follow directly.
     */
    public static final String[] EnglishMonth = {"January ", "February ", "March ", "April ", "May ",
            "June ", "July ", "August ", "September ", "October ", "November ", "December "};

    private static final String[] ASTRO_NAMES = {"Capricorn", "Aquarius", "Pisces", "Aries", "Taurus",
            "Gemini", "Cancer", "Leo", "Virgo", "Libra", "Scorpio", "Sagittarius"};

    /**
     * First day of the sign that starts in each month: the sign of index month - 1 begins on this
     * day of the month.
     */
    private static final int[] ASTRO_START_DAY = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Star sign index (0 = Capricorn ... 11 = Sagittarius) of a solar month (1-12) and day.
     */
    public static int getAstro(int month, int day) {
        if (month < 1 || month > 12) return 0;
        // Before the start day the date still belongs to the sign of the previous month.
        return day < ASTRO_START_DAY[month - 1] ? (month - 1) % 12 : month % 12;
    }

    public static String getAstroName(int index) {
        if (index < 0 || index >= ASTRO_NAMES.length) return "";
        return ASTRO_NAMES[index];
    }
}
