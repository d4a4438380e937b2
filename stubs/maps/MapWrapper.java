// Stand-in for Google Maps (not served): the map's state. It keeps the markers and the camera,
// and hands a tap, turned into a LatLng by MapView, to the click listener.
package maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import markers.MarkerOptionsBuilder;

public class MapWrapper {
    public interface MapClickListener {
        void onMapClick(LatLng latLng);
    }

    public static class UiSettings {
        boolean myLocationButtonEnabled = true;

        public void setMyLocationButtonEnabled(boolean enabled) {
            myLocationButtonEnabled = enabled;
        }
    }

    final List<MarkerOptionsBuilder> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    CameraUpdates camera = CameraUpdates.newLatLngZoom(new LatLng(0, 0), 2f);
    MapClickListener clickListener;
    boolean myLocationEnabled;

    public void clear() {
        markers.clear();
    }

    public MarkerOptionsBuilder addMarker(MarkerOptionsBuilder marker) {
        markers.add(marker);
        return marker;
    }

    public void moveCamera(CameraUpdates update) {
        camera = update;
    }

    /**
     * No location-permission check, unlike GoogleMap, which throws SecurityException when that
     * permission is missing.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(MapClickListener listener) {
        clickListener = listener;
    }
}
