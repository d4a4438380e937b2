package app.result;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import app.search.BarcodeConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a bitmap as PNG on a background thread and hands the path, or null when the save failed,
 * to the listener on the main thread.
 */
public class BitmapSaveTask extends AsyncTask<Void, Void, String> {

    private String fileName;
    private Bitmap bitmap;
    private OutputStream stream;
    private ResultListener listener;

    public interface ResultListener {
        void onSaved(String path);
    }

    /**
     * If stream is non-null, the PNG goes there. The built path is still returned, and its folder
     * created, even though nothing is written to it.
     */
    public BitmapSaveTask(String fileName, Bitmap bitmap, OutputStream stream) {
        this.fileName = fileName;
        this.bitmap = bitmap;
        this.stream = stream;
    }

    private String buildFilePath(String fileName) {
        try {
            String root = Environment.getExternalStorageDirectory().getPath();
            File dir = new File(root, BarcodeConstants.FOLDER_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            // keep the name a single path segment
            if (fileName.contains("/")) {
                // Slashes become backslashes so the name stays one path segment. For example,
                // "a/b" is saved as "a\b.png".
                fileName = fileName.replace("/", "\\");
            }
            return dir.getAbsolutePath() + "/" + fileName + ".png";
        } catch (Exception e) {
            return "";
        }
    }

    private String saveBitmap(Bitmap bitmap, String fileName) {
        String filePath = buildFilePath(fileName);
        try {
            if (stream == null) {
                stream = new FileOutputStream(filePath);
            }
            // PNG is lossless, so the quality value 100 has no effect. compress reports a failed
            // write as false.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
                filePath = null;
            }
            // The stream is closed here even when it came from the constructor, so the task owns
            // it.
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            filePath = null;
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception closeFailure) {
                closeFailure.printStackTrace();
            }
        }
        // null when opening, compressing or writing failed.
        return filePath;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return saveBitmap(bitmap, fileName);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        // The listener must be set before the task finishes. With none set, the path is dropped.
        if (listener != null) {
            listener.onSaved(s);
        }
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }
}
