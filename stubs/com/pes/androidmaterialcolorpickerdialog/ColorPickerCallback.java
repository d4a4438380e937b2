// Stand-in for the RGB colour-picker dialog library, which is not served.
package com.pes.androidmaterialcolorpickerdialog;

public interface ColorPickerCallback {
    void onColorChosen(int color);
}
