/*
 * Date helpers for display: formatting with a pattern, age in completed years, and a short
 * relative time for messages. A null date gives "" or 0 instead of an exception.
 */
package cn.galnotro.cloud.d002.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * 按格式输出日期，日期为空时返回空串
     */
    public static String getFormatDate(Date date, String format) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, using the device's default locale and time zone.
        return new SimpleDateFormat(format).format(date);
    }

    public static String FomatDate(Date date, String format) {
        return getFormatDate(date, format);
    }

    /**
     * 按生日计算周岁
     */
    public static int getAge(Date birthday) {
        if (birthday == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        Calendar birth = Calendar.getInstance();
        birth.setTime(birthday);
        // Starts from the difference in year numbers, then subtracts one if this year's birthday
        // has not come yet; e.g. a year difference of 24, same month, today the 14th and born the
        // 15th, gives 23.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        // A birthday in the future would give a negative age, which is clamped to 0.
        return age < 0 ? 0 : age;
    }

    /**
     * 消息时间提示：今天 HH:mm，昨天 HH:mm，今年 MM-dd HH:mm，更早 yyyy-MM-dd HH:mm
     */
    public static String getSimpleTip(Date date) {
        if (date == null) {
            return "";
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        // Milliseconds from the date up to this midnight. Zero or less means today; up to one day
        // means yesterday; e.g. 23:00 yesterday is 1 hour before midnight and gives "昨天 23:00".
        long beforeToday = today.getTimeInMillis() - date.getTime();
        if (beforeToday <= 0) {
            return getFormatDate(date, "HH:mm");
        } else if (beforeToday <= 24 * 3600 * 1000) {
            return "昨天 " + getFormatDate(date, "HH:mm");
        } else if (getFormatDate(date, "yyyy").equals(getFormatDate(today.getTime(), "yyyy"))) {
            return getFormatDate(date, "MM-dd HH:mm");
        }
        return getFormatDate(date, "yyyy-MM-dd HH:mm");
    }
}
