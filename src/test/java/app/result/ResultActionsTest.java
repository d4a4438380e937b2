/*
 * Exercises ResultActions under Robolectric with one shared activity per test. Toasts, started
 * intents and dialogs are read back from Robolectric's shadows, and the main looper is idled
 * wherever the code under test queues work. The back-press test resets ResultActions' static
 * timestamp first, because that state outlives a single test.
 */
package app.result;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import app.search.BarcodeConstants;
import prefs.AppPrefs;

/** ResultActions as the screens call it: parsing, and the rating dialog and back press of the scanner. */
@RunWith(RobolectricTestRunner.class)
public class ResultActionsTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The type must match exactly but the text only by substring, since display text wraps each
     * label in HTML tags. The raw sample is the failure message, so a failing case names itself.
     */
    private void assertParsed(String raw, int type, String text) {
        ParsedResult parsed = ResultActions.parseResult(raw, activity);
        assertEquals(raw, type, parsed.getType());
        assertTrue(raw + " gave " + parsed.getText(), parsed.getText().contains(text));
    }

    @Test
    public void parseResultRecognisesEachKind() {
        assertParsed("https://youtu.be/x1", BarcodeConstants.TYPE_YOUTUBE, "https://youtu.be/x1");
        assertParsed("example.org", BarcodeConstants.TYPE_URL, "http://example.org");
        // The vCard N field lists the family name first, yet it is shown as the given name then
        // the family name. Each expected snippet includes the closing tags of the bold italic
        // label.
        assertParsed("BEGIN:VCARD\nN:Doe;Ann\nTEL:111\nEND:VCARD", BarcodeConstants.TYPE_CONTACT, "Name: </i></b> Ann Doe");
        assertParsed("MECARD:N:Doe,Ann;TEL:111;;", BarcodeConstants.TYPE_CONTACT, "Phone: </i></b> 111");
        assertParsed("tel:+4930123", BarcodeConstants.TYPE_PHONE, "+4930123");
        assertParsed("mailto:ann@example.org", BarcodeConstants.TYPE_EMAIL, "ann@example.org");
        assertParsed("MATMSG:TO:bob@example.org;SUB:Hi;BODY:Yo;;", BarcodeConstants.TYPE_EMAIL, "Subject: </i></b> Hi");
        assertParsed("ann@example.org", BarcodeConstants.TYPE_EMAIL, "ann@example.org");
        assertParsed("SMSTO:555:see you", BarcodeConstants.TYPE_SMS, "Message: </i></b> see you");
        assertParsed("WIFI:S:Home;T:WPA;P:secret;;", BarcodeConstants.TYPE_WIFI, "Password: </i></b> secret");
        assertParsed("geo:48.85,2.35", BarcodeConstants.TYPE_GEO, "Longitude: </i></b> 2.35");
        assertParsed("BEGIN:VCALENDAR\nBEGIN:VEVENT\nSUMMARY:Party\nEND:VEVENT\nEND:VCALENDAR",
                BarcodeConstants.TYPE_EVENT, "Summary: </i></b> Party");
        assertParsed("barcode:4006381333931", BarcodeConstants.TYPE_PRODUCT, "4006381333931");
        assertParsed("isbn:9780306406157", BarcodeConstants.TYPE_ISBN, "9780306406157");
        // Anything unrecognised is plain text, with each newline turned into <br>.
        assertParsed("two\nlines", BarcodeConstants.TYPE_TEXT, "two<br>lines");

        // parseResultForDisplay gives a shorter text than parseResult: only the recipient line for
        // an e-mail message, and only the first line of plain text.
        assertEquals("<i><b>E-mail: </i></b> bob@example.org", ResultActions.parseResultForDisplay(
                "MATMSG:TO:bob@example.org;SUB:Hi;BODY:Yo;;", activity).getText());
        assertEquals("two", ResultActions.parseResultForDisplay("two\nlines", activity).getText());
    }

    /**
     * Opens a new rating dialog, sets the stars and presses the positive button. The dialog is
     * returned so the caller can check whether it stayed open.
     */
    private AlertDialog rate(float stars) {
        ResultActions.showRatingDialog(activity);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @Test
    public void ratingDialogSendsHighRatingsToTheStoreAndLowOnesToFeedbackMail() {
        // With zero stars the positive press neither closes the dialog nor starts an activity.
        assertTrue("no stars keeps the dialog open", rate(0).isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertFalse(rate(5).isShowing());
        assertEquals("Thank you!", ShadowToast.getTextOfLatestToast());
        assertEquals("http://play.google.com/store/apps/details?id=com.syderix.qrcode.scanner.reader.pro",
                shadowOf(activity).getNextStartedActivity().getDataString());
        // The stored 1 under rate_dialog_value is the record that the store path was taken.
        assertEquals(1, AppPrefs.getInstance(activity).getInt("rate_dialog_value"));

        // Two stars takes the mail path. The started intent wraps the SENDTO mail intent, so the
        // mail intent is read from its EXTRA_INTENT.
        rate(2);
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"support@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith("Report a problem ("));
        // With checkActivities on, Robolectric throws when no activity resolves an intent, which
        // acts like a device without a mail app. A message dialog with the address is then
        // expected instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        rate(2);
        // Runs what was queued on the main thread so the fallback dialog exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        TextView noMailApp = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("No e-mail app is installed. Please write to:\n\nsupport@example.com", noMailApp.getText().toString());
        // Switched off again so later starts are only recorded.
        shadowOf(activity.getApplication()).checkActivities(false);

        // The negative button is expected to leave the activity finishing once queued work has
        // run.
        ResultActions.showRatingDialog(activity);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("never closes the screen", activity.isFinishing());
    }

    @Test
    public void aSecondBackPressWithinTheWindowExits() throws Exception {
        // lastBackPressTime is private and static, so it is reset by reflection; otherwise a press
        // from an earlier test could fall inside the exit window.
        Field last = ResultActions.class.getDeclaredField("lastBackPressTime");
        last.setAccessible(true);
        last.setLong(null, 0);
        // The first press only shows the hint toast. The second, right after it, finishes the
        // activity.
        ResultActions.handleBackPress(activity);
        assertFalse(activity.isFinishing());
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        ResultActions.handleBackPress(activity);
        assertTrue(activity.isFinishing());
    }
}
