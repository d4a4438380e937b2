/*
 * Shows the camera preview and reads barcodes from it with ZXing. Each preview frame is rotated
 * for portrait when needed, cropped to the framing rectangle and decoded, first as it is and then
 * inverted. startScanning sets the result handler and resumes the preview. A frame without a
 * result asks the camera for one more frame, while a found result is delivered once on the main
 * thread, after the handler is cleared and the preview stopped. The last frame, its camera and its
 * decoded size are kept for capture code, and setFormats rebuilds the reader with a new format
 * list.
 */
package app.scanner;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import me.dm7.barcodescanner.core.BarcodeScannerView;
import me.dm7.barcodescanner.core.CameraWrapper;
import me.dm7.barcodescanner.core.DisplayUtils;
import me.dm7.barcodescanner.core.IViewFinder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import app.result.SquareViewfinder;

public class ScannerView extends BarcodeScannerView {

    private MultiFormatReader reader;
    /**
     * Default list used while no format list is set; the static block fills it once with every
     * format below.
     */
    public static final List<BarcodeFormat> SUPPORTED_FORMATS = new ArrayList<>();
    /**
     * Stays null until setFormats is called, and getFormats then falls back to SUPPORTED_FORMATS;
     * passing null to setFormats restores that fallback.
     */
    private List formats;
    /**
     * Set by startScanning or setResultHandler and cleared when a result is delivered; while it is
     * null, incoming frames are dropped.
     */
    private ResultHandler resultHandler;
    /**
     * Kept from setupCameraPreview because setCameraZoom needs the open camera.
     */
    private CameraWrapper cameraWrapper;
    /**
     * The last preview frame as the camera gave it (NV21, not rotated), its camera, and its size
     * as decoded (after the portrait swap), for ImageCapturer.
     */
    private byte[] imageData;
    private Camera camera;
    private int previewWidth;
    private int previewHeight;

