package app.ui;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderix.qrcode.scanner.reader.pro.R;

import java.util.List;

/**
 * Shows either ScanResult or WifiConfiguration items. The type is decided by looking at the first
 * element only, so the list must hold a single type and must not be empty, or networks.get(0)
 * throws.
 */
public class WifiListAdapter extends ArrayAdapter {
    private List networks;
    private Context context;

    public WifiListAdapter(Context context, int resource, List networks) {
        super(context, resource, networks);

        this.networks = networks;
        this.context = context;
    }

    /**
     * Gets the SSID for the given network (actually SSIDs can be blank and
     * this method is used to make sure that it is replaced with a
     * human-friendly tring
     *
     * @param network
     * @return the SSID of the network (if not blank) or human-friendly
     *         string to indicate that an SSID is not available
     */
    private String ssidOf(Object network) {

        // Quote characters are removed from the SSID. A null network, a null SSID, or one that is
        // all whitespace shows "no data".
        if (networks.get(0) instanceof ScanResult)
            return (network == null
                || ((ScanResult) network).SSID == null
                || "".equalsIgnoreCase(((ScanResult) network).SSID.trim())
                    ? "no data"
                    : (((ScanResult) network).SSID).replace("\"", ""));

        else if (networks.get(0) instanceof WifiConfiguration)
            return (network == null
                || ((WifiConfiguration) network).SSID == null
                || "".equalsIgnoreCase(
                ((WifiConfiguration) network).SSID.trim())
                    ? "no data"
                    : (((WifiConfiguration) network).SSID).replace("\"", ""));

        // Reached when the first element is neither supported type.
        return "no data";
    }

    /**
     * Calculates the signal stregth of the networks and generates
     * the messy crap needed to indicate that level to the user
     *
     * @param network
     * @return the level value to set on the {@code ImageView}
     *         representing signal strength for this network in a range of 0-4
     */
    private int signalLevelOf(Object network) {
        // Produces five levels, 0 to 4. Saved configurations have no signal reading, so they
        // always show full strength, 4.
        if (networks.get(0) instanceof ScanResult)
            return WifiManager.calculateSignalLevel(
            ((ScanResult) network).level, 5);
        else
            return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        Object network;

        // Reuses convertView when one is given and only inflates a new view otherwise.
        if (convertView == null)
            view = LayoutInflater.from(context).inflate(
            R.layout.wifinetwork_list_item, parent, false);
        else
            view = convertView;


        if (networks.get(0) instanceof ScanResult)
            network = (ScanResult) getItem(position);
        else
            network = (WifiConfiguration) getItem(position);

        ((TextView) view.findViewById(R.id.networkNameLabel)).setText(
                ssidOf(network));
        ((ImageView) view.findViewById(R.id.signalStrengthIcon)).setImageLevel(
                signalLevelOf(network));
        return view;
    }
}
