/*
 * Saves an offscreen layer with a given alpha, choosing the saveLayerAlpha overload by SDK level;
 * CanvasDrawer is a callback that draws onto a given canvas.
 */
package app.canvas;

import android.graphics.Canvas;
import android.os.Build;

public abstract class CanvasLayers {

    public interface CanvasDrawer{
        void draw(Canvas canvas);
    }

    /**
     * Returns the save count for restoreToCount.
     */
    public static int saveLayerCompat(Canvas canvas, float left, float top, float right, float bottom, int alpha){
        // Above API 21 the overload without flags is used; on 21 and below ALL_SAVE_FLAG is passed
        // explicitly.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
        }else{
            return canvas.saveLayerAlpha(left, top, right, bottom, alpha, Canvas.ALL_SAVE_FLAG);
        }
    }
}
