/*
 * Checks MediaUtils' duration text and its percent conversions, which both work in whole seconds.
 */
package tr.nortatec.philomel.utils;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MediaUtilsTest {

    @Test
    public void durationsShowMinutesAndSecondsWithoutHours() {
        assertEquals("03:05", MediaUtils.formatDuration(185500));
        // 3725000 ms is 1 h 2 min 5 s, and the hour is dropped.
        assertEquals("02:05", MediaUtils.formatDuration(3725000));
    }

    @Test
    public void percentsWorkOnWholeSeconds() {
        assertEquals(24, MediaUtils.playedPercent(61900, 245300));
        // Traces: 61 of 245 s is 24.9%, cut to 24. Half of 185 s is 92.5, cut to 92 s.
        assertEquals(92000, MediaUtils.percentOfDuration(50, 185500));
    }
}
