/*
 * Static helpers build an album-art content URI and convert millisecond durations to mm:ss text
 * and to or from whole percentages.
 */
package tr.nortatec.philomel.utils;

import android.content.ContentUris;
import android.net.Uri;

import java.util.concurrent.TimeUnit;

public class MediaUtils {

    /**
     * albumId is unboxed, so a null id throws NullPointerException.
     */
    public static Uri albumArtUri(Long albumId) {
        return ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId);
    }

    /**
     * Hours are dropped: 3,725,000 ms gives 02:05.
     */
    public static String formatDuration(int millis) {
        long duration = millis;
        return String.format("%02d:%02d",
            TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
            TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
                 );
    }

    /**
     * Example: 90,500 of 180,999 ms truncates to 90 of 180 s, giving 50.
     */
    public static int playedPercent(long position, long totalDuration) {
        // Convert them to seconds (truncate fractional seconds)
        position = (int) (position / 1000);
        totalDuration = (int) (totalDuration / 1000);

        // Calculate percentage
        return (int) (((double) position / totalDuration) * 100);
    }

    /**
     * Example: 50 percent of 185,500 ms is 185 s times 0.5, truncated to 92 and returned as
     * 92,000.
     */
    public static int percentOfDuration(int percent, int duration) {
        // Convert duration to seconds
        duration = duration / 1000;
        // Calculate amount
        return ((int)(duration * (percent / 100.0))) * 1000;
    }
}
