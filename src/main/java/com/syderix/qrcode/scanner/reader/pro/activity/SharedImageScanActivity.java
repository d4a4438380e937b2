/*
 * Decodes a barcode from an image shared to the app. The picture is loaded from the share's
 * stream, scaled down and tried at eight rotations; if none decodes, a not-found dialog appears. A
 * decoded result gets a prefix chosen by its format and may be cropped and saved as an image. It
 * then passes through vibration, beep and clipboard steps, is stored in scan history and is opened
 * on a result screen or shown as a toast. The bitmap, barcodeFormat and barcodeResult fields carry
 * data between steps, so decodeSharedImage must set them before getResultRect, saveResult and
 * copyToClipboard read them.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.result.ResultActions;
import app.result.ScanResultSaver;
import app.result.ResultLauncher;

import com.google.zxing.common.HybridBinarizer;

import com.syderix.qrcode.scanner.reader.pro.R;

import history.HistoryData;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

import prefs.AppPrefs;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;

public class SharedImageScanActivity extends AppCompatActivity {
    /**
     * Decoded text with its format prefix; copyToClipboard reads it later.
     */
    private String barcodeResult;
    /**
     * Format of the decoded code; getResultRect and saveResult depend on it being set first.
     */
    private BarcodeFormat barcodeFormat;
    /**
     * This activity and the application context, both set in initContext before anything else
     * runs.
     */
    private Activity activity;
    private Context context;
    Toolbar toolbar;
    /**
     * Image last handed to the decoder, which after a match is the rotated copy, so the result
     * points fit its coordinates.
     */
    private Bitmap bitmap;
    private ImageView imageView;

    private void initViews() {
        // The dark theme must be applied before setContentView so the layout inflates with it.
        if (ResultActions.isDarkTheme(context)) {
            setTheme(R.style.Theme_barcode_reader_pro_dark);
        }
        setContentView(R.layout.activity_shared_image_scan);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.fragment_label_scan));

        imageView = findViewById(R.id.photo_imageview);
        // Runs after the toolbar lookup because it colours the toolbar.
        applyThemeColor();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: initViews reads the theme through context, and decodeSharedImage uses
        // activity for its content resolver.
        initContext();
        initViews();
        decodeSharedImage();
    }

    private void showNotFoundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so OK is the only way out, and its listener closes this screen.
        builder.setMessage(getResources().getString(R.string.not_found_dialog))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok), new FinishOnCancelListener(this));
        final AlertDialog alertDialog = builder.create();
        runOnUiThread(alertDialog::show);
    }

    /**
     * finish only schedules the close, so activity is still usable when openResult starts the next
     * screen.
     */
    private void finishAndOpen(String uuidString, String formatString, String contents, String filePath, String storeImages, String tmpBackgroundColor) {
        finish();
        openResult(uuidString, formatString, contents, filePath, storeImages, tmpBackgroundColor);
    }

    /**
     * In bulk mode only a toast of the parsed text appears and no result screen starts; otherwise
     * the launcher gets every value saveResult prepared.
     */
    private void openResult(String uuidString, String formatString, String contents, String filePath, String storeImages, String tmpBackgroundColor) {
        boolean openLink = AppPrefs.getInstance(context).getBoolean("open_url", false);
        if (AppPrefs.getInstance(context).getBoolean("bulk_mode", false)) {
            String message = String.valueOf(ResultActions.fromHtml(ResultActions.parseResult(contents, activity).getText()));
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            ResultLauncher.getInstance().open(activity, uuidString, formatString, contents, filePath, storeImages,
                    tmpBackgroundColor);
        }
    }

    private void scheduleNotFoundDialog() {
        // The no-argument Handler binds to the calling thread's looper, here the main thread from
        // onCreate, and shows the dialog one second later.
        new Handler().postDelayed(this::showNotFoundDialog, 1000);
    }

    private void decodeSharedImage() {
        // Only an ACTION_SEND with an image MIME type is decoded; any other intent leaves the
        // screen open with no dialog.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        try {
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if (type.startsWith("image/")) {
                    Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    InputStream imageStream;
                    InputStream sampledStream;
                    try {
                        // The URI is opened twice because each stream is read once: the first pass
                        // learns the full width, the second decodes the scaled copy.
                        imageStream = activity.getContentResolver().openInputStream(imageUri);
                        sampledStream = activity.getContentResolver().openInputStream(imageUri);
                    } catch (FileNotFoundException e) {
                        scheduleNotFoundDialog();
                        e.printStackTrace();
                        return;
                    }
                    try {
                        Bitmap tmp = BitmapFactory.decodeStream(imageStream);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Example: a 2000 px wide image gives 4, decoding at about 500 px wide;
                        // widths under 1000 px give 0 or 1, which BitmapFactory treats as no
                        // scaling.
                        options.inSampleSize = tmp.getWidth() / 500;
                        bitmap = BitmapFactory.decodeStream(sampledStream, null, options);
                        // The scaled bitmap is re-encoded as lossless PNG so each rotation attempt
                        // can rebuild a fresh copy from the same bytes.
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] byteArray = stream.toByteArray();
                        int ANGLE_OFFSET = 45;
                        Result bcResult = null;
                        MultiFormatReader reader = new MultiFormatReader();
                        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);

                        // Try the image rotated in 45 degree steps until a code is found
                        for (int angle = 0; angle < 8; angle++) {
                            // Angles run 0, 45 up to 315; each call starts from the unrotated
                            // bytes, so rotations do not add up.
                            BinaryBitmap binaryBitmap = toBinaryBitmap(byteArray, angle * ANGLE_OFFSET);
                            try {
                                bcResult = reader.decode(binaryBitmap, hints);
                                // Leaving here keeps bitmap as the rotation that matched.
                                break;
                            } catch (NotFoundException e) {
                                // Only the last failed angle schedules the dialog, so it appears
                                // once.
                                if (angle == 7) {
                                    scheduleNotFoundDialog();
                                }
                            }
                        }

                        // Null only after all eight angles failed, when the dialog is already
                        // scheduled.
                        if (bcResult == null) {
                            return;
                        }

                        barcodeFormat = bcResult.getBarcodeFormat();
                        // Two-dimensional formats keep their raw text; an EAN-13 that
                        // isCheckDigitValid accepts gets the isbn: prefix, so 9780306406157
                        // becomes isbn:9780306406157, and every other format gets barcode:.
                        if (barcodeFormat == BarcodeFormat.AZTEC || barcodeFormat == BarcodeFormat.PDF_417 || barcodeFormat == BarcodeFormat.DATA_MATRIX || barcodeFormat == BarcodeFormat.QR_CODE) {
                            barcodeResult = bcResult.getText();
                        } else if (barcodeFormat == BarcodeFormat.EAN_13 && ResultActions.isCheckDigitValid(bcResult.getText())) {
                            barcodeResult = "isbn:" + bcResult.getText();
                        } else {
                            barcodeResult = "barcode:" + bcResult.getText();
                        }

                        // The text empty marks that no image was saved; it stays when either
                        // preference is off or saving throws, and the scan still reaches
                        // saveResult.
                        String filePath = "empty";
                        boolean takePhoto = AppPrefs.getInstance(context).getBoolean("take_photo", true);
                        boolean storeImages = AppPrefs.getInstance(context).getBoolean("store_images", true);
                        if (takePhoto && storeImages) {
                            try {
                                Rect resultRect;
                                resultRect = getResultRect(bcResult);
                                filePath = new ScanResultSaver(bitmap, resultRect, barcodeResult, activity)
                                        .saveBitmap();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        saveResult(barcodeResult, filePath);
                    } catch (Exception e) {
                        scheduleNotFoundDialog();
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed whether decoding worked or not.
                        try {
                            imageStream.close();
                            sampledStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A share without a stream, or one whose stream may not be read.
            scheduleNotFoundDialog();
            e.printStackTrace();
        }
    }

    /**
     * Rotates about the origin with filtering; createBitmap sizes the output to the rotated
     * bounds, so a 500 px square turned 45 degrees becomes about 707 px square.
     */
    private static Bitmap rotateBitmap(Bitmap sourceBitmap, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
    }

    /**
     * Feedback steps and the history write run here, and only opening the result is moved onto the
     * UI thread.
     */
    private void saveResult(final String contents, final String filePath) {
        final boolean copyToClipboard = AppPrefs.getInstance(context).getBoolean("copy", false);
        final boolean beep = AppPrefs.getInstance(context).getBoolean("sound", false);
        final boolean vibrate = AppPrefs.getInstance(context).getBoolean("vibrate", true);
        final boolean history = AppPrefs.getInstance(context).getBoolean("save_history", true);

        vibrate(vibrate);
        playBeep(beep);
        copyToClipboard(copyToClipboard);

        // Passed on as the text true or false.
        final String storeImages = String.valueOf(AppPrefs.getInstance(activity.getApplicationContext()).getBoolean("store_images", true));
        // Black as a decimal colour int in text form, stored with the history entry and sent to
        // the result screen.
        String tmpBackgroundColor = Integer.toString(Color.BLACK);
        // For example QR_CODE becomes QR CODE.
        String formatString = barcodeFormat.toString().replace("_", " ");
        String uuidString = ResultActions.generateUuid();
        String dateFormattedEN;
        if (history) {
            final String dateFormattedGB = new SimpleDateFormat("dd.MM.yyyy HH:mm")
                    .format(Calendar.getInstance().getTime());
            dateFormattedEN = new SimpleDateFormat("MM.dd.yyyy HH:mm")
                    .format(Calendar.getInstance().getTime());
            String dateFormatted = dateFormattedGB;
            // Only the exact US device locale gets month-first dates; every other locale gets
            // day-first. The scanner screen leaves the default locale without a country.
            if (Locale.US.equals(Resources.getSystem().getConfiguration().locale)) {
                dateFormatted = dateFormattedEN;
            }
            HistoryData historyData = new HistoryData(context, HistoryData.HistoryType.SCANNED_HISTORY);
            historyData.addOrUpdate(uuidString, formatString, contents, "empty", dateFormatted, tmpBackgroundColor, storeImages, "false", filePath);
            // The id becomes the one stored at the first index whose result equals contents, found
            // via indexOf.
            uuidString = (String) historyData.getIds().get(historyData.getResults().indexOf(contents));
        }

        // A final copy is needed for the lambda because uuidString may be reassigned above.
        final String resultId = uuidString;
        runOnUiThread(() -> finishAndOpen(resultId, formatString, contents, filePath, storeImages, tmpBackgroundColor));
    }

    private void applyThemeColor() {
        // Only the light theme gets the saved colour, defaulting to the action bar colour
        // resource, on both status bar and toolbar.
        if (!ResultActions.isDarkTheme(context)) {
            int themeColor = AppPrefs.getInstance(context).getInt("theme_color", getResources().getColor(R.color.actionbar_background));
            Window window = getWindow();
            window.setStatusBarColor(themeColor);
            toolbar.setBackgroundColor(themeColor);
        }
    }

    private void playBeep(final boolean beep) {
        if (beep) {
            MediaPlayer beepPlayer = MediaPlayer.create(activity, R.raw.beep);
            // The player releases itself once the beep ends.
            beepPlayer.setOnCompletionListener(MediaPlayer::release);
            beepPlayer.start();
        }
    }

    private void vibrate(final boolean vibrate) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrate) {
            vibrator.vibrate(100);
        }
    }

    /**
     * Also replaces the bitmap field with the decoded, possibly rotated image.
     */
    private BinaryBitmap toBinaryBitmap(byte[] byteArray, int angle) {
        int w, h;
        bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        if (angle != 0) {
            bitmap = rotateBitmap(bitmap, angle);
        }
        w = bitmap.getWidth();
        h = bitmap.getHeight();
        // One ARGB int per pixel with row stride w; RGBLuminanceSource turns them into grey levels
        // and HybridBinarizer thresholds them by local blocks.
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        RGBLuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    private void copyToClipboard(final boolean copy) {
        if (copy) {
            // Copies the parsed form of barcodeResult, so it must run after decodeSharedImage sets
            // that field.
            String parsedResult = ResultActions.parseResult(barcodeResult, activity)
                    .getText()
                    .toString();
            ResultActions.copyToClipboard(context, parsedResult);
        }
    }

    // Crop area around the result points, widened by fixed margins
    private Rect getResultRect(Result result) {
        Rect rect;
        if (barcodeFormat == BarcodeFormat.QR_CODE) {
            // Point 0 sets the bottom, point 1 the top and left, and point 2 the right, each
            // widened by 100 px.
            int bottom = (int) result.getResultPoints()[0].getY() + 100;
            int top = (int) result.getResultPoints()[1].getY() - 100;
            int left = (int) result.getResultPoints()[1].getX() - 100;
            int right = (int) result.getResultPoints()[2].getX() + 100;
            // Example: point 0 y 400, point 1 at (200, 150) and point 2 x 380 give Rect(100, 50,
            // 480, 500).
            rect = new Rect(left, top, right, bottom);
        } else {
            // Other formats use point 0 alone, extended 220 px up and down, 70 px left and 440 px
            // right; point 0 at (300, 400) gives Rect(230, 180, 740, 620).
            int bottom = (int) result.getResultPoints()[0].getY() + 220;
            int top = (int) result.getResultPoints()[0].getY() - 220;
            int left = (int) result.getResultPoints()[0].getX() - 70;
            int right = (int) result.getResultPoints()[0].getX() + 440;
            rect = new Rect(left, top, right, bottom);
        }
        return rect;
    }

    private void initContext() {
        this.activity = this;
        // Prefs, services and toasts use the application context rather than the activity.
        this.context = getApplicationContext();
    }
}
