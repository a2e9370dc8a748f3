/*
 * Formats times with Android's DateUtils as a date plus a time with abbreviated names, either from
 * a timestamp string or for the current moment.
 */
package com.velderel.mbtt_courier.utils;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeUtil {
    /**转换制定格式的时间
     * @param context
     * @param timestamp
     * @return
     */
    public static String timeStamp2Date(Context context,String timestamp){
    	int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
		// The timestamp is in seconds, and multiplying by 1000 gives milliseconds. A non-numeric
		// string makes parseLong throw NumberFormatException.
		return DateUtils.formatDateTime(context, Long.parseLong(timestamp) * 1000, flags);
    }

    public static String refreshTimeTips(Context context){
    	int flags = DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL;
    	  return DateUtils.formatDateTime(context, System.currentTimeMillis(), flags);
    }
}
