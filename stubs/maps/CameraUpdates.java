// Stand-in for Google Maps (not served): a camera position, a target and a zoom level.
package maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdates {
    final LatLng target;
    final float zoom;

    private CameraUpdates(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraUpdates newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdates(target, zoom);
    }
}
