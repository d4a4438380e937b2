// Stand-in for the colour-wheel picker library, which is not served.
package colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
