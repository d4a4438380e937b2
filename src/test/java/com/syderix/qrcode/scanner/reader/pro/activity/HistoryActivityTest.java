/*
 * Robolectric tests that drive HistoryActivity through its on-screen controls and check both what
 * the list shows and what the HistoryData stores hold afterwards. Each test first seeds the stores
 * with add(), then builds the activity, so the activity reads the seeded data when it is created.
 * The row helpers idle the main looper before reading RecyclerView children, because binding and
 * list updates run as posted work. Assertions reread the stores through store() after each action,
 * so they check what the activity wrote rather than any object it keeps.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import history.HistoryData;
import history.HistoryData.HistoryType;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /**
     * The same application that store() passes to HistoryData; the export and import tests
     * register streams on its content resolver for the URIs handed to the activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetSharedRoots() throws ReflectiveOperationException {
        // Runs before every test.
        FileProviderRoots.forget();
    }

    static HistoryData store(HistoryType type) {
        // A new HistoryData object on each call, so a later call sees whatever an earlier action
        // wrote for that type.
        return new HistoryData(RuntimeEnvironment.getApplication(), type);
    }

    static void add(HistoryType type, String id, String result, String title, String date, String favourite) {
        // Every seeded item gets type QR CODE, color -16777216, the flag "true" and image "empty";
        // aRowOpensTheResultScreenForItsItem reads these back as the currentColor_, isStoreImage_
        // and imageFile_ extras.
        store(type).add(id, "QR CODE", result, title, date, "-16777216", "true", favourite, "empty");
    }

    /** Scanned: a (untitled text), b (titled phone, favourite); created: c (a link). */
    private HistoryActivity start() {
        // Item b is written to both the scanned and favourites stores, so the favourites store
        // starts out matching b's "true" flag; a is added before b, so the newest-first list shows
        // b at position 0.
        add(HistoryType.SCANNED_HISTORY, "a", "hello world\nsecond line", "empty", "01.02.2026 10:00", "false");
        add(HistoryType.SCANNED_HISTORY, "b", "tel:12345", "My phone", "02.02.2026 11:00", "true");
        add(HistoryType.FAVORITES_HISTORY, "b", "tel:12345", "My phone", "02.02.2026 11:00", "true");
        add(HistoryType.CREATED_HISTORY, "c", "https://example.org", "empty", "03.02.2026 12:00", "false");
        // setup() drives the activity through its creation lifecycle, so the stores must already
        // be filled here.
        return Robolectric.buildActivity(HistoryActivity.class).setup().get();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as RecyclerView layout and list
        // refreshes, so later reads see their result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(android.app.Activity activity, int list, int position) {
        idle();
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out,
        // and the itemView access then throws, so callers only ask for positions that exist.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static int image(View row, int id) {
        // getCreatedFromResId gives the drawable resource the ImageView was set from, so tests
        // compare it with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static int shown(android.app.Activity activity, int list) {
        // Counts adapter items, which reflects the current tab and search filter, not the size of
        // a store.
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    static void confirm(boolean yes) {
        // Acts on the most recent platform AlertDialog, so it must follow the click that opens the
        // confirmation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    private View openActions(HistoryActivity activity, int position) {
        View row = row(activity, R.id.list, position);
        // The star, edit and delete buttons used by the tests are looked up in the returned row
        // after this click.
        row.findViewById(R.id.saved_network_more_btn).performClick();
        idle();
        return row;
    }

    /**
     * Row 0 is b: its title "My phone", a call icon for tel:, and a filled star for its favourite
     * flag. Row 1 is a: its stored title is "empty", so it shows "hello world", the first line of
     * its result, with a text icon and an empty star.
     */
    @Test
    public void listsScannedItemsNewestFirstAndTheTabSwitchesToCreated() {
        HistoryActivity activity = start();
        View first = row(activity, R.id.list, 0);
        assertEquals("My phone", text(first, R.id.itemTitle));
        assertEquals("02.02.2026 11:00", text(first, R.id.itemSubtitle));
        assertEquals(R.drawable.ic_baseline_call_24, image(first, R.id.itemIcon));
        assertEquals(R.drawable.ic_baseline_star_24, image(first, R.id.saved_network_btn_star_yellow));
        View second = row(activity, R.id.list, 1);
        assertEquals("hello world", text(second, R.id.itemTitle));
        assertEquals(R.drawable.ic_textbox, image(second, R.id.itemIcon));
        assertEquals(R.drawable.ic_baseline_star_border_24, image(second, R.id.saved_network_btn_star_yellow));

        activity.findViewById(R.id.created_tab).performClick();
        assertEquals(1, shown(activity, R.id.list));
        View created = row(activity, R.id.list, 0);
        assertEquals("https://example.org", text(created, R.id.itemTitle));
        assertEquals(R.drawable.ic_baseline_link_24, image(created, R.id.itemIcon));
    }

    /**
     * Position 1 is item a; each stored field arrives under an extra key that ends in an
     * underscore.
     */
    @Test
    public void aRowOpensTheResultScreenForItsItem() {
        HistoryActivity activity = start();
        row(activity, R.id.list, 1).findViewById(R.id.save_network_result_layout).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("a", intent.getStringExtra("currentID_"));
        assertEquals("QR CODE", intent.getStringExtra("currentType_"));
        assertEquals("hello world\nsecond line", intent.getStringExtra("resultStr_"));
        assertEquals("empty", intent.getStringExtra("imageFile_"));
        assertEquals("true", intent.getStringExtra("isStoreImage_"));
        assertEquals("-16777216", intent.getStringExtra("currentColor_"));
    }

    @Test
    public void aLongPressOnARowDoesNotAlsoOpenIt() {
        HistoryActivity activity = start();
        View card = row(activity, R.id.list, 1).findViewById(R.id.save_network_result_layout);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theStarAndRenameChangeTheItemAndItsFavouriteCopy() {
        HistoryActivity activity = start();
        openActions(activity, 1).findViewById(R.id.saved_network_btn_star_yellow).performClick();
        assertEquals(Arrays.asList("b", "a"), store(HistoryType.FAVORITES_HISTORY).getIds());
        assertEquals(Arrays.asList("true", "true"), store(HistoryType.SCANNED_HISTORY).getFavorites());

        openActions(activity, 0).findViewById(R.id.saved_network_btn_star_yellow).performClick();
        assertEquals(Arrays.asList("a"), store(HistoryType.FAVORITES_HISTORY).getIds());
        assertEquals(Arrays.asList("true", "false"), store(HistoryType.SCANNED_HISTORY).getFavorites());

        openActions(activity, 1).findViewById(R.id.saved_network_btn_edit).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "hello world", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) found.get(0)).setText("Renamed");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("Renamed", "My phone"), store(HistoryType.SCANNED_HISTORY).getTitles());
        assertEquals(Arrays.asList("Renamed"), store(HistoryType.FAVORITES_HISTORY).getTitles());
        assertEquals("Renamed", text(row(activity, R.id.list, 1), R.id.itemTitle));
    }

    /**
     * Cancelling the delete of b keeps two rows; confirming it removes b from the scanned store
     * and also from favourites. Clear all on the created tab empties only the created store and
     * brings up the empty text.
     */
    @Test
    public void deleteAndClearAllTakeEffectOnlyAfterConfirming() {
        HistoryActivity activity = start();
        openActions(activity, 0).findViewById(R.id.saved_network_btn_del).performClick();
        confirm(false);
        assertEquals(2, shown(activity, R.id.list));
        openActions(activity, 0).findViewById(R.id.saved_network_btn_del).performClick();
        confirm(true);
        assertEquals(Arrays.asList("a"), store(HistoryType.SCANNED_HISTORY).getIds());
        assertTrue(store(HistoryType.FAVORITES_HISTORY).getIds().isEmpty());
        assertEquals(1, shown(activity, R.id.list));

        activity.findViewById(R.id.created_tab).performClick();
        activity.findViewById(R.id.clear_all).performClick();
        confirm(true);
        assertTrue(store(HistoryType.CREATED_HISTORY).getIds().isEmpty());
        assertEquals(Arrays.asList("a"), store(HistoryType.SCANNED_HISTORY).getIds());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }

    @Test
    public void searchFiltersByTitleParsedTextOrDate() {
        HistoryActivity activity = start();
        SearchView search = activity.findViewById(R.id.searchView);
        search.setQuery("PHONE", false);
        assertEquals(1, shown(activity, R.id.list));
        assertEquals("My phone", text(row(activity, R.id.list, 0), R.id.itemTitle));
        search.setQuery("world", false);
        assertEquals("hello world", text(row(activity, R.id.list, 0), R.id.itemTitle));
        search.setQuery("second line", false);
        assertEquals(0, shown(activity, R.id.list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.searchLayout).getVisibility());
        search.setQuery("02.02.", false);
        assertEquals("My phone", text(row(activity, R.id.list, 0), R.id.itemTitle));
        search.setQuery("", false);
        assertEquals(2, shown(activity, R.id.list));
    }

    /**
     * The CSV has a header row, quotes every field, keeps a's newline inside its quotes, writes
     * title "empty" literally, follows store order a, b rather than screen order, and has no
     * trailing newline. Option 0 asks for a document named scanned_history.csv and writes to the
     * returned URI; option 1 writes the same text to cache/images and sends it through a chooser
     * as a text/csv stream.
     */
    @Test
    public void exportWritesTheShownHistoryAsCsvToAChosenDocumentOrAShare() throws Exception {
        HistoryActivity activity = start();
        String csv = "id,date,title,result,type,color\n"
                + "\"a\",\"01.02.2026 10:00\",\"empty\",\"hello world\nsecond line\",\"QR CODE\",\"-16777216\"\n"
                + "\"b\",\"02.02.2026 11:00\",\"My phone\",\"tel:12345\",\"QR CODE\",\"-16777216\"";
        activity.findViewById(R.id.export_all).performClick();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 0, 0);
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("scanned_history.csv", create.getStringExtra(Intent.EXTRA_TITLE));
        Uri doc = Uri.parse("content://docs/scanned_history.csv");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(doc, out);
        shadowOf(activity).receiveResult(create, android.app.Activity.RESULT_OK, new Intent().setData(doc));
        assertEquals(csv, out.toString());
        assertEquals(activity.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.export_all).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/csv", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("scanned_history.csv"));
        File cached = new File(activity.getCacheDir(), "images/scanned_history.csv");
        assertEquals(csv, new String(Files.readAllBytes(cached.toPath())));
    }

    @Test
    public void importReadsACsvIntoTheShownHistoryAndRefusesOneWithoutAResultColumn() {
        HistoryActivity activity = start();
        String csv = "id,date,title,result,type,color\n"
                + "\"x\",\"05.03.2026 09:00\",\"Imported\",\"hello there\",\"AZTEC\",\"-1\"\n"
                + "\"y\",\"06.03.2026 09:00\",\"empty\",\"mailto:me@example.org\",\"QR CODE\",\"-16777216\"\n";
        importCsv(activity, "ok.csv", csv);
        assertEquals(activity.getString(R.string.saved_success), ShadowToast.getTextOfLatestToast());
        HistoryData scanned = store(HistoryType.SCANNED_HISTORY);
        assertEquals(Arrays.asList("a", "b", "x", "y"), scanned.getIds());
        assertEquals(Arrays.asList("hello world\nsecond line", "tel:12345", "hello there", "mailto:me@example.org"), scanned.getResults());
        assertEquals("AZTEC", scanned.getTypes().get(2));
        assertEquals("Imported", scanned.getTitles().get(2));
        assertEquals("-1", scanned.getColors().get(2));
        assertEquals("06.03.2026 09:00", scanned.getDates().get(3));
        assertEquals(4, shown(activity, R.id.list));
        assertEquals(R.drawable.ic_baseline_email_24, image(row(activity, R.id.list, 0), R.id.itemIcon));

        importCsv(activity, "bad.csv", "id,date,title\n\"z\",\"07.03.2026 09:00\",\"No result\"\n");
        assertEquals(activity.getString(R.string.something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals(4, store(HistoryType.SCANNED_HISTORY).getIds().size());

        importCsv(activity, "only.csv", "result\n\"just text\"\n");
        scanned = store(HistoryType.SCANNED_HISTORY);
        assertEquals("just text", scanned.getResults().get(4));
        assertEquals(36, ((String) scanned.getIds().get(4)).length());
        assertEquals(Arrays.asList("empty", "QR CODE", "-16777216", "false"), Arrays.asList(scanned.getTitles().get(4),
                scanned.getTypes().get(4), scanned.getColors().get(4), scanned.getFavorites().get(4)));
    }

    private void importCsv(HistoryActivity activity, String name, String csv) {
        // Import first asks for confirmation; only after it is confirmed does a chooser wrapping
        // ACTION_GET_CONTENT start.
        activity.findViewById(R.id.import_all).performClick();
        confirm(true);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri uri = Uri.parse("content://docs/" + name);
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(csv.getBytes()));
        // Delivering RESULT_OK with the registered URI makes the activity read the CSV; the idle
        // lets the list refresh before the caller asserts.
        shadowOf(activity).receiveResult(chooser, android.app.Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void withNothingStoredTheEmptyStateShows() {
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.export_all).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.searchLayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.import_all).getVisibility());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
