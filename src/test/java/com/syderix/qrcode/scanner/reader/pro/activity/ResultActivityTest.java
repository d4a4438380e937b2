/*
 * Opens the result screen the way the app does. A plain host activity asks ResultLauncher to start
 * it, and the intent the host started is used to build ResultActivity. Helpers read the shown
 * image back and decode it with ZXing after adding a white border, find the first non-white pixel
 * colour, and walk view trees to reach widgets inside dialogs. Tests cover the title and rows for
 * each content type, every named format, the stored photo and its fallback, copy, share and save,
 * and the colour dialogs, whose choice is written to every history type. Before each test,
 * AsyncTasks run inline and FileProviderRoots.forget() is called.
 */
package com.syderix.qrcode.scanner.reader.pro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.syderix.qrcode.scanner.reader.pro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import app.result.BarcodeGenerator;
import app.result.ResultLauncher;
import history.HistoryData;
import history.HistoryData.HistoryType;

/** The result screen as ResultLauncher opens it: what it shows, its tools and its colour options. */
@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    @Before
    public void runTasksInline() throws ReflectiveOperationException {
        // AsyncTasks run on the calling thread, so their results are posted by the time the main
        // looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        FileProviderRoots.forget();
    }

    static ResultActivity open(String format, String text, String image, String color) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The id is always "id1", the same id addToEveryHistory stores, so colour changes can
        // reach the stored entries.
        ResultLauncher.getInstance().open(host, "id1", format, text, image, "true", color);
        ResultActivity activity = Robolectric.buildActivity(ResultActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // Idling runs the work the screen posts while it starts, such as showing the generated
        // code.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static ResultActivity open(String text) {
        // -16777216 is 0xFF000000, opaque black.
        return open("QR CODE", text, "empty", "-16777216");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap image(Activity a) {
        // Assumes the image view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.result_image_view)).getDrawable()).getBitmap();
    }

    static Result decode(Bitmap b) throws Exception {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return decode(b.getWidth(), b.getHeight(), px);
    }

    /**
     * Reads PNG bytes with ImageIO on the host JVM, for images written to files or streams rather
     * than shown.
     */
    static Result decode(byte[] png) throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(png));
        int w = image.getWidth(), h = image.getHeight();
        return decode(w, h, image.getRGB(0, 0, w, h, null, 0, w));
    }

    /** Reads a code the way a reader sees it on a page, with a white border around it. */
    static Result decode(int w, int h, int[] px) throws Exception {
        // Adds a 40 pixel border on each side; for example, a 100x50 code becomes a 180x130 page.
        int pad = 40, pw = w + 2 * pad, ph = h + 2 * pad;
        int[] page = new int[pw * ph];
        // -1 is 0xFFFFFFFF, opaque white.
        Arrays.fill(page, -1);
        for (int y = 0; y < h; y++) {
            // Each source row lands pad rows down and pad columns in.
            System.arraycopy(px, y * w, page, (y + pad) * pw + pad, w);
        }
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(pw, ph, page))));
    }

    /** The colour of the first dark pixel on the middle row. */
    static int ink(Bitmap b) {
        // Walks the middle row from the left. Any pixel that is not exactly opaque white counts as
        // ink, including anti-aliased greys.
        for (int x = 0; ; x++) {
            if (b.getPixel(x, b.getHeight() / 2) != -1) {
                return b.getPixel(x, b.getHeight() / 2);
            }
        }
    }

    /**
     * Gives the resource id the view's drawable was created from, so icons can be compared by id.
     */
    static int resId(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTitleIconFormatDetailsCodeAndRowsOfTheType() throws Exception {
        // -65536 is 0xFFFF0000, opaque red, which the ink check at the end expects.
        ResultActivity a = open("QR CODE", "example.org", "empty", "-65536");
        assertEquals("Website", text(a, R.id.result_type_title));
        assertEquals(R.drawable.ic_result_link, resId(a.findViewById(R.id.result_icon)));
        assertEquals("QR CODE", text(a, R.id.result_type_value));
        assertEquals("http://example.org", text(a, R.id.result_value_text));
        assertEquals("Open link", text(a, R.id.first_row_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.first_row_layout).getVisibility());
        // A website result shows the first row only.
        assertEquals(View.GONE, a.findViewById(R.id.second_row_layout).getVisibility());
        Bitmap code = image(a);
        assertEquals("example.org", decode(code).getText());
        assertEquals(0xFFFF0000, ink(code));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void showsTheCodeInAStoredColourPair() throws Exception {
        // A colour pair is stored as two colour ints joined by a semicolon.
        Bitmap code = image(open("QR CODE", "pair", "empty", Color.RED + ";" + Color.BLUE));
        int ink = ink(code);
        // In native graphics the pair is drawn as a blend: the first ink pixel has red and blue
        // but no green.
        assertTrue(Integer.toHexString(ink), Color.red(ink) > 0 && Color.green(ink) == 0 && Color.blue(ink) > 0);
        assertEquals("pair", decode(code).getText());
    }

    @Test
    public void showsTheStoredPhotoOrFallsBackToTheCodeWhenItIsMissing() throws Exception {
        File photo = new File(context().getCacheDir(), "scan.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 37x23 PNG stands as the stored scan photo.
            Bitmap.createBitmap(37, 23, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ResultActivity a = open("QR CODE", "hello", photo.getPath(), "-16777216");
        assertEquals(37, image(a).getWidth());
        // With a photo shown, image_layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.image_layout).getVisibility());

        // A path to a file that does not exist makes the screen show the generated code instead.
        a = open("QR CODE", "hello", new File(context().getCacheDir(), "gone.png").getPath(), "-16777216");
        assertEquals("hello", decode(image(a)).getText());
    }

    @Test
    public void rendersEveryFormatTheAppNames() throws Exception {
        // A fixed 1080x1080 size gives every format room to render readably.
        BarcodeGenerator.setSize(1080, 1080);
        // Each case holds the app's format name, ZXing's enum name and a payload that the format
        // accepts.
        String[][] cases = {{"QR CODE", "QR_CODE", "qr text"}, {"DATA MATRIX", "DATA_MATRIX", "matrix"},
                {"PDF 417", "PDF_417", "a longer text for pdf four one seven"}, {"AZTEC", "AZTEC", "aztec"}, {"CODE 128", "CODE_128", "Code128"},
                {"CODE 93", "CODE_93", "CODE93"}, {"CODE 39", "CODE_39", "CODE-39"}, {"CODABAR", "CODABAR", "123456"},
                {"EAN 13", "EAN_13", "4006381333931"}, {"EAN 8", "EAN_8", "96385074"}, {"UPC A", "UPC_A", "036000291452"},
                {"UPC E", "UPC_E", "01234565"}, {"ITF", "ITF", "12345678"}};
        for (String[] c : cases) {
            // The text carries the barcode: prefix, yet the decoded text is the bare payload, so
            // the prefix is not encoded.
            Result read = decode(image(open(c[0], "barcode:" + c[2], "empty", "-16777216")));
            // Format and text are compared as one string, and the app's name labels a failure.
            assertEquals(c[0], c[1] + " " + c[2], read.getBarcodeFormat() + " " + read.getText());
        }
    }

    @Test
    public void copiesAndSharesTheText() {
        ResultActivity a = open("tel:+4930123");
        click(a, R.id.copy_layout);
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        // The tel: prefix is stripped from the copied text, and from the shared text below.
        assertEquals("+4930123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());

        click(a, R.id.share_layout);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("+4930123", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void sharesTheCodeImageThroughTheFileProvider() throws Exception {
        ResultActivity a = open("share me");
        click(a, R.id.share_image_layout);
        // The image is shared through a chooser, whose wrapped intent carries the file as a
        // content URI.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.parse("content://com.syderix.qrcode.scanner.reader.pro.fileprovider/images/shared_image.png"),
                share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The file behind that URI lies under images/ in the cache directory.
        File shared = new File(context().getCacheDir(), "images/shared_image.png");
        assertEquals("share me", decode(Files.readAllBytes(shared.toPath())).getText());
    }

    @Test
    public void savesTheCodeImageToTheChosenDocument() throws Exception {
        ResultActivity a = open("save me");
        click(a, R.id.save_image_layout);
        ShadowActivity.IntentForResult create = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        assertEquals("image/png", create.intent.getType());
        // The suggested document title is the code's text.
        assertEquals("save me", create.intent.getStringExtra(Intent.EXTRA_TITLE));

        Uri document = Uri.parse("content://documents/code.png");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The registered stream collects whatever the screen writes to the chosen document.
        shadowOf(a.getContentResolver()).registerOutputStream(document, written);
        shadowOf(a).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(document));
        // Idling lets the write and its toast run on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("save me", decode(written.toByteArray()).getText());
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());

        click(a, R.id.save_image_layout);
        create = shadowOf(a).getNextStartedActivityForResult();
        Uri full = Uri.parse("content://documents/full.png");
        // Every write to this stream throws, so saving fails and the failure toast replaces the
        // success one.
        shadowOf(a.getContentResolver()).registerOutputStream(full, new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                throw new IOException("No space left on device");
            }
        });
        shadowOf(a).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(full));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The file could not be saved", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds one entry, id1 with text "colours" in black, to each history type, so a colour change
     * can be checked everywhere.
     */
    static void addToEveryHistory() {
        for (HistoryType type : HistoryType.values()) {
            new HistoryData(context(), type).add("id1", "QR CODE", "colours", "empty", "01.01.2026 10:00",
                    "-16777216", "true", "false", "empty");
        }
    }

    static void assertColourInEveryHistory(String colour) {
        for (HistoryType type : HistoryType.values()) {
            // The type's name labels a failure, and only the first stored colour is read.
            assertEquals(type.name(), colour, new HistoryData(context(), type).getColors().get(0));
        }
    }

    /**
     * Searches depth-first in pre-order: the root itself first, then each child subtree in order.
     * Returns the first match or null.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void oneColourRegeneratesTheCodeAndIsStoredInEveryHistory() {
        addToEveryHistory();
        ResultActivity a = open("colours");
        click(a, R.id.image_layout);
        // Item 0 picks a single colour and opens a picker dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        View content = picker.getWindow().getDecorView();
        // The first SeekBar in the picker is set to 200, and its first Button confirms the choice.
        find(content, SeekBar.class).setProgress(200);
        find(content, Button.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // 0xFFC80000 has 0xC8 = 200 in its red channel, matching the progress of 200 set above.
        int red = 0xFFC80000;
        assertColourInEveryHistory(Integer.toString(red));
        Bitmap code = image(a);
        assertEquals(red, ink(code));
        // Confirming the choice closes the picker.
        assertTrue(!picker.isShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aColourPairRegeneratesTheCodeAndIsStoredInEveryHistory() throws Exception {
        addToEveryHistory();
        ResultActivity a = open("colours");
        Bitmap before = image(a);
        click(a, R.id.image_layout);
        assertArrayEquals(new CharSequence[]{"One colour", "Two-colour gradient"},
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The first pair dialog is confirmed as it opens; its positive button leads to the second
        // dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        // The second dialog's first SeekBar is set to 50 before confirming.
        find(second.getWindow().getDecorView(), SeekBar.class).setProgress(50);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both colours are stored as decimal ints joined by a semicolon: opaque blue, then a blue
        // with 0x80 in the blue channel.
        assertColourInEveryHistory((0xFF0000FF) + ";" + (0xFF000080));
        Bitmap code = image(a);
        // The code was black before the change, so the blue ink checked below comes from the new
        // colours.
        assertEquals(0xFF000000, ink(before));
        int ink = ink(code);
        assertEquals(0, Color.red(ink) + Color.green(ink));
        assertTrue(Color.blue(ink) > 0x80);
        // The blended code still decodes to its text.
        assertEquals("colours", decode(code).getText());
    }
}
