package app.result;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
    private void cropToFrame(String filePath,Bitmap bp){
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
            Bitmap submit_bp = decoder.decodeRegion(frame, null);
            FileOutputStream bm = null;
            try {
                bm = new FileOutputStream(filePath);
                submit_bp.compress(Bitmap.CompressFormat.JPEG, 80, bm);
                bm.flush();
                bm.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String saveToInternal(Bitmap bitmap) {
        // Names have one-second resolution on a 12-hour clock, so saves in the same second reuse a
        // name.
        String fileName = DateFormat.format("dd_MM_yyyy_hh_mm_ss", new Date()).toString();

        File file = new File(this.activity.getFilesDir() , fileName + ".jpg");
        String filePath = file.getAbsolutePath();
        Log.d("SAVED","saveToInternal: filepath = " + filePath );
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG,100,fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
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
