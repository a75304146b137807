// Written from its callers: dataOne turns a "yyyy-MM-dd-HH-mm-ss" time into epoch seconds,
// timedate turns epoch seconds back into a readable date.
package cn.privera.circle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    public static String dataOne(String time) {
        // The pattern uses dashes between every field and is read in the device's default time
        // zone.
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        try {
            Date date = sdr.parse(time);
            // getTime is milliseconds, so dividing by 1000 gives whole epoch seconds.
            return String.valueOf(date.getTime() / 1000);
        } catch (ParseException e) {
            // An unparsable string yields "0" instead of an exception.
            return "0";
        }
    }

    public static String timedate(String time) {
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // Turns seconds back into milliseconds before formatting, again in the default time zone.
        return sdr.format(new Date(Long.valueOf(time) * 1000L));
    }
}
