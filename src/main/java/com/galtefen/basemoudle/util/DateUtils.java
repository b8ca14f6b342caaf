/*
 * Formats the current time, converts date strings between fixed text patterns, and computes week
 * and month ranges relative to today. The five static formatters are shared by every caller, while
 * most methods build a new SimpleDateFormat on each call. No method lets a ParseException reach
 * its caller: each catches it and returns "", 0, null or the current time, so callers must check
 * for those values. Every result uses the device's default time zone and locale, because no
 * formatter or Calendar here is given either.
 */
package com.galtefen.basemoudle.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    private static DateFormat y_M_d_h_m_sformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private static DateFormat y_M_dhmsformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//2018-05-17 14:21:48,
    private static DateFormat y_M_dformat = new SimpleDateFormat("yyyy/MM/dd");
    private static DateFormat y_M_dformat1 = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat y_M_d_H_m_s_format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");//2018/05/17 14:21:48,

    public static String getyMdhmsDateString() {
        return y_M_d_h_m_sformat.format(new Date());
    }

    public static String getyMdhmsformat() {
        return y_M_dhmsformat.format(new Date());
    }

    public static String getyMdDateString() {
        return y_M_dformat.format(new Date());
    }

    public static String getyMdDateString1() {
        return y_M_dformat1.format(new Date());
    }

    /**
     * Normalises a yyyy/MM/dd string by parsing and reformatting it, so a single-digit month or
     * day comes back zero-padded; text that does not parse returns "".
     */
    public static String getyMdDateString(String date) {
        try {
            Date date1 = y_M_dformat.parse(date);
            return y_M_dformat.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns milliseconds since the epoch for a yyyy-MM-dd HH:mm:ss string. Empty and unparseable
     * input both return 0, so a result of 0 cannot be told apart from the epoch itself.
     */
    public static long getDateMills(String date) {
        try {
            if (TextUtils.isEmpty(date)) return 0;
            return y_M_dhmsformat.parse(date).getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getyMdHmsDateString() {
        return y_M_d_H_m_s_format.format(new Date());
    }

    /**
     * <p>Description: 使用Calendar来获取指定年月的天数</p>
     *
     * @param year  年
     * @param month 月(1-12)
     */
    public static int getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Day 1 is set before the month so the lenient Calendar cannot roll over. On the 31st,
        // asking for month 2 without this step would resolve to a day in March and report 31 days
        // instead of 28 or 29.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, year);
        // Calendar months count from 0, so the caller's month 2 becomes 1, which is February; a
        // leap year then gives 29.
        calendar.set(Calendar.MONTH, month - 1);
        int date = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        return date;
    }

    /**
     * 返回今天字符串  格式：yyyy-MM-dd HH:mm:ss
     */
    public static String getToday() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     * 返回今天字符串
     */
    public static String getToday(String pattern) {
        Date date = Calendar.getInstance().getTime();
        // A pattern that SimpleDateFormat rejects throws IllegalArgumentException out of this
        // method, since nothing here catches it.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 返回days天后的日期
     */
    public static String getDay(int days) {
        // Counts from the current moment, so getDay(0) is today; getThisWeek and getThisMonth use
        // that as their range end. Calendar.add carries across month and year boundaries.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, days);//把日期往后增加days 天.正数往后推,负数往前移动
        Date date = day.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * 返回下一天字符串
     */
    public static String getNextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        // Formats tomorrow with the shared yyyy-MM-dd instance.
        return y_M_dformat1.format(calendar.getTime());
    }

    /**
     * 返回上周日期范围，格式 yyyy-MM-dd - yyyy-MM-dd
     */
    public static String getLastWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        // DAY_OF_WEEK runs Sunday=1 to Saturday=7; weekday counts Monday=1 to Sunday=7, as the
        // range treats Monday as the first day. On a Wednesday (weekday 3) c1 moves back 9 days to
        // last Monday and c2 back 3 days to last Sunday. On a Sunday (weekday 7) c1 moves back 13
        // days and c2 back 7 days.
        int weekday = (c1.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        c1.add(Calendar.DATE, 1 - weekday - 7);
        c2.add(Calendar.DATE, 7 - weekday - 7);
        return sdf.format(c1.getTime()) + " - " + sdf.format(c2.getTime());
    }

    /**
     * 返回本周日期范围，格式 yyyy-MM-dd - yyyy-MM-dd
     */
    public static String getThisWeek() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        // Monday=1 to Sunday=7, so this moves back to this week's Monday; on a Sunday, 6 days.
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        c.add(Calendar.DATE, 1 - weekday);
        // The range ends today rather than on Sunday, so on a Monday both ends are the same day.
        return sdf.format(c.getTime()) + " - " + getDay(0);
    }

    /**
     * 返回上个月日期范围，格式 yyyy-MM-dd - yyyy-MM-dd
     */
    public static String getLastMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-01");
        Calendar calendar = Calendar.getInstance();
        // Moving to day 1 and then back one day lands on the last day of the previous month,
        // whatever its length. The yyyy-MM-01 pattern then prints the first of that same month as
        // the start. On any day in March this gives the first and the last day of February; in
        // January the year also steps back.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return sdf1.format(calendar.getTime()) + " - " + sdf.format(calendar.getTime());
    }

    /**
     * 返回本月日期范围，格式 yyyy-MM-dd - yyyy-MM-dd
     */
    public static String getThisMonth() {
        // The literal 01 in the pattern pins the start to the first of the current month, and
        // getDay(0) makes the end today.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01");
        Calendar calendar = Calendar.getInstance();
        return sdf.format(calendar.getTime()) + " - " + getDay(0);
    }

    /**
     * 2018-05-17 14:21:48时间格式化:yyyy-MM
     */
    public static String formatDate(String createTime) {
        // Input must match yyyy-MM-dd HH:mm:ss from its start. A date-only string fails to parse
        // and "" is returned, the same result as empty input.
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateString = new SimpleDateFormat("yyyy-MM");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    /**
     * 2018-05-17 14:21:48时间格式化:MM月dd日 HH:mm:ss
     */
    public static String formatDate1(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateString = new SimpleDateFormat("MM月dd日 HH:mm:ss");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 2018-05-17时间格式化
     */
    public static String formatDate2(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Unlike its neighbours, this takes a date-only yyyy-MM-dd string and prints it with 年, 月
        // and 日 separators. A string that also carries a time still parses, because parse reads
        // only the leading text it needs.
        DateFormat dateString = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * HH:mm:ss时间格式化:HH:mm
     */
    public static String formatDate3(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        // Only a time of day is parsed, so the date part defaults to the epoch day and is never
        // printed; 14:21:48 becomes 14:21.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        DateFormat dateString = new SimpleDateFormat("HH:mm");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }


    /**
     * 2018-05-17 14:21:48时间格式化:HH:mm
     */
    public static String formatDate5(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateString = new SimpleDateFormat("HH:mm");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
    /**
     * 2018-05-17 14:21:48时间格式化:yyyy-MM-dd
     */
    public static String formatDate6(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        DateFormat dateString = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    /**
     * 2018-05-17 14:21:48时间格式化:yyyy-M-d HH:mm:ss
     */
    public static String formatDate7(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Single-letter M and d drop the zero padding, so month 05 and day 07 print as 5 and 7,
        // while the time keeps two digits per field.
        DateFormat dateString = new SimpleDateFormat("yyyy-M-d HH:mm:ss");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }
    /**
     * 2018-05-17 14:21:48时间格式化:yyyy-M-d
     */
    public static String formatDate8(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String timestamp = "";
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Same parsing as formatDate7, but only the unpadded date is printed and the time is
        // dropped.
        DateFormat dateString = new SimpleDateFormat("yyyy-M-d");
        try {
            Date date  = (dateFormat.parse(createTime));
            timestamp = dateString.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timestamp;
    }

    //根据选择的日期构造Calendar 实例
    public static Calendar getCalenderFromDate(String scheduleDate) {
        // Empty input and unparseable text both fall back to the current moment. A parsed date
        // carries midnight as its time, because the pattern has no time fields.
        if (TextUtils.isEmpty(scheduleDate))
            return Calendar.getInstance();

        //设置时间格式
        SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date scDate = sdformat.parse(scheduleDate);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(scDate);
            return calendar;
        } catch (Exception e) {
            return Calendar.getInstance();
        }
    }

    //字符串转时间
    public static Date convertString2Date(String formatStyle, String dateStr) {
        SimpleDateFormat sf = new SimpleDateFormat(formatStyle);
        try {
            // Returns null when dateStr does not match formatStyle, so callers must check for null
            // before using the result.
            return sf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String convertDate2String(String formatStyle, Date date) {
        SimpleDateFormat sf = new SimpleDateFormat(formatStyle);
        return sf.format(date);
    }
}
