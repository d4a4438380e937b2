// Stand-in for Google Maps (not served).
package maps;

public interface MapReadyCallback {
    void onMapReady(MapWrapper map);
}
