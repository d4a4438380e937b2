// Stand-in for the colour-wheel picker library, which is not served.
package colordialog;

import android.content.DialogInterface;

public interface OnColorConfirmedListener {
    void onColorConfirmed(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
