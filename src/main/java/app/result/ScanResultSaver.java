package app.result;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ScanResultSaver {

    private Bitmap bitmap;
    private Activity activity;
    private Rect frame;
    private String contentType;

    public ScanResultSaver(Bitmap bitmap,Rect frame,String contentType,Activity activity){
        this.bitmap = bitmap;
        this.activity = activity;
        this.frame = frame;
        this.contentType = contentType;
    }

    /**
     * Keeps only the frame's region of the saved image, re-encoded as JPEG at quality 80.
     */
    private void cropToFrame(String filePath,Bitmap bitmap){
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the dimensions without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            int originalWidth = options.outWidth;
            int originalHeight = options.outHeight;

            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(filePath, true);

            if ((originalWidth >= frame.width() || originalHeight >= frame.height())
                    && frame.width() < originalWidth && frame.height() > originalHeight
                    && !contentType.contains("barcode")) {
                contentType.contains("isbn");
            }
            // The region is read back from the saved file, which the crop then overwrites.
            Bitmap cropped = decoder.decodeRegion(frame, null);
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
        // Names carry the 24-hour time to the millisecond, so saves in one second, or twelve hours
        // apart on one day, get names of their own.
        String fileName = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss_SSS").format(new Date());

        File file = new File(this.activity.getFilesDir() , fileName + ".jpg");
        String filePath = file.getAbsolutePath();
        Log.d("SAVED","saveToInternal: filepath = " + filePath );
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // The callers keep the scan without an image when the save fails.
            throw new IllegalStateException("image not saved", e);
        }
        return filePath;
    }

    /**
     * Writes the quality-100 file first; cropToFrame then works from that file on disk.
     */
    public String saveBitmap() {
        String filePath = saveToInternal(this.bitmap);
        cropToFrame(filePath , this.bitmap);
        return filePath;
    }
}