    static {
        SUPPORTED_FORMATS.add(BarcodeFormat.AZTEC);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODABAR);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_39);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_93);
        SUPPORTED_FORMATS.add(BarcodeFormat.CODE_128);
        SUPPORTED_FORMATS.add(BarcodeFormat.DATA_MATRIX);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_8);
        SUPPORTED_FORMATS.add(BarcodeFormat.EAN_13);
        SUPPORTED_FORMATS.add(BarcodeFormat.ITF);
        SUPPORTED_FORMATS.add(BarcodeFormat.MAXICODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.PDF_417);
        SUPPORTED_FORMATS.add(BarcodeFormat.QR_CODE);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_14);
        SUPPORTED_FORMATS.add(BarcodeFormat.RSS_EXPANDED);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_A);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_E);
        SUPPORTED_FORMATS.add(BarcodeFormat.UPC_EAN_EXTENSION);
    }

    public ScannerView(Context context) {
        super(context);
        initReader();
    }

    private void initReader() {
        // The format list reaches the reader only here, as the POSSIBLE_FORMATS hint, so
        // setFormats has to rebuild the reader for a change to take effect.
        Map hintsMap = new EnumMap<>(DecodeHintType.class);
        hintsMap.put(DecodeHintType.POSSIBLE_FORMATS, getFormats());
        reader = new MultiFormatReader();
        reader.setHints(hintsMap);
    }

    @Override
    protected IViewFinder createViewFinderView(Context context) {
        return new SquareViewfinder(context);
    }

    public Collection<BarcodeFormat> getFormats() {
        if (this.formats == null) {
            return SUPPORTED_FORMATS;
        }
        return this.formats;
    }

    /**
     * Returns null when the framing rectangle is not known yet, and also when the crop does not
     * fit inside width by height, because the source constructor throws in that case and the
     * exception is dropped.
     */
    public PlanarYUVLuminanceSource createLuminanceSource(byte[] frameData, int width, int height) {
        Rect frameRect = getFramingRectInPreview(width, height);
        if (frameRect == null) {
            return null;
        }
        PlanarYUVLuminanceSource frameSource = null;
        try {
            // The final false leaves the image unflipped; the crop starts at the rectangle's
            // top-left corner.
            frameSource = new PlanarYUVLuminanceSource(frameData, width, height, frameRect.left,
                    frameRect.top, frameRect.width(), frameRect.height(), false);
        } catch (Exception e) {
        }
        return frameSource;
    }

    public void startScanning(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
        // The handler is set before the preview resumes, so the first frame already finds it.
        super.resumeCameraPreview();
    }

    @Override
    public void onPreviewFrame(byte[] imageData, Camera camera) {
        // Returning here also skips the one-shot request in checkImage, so this path asks for no
        // further frame.
        if (this.resultHandler == null) {
            return;
        }
        try {
            this.imageData = imageData;
            this.camera = camera;
            Camera.Parameters params = camera.getParameters();
            Camera.Size imgSize = params.getPreviewSize();
            int frameWidth = imgSize.width;
            int frameHeight = imgSize.height;
            // Only portrait needs work: a rotation count of 1 or 3 swaps the sizes, so a 1280x720
            // preview is decoded as 720x1280, and the bytes are rotated to match.
            if (DisplayUtils.getScreenOrientation(getContext()) ==
                    Configuration.ORIENTATION_PORTRAIT) {
                int rotationCount = getRotationCount();
                if (rotationCount == 1 || rotationCount == 3) {
                    int tmp = frameWidth;
                    frameWidth = frameHeight;
                    frameHeight = tmp;
                }
                imageData = getRotatedData(imageData, camera);
            }
            previewWidth = frameWidth;
            previewHeight = frameHeight;
            checkImage(imageData, frameWidth, frameHeight, camera);
        } catch (RuntimeException e) {
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    // Decodes the frame, retries on the inverted image, and asks for the next frame if nothing was found.
    private void checkImage(byte[] data, int width, int height, Camera camera) {
        Result checkResult = null;
        LuminanceSource frame = createLuminanceSource(data, width, height);
        if (frame != null) {
            BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(frame));
            try {
                // The three exceptions caught below only mean there is no result on this try;
                // reset in finally clears the reader's state between the two tries and across
                // frames.
                checkResult = reader.decodeWithState(bitmap);
            } catch (ReaderException err) {
            } catch (NullPointerException err) {
            } catch (ArrayIndexOutOfBoundsException err) {
            } finally {
                reader.reset();
            }

            // The inverted retry reads light-on-dark codes that the normal pass misses.
            if (checkResult == null) {
                LuminanceSource invertedFrame = frame.invert();
                BinaryBitmap invertedBitmap = new BinaryBitmap(new HybridBinarizer(invertedFrame));
                try {
                    checkResult = reader.decodeWithState(invertedBitmap);
                } catch (NotFoundException notFound) {
                } finally {
                    reader.reset();
                }
            }
        }

        final Result result = checkResult;
        if (result != null) {
            // The handler and stopCameraPreview run on the main thread through a posted task,
            // whatever thread delivered the frame.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Taking the handler and nulling it in one step means only one result is
                    // delivered: a later frame that also decodes posts a task that finds null and
                    // does nothing.
                    ResultHandler tmpResultHandler = resultHandler;
                    resultHandler = null;
                    stopCameraPreview();
                    if (tmpResultHandler != null) {
                        tmpResultHandler.handleResult(result);
                    }
                }
            });
        } else {
            // A one-shot callback delivers a single frame, so scanning goes on one frame at a time
            // until something decodes.
            camera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Rebuilding the reader is what applies the new list; the next frame decoded after this uses
     * the new reader.
     */
    public void setFormats(List<BarcodeFormat> formats) {
        this.formats = formats;
        initReader();
    }

    public void setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
    }

    @Override
    public void setupCameraPreview(CameraWrapper cameraWrapper) {
        this.cameraWrapper = cameraWrapper;
        super.setupCameraPreview(cameraWrapper);
    }

    /**
     * Zooms the open camera, up to its largest zoom; without a camera, or one that cannot zoom,
     * nothing happens.
     */
    public void setCameraZoom(int zoom) {
        if (cameraWrapper == null) {
            return;
        }
        try {
            Camera.Parameters params = cameraWrapper.mCamera.getParameters();
            if (params.isZoomSupported()) {
                // Requests above the camera's maximum are clamped, so asking for 50 with a maximum
                // of 30 sets 30.
                params.setZoom(Math.min(zoom, params.getMaxZoom()));
                cameraWrapper.mCamera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Log.e("ZXingScannerView", e.toString(), e);
        }
    }

    public byte[] getImageData() {
        return imageData;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    /**
     * A copy of the framing rectangle: the scanner keeps using its own while the copy is scaled.
     */
    public Rect computeFramingRect(int width, int height) {
        return new Rect(getFramingRectInPreview(width, height));
    }

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }
}
