/*
 * Formats the current date and tests the current time of day with SimpleDateFormat, using the
 * device's default time zone.
 */
package com.android.hundsup.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    /**
     * Returns month and day, such as "03-07", or the empty string if formatting throws.
     */
    public static String getDateString(){
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd");
        String currentTime = "";
        try {
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            currentTime = formatter.format(curDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return currentTime;
    }

    // True when the current time of day lies strictly between 00:00:00 and 01:00:00
    public static boolean enterNewDay(){
        boolean isTime = false;
        SimpleDateFormat formatter = new SimpleDateFormat ("HH:mm:ss");
        Date curTime = null;
        Date nowtime = null;
        Date endtime = null;
        try {
            // Parsing only a time of day puts all three dates on the same reference day, so after
            // and before compare clock times alone.
            nowtime = formatter.parse("00:00:00");
            endtime = formatter.parse("01:00:00");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            curTime = formatter.parse(str);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Example: 00:30:15 gives true, while exactly 00:00:00 or 01:00:00 gives false.
        if(curTime.after(nowtime) && curTime.before(endtime)){
            isTime = true;
        }
        return isTime;
    }

}
