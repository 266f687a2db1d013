/*
 * Stores second, minute, hour, day, month and year as one byte each, in that order for the 6-byte
 * form that one constructor reads and toBytes writes. Date and time are formatted with localized
 * patterns, and a field of -1 (byte 0xFF) counts as unset and shows dashes.
 */
package com.zendeNor.calibration;

import com.SE.smartflue_mobile.R;
import com.zendeNor.constants.localization.Localizer;

public final class Timestamp {
    public byte second;
    public byte minute;
    public byte hour;
    public byte day;
    public byte month;
    public byte year;

    public Timestamp() {
        second = 0;
        minute = 0;
        hour = 0;
        day = 0;
        month = 0;
        year = 0;
    }

    /**
     * Splits a duration into hours, minutes and seconds, leaving the date at 0: 3725 gives hour 1,
     * minute 2, second 5. Hours wrap in the byte cast, so 128 hours become -128.
     */
    public Timestamp(int totalSeconds) {
        try {
            hour = (byte) (totalSeconds / 3600);
            minute = (byte) ((totalSeconds / 60) % 60);
            second = (byte) (totalSeconds % 60);
        } catch (Exception ignored) {
        }
    }

    public Timestamp(byte[] data) {
        second = data[0];
        minute = data[1];
        hour = data[2];
        day = data[3];
        month = data[4];
        year = data[5];
    }

    public final Timestamp copy() {
        Timestamp result = new Timestamp();
        result.second = second;
        result.minute = minute;
        result.hour = hour;
        result.day = day;
        result.month = month;
        result.year = year;
        return result;
    }

    /**
     * A null format gives an empty string; exactly "EU" picks the EU pattern and any other text
     * the US one. Day, month and year go in as two-digit strings with "20" before the year, so
     * year 7 gives "2007".
     */
    public final String formatDate(String format) {
        String result = "";
        if (format != null) {
            String fmt;
            if (format.compareTo("EU") == 0) {
                fmt = Localizer.getInstance().getString(R.string.date_struct_format_date_EU);
            } else {
                fmt = Localizer.getInstance().getString(R.string.date_struct_format_date_US);
            }
            
            if (day != -1 && month != -1 && year != -1) {
                result = String.format(fmt, 
                    String.format("%02d", day), 
                    String.format("%02d", month), 
                    "20" + String.format("%02d", year));
            } else {
                result = "--/--/----";
            }
        }
        return result;
    }

    /**
     * With seconds, any of the three fields at -1 gives "--:--:--"; without seconds, only minute
     * and hour are checked.
     */
    public final String formatTime(boolean includeSeconds) {
        if (includeSeconds) {
            if (second != -1 && minute != -1 && hour != -1) {
                return String.format(Localizer.getInstance().getString(R.string.date_struct_format_time_full),
                    String.format("%02d", hour), 
                    String.format("%02d", minute), 
                    String.format("%02d", second));
            } else {
                return "--:--:--";
            }
        } else {
            if (minute != -1 && hour != -1) {
                return String.format(Localizer.getInstance().getString(R.string.date_struct_format_time),
                    String.format("%02d", hour), 
                    String.format("%02d", minute));
            } else {
                return "--:--";
            }
        }
    }

    public final byte[] toBytes() {
        return new byte[]{second, minute, hour, day, month, year};
    }
}
