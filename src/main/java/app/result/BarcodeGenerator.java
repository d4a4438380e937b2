/*
 * Renders text as a barcode bitmap on a background thread and hands the result to a listener on
 * the main thread. A caller sets the text and format name with setData, registers a listener, then
 * executes the task; doInBackground picks a 2D or a linear renderer by format name. Each renderer
 * encodes through ZXing's MultiFormatWriter into a BitMatrix and paints it into an ARGB bitmap.
 * Colours and the 2D size live in static fields, so every instance shares them and any task run
 * after they change uses the new values.
 */
package app.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;
import java.util.Hashtable;

import app.search.BarcodeConstants;

public class BarcodeGenerator extends AsyncTask<Void , Void , Bitmap> {
    /**
     * Null until setListener is called; with no listener the finished bitmap is dropped.
     */
    private OnBitmapReadyListener listener;
    private String contents;
    private String format;
    /**
     * Requested side length for 2D codes; render2DBitmap can raise it to a wider matrix's width,
     * and the linear path never reads it.
     */
    public static int barcodeWidth = 1080;
    private static int foreColor = Color.BLACK;
    /**
     * Zero means no gradient: both ends must be non-zero before renders apply one.
     */
    private static int gradientStartColor = 0;
    private static int gradientEndColor = 0;


    /**
     * Builds a 640-pixel-tall bitmap from a one-row matrix, with each matrix column becoming one
     * vertical stripe; a matrix 1080 wide gives a 1080 by 640 bitmap. Returns null when encoding
     * fails.
     */
    private Bitmap renderLinearBitmap() {
        BitMatrix byteMatrix = this.encode(this.format, this.contents);
        if (byteMatrix == null) {
            return null;
        }
        int byteMatrixWidth = byteMatrix.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(byteMatrixWidth, 640, Bitmap.Config.ARGB_8888);


        for (int x = 0; x < byteMatrixWidth; x++) {
            int[] pixels = new int[640];
            // Dark modules get the foreground colour, the rest white.
            Arrays.fill(pixels, byteMatrix.get(x, 0) ? foreColor : Color.WHITE);
            // A stride of 1 and a width of 1 write the 640 values as a single column at x.
            bitmap.setPixels(pixels, 0, 1, x, 0, 1, 640);
        }


        if (gradientStartColor != 0 && gradientEndColor != 0) {
            bitmap = applyGradient(bitmap);
        }

        return bitmap;
    }

