/*
 * Robolectric tests that share a PNG into the app through an ACTION_SEND intent resolved from the
 * manifest, then check what SharedImageScanActivity does with it. A picture holding a QR code is
 * decoded, its scan record in history is reused and given a saved image, a beep plays and is
 * released, and ResultActivity is started. A blank picture instead shows the not-found dialog, and
 * the screen closes only when its OK button is pressed. Native graphics mode lets bitmaps be
 * drawn, compressed and decoded for real.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import history.HistoryData;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharedImageScanActivityTest {
    /**
     * The application whose content resolver, package manager and preferences the activity under
     * test uses.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Shares a 500x500 PNG into the app, to the activity the manifest picks for it. */
    private SharedImageScanActivity share(Bitmap picture) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://pictures/shared");
        // The supplier builds a new stream on every open, so the picture can be read more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
        // Resolving the implicit intent proves the manifest sends shared images to this activity,
        // and setClassName then makes the launch explicit.
        String target = app.getPackageManager().resolveActivity(send, 0).activityInfo.name;
        assertEquals(SharedImageScanActivity.class.getName(), target);
        return Robolectric.buildActivity(SharedImageScanActivity.class, send.setClassName(app, target)).setup().get();
    }

    private static Bitmap blank() {
        // A white 500x500 canvas, so a 200x200 code placed at offset 150 sits in the centre with a
        // 150-pixel white margin.
        Bitmap bitmap = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        return bitmap;
    }

    @Test
    public void aSharedPictureWithACodeIsSavedInHistoryAndOpened() throws Exception {
        Bitmap picture = blank();
        BitMatrix m = new MultiFormatWriter().encode("shared text", BarcodeFormat.QR_CODE, 200, 200);
        for (int y = 0; y < 200; y++)
            for (int x = 0; x < 200; x++)
                if (m.get(x, y)) picture.setPixel(150 + x, 150 + y, Color.BLACK);
        // shared before: the result screen gets the id history keeps for it
        new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY).add("kept", "QR CODE", "shared text",
                "empty", "01.01.2026 10:00", "-16777216", "true", "false", "empty");
        AppPrefs.getInstance(app).putBoolean("sound", true);
        // Each media file reports a duration of 100 ms, so idling 100 ms lets the beep finish
        // playing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        List<ShadowMediaPlayer> beeps = new ArrayList<>();
        // Collects the shadow of every MediaPlayer created, which gives access to the beep's
        // player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> beeps.add(shadow));
        SharedImageScanActivity activity = share(picture);

        assertTrue(activity.isFinishing());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("shared text", result.getStringExtra("resultStr_"));
        assertEquals("kept", result.getStringExtra("currentID_"));
        assertTrue(new File(result.getStringExtra("imageFile_")).isFile());
        HistoryData history = new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY);
        // History still holds a single entry after the scan, and its image path is the file passed
        // to the result screen.
        assertEquals(Arrays.asList("shared text"), history.getResults());
        assertEquals(Arrays.asList(result.getStringExtra("imageFile_")), history.getImageData());
        // the beep's player is released once it has played
        assertEquals(ShadowMediaPlayer.State.STARTED, beeps.get(0).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, beeps.get(0).getState());
    }

    @Test
    public void aSharedPictureWithoutACodeShowsNotFoundWhoseOkClosesTheScreen() {
        SharedImageScanActivity activity = share(blank());
        // Idling one second gives the decode time to end in the not-found dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.not_found_dialog), shadowOf(dialog).getMessage().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Pressing OK only finishes the screen and starts no other activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
