package app.canvas;

import android.graphics.Canvas;
import android.os.Build;

/**
 * Compatibility helpers for drawing into offscreen canvas layers.
 */
public abstract class CanvasLayers {

    public interface CanvasDrawer{
        void draw(Canvas canvas);
    }

    /**
     * color is passed as the layer alpha, and width and height are passed as right and bottom
     * coordinates. Returns the save count for restoreToCount.
     */
    public static int saveLayerCompat(Canvas canvas, float x, float y, float width, float height, int color){
        // At API 21 and below, the overload with ALL_SAVE_FLAG is used. Newer levels use the
        // flagless overload.
        if(Build.VERSION.SDK_INT  > 21){
            return canvas.saveLayerAlpha(x, y, width, height, color);
        }else{
            return canvas.saveLayerAlpha(x, y, width, height, color, Canvas.ALL_SAVE_FLAG);
        }
    }
}
