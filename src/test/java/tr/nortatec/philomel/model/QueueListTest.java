/*
 * Runs QueueList edits on a small queue of titled songs and checks where PlaybackManager's current
 * index and current song end up. Each test starts from a new QueueList set as PlaybackManager's
 * queue. It then writes currentIndex itself before editing, so each expected index follows from
 * the edit alone.
 */
package tr.nortatec.philomel.model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import phone.Phone;
import tr.nortatec.philomel.services.PlaybackManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Every edit of the queue keeps PlaybackManager.currentIndex on the same song. */
@RunWith(RobolectricTestRunner.class)
public class QueueListTest {

    QueueList queue;

    @Before
    public void queue() throws Exception {
        Phone.install("");
        queue = new QueueList(RuntimeEnvironment.getApplication());
        PlaybackManager.setQueue(RuntimeEnvironment.getApplication(), queue);
        Phone.idle();
    }

    void add(String... titles) {
        for (String title : titles) {
            // The three numbers are zero for every song, so titles alone tell the songs apart in
            // these tests.
            queue.addItem(new Song(0, 0, 0, title));
        }
    }

    static String current() {
        // Gives null when nothing is current, which lets a test check that stopped playback stays
        // stopped.
        return PlaybackManager.getCurrentSong() == null ? null : PlaybackManager.getCurrentSong().getTitle();
    }

    List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Song song : queue.getItems()) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    @Test
    public void movesBeforeAcrossAndOfTheCurrentSong() {
        add("A", "B", "C", "D", "E", "F", "G");
        PlaybackManager.currentIndex = 3;

        // Trace from A..G with D at 3. B moves from before D to after it, so D drops to 2. G is
        // put in before D, raising it back to 3. B then moves between two places after D, leaving
        // 3. Moving D itself to 0 takes the index along with it.
        queue.moveItem(1, 3);
        assertEquals(2, PlaybackManager.currentIndex);
        queue.moveItem(6, 2);
        assertEquals(3, PlaybackManager.currentIndex);
        queue.moveItem(4, 6);
        assertEquals(3, PlaybackManager.currentIndex);
        queue.moveItem(3, 0);
        assertEquals(0, PlaybackManager.currentIndex);
        assertEquals("D", current());
        assertEquals(Arrays.asList("D", "A", "C", "G", "E", "F", "B"), titles());
    }

    @Test
    public void removalsAndTheirUndo() {
        add("A", "B", "C", "D", "E");
        PlaybackManager.currentIndex = 3;
        // -1 means nothing is waiting to be undone.
        assertEquals(-1, queue.flushPending());

        queue.removeItem(4);
        assertEquals("D", current());
        queue.removeItem(2);
        assertEquals("D", current());
        // Only the latest removal comes back: C returns at its old index 2, while E, removed
        // before it, stays gone. A second call then has nothing left to undo.
        assertEquals(2, queue.flushPending());
        assertEquals("D", current());
        assertEquals(Arrays.asList("A", "B", "C", "D"), titles());
        assertEquals(-1, queue.flushPending());

        // An add in between sends the removed song back to the end.
        queue.removeItem(0);
        add("F");
        // A was at 0 and comes back at 4, after F.
        assertEquals(4, queue.flushPending());
        assertEquals("D", current());
        assertEquals(Arrays.asList("B", "C", "D", "F", "A"), titles());

        // Removing the playing song stops playback; its undo does not restart it.
        queue.removeItem(2);
        assertEquals(-1, PlaybackManager.currentIndex);
        assertEquals(2, queue.flushPending());
        assertNull(current());
    }

    @Test
    public void clearEmptiesTheQueueAndDropsTheCurrentSong() {
        add("A", "B");
        PlaybackManager.currentIndex = 1;

        queue.clearItems();
        assertEquals(0, queue.size());
        assertEquals(-1, PlaybackManager.currentIndex);
    }
}
