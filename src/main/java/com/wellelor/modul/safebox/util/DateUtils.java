/*
 * Static helpers that format timestamps and byte counts as display strings and parse dates. Both
 * timestamp formatters drop the year pattern when the "show full date" preference is false
 * (default true). Formatting or parsing failures return an empty string or null instead of
 * throwing.
 */
package com.wellelor.modul.safebox.util;

import com.wellelor.modul.safebox.PreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static final String DATE_FORMAT_1 = "yyyy.MM.dd HH:mm";//2018.01.12 15:26
    public static final String DATE_FORMAT_2 = "yyyy.MM.dd";//2018.01.12
    public static final String DATE_FORMAT_3 = "yyyy-MM-dd HH:mm:ss"; //2018-01-12 15:26:00
    public static final String DATE_FORMAT_4 = "yyyy/MM/dd"; //2018/01/12
    public static final String DATE_FORMAT_5 = "MM/dd/yyyy HH:mm:ss"; //01/12/2018 15:26:00
    public static final String DATE_FORMAT_6 = "MMM dd"; //Jan 12
    public static final String DATE_FORMAT_7 = "dd MMM yyyy"; //12 Jan 2018
    public static final String DATE_FORMAT_8 = "dd/MM/yyyy";
    public static final String DATE_FORMAT_9 = "dd/MM/yyyy HH:mm:ss";
    public static final String TIME_FORMAT_1 = "hh:mm a";
    public static final String TIME_FORMAT_2 = "HH:mm";
    private static final int ONE_MINUTE = 60000;
    private static final int ONE_HOUR = 3600000;
    private static final long ONE_DAY = 86400000;


    /**
     * Any exception, including an invalid pattern, yields "". The default locale decides month
     * names and digits.
     */
    public static String getStampByDate(Date date, String format){
        try {
            if (!PreferencesHelper.getBoolean("show full date", true)) {
                // Drops the year when the full-date preference is off. The separator next to it
                // goes too, e.g. dd/MM/yyyy prints like 12/01.
                format = format.replace("/yyyy", "").replace("yyyy/", "").replace("-yyyy", "").replace("yyyy-", "").replace("yyyy.", "").replace(".yyyy", "").replace("yyyy", "");
            }
            return new SimpleDateFormat(format, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return "";
        }
    }
    public  static String longToDateString(long date , String format){
        try {
            // The variants that include a separator are removed before the bare yyyy, so no
            // separator is left hanging. For example, yyyy.MM.dd HH:mm becomes MM.dd HH:mm.
            if (!PreferencesHelper.getBoolean("show full date", true)) {
                format = format.replace("/yyyy", "").replace("yyyy/", "").replace("-yyyy", "").replace("yyyy-", "").replace("yyyy.", "").replace(".yyyy", "").replace("yyyy", "");
            }
            return new SimpleDateFormat(format, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Values up to and including 1048576 bytes use the kb branch, so exactly 1 MB prints as
     * 1024.0kb, 1572864 prints as 1.5MB and 512 prints as 0.5kb. String.format uses the default
     * locale, so the decimal mark may be a comma.
     */
    public static String longToSize(long size) {
        String stringSize = "";
        if (size > 1048576L) {
            float f = size / 1048576f;
            stringSize = String.format("%.1f", f) + "MB";
        } else {
            float f = size / 1024f;
            stringSize = String.format("%.1f", f) + "kb";
        }
        return stringSize;
    }

    /**
     * Always uses the full yyyy-MM-dd HH:mm:ss pattern and ignores the full-date preference.
     */
    public static String getCurrentDate() {
        try {
            return new SimpleDateFormat(DATE_FORMAT_3, Locale.getDefault()).format(new Date());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null when the value does not match the format, so callers must check the result
     * before using it.
     */
    public static Date convertStringToDate(String value, String format) {
        try {
            return new SimpleDateFormat(format, Locale.getDefault()).parse(value);
        } catch (Exception e) {
            return null;
        }
    }
}
