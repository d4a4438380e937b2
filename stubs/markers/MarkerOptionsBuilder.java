// Stand-in for Google Maps (not served): a marker's position and title.
package markers;

import com.google.android.gms.maps.model.LatLng;

public class MarkerOptionsBuilder {
    private LatLng position;
    private String title;

    public MarkerOptionsBuilder position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptionsBuilder title(String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
