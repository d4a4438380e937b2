/*
 * Checks HistoryMigrator.migrateLists on history stored in an older layout that has only result
 * and date lists per history. The migration fills the missing lists so each holds one value per
 * result. It gives every entry an id, and a favourite reuses the id of the scanned or created
 * entry with the same result. A second run keeps the ids already written.
 */
package history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class HistoryMigratorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void store(String key, String... values) {
        AppPrefs.getInstance(context).saveList(key, new ArrayList<>(Arrays.asList(values)));
    }

    private List<String> stored(String key) {
        return AppPrefs.getInstance(context).loadList(key);
    }

    @Test
    public void backFillsHistorySavedByAnOlderVersion() {
        // The expected types show that the code type comes from the result: a "barcode:" prefix
        // gives CODE 128, "isbn:" gives EAN 13, and anything else gives QR CODE.
        store("result_list_of_scanned", "barcode:123", "isbn:9780306406157", "hello");
        store("date_list_of_scanned", "d1", "d2", "d3");
        // There is one favourite flag for three results, and afterwards the test expects three
        // "false" values, so a list of the wrong length is replaced rather than padded.
        store("is_favorite_of_scanned", "true");
        store("result_list_of_created", "made");
        store("date_list_of_created", "d4");
        // Trace: "hello" matches the third scanned result and "made" the created one, so those
        // favourites take their ids, while "gone" matches nothing and gets a new 36-character id.
        store("result_list_of_favorites", "hello", "made", "gone");
        store("date_list_of_favorites", "d3", "d4", "d5");

        HistoryMigrator.migrateLists(context);

        assertEquals(Arrays.asList("CODE 128", "EAN 13", "QR CODE"), stored("type_of_code_scanned"));
        assertEquals(Arrays.asList("empty", "empty", "empty"), stored("title_list_of_scanned"));
        assertEquals(Arrays.asList("empty", "empty", "empty"), stored("image_data_of_scanned"));
        assertEquals(Arrays.asList("true", "true", "true"), stored("store_images_list_of_scanned"));
        assertEquals(Arrays.asList("false", "false", "false"), stored("is_favorite_of_scanned"));
        assertEquals(Arrays.asList("QR CODE"), stored("type_of_code_created"));
        assertEquals(Arrays.asList("QR CODE", "QR CODE", "QR CODE"), stored("type_of_code_favorites"));

        List<String> scannedIds = stored("ids_list_of_scanned");
        List<String> createdIds = stored("ids_list_of_created");
        assertEquals(3, scannedIds.size());
        assertNotEquals(scannedIds.get(0), scannedIds.get(1));
        List<String> favoriteIds = stored("ids_list_of_favorites");
        assertEquals(Arrays.asList(scannedIds.get(2), createdIds.get(0)), favoriteIds.subList(0, 2));
        assertEquals(36, favoriteIds.get(2).length());

        // A second run must leave the scanned ids from the first run unchanged.
        HistoryMigrator.migrateLists(context);
        assertEquals(scannedIds, stored("ids_list_of_scanned"));
    }
}
