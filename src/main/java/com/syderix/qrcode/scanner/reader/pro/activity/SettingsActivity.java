/*
 * Shows the app's settings and writes each change straight back to AppPrefs. onCreate runs
 * initContext, initViews and setupListeners in that order. initViews applies the stored dark theme
 * and locale before inflating the layout, copies every stored value into its widget, then calls
 * updateDependentViews and applyThemeColor to set enabled states and tints. The listeners save
 * each change as it happens. Changing the language or dark mode, or turning on auto mode when it
 * disagrees with the stored dark flag, finishes both this screen and MainActivity.activityInstance
 * and starts them again so the new theme or locale is picked up.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.google.android.material.chip.Chip;

import java.util.Locale;

import colordialog.ColorPickerDialog;
import colordialog.OnColorConfirmedListener;
import colorpicker.ColorPicker;
import colorpicker.OnColorChangedListener;
import colorpicker.OnColorSelectedListener;
import prefs.AppPrefs;
import app.search.SearchEngine;
import app.result.ResultActions;

/**
 * Implements OnTouchListener so the activity itself can handle touches on the flash and gallery
 * rows in onTouch, instead of using click listeners for them.
 */
public class SettingsActivity extends AppCompatActivity implements View.OnTouchListener {

    Toolbar toolbar;
    TextView versionText;
    TextView languageText;
    TextView searchEngineText;

    private CheckBox autofocusCheck;
    private CheckBox inAppBrowserCheck;
    private CheckBox openUrlCheck;
    private CheckBox bulkModeCheck;
    private CheckBox takePhotoCheck;
    private CheckBox copyCheck;
    private CheckBox historyCheck;
    private CheckBox imagesCheck;
    private CheckBox darkCheck;
    private CheckBox vibrateCheck;
    private CheckBox soundCheck;

    private ImageView flashIcon;
    private ImageView galleryIcon;
    private Chip autoModeChip;
    private CardView themeCard;

    /**
     * Row containers that wrap each checkbox, so tapping anywhere on a row has the same effect as
     * tapping its checkbox; several are also dimmed or disabled by updateDependentViews.
     */
    private LinearLayout flashRow;
    private LinearLayout galleryRow;
    private LinearLayout languageRow;
    private LinearLayout themeRow;
    private LinearLayout darkModeRow;
    private LinearLayout searchEngineRow;
    private LinearLayout soundRow;
    private LinearLayout vibrateRow;
    private LinearLayout historyRow;
    private LinearLayout imagesRow;
    private LinearLayout takePhotoRow;
    private LinearLayout copyRow;
    private LinearLayout inAppBrowserRow;
    private LinearLayout openUrlRow;
    private LinearLayout bulkModeRow;

