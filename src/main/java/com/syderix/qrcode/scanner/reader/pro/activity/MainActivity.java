/*
 * Runs the barcode scanner screen, which decodes codes either from the live camera preview or from
 * a picture picked from the gallery. onCreate builds the ScannerView, finds camera ids, applies
 * theme and language, inflates views and wires listeners, while onResume restarts the camera and
 * re-enables scanning and onPause stops both. Live results arrive in handleResult; gallery picks
 * arrive in onActivityResult, which retries the picture at eight rotations. Both paths tag the
 * text by format, may save an image, and pass it to processScanResult, which vibrates, beeps and
 * copies as the prefs say, stores the scan in history and shows it. The resultText, barcodeFormat
 * and scanBitmap fields carry each decode's state from the decoding step to the helpers that read
 * it later.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import com.google.zxing.common.HybridBinarizer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.syderix.qrcode.scanner.reader.pro.R;
import com.google.android.material.navigation.NavigationView;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.result.ScanResultSaver;
import app.result.ImageCapturer;
import app.result.ResultActions;
import app.result.ResultLauncher;
import app.scanner.ScannerView;

import app.search.BarcodeConstants;

import history.HistoryData;
import history.HistoryMigrator;

import prefs.AppPrefs;


import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.Result;

public class MainActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener,
        ScannerView.ResultHandler {
    /**
     * Both static fields are set to this in initContext, so they point at the most recently
     * created MainActivity.
     */
    public static MainActivity instance;
   public static Activity activityInstance;
    Toolbar toolbar;
    private ScannerView scannerView;
    /**
     * Tagged text of the latest decode. copyToClipboard reads this field instead of a parameter,
     * so it must be set before processScanResult runs.
     */
    private String resultText;
    private Activity activity;
    private Context context;
    /**
     * Set from each decoded Result before cropRectFor and processScanResult read it.
     * processScanResult dereferences it, so it must be set first.
     */
    private BarcodeFormat barcodeFormat;
    MediaPlayer beepPlayer;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    private ImageView flashButton;
    private ImageView galleryButton;
    private ImageView switchCameraButton;
    private SeekBar zoomBar;
    private boolean flashOn = false;
    private boolean soundEnabled = true;
    /**
     * False from onPause until onResume, so handleResult ignores results in that window and does
     * not re-arm scanning.
     */
    private boolean scanningEnabled = true;
    /**
     * Both ids stay -1 unless findCameraIds finds a camera facing that way.
     */
    private int frontCameraId = -1;
    private int backCameraId = -1;
    private int currentCameraId;
    /**
     * Count of bulk-mode results shown since this activity was created. onResume does not reset
     * it.
     */
    private int counter = 0;
    private ViewGroup previewContainer;
    private TextView bulkCountView;
    /**
     * Indexes into ScannerView.SUPPORTED_FORMATS. It starts null, so setupFormats fills it with
     * every index.
     */
    private ArrayList<Integer> selectedFormatIndexes;


    String defaultText = "";
    /**
     * toBinaryBitmap replaces this on every call. After the gallery rotation loop it holds the
     * bitmap at the angle that decoded.
     */
    private Bitmap scanBitmap;

    /**
     * Only URL results are opened, and only when the pref is on. The text is parsed even when the
     * pref is off.
     */
    private void openUrlIfEnabled(boolean openUrlPref, String text) {
        if (ResultActions.parseResult(text, activity).getType() == BarcodeConstants.TYPE_URL && openUrlPref) {
            ResultActions.openUrl(activity, text);
        }
    }

    /**
     * Decodes the encoded bytes, rotates them unless degree is 0, and copies the ARGB pixels into
     * an array of width*height. It wraps them for ZXing in a luminance source and HybridBinarizer.
     * Rotation grows the bitmap to its bounding box: a 500x300 image at 45 degrees becomes about
     * 566x566, since (500+300)*0.707 is about 566.
     */
    private BinaryBitmap toBinaryBitmap(byte[] rawImage, int degree) {
        scanBitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        if (degree != 0) scanBitmap = rotateBitmap(scanBitmap, degree);
        int[] pix = new int[scanBitmap.getWidth() * scanBitmap.getHeight()];
        scanBitmap.getPixels(pix, 0, scanBitmap.getWidth(), 0, 0, scanBitmap.getWidth(), scanBitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(scanBitmap.getWidth(), scanBitmap.getHeight(), pix);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    /**
     * Returns true at once if access is granted. Otherwise it starts the asynchronous system
     * request with code 445 and returns false. The answer arrives in onRequestPermissionsResult,
     * which checks for the same 445.
     */
    private boolean ensureCameraPermission() {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.CAMERA},
                445);
        return false;
    }

    /**
     * Copies the parsed display text of resultText, not the raw decoded string.
     */
    private void copyToClipboard(boolean autoCopy) {
        if (autoCopy) {
            ResultActions.copyToClipboard(context, ResultActions.parseResult(resultText, activity).getText().toString());
        }
    }

    /**
     * Request code 1 is the one onActivityResult checks for.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"),
                1);
    }

    /**
     * Builds the image area to save around a decoded code, with no clamping to the bitmap. For QR
     * it uses points 0, 1 and 2 with a 100 px margin. Points (50,400), (50,100) and (350,100) give
     * left -50, top 0, right 450, bottom 500. Other formats use only point 0: (300,200) gives
     * Rect(230,-20,740,420). The branch reads the barcodeFormat field, not rawResult.
     */
    private Rect cropRectFor(Result rawResult) {
        int top, bottom, left, right;
        if (barcodeFormat == BarcodeFormat.QR_CODE) {
            bottom = (int) rawResult.getResultPoints()[0].getY() + 100;
            top = (int) rawResult.getResultPoints()[1].getY() - 100;
            left = (int) rawResult.getResultPoints()[1].getX() - 100;
            right = (int) rawResult.getResultPoints()[2].getX() + 100;
        } else {
            bottom = (int) rawResult.getResultPoints()[0].getY() + 220;
            top = (int) rawResult.getResultPoints()[0].getY() - 220;
            left = (int) rawResult.getResultPoints()[0].getX() - 70;
            right = (int) rawResult.getResultPoints()[0].getX() + 440;
        }
        return new Rect(left, top, right, bottom);
    }

    /**
     * Changes only the icon; the camera torch is set elsewhere through scannerView.setFlash.
     */
    private void updateFlashIcon() {
        int id = flashOn ? R.drawable.ic_flash_on : R.drawable.ic_flash_off;
        flashButton.setImageResource(id);
    }

    /**
     * The result is ignored: onResume tries to start the camera whether or not access was granted.
     */
    private void checkPermissions() {
        ensureCameraPermission();
    }

    /**
     * Needs the views that initViews finds, so onCreate calls it after initViews.
     */
    private void setupListeners() {
        flashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery();
            }
        });

        switchCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchCamera();
            }
        });

        // This activity receives each decoded Result in handleResult.
        scannerView.setResultHandler(this);

        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The bar's progress goes straight to the camera as the zoom value.
                // restartCamera's setProgress(0) also triggers this when the bar was not already
                // at 0.
                scannerView.setCameraZoom(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // No action needed
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // No action needed
            }
        });
    }

    /**
     * Must run before initViews, which needs context for prefs and scannerView for the border
     * color. The flash value restored here only sets the icon; restartCamera in onResume sets it
     * back to off.
     */
    private void initContext() {
        activityInstance = this;
        activity = this;
        context = getApplicationContext();
        instance = this;
        flashOn = AppPrefs.getInstance(context).getBoolean("flash", false);
        scannerView = new ScannerView(activity);
        scannerView.setSquareViewFinder(true);
        // Fills frontCameraId and backCameraId, and the scanner starts on the back camera.
        findCameraIds();
        currentCameraId = backCameraId;
    }

    /** Sets layout, theme, toolbar, navigation, and inflates views. */
    private void initViews() {
        // Theme and locale are applied before setContentView so the inflated layout uses that
        // style and those strings.
        applyTheme();
        applyLanguage();
        setContentView(R.layout.activity_main);
        toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        // A dark border in dark mode; in light mode applyThemeColor in onResume sets the border to
        // the theme color instead.
        if (AppPrefs.getInstance(context).getBoolean("dark", false))
            scannerView.setBorderColor(context.getResources().getColor(R.color.green));

        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        // scannerView already exists from initContext, so the format list reaches it here.
        setupFormats();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setCheckedItem(R.id.nav_scan);
        // Any exception, such as the title item being absent, is swallowed and the title keeps its
        // default color.
        try {
            MenuItem titleItem = navigationView.getMenu().findItem(R.id.nav_section_title);
            SpannableString s = new SpannableString(titleItem.getTitle().toString());
            s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, s.length(), 0);
            titleItem.setTitle(s);
        } catch (Exception e) {
        }

        flashButton = findViewById(R.id.flash_button);
        galleryButton = findViewById(R.id.gallery_button);
        switchCameraButton = findViewById(R.id.switch_camera_button);
        zoomBar = findViewById(R.id.zoom_bar);
        previewContainer = (ViewGroup) findViewById(R.id.frame_container);
        bulkCountView = findViewById(R.id.bulk_count);
        // The zoom bar tint follows the dark pref; applyThemeColor may recolor it again on resume.
        if (AppPrefs.getInstance(context).getBoolean("dark", false))
            zoomBar.getProgressDrawable().setColorFilter(context.getResources()
                    .getColor(R.color.dark_green), PorterDuff.Mode.SRC_ATOP);
        else
            zoomBar.getProgressDrawable().setColorFilter(context.getResources()
                    .getColor(R.color.text_green), PorterDuff.Mode.SRC_ATOP);

        // Only turns the counter on; onResume sets its visibility both ways each time the screen
        // returns.
        if (AppPrefs.getInstance(context).getBoolean("bulk_mode", false))
            bulkCountView.setVisibility(View.VISIBLE);
        updateFlashIcon();
    }


    /**
     * Persist a completed scan into the history store.
     *
     * @return the id history keeps for the text: an earlier scan of it keeps its own
     */
    private String saveToHistory(String uuid, String format, String text, String bgColor,
                               String storeImages, String imagePath) {
        String stringDate;
        SimpleDateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        // The date is written as day.month.year, or as month.day.year when the device locale is
        // exactly en_US (applyLanguage leaves the default locale without a country).
        stringDate = df.format(Calendar.getInstance().getTime());

        if (Locale.US.equals(Resources.getSystem().getConfiguration().locale)) {
            df = new SimpleDateFormat("MM.dd.yyyy HH:mm");
            stringDate = df.format(Calendar.getInstance().getTime());
        }
        HistoryData data = new HistoryData(context,
                HistoryData.HistoryType.SCANNED_HISTORY);
        data.addOrUpdate(uuid, format, text, "empty", stringDate,
                bgColor, storeImages, "false", imagePath);
        // getResults and getIds are read as parallel lists: the id at the position of the first
        // stored text equal to this text. If the text has been stored before, that is the earlier
        // entry's id.
        return (String) data.getIds().get(data.getResults().indexOf(text));
    }

    /**
     * Find the first front- and the first back-camera ID and store the
     * back camera id in the preferences.
     */
    private void findCameraIds() {
        // Uses the legacy Camera API to list cameras by index.
        int cameraCount = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            // The -1 checks keep the first camera of each facing; later ones are skipped.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    && frontCameraId == -1) {
                frontCameraId = i;
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
                    && backCameraId == -1) {
                backCameraId = i;
            }
        }
        // Stored even when it is still -1 because no back camera was found.
        AppPrefs.getInstance(context).putInt("cam_id", backCameraId);
    }

    /**
     * Show a scan result as a toast in bulk mode or hand it off to the
     * {@link ResultLauncher}, then open the URL if the "open url"
     * preference is on.
     */
    private void showResult(String uuid, String format, String text, String imagePath,
                            String storeImages, String bgColor) {
        // Read before the branch: URL opening happens after both the bulk toast and the result
        // screen.
        boolean openUrl = AppPrefs.getInstance(context).getBoolean("open_url", false);
        if (AppPrefs.getInstance(context).getBoolean("bulk_mode", false)) {
            // Bulk mode shows the parsed text, converted from HTML, in a toast and stays on the
            // scanner instead of opening the result screen.
            String result = String.valueOf(ResultActions.fromHtml(ResultActions.parseResult(text, activity).getText()));
            Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            // Pre-increment, so the first bulk result shows 1.
            bulkCountView.setText(String.valueOf(++counter));
        } else {
            ResultLauncher.getInstance().open(activity, uuid, format, text, imagePath,
                    storeImages, bgColor);
        }
        openUrlIfEnabled(openUrl, text);
    }

    /**
     * Rotates about the origin; createBitmap shifts the result into a bitmap sized to the rotated
     * bounds, and the true flag filters pixels.
     */
    private static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Run a freshly-decoded barcode through the action pipeline:
     * apply user prefs (vibrate, beep, copy), persist to history,
     * and show the result under the id history keeps.
     */
    private void processScanResult(String resultText, String imagePath) {
        // Defaults when unset: copy off, sound off, vibrate on, history on.
        boolean autoCopy = AppPrefs.getInstance(context).getBoolean("copy", false);
        boolean beep = AppPrefs.getInstance(context).getBoolean("sound", false);
        boolean vibratePref = AppPrefs.getInstance(context).getBoolean("vibrate", true);
        boolean saveHistoryPref = AppPrefs.getInstance(context).getBoolean("save_history", true);

        vibrate(vibratePref);
        playBeep(beep);
        copyToClipboard(autoCopy);

        // Passed on as the string "true" or "false", not as a boolean.
        String storeImages = String.valueOf(AppPrefs.getInstance(activity.getApplicationContext())
                .getBoolean("store_images", true));
        String bgColor = Integer.toString(Color.BLACK);
        // The enum name with spaces, so QR_CODE becomes "QR CODE".
        String format = barcodeFormat.toString().replace("_", " ");
        String uuid = ResultActions.generateUuid();

        // With history off, the fresh uuid goes to showResult unchanged.
        if (saveHistoryPref) {
            uuid = saveToHistory(uuid, format, resultText, bgColor, storeImages, imagePath);
        }
        showResult(uuid, format, resultText, imagePath, storeImages, bgColor);
    }

    /**
     * Apply the user's chosen locale, else the device language if it is
     * listed, else the first listed language.
     */
    private void applyLanguage() {
        String languageCode = AppPrefs.getInstance(getApplicationContext())
                .getString("language");
        // Null means the user never picked a language. For example, with listed codes "en" and
        // "de", a device in "de" gets "de" and a device in "fr" gets "en".
        if (languageCode == null) {
            String[] langs = getResources().getStringArray(R.array.languages);
            languageCode = langs[0];
            String currentLanguage = Locale.getDefault().getLanguage();
            for (String l : langs) {
                if (l.equals(currentLanguage)) {
                    languageCode = currentLanguage;
                    break;
                }
            }
        }
        // An empty code leaves the current locale as it is.
        if (languageCode == null || languageCode.equals(""))
            return;
        try {
            Locale locale = new Locale(languageCode);
            // Changes the default locale for the whole process, not only this screen.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.setLocale(locale);
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
        } catch (Exception e) {
        }
    }

    /**
     * Pick dark/light theme based on the user's prefs and the OS uiMode.
     * In API 29+ auto-mode follows the system theme.
     */
    private void applyTheme() {
        // True when the system configuration reports night mode.
        boolean isDeviceWithNightMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        boolean darkPref = AppPrefs.getInstance(context)
                .getBoolean("dark", false);
        boolean autoMode = AppPrefs.getInstance(context)
                .getBoolean("auto_mode", true);

        int sdkVersion = Build.VERSION.SDK_INT;
        // Auto mode on API 29 and above writes the system state into the dark pref, so the later
        // dark checks in initViews see the synced value.
        if (autoMode && sdkVersion >= Build.VERSION_CODES.Q) {
            if (isDeviceWithNightMode != darkPref) {
                AppPrefs.getInstance(context)
                        .putBoolean("dark", isDeviceWithNightMode);
            }
            if (isDeviceWithNightMode) {
                setTheme(R.style.AppThemeDark);
            }
        } else if (darkPref) {
            setTheme(R.style.AppThemeDark);
        }
    }

    /**
     * Runs on every onResume, so a color picked in settings shows on return. It needs toolbar,
     * navigationView and zoomBar from initViews, and it leaves the dark theme's colors alone.
     */
    private void applyThemeColor() {
        if (!ResultActions.isDarkTheme(context)) {
            int themeColor = AppPrefs.getInstance(context).getInt(
                    "theme_color", getResources().getColor(R.color.text_green));
            getWindow().setStatusBarColor(themeColor);
            toolbar.setBackgroundColor(themeColor);
            navigationView.setBackgroundColor(themeColor);
            scannerView.setBorderColor(themeColor);
            zoomBar.getProgressDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
            zoomBar.getThumb().setColorFilter(themeColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /** Build the active barcode-format list; defaults to all formats. */
    private void setupFormats() {
        // With no selection, every supported format is enabled; otherwise only the formats at the
        // selected indexes.
        List<BarcodeFormat> formats = new ArrayList<>();
        if (selectedFormatIndexes == null || selectedFormatIndexes.isEmpty()) {
            selectedFormatIndexes = new ArrayList<>();
            for (int i = 0; i < ScannerView.SUPPORTED_FORMATS.size(); i++) {
                selectedFormatIndexes.add(i);
            }
        }
        for (int index : selectedFormatIndexes) {
            formats.add(ScannerView.SUPPORTED_FORMATS.get(index));
        }
        // The guard skips the scanner when it does not exist yet; the list is still built.
        if (scannerView != null) {
            scannerView.setFormats(formats);
        }
    }

    private void playBeep(boolean sound) {
        if (sound) {
            // A new MediaPlayer is created for each beep, and the field keeps only the most recent
            // one. Each is released when its beep ends.
            beepPlayer = MediaPlayer.create(activity, R.raw.beep);
            beepPlayer.setOnCompletionListener(MediaPlayer::release);
            beepPlayer.start();
        }
    }

    /**
     * Any id other than the back camera's switches to the back camera, so a -1 front id also falls
     * back to back.
     */
    private void switchCamera() {
        if (currentCameraId == backCameraId) {
            currentCameraId = frontCameraId;
        } else {
            currentCameraId = backCameraId;
        }
        // Flash is turned off and saved as off before the restart; restartCamera repeats this
        // after the camera starts.
        flashButton.setImageResource(R.drawable.ic_flash_off);
        AppPrefs.getInstance(context).putBoolean("flash", false);
        flashOn = false;
        restartCamera();
    }

    /**
     * Flips the state, saves it so initContext restores it, then applies it to the camera.
     */
    private void toggleFlash() {
        if (flashOn) {
            flashOn = false;
            flashButton.setImageResource(R.drawable.ic_flash_off);
        } else {
            flashOn = true;
            flashButton.setImageResource(R.drawable.ic_flash_on);
        }
        AppPrefs.getInstance(context).putBoolean("flash", flashOn);
        scannerView.setFlash(flashOn);
    }

    /**
     * Vibrates for 100 ms; the service is fetched even when vibration is off.
     */
    private void vibrate(boolean withVibrate) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (withVibrate)
            vibrator.vibrate(100);
    }

    /**
     * Tear down and re-attach the camera preview on the current activity.
     */
    private void restartCamera() {
        // A failed stop, for example when no camera is running, is ignored so the restart still
        // goes ahead.
        try {
            scannerView.stopCamera();
        } catch (Exception e) {
        }
        try {
            // A View that still has a parent cannot be added to another one, so it is detached
            // first.
            if (scannerView != null) {
                if (scannerView.getParent() != null) {
                    ((ViewGroup) scannerView.getParent()).removeView(scannerView);
                }
                try {
                    // Removing the transition makes removeAllViews take effect at once, with no
                    // animation.
                    previewContainer.setLayoutTransition(null);
                    previewContainer.removeAllViews();
                } catch (Exception e) {
                }
                previewContainer.addView(scannerView);

                try {
                    // Autofocus is set before startCamera, and scanning is armed with this as
                    // handler once the camera runs.
                    scannerView.setAutoFocus(AppPrefs.getInstance(context).getBoolean("autofocus", true));
                    scannerView.startCamera(currentCameraId);
                    scannerView.startScanning(this);
                    flashButton.setImageResource(R.drawable.ic_flash_off);
                    AppPrefs.getInstance(context).putBoolean("flash", false);
                    flashOn = false;
                    zoomBar.setProgress(0);
                } catch (Exception ex) {
                    // Any failure while starting shows a camera error toast, and the flash and
                    // zoom resets are skipped.
                    Toast.makeText(context, getResources().getString(R.string.camera_error), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void handleResult(Result rawResult) {
        // Results that arrive while paused are dropped and scanning is not re-armed.
        if (scanningEnabled) {
            barcodeFormat = rawResult.getBarcodeFormat();
            // Two-dimensional formats keep their raw text. An EAN-13 that passes the isCheckDigitValid
            // check is tagged "isbn:". Every other format gets a "barcode:" prefix, which marks
            // the text for later parsing. The same rule is repeated in onActivityResult, so change
            // both places together.
            if (barcodeFormat == BarcodeFormat.AZTEC ||
                    barcodeFormat == BarcodeFormat.PDF_417 ||
                    barcodeFormat == BarcodeFormat.DATA_MATRIX ||
                    barcodeFormat == BarcodeFormat.QR_CODE) {
                resultText = rawResult.getText();
            } else if (barcodeFormat == BarcodeFormat.EAN_13 && ResultActions.isCheckDigitValid(rawResult.getText())) {
                resultText = "isbn:" + rawResult.getText();
            } else {
                resultText = "barcode:" + rawResult.getText();
            }

            // "empty" marks a scan without a saved image, here and in the gallery path.
            String imagePath = "empty";
            boolean takePhoto = AppPrefs.getInstance(context).getBoolean("take_photo", true);
            boolean storeImages = AppPrefs.getInstance(context).getBoolean("store_images", true);
            // The preview image is captured only when both taking photos and storing images are
            // on.
            if (takePhoto && storeImages)
                imagePath = new ImageCapturer(scannerView, activity).captureImage();
            Log.d("DFDF", resultText);
            processScanResult(resultText, imagePath);
            // Scanning stops after each result, so it is re-armed here for the next code.
            scannerView.startScanning(this);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        final int id = menuItem.getItemId();
        // Already on the scan screen: this item only closes the drawer.
        if (id == R.id.nav_scan) {
        } else if (id == R.id.nav_create) {
            activity.startActivity(new Intent(this, SelectGenerationTypeActivity.class));
        } else if (id == R.id.nav_history) {
            activity.startActivity(new Intent(this, HistoryActivity.class));
        } else if (id == R.id.nav_settings) {
            activity.startActivity(new Intent(this, SettingsActivity.class));
        } else if (id == R.id.nav_favorites) {
            activity.startActivity(new Intent(this, FavoritesActivity.class));
        } else if (id == R.id.nav_privacy_policy) {
            ResultActions.openPlayStore(activity);
        } else if (id == R.id.nav_share) {
            ResultActions.shareApp(activity);
        }
        // Every item closes the drawer, and returning true marks the item as selected.
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only picks from openGallery are handled; a cancelled pick does nothing.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            Result rawResult;
            InputStream inputStream;
            InputStream sampledStream;
            try {
                // Two streams are opened because decodeStream consumes a stream: the first finds
                // the full width, and the second is decoded with the sample size.
                inputStream = activity.getContentResolver().openInputStream(uri);
                sampledStream = activity.getContentResolver().openInputStream(uri);
            } catch (FileNotFoundException e) {
                Toast.makeText(context, getResources().getString(R.string.input_stream_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                return;
            }
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Scales the picture down to about 500 px wide. A width of 2000 gives 4 and a 500
                // px result. BitmapFactory rounds down to a power of two, so 1600/500 = 3 acts as
                // 2 and gives 800 px. Widths under 1000 give 0 or 1, which means no scaling.
                opts.inSampleSize = bitmap.getWidth() / 500;

                scanBitmap = BitmapFactory.decodeStream(sampledStream, null, opts);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Re-encoded once as PNG so that each angle decodes the same unrotated bytes and
                // rotations do not stack.
                scanBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();

                Reader reader = new MultiFormatReader();
                Map<DecodeHintType, Boolean> hints = new EnumMap<>(DecodeHintType.class);
                // TRY_HARDER makes ZXing search the image more thoroughly at a cost in speed.
                hints.put(DecodeHintType.TRY_HARDER, true);
                rawResult = null;

                // Try the image rotated in 45 degree steps until a code is found.
                for (int degree = 0; degree < 8; degree++) {
                    BinaryBitmap binaryBitmap = toBinaryBitmap(byteArray, degree * 45);
                    try {
                        // Only NotFoundException moves on to the next angle. A ChecksumException
                        // or FormatException leaves the loop and goes to the outer catch, so later
                        // angles are not tried.
                        rawResult = reader.decode(binaryBitmap, hints);
                        break;
                    } catch (NotFoundException e) {
                        // The not-found toast appears only after the last of the eight angles (315
                        // degrees) fails.
                        if (degree == 7) {
                            Toast.makeText(context, getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // If all eight angles failed, "not found" has been shown already.
                if (rawResult == null) {
                    return;
                }
                barcodeFormat = rawResult.getBarcodeFormat();
                if (barcodeFormat == BarcodeFormat.AZTEC ||
                        barcodeFormat == BarcodeFormat.PDF_417 ||
                        barcodeFormat == BarcodeFormat.DATA_MATRIX ||
                        barcodeFormat == BarcodeFormat.QR_CODE) {
                    resultText = rawResult.getText();
                } else if (barcodeFormat == BarcodeFormat.EAN_13 && ResultActions.isCheckDigitValid(rawResult.getText())) {
                    resultText = "isbn:" + rawResult.getText();
                } else {
                    resultText = "barcode:" + rawResult.getText();
                }

                String imagePath = "empty";
                boolean takePhoto = AppPrefs.getInstance(context).getBoolean("take_photo", true);
                boolean storeImages = AppPrefs.getInstance(context).getBoolean("store_images", true);
                if (takePhoto && storeImages) {
                    try {
                        // The result points are in the coordinates of scanBitmap as rotated by the
                        // angle that decoded, so the crop matches that image.
                        Rect rect = cropRectFor(rawResult);
                        imagePath = new ScanResultSaver(scanBitmap, rect, resultText, activity).saveBitmap();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                processScanResult(resultText, imagePath);
            } catch (ChecksumException e) {
                Toast.makeText(context, getResources().getString(R.string.image_corrupted), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (FormatException e) {
                Toast.makeText(context, getResources().getString(R.string.format_error), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(context, getResources().getString(R.string.not_found), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            } finally {
                // Both streams are closed whether decoding worked or not.
                try {
                    inputStream.close();
                    sampledStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // While the rate dialog pref is -1, the cast of Math.random()*2 yields 0 or 1, so the
            // dialog shows on about half of the back presses that would leave the screen.
            if(AppPrefs.getInstance(context).getInt("rate_dialog_value") == -1 &&  ((int) (Math.random() * 2) == 1)) {
                ResultActions.showRatingDialog(activity);
            } else {
                ResultActions.handleBackPress(activity);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initContext creates the context and scannerView, initViews finds the
        // views, and setupListeners needs both. The camera itself starts in onResume, not here.
        initContext();
        initViews();
        checkPermissions();
        setupListeners();
        HistoryMigrator.migrateLists(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            if (scannerView != null) {
                // Releases the camera while the screen is hidden; an error while stopping is only
                // logged.
                scannerView.stopCamera();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        scanningEnabled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 445 is the code used by ensureCameraPermission. A denied camera request only shows a
        // toast here.
        if (requestCode == 445) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.CAMERA)) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        ResultActions.showToast(context, getString(R.string.permission_required));
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Colors are applied before restartCamera adds the preview back, and scanning is enabled
        // only after the restart.
        applyThemeColor();
        restartCamera();
        scanningEnabled = true;
        try {
            // Shows or hides the bulk counter to match the current pref, which may have changed in
            // settings.
            if (AppPrefs.getInstance(context).getBoolean("bulk_mode", false)) {
                bulkCountView.setVisibility(View.VISIBLE);
            } else {
                bulkCountView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
