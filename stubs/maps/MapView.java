// Stand-in for Google Maps (not served): a plain view, no tiles. It draws the markers around the
// camera target and turns a tap into a LatLng (equirectangular, 256 px per world at zoom 0).
package maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;

import markers.MarkerOptionsBuilder;

public class MapView extends FrameLayout {
    private final MapWrapper map = new MapWrapper();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xDC, 0xED, 0xC8));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onLowMemory() {
    }

    public void getMapAsync(final MapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    public void refresh() {
        invalidate();
    }

    private double degreesPerPixel() {
        return 360.0 / (256.0 * Math.pow(2, map.camera.zoom));
    }

    /** The point at a position of this view. */
    private LatLng fromScreen(float x, float y) {
        double perPixel = degreesPerPixel();
        LatLng target = map.camera.target;
        double latitude = Math.max(-90, Math.min(90, target.latitude - (y - getHeight() / 2f) * perPixel));
        double longitude = target.longitude + (x - getWidth() / 2f) * perPixel;
        return new LatLng(latitude, ((longitude + 540) % 360) - 180);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            map.clickListener.onMapClick(fromScreen(event.getX(), event.getY()));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double perPixel = degreesPerPixel();
        paint.setColor(Color.RED);
        for (MarkerOptionsBuilder marker : map.markers) {
            LatLng p = marker.getPosition();
            float x = (float) (getWidth() / 2f + (p.longitude - map.camera.target.longitude) / perPixel);
            float y = (float) (getHeight() / 2f - (p.latitude - map.camera.target.latitude) / perPixel);
            canvas.drawCircle(x, y, 12, paint);
        }
    }
}
