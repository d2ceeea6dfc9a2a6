/*
 * Formats the current time with one of four fixed patterns chosen by type 0 to 3; any other type
 * returns an empty string.
 */
package com.garrador.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	public static String getDateFormat(int type) {
		String ret = "";

		SimpleDateFormat dateformat = null;

        switch (type) {
            case 0:
                dateformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                break;
            case 1:
                dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                break;
            case 2:
                dateformat = new SimpleDateFormat("yyyyMMddHHmmss");
                break;
            case 3:
                // Here 'sss' is seconds again, padded to three digits, so 12:30:05 ends as
                // ":05:005".
                dateformat = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss:sss");
                break;
        }

        if (null != dateformat) {
            ret = dateformat.format(new Date());
        }

		return ret;
	}
}
