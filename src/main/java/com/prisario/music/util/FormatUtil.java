/*
 * Formats durations and sizes in the US locale. For example, 90,500 ms gives 90 s and "1:30", and
 * 1,440,000 bytes divided by 1,048,576 gives "1.37MB".
 */
package com.prisario.music.util;

import java.util.Locale;

public class FormatUtil {
    public static String formatDuration(long ms) {
        long seconds = ms / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatSize(long bytes) {
        return String.format(Locale.US, "%.2fMB", bytes / 1048576.0);
    }
}
