/*
 * Static date helpers that format the current time or given dates into fixed text patterns, parse
 * such text back into dates or epoch milliseconds, and compare or measure the distance between
 * dates. A fresh SimpleDateFormat is built on each call, so no formatter is shared between calls.
 * The minute-interval methods split "yyyy-MM-dd HH:mm" text themselves and rely on isNextDay,
 * which uses dayInYear and isLeapYear, to handle a change of calendar day. The two checkStamp
 * methods read a value saved in the SDK's data keeper and test whether it lies less than two hours
 * before now.
 */
package com.renlevia.dubbingshow.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renlevia.dubbingshow.R;
import com.evsavio.appsdk.AppSdk;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

    /*
     * 显示天的分钟数是：24*60
	 */
    public static final int DAY = 24 * 60;

    /*
     * 显示小时的分钟数是：60
	 */
    public static final int HOUR = 60;

    /**
     * 获取当前时间格式2015年12月21日 10:45
     *
     * @param context
     * @return
     */
    public static String curDate(Context context) {
        // Calendar.MONTH counts from zero, so one is added below; only the minute is padded, so
        // 9:05 becomes "9:05" while the hour stays unpadded.
        Calendar c = Calendar.getInstance();
        String minute;
        if (c.get(Calendar.MINUTE) < 10) {
            minute = "0" + c.get(Calendar.MINUTE);
        } else {
            minute = c.get(Calendar.MINUTE) + "";
        }

        // The year, month and date labels come from string resources, so the output depends on the
        // app locale.
        return c.get(Calendar.YEAR) + context.getString(R.string.year) + (c.get(Calendar.MONTH) + 1) +
                context.getString(R.string.month) + c.get(Calendar.DATE) + context.getString(R.string.date) + " " + c.get(Calendar.HOUR_OF_DAY) + ":" + minute;
    }

    /**
     * 获取时间字符串
     *
     * @return
     */
    public static String curDateStr() {
        Date date = new Date();
        // Delegates to formatDate1, so only the date part "yyyy-MM-dd" is returned.
        return DateUtils.formatDate1(date);
    }

    public static String formatDate1(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(date);

    }

    /**
     * 判断字符串是否为日期格式
     *
     * @param strDate
     * @return
     */
    public static boolean isDate1(String strDate) {
        boolean flag;
        try {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // Strict parsing rejects impossible dates such as "2015-02-30" instead of rolling them
            // over into March.
            df.setLenient(false);
            // DateFormat.parse(String) reads from the start of the text and ignores anything left
            // after a match, so "2015-12-21 10:45" also passes.
            Date d = df.parse(strDate);
            flag = true;
            Log.e("CreateCampaignActivity", "isDate1: true"+strDate);
        } catch (ParseException e) {
            flag = false;
            Log.e("CreateCampaignActivity", "isDate1: false"+strDate + "e:" + e.getMessage());
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * 获取时间字符串
     *
     * @return
     */
    public static String formatDate(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);

    }

    /**
     * 获取时间字符串
     *
     * @return
     */
    public static String formatDate(long date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(date);

    }

    /**
     * 格式化时间字符串
     *
     * @return
     */
    public static String formatDate(String data) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Expects epoch milliseconds as decimal text; non-numeric text throws
        // NumberFormatException, which is not caught here.
        return df.format(Long.parseLong(data));
    }

    /**
     * 获取时间字符串
     *
     * @return
     */
    public static String formatDateMin(Date date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(date);
    }

    /**
     * 两个日期函数相差的天数(time1-time2 yyyy-MM-dd HH:mm:ss)
     */
    public static long day2newDay(String time1, String time2) {
        long days = 0;
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d1 = df.parse(time1);
            Date d2 = df.parse(time2);
            // Integer division truncates toward zero, so "2015-12-21 10:00:00" minus "2015-12-20
            // 12:00:00" (22 hours) gives 0; a parse failure leaves the result at 0.
            days = (d1.getTime() - d2.getTime()) / (1000 * 60 * 60 * 24);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return days;
    }

    /**
     * 将时间转为时间戳
     *
     * @param date
     * @return
     */
    public static long formatDateStamp(String date) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long time;
        try {
            Date d1 = df.parse(date);
            time = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // On a parse failure the current time is returned, so callers cannot tell bad input
            // from "now".
            time = new Date().getTime();
        }
        return time;
    }

    /**
     * 计算两个时间间隔的分钟数
     *
     * @param newTime
     * @param oldTime
     * @return
     */
    public static int timeIntervalString2intMinite(String newTime, String oldTime) {
        // Both values must be "yyyy-MM-dd HH:mm"; empty input gives -1, and text without a space
        // or colon throws ArrayIndexOutOfBoundsException.
        if (!TextUtils.isEmpty(newTime) && !TextUtils.isEmpty(oldTime)) {
            String[] newtemp = newTime.split(" ");
            String[] oldtemp = oldTime.split(" ");
            if (newtemp[0].equals(oldtemp[0])) {
                String[] newArray = newtemp[1].split(":");
                String[] oldArray = oldtemp[1].split(":");
                // Same day: minutes since midnight are subtracted, e.g. "10:45" minus "09:30"
                // gives 645 - 570 = 75; a later old time gives a negative result.
                return Integer.parseInt(newArray[0]) * HOUR + Integer.parseInt(newArray[1]) -
                        Integer.parseInt(oldArray[0]) * HOUR - Integer.parseInt(oldArray[1]);
            } else {
                String[] newArray = newtemp[1].split(":");
                String[] oldArray = oldtemp[1].split(":");
                // Dates that are not consecutive calendar days return the 9999 sentinel. Otherwise
                // the days are adjacent and DAY (1440) is added, e.g. "2015-12-20 23:50" to
                // "2015-12-21 00:10" gives 1440 + 10 - 1430 = 20.
                if (!isNextDay(newtemp[0], oldtemp[0])) {
                    return 9999;
                } else {
                    return DAY + Integer.parseInt(newArray[0]) * HOUR + Integer.parseInt(newArray[1]) -
                            Integer.parseInt(oldArray[0]) * HOUR - Integer.parseInt(oldArray[1]);
                }
            }
        }
        return -1;
    }

    /**
     * 判断日期当天结束时是否在当前时间之后
     *
     * @param newDate
     * @return
     */
    public static boolean checkTimeAfterNow(Date newDate) {
        Calendar newCalendar = Calendar.getInstance();
        newCalendar.setTime(newDate);
        // HOUR_OF_DAY is set after HOUR, so the hour ends at 23; milliseconds keep their original
        // value.
        newCalendar.set(Calendar.HOUR, 23);
        newCalendar.set(Calendar.HOUR_OF_DAY, 23);
        newCalendar.set(Calendar.MINUTE, 59);
        newCalendar.set(Calendar.SECOND, 59);
        Calendar calendar = Calendar.getInstance();
        // Compares the given day at 23:59:59 against the current moment, so any time today still
        // counts as after now.
        return (newCalendar.compareTo(calendar) > 0) ? true : false;
    }

    /**
     * 始终返回0
     *
     * @param date1
     * @param date2
     * @param day
     * @return
     */
    public static int checkTimeIntevel(Date date1, Date date2, int day) {
        // Ignores all its arguments.
        return 0;
    }

    /**
     * 两个时间的间隔
     *
     * @param date1
     * @param date2
     * @param month
     * @return
     */
    public static boolean checkTimeIntevel(String date1, String date2, int month) {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        boolean result = false;
        try {
            Date datestart = df.parse(date1);
            Date dateend = df.parse(date2);
            Calendar calendarstart = Calendar.getInstance();
            calendarstart.setTime(datestart);
            Calendar calendarend = Calendar.getInstance();
            calendarend.setTime(dateend);
            // Calendar.add clamps to the last valid day, e.g. 2015-01-31 plus one month becomes
            // 2015-02-28.
            calendarstart.add(Calendar.MONTH, month);
            // Strictly less: an end date exactly month months after the start gives false. For
            // example, 2015-01-10 plus 3 months is 2015-04-10, so an end of 2015-04-11 gives true.
            if (calendarstart.compareTo(calendarend) < 0) {
                result = true;
            }
        } catch (ParseException e) {

            // A parse failure leaves the result false.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 计算时间间隔的min
     *
     * @param oldTime
     * @return
     */
    public static int timeIntervalString2intMinite(String oldTime) {
        Date date = new Date();
        // The current time is formatted to minute precision so it matches the expected format of
        // oldTime.
        String newTime = DateUtils.formatDateMin(date);
        if (!TextUtils.isEmpty(newTime) && !TextUtils.isEmpty(oldTime)) {
            String[] newtemp = newTime.split(" ");
            String[] oldtemp = oldTime.split(" ");
            if (newtemp[0].equals(oldtemp[0])) {
                String[] newArray = newtemp[1].split(":");
                String[] oldArray = oldtemp[1].split(":");
                return Integer.parseInt(newArray[0]) * HOUR + Integer.parseInt(newArray[1]) -
                        Integer.parseInt(oldArray[0]) * HOUR - Integer.parseInt(oldArray[1]);
            } else {
                String[] newArray = newtemp[1].split(":");
                String[] oldArray = oldtemp[1].split(":");
                // Same rule as the two-argument version: a date that is not the previous day gives
                // 9999, otherwise DAY is added.
                if (!isNextDay(newtemp[0], oldtemp[0])) {
                    return 9999;
                } else {
                    return DAY + Integer.parseInt(newArray[0]) * HOUR + Integer.parseInt(newArray[1]) -
                            Integer.parseInt(oldArray[0]) * HOUR - Integer.parseInt(oldArray[1]);
                }
            }
        }
        return -1;
    }

    /**
     * 计算日期是一年中的第几天
     *
     * @param time
     * @return
     */
    public static int dayInYear(String time) {
        // Expects "yyyy-MM-dd"; each part is parsed as an integer, so "2016-3-1" also works.
        String[] s = time.split("-");
        int year = Integer.parseInt(s[0]);
        int month = Integer.parseInt(s[1]);
        int day = Integer.parseInt(s[2]);
        int date = 0;
        if (isLeapYear(year)) {  /*调用isLeapYear方法，判断year年是否是闰年*/

            if (month > 2) {
                // The extra leap day counts only once February has passed.
                date = 1;  //若是闰年并且月份大于2月，date=1
            }
        }
        switch (month) {
            case 1:
                break;
            case 2:
                // Each offset is the number of days before that month in a non-leap year; for
                // 2016-03-01 the result is 1 + 59 + 1 = 61.
                date += 31;
                break;
            case 3:
                date += 59;
                break;
            case 4:
                date += 90;
                break;
            case 5:
                date += 120;
                break;
            case 6:
                date += 151;
                break;
            case 7:
                date += 181;
                break;
            case 8:
                date += 212;
                break;
            case 9:
                date += 243;
                break;
            case 10:
                date += 273;
                break;
            case 11:
                date += 304;
                break;
            case 12:
                date += 334;
                break;
        }
        date = date + day;
        return date;
    }

    private static boolean isNextDay(String newDay, String oldDay) {
        int newYear = Integer.parseInt(newDay.split("-")[0]);
        int oldYear = Integer.parseInt(oldDay.split("-")[0]);
        if (newYear == oldYear) {
            // Within one year the day-of-year values must differ by exactly one.
            return dayInYear(newDay) - dayInYear(oldDay) == 1;
        }
        // Across years only December 31 to January 1 qualifies, e.g. 2015-12-31 (day 365, 2015 not
        // leap) to 2016-01-01 (day 1) gives true.
        return newYear == oldYear + 1 && dayInYear(newDay) == 1
                && dayInYear(oldDay) == (isLeapYear(oldYear) ? 366 : 365);
    }

    /**
     * 判断是否是润年
     *
     * @param year
     * @return
     */
    public static boolean isLeapYear(int year) {
        boolean flag = false;

    /*若year能被400整除，闰年*/

        if (year % 400 == 0) {
            flag = true;
        } else if (year % 100 == 0) {   //若year能被100整除不能被400整除，则不是闰年
            flag = false;
        } else if (year % 4 == 0) {     //若year能被4整除不能被100整除，则是闰年
            flag = true;
        } else {
            flag = false;
        }

        return flag;
    }

    /**
     * 判断是否是当天
     *
     * @param currentDate
     * @return
     */
    public static boolean isToday(String currentDate) {
        boolean flag = false;
        // Null or empty input returns false before any parsing.
        if (TextUtil.isEmpty(currentDate))
            return false;
        DateFormat dayfommat = new SimpleDateFormat("yyyy-MM-dd");
        Date today = new Date();
        Date current = new Date();
        try {

            // If parsing fails, the result is false.
            current = dayfommat.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
        // Both dates are formatted back to "yyyy-MM-dd", so only the calendar day is compared, not
        // the time.
        String todayDate = dayfommat.format(today);
        String time = dayfommat.format(current);
        if (time.equalsIgnoreCase(todayDate))
            flag = true;
        return flag;
    }

    /**
     * 验证是否在有效期内
     *
     * @return
     */
    public static boolean checkStamp() {
        boolean flag = false;
        // An absent key yields empty text, which fails to parse and returns false.
        String p = AppSdk.getInstance().getDataKeeper().get("p", "");
        DateFormat dayfommat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date today = new Date();
        Date current = new Date();
        try {

            current = dayfommat.parse(p);
        } catch (ParseException e) {
            e.printStackTrace();
            return flag;
        }
        long seconds = (today.getTime() - current.getTime());
        // Two hours in milliseconds is 7,200,000; a stored time in the future gives a negative
        // difference and therefore also true.
        if (seconds < 1000 * 60 * 60 * 2) {
            flag = true;
        }
        return flag;
    }

    /**
     * 验证是否在有效期内
     *
     * @return
     */
    public static boolean checkStamp1() {
        boolean flag = false;
        // The default of 0 makes the difference from now far larger than two hours, so an absent
        // value returns false.
        long t = AppSdk.getInstance().getDataKeeper().get("m", 0l);
        Date today = new Date();
        long seconds = (today.getTime() - t);
        if (seconds < 1000 * 60 * 60 * 2) {
            flag = true;
        }
        return flag;
    }

    /**
     * 将GMT+8时间字符串转为时间戳，解析失败返回0
     *
     * @param datestr
     * @return
     */
    public static long getDateStrTime(String datestr) {

        DateFormat dayfommat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The text is read as GMT+8 whatever the device time zone, so the same string gives the
        // same epoch milliseconds on every device.
        dayfommat.setTimeZone(TimeZone.getTimeZone("GMT+8"));

        Date current = new Date();
        try {
            current = dayfommat.parse(datestr);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0l;
        }

        return current.getTime();
    }
}
