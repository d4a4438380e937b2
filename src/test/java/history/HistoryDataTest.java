/*
 * Robolectric tests for HistoryData. Each test writes through one instance and then reads through
 * a new instance of the same HistoryType, so the assertions check what was stored, not what one
 * object holds in memory. The scanned, created and favourites histories are kept apart. Entries
 * are found by id, and addOrUpdate matches an existing entry by its result text.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import history.HistoryData.HistoryType;

@RunWith(RobolectricTestRunner.class)
public class HistoryDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a new instance on every call, which the tests use to reload the stored lists after a
     * change.
     */
    private HistoryData history(HistoryType type) {
        return new HistoryData(context, type);
    }

    @Test
    public void keepsScannedItemsAcrossInstancesWithAnyText() {
        // The result holds newlines, a comma, an apostrophe and double quotes, and the assertions
        // below show that none of them split or alter the entry once it is stored and read back.
        String text = "BEGIN:VCARD\nN:O'Brien, \"Pat\"\nEND:VCARD";
        // The arguments run id, type, result, title, date, colour, a flag, the favourite flag and
        // image data; the second test's getFavorites and getImageData results show where the last
        // two sit.
        history(HistoryType.SCANNED_HISTORY).add("id1", "QR CODE", text, "empty", "01.02.2026 10:00",
                "-16777216", "true", "false", "empty");
        HistoryData reloaded = history(HistoryType.SCANNED_HISTORY);
        assertEquals(Arrays.asList("id1"), reloaded.getIds());
        assertEquals(Arrays.asList(text), reloaded.getResults());
        assertEquals(Arrays.asList("QR CODE"), reloaded.getTypes());
        // Adding to the scanned history leaves the created history with no ids.
        assertTrue(history(HistoryType.CREATED_HISTORY).getIds().isEmpty());
    }

    @Test
    public void addOrUpdateOfAKnownTextKeepsItsIdAndFavouriteAndRefreshesTheFavouriteCopy() {
        HistoryData scanned = history(HistoryType.SCANNED_HISTORY);
        scanned.add("old", "QR CODE", "hello", "My title", "d1", "-16777216", "true", "true", "empty");
        scanned.add("other", "QR CODE", "bye", "empty", "d0", "-16777216", "true", "false", "empty");
        history(HistoryType.FAVORITES_HISTORY).add("old", "QR CODE", "hello", "My title", "d1", "-16777216", "true", "true", "empty");

        // Trace: the result "hello" already belongs to "old", so that entry keeps id "old" and
        // favourite "true" but takes date "d2" and moves behind "other", while the favourites copy
        // with the same id takes type AZTEC and the image path "/p.jpg".
        history(HistoryType.SCANNED_HISTORY).addOrUpdate("new", "AZTEC", "hello", "empty", "d2", "-1", "true", "false", "/p.jpg");

        HistoryData after = history(HistoryType.SCANNED_HISTORY);
        assertEquals(Arrays.asList("other", "old"), after.getIds());
        assertEquals(Arrays.asList("false", "true"), after.getFavorites());
        assertEquals(Arrays.asList("d0", "d2"), after.getDates());
        HistoryData favorites = history(HistoryType.FAVORITES_HISTORY);
        assertEquals(Arrays.asList("old"), favorites.getIds());
        assertEquals(Arrays.asList("AZTEC"), favorites.getTypes());
        assertEquals(Arrays.asList("/p.jpg"), favorites.getImageData());

        // Text that matches no stored result is appended under the id passed in.
        history(HistoryType.SCANNED_HISTORY).addOrUpdate("fresh", "QR CODE", "new text", "empty", "d3", "-1", "true", "false", "empty");
        assertEquals(Arrays.asList("other", "old", "fresh"), history(HistoryType.SCANNED_HISTORY).getIds());
    }

    @Test
    public void removesSetsAndClears() {
        HistoryData created = history(HistoryType.CREATED_HISTORY);
        for (String id : new String[]{"a", "b", "c", "d"}) {
            created.add(id, "QR CODE", "text " + id, "empty", "d", "-16777216", "true", "false", "empty");
        }
        // setFavorite, setTitle and setColor find their entry by id, and the colour value may hold
        // two colours joined by a semicolon.
        created.setFavorite("b", "true");
        created.setTitle("c", "Renamed");
        created.setColor("d", "-65536;-16776961");
        created.removeById("a");
        // Removing an id that is not stored changes nothing, as the three ids left afterwards
        // show.
        created.removeById("missing");

        HistoryData after = history(HistoryType.CREATED_HISTORY);
        assertEquals(Arrays.asList("b", "c", "d"), after.getIds());
        assertEquals(Arrays.asList("true", "false", "false"), after.getFavorites());
        assertEquals(Arrays.asList("empty", "Renamed", "empty"), after.getTitles());
        assertEquals(Arrays.asList("-16777216", "-16777216", "-65536;-16776961"), after.getColors());

        // removeAll takes a list of ids; removing "b" and "d" leaves only the entry with result
        // "text c".
        after.removeAll(new ArrayList<>(Arrays.asList("b", "d")));
        assertEquals(Arrays.asList("text c"), history(HistoryType.CREATED_HISTORY).getResults());

        // After clear the ids and titles read back empty, and the history still takes a new entry.
        history(HistoryType.CREATED_HISTORY).clear();
        HistoryData cleared = history(HistoryType.CREATED_HISTORY);
        assertTrue(cleared.getIds().isEmpty());
        assertTrue(cleared.getTitles().isEmpty());
        cleared.add("e", "QR CODE", "again", "empty", "d", "-16777216", "true", "false", "empty");
        assertEquals(Arrays.asList("e"), history(HistoryType.CREATED_HISTORY).getIds());
    }
}
