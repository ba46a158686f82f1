/*
 * Formats millisecond durations as clock-style strings, using Locale.US so the digits stay ASCII.
 */
package com.evsavio.appsdk.utils;

import java.util.Locale;

public class TimeUtils {

  public static String generateTime(long milliseconds) {
    // Fractional seconds are dropped. For example, 3725500 ms becomes 3725 s and then "01:02:05";
    // the hours field is left out when it is zero.
    int totalSeconds = (int) Math.floor(milliseconds / 1000.0);
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    return hours > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
        .toString() : String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
  }

  public static String generateTimeWithMiniSec(long milliseconds) {
    int totalSeconds = (int) Math.floor(milliseconds / 1000.0);
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    // 65432 ms gives "01:05.432". Minutes wrap at 60 because no hours field is shown.
    int minisec = (int) (milliseconds % 1000);
    return String.format(Locale.US, "%02d:%02d.%03d", minutes, seconds, minisec).toString();
  }
}
