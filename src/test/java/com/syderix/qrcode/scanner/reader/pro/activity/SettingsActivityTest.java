/*
 * Robolectric tests for the settings screen that check each control reads its value from AppPrefs,
 * writes the new value back, and where needed restarts the screens. open() first builds
 * MainActivity and then SettingsActivity, so that a language or theme change can finish both and
 * start them again, which assertRestarted verifies. Preferences are seeded before open() so that
 * the screen reads them on creation. Dialog-driven settings are exercised through
 * ShadowAlertDialog by picking items, filling fields and pressing buttons.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.result.ResultActions;
import app.search.BarcodeConstants;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Returns the same AppPrefs that the activities read, bound to the application context.
     */
    private static AppPrefs prefs() {
        return AppPrefs.getInstance(RuntimeEnvironment.getApplication());
    }

    // Settings is opened from the scanner screen, which the restarts finish and start again.
    private static SettingsActivity open() {
        Robolectric.buildActivity(MainActivity.class).setup();
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Both screens must be finishing, and the two started intents must come out in the order
     * SettingsActivity, then MainActivity.
     */
    private static void assertRestarted(SettingsActivity a) {
        assertTrue(MainActivity.activityInstance.isFinishing());
        assertTrue(a.isFinishing());
        // the latest start comes first
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(SettingsActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper after the click so that work the button handler posts runs before the
     * asserts.
     */
    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eachSwitchShowsItsStoredValueAndStoresTheNewOne() {
        // keys, checks, rows and stored are parallel arrays, and for autofocus the checkbox itself
        // serves as the clickable row.
        String[] keys = {"sound", "vibrate", "copy", "save_history", "store_images", "autofocus",
                "in_app_browser", "open_url", "bulk_mode"};
        int[] checks = {R.id.check_sound, R.id.check_vibrate, R.id.check_copy, R.id.check_history,
                R.id.check_images, R.id.check_autofocus, R.id.check_browser, R.id.check_open_url, R.id.check_bulk_mode};
        int[] rows = {R.id.sound_row, R.id.vibrate_row, R.id.copy_row, R.id.history_row,
                R.id.images_row, R.id.check_autofocus, R.id.in_app_browser_row, R.id.open_url_row, R.id.bulk_mode_row};
        boolean[] stored = {true, false, true, false, false, false, true, true, true};
        // Seeded before open() so the checkboxes start from these values. History and images start
        // off, which keeps take-photo disabled.
        for (int i = 0; i < keys.length; i++) prefs().putBoolean(keys[i], stored[i]);
        SettingsActivity a = open();
        CheckBox takePhoto = a.findViewById(R.id.check_take_photo);
        assertFalse(takePhoto.isEnabled());
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], stored[i], ((CheckBox) a.findViewById(checks[i])).isChecked());
            a.findViewById(rows[i]).performClick();
            // Reading with the old value as the default makes a click that writes nothing fail the
            // assert.
            assertEquals(keys[i], !stored[i], prefs().getBoolean(keys[i], stored[i]));
        }
        // history and images are both on now
        assertTrue(takePhoto.isEnabled());
        a.findViewById(R.id.take_photo_row).performClick();
        assertTrue(prefs().getBoolean("take_photo", false));
        // Turning images off again disables take-photo, unchecks it and stores false for it.
        a.findViewById(R.id.images_row).performClick();
        assertFalse(takePhoto.isEnabled());
        assertFalse(takePhoto.isChecked());
        assertFalse(prefs().getBoolean("take_photo", true));
    }

    @Test
    public void chosenLanguageIsStoredAndTheScreensRestartInIt() {
        SettingsActivity a = open();
        a.findViewById(R.id.language_row).performClick();
        // Item 1 is "Deutsch" and item 0 is "English", as the later item list shows.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("de", prefs().getString("language"));
        assertRestarted(a);
        // A fresh screen picks the stored language up from its configuration, resources, labels
        // and action bar title.
        SettingsActivity b = open();
        assertEquals("de", b.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Deutsch", text(b, R.id.txt_language));
        assertEquals("Sprache", languageLabel(b));
        assertEquals("Einstellungen", b.getSupportActionBar().getTitle());

        b.findViewById(R.id.language_row).performClick();
        assertArrayEquals(new CharSequence[]{"English", "Deutsch"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("en", prefs().getString("language"));
        SettingsActivity c = open();
        assertEquals("Language", languageLabel(c));
        assertEquals("Settings", c.getSupportActionBar().getTitle());
    }

    private static String languageLabel(SettingsActivity a) {
        return ((TextView) ((ViewGroup) a.findViewById(R.id.language_row)).getChildAt(0)).getText().toString();
    }

    /**
     * Opens the theme dialog and sets child 1 of its content, the lightness SeekBar, to 100, which
     * leaves the choice uncommitted until a button is pressed.
     */
    private static AlertDialog pickLighterColour(SettingsActivity a) {
        a.findViewById(R.id.theme_row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((SeekBar) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(1)).setProgress(100);
        return dialog;
    }

    @Test
    public void pickedThemeColourIsStoredAndTintsTheScreenAndCancelLeavesItAsItWas() {
        SettingsActivity a = open();
        View toolbar = a.findViewById(R.id.toolbar);
        int primary = a.getColor(R.color.colorPrimary);
        click(pickLighterColour(a), AlertDialog.BUTTON_NEGATIVE);
        // Cancel stores nothing, so the key keeps its unset value of -1 and the toolbar keeps
        // colorPrimary.
        assertEquals(-1, prefs().getInt("theme_color"));
        assertEquals(primary, ((ColorDrawable) toolbar.getBackground()).getColor());

        click(pickLighterColour(a), AlertDialog.BUTTON_POSITIVE);
        int picked = prefs().getInt("theme_color");
        assertTrue(picked != primary && picked != -1);
        assertEquals(picked, ((ColorDrawable) toolbar.getBackground()).getColor());
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void onASmallScreenTheColourWheelLeavesRoomForTheLightnessSlider() {
        AlertDialog dialog = pickLighterColour(open());
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = (ViewGroup) shadowOf(dialog).getView();
        View wheel = content.getChildAt(0), slider = content.getChildAt(1);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        int room = dialog.getWindow().getDecorView().getHeight();
        assertTrue(wheel.getHeight() > 0 && slider.getHeight() > 0);
        // The slider's bottom edge in window coordinates must lie within the decor view's height.
        assertTrue(at[1] + slider.getHeight() <= room);
    }

    @Test
    public void darkModeIsStoredAndTheScreensRestartInTheDarkTheme() {
        // Auto mode is switched off first, which keeps the dark-mode row usable.
        prefs().putBoolean("auto_mode", false);
        SettingsActivity a = open();
        a.findViewById(R.id.dark_mode_row).performClick();
        assertTrue(prefs().getBoolean("dark", false));
        assertRestarted(a);
        SettingsActivity b = open();
        // After the restart, the theme attribute colorPrimary resolves to the night colour.
        assertEquals(b.getColor(R.color.colorPrimaryNight), ResultActions.getThemeColor(b, R.attr.colorPrimary));
    }

    @Test
    @Config(qualifiers = "night")
    public void autoChipStoresItselfAndFollowsTheSystemNightMode() {
        prefs().putBoolean("auto_mode", false);
        SettingsActivity a = open();
        a.findViewById(R.id.auto_mode).performClick();
        assertTrue(prefs().getBoolean("auto_mode", false));
        assertTrue(prefs().getBoolean("dark", false));
        assertFalse(a.findViewById(R.id.dark_mode_row).isEnabled());
        assertRestarted(a);
    }

    @Test
    public void chosenSearchEngineIsShownAndUsedByWebSearches() {
        SettingsActivity a = open();
        a.findViewById(R.id.search_engine_row).performClick();
        // Item 1 stores "BING" and is shown as "Bing".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("BING", prefs().getString("search_engine"));
        assertEquals("Bing", text(a, R.id.txt_search_engine));
        // Row index 0 of a text result is the web search, which now uses the chosen engine.
        ResultActions.performResultAction(a, "cats", "cats", BarcodeConstants.TYPE_TEXT, 0);
        assertEquals("https://www.bing.com/search?q=cats", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /**
     * Item 8 opens a second dialog with a URL field, and OK submits the text typed there.
     */
    private static void customSearch(SettingsActivity a, String url) {
        a.findViewById(R.id.search_engine_row).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(8);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.edit_custom_search_url)).setText(url);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void otherEngineTakesOnlyARealCustomUrl() {
        SettingsActivity a = open();
        customSearch(a, "https://");
        customSearch(a, " ");
        assertNull(prefs().getString("search_engine"));
        assertEquals("Google", text(a, R.id.txt_search_engine));

        customSearch(a, "https://example.org/find?q=");
        assertEquals("OTHER", prefs().getString("search_engine"));
        assertEquals("https://example.org/find?q=", text(a, R.id.txt_search_engine));
        ResultActions.performResultAction(a, "cats", "cats", BarcodeConstants.TYPE_TEXT, 0);
        // The result text is appended directly to the stored URL.
        assertEquals("https://example.org/find?q=cats", shadowOf(a).getNextStartedActivity().getDataString());
    }

    /**
     * Sends a down and then an up event, both at time 0 and point (0, 0), so the row goes through
     * its touch handling.
     */
    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void rateAndShareRowsOpenTheStorePageAndTheShareSheet() {
        SettingsActivity a = open();
        // flash_row leads to the Play Store details page for this package, and gallery_row shares
        // a text that ends with that same details link.
        tap(a.findViewById(R.id.flash_row));
        assertEquals("http://play.google.com/store/apps/details?id=" + a.getPackageName(),
                shadowOf(a).getNextStartedActivity().getDataString());
        tap(a.findViewById(R.id.gallery_row));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));
    }
}
