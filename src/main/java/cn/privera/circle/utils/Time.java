/*
 * Describes the gap between two millisecond timestamps in Chinese, as whole days, hours or minutes
 * ago (前) or later (后). It falls back to "just now" (刚刚).
 */
package cn.privera.circle.utils;

public class Time {


    public static String getDistanceTime(long time1, long time2) {
        long diff;
        String flag;
        if (time1 < time2) {
            diff = time2 - time1;
            flag = "前";
        } else {
            diff = time1 - time2;
            flag = "后";
        }
        long day = diff / (24 * 60 * 60 * 1000);
        long hour = (diff / (60 * 60 * 1000) - day * 24);
        long min = ((diff / (60 * 1000)) - day * 24 * 60 - hour * 60);
        long sec = (diff / 1000 - day * 24 * 60 * 60 - hour * 60 * 60 - min * 60);
        // Only the largest nonzero unit is reported. A 90-minute gap gives hour 1 and min 30, so
        // the result is "1小时前". Anything under a minute, including equal times, gives "刚刚".
        if (day != 0) return day +"天"+flag;
        if (hour != 0) return hour +"小时"+flag;
        if (min != 0) return min+"分钟"+flag;
        if (sec != 0) return "刚刚";
        return "刚刚";
    }
}
