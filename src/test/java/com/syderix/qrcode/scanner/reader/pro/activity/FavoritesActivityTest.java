/*
 * Tests the favourites screen under Robolectric, reusing HistoryActivityTest's helpers to seed the
 * history stores and read rows back. The stores are filled before the activity is built. Clicks
 * then go through the row views and the shared confirm dialog. Outcomes are checked in three
 * places: the favourites store, the favourite flags of the source histories, and the intents the
 * screen starts.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.add;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.confirm;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.image;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.row;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.shown;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.store;
import static com.syderix.qrcode.scanner.reader.pro.activity.HistoryActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import history.HistoryData.HistoryType;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    /** Favourites: s (scanned text), c (created link), newest last; both flagged in their history. */
    private FavoritesActivity start() {
        // The source history entries are written with the flag "true". Removing a favourite can
        // then be seen as that flag turning "false" in the created or scanned history.
        add(HistoryType.SCANNED_HISTORY, "s", "hello", "empty", "01.02.2026 10:00", "true");
        add(HistoryType.CREATED_HISTORY, "c", "https://example.org", "My link", "02.02.2026 11:00", "true");
        add(HistoryType.FAVORITES_HISTORY, "s", "hello", "empty", "01.02.2026 10:00", "true");
        add(HistoryType.FAVORITES_HISTORY, "c", "https://example.org", "My link", "02.02.2026 11:00", "true");
        // Built last so the activity sees the seeded stores when it starts.
        return Robolectric.buildActivity(FavoritesActivity.class).setup().get();
    }

    @Test
    public void listsTheFavouritesAndARowOpensTheResultScreen() {
        FavoritesActivity activity = start();
        // Row 0 is c, the favourite added last, so the list shows the newest first.
        View first = row(activity, R.id.recycler_view, 0);
        assertEquals("My link", text(first, R.id.itemTitle));
        assertEquals("02.02.2026 11:00", text(first, R.id.itemSubtitle));
        // Favourite rows show the filled star and hide the more button.
        assertEquals(R.drawable.ic_baseline_star_24, image(first, R.id.saved_network_btn_star));
        assertEquals(View.VISIBLE, first.findViewById(R.id.saved_network_btn_star).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.saved_network_more_btn).getVisibility());
        assertEquals("hello", text(row(activity, R.id.recycler_view, 1), R.id.itemTitle));

        // Clicking the row body, not the star, opens ResultActivity with each of the item's fields
        // passed as a string extra. The type comes out as QR CODE and the stored-image flag as
        // true.
        first.findViewById(R.id.save_network_result_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("c", intent.getStringExtra("currentID_"));
        assertEquals("QR CODE", intent.getStringExtra("currentType_"));
        assertEquals("https://example.org", intent.getStringExtra("resultStr_"));
        assertEquals("empty", intent.getStringExtra("imageFile_"));
        assertEquals("true", intent.getStringExtra("isStoreImage_"));
        assertEquals("-16777216", intent.getStringExtra("currentColor_"));
    }

    @Test
    public void theStarRemovesOneAfterConfirmingAndTheDeleteButtonClearsAll() {
        FavoritesActivity activity = start();
        // The star asks first. Declining leaves both favourites in the store.
        row(activity, R.id.recycler_view, 0).findViewById(R.id.saved_network_btn_star).performClick();
        confirm(false);
        assertEquals(2, store(HistoryType.FAVORITES_HISTORY).getIds().size());
        // Confirming removes only c: its flag in the created history becomes false, the scanned
        // history's flag is untouched, and the list drops to one row.
        row(activity, R.id.recycler_view, 0).findViewById(R.id.saved_network_btn_star).performClick();
        confirm(true);
        assertEquals(Arrays.asList("s"), store(HistoryType.FAVORITES_HISTORY).getIds());
        assertEquals(Arrays.asList("false"), store(HistoryType.CREATED_HISTORY).getFavorites());
        assertEquals(Arrays.asList("true"), store(HistoryType.SCANNED_HISTORY).getFavorites());
        assertEquals(1, shown(activity, R.id.recycler_view));

        // After confirmation the delete button clears every favourite and unflags the scanned
        // entry too. With nothing left, the empty text shows.
        activity.findViewById(R.id.delete_button).performClick();
        confirm(true);
        assertTrue(store(HistoryType.FAVORITES_HISTORY).getIds().isEmpty());
        assertEquals(Arrays.asList("false"), store(HistoryType.SCANNED_HISTORY).getFavorites());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void withNothingStoredTheEmptyStateShows() {
        // Nothing is seeded here. Each Robolectric test starts with empty stores, so the list and
        // the delete button are hidden and only the empty text shows.
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.delete_button).getVisibility());
    }
}
