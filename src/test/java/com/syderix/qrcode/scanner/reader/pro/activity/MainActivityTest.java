/*
 * Drives the main scanner screen end to end under Robolectric with native graphics. start()
 * registers a back and a front fake camera, optionally grants the camera permission, launches the
 * activity through the package's launcher intent and waits until the scanner view holds its
 * camera. Tests then feed synthetic NV21 frames through showToCamera, or pictures through
 * pickFromGallery. They check the intents started, toasts, clipboard, vibration, the beep player
 * and the scan history kept in AppPrefs. The YuvImage shadow supplies the JPEG encoding that saved
 * scan photos need, and awaitCamera and awaitHistory poll because the camera and the history are
 * handled off the main looper.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import app.scanner.ScannerView;
import history.HistoryData;
import me.dm7.barcodescanner.core.CameraWrapper;
import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MainActivityTest.ShadowYuvImage.class)
public class MainActivityTest {
    /**
     * Every test writes its preferences and history through this same application context before
     * calling start(), so the activity reads them at startup.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both activity and scanner stay null until start() sets them, so every test calls start()
     * before touching either.
     */
    private MainActivity activity;
    private ScannerView scanner;

    /** The host's JPEG encoder for camera frames, which Robolectric lacks: the frame's luminance. */
    @Implements(YuvImage.class)
    public static class ShadowYuvImage {
        /**
         * Replaces the native encoder. The first width*height bytes of the NV21 array are the Y
         * plane, and each one becomes an opaque grey pixel with that value in red, green and blue.
         * For example, Y 0x10 gives 0xff101010. The chroma bytes, offsets and strides are not
         * read, so the JPEG is a greyscale picture of the frame.
         */
        @Implementation
        protected static boolean nativeCompressToJpeg(byte[] yuv, int format, int width, int height,
                int[] offsets, int[] strides, int quality, OutputStream stream, byte[] storage) {
            int[] argb = new int[width * height];
            // The & 0xff turns the signed byte into 0..255 before multiplying by 0x010101. Without
            // it, a light value such as (byte) 235 (that is, -21) would spread sign bits into the
            // alpha byte.
            for (int i = 0; i < argb.length; i++) argb[i] = 0xff000000 | (yuv[i] & 0xff) * 0x010101;
            // The result of compress stands in for the native method's success flag.
            return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    /**
     * Runs every task already due on the paused main looper without moving the clock forward.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(boolean grant) throws Exception {
        // Camera 0 is back-facing and camera 1 front-facing; the camera-switch test relies on
        // exactly these two ids.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        // The back camera previews at 640x480 only.
        shadowOf(Camera.open(0).getParameters()).initSupportedPreviewSizes();
        // showToCamera builds its frames at this same 640x480 size and asks for the framing
        // rectangle at it, so frames and preview agree.
        shadowOf(Camera.open(0).getParameters()).addSupportedPreviewSize(640, 480);
        // With grant false the activity must ask for the permission itself, which the first test
        // checks.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Starting from the launcher intent also proves that the manifest makes MainActivity the
        // launcher entry.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The scanner view is taken to be the first child of the frame container; if the layout
        // puts anything else first, the cast fails here.
        scanner = (ScannerView) ((ViewGroup) activity.findViewById(R.id.frame_container)).getChildAt(0);
        awaitCamera();
    }

    /** The camera opens on dm7's own thread and is handed to the view on the main thread. */
    private Camera awaitCamera() throws Exception {
        // Polls up to 500 times at 10 ms, about five seconds in all. Each try idles the main
        // looper so the hand-off posted from the camera thread can run.
        for (int i = 0; i < 500 && ReflectionHelpers.getField(scanner, "mCameraWrapper") == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // Moving the clock 100 ms also runs tasks posted with a short delay after the camera
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // If the field is still null after the loop, this dereference throws and the calling test
        // fails.
        return ((CameraWrapper) ReflectionHelpers.getField(scanner, "mCameraWrapper")).mCamera;
    }

    /** A 640x480 NV21 preview frame showing the code inside the scanner's framing rectangle. */
    private void showToCamera(String text, BarcodeFormat format) throws Exception {
        // The framing rectangle is asked for in 640x480 preview coordinates, the same space as the
        // frame built below.
        Rect r = scanner.getFramingRectInPreview(640, 480);
        // The code is encoded 20 pixels smaller than the rectangle in each direction, which leaves
        // a 10 pixel light margin on every side. For example, a 300 pixel wide rectangle asks for
        // a 280 pixel wide matrix.
        BitMatrix m = new MultiFormatWriter().encode(text, format, r.width() - 20, r.height() - 20);
        // NV21 holds 640*480 = 307200 luma bytes followed by half as many interleaved chroma
        // bytes, 460800 bytes in all.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        // 128 is neutral chroma, so the chroma plane carries no colour. The luma plane is
        // overwritten below.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < 480; y++)
            for (int x = 0; x < 640; x++) {
                // Shifts frame coordinates into matrix coordinates: the rectangle's origin plus
                // the 10 pixel margin.
                int mx = x - r.left - 10, my = y - r.top - 10;
                // Pixels outside the matrix count as light, so the whole frame outside the code is
                // white.
                boolean dark = mx >= 0 && my >= 0 && mx < m.getWidth() && my < m.getHeight() && m.get(mx, my);
                // 16 and 235 are the video-range luma levels for black and white.
                nv21[y * 640 + x] = (byte) (dark ? 16 : 235);
            }
        // Hands the frame to the scanner's preview callback directly, as a camera would.
        scanner.onPreviewFrame(nv21, Camera.open(0));
        // Idling lets the work the scan posts to the main thread run: started intents, toasts, the
        // bulk counter.
        idle();
    }

    /** Lets the drawer's slide run to its end: time passes and the window is drawn. */
    private void settle() {
        android.view.View root = activity.getWindow().getDecorView();
        // The canvas matches the decor view's size so the whole window can be drawn into it.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            root.draw(canvas);
        }
    }

    /**
     * Builds a new HistoryData on every try so each check reads what is stored by then. It waits
     * on the image list's size but returns the result texts, and fails after 500 tries of 10 ms.
     */
    private ArrayList<String> awaitHistory(int size) throws Exception {
        for (int i = 0; i < 500; i++) {
            HistoryData history = new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY);
            if (history.getImageData().size() >= size) return history.getResults();
            Thread.sleep(10);
        }
        throw new AssertionError("history not saved");
    }

    /**
     * PNG is lossless, so the quality argument has no effect and the picture reaches the activity
     * unchanged.
     */
    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Reads the photo file whose path the activity put in its intent. decodeByteArray yields null
     * if the bytes are not an image.
     */
    private static Bitmap picture(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(Paths.get(path));
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private Intent pickFromGallery(byte[] picture) {
        // The gallery button is expected to start a chooser that wraps an ACTION_GET_CONTENT
        // request for images; both are checked before answering it.
        activity.findViewById(R.id.gallery_button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent get = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        assertEquals("image/*", get.getType());
        Uri uri = Uri.parse("content://pictures/1");
        // The fake content URI serves the given bytes each time the activity opens it.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(picture));
        // Delivers RESULT_OK for the chooser request, which is the request the activity started
        // for its result.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        // Returns the screen the decoded picture opens, or null when nothing was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void startsWithPreviewToolbarAndDrawerAndToastsARefusedCamera() throws Exception {
        // The camera permission is not granted here, so the activity must request it.
        start(false);
        assertNotNull(scanner);
        assertEquals(2, scanner.getChildCount());
        assertEquals(activity.findViewById(R.id.main_toolbar), activity.toolbar);
        assertNotNull(activity.getSupportActionBar());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_scan).isChecked());
        // The request goes out with code 445, and the denial below is delivered under that same
        // code.
        assertEquals(445, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(445, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // A refused camera shows the permission_required text as a toast.
        assertEquals(activity.getString(R.string.permission_required), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void migratesTheHistoryAtStart() throws Exception {
        // Only a result list is stored, with two entries and no image list beside it.
        AppPrefs.getInstance(app).saveList("result_list_of_scanned", new ArrayList<>(Arrays.asList("a", "b")));
        start(true);
        // After startup an image list exists holding one "empty" per stored result, two here.
        assertEquals(Arrays.asList("empty", "empty"), AppPrefs.getInstance(app).loadList("image_data_of_scanned"));
    }

    @Test
    public void aCodeSeenByTheCameraIsHandledAsTheSettingsSay() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(app);
        prefs.putBoolean("sound", true);
        prefs.putBoolean("copy", true);
        prefs.putBoolean("open_url", true);
        // Every media source reports a 100 ms duration with no preparation delay, so the beep
        // finishes once the clock moves 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // scanned before: the result screen gets the id history keeps for it
        new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY).add("kept", "QR CODE",
                "https://example.org/", "empty", "01.01.2026 10:00", "-16777216", "true", "false", "empty");
        start(true);
        showToCamera("https://example.org/", BarcodeFormat.QR_CODE);

        // Intents come off the queue in the order they were started. With open_url on, the browser
        // VIEW intent comes first, before the result screen.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.org/", browser.getDataString());
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("https://example.org/", result.getStringExtra("resultStr_"));
        assertEquals("QR CODE", result.getStringExtra("currentType_"));
        // The result screen gets the id "kept" of the matching stored entry rather than a new one.
        assertEquals("kept", result.getStringExtra("currentID_"));
        Bitmap photo = picture(result.getStringExtra("imageFile_"));
        // The saved photo is a part of the frame: narrower than 480 and lower than 640.
        assertTrue(photo.getWidth() < 480 && photo.getHeight() < 640);
        // The vibrator ran for 100 ms, although this test sets no vibrate preference.
        assertEquals(100, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(activity.beepPlayer.isPlaying());
        // the beep's player is released once it has played
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.beepPlayer).getState());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.org/", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The list still holds a single entry, so the rescan of an already stored text did not add
        // a second one.
        assertEquals(Arrays.asList("https://example.org/"), awaitHistory(1));
        // The stored entry's image now names the photo file that was handed to the result screen.
        assertEquals(Arrays.asList(result.getStringExtra("imageFile_")),
                new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY).getImageData());
    }

    @Test
    public void inBulkModeCodesAreToastedAndCountedAndScanningGoesOn() throws Exception {
        AppPrefs prefs = AppPrefs.getInstance(app);
        // Bulk mode is on, while vibration and photos are off, so the checks below show each of
        // these settings at work.
        prefs.putBoolean("bulk_mode", true);
        prefs.putBoolean("vibrate", false);
        prefs.putBoolean("take_photo", false);
        start(true);
        TextView count = activity.findViewById(R.id.bulk_count);
        // The bulk counter is visible only in bulk mode.
        assertTrue(count.isShown());
        showToCamera("9780201379624", BarcodeFormat.EAN_13);
        // Each code is shown as a toast of its raw text.
        assertEquals("9780201379624", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        showToCamera("ABC-123", BarcodeFormat.CODE_128);
        assertEquals("ABC-123", ShadowToast.getTextOfLatestToast());
        assertEquals("2", count.getText().toString());
        // No screen is started in bulk mode; scanning continues on this screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        ArrayList<String> history = awaitHistory(2);
        // History stores the text with a type prefix, isbn: for EAN-13 and barcode: for Code 128.
        // containsAll leaves the order of the two entries open.
        assertTrue(history.containsAll(Arrays.asList("isbn:9780201379624", "barcode:ABC-123")));
        // With take_photo off, each entry's image is "empty".
        assertEquals(Arrays.asList("empty", "empty"),
                new HistoryData(app, HistoryData.HistoryType.SCANNED_HISTORY).getImageData());
    }

    @Test
    public void aPictureFromTheGalleryIsDecodedAtAnAngleAndItsCropIsStored() throws Exception {
        start(true);
        BitMatrix m = new MultiFormatWriter().encode("PIC-42", BarcodeFormat.CODE_128, 300, 120);
        Bitmap code = Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(code);
        canvas.drawColor(Color.WHITE);
        // The canvas is rotated 45 degrees about the picture's centre before the bars are drawn,
        // so the code lies diagonally on the white page.
        canvas.rotate(45, 400, 400);
        Bitmap bars = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < m.getHeight(); y++)
            for (int x = 0; x < m.getWidth(); x++)
                bars.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        // Offsetting by half the matrix size centres the bars on the rotation point, 400,400.
        canvas.drawBitmap(bars, 400 - m.getWidth() / 2f, 400 - m.getHeight() / 2f, null);

        Intent result = pickFromGallery(png(code));
        // A gallery decode opens the result screen with the same barcode: prefix and the spaced
        // format name as camera scans.
        assertEquals("barcode:PIC-42", result.getStringExtra("resultStr_"));
        assertEquals("CODE 128", result.getStringExtra("currentType_"));
        Bitmap crop = picture(result.getStringExtra("imageFile_"));
        // The stored crop of the rotated code is exactly 510 by 440 pixels.
        assertEquals(510, crop.getWidth());
        assertEquals(440, crop.getHeight());
        // The gallery scan is also written to the scanned history.
        assertEquals(Arrays.asList("barcode:PIC-42"), awaitHistory(1));
    }

    @Test
    public void aPictureWithoutACodeToastsNotFoundOnce() throws Exception {
        start(true);
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        // A picture with no code starts no screen.
        assertEquals(null, pickFromGallery(png(blank)));
        assertEquals(activity.getString(R.string.not_found), ShadowToast.getTextOfLatestToast());
        // The not_found toast appears exactly once for one picture.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void flashSwitchZoomAndAutofocusDriveTheCamera() throws Exception {
        // The test keeps this Parameters object and reads flash mode and zoom back from it after
        // the activity changes them.
        Camera.Parameters params = Camera.open(0).getParameters();
        shadowOf(params).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        params.set("zoom-supported", "true");
        // Zoom is reported as supported with a maximum of 30, so the zoom bar has a range to work
        // with.
        params.set("max-zoom", "30");
        AppPrefs.getInstance(app).putBoolean("autofocus", false);
        // Autofocus is off, and bulk mode keeps the scan below on this screen instead of opening a
        // result.
        AppPrefs.getInstance(app).putBoolean("bulk_mode", true);
        start(true);
        // Waits again so camera holds the instance the activity is using, for the focus and
        // release checks.
        Camera camera = awaitCamera();
        ImageView flash = activity.findViewById(R.id.flash_button);

        // The first click turns the torch on and swaps the icon; the second click turns it off
        // again.
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, params.getFlashMode());
        assertEquals(R.drawable.ic_flash_on, shadowOf(flash.getDrawable()).getCreatedFromResId());
        flash.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params.getFlashMode());
        assertEquals(R.drawable.ic_flash_off, shadowOf(flash.getDrawable()).getCreatedFromResId());

        ((SeekBar) activity.findViewById(R.id.zoom_bar)).setProgress(7);
        // Progress 7 on the bar sets zoom 7 on the camera, with no scaling.
        assertEquals(7, params.getZoom());

        // Once its surface exists, a scan restarts the preview, which focuses only when autofocus is on.
        SurfaceView preview = (SurfaceView) scanner.getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calling surfaceCreated on every registered callback makes the preview treat its surface
        // as ready.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        showToCamera("focus", BarcodeFormat.QR_CODE);
        // Two seconds of clock time give any delayed focus request the chance to run before the
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(shadowOf(camera).hasRequestedAutoFocus());

        activity.findViewById(R.id.switch_camera_button).performClick();
        // Switching releases the current camera and opens the other one on the scanner's camera
        // thread, hence the wait below.
        assertTrue(shadowOf(camera).isReleased());
        awaitCamera();
        // The first switch opens camera 1, the front one, and the second switch returns to camera
        // 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        activity.findViewById(R.id.switch_camera_button).performClick();
        awaitCamera();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void theDrawerOpensTheOtherScreensTheStoreAndTheShareSheet() throws Exception {
        start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        int[] items = {R.id.nav_create, R.id.nav_history, R.id.nav_settings, R.id.nav_favorites};
        Class<?>[] screens = {SelectGenerationTypeActivity.class, HistoryActivity.class,
                SettingsActivity.class, FavoritesActivity.class};
        for (int i = 0; i < items.length; i++) {
            // Opening without animation and then settling leaves the drawer fully open before each
            // item is picked.
            drawer.openDrawer(GravityCompat.START, false);
            settle();
            nav.getMenu().performIdentifierAction(items[i], 0);
            // Each item starts its own screen, checked in the same order as the items array.
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            settle();
            // Picking an item also closes the drawer; the settle above lets the close finish
            // first.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
        nav.getMenu().performIdentifierAction(R.id.nav_privacy_policy, 0);
        // The nav_privacy_policy item starts a view of the store listing for this package.
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share item sends plain text that contains the package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(app.getPackageName()));
    }

    @Test
    public void backClosesTheDrawerThenExitsOnASecondPressOrAsksForARating() throws Exception {
        start(true);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        settle();
        // With the drawer open, back only closes it: no toast and no exit.
        activity.onBackPressed();
        settle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(null, ShadowToast.getLatestToast());

        // With a rate_dialog_value of 1, back needs two presses to exit and no rating dialog
        // appears.
        AppPrefs.getInstance(app).putInt("rate_dialog_value", 1);
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.back_press_alert), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        // Without a stored rating, about every second press asks for one.
        AppPrefs.getInstance(app).putInt("rate_dialog_value", -1);
        // A fresh activity reads the -1 value at startup.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Presses stop as soon as a dialog shows, with at most 40 tries.
        for (int i = 0; i < 40 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) next.onBackPressed();
        AlertDialog rating = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_dialog_title), shadowOf(rating).getTitle().toString());
    }
}
