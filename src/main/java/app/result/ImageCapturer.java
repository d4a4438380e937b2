/*
 * Grabs the current camera preview frame, rotates it, and saves it as a JPEG in the app's private
 * files directory. It then overwrites that file with only the part inside the scanner's framing
 * rectangle. captureImage runs these steps in order; if the frame cannot be read, a bundled
 * placeholder picture is saved instead.
 */
package app.result;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.scanner.ScannerView;

import com.syderix.qrcode.scanner.reader.pro.R;

public class ImageCapturer {

    /**
     * Supplies the raw frame, the camera and the framing rectangle.
     */
    private ScannerView cameraPreview;
    private Activity activity;

    public ImageCapturer(ScannerView cameraPreview,Activity activity){
        this.cameraPreview = cameraPreview;
        this.activity = activity;
    }

    // 将imageData转化为bitmap

    private static Bitmap yuvToBitmap(byte[] nv21, Camera camera) {
        // Width, height and format come from the live camera settings, so the byte array must be a
        // frame of that preview size.
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getPreviewSize();
        int width = size.width;
        int height = size.height;

        // YuvImage can only export JPEG, so the frame makes a JPEG round trip to become a Bitmap.
        YuvImage image = new YuvImage(nv21, parameters.getPreviewFormat(), width, height, null);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // JPEG quality is 100
        image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();

        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        return bitmap;
    }
    /**
     * Maps the framing rectangle from preview coordinates into the saved image by dividing it by
     * the larger preview-to-image ratio, then crops the file in place at JPEG quality 80. For
     * example, a 1080 by 1920 preview over a 720 by 1280 image gives ratios of 1.5 and 1.5, so a
     * left edge at 270 becomes 180. I/O errors are printed and leave the file as it was.
     */
    private void saveScaledRegion(String filePath,Bitmap bitmap){
        try {
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filePath, true);

            // preview width and height
            int iWidth = cameraPreview.getPreviewWidth();
            int iHeight = cameraPreview.getPreviewHeight();
            Log.d("Www","getFramingRectInPreview: previewWidth = " + iWidth);
            Log.d("Hhh","getFramingRectInPreview: previewHeight = " + iHeight);

            int bImageWidth = bitmap.getWidth();
            int bImageHeight = bitmap.getHeight();
            //过程：先将文件比例放大到和屏幕比例一样，再缩放
            float scaleX = (float) iWidth / bImageWidth;
            float scaleY = (float) iHeight / bImageHeight;
            float scale = Math.max(scaleX,scaleY);

            Rect rect = cameraPreview.computeFramingRect(iWidth,iHeight);
            rect.left = (int) (rect.left / scale);
            rect.right = (int) (rect.right / scale);
            rect.top = (int) (rect.top / scale);
            rect.bottom = (int) (rect.bottom / scale);
            // The region is read from the file on disk, which the crop then overwrites.
            Bitmap cropped = decoder.decodeRegion(rect, null);
            decoder.recycle();
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filePath);
                cropped.compress(Bitmap.CompressFormat.JPEG, 80, out);
                out.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (out != null) out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    private String saveToInternal(Bitmap bitmap) {
        // Names carry the 24-hour time to the millisecond, so captures in the same second, or
        // twelve hours apart on one day, get names of their own.
        String fileName = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss_SSS").format(new Date());

        File file = new File(this.activity.getFilesDir() , fileName + ".jpg");
        String filePath = file.getAbsolutePath();
        Log.d("SAVED","saveToInternal: filepath = " + filePath );
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // "empty" is the history's mark for a scan without a stored image.
            return "empty";
        }
        return filePath;
    }

    /**
     * Returns the saved file's path, or "empty" when the save fails.
     */
    public String captureImage(){
        int id = R.drawable.no_preview;

        Bitmap bitmap = BitmapFactory.decodeResource(this.activity.getResources(), id);

        // get the current preview frame
        try{

            byte[] imageData = cameraPreview.getImageData();
            bitmap = yuvToBitmap(imageData, cameraPreview.getCamera());
        } catch(RuntimeException e){
            e.printStackTrace();
        }
        //get rotate matrix
        Matrix matrix = new Matrix();
        // Rotates by 90 degrees whichever bitmap was chosen, including the placeholder.
        matrix.postRotate(90);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        String filePath = saveToInternal(bitmap);
        // Must come after the save, because the crop reads and rewrites that same file.
        saveScaledRegion(filePath,bitmap);
        return filePath;


    }
}
