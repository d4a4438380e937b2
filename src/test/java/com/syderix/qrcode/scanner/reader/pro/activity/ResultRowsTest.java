/*
 * Robolectric tests that open the result screen for one scanned value, click its numbered action
 * rows and check the intent each row starts or the effect it leaves behind. The row helper drives
 * every click, runs pending main-looper work and unwraps a chooser so that the asserts see the
 * real target intent. Preferences are written into AppPrefs before or between clicks to switch
 * between variants of a row, such as the browser mode or the search engine. Some rows start
 * nothing and show a list dialog or a toast, and those tests read the latest dialog or toast
 * instead.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static com.syderix.qrcode.scanner.reader.pro.activity.ResultActivityTest.context;
import static com.syderix.qrcode.scanner.reader.pro.activity.ResultActivityTest.open;
import static com.syderix.qrcode.scanner.reader.pro.activity.ResultActivityTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import androidx.browser.customtabs.CustomTabsIntent;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;

import prefs.AppPrefs;

/** Each action row of the result screen, clicked, ends in the intent or effect of its type. */
@RunWith(RobolectricTestRunner.class)
public class ResultRowsTest {
    /**
     * Indexed by row number counted from 1, so slot 0 is a filler and row(a, 1) clicks
     * first_row_layout.
     */
    static final int[] ROWS = {0, R.id.first_row_layout, R.id.second_row_layout, R.id.third_row_layout,
            R.id.fourth_row_layout, R.id.fifth_row_layout};

