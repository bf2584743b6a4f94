/*
 * Date helpers that parse server date strings with SimpleDateFormat in the default time zone and
 * turn them into a month, a day or a relative-time label. A parse failure returns null, or the
 * input text in the case of the label.
 */
package com.we.yuedao.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * "yyyy-MM-dd"（也接受不补零的 "2000-3-7"）转 Date，无法解析时返回 null
     */
    public static Date string2Date3(String str) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 月份（1-12）
     */
    public static int getMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Calendar.MONTH counts from 0, so March gives 2 + 1 = 3.
        return c.get(Calendar.MONTH) + 1;
    }

    /**
     * 当月的第几天
     */
    public static int getDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 距当前时间多久："刚刚"、"5分钟前"、"3小时前"、"2天前"，超过30天显示日期
     *
     * @param time yyyy-MM-dd HH:mm:ss
     */
    public static String comptCurDateTimeDifference(String time) {
        Date date;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (ParseException e) {
            return time;
        }
        // Integer division truncates, so 119 seconds count as 1 minute. A future time gives a
        // negative value and falls into the first branch.
        long minutes = (System.currentTimeMillis() - date.getTime()) / (60 * 1000);
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            // Example: 150 minutes gives 150 / 60 = 2, shown as hours.
            return minutes / 60 + "小时前";
        } else if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        // At 30 days or more, only the date part is shown.
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }
}
