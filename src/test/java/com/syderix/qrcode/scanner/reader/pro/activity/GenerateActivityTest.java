/*
 * Drives GenerateActivity under Robolectric for each content type. Fields are filled, Generate is
 * pressed, and the text the created history stored last is compared with the expected payload.
 * Background work runs inline and the main looper is idled after each action, so results are in
 * place before they are read. Contact and calendar rows come from a test ContentProvider whose
 * answer each test sets, and places come from a one-place geocoder shadow. Wi-Fi scans, locations,
 * the clipboard and permissions come from Robolectric's shadows. Rendered codes are decoded again
 * with ResultActivityTest's decoder to check that they round-trip.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.WifiParsedResult;
import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import app.result.BarcodeGenerator;
import app.search.BarcodeConstants;
import history.HistoryData;

@RunWith(RobolectricTestRunner.class)
public class GenerateActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Answers each query from the test's function. */
    public static class Provider extends ContentProvider {
        /**
         * A test answers from the URI, the selection and its arguments only. Projection and sort
         * order never reach it, so it returns whatever columns it builds.
         */
        interface Answer {
            Cursor query(Uri uri, String selection, String[] args);
        }

        /**
         * Static so that the provider instance Robolectric creates reads the function the current
         * test set. Each test that registers the provider sets it first.
         */
        static Answer answer;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return answer.query(uri, s, a); }
        /**
         * Only queries carry test data; the other operations return null or zero.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A geocoder that knows one place. */
    @Implements(Geocoder.class)
    public static class OnePlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.US);
            address.setLatitude(48.8584);
            address.setLongitude(2.2945);
            return name.equals("Eiffel Tower") ? Collections.singletonList(address) : Collections.emptyList();
        }
    }

    @Before
    public void runBackgroundWorkInline() throws ReflectiveOperationException {
        // Runs AsyncTask work on the calling thread, so a generate or a save finishes within the
        // click and its results can be read at once.
        AsyncTask.setDefaultExecutor(Runnable::run);
        // Clears FileProvider's cached roots. Otherwise they would still point at an earlier
        // test's files folder when this test shares a file.
        FileProviderRoots.forget();
    }

    @After
    public void restore() {
        // Puts back the shared executor and the static barcode size. A test that changed them,
        // such as the resize test, then cannot leak into the next one, which expects 1080 pixels.
        AsyncTask.setDefaultExecutor(AsyncTask.SERIAL_EXECUTOR);
        BarcodeGenerator.setSize(1080, 1080);
    }

    private GenerateActivity open(int type) {
        // The type extra picks which form the activity shows.
        Intent intent = new Intent(context, GenerateActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
    }

    private void grant(String... permissions) {
        // Granted on the application, so the activity's permission checks see them as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    private static void type(Activity activity, int id, String text) {
        field(activity, id).setText(text);
    }

    private static String text(Activity activity, int id) {
        return field(activity, id).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HistoryData created() {
        return new HistoryData(context, HistoryData.HistoryType.CREATED_HISTORY);
    }

    /**
     * Reads the last entry, where the newest stored item is expected.
     */
    private static String last(List list) {
        return (String) list.get(list.size() - 1);
    }

    /** Presses Generate and gives the text the created history stored last. */
    private String generate(Activity activity) {
        activity.findViewById(R.id.generateButton).performClick();
        // The history is read only after the main looper has run what the click queued.
        idle();
        return last(created().getResults());
    }

    /**
     * Expects a BitmapDrawable in the result image, which is there once a code has been generated.
     */
    private static Bitmap shownCode(Activity activity) {
        ImageView image = activity.findViewById(R.id.barcodeImage);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The text a list row shows. */
    private static String row(ListView list, int position) {
        // Asks the adapter for a new view rather than reading the laid-out list, so rows off
        // screen can be read too. Simple rows are TextViews; composite rows keep their label in
        // the last child.
        View view = list.getAdapter().getView(position, null, list);
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        ViewGroup group = (ViewGroup) view;
        return ((TextView) group.getChildAt(group.getChildCount() - 1)).getText().toString();
    }

    private static ListView latestList() {
        // Cast to the androidx dialog type, which the activity's list pickers are expected to be.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** Clicks the row of the latest list dialog that shows the given text. */
    private static void pick(String text) {
        // Matches by substring and clicks the first match, passing the index as both position and
        // id. If no row contains the text, an AssertionError names it.
        ListView list = latestList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (row(list, i).contains(text)) {
                list.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    private static MatrixCursor rows(String[] columns, Object... values) {
        MatrixCursor cursor = new MatrixCursor(columns);
        // Values are laid out row by row, one per column, so 2 columns and 4 values give 2 rows.
        // No values give an empty cursor. A count that is not a multiple of the column count makes
        // copyOfRange pad the last row with nulls.
        for (int i = 0; i < values.length; i += columns.length) {
            cursor.addRow(Arrays.copyOfRange(values, i, i + columns.length));
        }
        return cursor;
    }

    @Test
    public void textIsRenderedAndStoredInTheCreatedHistory() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_TEXT);
        type(activity, R.id.firstInput, "Hello world");
        // Plain text is stored unchanged as a QR code, and the result card shows it at the default
        // 1080 pixels.
        assertEquals("Hello world", generate(activity));
        assertEquals(BarcodeConstants.QR_CODE_NAME, last(created().getTypes()));
        assertEquals(context.getString(R.string.code_generated), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.resultCard).getVisibility());
        assertEquals(1080, shownCode(activity).getWidth());
    }

    @Test
    public void clipboardTextIsTakenOnFocusAndGeneratedAtOnce() {
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "from the clipboard"));
        // The clipboard is filled before the activity starts. Its text is taken when the window
        // gains focus, which is why windowFocusChanged(true) is called.
        Intent intent = new Intent(context, GenerateActivity.class).putExtra("type", BarcodeConstants.TYPE_CLIPBOARD);
        GenerateActivity activity = Robolectric.buildActivity(GenerateActivity.class, intent).setup()
                .windowFocusChanged(true).get();
        idle();
        assertEquals("from the clipboard", text(activity, R.id.firstInput));
        assertEquals("from the clipboard", last(created().getResults()));
    }

    @Test
    public void urlGetsASchemeOnlyWhenItHasNone() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_URL);
        type(activity, R.id.firstInput, "example.org");
        assertEquals("http://example.org", generate(activity));
        type(activity, R.id.firstInput, "HTTPS://example.org/a");
        assertEquals("HTTPS://example.org/a", generate(activity));
    }

    @Test
    public void appPickedFromTheInstalledAppsGivesItsStoreLink() {
        // Registers a launcher activity so that this package appears among the installed apps the
        // picker lists.
        ComponentName main = new ComponentName("org.example.notes", "org.example.notes.Main");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(main, launcher);
        GenerateActivity activity = open(BarcodeConstants.TYPE_APP);
        // The pick button lists launchable apps; the chosen package becomes a store details link.
        activity.findViewById(R.id.contactPickButton).performClick();
        idle();
        pick("org.example.notes");
        assertEquals("https://play.google.com/store/apps/details?id=org.example.notes", generate(activity));
    }

    @Test
    public void contactPickedFromContactsFillsEveryFieldAndGivesAVCard() {
        grant(Manifest.permission.READ_CONTACTS);
        String[] data = {"data1"};
        // The contact lookup returns contact 7 with a phone. Data queries filtered on contact 7
        // are split by path into phones, emails and postal addresses. Any other contact-7 query
        // returns the organisation or the website, chosen by the MIME type in args[1]. Queries not
        // filtered on contact 7 get an empty cursor.
        Provider.answer = (uri, selection, args) -> {
            String path = uri.getPath();
            if (path.startsWith("/contacts")) {
                return rows(new String[]{"_id", "has_phone_number", "display_name"}, "7", "1", "Ann Lee");
            } else if (!selection.startsWith("contact_id") || !args[0].equals("7")) {
                return rows(data);
            } else if (path.endsWith("phones")) {
                return rows(data, "+111", "+222");
            } else if (path.endsWith("emails")) {
                return rows(data, "ann@example.org");
            } else if (path.endsWith("postals")) {
                // Postal columns data4 and data7 to data10 are street, city, region, postcode and
                // country, which give the ADR line in that order.
                return rows(new String[]{"data4", "data7", "data8", "data9", "data10"},
                        "1 Main St", "Springfield", "IL", "62701", "USA");
            }
            return rows(data, args[1].equals(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                    ? "Acme" : "https://acme.example");
        };
        // Registered under the contacts authority so the activity's contact queries reach
        // Provider.
        Robolectric.setupContentProvider(Provider.class, ContactsContract.AUTHORITY);
        GenerateActivity activity = open(BarcodeConstants.TYPE_CONTACT);
        activity.findViewById(R.id.contactPickButton).performClick();
        Intent pickIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pickIntent.getAction());
        // Returns the picked contact's URI as the ACTION_PICK result.
        shadowOf(activity).receiveResult(pickIntent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // With two numbers the user is asked which one to use. The chosen +222 becomes the plain
        // TEL line and the other is listed as TYPE=CELL.
        pick("+222");
        assertEquals("BEGIN:VCARD\nVERSION:3.0\nN:Ann Lee\nORG:Acme\nEMAIL:ann@example.org\nTEL:+222\n"
                + "TEL;TYPE=CELL:+111\nADR:1 Main St;Springfield;IL;62701;USA\nURL:https://acme.example\n"
                + "END:VCARD", generate(activity));
    }

    @Test
    public void emailIsAMatmsg() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_EMAIL);
        type(activity, R.id.firstInput, "bob@example.org");
        type(activity, R.id.secondInput, "Hi");
        type(activity, R.id.thirdInput, "See you");
        // The three fields map to TO, SUB and BODY in order, closed by a double semicolon.
        assertEquals("MATMSG:TO:bob@example.org;SUB:Hi;BODY:See you;;", generate(activity));
    }

    @Test
    public void wifiNetworkPickedFromTheScanWithEachSecurity() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Two networks are offered. Home has the stronger signal and a name written in quotes, and
        // it is expected as the first row with its quotes removed.
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "00:00:00:00:00:01", "", -90, 2412),
                ShadowScanResult.newInstance("\"Home\"", "00:00:00:00:00:02", "", -40, 2412)));
        GenerateActivity activity = open(BarcodeConstants.TYPE_WIFI);
        activity.findViewById(R.id.contactPickButton).performClick();
        // The scan-results broadcast is what fills the network list after the pick button is
        // pressed.
        context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
                .putExtra(WifiManager.EXTRA_RESULTS_UPDATED, true));
        idle();
        assertEquals("Home", row(latestList(), 0));
        pick("Home");
        type(activity, R.id.secondInput, "secret");
        assertEquals("WIFI:S:Home;T:WPA;P:secret;;", generate(activity));
        // Spinner positions 0, 1 and 2 give T:WPA, T:WEP and no T field at all.
        Spinner security = activity.findViewById(R.id.wifiSecuritySpinner);
        security.setSelection(1);
        assertEquals("WIFI:S:Home;T:WEP;P:secret;;", generate(activity));
        security.setSelection(2);
        assertEquals("WIFI:S:Home;P:secret;;", generate(activity));
    }

    @Test
    public void wifiNameAndPasswordAreEscapedSoAScannerReadsThemBack() throws Exception {
        GenerateActivity activity = open(BarcodeConstants.TYPE_WIFI);
        // Each of ; : \ , and " in the name or password is escaped with a backslash. Decoding the
        // rendered image and parsing it with ZXing gives the typed values back.
        type(activity, R.id.firstInput, "Cafe;2:1");
        type(activity, R.id.secondInput, "a\\b,\"c\"");
        assertEquals("WIFI:S:Cafe\\;2\\:1;T:WPA;P:a\\\\b\\,\\\"c\\\";;", generate(activity));
        WifiParsedResult wifi = (WifiParsedResult) ResultParser.parseResult(ResultActivityTest.decode(shownCode(activity)));
        assertEquals("Cafe;2:1", wifi.getSsid());
        assertEquals("a\\b,\"c\"", wifi.getPassword());
    }

    @Test
    public void barcodeFormatsSetTheirHintAndPrefix() throws Exception {
        GenerateActivity activity = open(BarcodeConstants.TYPE_BARCODE);
        Spinner formats = activity.findViewById(R.id.formatSpinner);
        // Position 4 is EAN 13; its hint and digit-only input are applied once the selection
        // handler has run on idle.
        formats.setSelection(4);
        idle();
        assertEquals(context.getString(R.string.format_hint_ean13), field(activity, R.id.firstInput).getHint());
        assertEquals(InputType.TYPE_CLASS_NUMBER, field(activity, R.id.firstInput).getInputType());
        type(activity, R.id.firstInput, "4006381333931");
        // Here 13 digits are stored with the isbn: prefix and 12 digits with barcode:.
        assertEquals("isbn:4006381333931", generate(activity));
        assertEquals("EAN 13", last(created().getTypes()));
        type(activity, R.id.firstInput, "400638133393");
        assertEquals("barcode:400638133393", generate(activity));
        // Position 0 accepts free text with spaces and slashes. The decoded image gives back the
        // text without the barcode: prefix.
        formats.setSelection(0);
        idle();
        type(activity, R.id.firstInput, "AB 12/x");
        assertEquals("barcode:AB 12/x", generate(activity));
        assertEquals("AB 12/x", ResultActivityTest.decode(shownCode(activity)).getText());
        // Position 11 is AZTEC, stored with no prefix.
        formats.setSelection(11);
        idle();
        type(activity, R.id.firstInput, "Raw text");
        assertEquals("Raw text", generate(activity));
        assertEquals("AZTEC", last(created().getTypes()));
    }

    @Test
    public void contentTheFormatCannotHoldIsRefused() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_BARCODE);
        ((Spinner) activity.findViewById(R.id.formatSpinner)).setSelection(4);
        idle();
        // Two digits cannot form an EAN 13, so the toast names the format in quotes and nothing is
        // stored.
        type(activity, R.id.firstInput, "12");
        activity.findViewById(R.id.generateButton).performClick();
        idle();
        assertEquals(context.getString(R.string.content_invalid_for_format) + " \"EAN 13\"",
                ShadowToast.getTextOfLatestToast());
        assertTrue(created().getResults().isEmpty());
    }

    @Test
    public void smsJoinsNumberAndMessage() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_SMS);
        type(activity, R.id.firstInput, "+4930123");
        type(activity, R.id.secondInput, "Call me");
        // Number and message are joined with colons after SMSTO.
        assertEquals("SMSTO:+4930123:Call me", generate(activity));
    }

    @Test
    public void phoneIsATelLink() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_PHONE);
        type(activity, R.id.firstInput, "+4930123");
        assertEquals("TEL:+4930123", generate(activity));
    }

    @Test
    @Config(shadows = OnePlaceGeocoder.class)
    public void geoPlaceFoundFromItsAddress() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_GEO);
        idle();
        type(activity, R.id.firstInput, "Eiffel Tower");
        activity.findViewById(R.id.contactPickButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mapView).getVisibility());
        assertEquals("GEO:48.8584,2.2945", generate(activity));
    }

    @Test
    public void geoFromTheCurrentLocation() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        GenerateActivity activity = open(BarcodeConstants.TYPE_GEO);
        idle();
        // Tapping the location card shows the fetching toast. The simulated network fix then
        // supplies the coordinates.
        activity.findViewById(R.id.locationCard).performClick();
        assertEquals(context.getString(R.string.fetching_location), ShadowToast.getTextOfLatestToast());
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(-33.8568);
        location.setLongitude(151.2153);
        shadowOf(locationManager).simulateLocation(location);
        idle();
        assertEquals("GEO:-33.8568,151.2153", generate(activity));
    }

    @Test
    public void geoTappedOnTheMap() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_GEO);
        idle();
        View map = activity.findViewById(R.id.mapView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the view's 0,0 make a tap, which is expected to give GEO:0.0,0.0.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals("GEO:0.0,0.0", generate(activity));
    }

    @Test
    public void eventTypedWithDateAndTimePickersIsWrittenInUtc() {
        // The default zone is set to GMT+02:00 and restored in finally, so the picked local times
        // are written two hours earlier in UTC. 09:07 becomes 070700Z and 10:07 becomes 080700Z.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            GenerateActivity activity = open(BarcodeConstants.TYPE_EVENT);
            type(activity, R.id.firstInput, "Launch");
            type(activity, R.id.secondInput, "Hall");
            type(activity, R.id.thirdInput, "Cake");
            int[] buttons = {R.id.startDateButton, R.id.endDateButton};
            for (int i = 0; i < 2; i++) {
                activity.findViewById(buttons[i]).performClick();
                DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
                // DatePickerDialog months are zero-based, so 0 is January. Confirming the date
                // opens the time dialog, which is why the looper is idled between them.
                date.updateDate(2026, 0, 5);
                date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
                TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
                // Through 9 + i the start gets 09:07 and the end 10:07.
                time.updateTime(9 + i, 7);
                time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle();
            }
            // The fourth field shows the start in local time.
            assertEquals("05 Jan, 2026 09:07", text(activity, R.id.fourthInput));
            assertEquals("BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\nSUMMARY:Launch\nLOCATION:Hall\nDESCRIPTION:Cake\n"
                    + "DTSTART:20260105T070700Z\nDTEND:20260105T080700Z\nEND:VEVENT\nEND:VCALENDAR", generate(activity));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void eventPickedFromTheCalendarListSortedByStart() {
        grant(Manifest.permission.READ_CALENDAR);
        // The rows arrive out of order and the second has no end. Standup, with the smaller start,
        // is expected first, and its missing end is written equal to its start.
        Provider.answer = (uri, selection, args) -> rows(
                new String[]{"title", "eventLocation", "description", "dtstart", "dtend"},
                "Review", "Room 2", "Q1", 1767268800000L, 1767272400000L,
                "Standup", "Room 1", "Daily", 1767261600000L, null);
        // Registered under the calendar authority so CalendarLoader's query reaches Provider,
        // after READ_CALENDAR was granted.
        Robolectric.setupContentProvider(Provider.class, CalendarContract.AUTHORITY);
        GenerateActivity activity = open(BarcodeConstants.TYPE_EVENT);
        activity.findViewById(R.id.contactPickButton).performClick();
        assertTrue(row(latestList(), 0).startsWith("Standup"));
        pick("Standup");
        assertEquals("BEGIN:VCALENDAR\nVERSION:2.0\nBEGIN:VEVENT\nSUMMARY:Standup\nLOCATION:Room 1\nDESCRIPTION:Daily\n"
                + "DTSTART:20260101T100000Z\nDTEND:20260101T100000Z\nEND:VEVENT\nEND:VCALENDAR", generate(activity));
    }

    @Test
    public void codeIsSavedAsPngAndShared() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_TEXT);
        type(activity, R.id.firstInput, "Keep me");
        generate(activity);
        activity.findViewById(R.id.saveLayout).performClick();
        // Saving starts a create-document request for a PNG. The returned URI is tied to an
        // in-memory stream so the written bytes can be checked.
        Intent create = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("image/png", create.getType());
        Uri target = Uri.parse("content://documents/keep.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        shadowOf(context.getContentResolver()).registerOutputStream(target, png);
        shadowOf(activity).receiveResult(create, Activity.RESULT_OK, new Intent().setData(target));
        idle();
        // The first four bytes, read as ISO-8859-1, must be the start of the PNG signature.
        assertEquals("\u0089PNG", new String(png.toByteArray(), 0, 4, java.nio.charset.StandardCharsets.ISO_8859_1));

        activity.findViewById(R.id.shareLayout).performClick();
        // Sharing starts a chooser around ACTION_SEND whose stream extra is a Uri. This is the
        // path that needs the FileProvider cache cleared before each test.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
    }

    /**
     * Native graphics mode draws real pixels, which the contrast check on the menu needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void recolouringStoresTheColourOnTheItemEvenWhenGeneratedAgain() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_TEXT);
        type(activity, R.id.firstInput, "Paint me");
        generate(activity);
        // Generating the same text twice keeps a single created item, so the colour ends up on
        // that one entry.
        generate(activity);
        assertEquals(1, created().getIds().size());
        Bitmap black = shownCode(activity);
        activity.findViewById(R.id.extraLayout).performClick();
        idle();
        // the menu's rows stand out from the panel drawn behind them
        android.app.AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        TextView colourRow = (TextView) menu.getListView().getChildAt(0);
        assertEquals(context.getString(R.string.custom_barcode), colourRow.getText().toString());
        View panel = menu.getWindow().getDecorView();
        Bitmap drawn = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
        panel.draw(new Canvas(drawn));
        int[] at = new int[2];
        colourRow.getLocationInWindow(at);
        // Samples the panel near the row's right edge at mid-height, where the background shows,
        // and requires a luminance gap above 0.5 against the text colour.
        int behind = drawn.getPixel(at[0] + colourRow.getWidth() - 2, at[1] + colourRow.getHeight() / 2);
        assertTrue(Math.abs(Color.luminance(behind) - Color.luminance(colourRow.getCurrentTextColor())) > 0.5f);
        // Row 0 opens the colour picker. Its children are reached by index: setting child 1 to 255
        // and clicking child 4 is expected to confirm Color.RED and close the picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ViewGroup picker = (ViewGroup) ((ViewGroup) activity.colorPickerDialog.findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) picker.getChildAt(1)).setProgress(255);
        picker.getChildAt(4).performClick();
        idle();
        assertFalse(activity.colorPickerDialog.isShowing());
        // The colour is stored in the created history's colour list as the int's decimal string.
        assertEquals(String.valueOf(Color.RED), last(created().getColors()));
        assertNotSame(black, shownCode(activity));
    }

    @Test
    public void resizingStoresTheSizeOnTheItem() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_TEXT);
        type(activity, R.id.firstInput, "Size me");
        generate(activity);
        activity.findViewById(R.id.extraLayout).performClick();
        // Item 1 opens the size dialog, whose view holds the width field followed by the height
        // field.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        android.app.AlertDialog sizeDialog = ShadowAlertDialog.getLatestAlertDialog();
        ViewGroup fields = (ViewGroup) shadowOf(sizeDialog).getView();
        ((EditText) fields.getChildAt(0)).setText("512");
        ((EditText) fields.getChildAt(1)).setText("512");
        sizeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The size goes into the same colour list as width;height, and the shown bitmap is rebuilt
        // 512 pixels wide.
        assertEquals("512;512", last(created().getColors()));
        assertEquals(512, shownCode(activity).getWidth());
    }

    @Test
    public void sharedTextOpensUrlOrTextModeAndGeneratesAtOnce() {
        // Shared text containing a link opens the URL form, and other text opens the text form. In
        // both cases the whole shared text is stored at once.
        String[] shared = {"see https://example.org", "just words"};
        int[] hints = {R.string.field_url, R.string.field_text};
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(context, GenerateActivity.class).setAction(Intent.ACTION_SEND)
                    .setType("text/plain").putExtra(Intent.EXTRA_TEXT, shared[i]);
            GenerateActivity activity = Robolectric.buildActivity(GenerateActivity.class, intent).setup().get();
            idle();
            assertEquals(context.getString(hints[i]), field(activity, R.id.firstInput).getHint());
            assertEquals(shared[i], last(created().getResults()));
        }
    }

    @Test
    public void missingFieldsNameTheFirstEmptyOne() {
        // For e-mail and SMS the second field is left empty; for the event only the third is. The
        // toast therefore names the first empty field each time: subject, message, description.
        int[] types = {BarcodeConstants.TYPE_EMAIL, BarcodeConstants.TYPE_SMS, BarcodeConstants.TYPE_EVENT};
        int[] missing = {R.string.field_subject, R.string.field_message, R.string.field_description};
        for (int i = 0; i < 3; i++) {
            GenerateActivity activity = open(types[i]);
            type(activity, R.id.firstInput, "filled");
            type(activity, R.id.secondInput, i == 2 ? "filled" : "");
            activity.findViewById(R.id.generateButton).performClick();
            assertEquals(context.getString(missing[i]), ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused attempts stored anything.
        assertTrue(created().getResults().isEmpty());
    }

    @Test
    public void deniedPermissionIsTold() {
        GenerateActivity activity = open(BarcodeConstants.TYPE_CONTACT);
        activity.findViewById(R.id.contactPickButton).performClick();
        // The pick button requests the contacts permission. Answering that request as denied gives
        // the permission toast.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(context.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
    }
}