    /**
     * Maps each matrix cell to one pixel, row by row, so the bitmap has exactly the matrix's size.
     * Returns null when encoding fails.
     */
    private Bitmap render2DBitmap() {
        BitMatrix byteMatrix = this.encode(this.format, this.contents);
        if (byteMatrix == null) {
            return null;
        }

        int byteMatrixWidth = byteMatrix.getWidth();
        int byteMatrixHeight = byteMatrix.getHeight();
        int[] pixels = new int[byteMatrixWidth * byteMatrixHeight];


        for (int y = 0; y < byteMatrixHeight; y++) {
            // Row-major layout: cell (x, y) lands at index y * width + x.
            int offset = y * byteMatrixWidth;
            for (int x = 0; x < byteMatrixWidth; x++) {
                pixels[offset + x] = byteMatrix.get(x, y) ? foreColor : Color.WHITE;
            }
        }

        // Because the field is static, every later 2D encode in any instance asks for at least
        // this width.
        if (byteMatrixWidth > barcodeWidth) {
            barcodeWidth = byteMatrixWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(byteMatrixWidth, byteMatrixHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, byteMatrixWidth, 0, 0, byteMatrixWidth, byteMatrixHeight);


        if (gradientStartColor != 0 && gradientEndColor != 0) {
            bitmap = applyGradient(bitmap);
        }

        return bitmap;
    }


    /**
     * The 2D codes are square, so the width sets their size.
     */
    public static void setSize(int width, int height) {
        barcodeWidth = width;
    }

    /**
     * Picking a plain colour switches any gradient off.
     */
    public static void setForegroundColor(int color) {
        foreColor = color;
        gradientStartColor = 0;
        gradientEndColor = 0;
    }


    /**
     * Takes effect on the next render; a zero colour at either end leaves the gradient off.
     */
    public static void setGradientColors(int startColor, int endColor) {
        // Opaque black, so the gradient blend below tints only the dark modules.
        foreColor = Color.BLACK;
        gradientStartColor = startColor;
        gradientEndColor = endColor;
    }


    /**
     * Screen-blends a diagonal gradient, running from the top-left to the bottom-right corner,
     * over a copy of the source. Screen keeps white pixels white and turns black ones into the
     * gradient's colour at that point, so only the bars or modules are tinted. On any exception
     * the source is returned unchanged.
     */
    public Bitmap applyGradient(Bitmap source) {
        try {
            int width = source.getWidth();
            int height = source.getHeight();


            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            canvas.drawBitmap(source, 0, 0, null);


            Paint paint = new Paint();
            // CLAMP holds the end colours beyond the ends of the gradient line.
            paint.setShader(new LinearGradient(0, 0, width, height, gradientStartColor, gradientEndColor, Shader.TileMode.CLAMP));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
            canvas.drawRect(0, 0, width, height, paint);

            return output;
        } catch (Exception e) {
            Log.e("CodeGenerator", "Failed to add gradient: " + e.getMessage());
            return source;
        }
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        // Runs on the worker thread; the returned bitmap is passed to onPostExecute.
        return generateBitmap(voids);

    }

    /**
     * QR, Data Matrix, PDF417 and Aztec take the square 2D path; every other name, including
     * unknown ones, takes the linear path. Any exception yields null, and that null still reaches
     * the listener.
     */
    protected Bitmap generateBitmap(Void[] voids) {
        try {
            if (BarcodeConstants.QR_CODE_NAME.equals(this.format) || BarcodeConstants.DATA_MATRIX_NAME.equals(this.format) || BarcodeConstants.PDF_417_NAME.equals(this.format) || BarcodeConstants.AZTEC_NAME.equals(this.format)) {
                return render2DBitmap();

            } else {
                return renderLinearBitmap();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes every occurrence of the "barcode:" and "isbn:" markers, not just a leading one, so
     * "isbn:123" becomes "123". Must be called before the task runs; null contents throws here.
     */
    public void setData(String contents, String format) {
        this.contents = contents.replace("barcode:", "").replace("isbn:", "");
        this.format = format;
    }

    /**
     * Maps the format name to a ZXing format and encodes the text. Returns null whenever the
     * writer or the name lookup throws, for example on text the format cannot hold or on a null
     * format name.
     */
    public BitMatrix encode(String format, String contents) {
        MultiFormatWriter writer = new MultiFormatWriter();
        try {
            if (BarcodeConstants.QR_CODE_NAME.equals(format) || BarcodeConstants.DATA_MATRIX_NAME.equals(format) || BarcodeConstants.PDF_417_NAME.equals(format) || BarcodeConstants.AZTEC_NAME.equals(format)) {

                BarcodeFormat barcodeFormat;
                if (format.equals(BarcodeConstants.PDF_417_NAME)) {
                    barcodeFormat = BarcodeFormat.PDF_417;
                } else if (format.equals(BarcodeConstants.DATA_MATRIX_NAME)) {
                    barcodeFormat = BarcodeFormat.DATA_MATRIX;
                } else if (format.equals(BarcodeConstants.AZTEC_NAME)) {
                    barcodeFormat = BarcodeFormat.AZTEC;
                } else {
                    // Only QR can reach this branch, because the outer test admits just four
                    // names.
                    barcodeFormat = BarcodeFormat.QR_CODE;
                }

                java.util.Hashtable<EncodeHintType , Object> hashtable = new java.util.Hashtable<>();
                // Encodes the text as UTF-8, so non-ASCII content keeps its characters.
                hashtable.put(EncodeHintType.CHARACTER_SET , "utf-8");
                int width = barcodeWidth;
                int height = barcodeWidth;
                return writer.encode(contents, barcodeFormat, width , height, hashtable);
            } else {
                 BarcodeFormat barcodeFormat;
                if (format.equals(BarcodeConstants.CODE_93_NAME)) {
                    barcodeFormat = BarcodeFormat.CODE_93;
                } else if (format.equals(BarcodeConstants.CODE_39_NAME)) {
                    barcodeFormat = BarcodeFormat.CODE_39;
                }  else if (format.equals(BarcodeConstants.CODABAR_NAME)) {
                    barcodeFormat = BarcodeFormat.CODABAR;
                } else if (format.equals(BarcodeConstants.EAN_13_NAME)) {
                    barcodeFormat = BarcodeFormat.EAN_13;
                } else if (format.equals(BarcodeConstants.EAN_8_NAME)) {

                    barcodeFormat = BarcodeFormat.EAN_8;
                } else if (format.equals(BarcodeConstants.UPC_E_NAME)) {
                      barcodeFormat = BarcodeFormat.UPC_E;
                } else if (format.equals(BarcodeConstants.UPC_A_NAME)) {
                    barcodeFormat = BarcodeFormat.UPC_A;

                } else if (format.equals(BarcodeConstants.ITF_NAME)) {
                    barcodeFormat = BarcodeFormat.ITF;
                } else {
                    // Unknown linear names fall back to Code 128.
                    barcodeFormat = BarcodeFormat.CODE_128;
                }
                int width = 1080;
                // A height of 1 is enough, because renderLinearBitmap reads only row 0 and
                // stretches it.
                int height = 1;
                return writer.encode(contents, barcodeFormat, width,height);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    protected void notifyListener(Bitmap bitmap) {
        // Runs AsyncTask's own post-execute step before calling back.
        super.onPostExecute(bitmap);

        if (listener != null) {
            listener.onBitmapReady(bitmap);
        }
    }

    public void setListener(OnBitmapReadyListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        notifyListener(bitmap);
    }

    /**
     * Receives the bitmap, or null when encoding or rendering failed.
     */
    public interface OnBitmapReadyListener {
        void onBitmapReady(Bitmap bitmap);
    }
}