    /**
     * The application context, used for AppPrefs and colour lookups; activity is this screen, used
     * where a dialog builder, an Intent or a theme attribute lookup needs an Activity.
     */
    private Context context;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: initViews reads prefs through context, so context must be set first;
        // setupListeners uses the view fields, which stay null until initViews has called
        // findViewById.
        initContext();
        initViews();
        setupListeners();
    }

    private void initContext() {

        activity = this;
        context = getApplicationContext();
    }

    private void initViews() {

        //apply theme
        if (ResultActions.isDarkTheme(context))
            setTheme(R.style.ThemeDarkTheme);

        // The theme set just above and the locale set here only affect views inflated afterwards,
        // so both must come before setContentView.
        applyLanguage();
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just given the
        // toolbar.
        getSupportActionBar().setTitle(getString(R.string.nav_action_settings));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        versionText = findViewById(R.id.txt_version);
        String version = getResources().getString(R.string.version) + " 1.4.4";
        versionText.setText(version);

        autoModeChip = findViewById(R.id.auto_mode);
        darkCheck = findViewById(R.id.check_dark_mode);
        historyCheck = findViewById(R.id.check_history);
        imagesCheck = findViewById(R.id.check_images);
        vibrateCheck = findViewById(R.id.check_vibrate);
        soundCheck = findViewById(R.id.check_sound);
        copyCheck = findViewById(R.id.check_copy);
        autofocusCheck = findViewById(R.id.check_autofocus);
        inAppBrowserCheck = findViewById(R.id.check_browser);
        openUrlCheck = findViewById(R.id.check_open_url);
        bulkModeCheck = findViewById(R.id.check_bulk_mode);
        takePhotoCheck = findViewById(R.id.check_take_photo);

        flashRow = findViewById(R.id.flash_row);
        galleryRow = findViewById(R.id.gallery_row);
        languageRow = findViewById(R.id.language_row);
        darkModeRow = findViewById(R.id.dark_mode_row);
        languageText = findViewById(R.id.txt_language);
        themeRow = findViewById(R.id.theme_row);
        searchEngineRow = findViewById(R.id.search_engine_row);
        searchEngineText = findViewById(R.id.txt_search_engine);
        themeCard = findViewById(R.id.card_theme);
        soundRow = findViewById(R.id.sound_row);
        vibrateRow = findViewById(R.id.vibrate_row);
        historyRow = findViewById(R.id.history_row);
        imagesRow = findViewById(R.id.images_row);
        takePhotoRow = findViewById(R.id.take_photo_row);
        copyRow = findViewById(R.id.copy_row);
        inAppBrowserRow = findViewById(R.id.in_app_browser_row);
        openUrlRow = findViewById(R.id.open_url_row);
        bulkModeRow = findViewById(R.id.bulk_mode_row);

        flashIcon = findViewById(R.id.img_flash);
        galleryIcon = findViewById(R.id.img_gallery);

        // The two arrays are parallel: languages[i] is a language code and languagesLabels[i] is
        // its display label, so languagesLabels must be at least as long as languages.
        final String[] languagesLabels = getResources().getStringArray(R.array.languages_labels);
        final String[] languages = getResources().getStringArray(R.array.languages);

        // A null or empty stored value falls back to the device's language code; if that code is
        // not in the list, the label stays at the first entry, e.g. device "xx" not listed gives
        // languagesLabels[0].
        String language = AppPrefs.getInstance(context).getString("language");

        if (language == null || language.equals(""))
            language = Locale.getDefault().getLanguage();

        String languageLabel = languagesLabels[0];

        for (int i = 0; i < languages.length; i++) {

            if (languages[i].equals(language)) {

                languageLabel = languagesLabels[i];
                break;
            }
        }

        languageText.setText(languageLabel);
        // The stored value is an enum name written by selectEngine or saveCustomSearchUrl, and
        // SearchEngine.fromName turns it back into the engine whose display name is shown.
        String engine = AppPrefs.getInstance(context).getString("search_engine");
        String engineLabel = SearchEngine.fromName(engine).getDisplayName(context);
        searchEngineText.setText(engineLabel);

        // The second argument is the value used when the key was never stored. auto_mode,
        // save_history, store_images, vibrate, autofocus and take_photo default to on; the rest
        // default to off. These setChecked calls run before setupListeners, so they save nothing
        // and cannot trigger the restart wired to darkCheck.
        autoModeChip.setChecked(AppPrefs.getInstance(context).getBoolean("auto_mode", true));
        darkCheck.setChecked(AppPrefs.getInstance(context).getBoolean("dark", false));
        historyCheck.setChecked(AppPrefs.getInstance(context).getBoolean("save_history", true));
        imagesCheck.setChecked(AppPrefs.getInstance(context).getBoolean("store_images", true));
        vibrateCheck.setChecked(AppPrefs.getInstance(context).getBoolean("vibrate", true));
        soundCheck.setChecked(AppPrefs.getInstance(context).getBoolean("sound", false));
        copyCheck.setChecked(AppPrefs.getInstance(context).getBoolean("copy", false));
        autofocusCheck.setChecked(AppPrefs.getInstance(context).getBoolean("autofocus", true));
        inAppBrowserCheck.setChecked(AppPrefs.getInstance(context).getBoolean("in_app_browser", false));
        openUrlCheck.setChecked(AppPrefs.getInstance(context).getBoolean("open_url", false));
        bulkModeCheck.setChecked(AppPrefs.getInstance(context).getBoolean("bulk_mode", false));
        takePhotoCheck.setChecked(AppPrefs.getInstance(context).getBoolean("take_photo", true));

        // May force take_photo off and save that if images or history are off, so it must run
        // after the checkboxes hold their stored values.
        updateDependentViews();
        applyThemeColor();
    }

    private void setupListeners() {

        languageRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The dialog items are the same labels array whose index is used to look up the
                // language code in selectLanguage.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                builder.setItems(getResources().getStringArray(R.array.languages_labels),
                        (dialog, which) -> selectLanguage(dialog, which));

                builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        (dialog, which) -> cancelDialog(dialog, which));

                AlertDialog alert = builder.create();
                alert.show();
            }


            private void selectLanguage(DialogInterface dialog, int which) {

                final String[] languages = getResources().getStringArray(R.array.languages);
                // Falls back to "en" when the tapped index has no matching code, which happens
                // only if the labels array is longer than the codes array.
                String selectedLanguage = "en";

                if (languages.length > which)
                    selectedLanguage = languages[which];

                AppPrefs.getInstance(context).putString("language", selectedLanguage);

                // Restart both screens so the new language is applied
                MainActivity.activityInstance.finish();
                activity.finish();
                // MainActivity is started before this class, so the new settings screen sits above
                // the main screen and Back returns to it.
                startActivity(new Intent(activity, MainActivity.class));
                startActivity(new Intent(activity, activity.getClass()));
            }


            private void cancelDialog(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });

        themeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens on the stored theme_color, or on colorPrimary when none has
                // been saved.
                ColorPickerDialog.with(SettingsActivity.this)
                        .setTitle(SettingsActivity.this.getString(R.string.theme_chooser_title))
                        .setInitialColor(AppPrefs.getInstance(context).getInt("theme_color", getResources().getColor(R.color.colorPrimary)))
                        .setShape(ColorPicker.Shape.FLOWER)
                        .setDensity(12)
                        .showSliders()
                        .setOnColorChangedListener(new OnColorChangedListener() {
                            @Override
                            public void onColorChanged(int color) {
                                applyColor(color);
                            }
                        })
                        .setOnColorSelectedListener(new OnColorSelectedListener() {
                            @Override
                            public void onColorSelected(int color) {
                                applyColor(color);
                            }
                        })
                        .setPositiveButton(getString(R.string.ok), new OnColorConfirmedListener() {
                            @Override
                            public void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                AppPrefs.getInstance(context).putInt("theme_color", selectedColor);
                                applyThemeColor();
                            }
                        })
                        .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                applyThemeColor();
                            }
                        })
                        .build()
                        .show();
            }
        });

        searchEngineRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
                // The labels array is built once and captured by the lambda, so the index of the
                // tapped item matches the array that selectEngine looks it up in.
                final String[] labels = SearchEngine.getLabels(context);
                builder.setItems(labels,
                        (dialog, which) -> selectEngine(labels, dialog, which));

                builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                        (dialog, which) -> cancelDialog(dialog, which));

                AlertDialog alert = builder.create();
                alert.show();
            }

            private void selectEngine(String[] labels, DialogInterface dialog, int which) {

                // SearchEngine.fromLabel maps the tapped display label back to its enum constant.
                SearchEngine selected = SearchEngine.fromLabel(context, labels[which]);

                // Picking the custom entry saves nothing yet; search_engine changes only if the
                // custom dialog is saved with a usable URL, so cancelling it keeps the previous
                // engine.
                if (selected == SearchEngine.OTHER) {
                    showCustomSearchDialog();
                } else {
                    // Clear any saved custom URL when switching to a known engine
                    AppPrefs.getInstance(context).putString("search_engine_other_url", null);
                    // Saves the enum name, which initViews later turns back into an engine with
                    // SearchEngine.fromName.
                    AppPrefs.getInstance(context).putString("search_engine", selected.name());
                    searchEngineText.setText(selected.getDisplayName(context));
                }
            }

            private void cancelDialog(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Each row handler only toggles its checkbox. toggle fires the checkbox's change listener,
        // so a row tap and a direct checkbox tap share one save path.
        darkModeRow.setOnClickListener(view -> toggleDarkMode(view));

        soundRow.setOnClickListener(view -> toggleSound(view));

        vibrateRow.setOnClickListener(view -> toggleVibrate(view));

        historyRow.setOnClickListener(view -> toggleSaveHistory(view));

        imagesRow.setOnClickListener(view -> toggleStoreImages(view));

        takePhotoRow.setOnClickListener(view -> toggleTakePhoto(view));

        copyRow.setOnClickListener(view -> toggleCopy(view));

        inAppBrowserRow.setOnClickListener(view -> toggleInAppBrowser(view));

        openUrlRow.setOnClickListener(view -> toggleOpenUrl(view));

        bulkModeRow.setOnClickListener(view -> toggleBulkMode(view));

        // Turning auto mode on locks the manual dark checkbox and syncs the stored dark flag with
        // the system night mode. For example, system night mode on and stored dark false saves
        // dark true and restarts both screens; if they already match, nothing restarts. Turning it
        // off unlocks the checkbox again.
        autoModeChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppPrefs.getInstance(context).putBoolean("auto_mode", b);

                if (b) {
                    darkCheck.setAlpha(0.3f);
                    darkCheck.setClickable(false);
                    darkModeRow.setEnabled(false);
                    // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night-mode bits of the
                    // current configuration.
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    boolean isDark = currentNightMode == Configuration.UI_MODE_NIGHT_YES;
                    if (AppPrefs.getInstance(context).getBoolean("dark", false) != isDark) {
                        AppPrefs.getInstance(context).putBoolean("dark", isDark);
                        MainActivity.activityInstance.finish();
                        activity.finish();
                        startActivity(new Intent(activity, MainActivity.class));
                        startActivity(new Intent(activity, activity.getClass()));
                    }
                } else {
                    darkCheck.setAlpha(1f);
                    darkCheck.setClickable(true);
                    darkModeRow.setEnabled(true);
                }

                // Reapplies the stored colour because applyColor tints the chip with it only while
                // the chip is checked and otherwise resets it to the theme's chip background.
                applyThemeColor();
                updateDependentViews();
            }
        });

        historyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Saving history is one of the two conditions for the take-photo option, so its
                // enabled state is recomputed.
                AppPrefs.getInstance(context).putBoolean("save_history", b);
                updateDependentViews();
            }
        });

        imagesCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Storing images is the other condition for the take-photo option.
                AppPrefs.getInstance(context).putBoolean("store_images", b);
                updateDependentViews();
            }
        });

        darkCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // The new value is saved before the restart so the new instances read it in
                // initViews and apply the matching theme.
                AppPrefs.getInstance(context).putBoolean("dark", b);

                MainActivity.activityInstance.finish();
                activity.finish();
                startActivity(new Intent(activity, MainActivity.class));
                startActivity(new Intent(activity, activity.getClass()));
                updateDependentViews();
            }
        });

        vibrateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Log.d("SSSSS1", String.valueOf(b));
                AppPrefs.getInstance(context).putBoolean("vibrate", b);
            }
        });

        soundCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppPrefs.getInstance(context).putBoolean("sound", b);
            }
        });

        copyCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppPrefs.getInstance(context).putBoolean("copy", b);
            }
        });

        autofocusCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Log.d("SSSSS2", String.valueOf(b));
                AppPrefs.getInstance(context).putBoolean("autofocus", b);
            }
        });

        inAppBrowserCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Log.d("SSSSS3", String.valueOf(b));
                AppPrefs.getInstance(context).putBoolean("in_app_browser", b);
            }
        });

        openUrlCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                Log.d("SSSSS3", String.valueOf(b));
                AppPrefs.getInstance(context).putBoolean("open_url", b);
            }
        });

        bulkModeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppPrefs.getInstance(context).putBoolean("bulk_mode", b);
            }
        });

        takePhotoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                AppPrefs.getInstance(context).putBoolean("take_photo", b);
            }
        });

        flashRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Both rows use onTouch, which tints the icon on press and runs the row's action on
        // release.
        flashRow.setOnTouchListener(this);
        galleryRow.setOnTouchListener(this);
    }

    /**
     * The View parameter on these row handlers is required by the lambda shape and is not used.
     */
    private void toggleDarkMode(View view) {

        darkCheck.toggle();
    }

    private void toggleSound(View view) {

        soundCheck.toggle();
    }

    private void toggleVibrate(View view) {

        vibrateCheck.toggle();
    }

    private void toggleSaveHistory(View view) {

        historyCheck.toggle();
    }

    private void toggleStoreImages(View view) {

        imagesCheck.toggle();
    }

    private void toggleTakePhoto(View view) {

        takePhotoCheck.toggle();
    }

    private void toggleCopy(View view) {

        copyCheck.toggle();
    }

    private void toggleInAppBrowser(View view) {

        inAppBrowserCheck.toggle();
    }

    private void toggleOpenUrl(View view) {

        openUrlCheck.toggle();
    }

    private void toggleBulkMode(View view) {

        bulkModeCheck.toggle();
    }

    private void saveCustomSearchUrl(EditText input, DialogInterface dialog, int which) {
        String url = input.getText().toString().trim();
        if (url.isEmpty() || url.equals("https://")) return;
        AppPrefs.getInstance(context).putString("search_engine", SearchEngine.OTHER.name());
        AppPrefs.getInstance(context).putString("search_engine_other_url", url);
        searchEngineText.setText(url);
    }

    /**
     * Static because it needs only the dialog it cancels.
     */
    private static void onCancelClicked(DialogInterface dialog, int which) {

        dialog.cancel();
    }

    /**
     * Unlike initViews, only a null stored value counts as unset here. It then picks the device
     * language if it is in the supported list, or else the first supported code, e.g. device "fr"
     * with "fr" listed gives "fr". This choice is not saved. An empty stored string leaves the
     * locale unchanged.
     */
    private void applyLanguage() {

        String language = AppPrefs.getInstance(getApplicationContext()).getString("language");

        if (language == null) {
            final String[] languages = getResources().getStringArray(R.array.languages);
            language = languages[0];

            String lang = Locale.getDefault().getLanguage();

            for (String value : languages) {

                if (value.equals(lang)) {

                    language = lang;
                    break;
                }
            }
        }

        if (language != null && !language.equals("")) {

            try {

                // Locale.setDefault changes the default for the whole process, and updating the
                // base context's resources makes strings inflated afterwards use the new locale.
                // Any exception is swallowed, leaving the current locale in place.
                Locale locale = new Locale(language);
                Locale.setDefault(locale);
                Configuration config = new Configuration();
                config.setLocale(locale);
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

            } catch (Exception ex) {
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in initViews; it simply finishes this screen.
        if (id == android.R.id.home) {

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Take photo is available only while both store images and save history are on. Otherwise it
     * is unchecked, disabled, dimmed to 0.3 and saved as false. For example, history on and images
     * off leaves take_photo false in prefs. After setupListeners, the setChecked(false) also fires
     * takePhotoCheck's listener, which writes the same false.
     */
    private void updateDependentViews() {

        if (imagesCheck.isChecked() && historyCheck.isChecked()) {

            takePhotoCheck.setEnabled(true);
            takePhotoRow.setEnabled(true);
            takePhotoRow.setAlpha(1f);
        } else {

            takePhotoCheck.setEnabled(false);
            takePhotoCheck.setChecked(false);
            takePhotoRow.setEnabled(false);
            AppPrefs.getInstance(context).putBoolean("take_photo", false);
            takePhotoRow.setAlpha(0.3f);
        }

        // The auto-mode chip is shown only on API 29 and above. This method only locks the dark
        // checkbox; unlocking it is left to the chip's listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            autoModeChip.setVisibility(View.VISIBLE);

            if (autoModeChip.isChecked()) {
                darkCheck.setAlpha(0.3f);
                darkCheck.setClickable(false);
                darkModeRow.setEnabled(false);
            }
        } else {

            autoModeChip.setVisibility(View.GONE);
        }

        // The theme row is disabled in the dark theme, matching applyColor, which changes nothing
        // while the dark theme is on.
        if (ResultActions.isDarkTheme(context)) {
            themeRow.setEnabled(false);
            themeRow.setAlpha(0.3f);
        } else {
            themeRow.setEnabled(true);
            themeRow.setAlpha(1f);
        }
    }

    private void applyThemeColor() {

        // getResources().getColor supplies colorPrimary as the default when no theme_color has
        // been stored.
        int color = AppPrefs.getInstance(context).getInt("theme_color", getResources().getColor(R.color.colorPrimary));
        applyColor(color);
    }

    /**
     * Colours apply only in the light theme. The picker callbacks call this for a live preview
     * without saving. The colour is stored only on confirm; cancelling shows the stored colour
     * again.
     */
    private void applyColor(int color) {

        if (!ResultActions.isDarkTheme(context)) {
            //status bar
            getWindow().setStatusBarColor(color);

            //theme color card
            themeCard.setCardBackgroundColor(color);

            //toolbar
            toolbar.setBackgroundColor(color);
            //text
            languageText.setTextColor(color);

            searchEngineText.setTextColor(color);

            // The chip takes the chosen colour only while checked and on API 23 or later;
            // otherwise its background is reset to the theme's chipBackgroundColor attribute,
            // resolved through ResultActions.getThemeColor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && autoModeChip.isChecked())
                autoModeChip.setChipBackgroundColor(ColorStateList.valueOf(color));
            else
                autoModeChip.setChipBackgroundColor(ColorStateList.valueOf(ResultActions.getThemeColor(activity, R.attr.chipBackgroundColor)));

            // Every checkbox gets the same tint so the whole screen follows the chosen colour.
            darkCheck.setButtonTintList(ColorStateList.valueOf(color));
            soundCheck.setButtonTintList(ColorStateList.valueOf(color));
            vibrateCheck.setButtonTintList(ColorStateList.valueOf(color));
            historyCheck.setButtonTintList(ColorStateList.valueOf(color));
            imagesCheck.setButtonTintList(ColorStateList.valueOf(color));
            copyCheck.setButtonTintList(ColorStateList.valueOf(color));
            autofocusCheck.setButtonTintList(ColorStateList.valueOf(color));
            inAppBrowserCheck.setButtonTintList(ColorStateList.valueOf(color));
            openUrlCheck.setButtonTintList(ColorStateList.valueOf(color));
            bulkModeCheck.setButtonTintList(ColorStateList.valueOf(color));
            takePhotoCheck.setButtonTintList(ColorStateList.valueOf(color));
        }
    }

    /**
     * The positive button hands the field to saveCustomSearchUrl, which holds the checks and the
     * saving.
     */
    private void showCustomSearchDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom_search, null);
        builder.setView(dialogView);
        final EditText input = dialogView.findViewById(R.id.edit_custom_search_url);
        String existing = AppPrefs.getInstance(context).getString("search_engine_other_url", "https://");
        input.setText(existing);
        builder.setPositiveButton(activity.getResources().getString(R.string.save),
                (dialog, which) -> saveCustomSearchUrl(input, dialog, which));
        builder.setNegativeButton(activity.getResources().getString(R.string.cancel),
                (dialog, which) -> onCancelClicked(dialog, which));
        builder.show();
    }

    /**
     * On ACTION_DOWN the touched row's icon is tinted blue_dark when the stored dark flag is on
     * and icons_gray when it is off. On ACTION_UP it turns master_yellow and the row's action
     * runs: the flash row calls ResultActions.openPlayStore and the gallery row calls
     * ResultActions.shareApp. Other actions change nothing. Every path returns true, so the touch
     * event is always consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        switch (motionEvent.getAction()) {

            case MotionEvent.ACTION_DOWN:

                // The press tint depends on the stored dark flag read directly, not on
                // ResultActions.isDarkTheme.
                if (AppPrefs.getInstance(context).getBoolean("dark", false)) {

                    if (view.getId() == R.id.flash_row) {

                        flashIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_dark));
                    } else if (view.getId() == R.id.gallery_row) {

                        galleryIcon.setColorFilter(ContextCompat.getColor(context, R.color.blue_dark));
                    } else
                        return true;
                } else {

                    if (view.getId() == R.id.flash_row) {

                        flashIcon.setColorFilter(ContextCompat.getColor(context, R.color.icons_gray));
                    } else if (view.getId() == R.id.gallery_row) {

                        galleryIcon.setColorFilter(ContextCompat.getColor(context, R.color.icons_gray));
                    } else
                        return true;
                }

                break;
            case MotionEvent.ACTION_UP:

                if (view.getId() == R.id.flash_row) {

                    flashIcon.setColorFilter(ContextCompat.getColor(context, R.color.master_yellow));

                    ResultActions.openPlayStore(activity);
                } else if (view.getId() == R.id.gallery_row) {

                    galleryIcon.setColorFilter(ContextCompat.getColor(context, R.color.master_yellow));

                    ResultActions.shareApp(activity);
                }

                break;
        }

        return true;
    }
}
