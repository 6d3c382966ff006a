/*
 * Formats a count of seconds as a zero-padded clock string.
 */
package com.ellaria.xiufu.util;

public class CountTimeUtil {

    /**
     * 时长格式化为 [时:]分:秒
     *
     * @param time 秒数
     */
    public static String formatLongToTimeStr(Long time) {
        int hour = 0;
        int minute = 0;
        // intValue truncates values beyond int range, and a null time throws on unboxing.
        int second = time.intValue();
        if (second >= 60) {
            minute = second / 60;
            second = second % 60;
        }
        if (minute >= 60) {
            hour = minute / 60;
            minute = minute % 60;
        }

        // Hours appear only when above zero. For example, 3725 gives hour 1, minute 2, second 5,
        // so "01:02:05", while 125 gives "02:05".
        return (hour > 0 ? (hour <= 9 ? "0" + hour : hour) + ":" : "")
                + (minute > 9 ? minute : "0" + minute) + ":" + (second > 9 ? second : "0" + second);
    }

}