    /**
     * Runs before each test so that any AsyncTask the screen starts completes during the click and
     * not on a background executor.
     */
    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
    }

    /**
     * Clicks the row, idles the main looper so posted work runs, then returns the next started
     * intent. An ACTION_CHOOSER wrapper is replaced by its EXTRA_INTENT, and the result is null
     * when the click started nothing.
     */
    static Intent row(ResultActivity a, int row) {
        a.findViewById(ROWS[row]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(a).getNextStartedActivity();
        return started != null && Intent.ACTION_CHOOSER.equals(started.getAction())
                ? started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    @Test
    public void linkRowOpensTheBrowserOrACustomTabOrTheInAppBrowser() {
        // The same screen is clicked three times while the settings change, so each later step
        // depends on the preference and shadow state set before it.
        ResultActivity a = open("example.org");
        Intent view = row(a, 1);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://example.org", view.getDataString());
        assertFalse(view.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        // With in_app_browser on, the intent carries a custom-tabs session extra.
        AppPrefs.getInstance(context()).putBoolean("in_app_browser", true);
        Intent tab = row(a, 1);
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION));
        assertEquals("http://example.org", tab.getDataString());

        // From here on, starting an intent that no activity resolves fails, and the row then ends
        // in InAppBrowserActivity with the URL in "currentURL_".
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent inApp = row(a, 1);
        assertEquals(InAppBrowserActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("http://example.org", inApp.getStringExtra("currentURL_"));
    }

    @Test
    public void textRowSearchesWithTheChosenEngine() {
        AppPrefs.getInstance(context()).putString("search_engine", "BING");
        ResultActivity a = open("hello world");
        assertEquals("Text", text(a, R.id.result_type_title));
        // The chosen engine's query URL gets the text form-encoded, so "hello world" becomes
        // "hello+world".
        assertEquals("https://www.bing.com/search?q=hello+world", row(a, 1).getDataString());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void productRowsSearchTheWebTheShoppingPagesAndTheShopsOfTheRegion() {
        ResultActivity a = open("EAN 13", "barcode:4006381333931", "empty", "-16777216");
        assertEquals("Shopping-Suche", text(a, R.id.second_row_title));
        assertEquals("Otto", text(a, R.id.fifth_row_title));
        assertEquals("https://www.google.com/search?q=4006381333931", row(a, 1).getDataString());
        assertEquals("https://www.google.de/search?q=4006381333931&tbm=shop", row(a, 2).getDataString());
        assertEquals("https://www.amazon.de/s?k=4006381333931", row(a, 3).getDataString());
        assertEquals("https://www.ebay.de/sch/i.html?_nkw=4006381333931", row(a, 4).getDataString());
        assertEquals("https://www.otto.de/suche/4006381333931", row(a, 5).getDataString());
    }

    @Test
    public void bookRowSearchesGoogleBooks() {
        // The "isbn:" prefix puts a Google Books lookup on row 2, with the digits placed after
        // "vid=isbn".
        ResultActivity a = open("EAN 13", "isbn:9780306406157", "empty", "-16777216");
        assertEquals("https://books.google.co.in/books?vid=isbn9780306406157", row(a, 2).getDataString());
    }

    @Test
    public void phoneRowsCallTextAndAddTheNumberToContacts() {
        ResultActivity a = open("tel:+4930123");
        Intent call = row(a, 1);
        // Calling goes through ACTION_DIAL with a tel: URI, and row 3 is labelled "Add contact"
        // and fills the insert intent's PHONE extra.
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel", call.getScheme());
        assertEquals("+4930123", call.getData().getSchemeSpecificPart());
        assertEquals("sms:+4930123", row(a, 2).getDataString());
        assertEquals("Add contact", text(a, R.id.third_row_title));
        Intent contact = row(a, 3);
        assertEquals(ContactsContract.Intents.Insert.ACTION, contact.getAction());
        assertEquals("+4930123", contact.getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void callRowsDialAlsoWithTheCallPermissionGranted() {
        // Even with CALL_PHONE granted, the number in a tel: result and in a MECARD TEL field
        // still reaches the started intent's data.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertEquals("+4930123", row(open("tel:+4930123"), 1).getData().getSchemeSpecificPart());
        assertEquals("tel:111", row(open("MECARD:N:Doe,Ann;TEL:111;;"), 1).getDataString());
    }

    @Test
    public void contactCallsOrTextsItsOnlyNumberOrOffersAChoiceOfSeveral() {
        ResultActivity one = open("MECARD:N:Doe,Ann;TEL:111;;");
        assertEquals("tel:111", row(one, 1).getDataString());
        assertEquals("sms:111", row(one, 2).getDataString());

        ResultActivity a = open("BEGIN:VCARD\nN:Doe;Ann\nTEL:111\nTEL:222\nURL:example.org\n"
                + "ADR:;;Main St 1;Town;;;\nEND:VCARD");
        // With two TEL fields, rows 1 and 2 start nothing and show a list of the numbers. Picking
        // index 1 ("222") then starts tel:222 and sms:222 in turn.
        String[] schemes = {"tel:", "sms:"};
        for (int r = 1; r <= 2; r++) {
            assertNull(row(a, r));
            ShadowAlertDialog chooser = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            assertArrayEquals(new CharSequence[]{"111", "222"}, chooser.getItems());
            chooser.clickOnItem(1);
            assertEquals(schemes[r - 1] + "222", shadowOf(a).getNextStartedActivity().getDataString());
        }
        assertEquals("https://example.org", row(a, 3).getDataString());
        // The empty ADR components are dropped and the rest are joined with ", ", which gives
        // "Main St 1, Town" as the maps query.
        assertEquals("http://maps.google.co.in/maps?q=Main St 1, Town", row(a, 5).getDataString());
    }

    @Test
    public void contactFieldLastInAMecardNeedsNoClosingSemicolon() {
        // Each field is read even when it is the last one and has no ";" after it: TEL for row 1,
        // EMAIL for row 4 and ADR for row 5.
        assertEquals("tel:111", row(open("MECARD:N:Bob;TEL:111"), 1).getDataString());
        assertArrayEquals(new String[]{"bob@example.org"},
                row(open("MECARD:N:Bob;EMAIL:bob@example.org"), 4).getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("http://maps.google.co.in/maps?q=Main St 1", row(open("MECARD:N:Bob;ADR:Main St 1"), 5).getDataString());
    }

    @Test
    public void smsRowsSendTheMessageAndAddTheNumberToContacts() {
        ResultActivity a = open("SMSTO:555:see you:soon");
        Intent sms = row(a, 1);
        assertEquals("sms:555", sms.getDataString());
        // Only the first colon after the number splits it off, so "see you:soon" stays whole as
        // the sms_body.
        assertEquals("see you:soon", sms.getStringExtra("sms_body"));
        assertEquals("555", row(a, 2).getStringExtra(ContactsContract.Intents.Insert.PHONE));
    }

    @Test
    public void emailRowWritesToAPlainAddressOrWithTheMatmsgFields() {
        Intent mail = row(open("ann@example.org"), 1);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"ann@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // From a MATMSG, TO, SUB and BODY fill EXTRA_EMAIL, EXTRA_SUBJECT and EXTRA_TEXT.
        mail = row(open("MATMSG:TO:bob@example.org;SUB:Hi;BODY:See you;;"), 1);
        assertArrayEquals(new String[]{"bob@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Hi", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("See you", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eventRowsSearchShowRouteAndAddTheEvent() {
        ResultActivity a = open("BEGIN:VEVENT\nSUMMARY:Party\nLOCATION:Town Hall\n"
                + "DTSTART:20260102T100000Z\nDTEND:20260102T120000Z\nEND:VEVENT");
        // SUMMARY drives the web search, and LOCATION drives both the map query (q=) and the route
        // (daddr=).
        assertEquals("https://www.google.com/search?q=Party", row(a, 1).getDataString());
        assertEquals("http://maps.google.co.in/maps?q=Town Hall", row(a, 2).getDataString());
        assertEquals("http://maps.google.com/maps?daddr=Town Hall", row(a, 3).getDataString());
        Intent event = row(a, 4);
        assertEquals("vnd.android.cursor.item/event", event.getType());
        assertEquals("Party", event.getStringExtra(CalendarContract.Events.TITLE));
        // The trailing Z makes DTSTART UTC, so the begin-time extra must equal the epoch millis of
        // the same instant.
        assertEquals(Instant.parse("2026-01-02T10:00:00Z").toEpochMilli(),
                event.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0));
        // A plain event with no recurrence leaves no RRULE extra on the intent.
        assertFalse(event.hasExtra(CalendarContract.Events.RRULE));
    }

    @Test
    public void geoRowsShowTheMapAndTheRouteAndReportAnUnreadablePlace() {
        ResultActivity a = open("geo:48.85,2.35");
        Intent map = row(a, 1);
        // The coordinates are repeated as a q= query, and the intent is pinned to the Google Maps
        // package.
        assertEquals("geo:48.85,2.35?q=48.85,2.35", map.getDataString());
        assertEquals("com.google.android.apps.maps", map.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?daddr=48.85,2.35", row(a, 2).getDataString());

        a = open("geo:north");
        // An unparseable geo value starts nothing and shows the "No app can handle this action"
        // toast.
        assertNull(row(a, 1));
        assertEquals("No app can handle this action", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiRowConnectsToTheNetwork() {
        ResultActivity a = open("WIFI:S:Home;T:WPA;P:secret;;");
        row(a, 1);
        WifiManager wifi = (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
        // The shadow records the id of the network most recently enabled, and its stored
        // configuration is read back by that id.
        int network = shadowOf(wifi).getLastEnabledNetwork().first;
        WifiConfiguration config = shadowOf(wifi).getWifiConfiguration(network);
        // SSID and key are stored wrapped in double quotes.
        assertEquals("\"Home\"", config.SSID);
        assertEquals("\"secret\"", config.preSharedKey);
        assertEquals("Connecting to the network", ShadowToast.getTextOfLatestToast());

        // Backslash escapes in WIFI fields are undone: "\;" becomes ";", "\:" becomes ":" and "\\"
        // becomes a single backslash.
        row(open("WIFI:S:Caf\\;e\\:1;T:WPA;P:a\\\\b;;"), 1);
        config = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
        assertEquals("\"Caf;e:1\"", config.SSID);
        assertEquals("\"a\\b\"", config.preSharedKey);
    }
}
