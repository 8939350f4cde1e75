package me.melnevik.muyu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

public class SystemUtils {

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Puts the minutes of millis for "mm" and the seconds for "ss" into pattern, each two digits;
     * the minutes do not wrap at an hour.
     */
    public static String formatTime(String pattern, long millis) {
        long seconds = millis / 1000;
        return pattern.replace("mm", String.format(Locale.US, "%02d", seconds / 60))
                .replace("ss", String.format(Locale.US, "%02d", seconds % 60));
    }
}
