// Stand-in for the colour-wheel picker library, which is not served.
package colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int color);
}
